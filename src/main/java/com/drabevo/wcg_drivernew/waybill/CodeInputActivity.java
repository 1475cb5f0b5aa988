/*
 * Full-screen entry of a verification code for an order, typed on a custom keyboard into an input
 * box. Each key press updates the box, and once the box's index reaches 6 the code is copied, the
 * box is cleared and setReadyLoad posts the code with the order and customer ids. A reply of code
 * 4000 with source 1 finishes the activity with RESULT_OK; any other reply shows the error text
 * and keeps the screen open. The server's message is shown as a toast either way.
 */
package com.drabevo.wcg_drivernew.waybill;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.view.InputBoxView;
import com.drabevo.view.KeyboardView;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.CodeResultBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.utils.ToastUtil;
import com.drabevo.wcg_drivernew.utils.WCGHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CodeInputActivity extends BaseAppCompatActivity implements
		View.OnClickListener {

	TextView errorTV;
	KeyboardView keyboard;
	InputBoxView codeBox;
	
	/** 用户输入的验证码 */
	String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_input_ac);
	}

	@Override
	protected void findView() {
		findViewById(R.id.code_input_ac_iv_close).setOnClickListener(this);
		errorTV = (TextView) findViewById(R.id.code_input_ac_tv_error);
		keyboard = (KeyboardView) findViewById(R.id.code_input_keboard);
		codeBox = (InputBoxView) findViewById(R.id.code_input_ac_ibv_box);
	}

	@Override
	protected void init() {
		// The window fills the screen in both directions.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// The status bar view from the base class is hidden so the code entry covers the whole
		// screen.
		statusBar.setVisibility(View.GONE);

		keyboard.setOnKeyClickListener(new KeyboardView.OnKeyClickListener() {
			@Override
			public void onKeyClick(int position, String key) {
				// An empty key string means delete, so the box removes one character; any other
				// key text is added to the box.
				if (!key.equals("")) {
					codeBox.input(key);
				} else {
					codeBox.backSpace();
				}

				// Checked after every key, so the entry that brings the index to 6 sends the
				// request at once. The box is cleared right after the code is copied, so a
				// rejected code leaves an empty box to type into again.
				if (codeBox.getIndex() == 6) {
					code = codeBox.getPassword();
					codeBox.clear();
					setReadyLoad();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.code_input_ac_iv_close) {
			finish();
		}
	}

	private void setReadyLoad() {
		// With no logged-in user nothing is sent, and the screen stays open with the box already
		// cleared.
		if (DataConstant.loginBean != null) {
			Map<String, String> map = new HashMap<String, String>();
			// OrderId must be in the intent as a String extra; it is sent exactly as read.
			map.put("OrderId", getIntent().getStringExtra("OrderId"));
			map.put("CustomerId", DataConstant.loginBean.getSource().getUserId());
			map.put("VerifyCode", code);

			WCGHttpUtils.post(UrlConstant.SetReadyLoad, map,new OKHttpCallback<CodeResultBean>() {
				
				@Override
				public void onRespond(CodeResultBean result) {
					// Only code 4000 with source 1 counts as accepted, and the activity then
					// returns RESULT_OK to whatever started it.
					if(result.getCode()==4000){
						if(result.getSource()==1){
							errorTV.setVisibility(View.INVISIBLE);
							setResult(RESULT_OK);
							finish();
						}else{
							errorTV.setVisibility(View.VISIBLE);
						}
					}else{
						errorTV.setVisibility(View.VISIBLE);
					}
					// Runs for every reply, including after finish() on success, so the server's
					// message is always shown.
					Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void onFailed(IOException ioException) {
					// A network failure leaves the box cleared and the error text unchanged, so
					// the user can enter the code again.
					ToastUtil.showShort(CodeInputActivity.this, R.string.network_failed);
				}
			});
		}
	}
}
