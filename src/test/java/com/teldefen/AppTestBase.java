/*
 * Gives every Robolectric test a fresh ProcessServer on a local port, plus helpers to drive it.
 * startServer wraps serve so that, once the server has answered, each request's action is appended
 * to actions and its fields are saved in sent. stopServer shuts the server down and clears the
 * base-url property. The helpers fall into server set-up (post, createUser), device state (logIn,
 * prefs, launch) and time control (waitFor, settle). Tests run the main looper while the requests
 * are answered on other threads.
 */
package com.teldefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.teldefen.other.AppsContants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import fi.iki.elonen.NanoHTTPD;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import processphp.ProcessServer;

/** Starts the stand-in server for each test, points the app at it and records what it is sent. */
public abstract class AppTestBase {
    /**
     * Concurrent collections, because the server records from its own request threads while the
     * test reads on the main thread.
     */
    protected final List<String> actions = new CopyOnWriteArrayList<>();
    /** The fields of the latest request of each action. */
    protected final Map<String, Map<String, String>> sent = new ConcurrentHashMap<>();
    protected ProcessServer server;

    @Before
    public void startServer() throws Exception {
        // Recording happens after super.serve, so an entry in sent means the answer was already
        // built.
        server = new ProcessServer() {
            @Override
            public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
                NanoHTTPD.Response response = super.serve(session);
                String action = session.getParms().get("action");
                if (action != null) {
                    // A copy is stored and replaces the earlier request with the same action. A
                    // request without an action is answered but not recorded.
                    sent.put(action, new HashMap<>(session.getParms()));
                    actions.add(action);
                }
                return response;
            }
        };
        server.start();
        // Set after start, because getListeningPort only gives the real port once the server is
        // listening.
        System.setProperty("androidnetworking.base_url", "http://127.0.0.1:" + server.getListeningPort());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("androidnetworking.base_url");
    }

    /** Posts a form straight to the stand-in server, as test set-up, and answers its body. */
    protected String post(String action, String... namesAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments come as name, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + server.getListeningPort() + "/asian_dating/process.php?action=" + action)
                .post(form.build()).build();
        // try-with-resources closes the response once its body has been read into a string.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Signs a user up and logs them in on the server; answers the user's id. */
    protected String createUser(String email, String password) throws Exception {
        post("signup", "email", email, "password", password);
        // The login answer must be a JSON object with an id field, or a JSONException ends the
        // test. rg_id is sent empty.
        return new JSONObject(post("login", "email", email, "password", password, "rg_id", "")).getString("id");
    }

    /** Stores the user in the preferences as Login does after a successful login. */
    protected static void logIn(String id, String name, String email, String password) {
        // commit writes before it returns, so an activity built next reads these values.
        prefs().edit().putString("USERIDKey", id).putString("NAMEKey", name)
                .putString("EMAILKey", email).putString("PASSWORDKey", password).commit();
    }

    /** Starts the manifest's launcher activity, as a phone's launcher would. */
    protected static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name, so the test follows whichever activity the manifest marks
        // as launcher.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the screen is laid out when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(10);
        }
        // Checks once more after the loop, so a condition that turns true right at the deadline
        // still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Runs the main looper for the given time, so that a request that was sent would be answered. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so the looper is idled at least once even for zero millis. Each round sleeps
        // 10 ms for other threads, so settle(10) usually runs a single round.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppsContants.MyPREFERENCES, Context.MODE_PRIVATE);
    }
}
