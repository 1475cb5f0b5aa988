/*
 * Carries a single string value in Source, which is null until set.
 */
package com.drabevo.wcg_drivernew.bean;

public class StrDataBean extends BaseModel{
	
	String Source;

	public void setSource(String source){
		this.Source = source;
	}
	public String getSource(){
		return this.Source;
	}

}
