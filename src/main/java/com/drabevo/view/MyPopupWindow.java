/*
 * Shows an inflated layout in a popup window that takes focus and closes on outside touches.
 * showDown toggles a drop-down below an anchor view. showInWindow dims the host activity's window
 * while the popup is shown. The overridden dismiss restores the window's opacity on every close.
 * Content comes from setLayout and size from setSize, which the four-argument constructor calls in
 * that order.
 */
package com.drabevo.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MyPopupWindow extends PopupWindow {

    protected View conentView;

    protected int width;
    protected int height;
    Activity activity;
    /**
     * Sets no content view, so getView returns null until setLayout is called.
     */
    public MyPopupWindow(Activity activity) {
        this.activity = activity;
        setDefault();
    };

    public MyPopupWindow(Activity activity, int layoutResourceId, int width, int height) {
        this.activity = activity;
        setDefault();
        setLayout(layoutResourceId);
        setSize(width, height);
    }

    private void setDefault() {
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // 设置SelectPicPopupWindow弹出窗体的高
        this.height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // The non-null BitmapDrawable background set below is what lets outside touches dismiss
        // the popup on older platform versions.
        this.setOutsideTouchable(true);

        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setLayout(int layoutResourceId) {
        // Inflating with a null root means the layout's own root size attributes are not applied,
        // so the popup's size comes only from setSize.
        conentView = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(layoutResourceId, null);
        setContentView(conentView);
    }

    public void setSize(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    public View getView() {
        return conentView;
    }

    /**
     * 显示popupWindow，已显示时则关闭
     * 
     * @param parent
     */
    public void showDown(View parent, int x, int y) {
        // A second call while the popup is showing closes it, and the close also goes through the
        // overridden dismiss.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, x, y);
        } else {
            this.dismiss();
        }
    }

    public void showInWindow(View parent, int gravity, int x, int y) {
        if (!this.isShowing()) {
            // Dims the whole activity window to 30% opacity before showing. Only dismiss sets it
            // back to 1, and nothing happens if the popup is already visible.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.3f;
            activity.getWindow().setAttributes(params);
            this.showAtLocation(parent, gravity, x, y);
        }
    }

    @Override
    public void dismiss() {
        // Runs on every close, including after showDown, which never dimmed the window; setting
        // the opacity to 1 again is harmless then.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }
}
