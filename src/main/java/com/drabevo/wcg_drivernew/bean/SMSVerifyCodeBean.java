/*
 * Wraps the reply to a verification-code request. The outer bean carries one SMSVerifyCode in
 * Source, and all four of its fields are strings, including Success, so callers compare text
 * rather than test a boolean.
 */
package com.drabevo.wcg_drivernew.bean;

/**
 * 短信验证码
 *
 */
public class SMSVerifyCodeBean extends BaseModel{

	private SMSVerifyCode Source;

	public SMSVerifyCode getSource() {
		return Source;
	}

	public void setSource(SMSVerifyCode source) {
		Source = source;
	}

	public class SMSVerifyCode {
		private String ErrCode;
		private String Model;
		private String Msg;
		private String Success;
		public String getErrCode() {
			return ErrCode;
		}
		public void setErrCode(String errCode) {
			ErrCode = errCode;
		}
		public String getModel() {
			return Model;
		}
		public void setModel(String model) {
			Model = model;
		}
		public String getMsg() {
			return Msg;
		}
		public void setMsg(String msg) {
			Msg = msg;
		}
		public String getSuccess() {
			return Success;
		}
		public void setSuccess(String success) {
			Success = success;
		}
	}

}
