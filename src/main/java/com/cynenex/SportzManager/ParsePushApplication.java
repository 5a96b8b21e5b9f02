package com.cynenex.SportzManager;

import android.app.Application;

import com.parse.Parse;
import com.parse.PushService;

/**
 * Sets up Parse once per process before any activity uses it.
 */
public class ParsePushApplication extends Application {

    @Override
    public void onCreate() {
        // Initialize the Parse SDK.
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

        // Specify an Activity for handling push notifications
        PushService.subscribe(this, "global", LoginActivity.class);
    }

}
