package com.fensatec.cpcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class SimpleScannerActivityTest {

    @Test
    public void launcherStartsWithScannerTorchAndDrawer() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fensatec.cpcheck");
        assertEquals(SimpleScannerActivity.class.getName(), launch.getComponent().getClassName());
        SimpleScannerActivity activity = Robolectric.buildActivity(SimpleScannerActivity.class, launch).setup().get();

        ViewGroup contentFrame = (ViewGroup) activity.findViewById(R.id.content_frame);
        assertTrue(contentFrame.getChildAt(0) instanceof ZXingScannerView);
        assertNotNull(activity.findViewById(R.id.toolbar).findViewById(R.id.flash));
        ViewGroup drawer = (ViewGroup) activity.findViewById(R.id.nav_view);
        assertEquals("About Us", label(drawer, R.id.dashboard));
        assertEquals("Contact Us", label(drawer, R.id.my_order));
        assertEquals("Help", label(drawer, R.id.device));
    }

    private static String label(ViewGroup drawer, int entry) {
        return ((TextView) ((ViewGroup) drawer.findViewById(entry)).getChildAt(0)).getText().toString();
    }
}
