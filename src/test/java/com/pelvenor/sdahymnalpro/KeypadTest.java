/*
 * Presses keypad buttons on the hymn-number screen and reads back the entry field. Digits append,
 * back removes one digit, and del clears. Search opens a valid hymn, while for an invalid or empty
 * entry it clears the field, shows hymnInvalid and starts nothing.
 */
package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.pelvenor.imnuricrestine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {

    private IdSearchActivity keypad;

    /**
     * The keys are pressed in order and the field's text after the last one is returned.
     */
    private String press(int... keys) {
        for (int key : keys)
            Flow.tapView(keypad, key);
        return ((EditText) keypad.findViewById(R.id.edit_text_searchId)).getText().toString();
    }

    @Test
    public void digitsEditAndSearchOpensOnlyHymnsInRange() {
        MainActivity main = Flow.home();
        Flow.tapView(main, R.id.btnIdSearch);
        keypad = Flow.next(main);

        assertEquals("129", press(R.id.id_1, R.id.id_2, R.id.id_9));
        assertEquals("12", press(R.id.id_back));
        assertEquals("", press(R.id.id_del));
        // Back on an empty field leaves it empty.
        assertEquals("", press(R.id.id_back));

        press(R.id.id_1, R.id.id_2, R.id.btnIdSearch_search);
        ContentDisplayListActivity hymn = Flow.next(keypad);
        assertEquals("12. Îndurare", hymn.getTitle().toString());

        // Entries 0, 921 and nothing at all each count as invalid.
        int[][] invalid = {{R.id.id_0}, {R.id.id_9, R.id.id_2, R.id.id_1}, {}};
        for (int[] digits : invalid) {
            // Toasts are reset so the check sees only this entry's toast.
            ShadowToast.reset();
            press(R.id.id_del);
            press(digits);
            assertEquals("", press(R.id.btnIdSearch_search));
            assertEquals(keypad.getString(R.string.hymnInvalid), Flow.toast());
            assertNull(org.robolectric.Shadows.shadowOf(keypad).getNextStartedActivity());
        }
    }
}
