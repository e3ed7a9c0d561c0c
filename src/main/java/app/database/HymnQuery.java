/*
 * Reads hymns from the bundled SQLite database through the shared HymnDatabaseHelper instance: a
 * title by number, the ordered verses of a hymn, and keyword search over numbers, titles and,
 * optionally, verse text. Each method opens the database, builds its SQL by concatenation, walks a
 * Cursor into app.verses objects and closes the cursor before returning. Search picks its query
 * from the keyword, the app name and two preferences.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvenor.imnuricrestine.R;
import com.pelvenor.sdahymnalpro.Hymnal;

import java.util.ArrayList;
import java.util.List;

import app.util.AppSettings;
import app.verses.StanzaPart;
import app.verses.Verse;
import app.verses.VerseList;

public class HymnQuery {
    private static SQLiteDatabase database;

    public static StanzaPart getHymn(int id) {
        database = HymnDatabaseHelper.instance.getWritableDatabase();
        String query = "SELECT * FROM HYMN WHERE ID = " + id;
        Cursor cursor = database.rawQuery(query, null);

        // The title comes from the first row; the id passed in is reused rather than read back.
        cursor.moveToFirst();
        String title = cursor.getString(cursor.getColumnIndexOrThrow("TITLE"));
        cursor.close();

        return new StanzaPart(id, title);
    }

    public static VerseList getHymnContent(int hymnId) {
        database = HymnDatabaseHelper.instance.getWritableDatabase();
        // ORDER BY VERSENUMBER returns the verses in ascending number whatever their table order,
        // and a hymn with no rows gives an empty VerseList.
        String query = "SELECT * FROM HYMNCONTENT WHERE HYMN = " + hymnId + " ORDER BY VERSENUMBER";
        Cursor cursor = database.rawQuery(query, null);

        List<Verse> verses = new ArrayList<>();
        while (cursor.moveToNext()) {
            int verseNumber = cursor.getInt(cursor.getColumnIndexOrThrow("VERSENUMBER"));
            String text = cursor.getString(cursor.getColumnIndexOrThrow("VERSETEXT"));
            verses.add(new Verse(verseNumber, text));
        }
        cursor.close();

        return new VerseList(verses);
    }

    public static List<StanzaPart> searchHymns(String keyword) {
        boolean isImnuri = Hymnal.getAppContext().getString(R.string.app_name).startsWith("Imnuri");

        // Escape single quotes
        keyword = keyword.replaceAll("'", "''");
        List<StanzaPart> stanzaList = new ArrayList<>();

        // An empty keyword skips the database and returns an empty list; a single space is not
        // empty and is handled below.
        if (!keyword.equals("")) {
            database = HymnDatabaseHelper.instance.getWritableDatabase();

            int numberLimit = AppSettings.prefs.getInt("numberOfResult", 20);
            // ID and TITLE are joined before matching, so keyword "15" finds hymn 15, but also
            // 115, 150 and any title containing 15; the LIMIT comes from numberOfResult, default
            // 20.
            String sql = " SELECT ID, TITLE FROM HYMN WHERE (ID || TITLE) LIKE '%" + keyword + "%' LIMIT " + numberLimit;

            if (isImnuri) {
                // Each listed character is replaced by the plain letter beside it before LIKE, so
                // a keyword typed without those characters still matches.
                sql = " SELECT ID, TITLE FROM HYMN "
                        + "WHERE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE"
                        + "(ID || TITLE, '\u0103','a'), '\u00e2','a'), '\u00ee','i'), '\u015f','s'), '\u0163','t'), '\u00ce', 'I'), '\u015e', 'S'), '\u0162', 'T') LIKE '%" + keyword + "%' LIMIT " + numberLimit;
            }

            // The pieces join to REPLACE(TITLE, '''N', 'N') (or '''Tis'), so a title holding 'N
            // sorts as if the apostrophe were absent; this branch and the next return every hymn
            // with no LIMIT.
            if (keyword.equals("showAll")) {
                sql = "SELECT ID, TITLE FROM HYMN ORDER BY REPLACE(TITLE, ''" + (isImnuri ? "'N', 'N')" : "'Tis', 'Tis')");
            } else if (keyword.equals(" ")) {
                sql = "SELECT ID, TITLE FROM HYMN";
            } else if (AppSettings.prefs.getBoolean("search_content", false)) {
                String join_term = ""
                        + "LEFT JOIN HYMNCONTENT hc "
                        + "ON h.ID = hc.HYMN ";
                String where_term = ""
                        + "WHERE (h.ID || h.TITLE || hc.VERSETEXT) LIKE '%" + keyword + "%'";

                if (isImnuri) {
                    where_term = "WHERE REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE"
                            + "(h.ID || h.TITLE || hc.VERSETEXT, '\u0103','a'), '\u00e2','a'), '\u00ee','i'), '\u015f','s'), '\u0163','t'), '\u00ce', 'I'), '\u015e', 'S'), '\u0162', 'T') LIKE '%" + keyword + "%'";
                }

                // The LEFT JOIN gives one row per verse, so DISTINCT keeps a hymn that matches in
                // several verses to one result.
                sql = "SELECT DISTINCT h.ID, h.TITLE FROM HYMN h " + join_term + where_term + " LIMIT " + numberLimit;
            }

            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("TITLE"));
                stanzaList.add(new StanzaPart(id, title));
            }
            cursor.close();
        }
        return stanzaList;
    }
}
