/*
 * Lists the hymn categories and, in a second instance of the same activity, the hymns of one
 * category. onCreate reads the "CATEGORY" extra to choose the mode, and 0 or a missing extra means
 * the category list. A category tap starts a new instance carrying that category's number. A hymn
 * tap hands the hymn number to AppSettings.openHymn.
 */
package com.pelvenor.sdahymnalpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvenor.imnuricrestine.R;

import app.database.CategoryQuery;
import app.ui.CategoryAdapter;
import app.ui.CategoryDetailsAdapter;
import app.util.AppSettings;
import app.verses.ChorusPart;
import app.verses.StanzaPart;

/**
 * Lists the categories. Started again with a "CATEGORY" extra, it lists that category's hymns, so
 * back returns to the categories.
 */
public class CategoryListActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the views are
        // inflated with the default theme.
        if (AppSettings.isScreenLightControl())
            setTheme(android.R.style.Theme_Holo_Light);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list);
        AppSettings.applyWindowSettings(this);

        ListView listView = findViewById(R.id.list);
        // Category numbers come from ChorusPart.getNumber, and 0 is the default that selects the
        // category list, so a category numbered 0 could never be listed by its own hymns.
        int category = getIntent().getIntExtra("CATEGORY", 0);

        if (category == 0) {
            listView.setAdapter(new CategoryAdapter(this, 1, CategoryQuery.getCategories()));
            listView.setOnItemClickListener(this::onCategoryClick);
        } else {
            listView.setAdapter(new CategoryDetailsAdapter(this, 1, CategoryQuery.getHymnsByCategory(category)));
            listView.setOnItemClickListener(this::onHymnClick);
        }
    }

    private void onCategoryClick(AdapterView<?> aListView, View view, int position, long id) {
        // Items of the category adapter are ChorusPart, which is why this listener is only
        // attached in the category mode.
        ChorusPart category = (ChorusPart) aListView.getItemAtPosition(position);
        Intent intent = new Intent(this, CategoryListActivity.class);
        intent.putExtra("CATEGORY", category.getNumber());
        // The new instance stacks on this one, so back returns to the category list and not to the
        // home screen.
        startActivity(intent);
    }

    private void onHymnClick(AdapterView<?> aListView, View view, int position, long id) {
        // Items of CategoryDetailsAdapter are StanzaPart, which is the same cast
        // TextSearchActivity makes.
        StanzaPart hymn = (StanzaPart) aListView.getItemAtPosition(position);
        AppSettings.openHymn(this, hymn.getNumber());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button starts MainActivity without clearing the stack.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        // Window settings are applied again on return, so changes made in another screen are
        // picked up.
        AppSettings.applyWindowSettings(this);
        super.onRestart();
    }
}
