/*
 * Holds process-wide static state shared by the screens: the current context and application, the
 * screen size, a cache, and helpers that post progress-dialog show and hide work to MainActivity's
 * handler.
 */
package com.ks.file.view;

import android.content.Context;

import java.util.HashMap;

public class AppContext {

    public static Context context;

    public static KSFileView application;

    /**
     * These defaults hold until MainActivity.updateScreenSize copies in the real display metrics.
     */
    public static int screenHeight = 480;

    public static int screenWidth = 600;

    public static String savedPath = "";

    /**
     * The app language code; empty until LogoActivity reads R.string.language.
     */
    public static String language = "";

    public static HashMap cache = new HashMap();

    public static void showProgress() {
        MainActivity.handler.post(new ShowProgressRunnable());
    }

    public static void hideProgress() {
        MainActivity.handler.post(new DismissProgressRunnable());
    }
}
