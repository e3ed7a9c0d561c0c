/*
 * Interface for region decoding: init takes a Context and Uri and returns a Point, decodeRegion
 * yields a Bitmap for a source Rect and sample size, and recycle releases the decoder.
 */
package app.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

public interface RegionDecoder {
    Point init(Context context, Uri uri) throws
            PackageManager.NameNotFoundException, IOException;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    void recycle();

    boolean isReady();
}
