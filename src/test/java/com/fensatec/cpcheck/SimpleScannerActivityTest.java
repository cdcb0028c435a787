/*
 * Robolectric tests of the scanner screen against a local ApiServer. Before every test, setUp
 * starts that server on the port the app calls and launches the activity through the package's
 * launch intent. Tests pass decoded codes straight to handleResult and then read the heading and
 * message of the alert that answers. scan() remembers the latest dialog first, so awaitAlert
 * returns only the alert that this scan produced. The server is stopped after every test so the
 * next one can bind the same port.
 */
package com.fensatec.cpcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensatec.server_api_manager.ApiCalls;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import apiserver.ApiServer;
import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class SimpleScannerActivityTest {

    private ApiServer server;
    private SimpleScannerActivity activity;

    @Before
    public void setUp() throws Exception {
        // The port comes from ApiCalls.BASEURL, so the app's requests reach this server.
        server = new ApiServer(URI.create(ApiCalls.BASEURL).getPort(), ApiServer.CODES);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // the device's back camera
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fensatec.cpcheck");
        // Confirms that the manifest's launcher is the scanner before the activity is built from
        // that intent.
        assertEquals(SimpleScannerActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(SimpleScannerActivity.class, launch).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherStartsWithScannerTorchAndDrawer() {
        assertNotNull(scanner());
        assertNotNull(activity.findViewById(R.id.toolbar).findViewById(R.id.flash));
        ViewGroup drawer = (ViewGroup) activity.findViewById(R.id.nav_view);
        assertEquals("About Us", label(drawer, R.id.dashboard));
        assertEquals("Contact Us", label(drawer, R.id.my_order));
        assertEquals("Help", label(drawer, R.id.device));
    }

    @Test
    public void scannedCodeIsCheckedWithTheServerAndTheDialogResumesTheScanner() throws Exception {
        // Calls handleResult directly, as if the camera had decoded this QR code; the raw bytes
        // and points are not needed and are passed as null.
        activity.handleResult(new Result("ACME-0001", null, null, BarcodeFormat.QR_CODE));
        // The progress HUD is the latest dialog right after handleResult, while the request is
        // still in flight.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());

        // awaitAlert ignores the HUD and waits for a new, showing AlertDialog; by then the HUD
        // must be closed.
        Dialog dialog = Start.awaitAlert(hud);
        assertFalse(hud.isShowing());
        assertEquals("Success", text(dialog, R.id.headText));
        assertEquals("This is genuine product of Acme", text(dialog, R.id.server_input_text));
        // The camera preview is stopped while the alert is showing, and pressing Cancel starts it
        // again.
        assertFalse(shadowOf(camera()).isPreviewing());
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void eachOutcomeGetsItsDialog() throws Exception {
        assertEquals("Failed: This is not genuine product of Acme", scan("ACME-0002", BarcodeFormat.DATA_MATRIX));
        assertEquals("Failed: No record found", scan("ACME-9999", BarcodeFormat.QR_CODE));
        // An EAN-13 product number is reported as not a valid code.
        assertEquals("Failed: Not a valid code!", scan("4006381333931", BarcodeFormat.EAN_13));
        // For ACME-0003 the server answers success false; that outcome counts as no record.
        answer("ACME-0003", "{\"success\":false}");
        assertEquals("Failed: No record found", scan("ACME-0003", BarcodeFormat.QR_CODE));
        // Here the response array holds a bare string instead of an object with issued, and this
        // case gets the retry message.
        answer("ACME-0004", "{\"success\":true,\"response\":[\"ACME-0004\"]}");
        assertEquals("Failed: Unable to get the response please try again", scan("ACME-0004", BarcodeFormat.QR_CODE));
        // With the server stopped, the heading changes from Failed to Timeout.
        server.stop();
        assertEquals("Timeout: Unable to get the response please try again", scan("ACME-0001", BarcodeFormat.QR_CODE));
    }

    @Test
    public void withoutNetworkTheCodeIsNotSent() throws Exception {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        assertEquals("Failed: Please check your internet connection either its not working or disconnected!",
                scan("ACME-0001", BarcodeFormat.QR_CODE));
        // Only the alert was shown, so the HUD is never opened when the network is off.
        assertEquals("only the dialog, no progress HUD", 1, ShadowDialog.getShownDialogs().size());
    }

    /** Has the server answer code with body instead of its record. */
    private void answer(String code, String body) {
        // HttpServer sends each request to the context with the longest matching path prefix, so
        // this context overrides the usual validate handler for this code, and also for any longer
        // code that starts with it.
        server.server.createContext(ApiServer.BASE + "ValidQRCode/ValidateQRCode/" + code, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The body length is known in advance, so it is sent as a fixed Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** Hands a decoded code to the scanner's result handler, then closes the dialog that answers. */
    private String scan(String code, BarcodeFormat format) throws Exception {
        // Without this, the previous scan's alert would still be the latest dialog and awaitAlert
        // would return it at once.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.handleResult(new Result(code, null, null, format));
        Dialog dialog = Start.awaitAlert(before);
        // Cancel closes the alert and resumes the scanner, so the next scan starts from the same
        // state. The text views can still be read after the dialog is dismissed.
        dialog.findViewById(R.id.button_cancel).performClick();
        return text(dialog, R.id.headText) + ": " + text(dialog, R.id.server_input_text);
    }

    private ZXingScannerView scanner() {
        return (ZXingScannerView) ((ViewGroup) activity.findViewById(R.id.content_frame)).getChildAt(0);
    }

    private Camera camera() throws Exception {
        // The camera is read from the scanner library's private mCameraWrapper field by
        // reflection; a rename inside the library breaks this helper.
        Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        wrapper.setAccessible(true);
        return ((CameraWrapper) wrapper.get(scanner())).mCamera;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String label(ViewGroup drawer, int entry) {
        // Each drawer entry is a group whose first child holds its label.
        return ((TextView) ((ViewGroup) drawer.findViewById(entry)).getChildAt(0)).getText().toString();
    }
}
