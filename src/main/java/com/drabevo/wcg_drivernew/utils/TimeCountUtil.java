/*
 * Countdown that locks a view while it runs and shows the seconds left. The constructor picks one
 * of two modes: a single TextView that shows the count, or a button marked as sent plus a separate
 * TextView for the count. When the timer finishes, whichever view was locked becomes clickable
 * again.
 */
package com.drabevo.wcg_drivernew.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

public class TimeCountUtil extends CountDownTimer {
	private Button btn;
	private TextView time;
	private Activity mActivity;
	private TextView timebtn;
	
	public TimeCountUtil(Activity activity,long millisInFuture,long countDownInterval,TextView TEXT){
		super(millisInFuture,countDownInterval);
		mActivity = activity;
		timebtn =TEXT;
	}

	public TimeCountUtil(Activity activity,long millisInFuture,long countDownInterval,Button yanzhengma,TextView time){
		super(millisInFuture,countDownInterval);
		mActivity = activity;
		btn = yanzhengma;
		this.time = time;
	}

	@Override
	public void onFinish() {
		// The button mode is checked first; in the TextView mode btn is null, so the else branch
		// runs.
		if(btn!=null){
			btn.setClickable(true);
		}else if(timebtn!=null){
			timebtn.setClickable(true);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if(timebtn!=null){
			timebtn.setClickable(false);
			// Integer division truncates, so 59,500 ms left shows as "59s".
			timebtn.setText(millisUntilFinished / 1000+"s");
		}else {
			btn.setText("已发送");
			btn.setClickable(false);
			time.setText(millisUntilFinished / 1000+"s");
			
		}
	}

}
