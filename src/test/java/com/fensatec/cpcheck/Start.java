/*
 * Runs the app outside a device. main starts an ApiServer on a free port, passes that server's URL
 * and an optional code through system properties, and runs App with JUnitCore so that
 * RobolectricTestRunner supplies the Android classes. App reads those properties, so they must be
 * set before the run starts. idleUntil and awaitAlert are shared with the tests: they pump the
 * main looper until an asynchronous answer has arrived. The process exits with status 0 when the
 * run passed and 1 when it failed.
 */
package com.fensatec.cpcheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The README's start command, not a test: starts the stand-in API server, points the app at it,
 * starts the app's launcher activity in Robolectric, the Android host here, and prints what it
 * shows. Given a code, it hands that code to the scanner's result handler as a scanned QR code and
 * prints the dialog that answers.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the system choose a free port, so this run never clashes with a server
        // already running on the app's usual port.
        ApiServer api = new ApiServer(0, ApiServer.CODES);
        System.setProperty("cpcheck.baseurl", api.baseUrl());
        // With no argument the property is the empty string, which App treats as nothing to scan.
        System.setProperty("cpcheck.code", args.length > 0 ? args[0] : "");
        System.out.println("Stand-in API server at " + api.baseUrl());
        org.junit.runner.Result result = new JUnitCore().run(App.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        api.stop();
        // The exit status tells the shell whether the run succeeded.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {

        @Test
        public void run() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println(launcher.getSimpleName() + " is running and shows:");
            // android.R.id.content is the frame that holds the activity's own layout, so the
            // window decor above it is not printed.
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
            String code = System.getProperty("cpcheck.code");
            if (!code.isEmpty()) {
                System.out.println("Scanned QR code " + code + "; the answer:");
                ((ZXingScannerView.ResultHandler) activity).handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
                // With null as the earlier dialog, any showing AlertDialog counts. The parent of
                // headText is printed so that the heading and the message appear together.
                print((View) awaitAlert(null).findViewById(R.id.headText).getParent(), "  ");
            }
        }
    }

    /** Runs the main looper until done says so, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round checks done, then runs the queued main-looper tasks, then sleeps 10 ms.
        // Answers from network threads are posted to the main looper, so they run only during
        // idle(). Ten seconds allows roughly a thousand rounds.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("nothing arrived on the main looper in ten seconds");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for an alert dialog other than before to show, and returns it. */
    static Dialog awaitAlert(final Dialog before) throws InterruptedException {
        // All three conditions are needed: the dialog must differ from before, must be an
        // AlertDialog (the progress HUD is a plain Dialog), and must be showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Views without an id are printed with their class name only.
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        // Children are printed depth first, indented two more spaces per level.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
