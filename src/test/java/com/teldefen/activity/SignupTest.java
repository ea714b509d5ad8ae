/*
 * Starts Signup from the login screen and tries the form three times. A blank email gives one
 * toast and mismatched passwords give another, and neither sends a request. Only a valid entry
 * creates the account and starts Login. The account is then proven by a direct login post.
 */
package com.teldefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.teldefen.AppTestBase;
import com.teldefen.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupTest extends AppTestBase {
    @Test
    public void signupCreatesTheAccountAndOpensLoginOnlyWhenTheFieldsPass() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.signup).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Signup.class.getName(), next.getComponent().getClassName());
        Signup signup = Robolectric.buildActivity(Signup.class, next).setup().get();

        register(signup, "", "secret", "secret");
        // The toast is read at once because the check fails before any request could run.
        assertEquals("Please enter Email", ShadowToast.getTextOfLatestToast());
        register(signup, "ann@example.com", "secret", "other");
        // Compared character for character, including the double space in the app's message.
        assertEquals("Password and Confirm Password  Does not match", ShadowToast.getTextOfLatestToast());
        settle(300);
        // After settling, an empty actions list shows neither rejected try reached the server.
        assertTrue(actions.isEmpty());

        register(signup, "ann@example.com", "secret", "secret");
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        // A login answer carrying an id proves the valid signup created the account with this
        // password.
        assertTrue(new JSONObject(post("login", "email", "ann@example.com", "password", "secret")).has("id"));
    }

    /**
     * The repeat value goes into edt_repassword, so passing a different one exercises the mismatch
     * check.
     */
    private static void register(Activity signup, String email, String password, String repeat) {
        ((EditText) signup.findViewById(R.id.edt_email)).setText(email);
        ((EditText) signup.findViewById(R.id.edt_password)).setText(password);
        ((EditText) signup.findViewById(R.id.edt_repassword)).setText(repeat);
        signup.findViewById(R.id.register).performClick();
    }
}
