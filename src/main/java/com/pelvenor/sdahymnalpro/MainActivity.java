/*
 * Home screen with six buttons that share one click listener, which reads each button's tag and
 * starts the matching activity. The favorites button shows a toast instead when there are no
 * favorites. onCreate opens the hymn database after the layout is set up, and onDestroy closes it.
 * Back sends the task to the background instead of finishing, and the exit item goes to the home
 * screen. onResume recolors the labels when PreferencesActivity reports a theme change.
 */
package com.pelvenor.sdahymnalpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvenor.imnuricrestine.R;

import java.io.IOException;

import app.database.HymnDatabaseHelper;
import app.storage.FavoritesStore;
import app.util.AppSettings;

public class MainActivity extends Activity {
    /**
     * Created in openDatabase and closed in onDestroy; the null check there covers the case where
     * it was never created.
     */
    HymnDatabaseHelper database;

    View.OnClickListener clickListener = this::handleButtonClick;

    /**
     * Each branch compares the tag to the same resource set in onCreate; an unknown tag returns
     * without starting anything.
     */
    private void handleButtonClick(View v) {
        Intent intent;
        String tag = (String) v.getTag();

        if (tag.equals(getString(R.string.btn_id_search))) {
            intent = new Intent(this, IdSearchActivity.class);
        } else {
            if (tag.equals(getString(R.string.btn_search))) {
                intent = new Intent(this, TextSearchActivity.class);
            } else {
                if (tag.equals(getString(R.string.btn_category))) {
                    intent = new Intent(this, CategoryListActivity.class);
                } else {
                    if (tag.equals(getString(R.string.btn_favorites))) {
                        // Stops on an empty store, so FavoriteListActivity is never opened with
                        // nothing to show.
                        if (FavoritesStore.isFavoritesEmpty()) {
                            AppSettings.showToastResource(this, R.string.noFavs, Toast.LENGTH_SHORT);
                            return;
                        }
                        intent = new Intent(this, FavoriteListActivity.class);
                    } else {
                        if (tag.equals(getString(R.string.btn_settings)))
                            intent = new Intent(this, PreferencesActivity.class);
                        else {
                            if (tag.equals(getString(R.string.btn_about))) {
                                intent = new Intent(this, InformationActivity.class);
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }
        startActivity(intent);
    }

    /**
     * The theme is applied only in onCreate, so this recolors the labels in place: black for the
     * light theme, light gray otherwise.
     */
    private void updateTextColors() {
        TextView idSearchLabel = findViewById(R.id.btnIdSearch);
        TextView searchLabel = findViewById(R.id.btnSearch);
        TextView categoryLabel = findViewById(R.id.btnCategory);
        TextView favoriteLabel = findViewById(R.id.btnFavorite);
        TextView settingsLabel = findViewById(R.id.btnSettings);
        TextView aboutLabel = findViewById(R.id.btnAbout);

        int text_color;

        if (AppSettings.isScreenLightControl())
            text_color = Color.BLACK;
        else
            text_color = Color.LTGRAY;

        idSearchLabel.setTextColor(text_color);
        searchLabel.setTextColor(text_color);
        categoryLabel.setTextColor(text_color);
        favoriteLabel.setTextColor(text_color);
        settingsLabel.setTextColor(text_color);
        aboutLabel.setTextColor(text_color);
    }

    /**
     * Uses the application context, so the helper is not tied to this activity. An IOException
     * from ensureDatabase is only printed, and openWritableDatabase is still called.
     */
    public void openDatabase() {
        database = new HymnDatabaseHelper(Hymnal.getAppContext());

        try {
            database.ensureDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        database.openWritableDatabase();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppSettings.isScreenLightControl())
            setTheme(android.R.style.Theme_Holo_Light);

        // requestWindowFeature must come before the content is set, so it runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        AppSettings.applyWindowSettings(this);

        View button = findViewById(R.id.btnIdSearch);
        button.setOnClickListener(clickListener);
        button.setTag(getString(R.string.btn_id_search));

        button = findViewById(R.id.btnSearch);
        button.setOnClickListener(clickListener);
        button.setTag(getString(R.string.btn_search));

        button = findViewById(R.id.btnCategory);
        button.setOnClickListener(clickListener);
        button.setTag(getString(R.string.btn_category));

        button = findViewById(R.id.btnFavorite);
        button.setOnClickListener(clickListener);
        button.setTag(getString(R.string.btn_favorites));

        button = findViewById(R.id.btnSettings);
        button.setOnClickListener(clickListener);
        button.setTag(getString(R.string.btn_settings));

        button = findViewById(R.id.btnAbout);
        button.setOnClickListener(clickListener);
        button.setTag(getString(R.string.btn_about));

        openDatabase();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.exit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // moveTaskToBack keeps this activity alive, and returning true stops the default back
            // handling from finishing it.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().equals(getString(R.string.exit))) {
            // Starts the launcher as a new task; the app moves to the background and its
            // activities are left as they are.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        AppSettings.applyWindowSettings(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag compares theme values that PreferencesActivity recorded on entry and on back.
        if (PreferencesActivity.hasThemeChanged()) {
            updateTextColors();
        }
    }
}
