/*
 * Wraps a single int payload with the BaseModel fields; it is 0 until set.
 */
package com.drabevo.wcg_drivernew.bean;

public class IntDataBean extends BaseModel {
	int Source;

	public int getSource() {
		return Source;
	}

	public void setSource(int source) {
		Source = source;
	}

}
