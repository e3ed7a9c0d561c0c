/*
 * Types into the search screen and reads the result rows as "number. title;" strings. It checks a
 * title fragment, accent folding ("Tara" finds "Ţara"), and verse text that only matches once
 * search_content is on. It also checks the showAll word and empty input.
 */
package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.pelvenor.imnuricrestine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class TextSearchTest {

    private TextSearchActivity search;

    /**
     * Rows are read right after setText, so the search must update the list synchronously for this
     * to see the results.
     */
    private String results(String typed) {
        ((EditText) search.findViewById(R.id.edit_text_search)).setText(typed);
        return Flow.rows(search);
    }

    @Test
    public void typedWordsFindHymnsByTitleFoldedAccentsVerseTextAndShowAll() {
        MainActivity main = Flow.home();
        Flow.tapView(main, R.id.btnSearch);
        search = Flow.next(main);

        assertEquals("12. Îndurare;", results("ndurare"));
        Flow.tapRow(search, 0, false);
        assertEquals("12. Îndurare", Flow.next(search).getTitle().toString());

        assertEquals("426. Ţara de sus;", results("Tara"));
        assertEquals("112. Şi azi Te lăudăm;", results("laudam"));

        // Verse text is not searched by default, so "mantuire" matches nothing until
        // search_content is stored as true.
        assertEquals("", results("mantuire"));
        AppSettings.prefs.edit().putBoolean("search_content", true).commit();
        assertEquals("1. Cântaţi cu bucurie;", results("mantuire"));

        // "showAll" must list six rows, while empty input lists none.
        assertEquals(6, results("showAll").split(";").length);
        assertEquals("", results(""));
    }
}
