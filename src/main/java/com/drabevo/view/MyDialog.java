/*
 * Confirmation dialog with a title, a message and yes/no buttons, built from a custom layout. The
 * setters change the text and visibility of those views. Both button clicks go to a single
 * listener, which receives the dialog. The dialog does not dismiss itself on a click, so the
 * listener has to.
 */
package com.drabevo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevo.wcg_drivernew.R;

public class MyDialog extends Dialog implements View.OnClickListener {
    TextView titleTv, infoTv;
    Button yesBtn, noBtn;
    ImageView partition;

    /**
     * This constructor does not call initView, so the view fields stay null until initView is
     * called.
     */
    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MyDialog(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mydialog, null);
        titleTv = (TextView) view.findViewById(R.id.tv_titli_layout_mydialog);
        infoTv = (TextView) view.findViewById(R.id.tv_info_layout_mydialog);
        yesBtn = (Button) view.findViewById(R.id.btn_yes_layout_mydialog);
        noBtn = (Button) view.findViewById(R.id.btn_no_layout_mydialog);
        partition = (ImageView) view.findViewById(R.id.view_partition_layout);
        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);
        // Android requires window features to be requested before the content view is set, so this
        // call must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setContentView(view);
    }

    public void setTitle(String str) {
        titleTv.setText(str);
    }

    public void setInfo(String str) {
        infoTv.setText(str);
    }

    public void setYes(String str) {
        yesBtn.setText(str);
    }
    /**
     * Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on an unknown format.
     */
    public void setYesRGB(String RGB) {
        yesBtn.setTextColor(Color.parseColor(RGB));
    }
    public void setNo(String str) {
        noBtn.setText(str);
    }
    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setNOIsGone(int  Isgone) {
        noBtn.setVisibility(Isgone);
    }
    /**
     * Takes a visibility constant, but applies it to the message text, not the No button.
     */
    public void setNOIsInfo(int  Isgone) {
        infoTv.setVisibility(Isgone);
    }
    public void setNoTitle() {
        titleTv.setVisibility(View.GONE);
    }
    /**
     * Hides the divider along with the No button, so no separator is left next to the Yes button.
     */
    public void setNoCancel(){
        partition.setVisibility(View.GONE);
        noBtn.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes_layout_mydialog:
                // No dismiss happens here, so the listener decides whether the dialog closes.
                if (onFontButtoClickListener != null) {
                    onFontButtoClickListener.onYesFontButtoClick(this);
                }
                break;
            case R.id.btn_no_layout_mydialog:
                if (onFontButtoClickListener != null) {
                    onFontButtoClickListener.onNoFontButtoClick(this);
                }
                break;
        }
    }

    OnFontButtoClickListener onFontButtoClickListener;

    public void setOnFontButtoClickListener(OnFontButtoClickListener onFontButtoClickListener) {
        this.onFontButtoClickListener = onFontButtoClickListener;
    }

    public interface OnFontButtoClickListener {
        void onYesFontButtoClick(MyDialog dlg);

        void onNoFontButtoClick(MyDialog dlg);
    }
}
