/*
 * Shows the sheet-music PDF for one hymn and offers the text view, a favorite toggle, sharing and
 * settings from the action bar. onCreate resolves the hymn from the "HYMN" extra and checks for a
 * local sheet file. If the file is missing, a progress dialog is shown and FileDownloader is given
 * the file and the same callback that runs at once when the file exists. That callback,
 * postLoadPdf, hands loadPdf to the UI thread. Menu items are told apart by their titles, so each
 * title set in onCreateOptionsMenu must match the string compared in onOptionsItemSelected.
 */
package com.pelvenor.sdahymnalpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager.LayoutParams;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.pdfview.PDFView;
import com.pelvenor.imnuricrestine.R;

import java.io.File;

import app.database.HymnQuery;
import app.files.DocumentFiles;
import app.files.FileDownloader;
import app.storage.FavoritesStore;
import app.util.AppSettings;
import app.util.HymnTextFormatter;
import app.verses.StanzaPart;
import app.verses.VerseList;

public class ContentDisplayPdf extends Activity {

    /**
     * Set in onCreate and read by the menu, the share intent and every navigation action, so it
     * must be loaded before the menu is built.
     */
    private StanzaPart hymn;
    private VerseList hymnText;
    /**
     * Stays null until loadPdf finds a reversed PDF; onDestroy deletes this file only, not the
     * downloaded sheet.
     */
    private File pdfFile;

    /**
     * Holds the menu last passed to onCreateOptionsMenu.
     */
    public Menu menu;

    /**
     * Passes the current favorite state so AppSettings can flip it to the opposite value.
     */
    public void toggleFavorite(StanzaPart hymn) {
        AppSettings.toggleFavorite(FavoritesStore.isFavorite(hymn), this, hymn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the layout is
        // inflated with the default theme.
        if (AppSettings.isScreenLightControl())
            setTheme(android.R.style.Theme_Holo_Light);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_display_pdf);
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppSettings.applyWindowSettings(this);

        // A missing extra falls back to hymn 1.
        int hymnNumber = getIntent().getIntExtra("HYMN", 1);
        hymn = HymnQuery.getHymn(hymnNumber);
        hymnText = HymnQuery.getHymnContent(hymn.getNumber());
        File sheetFile = DocumentFiles.getPdfFile(hymn.getNumber());

        // One runnable serves both the cached path and the download path, so the PDF is loaded the
        // same way in either case.
        Runnable postAction = this::postLoadPdf;

        // isFile is false when the path is absent or is a directory, and either case leads to a
        // download.
        if (sheetFile.isFile())
            postAction.run();
        else {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle(R.string.downloadOne);
            dialog.setMessage(getString(R.string.downloadSoon));
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(false);
            // The dialog cannot be dismissed by back or an outside touch while the download runs.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The remote name is the hymn number plus ".pdf", so hymn 42 requests 42.pdf and
            // stores it at sheetFile.
            FileDownloader.downloadFile(
                    "https://cdn.sheets.example/ic/sheets/" + hymn.getNumber() + ".pdf",
                    sheetFile,
                    dialog,
                    postAction
            );
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.menu = menu;
        int star_full, star_empty, settings_icon, page_icon;

        // The light theme uses the "_light" variant of every icon.
        if (AppSettings.isScreenLightControl()) {
            star_full = R.drawable.icon_favd_light;
            star_empty = R.drawable.icon_fav_light;
            settings_icon = R.drawable.icon_settings_light;
            page_icon = R.drawable.icon_lyrics_light;
        } else {
            star_full = R.drawable.icon_favd;
            star_empty = R.drawable.icon_fav;
            settings_icon = R.drawable.icon_settings;
            page_icon = R.drawable.icon_lyrics;
        }

        // Lyrics menu
        menu.add("Text").setIcon(page_icon)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // Favorite menu
        if (FavoritesStore.isFavorite(hymn)) {
            // The title shows the current state: rFav when already a favorite, aFav otherwise;
            // onOptionsItemSelected reads this title to decide which way to flip.
            menu.add(R.string.rFav).setIcon(star_full)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            menu.add(R.string.aFav).setIcon(star_empty)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // Share menu
        ShareActionProvider shareActionProvider = new ShareActionProvider(this);

        // The share text is built once, when the menu is created.
        shareActionProvider.setShareIntent(createShareIntent(hymn, hymnText));
        // The listener starts the chosen target itself and returns true.
        shareActionProvider.setOnShareTargetSelectedListener(this::onShareTargetSelected);

        // These literal titles ("Trimite", "Setări", "Text") are matched as plain strings, not
        // resources, so they must be renamed together.
        menu.add("Trimite")
                .setActionProvider(shareActionProvider)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // Settings menu
        menu.add("Setări").setIcon(settings_icon)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return super.onCreateOptionsMenu(menu);
    }

    private boolean onShareTargetSelected(ShareActionProvider share_action_provider, Intent intent) {
        startActivity(intent);
        return true;
    }

    /**
     * Builds a plain-text send intent: hymn.toString(), a blank line, the verse labels from
     * HymnTextFormatter, then a "Trimis din" line with the app name and a store link. It is static
     * and takes the app name from the application context, so it needs no Activity instance.
     */
    public static Intent createShareIntent(StanzaPart hymn, VerseList hymnText) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);

        String shareBody = hymn.toString() + "\n\n";
        shareBody += HymnTextFormatter.buildLabels(hymn.getNumber(), hymnText.getVerses());

        shareBody += "Trimis din " +
                Hymnal.getAppContext().getString(R.string.app_name) +
                " - https://play.google.com/store/apps/details?id=com.example.hymnal";

        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        i.setType("text/plain");

        return i;
    }

    /**
     * Shows the PDF in the R.id.pdf view, or a short toast when getReversedPdf returns null.
     */
    private void loadPdf() {
        pdfFile = DocumentFiles.getReversedPdf(hymn.getNumber());

        if (pdfFile == null) {
            Context context = Hymnal.getAppContext();
            // With a connection the sheet is reported as unavailable (noSheet); without one, the
            // toast blames the missing internet (noINET).
            String message =
                    AppSettings.isNetworkConnected(context)
                            ? getString(R.string.noSheet)
                            : getString(R.string.noINET);
            AppSettings.showToast(context, message, Toast.LENGTH_SHORT);
            return;
        }

        ((PDFView) findViewById(R.id.pdf))
                .fromFile(pdfFile)
                .show();
    }

    /**
     * runOnUiThread makes the view update happen on the UI thread, whichever thread runs the
     * download callback.
     */
    private void postLoadPdf() {
        runOnUiThread(this::loadPdf);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pdfFile != null && pdfFile.isFile())
            pdfFile.delete();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the stored favorite first, then changes the title and icon in place so the menu
        // is not rebuilt; an aFav item becomes rFav with a filled star.
        if (item.getTitle().equals(getString(R.string.aFav)) ||
                item.getTitle().equals(getString(R.string.rFav))) {
            toggleFavorite(hymn);
            int image_id;

            if (item.getTitle().equals(getString(R.string.aFav))) {
                image_id = R.drawable.icon_favd_light;
                item.setTitle(getString(R.string.rFav));
                if (!AppSettings.isScreenLightControl()) image_id = R.drawable.icon_favd;
            } else {
                image_id = R.drawable.icon_fav_light;
                item.setTitle(getString(R.string.aFav));
                if (!AppSettings.isScreenLightControl()) image_id = R.drawable.icon_fav;
            }
            
            item.setIcon(image_id);
        }

        // These checks are independent ifs, not else-ifs, and every item still reaches super.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        if (item.getTitle().equals("Text")) {
            AppSettings.openListOrGallery(this, hymn.getNumber());
            // finish keeps this screen off the back stack once the text view opens.
            finish();
        }

        if (item.getTitle().equals("Setări")) {
            Intent intent = new Intent(this, PreferencesActivity.class);
            // CLEAR_TOP plus the HYMN extra let PreferencesActivity reopen this hymn when back is
            // pressed there.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("HYMN", hymn.getNumber());
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
