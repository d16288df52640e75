package com.ks.file.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Map;

import com.ks.file.view.activity.LogoActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host's part: starts LogoActivity as the launcher would, lets its background jobs
 * finish, and opens the MainActivity it asks for.
 */
public final class Launch {

    private Launch() {
    }

    public static MainActivity start() {
        ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            settle();
            next = shadowOf(logo.get()).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /**
     * Runs the main looper until the app's worker threads and posted work are done.
     */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = workersRunning() ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean workersRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith("com.ks.file.view.")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
