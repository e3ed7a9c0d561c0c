/*
 * Contract for decoding the image at a Uri into a Bitmap; the package lookup or the read may
 * throw.
 */
package app.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public interface BitmapLoader {
    Bitmap load(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;
}
