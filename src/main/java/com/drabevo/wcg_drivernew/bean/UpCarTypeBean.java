/*
 * Pairs an attribute type id, held as a string, with an attribute value id, held as an int. The
 * class implements Serializable, so instances can go through Java serialization.
 */
package com.drabevo.wcg_drivernew.bean;

import java.io.Serializable;

public class UpCarTypeBean implements Serializable{

	private String AttributeTypeId;
	private int AttributeValueId ;
	public void setAttributeTypeId(String string){
		this.AttributeTypeId = string;
	}
	public String getAttributeTypeId(){
		return this.AttributeTypeId;
	}
	public void setAttributeValueId(int attributeValueId){
		this.AttributeValueId = attributeValueId;
	}
	public int getAttributeValueId(){
		return this.AttributeValueId;
	}
}
