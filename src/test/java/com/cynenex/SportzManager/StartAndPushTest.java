/*
 * Checks the two routes into LoginActivity: the launcher intent resolved from the manifest, and
 * the content intent of the notification posted for a push on the "global" channel. The first test
 * also checks that the application object is a ParsePushApplication.
 */
package com.cynenex.SportzManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.parse.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Start and push: the application from the manifest sets up the push channel, and
 * LoginActivity is both the launcher and the screen a push opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndPushTest extends AppTestSupport {

    @Test
    public void launcherOpensLoginScreen() {
        assertTrue(app instanceof ParsePushApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // Started with the launcher intent, the login screen must show both the login and facebook
        // buttons.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_facebook).getVisibility());
    }

    @Test
    public void pushOnGlobalChannelOpensLoginScreen() {
        // Delivering a push must post exactly one notification, whose text is the push message.
        PushService.deliver("global", "Novos jogos disponíveis");

        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Novos jogos disponíveis", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent opens LoginActivity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }
}
