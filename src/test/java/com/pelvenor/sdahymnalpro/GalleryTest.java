/*
 * Opens hymn 12 in the paged view, swipes to its second page and pinches there. It checks that the
 * stored text size and the shown size follow the pinch in both directions. Touches are made by
 * hand as MotionEvents, with pointers at fixed heights and given x positions.
 */
package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelvenor.imnuricrestine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.ui.ContentPagerAdapter;
import app.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static void drag(View view, int action, float... xs) {
        // One pointer is created per x value, so the number of x values sets how many fingers the
        // event has.
        int count = xs.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        // The event's down time equals its event time, and it has no meta state, buttons, edge
        // flags or source.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The clock advances between events so velocity and scale detection see time passing.
        SystemClock.sleep(20);
    }

    /** Two fingers from span start to span end, in steps, on the page. */
    private static void pinch(View page, float start, float end) {
        // The pointer index 1 is shifted into the action, marking the second finger's down.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Fingers sit symmetrically around x = 160. For a span of 180 they are at 70 and 250.
        drag(page, MotionEvent.ACTION_DOWN, 160 - start / 2);
        drag(page, second, 160 - start / 2, 160 + start / 2);
        for (int step = 1; step <= 5; step++) {
            // From 180 to 280 the spans are 200, 220, 240, 260 and 280.
            float span = start + (end - start) * step / 5;
            drag(page, MotionEvent.ACTION_MOVE, 160 - span / 2, 160 + span / 2);
        }
        // The second finger lifts first, then the first finger, at the final span.
        drag(page, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160 - end / 2, 160 + end / 2);
        drag(page, MotionEvent.ACTION_UP, 160 - end / 2);
    }

    private static String shown(ContentPagerAdapter adapter, int id) {
        return ((TextView) adapter.getPrimaryView().findViewById(id)).getText().toString();
    }

    @Test
    public void versesArePagesThatSwipeAndPinchChangesTheTextSize() {
        MainActivity main = Flow.home();
        // With continuous_content off, openHymn starts the gallery, as the cast on the next line
        // relies on.
        AppSettings.prefs.edit().putBoolean("continuous_content", false).commit();
        AppSettings.openHymn(main, 12);
        ContentDisplayGallery gallery = Flow.next(main);
        ViewPager pager = gallery.findViewById(R.id.pager);
        ContentPagerAdapter adapter = (ContentPagerAdapter) pager.getAdapter();
        assertEquals("12. Îndurare", gallery.getTitle().toString());
        // Hymn 12 pages as four pages, one for each label in its sequence.
        assertEquals(4, adapter.getCount());
        assertEquals("Strofa 1", shown(adapter, R.id.title_no));

        // A leftward drag from x 300 to 0 in 40-pixel steps moves to the next page.
        drag(pager, MotionEvent.ACTION_DOWN, 300);
        for (float x = 260; x > 0; x -= 40)
            drag(pager, MotionEvent.ACTION_MOVE, x);
        drag(pager, MotionEvent.ACTION_UP, 0);
        // The pager settles on the page as the screen is drawn.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            gallery.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        }
        Flow.idle();
        // Page 1 holds the refrain.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Refren", shown(adapter, R.id.title_no));
        assertTrue(shown(adapter, R.id.content).startsWith("Îndurare, îndurare,"));

        View page = adapter.getPrimaryView().findViewById(R.id.scrollView);
        TextView content = adapter.getPrimaryView().findViewById(R.id.content);
        // Spreading the fingers from 180 to 280 enlarges the text.
        pinch(page, 180, 280);
        int larger = AppSettings.getTextSize();
        assertTrue(larger > 18);
        // The view's pixel size divided by scaledDensity gives sp, which must equal the stored
        // size, proving the primary page was restyled.
        assertEquals(larger, content.getTextSize() / content.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // Pinching back from 280 to 180 shrinks the text again.
        pinch(page, 280, 180);
        assertTrue(AppSettings.getTextSize() < larger);
        assertEquals(AppSettings.getTextSize(), content.getTextSize() / content.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }
}
