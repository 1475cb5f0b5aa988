/*
 * Builds every server endpoint the app calls as a static string. The base address is read once
 * from the system property backend.url, with a built-in default when the property is absent, and
 * each endpoint is StringUtil.appand of that base and a fixed path. All of this runs once, when
 * the class is first initialized, so changing backend.url afterwards leaves every endpoint
 * unchanged. The download address for the app package stands apart and does not follow the base.
 */
package com.drabevo.wcg_drivernew.data;

import com.drabevo.utils.StringUtil;

/**
 * Static initializers run in textual order, and URL is not a compile-time constant, so URL must
 * stay declared above every endpoint that uses it. A field placed above it could not refer to it
 * by simple name and would fail to compile. For example, starting the process with backend.url set
 * to another host makes LoginByPassword the result of appand on that host and
 * "/Account/LoginByPassword", and the same holds for every other endpoint. Every endpoint is
 * public static final, so no caller can reassign it at run time.
 */
public class UrlConstant {

	/*** 下载地址 */
	public static final String DownloadApk = "http://www.freight-app.example/app/carowner.apk";


	/** 域名 (the setting backend.url points it elsewhere) */
	public static final String URL = System.getProperty("backend.url", "http://mine.freight-app.example/api");
	/**
	 * 账号登录系列
	 */

	/*** 密码登录 */
	public static final String LoginByPassword = StringUtil.appand(URL, "/Account/LoginByPassword");

	/** 短信验证码登录 */
	public static final String LoginBySMS = StringUtil.appand(URL, "/Account/LoginBySMS");

	/** 发送短信验证码登录验证码 */
	public static final String SMSVerifyCode = StringUtil.appand(URL, "/Account/SendSMSCode");

	/** 发送语音验证码 */
	public static final String VoiceVerifyCode = StringUtil.appand(URL, "/Account/SendVoiceCode");

	/***** 注册 */
	public static final String RegisterCustomer = StringUtil.appand(URL, "/customregistration/RegisterCustomer");

	/**** 忘记密码验证 */
	public static final String ForgetPasswordCaptchaVerify = StringUtil.appand(URL,
			"/customregistration/ForgetPasswordCaptchaVerify");

	/**** 忘记密码 */
	public static final String ChangePassword = StringUtil.appand(URL, "/customregistration/ChangePassword");

	/*** 公告列表 */
	public static final String NoticeList = StringUtil.appand(URL, "/Notice/NoticeList");

	/*** 获取用户信息 */
	public static final String AchieveCustomerInformation = StringUtil.appand(URL,
			"/Customer/AchieveCustomerInformation");

	/**
	 * 车主待接单列表
	 */
	public static final String CarOwnerFreightList = StringUtil.appand(URL, "/Freight/CarOwnerFreightList");

	/**
	 * 车主已接单列表
	 */
	public static final String CarOwnerCarriageOrderList = StringUtil.appand(URL, "/Order/CarOwnerCarriageOrderList");

	/**
	 * 车主已完成列表
	 */
	public static final String CarOwnerCompleteOrderList = StringUtil.appand(URL, "/Order/CarOwnerCompleteOrderList");

	/**
	 * 车辆类型（BiServerCode）品牌比例
	 */
	public static final String CarExtendProp = StringUtil.appand(URL, "/Enumeration/CarExtendProp");

	/**
	 * 添加车辆
	 */
	public static final String CreateCar = StringUtil.appand(URL, "/Car/CreateCar");

	/**
	 * 准备调度订单
	 */
	public static final String SetReadyLoad = StringUtil.appand(URL, "/Order/SetReadyLoad");

	/**
	 * 编辑车辆
	 */
	public static final String EditCar = StringUtil.appand(URL, "/Car/EditCar");

	/**
	 * 修改手机号一（发送验证码）
	 */
	public static final String ChangePhoneVerify = StringUtil.appand(URL, "/customregistration/ChangePhoneVerify");

	/**
	 * 修改手机号二（修改手机号）
	 */
	public static final String ChangePhone = StringUtil.appand(URL, "/customregistration/ChangePhone");

	/**
	 * 校验车牌是否可用
	 */
	public static final String VerifyCarExists = StringUtil.appand(URL, "/Car/VerifyCarExists");

	/**
	 * 车辆基础信息
	 */
	public static final String CarInformation = StringUtil.appand(URL, "/Car/CarInformation");

	/**
	 * 车辆扩展信息
	 */
	public static final String CarDetail = StringUtil.appand(URL, "/Car/CarDetail");

	/**
	 * 车主认证信息
	 */
	public static final String CustomerAuthInfor = StringUtil.appand(URL, "/Customer/CustomerAuthInfor");

	/**
	 * 获取认证模板
	 */
	public static final String AuthenticationModel = StringUtil.appand(URL, "/Authentication/AuthenticationModel");

	/**
	 * 车主上传图片
	 */
	public static final String UploadImage = StringUtil.appand(URL, "/Customer/UploadImage");

	/**
	 * 注销
	 */
	public static final String SignOut = StringUtil.appand(URL, "/Account/SignOut");

	/**
	 * 修改定位间隔
	 */
	public static final String DelayGeolocation = StringUtil.appand(URL, "/Postion/DelayGeolocation");

	/**
	 * 抢单
	 */
	public static final String CreateOrder = StringUtil.appand(URL, "/Order/CreateOrder");

	/**
	 * 订单详情
	 */
	public static final String CarOrderDetail = StringUtil.appand(URL, "/Order/CarOrderDetail");

	/**
	 * 货源位置
	 */
	public static final String FreightOriginPosition = StringUtil.appand(URL, "/Freight/FreightOriginPosition");
	
	/**
	 * 版本更新
	 */
	public static final String UpgradedVersion = StringUtil.appand(URL, "/customer/UpgradedVersion");
}
