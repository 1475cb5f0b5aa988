/*
 * Shows a Baidu map for one freight order. It first centers on the vehicle's last known position
 * in DataConstant.carLatlng, then posts the order Id from the intent to the freight-origin
 * endpoint; on a success reply it drops a marker at the origin and recenters there. findView fills
 * title and mMapView and init uses them, so findView must run before init. The map view's resume,
 * pause and destroy calls are forwarded from the activity lifecycle, as the Baidu map view
 * requires.
 */
package com.drabevo.wcg_drivernew.goods;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.okhttp.OKHttpUtils;
import com.drabevo.utils.StringUtil;
import com.drabevo.view.TitleView;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.GoodsLoactionBean;
import com.drabevo.wcg_drivernew.bean.OrderDetailBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GoodsLocationActivity extends BaseAppCompatActivity{
	
	TitleView title ;
	MapView mMapView = null; 
    BaiduMap mBaidumap = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_location_ac);
	}
	
	@Override
	protected void findView() {
		title = (TitleView) findViewById(R.id.goods_location_title);
		mMapView = (MapView)findViewById(R.id.goods_location_map); 

	}
	
	@Override
	protected void init() {
		title.setTitle("货源位置");
		title.setLeftImage(R.drawable.back);
		title.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v) {
				GoodsLocationActivity.this.finish();
			}
		});
		// getMap needs mMapView to be found already. setMyLocation runs synchronously before the
		// request, so a later reply overrides the camera position set here.
		mBaidumap = mMapView.getMap();
		setMyLocation();
		getCarOrderDetail();
	}
	
	/**
	 * 获取货源位置
	 */
	public void getCarOrderDetail(){
		
		Map<String, String> map = new HashMap<String, String>();
		// A missing Id extra yields 0, and 0 sends no request, which leaves only the vehicle
		// position on the map.
		int id = getIntent().getIntExtra("Id",0);
		if(id != 0){
			map.put("Id",String.valueOf(id));
			
			OKHttpUtils.asyncPost(UrlConstant.FreightOriginPosition, map, new OKHttpCallback<GoodsLoactionBean>() {

				@Override
				public void onRespond(GoodsLoactionBean result) {

					// The marker is placed only for code 4000 with a non-null Source. Other codes
					// and network failures leave the map as it is.
					if (result.getCode() == 4000) {
						if(result.getSource() != null){
							setGoodsLocation(result.getSource());
						}
						
					}

				}
				@Override
				public void onFailed(IOException ioException) {
				}
			});
		}
	}
	
	/**
	 * 设置当前地点
	 */
	public void setMyLocation(){

		// Without a stored vehicle position, the location layer stays off and the camera keeps its
		// default.
		if(DataConstant.carLatlng != null){
		// 开启定位图层  
			mBaidumap.setMyLocationEnabled(true);  
	        MyLocationData locData = new MyLocationData.Builder().accuracy(0)  
	                .direction(0).latitude(DataConstant.carLatlng.latitude).longitude(DataConstant.carLatlng.longitude).build();  
	        mBaidumap.setMyLocationData(locData);
	        
			// Zoom 8 is the same level setGoodsLocation uses, so the later recenter does not
			// change the scale.
			MapStatus mMapStatus = new MapStatus.Builder().target(DataConstant.carLatlng).zoom(8).build();
			
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
	        
			mBaidumap.setMapStatus(mMapStatusUpdate);
		}
		
	}
	
	/**
	 * 设置货源位置标记
	 */
	public void setGoodsLocation(OrderDetailBean.OrderDetail.OrderGoods.Location location){
		
		if(!StringUtil.isEmpty(location.getLatitude())  && !StringUtil.isEmpty(location.getLongitude())){
			 // Coordinates arrive as strings. Double.valueOf turns, for example, "31.2" and
			 // "121.5" into a LatLng, while text that is not a number throws NumberFormatException
			 // here.
			 LatLng point = new LatLng(Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));   
					 BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.gangkou);   
					 OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);   
					 // Each call adds one more overlay without clearing earlier ones.
					 mBaidumap.addOverlay(option);
			 
			MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(8).build();
						
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				        
			mBaidumap.setMapStatus(mMapStatusUpdate);
		}
		
	}
	
	@Override
	protected void onDestroy() {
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
}
