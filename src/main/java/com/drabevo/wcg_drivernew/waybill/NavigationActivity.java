/*
 * Map screen that plans a driving route from the car's position to the location of the order's
 * goods, and shows the order, car and driver details. init requests the order detail, shows
 * DataConstant.carLatlng as the my-location point, and registers for route results and GPS fixes.
 * When the detail arrives, its coordinates become endLatLng and a route search starts from
 * carLatlng; each later GPS fix searches again from the new position. Each successful route result
 * clears the map and draws the first route line, zooming to fit only the first time. The map view
 * follows the activity's resume, pause and destroy callbacks, and the route search is destroyed
 * with it.
 */
package com.drabevo.wcg_drivernew.waybill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.utils.BaiduGPSManager;
import com.drabevo.utils.StringUtil;
import com.drabevo.view.TitleView;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.OrderDetailBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.utils.DrivingRouteOverlay;
import com.drabevo.wcg_drivernew.utils.OverlayManager;
import com.drabevo.wcg_drivernew.utils.ToastUtil;
import com.drabevo.wcg_drivernew.utils.WCGHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 导航
 *
 */
public class NavigationActivity extends BaseAppCompatActivity implements
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	RoutePlanSearch mSearch = null;
	/**
	 * Replaced by a new overlay on each successful route result, and also set as the map's marker
	 * click listener.
	 */
	OverlayManager routeOverlay = null;
	/**
	 * Route destination taken from the order detail. It stays null until the detail arrives with
	 * usable coordinates, and GPS fixes before then start no search.
	 */
	LatLng endLatLng;

	TitleView titleView;
	
	TextView orderTV;
	TextView carNoTV;
	TextView driverTV;
	TextView mobileTV;
	TextView detailTV;

	boolean useDefaultIcon = false;

	/**
	 * True until the first route is drawn, so only the first result zooms the map to fit the
	 * route.
	 */
	boolean isFirst = true;
	// 司机名字
	String deriverName = "";

	/**
	 * 
	 * 自定义起点图标的示例
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// Returns the custom start icon only when useDefaultIcon is true; this class leaves it
			// false, so null is returned.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.dangqianweizhi);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.gangkou);
			}
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waybill_navigation_ac);
	}

	@Override
	protected void findView() {
		mMapView = (MapView) findViewById(R.id.waybill_navigation_map);
		orderTV = (TextView) findViewById(R.id.waybill_car_position_orderNo);
		carNoTV = (TextView) findViewById(R.id.waybill_car_position_carNo);
		driverTV = (TextView) findViewById(R.id.waybill_car_position_info);
		detailTV = (TextView) findViewById(R.id.waybill_car_position_detail);
		titleView = (TitleView) findViewById(R.id.waybill_navigation_title);

	}

	@Override
	protected void init() {
		titleView.setTitle("导航");
		titleView.setLeftImage(R.drawable.back);
		titleView.setOnLeftClickListener(new TitleView.OnLeftClickListener() {

			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});

		// Started first; its reply sets endLatLng and may start the first route search.
		getCarOrderDetail();

		mBaidumap = mMapView.getMap();

		setLocation();

		// Route results come back through this activity's onGetDrivingRouteResult.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		// Removes any overlays before the first route is drawn.
		mBaidumap.clear();

		// Once endLatLng is known, every successful fix replans from that fix's position; failed
		// fixes are ignored.
		BaiduGPSManager.setOnLocateListener(new BaiduGPSManager.OnLocateListener() {

			@Override
			public void onSucceed(BDLocation bdLocation) {
				if (endLatLng != null) {
					navigation(new LatLng(bdLocation.getLatitude(), bdLocation
							.getLongitude()), endLatLng);
				}
			}

			@Override
			public void onFailed(String errMsg) {
			}
		});
	}

	/**
	 * Asynchronous: the result arrives in onGetDrivingRouteResult through the listener set in
	 * init.
	 */
	private void navigation(LatLng sLatLng, LatLng enLatLng) {
		PlanNode stNode = PlanNode.withLocation(sLatLng);
		PlanNode enNode = PlanNode.withLocation(enLatLng);
		
		mSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode).to(enNode));
	}

	@Override
	protected void onDestroy() {
		// The route search and map view are released before the base class tears down.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
		
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code only shows a toast, and the route already drawn stays on
		// the map.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// A fresh overlay is made for each result and becomes the marker click handler.
			routeOverlay = new MyDrivingRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(routeOverlay);
			DrivingRouteOverlay overlay = (MyDrivingRouteOverlay) routeOverlay;
			// Only the first route line is drawn, in place of the route drawn before.
			overlay.setData(result.getRouteLines().get(0));
			// The map is cleared after the data is set and before the overlay is added, so the
			// previous route disappears and only the new one is shown.
			mBaidumap.clear();
			overlay.addToMap();
			if (isFirst) {
				overlay.zoomToSpan();
				isFirst = false;
			}
		}
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
	}

	@Override
	public void onGetMassTransitRouteResult(
			MassTransitRouteResult massTransitRouteResult) {
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
	}

	@Override
	public void onMapClick(LatLng latLng) {
		mBaidumap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

	public void setLocation() {
		// With no stored car position, the location layer is left off and no point is shown.
		if (DataConstant.carLatlng != null) {
			mBaidumap.setMyLocationEnabled(true);

			MyLocationData locData = new MyLocationData.Builder().accuracy(0)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(0).latitude(DataConstant.carLatlng.latitude)
					.longitude(DataConstant.carLatlng.longitude).build();
			mBaidumap.setMyLocationData(locData);
		}
	}

	public void getCarOrderDetail() {
		// Only the login source is checked for null; DataConstant.loginBean itself must already be
		// set.
		if (DataConstant.loginBean.getSource() != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("CustomerId", DataConstant.loginBean.getSource().getUserId());
			// OrderId is read as an int extra and sent as text, so a missing extra sends "0".
			map.put("OrderId", String.valueOf(getIntent().getIntExtra("OrderId", 0)));

			WCGHttpUtils.post(UrlConstant.CarOrderDetail, map,new OKHttpCallback<OrderDetailBean>() {

				@Override
				public void onRespond(OrderDetailBean result) {
					// The order number needs only a source; the car number, driver line, origin
					// text and destination also need an order car.
					if (result.getCode() == 4000) {
						if (result.getSource() != null) {
							orderTV.setText(result.getSource().getOrderNo());
							if (result.getSource().getOrderCar() != null) {
								carNoTV.setText(result.getSource().getOrderCar()
										.getCarNo());
								deriverName = result.getSource().getOrderCar().getDriverName();

								// A missing driver name, including the literal text "null", leaves
								// only the mobile number; otherwise the name is passed through
								// StringUtil.appand with ":" before the mobile number is combined
								// with it.
								if(TextUtils.isEmpty(deriverName)||deriverName.equals("null")){
									deriverName = "";
								}else{
									deriverName = StringUtil.appand(deriverName, ":");
								}
								
								driverTV.setText(StringUtil.appand(deriverName,result.getSource().getOrderCar()
												.getMobile()));
								detailTV.setText(result.getSource()
										.getOrderGoods().getOrigin());
								
								// The destination is set only when the goods location exists and
								// both coordinates are non-empty strings. Double.valueOf then
								// parses them, so "31.2" and "121.5" become LatLng(31.2, 121.5).
								if(result.getSource().getOrderGoods().getLocation()!=null&&!StringUtil.isEmpty(result.getSource()
										.getOrderGoods().getLocation().getLatitude())&&!StringUtil.isEmpty(result.getSource().getOrderGoods()
												.getLocation().getLongitude())){
									double lat = Double.valueOf(result.getSource().getOrderGoods().getLocation().getLatitude());
									double lng = Double.valueOf(result.getSource().getOrderGoods().getLocation().getLongitude());
									endLatLng = new LatLng(lat, lng);
									// The first search starts from the stored car position; with
									// none stored, the route waits for the first GPS fix.
									if(DataConstant.carLatlng!=null){
										navigation(DataConstant.carLatlng, endLatLng);
									}
								}
							}
						}
					}
				}

				@Override
				public void onFailed(IOException ioException) {
					// A network failure only shows a toast; endLatLng stays null, so GPS fixes
					// start no search.
					ToastUtil.showShort(NavigationActivity.this, R.string.network_failed);
				}
			});
		}
	}
}
