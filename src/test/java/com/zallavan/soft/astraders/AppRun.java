package com.zallavan.soft.astraders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the device and a user's hand do in the tests: start the app, wait, tap, type, open the menu. */
final class AppRun {

    /** Starts the launcher activity as a device does and waits until it shows its form or leaves. */
    static Login start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        waitFor(() -> login.isFinishing() || login.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
        return login;
    }

    /** Logs in through Login and opens the Dashboard that it starts. */
    static Dashboard login(String user, String password) {
        Login login = start();
        type(login, R.id.et_user, user);
        type(login, R.id.et_password, password);
        tap(login.findViewById(R.id.btn_login));
        return next(login, Dashboard.class);
    }

    /** Opens the activity that {@code from} started last, checking that it is of that class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Chooses an entry of Dashboard's options menu and returns the screen it opened. */
    static Fragment menu(Dashboard dashboard, int itemId) {
        MenuBuilder menu = new MenuBuilder(dashboard);
        dashboard.onCreateOptionsMenu(menu);
        dashboard.onOptionsItemSelected(menu.findItem(itemId));
        return shown(dashboard);
    }

    /** The screen now in Dashboard's container. */
    static Fragment shown(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.conatiner);
    }

    /** A finger's touch down and up on the view, as a real tap. */
    static void tap(View view) {
        idle();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of those views, in that order, space-separated. */
    static String texts(View view, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(s.length() == 0 ? "" : " ").append(text(view, id));
        return s.toString();
    }

    static String message(Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Runs what is due on the main thread, and a little more, as time passes on a device. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the web service's access log has kept of this test's requests: method and target, a line each. */
    static String requestLines() {
        try {
            return new String(Files.readAllBytes(Paths.get(System.getProperty("webservice.log"))), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    private AppRun() {
    }
}
