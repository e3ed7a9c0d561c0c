/*
 * Serializable snapshot of a view's scale, offset and page. The offset is stored as two floats
 * because PointF is not Serializable, and getOffset builds a new PointF on every call.
 */
package app.state;

import android.graphics.PointF;

import java.io.Serializable;

public class ViewState implements Serializable {
    private final float scale;
    private final float offsetX;
    private final float offsetY;
    private final int page;

    public ViewState(float scale, PointF offset, int page) {
        this.scale = scale;
        this.offsetX = offset.x;
        this.offsetY = offset.y;
        this.page = page;
    }

    public PointF getOffset() {
        return new PointF(offsetX, offsetY);
    }

    public int getPage() {
        return page;
    }

    public float getScale() {
        return scale;
    }

}
