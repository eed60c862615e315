/*
 * Makes one synchronous sign-in attempt through GoogleSocial.signIn and calls exactly one of the
 * two abstract callbacks, so subclasses only define the reactions.
 */
package com.norteno.abcdlearn;

import org.cocos2dx.lib.Cocos2dxActivity;

import com.social.Google.GoogleSocial;

/**
 * Signs the player in to the game services and reports the outcome to the subclass.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity {

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public void beginUserInitiatedSignIn() {
		if (GoogleSocial.signIn()) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}
}
