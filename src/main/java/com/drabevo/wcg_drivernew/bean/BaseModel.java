/*
 * Holds the common result fields that every bean in these files inherits by extending this class.
 * The fields are private, so subclasses and callers reach them only through these accessors.
 */
package com.drabevo.wcg_drivernew.bean;

public class BaseModel {

	private String AccessToken;
	/**
	 * Code and RecordCount read 0, and the String fields read null, until their setters run.
	 */
	private int Code;
	private int RecordCount;
	private String ResultMessage;
	private String UserId;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public String getAccessToken() {
		return AccessToken;
	}

	public String getResultMessage() {
		return ResultMessage;
	}

	public void setResultMessage(String resultMessage) {
		ResultMessage = resultMessage;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public int getRecordCount() {
		return RecordCount;
	}

	public void setRecordCount(int recordCount) {
		RecordCount = recordCount;
	}

}
