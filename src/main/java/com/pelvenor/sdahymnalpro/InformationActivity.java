/*
 * About screen with three actions. One shares a message about the app through a chooser; one opens
 * the app's store page, falling back to a web page; one drafts a feedback email carrying device
 * details. The share and contact actions finish the screen once the chooser is started. Back in
 * the action bar goes to MainActivity.
 */
package com.pelvenor.sdahymnalpro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelvenor.imnuricrestine.R;

import app.util.AppSettings;

public class InformationActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppSettings.isScreenLightControl())
            setTheme(android.R.style.Theme_Holo_Light);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);
        AppSettings.applyWindowSettings(this);

        findViewById(R.id.shareApp).setOnClickListener(this::shareApp);
        findViewById(R.id.rateApp).setOnClickListener(this::rateApp);
        findViewById(R.id.contactDev).setOnClickListener(this::contactDeveloper);
        ((TextView) findViewById(R.id.about)).setText(R.string.about);
    }

    private void shareApp(View view) {
        String shareBody = getString(R.string.shareMessage)
                + getString(R.string.app_name)
                + " - https://play.google.com/store/apps/details?id=com.example.hymnal";

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareTitle));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // The message/rfc822 type narrows the chooser to email apps.
        sharingIntent.setType("message/rfc822");

        startActivity(Intent.createChooser(sharingIntent, getString(R.string.sendVia)));
        finish();
    }

    private void rateApp(View view) {
        final String appPackageName = "com.example.hymnal";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + appPackageName));

        // The market: URI needs a store app installed; without one, ActivityNotFoundException is
        // caught and the same intent is retried with a web URL.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
        }
    }

    private void contactDeveloper(View view) {
        // Puts manufacturer, model and OS release at the top of the body, so each report carries
        // the device it came from.
        String shareBody = "Device: " + Build.MANUFACTURER + " "
                + Build.MODEL + "\nVersion: " + Build.VERSION.RELEASE + "\n\n"
                + getString(R.string.contactMessage);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contactTitle));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("message/rfc822");

        startActivity(Intent.createChooser(sharingIntent, getString(R.string.sendVia)));
        // Finishes after starting the chooser, so the user returns to the screen before this one.
        finish();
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
        AppSettings.applyWindowSettings(this);
        super.onRestart();
    }
}
