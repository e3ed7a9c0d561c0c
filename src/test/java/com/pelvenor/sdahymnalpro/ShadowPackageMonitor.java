package com.pelvenor.sdahymnalpro;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host gap: Robolectric 4.18.1 lacks IPackageManager.registerPackageMonitorCallback, which
 * ShareActionProvider reaches through ActivityChooserModel. Registering is skipped; nothing here
 * installs or removes packages.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {

    @Implementation
    protected void register(Context context, UserHandle user, Handler handler) {
    }
}
