// Stand-in for the cocos2d-x engine's helper, which is not here: it keeps the values in the
// activity's SharedPreferences file "Cocos2dxPrefsFile".
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;

public class Cocos2dxHelper {

	private static Activity sActivity;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static void setBoolForKey(String key, boolean value) {
		sActivity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).apply();
	}
}
