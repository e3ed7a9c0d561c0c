/*
 * Helpers that imitate a user in Robolectric tests: setting up home, tapping views and list rows,
 * choosing menu items and answering dialogs. Each action ends with idle, so work posted to the
 * main looper has run before a test asserts. next turns the last intent an activity queued into a
 * fully set up activity, which is how tests move from screen to screen.
 */
package com.pelvenor.sdahymnalpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps of a user's way through the app. Each test class runs in a JVM of its own, as the app's
 * static fields keep the first Application they see.
 */
final class Flow {

    static MainActivity home() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Starts what the activity last asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each intent can be followed
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume with the given intent, so
            // its extras are read as in the app.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void tapView(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tapRow(Activity activity, int position, boolean longPress) {
        ListView list = activity.findViewById(com.pelvenor.imnuricrestine.R.id.list);
        // Rows must be laid out before a click can be performed on a position.
        shadowOf(list).populateItems();
        if (longPress)
            list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        else
            shadowOf(list).performItemClick(position);
        idle();
    }

    /** The list's items, each as its row shows it, followed by ';'. */
    static String rows(Activity activity) {
        ListView list = activity.findViewById(com.pelvenor.imnuricrestine.R.id.list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++)
            rows.append(list.getItemAtPosition(i)).append(';');
        return rows.toString();
    }

    static void clickPreference(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        // The preference's click listener is called directly, so the preference must have one.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    /** Builds the options menu and selects the item with that title. */
    static MenuItem menu(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        // A new menu is built on every call, so titles that depend on state, such as aFav or rFav,
        // are current.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                activity.onOptionsItemSelected(menu.getItem(i));
                idle();
                return menu.getItem(i);
            }
        }
        // A missing title fails the test instead of returning null.
        throw new AssertionError("no menu item " + title);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answerYes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String toast() {
        // This returns the text of the most recent toast.
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
