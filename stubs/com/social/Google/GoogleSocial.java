// Stand-in for the Google social sign-in library, which no registry serves: no Google account can
// be reached here, so sign-in always fails.
package com.social.Google;

import android.app.Activity;

public class GoogleSocial {

	public static void init(Activity activity, String a, String b, String c, boolean d) {
	}

	public static boolean signIn() {
		return false;
	}
}
