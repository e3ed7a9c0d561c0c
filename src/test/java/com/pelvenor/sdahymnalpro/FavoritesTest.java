/*
 * Adds favorites from hymn screens and checks the favorites list. A row opens its hymn, a long
 * press removes one after confirmation, and "remove all" empties the store.
 */
package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.pelvenor.imnuricrestine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.FavoritesStore;
import app.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private final MainActivity main = Flow.home();

    /**
     * Each add opens the hymn, picks the aFav menu title and confirms the dialog.
     */
    private void addFromHymnScreen(int hymn) {
        AppSettings.openHymn(main, hymn);
        Activity screen = Flow.next(main);
        Flow.menu(screen, screen.getString(R.string.aFav));
        Flow.answerYes();
    }

    private FavoriteListActivity openFavourites() {
        Flow.tapView(main, R.id.btnFavorite);
        return Flow.next(main);
    }

    private static String started(Activity from) {
        // This consumes the next queued intent, so repeated calls return the started screens in
        // order.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listedFavouritesOpenAndAreRemovedOneByOneOrAll() {
        addFromHymnScreen(1);
        addFromHymnScreen(12);
        FavoriteListActivity favourites = openFavourites();
        ListView list = favourites.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("12. Îndurare", list.getItemAtPosition(1).toString());
        Flow.tapRow(favourites, 1, false);
        assertEquals("12. Îndurare", Flow.next(favourites).getTitle().toString());

        // A long press on position 0 removes hymn 1 once confirmed, leaving only 12 in the stored
        // list.
        Flow.tapRow(favourites, 0, true);
        Flow.answerYes();
        assertEquals("[12]", AppSettings.prefs.getString("FAVORITES", ""));
        // After a removal the list screen starts itself again to show the new contents.
        FavoriteListActivity reloaded = Flow.next(favourites);
        assertNull(shadowOf(favourites).getNextStartedActivity());
        // Removing the last favorite queues MainActivity first and then FavoriteListActivity, as
        // the two checks below read in that order.
        Flow.tapRow(reloaded, 0, true);
        Flow.answerYes();
        assertTrue(FavoritesStore.isFavoritesEmpty());
        assertEquals(MainActivity.class.getName(), started(reloaded));
        assertEquals(FavoriteListActivity.class.getName(), started(reloaded));

        addFromHymnScreen(2);
        addFromHymnScreen(920);
        favourites = openFavourites();
        Flow.menu(favourites, favourites.getString(R.string.removeAll));
        Flow.answerYes();
        assertTrue(FavoritesStore.isFavoritesEmpty());
        // Removing all shows the favsRemoved toast and returns to MainActivity.
        assertEquals(favourites.getString(R.string.favsRemoved), Flow.toast());
        assertEquals(MainActivity.class.getName(), started(favourites));
    }
}
