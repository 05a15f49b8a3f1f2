/*
 * Drives the app through Robolectric one activity at a time. Each launched activity is set up and
 * saved as an image, and its consent button is clicked when present. Whatever activity it starts
 * becomes the next one to run, until none is started. A setup that fails is reported with a few
 * relevant stack frames, and its screen is still drawn. If the user had not agreed by then, the
 * run restarts from the launcher as an agreed user. The start.agreed system property makes the run
 * begin as an agreed user, and screens counts the saved images so their file names follow the
 * order of the visits.
 */
package com.game.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import sdk.privacy.AgreementManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The start command (README): runs the app in Robolectric as Android would. It starts the manifest's
 * MAIN/LAUNCHER activity, follows each activity that one starts (agreeing on the consent screen), saves a PNG
 * of each screen under target/start/ and prints what the game received through UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The consent screen's agree button is looked up by this id; on screens without it,
     * findViewById returns null.
     */
    private static final int AGREE_BUTTON = 2131297085;
    private final File out = new File("target/start");
    private int screens;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a system property, so passing -Dstart.agreed=true starts the
        // run as a returning user.
        if (Boolean.getBoolean("start.agreed")) {
            System.out.println("[start] as a user who agreed before");
            AgreementManager.getInstance(app).agree();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first match is taken. A manifest with no launcher activity makes get(0) throw here.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Naming the class explicitly turns the query intent into one that can build that
        // activity.
        launcher.setClassName(app, launchers.get(0).activityInfo.name);
        Intent next = launcher;
        // Old images are deleted first so the numbered files come only from this run. listFiles
        // returns null while the directory does not exist yet.
        File[] old = out.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        out.mkdirs();
        while (next != null) {
            System.out.println("[start] start " + next.getComponent().getClassName());
            // Throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
            try {
                controller.setup();
            } catch (RuntimeException e) {
                System.out.println("[start] " + type.getName() + " stopped: " + e);
                int shown = 0;
                for (StackTraceElement at : e.getStackTrace()) {
                    // Prints at most three frames, and only those in Android or in the activity
                    // itself, to show where the start stopped without the full trace.
                    if (shown < 3 && (at.getClassName().startsWith("android.") || at.getClassName().equals(type.getName()))) {
                        System.out.println("[start]   at " + at);
                        shown++;
                    }
                }
                // The failed window was never laid out. Without this step it would have zero size,
                // and save would draw it at 1 by 1.
                layOut(controller.get().getWindow().getDecorView());
                save(controller.get());
                // If the user has already agreed, restarting cannot change the outcome, so the run
                // ends here instead of looping forever.
                if (AgreementManager.getInstance(app).isAgreed()) {
                    break;
                }
                // the user can't agree on a screen that stopped: start again as a user who agreed before
                System.out.println("[start] start again as a user who agreed before");
                AgreementManager.getInstance(app).agree();
                next = launcher;
                continue;
            }
            // Runs the tasks the activity posted while starting, so the image and the
            // started-activity queue reflect them.
            ShadowLooper.idleMainLooper();
            Activity activity = controller.get();
            save(activity);
            View agree = activity.findViewById(AGREE_BUTTON);
            if (agree != null) {
                System.out.println("[start] agree on the consent screen");
                agree.performClick();
                // A click may start the next activity; idling lets that happen before the queue is
                // read.
                ShadowLooper.idleMainLooper();
            }
            // Null when nothing was started, which ends the loop.
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("[start] UnitySendMessage received " + UnityPlayer.messages.size() + " message(s)");
        for (String[] m : UnityPlayer.messages) {
            // Each record holds the object, method and argument of a UnitySendMessage call,
            // printed as object.method(argument).
            System.out.println("[start]   " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
    }

    /** A screen whose start stopped is not shown: lay its window out at the screen's size to draw it. */
    private static void layOut(View view) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // The width is exactly the screen's. The height is at most the screen's, so the drawn view
        // may be shorter than the screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private void save(Activity activity) throws IOException {
        View view = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1 by 1, since createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The counter prefix keeps files in visiting order; for example, the third screen, from
        // GameActivity, is saved as 3-GameActivity.png.
        File file = new File(out, (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] screen " + file);
    }
}
