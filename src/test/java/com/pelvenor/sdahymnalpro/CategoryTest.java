/*
 * Walks from the home screen into the category list, into one category's hymns and into a hymn. It
 * checks that each list shows only its own rows and that a tap opens the tapped hymn.
 */
package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;

import com.pelvenor.imnuricrestine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void categoriesListTheirOwnHymnsAndATapOpensOne() {
        MainActivity main = Flow.home();
        Flow.tapView(main, R.id.btnCategory);
        CategoryListActivity categories = Flow.next(main);
        assertEquals("1. Laudă;2. Rugăciune;", Flow.rows(categories));

        // Position 1 is "2. Rugăciune", whose hymns are 12 and 920.
        Flow.tapRow(categories, 1, false);
        CategoryListActivity hymns = Flow.next(categories);
        assertEquals("12. Îndurare;920. Amin;", Flow.rows(hymns));

        Flow.tapRow(hymns, 1, false);
        // The second row, 920, opens with its number and title as the window title.
        assertEquals("920. Amin", Flow.next(hymns).getTitle().toString());
    }
}
