/*
 * Robolectric tests that start SimpleScannerActivity, click its drawer entries, and check which
 * screen each entry starts and what that screen shows. They also cover the no-network dialog and
 * the torch toggle. open() clicks an entry, takes the intent the scanner sent, and builds the
 * target activity from that intent, so each second screen runs with exactly what the scanner
 * passed. The scanner field is rebuilt before every test, so no screen state carries from one test
 * to the next.
 */
package com.fensatec.cpcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndTorchTest {

    private SimpleScannerActivity scanner;

    @Before
    public void setUp() {
        // A camera 0 is registered before the activity is built, so the scanner view has a camera
        // to open while setup() runs.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // the device's back camera
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are in place before any test clicks.
        scanner = Robolectric.buildActivity(SimpleScannerActivity.class).setup().get();
    }

    @Test
    public void aboutUsShowsTheAboutPageAndUpReturns() {
        // R.id.dashboard is the drawer entry that starts the app's WebView activity.
        Activity page = open(R.id.dashboard, WebView.class);
        assertEquals("About Us", title(page));
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview));
        assertEquals("https://www.vendor.example/about/", web.getLastLoadedUrl());
        // The page must use the app's own chrome client rather than a default one.
        assertTrue(web.getWebChromeClient() instanceof WebView.WebChromeClientCustomPoster);

        // Pressing home must finish the page, which returns the user to the scanner.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void contactUsShowsTheSupportPageAndFollowsLinksInside() {
        Activity page = open(R.id.my_order, WebView.class);
        assertEquals("Contact Us", title(page));
        android.webkit.WebView view = (android.webkit.WebView) page.findViewById(R.id.webview);
        assertEquals("https://www.vendor.example/support/", shadowOf(view).getLastLoadedUrl());

        WebViewClient client = shadowOf(view).getWebViewClient();
        View progress = page.findViewById(R.id.progressBar1);
        // A true result means the client loaded the link itself, in the same view, and showed the
        // progress bar while doing so.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.vendor.example/support/faq/"));
        assertEquals("https://www.vendor.example/support/faq/", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Finishing the page load hides the progress bar again.
        client.onPageFinished(view, "https://www.vendor.example/support/faq/");
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void helpShowsItsTextEvenWithoutNetwork() {
        // With the network turned off, Help must still open, so that entry is not gated on
        // connectivity.
        shadowOf((ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        Activity help = open(R.id.device, CommonActivity.class);
        assertEquals("Help", title(help));
        // The help text is taken from the second child of the toolbar's parent; a change to the
        // layout order breaks this lookup.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(R.id.toolbar).getParent()).getChildAt(1);
        assertEquals(help.getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutNetworkAboutUsShowsTheDialogAndOpensNothing() {
        shadowOf((ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        scanner.findViewById(R.id.dashboard).performClick();
        // A null result means the click sent no intent at all.
        assertNull(shadowOf(scanner).getNextStartedActivity());
        // The connectivity dialog reuses the server_input_text view for its message.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.server_input_text);
        assertEquals("Please check your internet connection either its not working or disconnected!", message.getText().toString());
    }

    @Test
    public void torchButtonSwitchesTheFlashOnThenOff() {
        // The scanner view is the first child of content_frame.
        ZXingScannerView camera = (ZXingScannerView) ((ViewGroup) scanner.findViewById(R.id.content_frame)).getChildAt(0);
        View torch = scanner.findViewById(R.id.flash);
        // Each click flips the flash, so two clicks give on and then off.
        torch.performClick();
        assertTrue(camera.getFlash());
        torch.performClick();
        assertFalse(camera.getFlash());
    }

    /** Clicks a drawer entry and starts the screen it asks for. */
    private Activity open(int entry, Class<? extends Activity> screen) {
        scanner.findViewById(entry).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked exactly
        // once.
        Intent started = shadowOf(scanner).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building the screen from the captured intent hands it any extras the scanner added.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String title(Activity screen) {
        // The title is read from toolbar_title, which is where these screens put their titles.
        return ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
