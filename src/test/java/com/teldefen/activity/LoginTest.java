package com.teldefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.teldefen.AppTestBase;
import com.teldefen.R;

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
        assertTrue(actions.isEmpty());
    }
}
