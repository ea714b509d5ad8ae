// Stand-in for the Facebook SDK's LoginButton: a click logs in at once (success with the
// signed-in account's token, else a cancel), then runs any listener the app set.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    // Every click (touch or performClick) comes here, so the app's setOnClickListener keeps the login.
    @Override
    public boolean performClick() {
        // Answers at once, before click listeners run, where the SDK opens a login dialog and asks
        // for permissions.
        if (callback != null) {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token != null) {
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
        }
        return super.performClick();
    }
}
