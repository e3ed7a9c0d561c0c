package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvenor.imnuricrestine.R;
import com.pelvenor.sdahymnalpro.Hymnal;

import java.util.ArrayList;
import java.util.List;

import app.verses.ChorusPart;
import app.verses.StanzaPart;

public class CategoryQuery {
    private static SQLiteDatabase database;

    public static List<ChorusPart> getCategories() {
        database = HymnDatabaseHelper.instance.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM CATEGORY", null);
        List<ChorusPart> categories = new ArrayList<>();

        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("CATEGORY"));
            categories.add(new ChorusPart(id, title));
        }
        cursor.close();
        return categories;
    }

    /**
     * Returns the hymns of one category; which query runs depends on the app name.
     */
    public static List<StanzaPart> getHymnsByCategory(int catId) {
        database = HymnDatabaseHelper.instance.getWritableDatabase();

        // Only hymns that point to the category give rows, so an empty category gives an empty
        // list.
        String query = "SELECT h.ID, h.TITLE FROM CATEGORY c " +
                "JOIN HYMN h ON c.ID = h.CATEGORY " +
                "WHERE c.ID = " + catId;
                // Builds whose app name starts with "Imnuri" link hymns to categories through
                // HYMNCATEGORY instead of HYMN.CATEGORY; an empty category gives an empty list
                // here too.
                if (Hymnal.getAppContext().getString(R.string.app_name).startsWith("Imnuri")) {
                    query = "SELECT * FROM HYMN h WHERE ID IN (SELECT HYMN FROM HYMNCATEGORY WHERE CATEGORY = " + catId + ")";
                }
        Cursor cursor = database.rawQuery(query, null);
        List<StanzaPart> hymns = new ArrayList<>();

        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("TITLE"));
            hymns.add(new StanzaPart(id, title));
        }
        cursor.close();
        return hymns;
    }
}
