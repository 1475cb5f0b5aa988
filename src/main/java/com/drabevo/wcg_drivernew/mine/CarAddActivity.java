/*
 * Add-or-edit screen for the driver's car. On init it asks the server for the customer's car. If
 * one exists, its plate, length, type and company are shown locked and the button becomes an edit
 * toggle. Otherwise the fields stay editable, and the button only gets its click listener once a
 * plate is picked and the server reports it unused. The flag field steps the button through its
 * modes: create, unlock, then save. Length and type come from popups built over the attribute
 * lists cached in DataConstant.Propresult.
 */
package com.drabevo.wcg_drivernew.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.utils.StringUtil;
import com.drabevo.view.MyPopupWindow;
import com.drabevo.view.TitleView;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.adapter.CarExtendPropAdapter;
import com.drabevo.wcg_drivernew.bean.BaseModel;
import com.drabevo.wcg_drivernew.bean.CarExtendPropBean;
import com.drabevo.wcg_drivernew.bean.CarInformationBean;
import com.drabevo.wcg_drivernew.bean.IntDataBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.utils.CacheManager;
import com.drabevo.wcg_drivernew.utils.ToastUtil;
import com.drabevo.wcg_drivernew.utils.WCGHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//添加车辆
public class CarAddActivity extends BaseAppCompatActivity implements
		View.OnClickListener {
	/**
	 * Taken from DataConstant.loginBean in init and sent with every car request.
	 */
	String customerId;
	TitleView title;
	TextView carNumTV,carTypeTV,carLengthTV;
	EditText companyET;
	Button submit;
	/**
	 * Submit mode: 2 (the initial value) creates a car, 0 means a loaded car is shown locked, and
	 * 1 means it was unlocked and the next tap saves it through EditCar.
	 */
	int flag = 2;
	LinearLayout titleLayout;
	CarExtendPropAdapter adapter;
	TextView titletv;
	/**
	 * CarLength and CarModel hold attribute ids as strings rather than display names; carNumber
	 * comes from the plate keyboard or from the loaded car.
	 */
	String carNumber, CarLength, CarModel, Company;
	/**
	 * Server id of the loaded car, sent only with EditCar.
	 */
	int CarId;
	String CarTypeStr; // 车型
	String CarLengthStr; // 车长
	/**
	 * Both lists start empty and are swapped in by takeCarAttributes; lookups and popups over
	 * empty lists find nothing.
	 */
	List<CarExtendPropBean.Source.AttributeValue> carTypeValueList = new ArrayList<CarExtendPropBean.Source.AttributeValue>();
	List<CarExtendPropBean.Source.AttributeValue> carLengthValueList = new ArrayList<CarExtendPropBean.Source.AttributeValue>();
	GridView gridview;
	/**
	 * A value of 1 means this screen was opened from AuthActivity after verification.
	 */
	int tag;
	/**
	 * Replaced by a new window on each length or type tap.
	 */
	MyPopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_add_activity);
		tag = getIntent().getIntExtra("tag", 0);
		if (tag == 1) {
			Toast.makeText(this, "您的车辆还未通过审核", Toast.LENGTH_SHORT).show();
		}
		// Car attribute data is loaded only once. takeCarAttributes copies it into the two lists
		// when it is present: on a popup tap and when a car is shown.
		if (DataConstant.Propresult == null) {
			CacheManager.getCarExtendProp(CarAddActivity.this);
		}
	}

	@Override
	protected void findView() {
		carNumTV = (TextView) findViewById(R.id.car_add_tv_num);
		title = (TitleView) findViewById(R.id.car_add_tv_title);
		carTypeTV = (TextView) findViewById(R.id.car_add_tv_type);
		carLengthTV = (TextView) findViewById(R.id.car_add_tv_length);
		companyET = (EditText) findViewById(R.id.car_add_et_company);
		submit = (Button) findViewById(R.id.car_add_tv_submit);
		
	}

	/**
	 * The lists are refreshed only when the cached source has exactly two entries; any other size
	 * leaves the current lists untouched.
	 */
	private void takeCarAttributes() {
		if (DataConstant.Propresult != null
				&& DataConstant.Propresult.getSource().size() == 2) {
			// 车型属性列表
			carTypeValueList = DataConstant.Propresult.getSource().get(1)
					.getAttributeValueList();
			// 车长属性列表
			carLengthValueList = DataConstant.Propresult.getSource().get(0)
					.getAttributeValueList();
		}
	}

	@Override
	protected void init() {
		// Dereferences loginBean without a check, so this screen requires a logged-in user.
		customerId = DataConstant.loginBean.getSource().getUserId();
		title.setTitle(getResources().getString(R.string.MyCar));
		title.setLeftImage(R.drawable.back);

		// The submit button gets no listener here; CarListByCustomer or VerifyCarExists attach it
		// later.
		carNumTV.setOnClickListener(this);
		carTypeTV.setOnClickListener(this);
		carLengthTV.setOnClickListener(this);
		CarListByCustomer();
		title.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v) {
				CarAddActivity.this.finish();
			}
		});

	}

	/**
	 * 根据用户获取车辆信息
	 */
	private void CarListByCustomer() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("CustomerId", customerId);
		WCGHttpUtils.post(UrlConstant.CarInformation, map, new OKHttpCallback<CarInformationBean>() {
			
			@Override
			public void onRespond(CarInformationBean result) {
				// With a car present, flag becomes 0 and the fields lock until the button is
				// tapped. With any other code or a null source, flag stays 2 and the fields
				// unlock, but submit stays inert until a plate passes VerifyCarExists.
				if (result.getCode() == 4000 && result.getSource() != null) {
					CarId = result.getSource().getId();
					flag = 0;
					submit.setBackgroundResource(R.drawable.select_blue_bt_click);
					submit.setText("修改车辆");
					submit.setOnClickListener(CarAddActivity.this);
					showInfo(result);
					setControlState(false);
				} else {
					setControlState(true);
				}
			}
			
			@Override
			public void onFailed(IOException e) {
				ToastUtil.showShort(CarAddActivity.this, R.string.network_failed);
			}
		});

	}

	/**
	 * 设置控件状态
	 * 
	 * @param flag
	 */
	private void setControlState(boolean flag) {
		carNumTV.setEnabled(flag);
		carTypeTV.setEnabled(flag);
		carLengthTV.setEnabled(flag);
		companyET.setEnabled(flag);
		if (flag) {
			carNumTV.setTextColor(getResources().getColor(R.color.thirdGray));
			carTypeTV.setTextColor(getResources().getColor(R.color.thirdGray));
			carLengthTV.setTextColor(getResources()
					.getColor(R.color.thirdGray));
			companyET.setTextColor(getResources().getColor(R.color.thirdGray));
		} else {
			carNumTV.setTextColor(getResources().getColor(R.color.MainGray));
			carTypeTV.setTextColor(getResources().getColor(R.color.MainGray));
			carLengthTV.setTextColor(getResources().getColor(R.color.MainGray));
			companyET.setTextColor(getResources().getColor(R.color.MainGray));
		}
	}

	/**
	 * Attributes are refreshed first so the id-to-name lookups can match. The stored ids mean an
	 * unchanged car can be saved through upVehicle without reselecting anything.
	 */
	private void showInfo(CarInformationBean bean) {
		CarInformationBean.CarInformation info = bean.getSource();
		takeCarAttributes();
		CarLength = Integer.toString(info.getCarLength());
		CarModel = Integer.toString(info.getCarType());
		carNumber = info.getCarNumber();
		carNumTV.setText(carNumber);
		carLengthTV.setText(StringUtil.appand(checkCarLength(info.getCarLength()), "米"));
		carTypeTV.setText(checkCarType(info.getCarType()));
		companyET.setText(info.getOrganization());
	}

	/**
	 * Linear search by id. On no match it returns whatever CarLengthStr held before, which is null
	 * until some lookup has matched; for example, an id absent from the list on first use yields
	 * null.
	 */
	private String checkCarLength(int id) {
		int CarLengthListSize = carLengthValueList.size();
		for (int i = 0; i < CarLengthListSize; i++) {
			if (id == carLengthValueList.get(i).getId()) {
				CarLengthStr = carLengthValueList.get(i).getName();
				break;
			}
		}
		return CarLengthStr;
	}

	/**
	 * Same lookup for car types, with the same fallback to the last matched CarTypeStr or null.
	 */
	private String checkCarType(int id) {
		int CarTypeListSize = carTypeValueList.size();
		for (int i = 0; i < CarTypeListSize; i++) {
			if (id == carTypeValueList.get(i).getId()) {
				CarTypeStr = carTypeValueList.get(i).getName();
				break;
			}
		}
		return CarTypeStr;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_add_tv_num:// 车牌号
			Intent it = new Intent(CarAddActivity.this,
					CarNumberInputKeyboard.class);
			// Request code 1 is matched in onActivityResult to read the plate.
			startActivityForResult(it, 1);
			break;
		case R.id.car_add_tv_type:// 车型
			// Without cached attributes the tap does nothing, since there would be nothing to
			// list.
			if (DataConstant.Propresult != null) {
				takeCarAttributes();
				initPopupWindow(carTypeValueList, 1);
				popupWindow.showAsDropDown(carTypeTV, 80, 0,0);
			}
			break;
		case R.id.car_add_tv_length:// 车长
			if (DataConstant.Propresult != null) {
				takeCarAttributes();
				initPopupWindow(carLengthValueList, 0);
				popupWindow.showAsDropDown(carLengthTV, 80, 0,0);
			}
			break;
		case R.id.car_add_tv_submit:// 提交
			// The first tap on a loaded car only unlocks the fields and relabels the button; it
			// sends nothing.
			if (flag == 0) {// 修改车辆
				setControlState(true);
				submit.setText("提交");
				flag = 1;
				return;
			}
			if (flag == 1) {// 保存车辆
				upVehicle(UrlConstant.EditCar, Integer.toString(CarId));
				return;
			}
			if (flag == 2) {// 提交车辆
				// Creation sends an empty CarId.
				upVehicle(UrlConstant.CreateCar,"");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a fresh popup. CategoryId 0 is car length in three columns, and 1 is car type in two.
	 * A pick writes the name to the matching text view and the id into CarLength or CarModel; for
	 * example, item id 7 named "4.2" shows "4.2米" and stores "7".
	 */
	public void initPopupWindow(final List<CarExtendPropBean.Source.AttributeValue> mdata,
			final int CategoryId) {
		popupWindow = new MyPopupWindow(this,
				R.layout.gridview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleLayout = (LinearLayout) popupWindow.getView().findViewById(
				R.id.gridview_title_layout);
		titletv = (TextView) popupWindow.getView().findViewById(
				R.id.gridview_title_tv);
		gridview = (GridView) popupWindow.getView().findViewById(
				R.id.select_short_gridview);
		titleLayout.setVisibility(View.VISIBLE);
		if (CategoryId == 0) {
			titletv.setText("请选择车长");
			gridview.setNumColumns(3);
		} else if (CategoryId == 1) {
			gridview.setNumColumns(2);
			titletv.setText("请选择车型");
		}
		adapter = new CarExtendPropAdapter(CarAddActivity.this, mdata,
				CategoryId);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (CategoryId == 0) {
					carLengthTV.setText(mdata.get(position).getName() + "米");
					CarLength = Integer.toString(mdata.get(position).getId());
				} else if (CategoryId == 1) {
					carTypeTV.setText(mdata.get(position).getName());
					CarModel = Integer.toString(mdata.get(position).getId());
				}
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 新增&&修改车辆
	 * @param url:interface_address
	 * @param CarId:carId
	 */
	private void upVehicle(String url, String CarId){
		// Checks run in order: plate, then length, then type, showing only the first missing one;
		// the company may be empty.
		Company = companyET.getText().toString().trim();

		if (TextUtils.isEmpty(carNumber)) {
			ToastUtil.show(getBaseContext(), "请输入车牌号!", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(CarLength)) {
			ToastUtil.show(getBaseContext(), "请选择车长!", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(CarModel)) {
			ToastUtil.show(getBaseContext(), "请选择车型!", Toast.LENGTH_SHORT);
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("CarId", CarId);
			map.put("CustomerId", customerId);
			map.put("CarNumber", carNumber);
			map.put("CarLength", CarLength);
			map.put("CarModel", CarModel);
			map.put("Company", Company);			

			WCGHttpUtils.post(url, map, new OKHttpCallback<BaseModel>() {
				
				@Override
				public void onRespond(BaseModel result) {
					Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
					// On success the screen closes; other codes only show the server message.
					if (result.getCode() == 4000) {
						CarAddActivity.this.finish();
						if (tag == 1) {
							CarAddActivity.this.finish();
						}
					}
				}
				
				@Override
				public void onFailed(IOException e) {
					ToastUtil.showShort(CarAddActivity.this, R.string.network_failed);
				}
			});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// carNumber is overwritten even when the extra is missing, so a null value later makes
		// upVehicle ask for a plate.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				carNumber = data.getStringExtra("carNumber");
				if (carNumber != null) {
					carNumTV.setText(carNumber);
					// Every new plate is checked against the server before the button is enabled.
					VerifyCarExists(carNumber);
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**验证车辆是否存在
	 * @param CarNo
	 */
	private void VerifyCarExists(String CarNo) {
		Map<String,String> map= new HashMap<String,String>();
		map.put("CarNo", CarNo);
		WCGHttpUtils.post(UrlConstant.VerifyCarExists, map, new OKHttpCallback<IntDataBean>() {
			
			@Override
			public void onRespond(IntDataBean result) {
				if (result.getCode()==4000) {
					// A source of 1 means the plate is already registered, so a warning shows and
					// submit stays as it was; any other value enables it.
					if (result.getSource()==1) {
						ToastUtil.showLong(CarAddActivity.this, "此车辆已存在，请重新选择！");
					} else {
						submit.setBackgroundResource(R.drawable.select_blue_bt_click);
						submit.setOnClickListener(CarAddActivity.this);
					}
				}
			}
			
			@Override
			public void onFailed(IOException e) {
				
			}
		});
	}
}
