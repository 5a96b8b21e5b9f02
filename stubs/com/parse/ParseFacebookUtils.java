/*
 * Stand-in for the Parse SDK's ParseFacebookUtils (Facebook sign-in cannot be had here): logIn
 * opens a session for the account a test signed in on com.facebook.Session, or answers
 * "cancelled" when there is none.
 */
package com.parse;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.Session;

import java.util.Collection;

public class ParseFacebookUtils {

    private static Session session;

    /**
     * Answers on the main thread: done(user, null) with the signed-in account, else done(null, null).
     * The permissions are not asked of anyone.
     */
    public static void logIn(Collection<String> permissions, Activity activity, final LogInCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session = Session.open();
                callback.done(session == null ? null : new ParseUser(), null);
            }
        });
    }

    /**
     * The session of the last login, or null when it was cancelled or none was made.
     */
    public static Session getSession() {
        return session;
    }

    /**
     * Nothing to finish: the stand-in opens no Facebook screen, so no activity result is its own.
     */
    public static void finishAuthentication(int requestCode, int resultCode, Intent data) {
    }

}
