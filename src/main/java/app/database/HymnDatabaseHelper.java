package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvenor.sdahymnalpro.Hymnal;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HymnDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created when the class loads, so Hymnal's context must already be available before any query
     * class is used.
     */
    public static HymnDatabaseHelper instance = new HymnDatabaseHelper(Hymnal.getAppContext());
    private static final String databaseDir = Hymnal.getAppContext().getApplicationInfo().dataDir + "/databases/";
    private SQLiteDatabase database;

    public HymnDatabaseHelper(Context context) {
        // Raising the version number makes onUpgrade replace the file with the asset copy on the
        // next open.
        super(context, "Imnuri.sqlite", null, 22);
    }

    // Check if the database exists at the specified path
    private boolean databaseExists() {
        return Hymnal.getAppContext().getDatabasePath("Imnuri.sqlite").exists();
    }

    // Copy the database from assets to the private local data directory
    private void copyDatabaseFromAssets() throws IOException {
        InputStream assetsDB = Hymnal.getAppContext().getAssets().open("Imnuri.sqlite");
        String outFileName = databaseDir + "Imnuri.sqlite";

        // The databases directory must already exist; ensureDatabase opens the helper first so
        // that it does.
        OutputStream dbOut = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = assetsDB.read(buffer)) > 0) {
            dbOut.write(buffer, 0, length);
        }

        dbOut.flush();
        dbOut.close();
        assetsDB.close();
    }

    // Ensure the database file exists and copy it from assets if necessary
    public void ensureDatabase() throws IOException {
        // Check if the database file exists
        if (!databaseExists()) {
            // By calling this method, an empty database will be created in the default app directory
            // and then overwritten with the one from the assets
            this.getReadableDatabase().close();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                // A failed copy becomes an Error, so the app stops instead of running on the empty
                // file.
                throw new Error("Error copying database.");
            }
        }
    }

    // Override close method to ensure the database is properly closed
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    // Method to open the writable database
    public void openWritableDatabase() {
        // Only one retry; a second failure propagates to the caller.
        try {
            // Try to get a writable database
            this.database = this.getWritableDatabase();
        } catch (Exception e) {
            // Retry once on failure
            this.database = this.getWritableDatabase();
        }
    }

    // This method is required but empty because it is not used in this context
    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // Every version increase discards the existing file, so any changes written to it are
            // lost and the asset copy takes its place.
            Hymnal.getAppContext().getDatabasePath("Imnuri.sqlite").delete();
            try {
                // Create and override the old database in the default
                // app directory with the database from the assets folder
                copyDatabaseFromAssets();
            } catch (IOException e) {
                throw new Error("Error copying database.");
            }
        }
    }
}
