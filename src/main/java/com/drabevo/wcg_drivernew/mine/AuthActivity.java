/*
 * Real-name verification screen for the logged-in driver, which also handles avatar changes. On
 * init it loads the customer's profile. If a real name is already on record, it locks the name and
 * ID fields, shows the passed icons and disables submit; otherwise it leaves them editable.
 * Submitting posts RealName plus an optional validated IDCard. Tapping the avatar opens
 * ImageSelectADialog, and the picked image is shown at once, then Base64-encoded on a worker
 * thread and uploaded. The user id for both the profile and upload requests comes from the shared
 * DataConstant.loginBean.
 */
package com.drabevo.wcg_drivernew.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.utils.BitmapUtils;
import com.drabevo.utils.ImageLoadUtils;
import com.drabevo.utils.StringUtil;
import com.drabevo.utils.VerifyIDUtils;
import com.drabevo.view.ImageSelectADialog;
import com.drabevo.view.TitleView;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.HeaderImageBean;
import com.drabevo.wcg_drivernew.bean.StrDataBean;
import com.drabevo.wcg_drivernew.bean.UserInfoBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.utils.ToastUtil;
import com.drabevo.wcg_drivernew.utils.WCGHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

//实名认证
public class AuthActivity extends BaseAppCompatActivity implements View.OnClickListener{
	TitleView titleView;
	ImageView headerIV;
	ImageView nameIV,idIV;
	EditText nameET,idET;
	Button subBTN;
	/**
	 * Read from the launching intent's "tag" extra, defaulting to 0; a value of 1 makes a
	 * successful submission continue to CarAddActivity.
	 */
	int tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_ac);
		tag = getIntent().getIntExtra("tag", 0);
	}
	@Override
	protected void findView() {
		headerIV = (ImageView) findViewById(R.id.auth_ac_iv_header);
		nameIV = (ImageView) findViewById(R.id.auth_ac_iv_name);
		idIV = (ImageView) findViewById(R.id.auth_ac_iv_id);
		nameET = (EditText) findViewById(R.id.auth_ac_et_name);
		idET = (EditText) findViewById(R.id.auth_ac_et_id);
		subBTN = (Button) findViewById(R.id.auth_ac_btn_submit);
		titleView = (TitleView) findViewById(R.id.auth_ac_ttv);
		// Only the submit button and the avatar react to taps; the two status icons are
		// display-only and are changed by getUserInfo.
		subBTN.setOnClickListener(this);
		headerIV.setOnClickListener(this);
	}

	@Override
	protected void init() {
		titleView.setLeftImage(R.drawable.back);
		titleView.setTitle("我的信息");
		titleView.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v) {
				AuthActivity.this.finish();	
			}
		});
		// The profile request is asynchronous, so until it answers the fields keep their layout
		// defaults.
		getUserInfo();
		
	}
	/**
	 * 实名认证提交
	 */
	private void submitAuth(){
		final String name = nameET.getText().toString();
		final String id = idET.getText().toString();
		// A real name is required, while the ID number is optional.
		if (StringUtil.isEmpty(name)) {
			Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_LONG).show();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			// An empty ID is left out of the request entirely; a non-empty one must pass
			// IDCardVerify, or the method returns before any request is sent.
			if (!StringUtil.isEmpty(id)) {
			
				if (!VerifyIDUtils.IDCardVerify(id)) {
					Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
					return;
				}
			map.put("IDCard", id);
			}
			map.put("RealName", name);
			WCGHttpUtils.post(UrlConstant.CustomerAuthInfor, map,new OKHttpCallback<StrDataBean>() {
				@Override
				public void onRespond(StrDataBean result) {
					Toast.makeText(getApplicationContext(), result.getResultMessage(), Toast.LENGTH_LONG).show();
					// 4000 is the success code checked by every response handler in this screen.
					if (result.getCode()==4000) {
						// finish() only schedules closing, so the startActivity below still runs
						// from this activity.
						AuthActivity.this.finish();
						if (tag==1) {
							//来至添加车辆时进入实名认证页面
							Intent it = new Intent(AuthActivity.this,
									CarAddActivity.class);
							it.putExtra("tag", 1);
							startActivity(it);
						}
					}
				}
				
				@Override
				public void onFailed(IOException e) {
					
				}
			});
			
		}

	}
	/**
	 * 获取个人信息
	 */
	private void getUserInfo() {
		// Without a login nothing is requested, and the fields stay in their default editable
		// state.
		if (DataConstant.loginBean != null) {

			Map<String, String> map = new HashMap<String, String>();
			map.put("CustomId", DataConstant.loginBean.getSource().getUserId());
			WCGHttpUtils.post(UrlConstant.AchieveCustomerInformation, map, new OKHttpCallback<UserInfoBean>() {
				
				@Override
				public void onRespond(UserInfoBean result) {
					if (result.getCode()==4000) {
						// A non-empty RealName counts as already verified, so the form is locked
						// to stop resubmission; a null source or empty name takes the editable
						// branch.
						if (result.getSource() != null
								&& !StringUtil.isEmpty(result.getSource().getRealName())) {
							nameET.setEnabled(false);
							idET.setEnabled(false);
							nameET.setText(result.getSource().getRealName());
							idET.setText(result.getSource().getIDCard());
							subBTN.setEnabled(false);
							nameIV.setBackgroundResource(R.drawable.ico_dentify_name_passed);
							idIV.setBackgroundResource(R.drawable.ico_dentify_id_passed);
						}else{
							nameET.setEnabled(true);
							idET.setEnabled(true);							
							subBTN.setEnabled(true);
							nameIV.setBackgroundResource(R.drawable.ico_dentify_name_passing);
							idIV.setBackgroundResource(R.drawable.ico_dentify_id_passing);
						}
						// A missing head image falls back to the bundled default avatar.
						if (result.getSource() != null && result.getSource().getHeadImage()!=null) {
							ImageLoadUtils.displayImage(result.getSource().getHeadImage(),headerIV);
						}else{
							ImageLoadUtils.displayDrawableImage("R.drawable.touxiang", headerIV);
						}
						
					}
				}
				
				@Override
				public void onFailed(IOException e) {
					
				}
			});

		}
	}
	/**修改头像
	 * @param FileData
	 * @param ExtensionName
	 */
	private void updateHeaderImg(String FileData,final String ExtensionName){
		Map<String,String> map = new HashMap<String,String>();
		map.put("CustomerId", DataConstant.loginBean.getSource().getUserId());
		map.put("FileData", FileData);
		map.put("ExtensionName", ExtensionName);
		
		WCGHttpUtils.post(UrlConstant.UploadImage, map, new OKHttpCallback<HeaderImageBean>() {

			@Override
			public void onRespond(HeaderImageBean result) {		
				if (result.getCode()==4000) {
					result.getSource();
				}
			}
			
			@Override
			public void onFailed(IOException e) {
				ToastUtil.showShort(AuthActivity.this, R.string.network_failed);
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		// Views are told apart by id because this activity is the single click listener for both
		// views.
		if (v.getId()==R.id.auth_ac_btn_submit) {
			submitAuth();
		} else if (v.getId() == R.id.auth_ac_iv_header) {
			Intent intentImage = new Intent(AuthActivity.this,
					ImageSelectADialog.class);
			// SELECT_IMAGE is the request code matched in onActivityResult.
			startActivityForResult(intentImage, ImageSelectADialog.SELECT_IMAGE);

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both RESULT_OK and SELECT_IMAGE are required, so a cancelled pick leaves the avatar
		// unchanged and data is never read.
		if (resultCode == RESULT_OK && requestCode == ImageSelectADialog.SELECT_IMAGE) {
			final String path = data.getStringExtra(ImageSelectADialog.RESULT_PATH);
			// The extension taken from the file path is sent as ExtensionName with the upload.
			final String ex = StringUtil.getExtend(path);
			// The bitmap is decoded scaled toward 200 by 200 so that the Base64 payload stays
			// small.
			final Bitmap bitmap = BitmapUtils.getSmallBitmap(path, 200, 200);
			// The local file is shown right away, before and independent of the upload's outcome.
			ImageLoadUtils.displayFileImage(path, headerIV);
			// Base64 encoding and the request start run off the UI thread; path, extension and
			// bitmap are final so that the Runnable can capture them.
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					String str = BitmapUtils.bitmapToBase64(bitmap);
					updateHeaderImg(str, ex);			
				}
			});
			t.start();
			
		} 
	}

}
