/*
 * Loads the native library "game" and, as a game activity, turns a camera capture or a picked
 * image into a file path that getState returns. onCreate stores the instance in s_act so the
 * static methods can post work to the UI thread, so they need onCreate to have run first.
 * cameraOpen12 starts a capture with request code 1. onActivityResult turns a code 1 thumbnail or
 * a code 2 content URI into the path held in myFullPath. The score and achievement methods only
 * write log lines, and the connection callbacks track two flags for failure handling.
 */
package com.norteno.abcdlearn;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.social.Google.GoogleSocial;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MainActivity extends BaseGameActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Set in onCreate; null before it, so any static method called earlier fails on dereference.
	 */
	private static MainActivity s_act;
	/**
	 * Written only by a successful onActivityResult, so it stays null until the first image
	 * arrives and keeps the previous path when a later result fails.
	 */
	public static String myFullPath;
	private static String TAG = "MainActivity";
	/**
	 * Shadows BuildConfig.DEBUG; while false, every verbose Log.v call in this class is skipped.
	 */
	private static boolean DEBUG = false;
	boolean mHardMode = false;
	private boolean mResolvingConnectionFailure = false;
	private boolean mAutoStartSignInFlow = true;

	public String getState() {
		return myFullPath;
	}

	/**
	 * Stores the boolean key "notify" as true through Cocos2dxHelper; nothing here reads it back.
	 */
	public void setNotification() {
		Cocos2dxHelper.setBoolForKey("notify", true);
	}

	private Point getDisplaySize(final Display d) {
		// Level 13 and above use Display.getSize; older levels reach getWidth and getHeight by
		// reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return getDisplaySizeGE13(d);
		}
		return getDisplaySizeLT13(d);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getDisplaySizeGE13(final Display d) {
		final Point size = new Point(0, 0);
		d.getSize(size);
		return size;
	}

	// Reflection fallback; negative points mark which lookup failed
	private Point getDisplaySizeLT13(final Display d) {
		try {
			// Display.getWidth and getHeight return int, which invoke boxes as Integer, hence the
			// casts and intValue calls.
			Method getWidth = Display.class.getMethod("getWidth");
			Method getHeight = Display.class.getMethod("getHeight");
			return new Point(((Integer) getWidth.invoke(d)).intValue(),
					((Integer) getHeight.invoke(d)).intValue());
		} catch (NoSuchMethodException e1) {
			return new Point(-1, -1);
		} catch (IllegalArgumentException e1) {
			return new Point(-2, -2);
		} catch (IllegalAccessException e1) {
			return new Point(-3, -3);
		} catch (InvocationTargetException e1) {
			return new Point(-4, -4);
		}
	}

	static {
		// Runs once at class initialisation, so the native library is loaded before onCreate.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// log
		if (DEBUG) {
			Log.v(TAG, "=== onCreate start ===");
		}

		super.onCreate(savedInstanceState);
		// static callbacks run on this instance
		s_act = this;
		GoogleSocial.init(this, "", "", "", false);

		if (DEBUG) {
			Log.v(TAG, "=== onCreate end ===");
		}
	}

	public static void cameraOpen12() {
		s_act.runOnUiThread(new Runnable() {
			public void run() {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// Request code 1 routes the camera result to the thumbnail branch of
				// onActivityResult.
				s_act.startActivityForResult(cameraIntent, 1);
			}

		});

	}

	@Override
	protected void onDestroy() {
		// log
		if (DEBUG) {
			Log.v(TAG, "=== onDestroy start ===");
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// log
		if (DEBUG) {
			Log.v(TAG, "=== onStart start ===");
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		// log

		if (DEBUG) {
			Log.v(TAG, "=== onResume start ===");
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// log
		if (DEBUG) {
			Log.v(TAG, "=== onPause start ===");
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// log
		if (DEBUG) {
			Log.v(TAG, "=== onStop start ===");
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (DEBUG) {
			Log.v(TAG, "=== .......................   onStopppppppppppp start ===");
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancel or a missing Intent shows the "not picked" toast whatever the request code was.
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (requestCode == 1) {

				try {
					// The capture intent here sets no output URI, so the result carries only a
					// small Bitmap under the "data" extra; if the extras are null, the catch shows
					// a toast.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");

					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
					// The name is the current millisecond time, e.g. 12345 gives "12345.png" in
					// the external storage root.
					File f = new File(Environment.getExternalStorageDirectory(),
							System.currentTimeMillis() + ".png");
					f.createNewFile();
					FileOutputStream fo = new FileOutputStream(f);
					try {
						fo.write(bytes.toByteArray());
					} finally {
						// Closes the stream even when write throws; the exception then reaches the
						// outer catch and myFullPath is left as it was.
						fo.close();
					}
					myFullPath = f.getAbsolutePath();

				} catch (Exception e) {
					Toast.makeText(this, "Something went wrong",
							Toast.LENGTH_LONG).show();
				}

			} else if (requestCode == 2) {

				try {

					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// Asks the content resolver for the MediaStore DATA column, which holds a file
					// path for the picked URI.
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					String imgDecodableString;
					try {
						// On a null cursor or an empty result, the calls below throw and the catch
						// shows the toast instead of storing a path.
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						imgDecodableString = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}
					myFullPath = imgDecodableString;
				} catch (Exception e) {
					Toast.makeText(this, "Something went wrong",
							Toast.LENGTH_LONG).show();
				}

			}
		} else {
			Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG)
					.show();
		}

	}

	public static void gameServicesSignIn() {
		s_act.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// beginUserInitiatedSignIn comes from BaseGameActivity; any exception it
					// throws is only logged.
					s_act.beginUserInitiatedSignIn();
				} catch (Exception e) {
					Log.e(TAG, "exception eee");
				}
			}
		});
	}

	public static void updateTopScoreLeaderboard(int score) {
		try {

			// Only logs, with the text and score as the tag and TAG as the message; for score 42
			// the tag is "updateTopScoreLeaderboard42".
			Log.e("updateTopScoreLeaderboard" + score, TAG);
		} catch (Exception e) {

			Log.e(TAG, "exception");
		}
	}

	public static void updateTopScoreLeaderboard(String leaderId, int score) {
		if (DEBUG) {
			Log.v(TAG, String.format("updating Leaderboard (%d)", score));

		}
		try {

			// Same logging as the one-argument form; nothing is sent anywhere.
			Log.e("updateTopScoreLeaderboard" + score, TAG);
		} catch (Exception e) {

			Log.e(TAG, "exception eee");
		}
		if (DEBUG) {
			Log.v(TAG, "updating Leaderboard End");
		}
	}

	public static void updateAchievement(String id, int percentage) {

		try {

			// Logs only, e.g. percentage 50 gives the tag "updateAchievement50".
			Log.e("updateAchievement" + percentage, TAG);
		} catch (Exception e) {

			Log.e(TAG, "exception eee");
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d(TAG, "onConnected(): connected to Google APIs");
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d(TAG, "onConnectionSuspended(): attempting to connect");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(TAG, "onConnectionFailed(): attempting to resolve");
		// Once the first failure has set this flag, later failures return here, since no shown
		// code clears it.
		if (mResolvingConnectionFailure) {
			Log.d(TAG, "onConnectionFailed(): already resolving");
			return;
		}
		// Only the first failure while auto-start is on flips both flags; after that, this branch
		// is skipped.
		if (mAutoStartSignInFlow) {
			mAutoStartSignInFlow = false;
			mResolvingConnectionFailure = true;
		}
	}

	@Override
	public void onSignInFailed() {
		if (DEBUG) {
			Log.v(TAG, "=== onSignInFailed ===");
		}

	}

	@Override
	public void onSignInSucceeded() {
		if (DEBUG) {
			Log.v(TAG, "=== onSignInSucceeded ===");
		}
	}

}
