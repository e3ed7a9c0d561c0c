/*
 * Keeps favorite hymn numbers in the FAVORITES preference as the text of an ArrayList, such as
 * "[3, 17]". Every public method reloads the list from preferences first, so the static field
 * holds only the latest read, and writers save straight back. getFavorites turns each number into
 * a StanzaPart through HymnQuery.
 */
package app.storage;

import android.content.SharedPreferences;

import java.util.ArrayList;

import app.database.HymnQuery;
import app.util.AppSettings;
import app.verses.StanzaPart;

public class FavoritesStore {
    private static ArrayList<Integer> favoritesIdsArr;

    private static void saveFavorites() {
        SharedPreferences.Editor edit = AppSettings.prefs.edit();
        edit.putString("FAVORITES", favoritesIdsArr.toString());
        edit.apply();
    }

    private static void loadFavorites() {
        favoritesIdsArr = new ArrayList<>();
        // Stripping the brackets turns "[3, 17]" into "3, 17", which splits into 3 and 17; a
        // missing value or "[]" gives an empty list.
        String str = AppSettings.prefs.getString("FAVORITES", "").replace("[", "");
        str = str.replace("]", "");
        if (str.isEmpty()) return;

        // Split the string by ", " then convert to int and add to list
        String[] splitArr = str.split(", ");
        for (String s : splitArr) {
            favoritesIdsArr.add(Integer.parseInt(s));
        }
    }

    public static boolean isFavoritesEmpty() {
        loadFavorites();
        return favoritesIdsArr.isEmpty();
    }

    public static boolean isFavorite(StanzaPart stanza) {
        loadFavorites();
        return favoritesIdsArr.contains(stanza.getNumber());
    }

    public static void addFavorite(StanzaPart hymn) {
        loadFavorites();
        // There is no duplicate check: adding hymn 3 twice stores "[3, 3]".
        favoritesIdsArr.add(hymn.getNumber());
        saveFavorites();
    }

    public static void removeFavorite(StanzaPart hymn) {
        loadFavorites();
        // Integer.valueOf selects remove(Object) over remove(int index), and only the first
        // matching entry is removed.
        favoritesIdsArr.remove(Integer.valueOf(hymn.getNumber()));
        saveFavorites();
    }

    public static ArrayList<StanzaPart> getFavorites() {
        // Construct a list of hymns in the form of stanza parts
        // using the ids stored in the string
        ArrayList<StanzaPart> favoritesArr = new ArrayList<>();
        loadFavorites();

        for (int i : favoritesIdsArr) {
            StanzaPart p = HymnQuery.getHymn(i);
            favoritesArr.add(p);
        }
        return favoritesArr;
    }

    public static void clearFavorites() {
        favoritesIdsArr = new ArrayList<>();
        saveFavorites();
    }
}
