/*
 * Wraps a single int payload with the BaseModel fields; it is 0 until set.
 */
package com.drabevo.wcg_drivernew.bean;

/**
 * 登出返回
 */
public class LogoutBean extends BaseModel {
	int Source;

	public void setSource(int source) {
		Source = source;
	}

	public int getSource() {
		return Source;
	}
}
