package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.pelvenor.imnuricrestine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private static String rows(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++)
            rows.append(((app.verses.SongPart) list.getItemAtPosition(i)).getText()).append(';');
        return rows.toString();
    }

    @Test
    public void categoriesListTheirOwnHymnsAndATapOpensOne() {
        MainActivity main = Flow.home();
        Flow.tapView(main, R.id.btnCategory);
        CategoryListActivity categories = Flow.next(main);
        assertEquals("Laudă;Rugăciune;", rows(categories));

        Flow.tapRow(categories, 1, false);
        CategoryListActivity hymns = Flow.next(categories);
        assertEquals("Îndurare;Amin;", rows(hymns));

        Flow.tapRow(hymns, 1, false);
        assertEquals("920. Amin", Flow.next(hymns).getTitle().toString());
    }
}
