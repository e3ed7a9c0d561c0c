/*
 * Tests music sheets end to end. The first test starts SheetHost on port 443 with the folder and
 * key store named by system properties, switches sheets on and opens hymns in the PDF screen. It
 * checks the progress dialog, the stored file and the removal of the shown file on destroy, then
 * the favourite and navigation menu items. It finishes with a sheet the host lacks, a bulk
 * download and the delete-all action. The second test uses a plain local HTTP server to check that
 * FileDownloader keeps a body sent without a length and drops one cut short. Background downloads
 * report back through the main looper, which await keeps running.
 */
package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.pelvenor.imnuricrestine.R;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.files.DocumentFiles;
import app.files.FileDownloader;
import app.settings.SettingsFragment;
import app.storage.FavoritesStore;
import app.util.AppSettings;
import sheethost.SheetHost;

@RunWith(RobolectricTestRunner.class)
public class SheetTest {

    /**
     * JUnit builds a new instance for each test method, so each test starts from a fresh home
     * screen.
     */
    private final MainActivity main = Flow.home();

    /** Runs the main looper until the downloader's thread has handed its result back. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, and returns quietly on timeout, so
        // callers assert the condition again afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // The sleep gives the download thread time to run; idling then delivers whatever it
            // posted to the main looper.
            Flow.idle();
        }
    }

    private ActivityController<ContentDisplayPdf> open(int hymn) {
        // Robolectric records the started intent rather than launching it, so the intent is taken
        // back and used to build the PDF screen.
        AppSettings.openHymn(main, hymn);
        return Robolectric.buildActivity(ContentDisplayPdf.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static String shownFile(ContentDisplayPdf sheet) {
        // The PDFView stub shows its file's path as text, so this reads the path of the file being
        // displayed, or an empty string before show() is called.
        return ((TextView) sheet.findViewById(R.id.pdf)).getText().toString();
    }

    @Test
    public void sheetsDownloadOpenAndAreDeletedAndTheSheetMenuWorks() throws Exception {
        // Both system properties must be set, or new File(null) throws; "changeit" is the password
        // of the key store.
        HttpsServer host = SheetHost.start(new File(System.getProperty("sheetHost.root")),
                new File(System.getProperty("sheetHost.keys")), "changeit", 443);
        try {
            // commit() writes synchronously, so sheets are on before the first hymn opens.
            AppSettings.prefs.edit().putBoolean("music_sheet", true).commit();

            ActivityController<ContentDisplayPdf> first = open(1);
            // With no stored sheet, opening hymn 1 starts a download behind a progress dialog.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            await(() -> !shownFile(first.get()).isEmpty());
            assertFalse(progress.isShowing());
            assertTrue(DocumentFiles.getPdfFile(1).isFile());
            File shown = new File(shownFile(first.get()));
            assertTrue(new String(Files.readAllBytes(shown.toPath())).startsWith("%PDF"));
            // Destroying the screen must delete the file that was handed to the viewer.
            first.pause().stop().destroy();
            assertFalse(shown.exists());

            // Clearing the latest dialog means a null result below proves that the second open,
            // using the stored file, showed no progress dialog.
            ShadowDialog.reset();
            ContentDisplayPdf stored = open(1).get();
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(shownFile(stored).isEmpty());

            // The first selection adds hymn 1 to favourites and swaps the item's title and icon;
            // selecting it again reverses both.
            MenuItem favourite = Flow.menu(stored, stored.getString(R.string.aFav));
            assertTrue(FavoritesStore.isFavorite(app.database.HymnQuery.getHymn(1)));
            assertEquals(stored.getString(R.string.rFav), favourite.getTitle());
            assertEquals(R.drawable.icon_favd, shadowOf(favourite.getIcon()).getCreatedFromResId());
            stored.onOptionsItemSelected(favourite);
            assertTrue(FavoritesStore.isFavoritesEmpty());
            assertEquals(stored.getString(R.string.aFav), favourite.getTitle());
            assertEquals(R.drawable.icon_fav, shadowOf(favourite.getIcon()).getCreatedFromResId());

            // "Text" opens the text view of the hymn and finishes the sheet screen.
            Flow.menu(stored, "Text");
            assertEquals(ContentDisplayListActivity.class.getName(), shadowOf(stored).getNextStartedActivity().getComponent().getClassName());
            assertTrue(stored.isFinishing());
            Flow.menu(stored, "Setări");
            PreferencesActivity settings = Flow.next(stored);
            // Leaving settings by the back key must reopen the sheet screen for the same hymn,
            // carried in the HYMN extra.
            settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Intent back = shadowOf(settings).getNextStartedActivity();
            assertEquals(ContentDisplayPdf.class.getName(), back.getComponent().getClassName());
            assertEquals(1, back.getIntExtra("HYMN", 0));

            // Hymn 920 has no sheet on the host, so the dialog closes, a noSheet toast appears and
            // no file is left behind.
            open(920);
            Dialog missing = ShadowDialog.getLatestDialog();
            await(() -> !missing.isShowing());
            assertFalse(missing.isShowing());
            assertEquals(main.getString(R.string.noSheet), Flow.toast());
            assertFalse(DocumentFiles.getPdfFile(920).exists());

            SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
            Preference delete = fragment.findPreference("delete_all_music_sheet");
            Flow.clickPreference(fragment, "download_all_music_sheet");
            // The delete preference's title ends in " - " plus the stored sheet count, so a suffix
            // of " - 3" means the bulk download has finished with three sheets.
            await(() -> delete.getTitle().toString().endsWith(" - 3"));
            assertEquals(3, DocumentFiles.countPdfFiles());
            assertTrue(DocumentFiles.getPdfFile(12).isFile());
            assertEquals(settings.getString(R.string.rmMusicSheets) + " - 3", delete.getTitle().toString());

            Flow.clickPreference(fragment, "delete_all_music_sheet");
            // After the confirmation, the count is 0, the preference is disabled and its title
            // loses the count.
            Flow.answerYes();
            assertEquals(0, DocumentFiles.countPdfFiles());
            assertFalse(delete.isEnabled());
            assertEquals(settings.getString(R.string.rmMusicSheets), delete.getTitle().toString());
        } finally {
            // stop(0) closes without waiting, and being in finally it frees port 443 even when an
            // assertion fails.
            host.stop(0);
        }
    }

    @Test
    public void aFileSentWithoutItsLengthIsKeptAndOneCutShortIsDropped() throws Exception {
        byte[] sheet = "%PDF-1.4 sheet".getBytes();
        // Port 0 lets the system pick a free loopback port, which the URL below reads back.
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", exchange -> {
            // 0 sends the body chunked, with no length; "cut" announces twice what it sends
            exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/cut") ? 2 * sheet.length : 0);
            // For "cut" this writes 14 bytes where 28 were announced, and close() ends the
            // exchange early, so the client gets a short body.
            exchange.getResponseBody().write(sheet);
            exchange.close();
        });
        host.start();
        try {
            for (String name : new String[]{"whole", "cut"}) {
                File file = new File(main.getCacheDir(), name);
                // A one-element array lets the lambda set the flag; both downloads must call back,
                // whether the file was kept or dropped.
                boolean[] done = {false};
                FileDownloader.downloadFile("http://" + host.getAddress().getHostString() + ":" + host.getAddress().getPort() + "/" + name,
                        file, new ProgressDialog(main), () -> done[0] = true);
                await(() -> done[0]);
                assertTrue(done[0]);
            }
            assertArrayEquals(sheet, Files.readAllBytes(new File(main.getCacheDir(), "whole").toPath()));
            assertFalse(new File(main.getCacheDir(), "cut").exists());
        } finally {
            host.stop(0);
        }
    }
}
