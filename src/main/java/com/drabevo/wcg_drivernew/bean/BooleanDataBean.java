/*
 * Wraps a single boolean payload with the BaseModel fields; it is false until set.
 */
package com.drabevo.wcg_drivernew.bean;

public class BooleanDataBean extends BaseModel {
	boolean Source;

	public void setSource(boolean source) {
		Source = source;
	}

	public boolean getSource() {
		return Source;
	}
}
