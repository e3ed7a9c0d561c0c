/*
 * Checks the first launch: the database file is absent before the home screen is created and over
 * 10000 bytes afterwards. Hymn 1's title can then be read from it, and the six home buttons carry
 * their Romanian labels.
 */
package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;

import android.content.Context;
import android.widget.Button;

import com.pelvenor.imnuricrestine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.HymnQuery;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchCopiesTheDatabaseAndShowsSixButtons() {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(app.getDatabasePath("Imnuri.sqlite").exists());

        MainActivity main = Flow.home();

        assertTrue(app.getDatabasePath("Imnuri.sqlite").length() > 10000);
        assertEquals("Cântaţi cu bucurie", HymnQuery.getHymn(1).getText());
        int[] ids = {R.id.btnIdSearch, R.id.btnSearch, R.id.btnCategory, R.id.btnFavorite, R.id.btnSettings, R.id.btnAbout};
        String[] labels = {"Număr", "Caută", "Categorii", "Favorite", "Setări", "Despre"};
        // ids and labels are paired by index, so both arrays must keep the same order.
        for (int i = 0; i < ids.length; i++)
            assertEquals(labels[i], ((Button) main.findViewById(ids[i])).getText().toString());
    }
}
