/*
 * Checks each home button against the screen it starts. With no favorites, the favorites button
 * only shows the noFavs toast. The exit item sends the user home, and back is consumed without
 * finishing the activity.
 */
package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.pelvenor.imnuricrestine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void buttonsOpenTheirScreensAndEmptyFavouritesToast() {
        MainActivity main = Flow.home();
        // The two arrays are parallel, so the button at each index must open the screen at the
        // same index.
        int[] ids = {R.id.btnIdSearch, R.id.btnSearch, R.id.btnCategory, R.id.btnSettings, R.id.btnAbout};
        Class<?>[] screens = {IdSearchActivity.class, TextSearchActivity.class, CategoryListActivity.class,
                PreferencesActivity.class, InformationActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Flow.tapView(main, ids[i]);
            assertEquals(screens[i], Flow.next(main).getClass());
        }

        Flow.tapView(main, R.id.btnFavorite);
        // Nothing starts while the favorites store is empty.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.noFavs), Flow.toast());

        Flow.menu(main, main.getString(R.string.exit));
        // The exit item starts an intent in the HOME category instead of finishing the activity.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Back returns true and leaves the activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
    }
}
