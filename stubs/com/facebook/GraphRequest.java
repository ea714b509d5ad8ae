// Stand-in for the Facebook SDK's GraphRequest: only the "me" request, answered from the signed-in account.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers later on the main thread; the JSON is null when the token is. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = me();
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    // The account's id, name and email: those named in "fields", or all three without it.
    private JSONObject me() {
        if (token == null) {
            return null;
        }
        String fields = parameters != null ? parameters.getString("fields") : null;
        List<String> asked = fields != null ? Arrays.asList(fields.split("\\s*,\\s*")) : null;
        // Without fields all three come back, unlike the Graph API, whose me request then gives
        // only id and name.
        String[][] known = {{"id", token.id}, {"name", token.name}, {"email", token.email}};
        JSONObject me = new JSONObject();
        try {
            for (String[] field : known) {
                if (asked == null || asked.contains(field[0])) {
                    me.put(field[0], field[1]);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
