/*
 * Base for the tests that talk to the ApiServer: a server is started before each test and stopped
 * after it, and static helpers type, click, log in and wait. Waiting idles the main looper in a
 * loop, so work posted to the main thread, such as a request's result, runs between checks.
 */
package com.evtalia.android.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import apiserver.ApiServer;
import com.evtalia.android.wifi.activity.LoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Runs each test against a fresh API stand-in on the port that ApiUrls names. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(ApiServer.PORT);
    }

    @After
    public void stopServer() {
        // A test may stop the server itself and set the field to null.
        if (server != null) server.stop();
    }

    /**
     * Checks the condition first, then every 5 ms sleeps and idles the main looper so queued
     * callbacks run, and fails once 10 seconds have passed.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the posted request is answered: HttpRequest then closes its progress dialog. */
    protected static void awaitAnswer() throws InterruptedException {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
        });
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Logs in through the login screen rather than writing a token, so the stored token is one the
     * ApiServer issued.
     */
    protected static LoginActivity logIn(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_phone, phone);
        type(login, R.id.input_pwd, password);
        click(login, R.id.btn_login);
        awaitAnswer();
        return login;
    }
}
