/*
 * Stand-in for the Facebook SDK's Request (Facebook's servers cannot be had here): the "me"
 * request answers the account the session was opened for.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /**
     * Answers on the main thread; a null session answers a null user.
     */
    public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(session == null ? null : session.getUser(), new Response());
            }
        });
    }

}
