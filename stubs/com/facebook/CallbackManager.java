// Stand-in for the Facebook SDK's CallbackManager. Logins answer at once in this stand-in,
// so there is no activity result to pass on.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, where the SDK's manager forwards results to registered callbacks.
        return false;
    }
}
