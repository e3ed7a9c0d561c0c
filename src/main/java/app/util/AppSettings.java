/*
 * Central helper around the default SharedPreferences: typed getters with fixed defaults, window
 * setup for activities, font and text size for TextViews, toasts, and the favorites confirm
 * dialog. prefs is filled once when the class loads, using Hymnal's application context, so that
 * context must be ready before any member here is touched. openHymn picks the content activity
 * from the music_sheet and continuous_content flags and passes the hymn number as the "HYMN"
 * extra.
 */
package app.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvenor.imnuricrestine.R;
import com.pelvenor.sdahymnalpro.ContentDisplayGallery;
import com.pelvenor.sdahymnalpro.ContentDisplayListActivity;
import com.pelvenor.sdahymnalpro.ContentDisplayPdf;
import com.pelvenor.sdahymnalpro.Hymnal;

import app.storage.FavoritesStore;
import app.verses.StanzaPart;

public class AppSettings {
    /**
     * Shared by every static method; other classes can read or replace it since it is public and
     * not final.
     */
    public static SharedPreferences prefs;

    static {
        //Initialize a SharedPreferences object
        prefs = PreferenceManager.getDefaultSharedPreferences(Hymnal.getAppContext());
    }

    public static void setFullScreen(Activity act) {
        // Adding FLAG_FULLSCREEN and clearing FLAG_FORCE_NOT_FULLSCREEN keeps the two opposite
        // flags from both being set; setNotFullScreen does the mirror image.
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void resetSettings() {
        // Removing a key makes its getter fall back to the default written there, e.g. textSize
        // returns to 18; music_sheet is not in this list, so it survives a reset.
        prefs.edit().remove("full_screen_control").apply();
        prefs.edit().remove("textSize").apply();
        prefs.edit().remove("font_list").apply();
        prefs.edit().remove("center_verse").apply();
        prefs.edit().remove("screen_light_control").apply();
        prefs.edit().remove("continuous_content").apply();
        prefs.edit().remove("single_chorus").apply();
        prefs.edit().remove("search_content").apply();
        prefs.edit().remove("numberOfResult").apply();
    }

    private static void startContentActivity(Context ctx, Class<?> cls, int no) {
        Intent intent = new Intent(ctx, cls);
        intent.putExtra("HYMN", no);
        ctx.startActivity(intent);
    }

    public static void openHymn(Context ctx, int no) {
        // Music sheet on opens ContentDisplayPdf; otherwise continuous content picks the list
        // activity and its absence the gallery.
        if (AppSettings.isMusicSheet())
            openPdfHymn(ctx, no);
        else
            openListOrGallery(ctx, no);
    }

    public static void openPdfHymn(Context ctx, int no) {
        startContentActivity(ctx, ContentDisplayPdf.class, no);
    }

    public static void openListOrGallery(Context ctx, int no) {
        startContentActivity(ctx, isContinuousContent() ? ContentDisplayListActivity.class : ContentDisplayGallery.class, no);
    }

    public static int getTextSize() {
            return prefs.getInt("textSize",18);
    }

    public static String getFontName() {
        return prefs.getString("font_list", "");
    }

    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which reads as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void applyWindowSettings(Activity act) {
        // Full screen is off by default; the window background and the action bar's up arrow are
        // applied in either case.
        if (prefs.getBoolean("full_screen_control", false))
            setFullScreen(act);

        else
            setNotFullScreen(act);

        setWindowBackground(act);

        ActionBar ab = act.getActionBar();
        if (ab != null)
            ab.setDisplayHomeAsUpEnabled(true);
    }

    public static boolean isCenterVerse() {
        return prefs.getBoolean("center_verse", true);
    }

    public static boolean isContinuousContent() {
        return prefs.getBoolean("continuous_content", true);
    }

    public static boolean isScreenLightControl() {
        return prefs.getBoolean("screen_light_control", false);
    }

    public static boolean isMusicSheet() {
        return prefs.getBoolean("music_sheet", false);
    }

    public static boolean isSingleChorus() {
        return prefs.getBoolean("single_chorus", true);
    }

    public static void setNotFullScreen(Activity act) {
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public static void setWindowBackground(Activity act) {
        // Screen light control on gives the imdur color, off (the default) gives charcoal.
        act.getWindow().getDecorView().setBackgroundResource(AppSettings.isScreenLightControl() ? R.color.imdur : R.color.charcoal);
    }

    public static void applyFont(Context ctx, TextView tv) {
        String fontName = getFontName();
        // An empty name (nothing chosen) or "Default" keeps the view's current typeface.
        if (!fontName.equals("") && !fontName.equals("Default")) {
            //Populate text views with the selected font type.
            //We check if file has been deleted which may cause the app to crash
            try {
                tv.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/" + fontName));
            } catch (Exception ex) {
                // A font that can't be loaded from assets/fonts is dropped from the settings, so
                // later calls keep the default typeface instead of failing again; the text size
                // below is still applied.
                prefs.edit().remove("font_list").apply();
            }
        }

        tv.setTextSize(getTextSize());
    }

    public static void setTextSize(int size) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("textSize", size);
        edit.apply();
    }

    public static void showToastResource(Context ctx, int id, int duration) {
        try {
            // Any failure, such as an unknown resource id, is swallowed and no toast appears.
            showToast(ctx, ctx.getString(id), duration);
        } catch (Exception ignored) {}
    }

    public static void showToast(Context ctx, String msg, int duration) {
        int dur = Toast.LENGTH_SHORT;
        // Duration 0 means a short toast; any other value means a long one.
        if (duration != 0)
            dur = Toast.LENGTH_LONG;
        Toast.makeText(ctx, msg, dur).show();
    }

    public static void toggleFavorite(boolean remove, Context ctx, StanzaPart v) {
        int resource;

        if (remove) {
            FavoritesStore.removeFavorite(v);
            resource = R.string.favRemoved;
        }
        else {
            FavoritesStore.addFavorite(v);
            resource = R.string.favAdded;
        }

        // Always a short toast.
        showToast(ctx, ctx.getString(resource),0);
    }

    public static void showFavoriteDialog(boolean remove, Context ctx, StanzaPart v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle(ctx.getString(R.string.btn_favorites));
        // Back and outside touches don't close the dialog; only yes or no do.
        alert.setMessage(ctx.getString(remove ? R.string.removeHymn : R.string.addHymn)).setCancelable(false)
                .setPositiveButton(ctx.getString(R.string.yes), (dialog, id) -> onFavoriteConfirmed(remove, v, dialog, id))
                .setNegativeButton(ctx.getString(R.string.no), (dialog, id) -> onFavoriteCancelled(dialog, id));
        alert.create().show();
    }

    private static void onFavoriteConfirmed(boolean remove, StanzaPart v,  DialogInterface dialog, int id) {
        // The toast is shown with the application context rather than the dialog's context.
        AppSettings.toggleFavorite(remove, Hymnal.getAppContext(), v);
    }

    private static void onFavoriteCancelled(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
