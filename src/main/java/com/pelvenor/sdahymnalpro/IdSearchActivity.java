/*
 * Lets the user enter a hymn number on an on-screen keypad. Every key shares keypadListener, and
 * each key's tag is a string resource that the listener compares to decide what the press does.
 * Digits build up query, which is copied into the non-editable field. The search key parses the
 * field, opens hymns numbered 1 to 920, and otherwise shows a toast and clears the input. onResume
 * clears the input, so returning from a hymn starts empty.
 */
package com.pelvenor.sdahymnalpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvenor.imnuricrestine.R;

import app.util.AppSettings;

public class IdSearchActivity extends Activity {

    /**
     * The typed digits; each key except search ends by writing this value into searchField, which
     * keeps the two in step.
     */
    private String query = "";
    private EditText searchField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppSettings.isScreenLightControl())
            setTheme(android.R.style.Theme_Holo_Light);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_by_id_full);
        AppSettings.applyWindowSettings(this);

        Button b = findViewById(R.id.id_0);
        b.setOnClickListener(keypadListener);
        // Digit tags are appended to query as they are, so each tag string is also the character
        // that appears in the field.
        b.setTag(getString(R.string._0));

        b = findViewById(R.id.id_1);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string._1));

        b = findViewById(R.id.id_2);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string._2));

        b = findViewById(R.id.id_3);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string._3));

        b = findViewById(R.id.id_4);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string._4));

        b = findViewById(R.id.id_5);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string._5));

        b = findViewById(R.id.id_6);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string._6));

        b = findViewById(R.id.id_7);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string._7));

        b = findViewById(R.id.id_8);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string._8));

        b = findViewById(R.id.id_9);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string._9));

        b = findViewById(R.id.id_back);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string.num_pad_del));

        b = findViewById(R.id.id_del);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string.num_pad_clr));

        b = findViewById(R.id.btnIdSearch_search);
        b.setOnClickListener(keypadListener);
        b.setTag(getString(R.string.btn_search));

        searchField = findViewById(R.id.edit_text_searchId);
        // TYPE_NULL keeps the soft keyboard from opening, so input comes only from the keypad.
        searchField.setInputType(InputType.TYPE_NULL);
        searchField.setCursorVisible(false);
    }

    View.OnClickListener keypadListener = new View.OnClickListener() {
        public void onClick(View v) {
            String tag = (String) v.getTag();
            int currentHymn;

            if (tag.equals(getString(R.string.num_pad_del))) {
                // On an empty query delete does nothing; otherwise it drops the last character, so
                // "123" becomes "12".
                if (query.length() <= 0) return;
                query = query.substring(0, query.length() - 1);
            } else {
                if (tag.equals(getString(R.string.num_pad_clr))) {
                    query = "";
                    searchField.setText("");
                    return;
                } else {
                    if (tag.equals(getString(R.string.btn_search))) {
                        try {
                            // Parses the field text. Empty text, or more digits than an int can
                            // hold, throws NumberFormatException; numbers outside 1 to 920 are
                            // thrown by hand so they take the same path. For example, "0" and
                            // "921" are rejected, while "920" opens.
                            currentHymn = Integer.parseInt(searchField.getText().toString());
                            if (currentHymn < 1 || currentHymn > 920)
                                throw new Exception();
                        } catch (Exception e) {
                            AppSettings.showToastResource(Hymnal.getAppContext(), R.string.hymnInvalid, Toast.LENGTH_LONG);
                            query = "";
                            searchField.setText("");
                            return;
                        }

                        // The activity stays open, and onResume clears the field when the user
                        // returns.
                        AppSettings.openHymn(IdSearchActivity.this, currentHymn);
                        return;
                    } else
                        query += tag;
                }
            }
            searchField.setText(query);
        }
    };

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

    @Override
    protected void onResume() {
        // Runs on first display and on every return, so a previous number never stays in the
        // field.
        query = "";
        searchField.setText("");
        super.onResume();
    }
}
