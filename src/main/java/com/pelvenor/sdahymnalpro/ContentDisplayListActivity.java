/*
 * Loads one hymn by the "HYMN" extra and shows its verses as a single list, with a menu to
 * favorite, share or open settings. onCreate looks up the hymn and its text, then calls
 * showContent, which subclasses such as ContentDisplayGallery override to present the same fields
 * differently. Menu items carry no ids and are told apart by their titles, so titles in
 * onCreateOptionsMenu and onOptionsItemSelected must match.
 */
package com.pelvenor.sdahymnalpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ShareActionProvider;

import com.pelvenor.imnuricrestine.R;

import app.database.HymnQuery;
import app.storage.FavoritesStore;
import app.ui.ContentListAdapter;
import app.util.AppSettings;
import app.verses.StanzaPart;
import app.verses.VerseList;

/**
 * Shows one hymn's text as one list. ContentDisplayGallery shares its lookup and menu.
 */
public class ContentDisplayListActivity extends Activity {

    /**
     * Both fields are set in onCreate before showContent runs, and subclasses read them there.
     */
    protected StanzaPart hymn;
    protected VerseList hymnText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppSettings.isScreenLightControl())
            setTheme(android.R.style.Theme_Holo_Light);

        super.onCreate(savedInstanceState);

        // Without a "HYMN" extra, hymn 1 is shown.
        int hymnNumber = getIntent().getIntExtra("HYMN", 1);
        hymn = HymnQuery.getHymn(hymnNumber);
        // The text is fetched by the number the query returned, not by the extra.
        hymnText = HymnQuery.getHymnContent(hymn.getNumber());
        setTitle(hymn.toString());

        // showContent is the subclass hook. It runs after the lookup and before the window
        // settings, so it must set the content view itself.
        showContent();
        AppSettings.applyWindowSettings(this);
    }

    protected void showContent() {
        setContentView(R.layout.content_display_list);
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new ContentListAdapter(this, 1, hymn, hymnText));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean light = AppSettings.isScreenLightControl();

        // As in ContentDisplayPdf, the favorite item's title tells its state.
        if (FavoritesStore.isFavorite(hymn)) {
            // The title is rFav when the hymn is already a favorite and aFav when it is not. The
            // selection handler matches either title.
            menu.add(R.string.rFav).setIcon(light ? R.drawable.icon_favd_light : R.drawable.icon_favd)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            menu.add(R.string.aFav).setIcon(light ? R.drawable.icon_fav_light : R.drawable.icon_fav)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        ShareActionProvider shareActionProvider = new ShareActionProvider(this);
        // The share text is built once, when the menu is created, from the hymn's full text.
        shareActionProvider.setShareIntent(ContentDisplayPdf.createShareIntent(hymn, hymnText));
        // These literal titles are compared in onOptionsItemSelected, so a change here needs the
        // same change there.
        menu.add("Trimite")
                .setActionProvider(shareActionProvider)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.add("Setări").setIcon(light ? R.drawable.icon_settings_light : R.drawable.icon_settings)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog receives the current favorite state, which decides whether it adds or removes
        // the hymn.
        if (item.getTitle().equals(getString(R.string.aFav)) ||
                item.getTitle().equals(getString(R.string.rFav)))
            AppSettings.showFavoriteDialog(FavoritesStore.isFavorite(hymn), this, hymn);

        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        if (item.getTitle().equals("Setări")) {
            Intent intent = new Intent(this, PreferencesActivity.class);
            // This screen finishes after starting the preferences, and the preferences screen
            // reopens the hymn from the extra, so the hymn is shown again with the new settings.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // PreferencesActivity reopens this hymn when back is pressed.
            intent.putExtra("HYMN", hymn.getNumber());
            startActivity(intent);
            finish();
        }

        // The checks are independent ifs and the super result is always returned, so no item is
        // reported as consumed here.
        return super.onOptionsItemSelected(item);
    }
}
