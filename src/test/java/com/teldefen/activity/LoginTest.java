/*
 * Checks the login screen's three outcomes. A blank email is stopped before any request, a wrong
 * password keeps the user on the screen, and a right one stores the account in preferences and
 * opens ProfileInfo. A Facebook sign-in posts to the server and opens the hub, or only hides the
 * loader when the server is down. Each test launches Login fresh; the Facebook token set during a
 * test is cleared after it.
 */
package com.teldefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.teldefen.AppTestBase;
import com.teldefen.R;
import com.teldefen.navigation.NavigationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {
    @Test
    public void loginWithEmptyEmailShowsToastAndSendsNothing() throws Exception {
        Activity login = launch();
        assertTrue(login instanceof Login);
        login.findViewById(R.id.login).performClick();
        settle(300);
        assertEquals("Please enter Email", ShadowToast.getTextOfLatestToast());
        // An empty actions list shows the blank-email check ended the click before anything was
        // posted.
        assertTrue(actions.isEmpty());
    }

    @After
    public void signOut() {
        // AccessToken.signIn is static, so without this a later test would start with the Facebook
        // user still signed in.
        AccessToken.signOut();
    }

    @Test
    public void loginStoresTheUserAndOpensProfileInfoButAWrongPasswordStays() throws Exception {
        String id = createUser("ann@example.com", "secret");
        post("update_profile", "user_id", id, "username", "ann");
        // The setup posts are forgotten here, so the wait below can only be met by the screen's
        // own login request.
        actions.clear();
        Activity login = launch();
        logInWith(login, "ann@example.com", "wrong");
        waitFor(() -> actions.contains("login"));
        // Settling after the login action lets the failed answer reach the screen before asserting
        // that nothing was started.
        settle(300);
        assertNull(shadowOf(login).getNextStartedActivity());

        logInWith(login, "ann@example.com", "secret");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ProfileInfo.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // All four values come from the second, successful attempt; the name was set by the
        // update_profile post above.
        assertEquals(id, prefs().getString("USERIDKey", null));
        assertEquals("ann", prefs().getString("NAMEKey", null));
        assertEquals("ann@example.com", prefs().getString("EMAILKey", null));
        assertEquals("secret", prefs().getString("PASSWORDKey", null));
    }

    @Test
    public void facebookLoginSignsUpOnTheServerAndOpensTheHub() throws Exception {
        Activity login = launch();
        AccessToken.signIn("fb42", "Ann Lee", "ann@example.com");
        login.findViewById(R.id.fb).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Only the first word of the Facebook name is stored: "Ann Lee" becomes "Ann".
        assertEquals("Ann", prefs().getString("NAMEKey", null));
        assertEquals("ann@example.com", prefs().getString("EMAILKey", null));
        // The server answers the account the app created for this Facebook id.
        assertEquals(new JSONObject(post("fb_signup", "fb_id", "fb42")).getString("id"), prefs().getString("USERIDKey", null));
    }

    @Test
    public void theLoaderHidesWhenTheFacebookSignupCannotReachTheServer() throws Exception {
        // With the server stopped before launch, the Graph step still answers but the signup post
        // is refused.
        server.stop();
        Activity login = launch();
        AccessToken.signIn("fb42", "Ann Lee", "ann@example.com");
        login.findViewById(R.id.fb).performClick();
        settle(500); // the Graph answer, then the refused connection
        assertEquals(View.GONE, login.findViewById(R.id.avLoadingIndicatorView).getVisibility());
        // The refused signup must start nothing, leaving the user on Login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Public and static so other tests can drive the same form, as fcmTest does.
     */
    public static void logInWith(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }
}
