/*
 * Wraps every layout a screen sets in a vertical container whose first child is a view one status
 * bar tall, then calls the subclass's findView and init in that order. onCreate stores the
 * activity as the static latest instance and reads the screen width in pixels, so a subclass that
 * calls setContentView after super.onCreate has both set before findView runs.
 */
package com.drabevo.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.drabevo.wcg_drivernew.R;

/**
 * Base of the app's screens: the content stands below a status bar view of the status bar's
 * height, and setContentView runs findView and then init.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Set by each onCreate and cleared nowhere, so it keeps whichever activity was created last.
     */
    private static BaseAppCompatActivity instance;

    protected View statusBar;
    protected int screenWidth;

    /**
     * The activity created most recently.
     */
    public static BaseAppCompatActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        statusBar = new View(this);
        statusBar.setBackgroundColor(getResources().getColor(R.color.status_color));
        // Stays 0 when the platform has no status_bar_height dimension, because getIdentifier
        // returns 0 for a missing resource and the bar then takes no space.
        int height = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        root.addView(statusBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        // Inflating with root as parent and attaching at once makes the layout's own params apply
        // inside the vertical container, below the bar.
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
        findView();
        init();
    }

    protected abstract void findView();

    protected abstract void init();
}
