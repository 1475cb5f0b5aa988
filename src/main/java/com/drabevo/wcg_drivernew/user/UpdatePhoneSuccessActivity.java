/*
 * Screen shown after a phone number change. The back arrow and the OK button both close it
 * together with the CheckPhoneActivity instance held in that class's static checkPhone field, and
 * OK also opens password login first. findView must bind titleTv and okBTN before init configures
 * them.
 */
package com.drabevo.wcg_drivernew.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.view.TitleView;
import com.drabevo.wcg_drivernew.R;

public class UpdatePhoneSuccessActivity extends BaseAppCompatActivity implements View.OnClickListener{

	TitleView titleTv;
	Button okBTN;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_update_phone_success);
	}

	@Override
	protected void findView() {
		titleTv = (TitleView) findViewById(R.id.update_phone_success_title);
		okBTN = (Button) findViewById(R.id.update_phone_success_btn_ok);
	}

	@Override
	protected void init() {
		titleTv.setTitle(getResources().getString(R.string.UpdatePhone));
		titleTv.setLeftImage(R.drawable.back);
		titleTv.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
			
			@Override
			public void onLeftClick(View v) {
				// Closes the earlier phone-check screen through its static reference so back does
				// not return to it; that field must be set when this runs.
				CheckPhoneActivity.checkPhone.finish();
				finish();
			}
		});
		okBTN.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_phone_success_btn_ok:
			// OK opens password login, then closes both screens so the back stack does not lead
			// back into the phone-change flow.
			Intent login = new Intent(this,LoginByPasswordActivity.class);
			startActivity(login);
			CheckPhoneActivity.checkPhone.finish();
			finish();
			break;

		default:
			break;
		}
	}
}
