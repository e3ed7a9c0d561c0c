/*
 * Preference screen that binds each preference to an action. The full-screen and screen-light
 * checkboxes accept every change, while clearing favorites and resetting settings go through a
 * yes/no dialog. Backup and restore run once a storage permission is held, and music-sheet
 * download and deletion keep two preferences in step with the number of PDF files on disk.
 * onCreate loads the XML and binds the stateless preferences, and onActivityCreated binds the
 * rest, so deleteSheetsPref and downloadSheetsPref stay null until then. A permission request that
 * has to ask the user resumes in onRequestPermissionsResult, routed by request code 110 or 105.
 */
package app.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.widget.Toast;

import com.pelvenor.imnuricrestine.R;
import com.pelvenor.sdahymnalpro.Hymnal;
import com.pelvenor.sdahymnalpro.MainActivity;

import java.io.File;

import app.files.DocumentFiles;
import app.files.FileDownloader;
import app.files.ZipExtractor;
import app.storage.FavoritesStore;
import app.storage.PreferencesBackup;
import app.util.AppSettings;
import app.util.PermissionHelper;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    /**
     * Host activity captured in onCreate; used as the context for dialogs, toasts and intents, and
     * for runOnUiThread after extraction.
     */
    private Activity activity;
    /**
     * Set in setupDeleteSheetsPref; its enabled state and title follow the PDF count, through
     * updateDeleteSheetsPref or deleteSheetsConfirmed.
     */
    private Preference deleteSheetsPref;
    /**
     * Set in setupDownloadSheetsPref; enabled only while the PDF count is below 920.
     */
    private Preference downloadSheetsPref;

    /**
     * Both preferences are refreshed, on the UI thread, because extraction changes the sheet count.
     */
    private void unzipAndRefresh(File zip, File dir) {
        // Blocking extraction, reached only from the worker thread that onZipDownloaded starts.
        ZipExtractor.unzip(zip, dir);
        activity.runOnUiThread(() -> {
            updateDeleteSheetsPref();
            updateDownloadSheetsPref();
        });
    }

    /**
     * Runs after onCreate has loaded the preference XML, which every findPreference call in these
     * setup methods depends on.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupDeleteSheetsPref();
        setupDownloadSheetsPref();
        setupBackupPref();
        setupRestorePref();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Captured before super.onCreate; every handler below uses this field instead of calling
        // getActivity again.
        activity = getActivity();
        super.onCreate(savedInstanceState);
        // Must come before the setup calls, because findPreference finds no keys until the XML is
        // loaded.
        addPreferencesFromResource(R.xml.preferences);
        setupFullScreenPref();
        setupScreenLightPref();
        setupRemoveFavoritePref();
        setupDefaultSettingsPref();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button starts MainActivity explicitly; the event still goes to the superclass,
        // and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(activity, MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The preferences here get their own method references as listeners rather than this one;
     * returning false leaves a click unhandled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request asks for one permission, so only the first result is read; a denial, or an
        // interrupted request with no results, ends here with a toast.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            AppSettings.showToastResource(activity, R.string.permissionRequired, Toast.LENGTH_LONG);
            return;
        }
        // 110 is the backup request, anything else the restore request
        if (requestCode == 110) {
            backupSettings();
        } else {
            restoreBackup();
        }
    }

    /**
     * Called from onCreate; a click opens a confirmation dialog, and only its yes button clears
     * favorites.
     */
    public void setupRemoveFavoritePref() {
        Preference pref = findPreference("remove_favorite");
        pref.setOnPreferenceClickListener(this::onRemoveFavoritesClick);
    }

    /**
     * Backup needs write access to external storage. If requestPermission returns true the backup
     * runs at once; otherwise request code 110 sends a granted result to backupSettings. Returning
     * true marks the click as handled either way.
     */
    private boolean onBackupClick(Preference p) {
        if (PermissionHelper.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 110)) {
            backupSettings();
        }
        return true;
    }

    /**
     * Positive-button handler: resets all settings, starts MainActivity, then shows a short
     * confirmation toast.
     */
    private void resetDefaults(DialogInterface dialog, int which) {
        AppSettings.resetSettings();
        startActivity(new Intent(activity, MainActivity.class));
        AppSettings.showToastResource(activity, R.string.defSettingsApplied, Toast.LENGTH_SHORT);
    }

    /**
     * Settings are reset only from the yes button; the no button has a null listener and just
     * dismisses.
     */
    private boolean onDefaultSettingsClick(Preference preference) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.defSettings)
                .setMessage(R.string.resetSettings)
                .setPositiveButton(R.string.yes, this::resetDefaults)
                .setNegativeButton(R.string.no, null)
                .show();
        return true;
    }

    private boolean onDeleteSheetsClick(Preference preference) {
        confirmDeleteSheets();
        return true;
    }

    private boolean onDownloadSheetsClick(Preference preference) {
        downloadAllSheets();
        return true;
    }

    /**
     * Returning true lets the checkbox persist its new value; nothing else happens on change.
     */
    private static boolean onFullScreenChange(Preference preference, Object o) {
        return true;
    }

    /**
     * Positive-button handler of the remove-favorites dialog.
     */
    private void clearFavorites(DialogInterface dialog, int which) {
        FavoritesStore.clearFavorites();
        AppSettings.showToastResource(activity, R.string.favsRemoved, Toast.LENGTH_SHORT);
    }

    private boolean onRemoveFavoritesClick(Preference preference) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.removeFavs)
                .setMessage(R.string.removeAllFavs)
                .setPositiveButton(R.string.yes, this::clearFavorites)
                .setNegativeButton(R.string.no, null)
                .show();
        return true;
    }

    /**
     * Restore needs read access. Request code 105, which is not 110, sends a granted result to
     * restoreBackup.
     */
    private boolean onRestoreClick(Preference preference) {
        if (PermissionHelper.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, 105)) {
            restoreBackup();
        }
        return true;
    }

    /**
     * Same as onFullScreenChange: every change is accepted and stored.
     */
    private static boolean onScreenLightChange(Preference preference, Object o) {
        return true;
    }

    /**
     * Maps three outcomes to three messages: no backup file, a successful restore, or a failed
     * restore. The missing and failed messages name the backup file; the success message does not.
     */
    private void restoreBackup() {
        String message;
        if (!PreferencesBackup.backupExists("/ImnuriCrestine.backup")) {
            message = getString(R.string.restoreNotExist) + " (ImnuriCrestine.backup).";
        } else if (PreferencesBackup.restoreBackup("/ImnuriCrestine.backup")) {
            message = getString(R.string.restoreSuccess);
        } else {
            message = getString(R.string.restoreError) + " (ImnuriCrestine.backup).";
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.restore)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /**
     * With no PDFs the preference is disabled and keeps the bare title. Otherwise the count is
     * appended, so 12 files give the title followed by " - 12".
     */
    private void updateDeleteSheetsPref() {
        final int count = DocumentFiles.countPdfFiles();
        if (count == 0) {
            deleteSheetsPref.setEnabled(false);
            deleteSheetsPref.setTitle(getString(R.string.rmMusicSheets));
        } else {
            deleteSheetsPref.setEnabled(true);
            deleteSheetsPref.setTitle(getString(R.string.rmMusicSheets) + " - " + count);
        }
    }

    /**
     * With 919 files the preference stays enabled; at 920 or more it is disabled.
     */
    private void updateDownloadSheetsPref() {
        final int count = DocumentFiles.countPdfFiles();
        // downloading stays available while fewer than 920 sheets are present
        downloadSheetsPref.setEnabled(count < 920);
    }

    /**
     * The success message names the backup file and the error message does not; either way the
     * result appears in a dialog with a single OK button.
     */
    private void backupSettings() {
        String message = PreferencesBackup.saveBackup("/ImnuriCrestine.backup") ?
                getString(R.string.backupSuccess) + " (ImnuriCrestine.backup)." :
                getString(R.string.backupError);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.backup)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Deletion happens only through the yes button, which calls deleteSheetsConfirmed.
     */
    private void confirmDeleteSheets() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rmMusicSheets)
                .setMessage(R.string.deleteAllConf)
                .setPositiveButton(R.string.yes, this::deleteSheetsConfirmed)
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Checks the network first; without a connection a toast ends the call. The zip is saved as
     * sheets.zip in the app's cache directory and extracted into the documents directory. The
     * horizontal progress dialog cannot be dismissed by the back key or an outside touch, and is
     * passed to FileDownloader together with onFinishEvent.
     */
    private void downloadAllSheets() {
        if (!AppSettings.isNetworkConnected(activity.getApplicationContext())) {
            AppSettings.showToastResource(activity, R.string.noINET, Toast.LENGTH_SHORT);
            return;
        }
        Context c = Hymnal.getAppContext();
        final File zipPath = new File(c.getCacheDir(), "sheets.zip");
        final File destPath = DocumentFiles.getDocumentsDir();
        ProgressDialog progress = new ProgressDialog(activity);
        // Runs when the download finishes; onZipDownloaded moves the extraction off the UI thread.
        Runnable onFinishEvent = () -> onZipDownloaded(zipPath, destPath);
        progress.setTitle(R.string.downloadAll);
        progress.setMessage(getString(R.string.downloadSoon));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        FileDownloader.downloadFile("https://cdn.songbook.example/ic/sheets.zip", zipPath, progress, onFinishEvent);
    }

    private void setupBackupPref() {
        final Preference pref = findPreference("backup");
        pref.setOnPreferenceClickListener(this::onBackupClick);
    }

    private void setupDefaultSettingsPref() {
        final Preference pref = findPreference("default_settings");
        pref.setOnPreferenceClickListener(this::onDefaultSettingsClick);
    }

    private void setupDeleteSheetsPref() {
        // Stored in a field because deleteSheetsConfirmed and unzipAndRefresh update it later.
        deleteSheetsPref = findPreference("delete_all_music_sheet");
        updateDeleteSheetsPref();
        deleteSheetsPref.setOnPreferenceClickListener(this::onDeleteSheetsClick);
    }

    private void setupDownloadSheetsPref() {
        // Stored for the same reason as deleteSheetsPref: later updates after deletion and
        // extraction.
        downloadSheetsPref = findPreference("download_all_music_sheet");
        updateDownloadSheetsPref();
        downloadSheetsPref.setOnPreferenceClickListener(this::onDownloadSheetsClick);
    }

    private void setupFullScreenPref() {
        final CheckBoxPreference pref = (CheckBoxPreference) getPreferenceManager().findPreference("full_screen_control");
        pref.setOnPreferenceChangeListener(SettingsFragment::onFullScreenChange);
    }

    private void setupRestorePref() {
        final Preference pref = findPreference("restore");
        pref.setOnPreferenceClickListener(this::onRestoreClick);
    }

    private void setupScreenLightPref() {
        final CheckBoxPreference pref = (CheckBoxPreference) getPreferenceManager().findPreference("screen_light_control");
        pref.setOnPreferenceChangeListener(SettingsFragment::onScreenLightChange);
    }

    /**
     * Sets the empty state directly instead of recounting: delete is disabled with the bare title,
     * and download is enabled because a count of zero is below 920.
     */
    private void deleteSheetsConfirmed(DialogInterface dialog, int which) {
        DocumentFiles.clearDocuments();
        AppSettings.showToastResource(activity, R.string.musicSheetsDeleted, Toast.LENGTH_SHORT);
        deleteSheetsPref.setEnabled(false);
        deleteSheetsPref.setTitle(getString(R.string.rmMusicSheets));
        downloadSheetsPref.setEnabled(true);
    }

    /**
     * Reached through onFinishEvent once FileDownloader has run it.
     */
    private void onZipDownloaded(File zipPath, File destPath) {
        // Extracting hundreds of files would block the UI thread, so it runs on a thread of its
        // own; unzipAndRefresh hands the preference updates back to the UI thread.
        new Thread(() -> unzipAndRefresh(zipPath, destPath)).start();
    }

}
