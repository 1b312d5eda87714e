package com.melriren.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.melriren.android.api.Api;
import com.melriren.stub.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * What the job tests share: the stand-in server from stubs/ with the app pointed at it, a wait
 * that lets the main looper run, and the system's part of starting services.
 */
public final class StandIn {
    public static final String EMAIL = "dr.lee@brightsmiles.example";
    public static final String PASSWORD = "smile-2026";

    private static StandInServer sServer;

    public static StandInServer server() throws Exception {
        if (sServer == null) {
            sServer = new StandInServer(0, Files.createTempDirectory("stand-in").toFile());
            sServer.pointAppHere();
        }
        return sServer;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in through the app's own Api, as LoginActivity does, so the session cookie is kept. */
    public static void logIn() throws Exception {
        server();
        Api.login(app(), EMAIL, PASSWORD).execute().body().updatePreferences(app());
    }

    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs each IntentService the app has started, and those they start, in order. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(type, intent).create().handleIntent();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
