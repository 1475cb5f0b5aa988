/*
 * Dialog with a title, a message and yes/no buttons, built from the update_dialog layout. The
 * one-argument constructor inflates the layout and wires both buttons to onClick. onClick forwards
 * each press to the registered OnFontButtoClickListener along with the dialog itself and does not
 * dismiss it, leaving that to the listener. The setters only change texts or hide the no button,
 * so initView must have run before they are called.
 */
package com.drabevo.wcg_drivernew.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevo.wcg_drivernew.R;

/**
 * 提示更新对话框
 *
 */
public class RemindUpdateDialog extends Dialog implements View.OnClickListener {

	TextView Title, Content;
	Button yesBtn, noBtn;
	ImageView partition;
	OnFontButtoClickListener onFontButtoClickListener;

	/**
	 * Only applies the theme and never calls initView, so every view field stays null until
	 * initView is called with a context.
	 */
	public RemindUpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	public RemindUpdateDialog(Context mContext) {
		super(mContext);
		initView(mContext);
	}

	public void initView(Context mContext) {

		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.update_dialog, null);
		Title = (TextView) mView.findViewById(R.id.update_dialog_title);
		Content = (TextView) mView.findViewById(R.id.update_dialog_content);
		yesBtn = (Button) mView.findViewById(R.id.update_dialog_btn_yes);
		noBtn = (Button) mView.findViewById(R.id.update_dialog_btn_no);
		partition = (ImageView) mView
				.findViewById(R.id.update_dialog_view_partition);

		yesBtn.setOnClickListener(this);
		noBtn.setOnClickListener(this);
		// The title feature is turned off before the content view is set, because window features
		// must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(mView);
	}

	public void setTitle(String titile) {
		Title.setText(titile);
	}

	public void setContent(String content) {
		Content.setText(content);
	}

	public void setYes(String yes) {
		yesBtn.setText(yes);
	}

	public void setNo(String no) {
		noBtn.setText(no);
	}

	/**
	 * Hides the no button, so yes is the only choice offered.
	 */
	public void setNoCancel() {
		noBtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// A press with no listener registered does nothing, and in neither case does the dialog
		// close itself.
		switch (v.getId()) {
		case R.id.update_dialog_btn_yes:
			if (onFontButtoClickListener != null) {
				onFontButtoClickListener.onYesFontButtoClick(this);
			}
			break;
		case R.id.update_dialog_btn_no:
			if (onFontButtoClickListener != null) {
				onFontButtoClickListener.onNoFontButtoClick(this);
			}
			break;
		}
	}

	/**
	 * yes 或 no 接口回调
	 */
	public void setOnFontButtoClickListener(
			OnFontButtoClickListener onFontButtoClickListener) {
		this.onFontButtoClickListener = onFontButtoClickListener;
	}

	/**
	 * yes 或 no 接口
	 */
	public interface OnFontButtoClickListener {
		/**
		 * Both callbacks receive the dialog so the listener can dismiss it or change its texts.
		 */
		void onYesFontButtoClick(RemindUpdateDialog dialog);

		void onNoFontButtoClick(RemindUpdateDialog dialog);
	}
}
