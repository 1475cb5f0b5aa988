/*
 * Loads the car extended-property data into the shared field DataConstant.Propresult, preferring a
 * locally saved copy. When Utils reports the cache under the key as failed, it posts an empty
 * parameter map through WCGHttpUtils. On a usable reply it saves the raw JSON and sets the field;
 * otherwise it parses the saved JSON. On the network path the field is set asynchronously, so it
 * may not be filled when the call returns.
 */
package com.drabevo.wcg_drivernew.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.wcg_drivernew.bean.CarExtendPropBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理缓存<br/>
 * 包括缓存数据，赋值，数据为空的处理
 *
 */
public class CacheManager {
	/**
	 * 车辆扩展属性的缓存键
	 */
	private static String CarExtendProp = "cash_CarExtendProp";
	
	/**
	 * 获取车辆扩展属性，缓存失效时从服务器重新获取
	 */
	public static void getCarExtendProp(final Context context){
		if(Utils.isCacheDataFailure(context, CarExtendProp)){
			Map<String,String> map = new HashMap<String,String>();
			
			WCGHttpUtils.post(UrlConstant.CarExtendProp, map, new OKHttpCallback<String>() {
				
				@Override
				public void onFailed(IOException ioException) {
					
				}
				
				@Override
				public void onRespond(String result) {
					if(!TextUtils.isEmpty(result)){
						CarExtendPropBean data = GsonTool.fromJson(result, CarExtendPropBean.class);
						// Only a reply with code 4000 and a non-empty source list is saved and
						// published; any other reply leaves both the cache and the field
						// unchanged.
						if(data.getCode() == 4000&&data.getSource().size()!=0){
							Utils.saveObject(context, result, CarExtendProp);
							DataConstant.Propresult = data;
						}
					}
					
				}
			});
		}else{
			// The raw JSON saved by the network path is read back and parsed again, so each call
			// puts a fresh object in the field.
			String cachedJson = (String) Utils.readObject(context, CarExtendProp);
			DataConstant.Propresult= GsonTool.fromJson(cachedJson, CarExtendPropBean.class);
		}
		
	}
	
}
