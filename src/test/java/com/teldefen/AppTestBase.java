package com.teldefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.teldefen.other.AppsContants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import fi.iki.elonen.NanoHTTPD;
import processphp.ProcessServer;

/** Starts the stand-in server for each test, points the app at it and records the actions it is sent. */
public abstract class AppTestBase {
    protected final List<String> actions = new CopyOnWriteArrayList<>();
    protected ProcessServer server;

    @Before
    public void startServer() throws Exception {
        server = new ProcessServer() {
            @Override
            public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
                String action = session.getParms().get("action");
                if (action != null) {
                    actions.add(action);
                }
                return super.serve(session);
            }
        };
        server.start();
        System.setProperty("androidnetworking.base_url", "http://127.0.0.1:" + server.getListeningPort());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("androidnetworking.base_url");
    }

    /** Starts the manifest's launcher activity, as a phone's launcher would. */
    protected static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Runs the main looper for the given time, so that a request that was sent would be answered. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppsContants.MyPREFERENCES, Context.MODE_PRIVATE);
    }
}
