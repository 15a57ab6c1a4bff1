/*
 * Launches the app's home screen without a device and prints what it shows. main runs the single
 * start test through JUnit, prints each failure's trace to standard error, and exits with 0 only
 * when the test passed. The test starts the content server before anything else and stops it in a
 * finally block, so a failing step never leaves it running. printTiles then walks the launched
 * screen's view tree.
 */
package com.galratia.mapcoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import example.coc.ContentServer;

/**
 * The start (README): runs the app on Robolectric, doing a device's part and no more. It starts
 * the content server stand-in, sets up Picasso's provider, resolves the launcher activity from
 * the manifest, starts it and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Running the class through JUnitCore lets the RunWith runner set up Robolectric before
        // the test runs.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            Robolectric.setupContentProvider(PicassoProvider.class);
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
            // The resolved class name is set on the intent so the built activity receives the
            // launcher intent itself.
            launcher.setClassName(context, info.activityInfo.name);
            // setup takes the activity through create, start and resume before its views are read.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                    .setup().get();

            System.out.println("Launcher: " + info.activityInfo.name);
            System.out.println("Title: "
                    + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
            // android.R.id.content is the root of the activity's own layout, so the window's decor
            // views are not walked.
            printTiles(activity.findViewById(android.R.id.content));
        } finally {
            server.stop();
        }
    }

    private static void printTiles(View view) {
        // A Button is printed and not descended into. Any other ViewGroup is walked child by
        // child, depth first, so tiles print in tree order. Other views are skipped.
        if (view instanceof Button) {
            System.out.println("Tile: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTiles(group.getChildAt(i));
            }
        }
    }
}
