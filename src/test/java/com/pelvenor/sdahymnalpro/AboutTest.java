/*
 * Drives the About screen from the home button and checks its text and its three buttons. Share
 * and contact each open a chooser wrapping a message/rfc822 intent. Rate, with only a browser able
 * to handle it, starts the web store link.
 */
package com.pelvenor.sdahymnalpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import com.pelvenor.imnuricrestine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Each test instance starts from a freshly set up home screen.
     */
    private final MainActivity main = Flow.home();

    private InformationActivity open() {
        Flow.tapView(main, R.id.btnAbout);
        // The About screen is started from the intent the home screen queued.
        return Flow.next(main);
    }

    /** The mail that the chooser offers, after a tap on the button. */
    private static Intent chosenMail(InformationActivity about, int button) {
        Flow.tapView(about, button);
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The About screen finishes once it launches the chooser, so each button needs a newly
        // opened screen.
        assertTrue(about.isFinishing());
        // The actual mail intent is the one wrapped inside the chooser.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        return mail;
    }

    @Test
    public void shareContactAndRateWithTheWebFallback() {
        InformationActivity about = open();
        assertEquals(about.getString(R.string.about), ((TextView) about.findViewById(R.id.about)).getText().toString());

        String web = "https://play.google.com/store/apps/details?id=com.example.hymnal";
        assertEquals(about.getString(R.string.shareMessage) + "Imnuri - " + web,
                chosenMail(about, R.id.shareApp).getStringExtra(Intent.EXTRA_TEXT));
        // A new screen is opened because the previous one finished after sharing.
        String contact = chosenMail(open(), R.id.contactDev).getStringExtra(Intent.EXTRA_TEXT);
        // The contact body starts with the device maker and model.
        assertTrue(contact.startsWith("Device: " + Build.MANUFACTURER + " " + Build.MODEL));

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser is registered for the web URL. With checkActivities on, starting an
        // intent that nothing resolves throws, so the rate button has to end with the web link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about = open();
        Flow.tapView(about, R.id.rateApp);
        assertEquals(web, shadowOf(about).getNextStartedActivity().getDataString());
    }
}
