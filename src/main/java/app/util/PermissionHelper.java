/*
 * Runtime permission checks that treat devices below Android M, and Android R or newer, as already
 * granted.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper {
	
	public static boolean hasPermission(Activity a, String perm) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			return true;
		
		return a.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;
	}
	
	public static boolean requestPermission(Activity a, String perm, int requestCode) {
		// true means the permission is held now; false means a request was sent and its answer
		// reaches the activity's result callback with requestCode.
		if(hasPermission(a, perm))
			return true;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			a.requestPermissions(new String[] { perm }, requestCode);
		}
		
		return false;
	}
}
