/*
 * Builds a title bar by inflating a fixed layout into itself, with a centred title and a tappable
 * area on each side. Each side area can hold text or an image, and setting either one makes that
 * area visible. Taps on a side area go to onClick, which routes them to the left or right listener
 * if one is set. The three constructors share initView, so every instance has all child views in
 * place before any setter runs.
 */
package com.drabevo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabevo.wcg_drivernew.R;

public class TitleView extends RelativeLayout implements OnClickListener {

	private TextView leftTV, rightTV, titleTV;
	private ImageView leftIV, rightIV;
	private RelativeLayout rightRL, leftRL;
	RelativeLayout background;
	OnLeftClickListener onLeftClickListener;
	OnRightClickListener onRightClickListener;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TitleView(Context context) {
		super(context);
		initView(context);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// The view itself is the root, so the layout's children attach directly to it, and the
		// findViewById calls below search them.
		LayoutInflater.from(context).inflate(R.layout.title_view,
				this);
		titleTV = (TextView) findViewById(R.id.title_view_tv_title);
		leftTV = (TextView) findViewById(R.id.title_view_tv_left);
		rightTV = (TextView) findViewById(R.id.title_view_tv_right);
		leftIV = (ImageView) findViewById(R.id.title_view_iv_left);
		rightIV = (ImageView) findViewById(R.id.title_view_iv_right);
		background = (RelativeLayout) findViewById(R.id.title_view_bg);
		rightRL = (RelativeLayout) findViewById(R.id.title_view_rl_right);
		leftRL = (RelativeLayout) findViewById(R.id.title_view_rl_left);
		// The click listeners go on the side containers rather than on their text or image, so a
		// tap anywhere in the area counts.
		rightRL.setOnClickListener(this);
		leftRL.setOnClickListener(this);
		// getDimension already returns pixels, so the text size is set in pixel units to avoid
		// scaling it a second time.
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.titleSize));
	}

	public void setTitle(String str) {
		titleTV.setText(str);
	}

	public void setLeftText(String str) {
		leftRL.setVisibility(VISIBLE);
		leftTV.setText(str);
	}

	public void setRightText(String str) {
		rightRL.setVisibility(VISIBLE);
		rightTV.setText(str);
	}

	public void setLeftImage(int resId) {
		leftRL.setVisibility(VISIBLE);
		Drawable drawable = getResources().getDrawable(resId);
		leftIV.setImageDrawable(drawable);
	}

	/**
	 * Unlike setLeftImage, which loads a Drawable, this decodes the resource as a Bitmap.
	 */
	public void setRightImage(int resId) {
		rightRL.setVisibility(VISIBLE);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		rightIV.setImageBitmap(bitmap);
	}

	public void setRightVisibility(int visibility) {
		rightRL.setVisibility(visibility);
	}

	public void setLeftVisibility(int visibility) {
		leftRL.setVisibility(visibility);
	}

	/**
	 * Clamps the value to the 0–255 alpha range, for example 300 becomes 255 and -5 becomes 0. The
	 * background view must have a background drawable set in the layout.
	 */
	public void setBackgroundAlpha(int alpha) {
		if (alpha > 255)
			alpha = 255;
		if (alpha < 0)
			alpha = 0;
		background.getBackground().setAlpha(alpha);
	}

	public void setTitleBackgroundResource(int drawableId) {
		titleTV.setBackgroundResource(drawableId);
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status bar dimension by name. An identifier of 0 means it was
		// not found, and the method then returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by container id. A tap on a side with no listener set does nothing.
		switch (v.getId()) {
		case R.id.title_view_rl_left:
			if (onLeftClickListener != null)
				onLeftClickListener.onLeftClick(v);
			break;
		case R.id.title_view_rl_right:
			if (onRightClickListener != null)
				onRightClickListener.onRightClick(v);
			break;
		default:
			break;
		}
	}

	public void setOnLeftClickListener(
			OnLeftClickListener onLeftClickListener) {
		this.onLeftClickListener = onLeftClickListener;
	}

	public void setOnRightClickListener(
			OnRightClickListener onRightClickListener) {
		this.onRightClickListener = onRightClickListener;
	}

	/**
	 * Callbacks receive the tapped side container, not its text or image view.
	 */
	public interface OnLeftClickListener {
		public void onLeftClick(View v);
	}

	public interface OnRightClickListener {
		public void onRightClick(View v);
	}

}
