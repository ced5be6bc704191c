package com.evvolia.newomoknet;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvolia.libmygame.ShadowNewOmokActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the game as its engine and its player would. */
final class Game {
    /** Launches the game as Android does, with an engine that has been sent nothing yet. */
    static NewOmokActivity launch() {
        // SENT is static and outlives each activity, so it is cleared here to keep one launch's
        // messages apart from the last.
        ShadowNewOmokActivity.SENT.clear();
        return Robolectric.buildActivity(NewOmokActivity.class).setup().get();
    }

    /** A new install: no remembered account, no "cloud" preferences. */
    static NewOmokActivity freshInstall() {
        // Signing out forgets the remembered account, so the launch below does not sign in
        // silently.
        GoogleSignIn.getClient(null, null).signOut();
        RuntimeEnvironment.getApplication().getSharedPreferences("cloud", 0).edit().clear().commit();
        return launch();
    }

    /**
     * Runs everything posted to the main Looper, where the stubs deliver their callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the sign-in screen that the activity started last with the player's account. */
    static void answerSignIn(NewOmokActivity activity, String email) {
        // getNextStartedActivity removes the intent from the queue, so each sign-in screen is
        // answered once.
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
    }

    static void signIn(NewOmokActivity activity, String email) {
        NewOmokActivity.doMultiLogin();
        idle();
        answerSignIn(activity, email);
    }
}
