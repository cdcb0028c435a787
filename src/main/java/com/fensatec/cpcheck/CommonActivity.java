/*
 * Shows the Help screen: it inflates R.layout.common, sets up its toolbar as the action bar with a
 * custom title view, and returns to the previous screen when the up arrow is pressed.
 */
package com.fensatec.cpcheck;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

/**
 * The Help screen: SimpleScannerActivity.TITLE in the toolbar and the help text under it.
 */
public class CommonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would return null
        // otherwise.
        setContentView(R.layout.common);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(SimpleScannerActivity.TITLE);
        // The two getSupportActionBar calls below act on this toolbar only because it is installed
        // here first.
        setSupportActionBar(toolbar);
        // The built-in title is hidden so that only the toolbar_title text appears.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The up arrow behaves like back and returns to the scanner.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
