/*
 * Feeds a new token and a push message straight into the fcm service while Login is on screen. The
 * token must be stored under ah_firebase/regId and the global topic subscribed. The message must
 * raise a toast and one notification, which goes when Login is paused and resumed. A later login
 * through the screen must leave tok-1 as the account's rg_id.
 */
package com.teldefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.teldefen.activity.Login;
import com.teldefen.activity.LoginTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class fcmTest extends AppTestBase {
    @After
    public void forgetTopics() {
        ((Set<?>) ReflectionHelpers.getField(FirebaseMessaging.getInstance(), "topics")).clear();
    }

    @Test
    public void tokenAndMessageReachLoginAndTheTokenIsSentWithTheNextLogin() throws Exception {
        createUser("ann@example.com", "secret");
        // Login is set up before the service, so it is already resumed when the token and message
        // arrive.
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        fcm service = Robolectric.setupService(fcm.class);

        service.onNewToken("tok-1");
        settle(100);
        assertEquals("tok-1", RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).getString("regId", null));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("global"));

        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "hello")));
        settle(100);
        // The message text reaches the screen with a "Push notification: " prefix.
        assertEquals("Push notification: hello", ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Pausing and resuming Login is what clears the posted notification.
        controller.pause().resume();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The login goes through the screen, so the server sees whatever token the app sends with
        // it.
        LoginTest.logInWith(controller.get(), "ann@example.com", "secret");
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        // A login without rg_id leaves the stored one and answers it.
        assertEquals("tok-1", new JSONObject(post("login", "email", "ann@example.com", "password", "secret")).getString("rg_id"));
    }
}
