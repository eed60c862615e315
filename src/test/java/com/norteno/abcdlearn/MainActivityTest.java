/*
 * Robolectric tests drive a fully set-up MainActivity through its lifecycle, preferences,
 * game-service callbacks, camera and gallery results. They check the outcome through captured log
 * entries, the shared preferences file, toasts, started intents and the path returned by getState.
 * setUp clears the static myFullPath before building each activity, so a path saved by one test
 * cannot leak into the next. tearDown turns the static DEBUG flag back off for tests that set it
 * by reflection. Media stands in as a content provider, so a picked gallery URI resolves to a file
 * path.
 */
package com.norteno.abcdlearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.gms.common.ConnectionResult;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		MainActivity.myFullPath = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Drops log entries written while the activity was being created, so logged only sees what
		// the test itself triggers.
		ShadowLog.clear();
	}

	@After
	public void tearDown() throws Exception {
		setDebug(false);
	}

	/**
	 * Passing null as the target works because DEBUG is read as a static field; setAccessible
	 * permits the write even if the field is not public.
	 */
	private static void setDebug(boolean on) throws Exception {
		Field debug = MainActivity.class.getDeclaredField("DEBUG");
		debug.setAccessible(true);
		debug.setBoolean(null, on);
	}

	/**
	 * Matches a substring in either the tag or the message of any captured entry, so logged("11")
	 * is true for any entry containing 11 anywhere.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.contains(text) || item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startsResumesAndFinishesOnBack() {
		assertEquals(Stage.RESUMED,
				ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(Stage.DESTROYED,
				ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
	}

	@Test
	public void setNotificationStoresNotify() {
		activity.setNotification();
		assertTrue(activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
				.getBoolean("notify", false));
	}

	@Test
	public void gameServicesSignInReportsFailure() throws Exception {
		// The stub's signIn always returns false, so the failure callback is expected; idling the
		// main looper runs any work posted there before the logs are searched.
		setDebug(true);
		MainActivity.gameServicesSignIn();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("=== onSignInFailed ==="));
		assertFalse(logged("exception eee"));
	}

	@Test
	public void scoresAndAchievementsAreLogged() {
		MainActivity.updateTopScoreLeaderboard(11);
		MainActivity.updateTopScoreLeaderboard("board", 22);
		MainActivity.updateAchievement("first", 33);
		assertTrue(logged("11"));
		assertTrue(logged("22"));
		assertTrue(logged("33"));
	}

	@Test
	public void secondConnectionFailureIsAlreadyResolving() {
		// A connect and suspend cycle runs first; the first failure must start resolving, and the
		// second, arriving while resolution is still marked in progress, must be reported as
		// already resolving.
		activity.onConnected(null);
		activity.onConnectionSuspended(1);
		ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
		activity.onConnectionFailed(result);
		assertTrue(logged("attempting to resolve"));
		assertFalse(logged("already resolving"));
		activity.onConnectionFailed(result);
		assertTrue(logged("already resolving"));
	}

	@Test
	public void cameraPhotoIsSavedAsPng() throws Exception {
		MainActivity.cameraOpen12();
		// The camera intent is expected only after posted work on the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent photo = new Intent().putExtra("data",
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// Returns a 4x4 bitmap in the data extra, the way a camera hands back a thumbnail.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, photo);
		File saved = new File(activity.getState());
		assertTrue(saved.isFile());
		byte[] signature = new byte[4];
		try (FileInputStream in = new FileInputStream(saved)) {
			in.read(signature);
		}
		// A PNG file begins with one non-ASCII byte followed by the letters PNG, so bytes 1 to 3
		// are compared.
		assertEquals("PNG", new String(signature, 1, 3, "US-ASCII"));
	}

	/** The phone's media store, answering the DATA column of a picked image. */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { "/sdcard/picked" + uri.getLastPathSegment() + ".png" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void galleryPickGivesItsPath() {
		// Registers Media under the authority media, the same authority the content URI below
		// uses.
		Robolectric.buildContentProvider(Media.class).create("media");
		activity.onActivityResult(2, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("/sdcard/picked7.png", activity.getState());
	}

	@Test
	public void cancelledOrEmptyResultsShowToasts() {
		// A cancelled result with no intent must only show a toast.
		activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
		// A known path set beforehand proves that an OK result without data leaves myFullPath
		// unchanged.
		MainActivity.myFullPath = "/sdcard/before.png";
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
		assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
		assertEquals("/sdcard/before.png", activity.getState());
	}
}
