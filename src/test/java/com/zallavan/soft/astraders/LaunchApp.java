/*
 * Starts whatever activity the manifest declares as launcher, resolved through the package
 * manager's launch intent. It idles the main looper until the login button shows or ten seconds
 * pass. It then prints the visible text of the window's view tree and renders the decor view into
 * a PNG under target/. Native graphics mode is set so that drawing produces real pixels.
 */
package com.zallavan.soft.astraders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start: opens the launcher activity as a device does, prints what its screen shows and saves a picture of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // Every MediaPlayer the screen opens then reports a 200 ms duration and prepares with no
        // delay, so no real media file is needed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the declared launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View login = activity.findViewById(R.id.btn_login);
        // The loop idles every 50 ms until btn_login is VISIBLE or 10000 ms pass; on timeout it
        // does not fail and records whatever is shown.
        for (long end = System.currentTimeMillis() + 10000; login.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " shows:");
        print(root);
        // The bitmap takes the decor view's laid-out size; a width or height of zero makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/" + launcher.getSimpleName() + "-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture of the screen: " + png.getAbsolutePath());
    }

    /**
     * Walks depth-first and drops any view that is not VISIBLE together with its whole subtree. A
     * TextInputLayout prints as [hint] text and returns, so its inner EditText is not printed a
     * second time. A plain EditText prints the same way, and any other TextView prints only when
     * its text is non-empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextInputLayout) {
            TextInputLayout field = (TextInputLayout) view;
            System.out.println("[" + field.getHint() + "] " + field.getEditText().getText());
            return;
        }
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
