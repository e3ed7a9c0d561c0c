/*
 * Walks from the home screen into settings and drives its preferences. It covers an offline
 * download and a refused permission, then backup and restore, including restoring a file of the
 * wrong type. It also resets to defaults, clears favourites, and checks that a theme change shows
 * on the home screen once the user returns. The click and check helpers both act on the fragment
 * field, so the test must set it before either is called.
 */
package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelvenor.imnuricrestine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import app.settings.SettingsFragment;
import app.storage.FavoritesStore;
import app.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Null until the test takes it from the settings activity; both helpers depend on it.
     */
    private SettingsFragment fragment;

    /**
     * Returns the message of the dialog that the click opened, or null when the click opened none,
     * so callers can assert on the text directly.
     */
    private String click(String key) {
        Flow.clickPreference(fragment, key);
        return Flow.dialog() == null ? null : shadowOf(Flow.dialog()).getMessage().toString();
    }

    /**
     * setChecked stores the value in shared preferences the way a tap would, but it skips the
     * preference's change listener.
     */
    private void check(String key, boolean checked) {
        ((CheckBoxPreference) fragment.findPreference(key)).setChecked(checked);
    }

    @Test
    public void backupRestoreDefaultsFavouritesAndThemeChange() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        Flow.tapView(main, R.id.btnSettings);
        PreferencesActivity settings = Flow.next(main);
        // Home is paused and stopped while settings is in front, and it is brought back at the end
        // to see the theme change.
        home.pause().stop();
        fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        String notExist = settings.getString(R.string.restoreNotExist) + " (ImnuriCrestine.backup).";

        // A null active network makes the device look offline, so the download click opens no
        // dialog and only shows the noINET toast.
        shadowOf(settings.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(click("download_all_music_sheet"));
        assertEquals(settings.getString(R.string.noINET), Flow.toast());
        // Request code 110 with empty result arrays stands for a refused permission, which must
        // produce the permissionRequired toast.
        fragment.onRequestPermissionsResult(110, new String[0], new int[0]);
        assertEquals(settings.getString(R.string.permissionRequired), Flow.toast());

        // No backup exists yet, so restore must report the missing file by name.
        assertEquals(notExist, click("restore"));
        // single_chorus is false when the backup is written and true just before the restore, so
        // reading false afterwards proves that restore rewrote it.
        check("single_chorus", false);
        assertEquals(settings.getString(R.string.backupSuccess) + " (ImnuriCrestine.backup).", click("backup"));
        File backup = new File(settings.getExternalFilesDir(null), "ImnuriCrestine.backup");
        assertTrue(backup.isFile());
        check("single_chorus", true);
        assertEquals(settings.getString(R.string.restoreSuccess), click("restore"));
        assertFalse(AppSettings.isSingleChorus());

        // A serialized Date is a readable object stream of the wrong type; restore must report an
        // error and leave single_chorus as it was.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(backup))) {
            out.writeObject(new Date());
        }
        assertEquals(settings.getString(R.string.restoreError) + " (ImnuriCrestine.backup).", click("restore"));
        assertFalse(AppSettings.isSingleChorus());

        // Two non-default values are set, and the defaults reset must then remove their keys
        // entirely rather than store the defaults.
        AppSettings.setTextSize(30);
        check("center_verse", false);
        click("default_settings");
        Flow.answerYes();
        assertFalse(AppSettings.prefs.contains("textSize"));
        assertFalse(AppSettings.prefs.contains("center_verse"));
        assertFalse(AppSettings.prefs.contains("single_chorus"));
        assertEquals(settings.getString(R.string.defSettingsApplied), Flow.toast());

        FavoritesStore.addFavorite(app.database.HymnQuery.getHymn(12));
        click("remove_favorite");
        Flow.answerYes();
        assertTrue(FavoritesStore.isFavoritesEmpty());

        // The label belongs to the still-living home view, so its colour can be read again after
        // home restarts.
        TextView label = main.findViewById(R.id.btnAbout);
        assertNotEquals(Color.BLACK, label.getCurrentTextColor());
        check("screen_light_control", true);
        // Leaving settings by the back key, rather than by finish(), is the path that applies the
        // theme change to home.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.restart().start().resume();
        assertEquals(Color.BLACK, label.getCurrentTextColor());
    }
}
