/*
 * Hosts SettingsFragment as the whole screen content. It records the light-theme flag in static
 * fields when it opens and when back is pressed, and MainActivity reads them through
 * hasThemeChanged. On back it reopens the hymn named in the HYMN extra, or else opens
 * MainActivity.
 */
package com.pelvenor.sdahymnalpro;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager.LayoutParams;

import app.settings.SettingsFragment;
import app.util.AppSettings;

public class PreferencesActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    /**
     * These fields are static so they outlive this activity and MainActivity can read them; both
     * start false, so no change is reported until they are set.
     */
    private static boolean themeOnCreate;
    private static boolean themeOnExit;

    protected static boolean hasThemeChanged() {
        return (themeOnExit != themeOnCreate);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AppSettings.isScreenLightControl()) {
            setTheme(android.R.style.Theme_Holo_Light);
        }

        super.onCreate(savedInstanceState);

        // Replacing android.R.id.content makes the fragment fill the screen with no layout file.
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();

        AppSettings.applyWindowSettings(this);
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Records the theme as it was when the screen opened.
        themeOnCreate = AppSettings.isScreenLightControl();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key records the exit value; leaving through the action-bar home item
            // does not.
            themeOnExit = AppSettings.isScreenLightControl();

            // 0 means no hymn was passed; when opened from ContentDisplayPdf for hymn 42, back
            // reopens hymn 42.
            int hymn_id = getIntent().getIntExtra("HYMN", 0);

            if (hymn_id != 0) {
                AppSettings.openHymn(this, hymn_id);
            }
            else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }

        // super still runs, so the default back handling also closes this screen.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        AppSettings.applyWindowSettings(this);
        super.onRestart();
    }
}
