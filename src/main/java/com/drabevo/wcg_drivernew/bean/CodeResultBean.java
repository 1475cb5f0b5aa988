/*
 * Wraps a single int payload with the BaseModel fields; it is 0 until set.
 */
package com.drabevo.wcg_drivernew.bean;

/**
 * 验证码
 */
public class CodeResultBean extends BaseModel {

	int Source;

	public void setSource(int source) {
		Source = source;
	}

	public int getSource() {
		return Source;
	}

}
