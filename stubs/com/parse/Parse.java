/*
 * Stand-in for the Parse SDK's Parse class (the push service cannot be had here): initialize only
 * remembers the application context, which PushService uses to post its notifications.
 */
package com.parse;

import android.content.Context;

public class Parse {

    static Context context;

    /**
     * The application id and client key are not used: there is no Parse server behind this.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
        Parse.context = context.getApplicationContext();
    }

}
