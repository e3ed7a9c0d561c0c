/*
 * Pages one hymn verse by verse through a ViewPager, reusing the hymn lookup and menu of
 * ContentDisplayListActivity by overriding only showContent. A ScaleGestureDetector turns pinches
 * into a new stored text size, and the adapter then refreshes only the page being shown. Touches
 * reach the detector through onTouch, which never consumes them.
 */
package com.pelvenor.sdahymnalpro;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pelvenor.imnuricrestine.R;

import app.ui.ContentPagerAdapter;
import app.util.AppSettings;

/**
 * Shows one hymn verse by verse in a ViewPager; a pinch on a page changes the text size.
 */
public class ContentDisplayGallery extends ContentDisplayListActivity implements View.OnTouchListener {

    /**
     * This field is kept so the scale listener can refresh fonts on the page currently shown.
     */
    private ContentPagerAdapter adapter;
    private ScaleGestureDetector scaleDetector;
    /**
     * The running size is kept as a float so small scale factors add up. If each step rounded, 18
     * × 1.02 = 18.36 would round back to 18 on every call and never grow, while the float reaches
     * 18.73 and rounds to 19.
     */
    private float scaledSize;

    @Override
    protected void showContent() {
        setContentView(R.layout.content_display_gallery);
        // hymn and hymnText are already loaded, because the parent onCreate calls showContent only
        // after its lookup.
        adapter = new ContentPagerAdapter(this, hymn, hymnText);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Every pinch starts from the stored size, so a new gesture continues from the
                // last saved value.
                scaledSize = AppSettings.getTextSize();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaledSize *= detector.getScaleFactor();
                AppSettings.setTextSize(Math.round(scaledSize));
                // Only the primary page is restyled here, and other pages take the stored size
                // when they are built.
                adapter.applyFontsToPrimaryView();
                return true;
            }
        });
    }

    /**
     * Returns false so the page still scrolls and the pager still swipes.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return false;
    }
}
