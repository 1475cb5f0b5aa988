/*
 * Builds a digit pad of four rows of three equal-width keys from the KEYS table and reports taps
 * to one optional listener. Each key view carries its index in KEYS as its tag, so onClick maps
 * the tapped view back to its string: a digit, or "" for delete. The null slot still gets a key
 * view, but with no text and no click listener, so it never reports a tap.
 */
package com.drabevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevo.utils.DensityUtil;
import com.drabevo.wcg_drivernew.R;

/**
 * Digit keyboard: 1 to 9, then a blank key, 0 and delete. A key click gives its position and the
 * digit, or "" for delete.
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener {

    /**
     * Index order is the on-screen order, row by row; null is the blank key, and "" is delete,
     * which initView labels 删除.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0", ""};

    private OnKeyClickListener onKeyClickListener;

    public KeyboardView(Context context) {
        super(context);
        initView(context);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at indexes 0, 3, 6 and 9, so row is always set before the first key
            // is added to it.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                // Each row is 52dp tall, for example 104 pixels at density 2.
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 52)));
            }
            TextView key = new TextView(context);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(22);
            key.setTextColor(getResources().getColor(R.color.MainGray));
            key.setBackgroundResource(R.drawable.shape_gray_white);
            key.setTag(i);
            if (KEYS[i] != null) {
                key.setText(KEYS[i].length() == 0 ? "删除" : KEYS[i]);
                key.setOnClickListener(this);
            }
            // Width 0 with weight 1 splits each row evenly among its three keys.
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        // Only keys that have a click listener get here, so the tag always indexes a non-null KEYS
        // entry.
        int position = (Integer) v.getTag();
        if (onKeyClickListener != null) {
            onKeyClickListener.onKeyClick(position, KEYS[position]);
        }
    }

    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        this.onKeyClickListener = onKeyClickListener;
    }

    public interface OnKeyClickListener {
        void onKeyClick(int position, String key);
    }
}
