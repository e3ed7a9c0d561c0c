/*
 * Lists the stored favorite hymns; a tap opens a hymn, a long press asks to remove that one, and
 * the menu action asks to remove all of them. The list is read from FavoritesStore only in
 * onCreate, so after any change reloadActivity starts this activity's own intent again and
 * finishes the current instance. onRestart does the same, so changes made on other screens show
 * up. When the last favorite is removed, the user is sent to MainActivity.
 */
package com.pelvenor.sdahymnalpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvenor.imnuricrestine.R;

import java.util.ArrayList;

import app.storage.FavoritesStore;
import app.ui.FavoritesAdapter;
import app.util.AppSettings;
import app.verses.StanzaPart;

public class FavoriteListActivity extends Activity implements View.OnClickListener {

    /**
     * A snapshot taken in onCreate; it is not updated on removal, because the activity is
     * recreated instead.
     */
    private ArrayList<StanzaPart> hymns;
    private ListView listView;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppSettings.isScreenLightControl())
            setTheme(android.R.style.Theme_Holo_Light);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_list);
        AppSettings.applyWindowSettings(this);

        hymns = FavoritesStore.getFavorites();

        listView = findViewById(R.id.list);
        FavoritesAdapter adapter = new FavoritesAdapter(this, 1, hymns);
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(this::onHymnLongClick);
        listView.setOnItemClickListener(this::onHymnClick);
    }

    /**
     * Returning true consumes the long press, so the normal click handler does not also open the
     * hymn.
     */
    private boolean onHymnLongClick(AdapterView<?> aListView, View view, int position, long id) {
        StanzaPart aHymn = (StanzaPart) aListView.getItemAtPosition(position);
        confirmRemoveHymn(aHymn);
        return true;
    }

    private void onHymnClick(AdapterView<?> aListView, View view, int position, long id) {
        ListAdapter adapter = listView.getAdapter();

        StanzaPart hymn = (StanzaPart) adapter.getItem(position);
        AppSettings.openHymn(this, hymn.getNumber());
    }

    public void confirmRemoveHymn(StanzaPart hymn) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.rFav);

        // With setCancelable(false) the user must answer yes or no.
        alertDialogBuilder.setMessage(R.string.removeHymn)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, id) -> removeHymnFavorite(hymn, dialog, id))
                .setNegativeButton(R.string.no, FavoriteListActivity::cancelRemoveHymn);

        alertDialogBuilder.create().show();
    }

    /**
     * hymns still holds the list from before the removal, so a size of 1 means the hymn just
     * removed was the last one: 1 favorite becomes 0, and the user goes to the main screen.
     */
    private void removeHymnFavorite(StanzaPart hymn, DialogInterface dialog, int id) {
        FavoritesStore.removeFavorite(hymn);
        reloadActivity();

        if (hymns.size() <= 1)
            openMainActivity();
    }

    private static void cancelRemoveHymn(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    public void confirmRemoveAll() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.removeFavs);

        alertDialogBuilder.setMessage(R.string.removeAllFavs)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, this::removeAllFavorites)
                .setNegativeButton(R.string.no, FavoriteListActivity::cancelRemoveAll);

        alertDialogBuilder.create().show();
    }

    /**
     * Clears the store, confirms with a toast, and opens the main screen.
     */
    private void removeAllFavorites(DialogInterface dialog, int id) {
        FavoritesStore.clearFavorites();
        AppSettings.showToastResource(this, R.string.favsRemoved, Toast.LENGTH_SHORT);
        openMainActivity();
    }

    private static void cancelRemoveAll(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The light theme uses the light variant of the remove icon.
        int image_id = R.drawable.icon_rem_fav;

        if (AppSettings.isScreenLightControl())
            image_id = R.drawable.icon_rem_fav_light;

        menu.add(R.string.removeAll).setIcon(image_id)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is recognized by its title, which must equal the removeAll string set in
        // onCreateOptionsMenu.
        if (item.getTitle().equals(getString(R.string.removeAll)))
            confirmRemoveAll();

        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        AppSettings.applyWindowSettings(this);
        reloadActivity();
        super.onRestart();
    }

    /**
     * Restarting with the same intent creates a fresh instance that reads FavoritesStore again.
     */
    public void reloadActivity() {
        Intent intent = getIntent();
        startActivity(intent);
        finish();
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
