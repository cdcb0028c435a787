/*
 * Scans codes with the camera and checks each one against a server, showing the verdict in a
 * dialog. The ZXing scanner view hands every decoded code to handleResult, which accepts only Data
 * Matrix and QR formats and checks connectivity before passing the text to callApi. callApi turns
 * the reply into a success or failure dialog, and that dialog's button resumes the camera preview.
 * A navigation drawer opens web pages or a help screen, passing the choice through the static
 * TITLE field that the next activity reads. The camera runs only between onResume and onPause, so
 * onCreate must have built the scanner view first.
 */
package com.fensatec.cpcheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensatec.server_api_manager.ApiCalls;
import com.fensatec.server_api_manager.ResponceHandler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Response;

public class SimpleScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    public static final List<BarcodeFormat> ALL_FORMATS = new ArrayList<BarcodeFormat>();

    static {
        ALL_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }

    /**
     * Holds a text summary of the last scan, such as "Contents = <text>, Format = QR_CODE", set in
     * handleResult.
     */
    String result;
    private ZXingScannerView mScannerView;
    /**
     * Static, so it outlives a single activity instance; onCreate resets it to false to match the
     * newly made scanner view.
     */
    private static boolean isFlash = false;
    private ImageButton flash;
    private KProgressHUD hud;
    /**
     * The dialog most recently built by successDiloag, failDiloag or failDiloagN; their close
     * buttons dismiss whatever this field holds at the moment of the click.
     */
    AlertDialog alertDialog;
    EditText forgot_email_text1;
    private Toolbar toolbar;
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    SimpleScannerActivity simpleScannerActivity;
    /**
     * Page label that WebView reads both for its toolbar title and to pick which page to load;
     * each drawer item sets it just before starting the next activity.
     */
    public static String TITLE;



    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.slidermain);

        // Built once and reused: callApi shows it before each request, and each callback path
        // dismisses it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(getResources().getColor(R.color.colorPrimary))
                .setDimAmount(0.5f)
                .setLabel("Getting info please wait....")
                .setCornerRadius(15);

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        flash = (ImageButton) toolbar.findViewById(R.id.flash);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // isFlash records the torch state last set, by this button or a scan, and mirrors it to the scanner.
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFlash) {
                    isFlash = false;
                    mScannerView.setFlash(false);
                } else {
                    isFlash = true;
                    mScannerView.setFlash(true);
                }
            }
        });

        // The scanner view is created in code and added to the layout's content frame, so the
        // camera preview fills that frame.
        mScannerView = new ZXingScannerView(this);
        isFlash = false;
        mScannerView.setFlash(false);

        /*Adding ZXingScannerView to ViewGroup*/
        contentFrame.addView(mScannerView);

        getLeftMenuIds();

    }

    LinearLayout left_header_layout, dashboard, ticket, my_order, device, logout;

    /**
     * Wires the drawer toggle to the toolbar and gives three drawer items their click actions. The
     * two web pages open only when a network is connected, otherwise a failure dialog appears,
     * while Help opens CommonActivity with no check.
     */
    private void getLeftMenuIds() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.mipmap.left_menu_icon);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.inflateHeaderView(R.layout.header);
        final ImageButton apple_icon = (ImageButton) headerView.findViewById(R.id.user_name);

        left_header_layout = (LinearLayout) headerView.findViewById(R.id.left_header_layout);
        dashboard = (LinearLayout) findViewById(R.id.dashboard);
        my_order = (LinearLayout) findViewById(R.id.my_order);
        device = (LinearLayout) findViewById(R.id.device);

        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawers();
                if (isConnectingToInternet(SimpleScannerActivity.this)) {
                    // WebView compares this title to "About us" ignoring case, so it loads the
                    // about page; "Contact Us" falls through to its other page.
                    TITLE = "About Us";
                    startActivity(new Intent(SimpleScannerActivity.this, com.fensatec.cpcheck.WebView.class));
                }else{
                    failDiloag(SimpleScannerActivity.this,"Please check your internet connection either its not working or disconnected!");
                }
            }
        });
        my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawers();
                if (isConnectingToInternet(SimpleScannerActivity.this)) {
                    TITLE = "Contact Us";
                    startActivity(new Intent(SimpleScannerActivity.this, com.fensatec.cpcheck.WebView.class));
                }else{
                    failDiloag(SimpleScannerActivity.this,"Please check your internet connection either its not working or disconnected!");
                }
            }
        });


        device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TITLE = "Help";
                drawer.closeDrawers();
                startActivity(new Intent(SimpleScannerActivity.this, CommonActivity.class));
            }
        });




        left_header_layout = (LinearLayout) headerView.findViewById(R.id.left_header_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before startCamera, so the first decoded frame already has somewhere
        // to go.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here releases the camera while this screen is hidden; onResume starts it again.
        mScannerView.stopCamera();
    }



    @Override
    public void handleResult(Result result) {
        Log.v("ad", result.getText());
        Log.v("ad", result.getBarcodeFormat().toString());
        this.result = "Contents = " + result.getText() + ", Format = " + result.getBarcodeFormat().toString();
        // The format name is compared as a string, so a Code 128 barcode, for example, yields
        // "CODE_128" and the "Not a valid code!" dialog.
        if (result.getBarcodeFormat().toString().trim().equalsIgnoreCase("DATA_MATRIX") || result.getBarcodeFormat().toString().trim().equalsIgnoreCase("QR_CODE")) {
            /*call api*/
            if (isConnectingToInternet(SimpleScannerActivity.this)) {
                callApi(result.getText());
            } else {
                failDiloag(SimpleScannerActivity.this, "Please check your internet connection either its not working or disconnected!");
            }
            // The torch is switched off after every scan, on both branches, so it stays off while
            // a dialog waits.
            isFlash = false;
            mScannerView.setFlash(false);
        } else {
            failDiloag(this, "Not a valid code!");
            isFlash = false;
            mScannerView.setFlash(false);
        }
    }


    /**
     * Builds a non-cancelable dialog from the success_pop layout. Because back or an outside tap
     * cannot close it, its button is the only way out, and that button also resumes the scanner
     * preview.
     */
    public void successDiloag(Activity activity, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 0);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.success_pop, null);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);

        Window window = alertDialog.getWindow();
        // The transparent background leaves only the inflated layout visible, and wrap_content
        // sizing centres a window just as large as that layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView headText = (TextView) dialogView.findViewById(R.id.headText);

        TextView server_input_text = (TextView) dialogView.findViewById(R.id.server_input_text);
        server_input_text.setText(msg);

        Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mScannerView.resumeCameraPreview(SimpleScannerActivity.this);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Same as successDiloag but inflates failure_pop and keeps that layout's own heading.
     */
    public void failDiloag(Activity activity, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 0);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.failure_pop, null);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);

        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView headText = (TextView) dialogView.findViewById(R.id.headText);

        TextView server_input_text = (TextView) dialogView.findViewById(R.id.server_input_text);
        server_input_text.setText(msg);

        Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mScannerView.resumeCameraPreview(SimpleScannerActivity.this);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Like failDiloag but also replaces the heading with head, as callApi does with "Timeout".
     */
    public void failDiloagN(Activity activity, String msg,String head) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 0);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.failure_pop, null);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);

        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView headText = (TextView) dialogView.findViewById(R.id.headText);

        TextView server_input_text = (TextView) dialogView.findViewById(R.id.server_input_text);
        server_input_text.setText(msg);
        headText.setText(head);

        Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mScannerView.resumeCameraPreview(SimpleScannerActivity.this);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the scanned text, appended unchanged to the ValidateQRCode path, as a GET request
     * without headers, and shows the progress HUD until a callback runs. The Response callback
     * parses the reply body; the String callback is treated as a failed request and shows a
     * "Timeout" dialog.
     */
    public void callApi(String qrValue) {
        hud.show();
        ApiCalls.getWithoutHeader("ValidQRCode/ValidateQRCode/" + qrValue, new ResponceHandler() {
            @Override
            public void dataResponce(Response<String> response) {
                try {
                    hud.dismiss();
                    // A body that is not a JSON object makes this throw, which lands in the catch
                    // below.
                    JSONObject jsonObject = new JSONObject(response.body());
                    System.out.println("jsonObject-->" + jsonObject);
                    // optBoolean gives false when "success" is missing or not a boolean; such a
                    // reply, like one that can't be read, still gets a dialog that resumes the scanner.
                    boolean status = jsonObject.optBoolean("success");

                    if (status) {
                        // Only the first element of "response" is read. For example,
                        // {"success":true,"response":[{"issued":"No"}]} gives the not-genuine
                        // dialog. "Yes", any other value, or a missing "issued" (optString then
                        // returns an empty string) gives the genuine dialog.
                        JSONArray array = jsonObject.optJSONArray("response");
                        if (array != null && array.length() > 0) {
                            JSONObject jsonObject_1 = array.optJSONObject(0);
                            String isIssud = jsonObject_1.optString("issued");
                            if (isIssud.equalsIgnoreCase("No")) {
                                failDiloag(SimpleScannerActivity.this, "This is not genuine product of Acme");
                            } else {
                                successDiloag(SimpleScannerActivity.this, "This is genuine product of Acme");
                            }

                        } else {
                            // An empty or missing "response" array gives the same message as a
                            // false "success".
                            failDiloag(SimpleScannerActivity.this, "No record found");
                        }

                    } else {
                        failDiloag(SimpleScannerActivity.this, "No record found");
                    }
                } catch (Exception e) {
                    hud.dismiss();
                    failDiloag(SimpleScannerActivity.this, "Unable to get the response please try again");
                }
            }


            @Override
            public void dataResponce(String response) {
                hud.dismiss();
                failDiloagN(SimpleScannerActivity.this, "Unable to get the response please try again","Timeout");
            }
        });
    }

    /**
     * Returns true as soon as any network reported by the connectivity service is CONNECTED. With
     * no service, no networks or none connected it returns false.
     */
    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;

    }
}
