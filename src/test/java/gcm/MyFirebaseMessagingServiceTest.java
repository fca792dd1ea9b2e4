/*
 * Exercises the push path without a server. Robolectric builds the messaging service and feeds it
 * a RemoteMessage made from a Bundle. The posted notification is then read from the shadow
 * notification manager, and its pending intent is fired. AppHost.next launches each recorded start
 * in turn until the outages screen appears; the same walk checks the splash screen's routing on
 * key_1.
 */
package gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import sv.com.delsur.ovm.InterrupcionesProgramadasActivity;
import sv.com.delsur.ovm.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push message's notification, and the splash screen opened from one with the extra key_1. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Before
    public void setUp() throws Exception {
        // No ServerRule here, so the database is cleared and the base URLs are pointed at a closed
        // port by hand.
        AppHost.clearDatabase();
        AppHost.noServer();
    }

    @Test
    public void messagePostsNotificationWhoseTapOpensOutages() throws Exception {
        // As FCM hands a notification message over (firebase-messaging 20.0.1 reads "e" = "1" as
        // "this message has a notification").
        Bundle message = new Bundle();
        message.putString("gcm.notification.e", "1");
        message.putString("gcm.notification.body", "Interrupción programada en su zona el sábado.");
        // onMessageReceived is called directly on the created service, as the messaging library
        // would call it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Interrupción programada en su zona el sábado.", shadowOf(notification).getContentText().toString());

        // Sending the content intent records an activity start; next then launches recorded starts
        // for up to two seconds until one is the outages screen.
        notification.contentIntent.send();
        AppHost.next(InterrupcionesProgramadasActivity.class, 2000);
    }

    @Test
    public void splashWithKey1OpensOutages() {
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("key_1", "1"));
        AppHost.next(InterrupcionesProgramadasActivity.class, 2000);
    }
}
