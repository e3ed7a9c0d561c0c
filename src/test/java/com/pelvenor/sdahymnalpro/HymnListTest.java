/*
 * Opens hymns through the keypad and AppSettings.openHymn, then compares the list rows as label
 * and first line. It covers labels, the single_chorus and center_verse preferences, font and size
 * settings, the favorite toggle from the menu, and the share text the share item prepares.
 */
package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ActivityChooserModel;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.pelvenor.imnuricrestine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.FavoritesStore;
import app.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class HymnListTest {

    private final MainActivity main = Flow.home();

    /** Each row as "label|first line of its text". */
    static String rows(ContentDisplayListActivity screen) {
        ListView list = screen.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.title_no)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.content)).getText().toString().split("\n")[0]).append(';');
        }
        return rows.toString();
    }

    private ContentDisplayListActivity open(int hymn) {
        AppSettings.openHymn(main, hymn);
        return Flow.next(main);
    }

    @Test
    public void versesLabelsRefrainsFavouriteAndShare() {
        Flow.tapView(main, R.id.btnIdSearch);
        IdSearchActivity keypad = Flow.next(main);
        Flow.tapView(keypad, R.id.id_1);
        Flow.tapView(keypad, R.id.btnIdSearch_search);
        // Pressing 1 and then search opens hymn 1.
        ContentDisplayListActivity hymn1 = Flow.next(keypad);
        assertEquals("1. Cântaţi cu bucurie", hymn1.getTitle().toString());
        assertEquals("Strofa 1|Cântaţi cu bucurie,;Strofa 2|Veniţi cu mulţumire;Strofa 3|Lăudaţi-L pe Domnul;", rows(hymn1));

        // single_chorus (on by default): the refrain once, after the first verse.
        assertEquals("Strofa 1|Cu inimi smerite;Refren|Îndurare, îndurare,;Strofa 2|Cu glasuri unite;", rows(open(12)));
        // Hymn 2's rows have an empty label.
        assertEquals("|Mărire Ţie, Doamne,;|Mărire Ţie, Doamne,;", rows(open(2)));
        // Hymn 426 has a different refrain after each verse, so each one is listed even with
        // single_chorus on.
        assertEquals("Strofa 1|Este-o ţară sus în ceruri.;Refren|Acolo, acolo, vom fi fericiţi.;Strofa 2|Acolo nu-i durere.;"
                + "Refren|Acolo, acolo, cu Domnul vom fi.;Strofa 3|Acolo nu-i noapte.;Refren|Acolo, acolo, lumina e El.;"
                + "Strofa 4|Acolo-i odihnă.;", rows(open(426)));

        // With single_chorus off, the same refrain follows every verse.
        AppSettings.prefs.edit().putBoolean("single_chorus", false).commit();
        assertEquals("Strofa 1|Cu inimi smerite;Refren|Îndurare, îndurare,;Strofa 2|Cu glasuri unite;Refren|Îndurare, îndurare,;",
                rows(open(12)));
        ContentDisplayListActivity hymn112 = open(112);
        // Hymn 112 starts with its refrain, which is also repeated after each verse.
        assertEquals("Refren|Te lăudăm, Te lăudăm,;Strofa 1|Dimineaţa Te slăvim;Refren|Te lăudăm, Te lăudăm,;Strofa 2|Seara iar Te binecuvântăm;",
                rows(hymn112));

        Flow.menu(hymn112, hymn112.getString(R.string.aFav));
        Flow.answerYes();
        // The rFav title appears only after the add is confirmed, because the menu is rebuilt with
        // the new state.
        assertTrue(FavoritesStore.isFavorite(hymn112.hymn));
        assertEquals(hymn112.getString(R.string.favAdded), Flow.toast());
        Flow.menu(hymn112, hymn112.getString(R.string.rFav));
        Flow.answerYes();
        assertTrue(FavoritesStore.isFavoritesEmpty());

        Flow.menu(hymn112, "Trimite");
        // The share provider keeps its intent in the ActivityChooserModel for the default history
        // file, which is where it is read back.
        Intent share = ActivityChooserModel.get(hymn112, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        // The share text starts with the title and a blank line, then a label line and its verse
        // lines for each part.
        String text = "112. Şi azi Te lăudăm\n\nRefren\nTe lăudăm, Te lăudăm,\nPărinte sfânt.\n\nStrofa 1\nDimineaţa Te slăvim\n";
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT).substring(0, text.length()));

        AppSettings.prefs.edit().putBoolean("center_verse", false).putString("font_list", "DejaVuSerif.ttf").commit();
        AppSettings.setTextSize(24);
        ListView list = open(920).findViewById(R.id.list);
        TextView verse = list.getAdapter().getView(0, null, list).findViewById(R.id.content);
        // With center_verse off the text is aligned at the start. The mask drops the vertical
        // gravity bits.
        assertEquals(Gravity.START, verse.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // A text size of 24 sp shows as 24 once the pixel size is divided by scaledDensity.
        assertEquals(24, verse.getTextSize() / verse.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertNotEquals(Typeface.DEFAULT, verse.getTypeface());
        assertEquals("DejaVuSerif.ttf", AppSettings.getFontName());
    }
}
