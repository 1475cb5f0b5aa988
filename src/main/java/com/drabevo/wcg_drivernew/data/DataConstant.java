/*
 * Holds app-wide static values: a fixed limit of 11, plus three public mutable fields that any
 * class can read or overwrite and that stay null until some code assigns them.
 */
package com.drabevo.wcg_drivernew.data;

import com.baidu.mapapi.model.LatLng;
import com.drabevo.wcg_drivernew.bean.CarExtendPropBean;
import com.drabevo.wcg_drivernew.bean.LoginBean;

public class DataConstant {
	
	public static final int MAX_LENGTH = 11;
	
	/**
	 * 车辆类型（BiServerCode）品牌比例
	 */
	public static CarExtendPropBean Propresult;
	
	/**
	 * 车辆当前位置坐标
	 */
	public static LatLng carLatlng;
	
	/**
	 * 登录成功后返回数据（用于Token值）
	 */
	public static LoginBean loginBean;
	
}
