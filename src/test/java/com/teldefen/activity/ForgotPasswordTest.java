/*
 * Walks the password-reset path that starts on the login screen. A click on the forgot link must
 * start ForgotPassword, built here from that same intent. An email the server does not know must
 * leave the screen in place, and the known one must start Login.
 */
package com.teldefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.teldefen.AppTestBase;
import com.teldefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AppTestBase {
    @Test
    public void aKnownEmailOpensLoginAndAnUnknownOneStays() throws Exception {
        createUser("ann@example.com", "secret");
        Activity login = launch();
        login.findViewById(R.id.forgot).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), next.getComponent().getClassName());
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, next).setup().get();

        submit(forgot, "nobody@example.com");
        // Waiting for the forgot_password action and then settling lets the rejected answer come
        // back before the null check, so the check cannot pass just because no reply has arrived
        // yet.
        waitFor(() -> actions.contains("forgot_password"));
        settle(300);
        assertNull(shadowOf(forgot).getNextStartedActivity());

        submit(forgot, "ann@example.com");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still read it.
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    private static void submit(Activity forgot, String email) {
        ((EditText) forgot.findViewById(R.id.edt_email)).setText(email);
        forgot.findViewById(R.id.btnsubmit).performClick();
    }
}
