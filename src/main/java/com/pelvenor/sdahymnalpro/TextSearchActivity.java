/*
 * Searches hymns as the user types, rebuilding the result list after every edit through
 * HymnQuery.searchHymns. Rows are StanzaPart items shown by CategoryDetailsAdapter, the same
 * adapter the category screen uses. A tap opens the hymn through AppSettings.openHymn.
 */
package com.pelvenor.sdahymnalpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvenor.imnuricrestine.R;

import app.database.HymnQuery;
import app.ui.CategoryDetailsAdapter;
import app.util.AppSettings;
import app.verses.StanzaPart;

/**
 * Lists the hymns whose number, title or (with search_content) verse text match what is typed.
 */
public class TextSearchActivity extends Activity {

    /**
     * The list is kept as a field because the text watcher replaces its adapter on each edit.
     */
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppSettings.isScreenLightControl())
            setTheme(android.R.style.Theme_Holo_Light);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_by_text);
        AppSettings.applyWindowSettings(this);

        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(this::onHymnClick);

        EditText searchField = findViewById(R.id.edit_text_search);
        // The watcher field is initialized when the activity is constructed, so it exists here.
        // listView is assigned just above, before any text can change.
        searchField.addTextChangedListener(searchListener);
    }

    TextWatcher searchListener = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Every keystroke runs a new query and swaps in a fresh adapter, so the list never holds
        // results from an earlier text.
        public void afterTextChanged(Editable s) {
            // An empty field gives an empty list.
            listView.setAdapter(new CategoryDetailsAdapter(TextSearchActivity.this, 1,
                    HymnQuery.searchHymns(s.toString())));
        }
    };

    private void onHymnClick(AdapterView<?> aListView, View view, int position, long id) {
        // Search results are StanzaPart items, so the cast matches what searchHymns fills the
        // adapter with.
        StanzaPart hymn = (StanzaPart) aListView.getItemAtPosition(position);
        AppSettings.openHymn(this, hymn.getNumber());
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
        // Window settings are reapplied on return, for example after the settings screen.
        AppSettings.applyWindowSettings(this);
        super.onRestart();
    }
}
