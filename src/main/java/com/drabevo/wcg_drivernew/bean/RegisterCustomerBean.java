/*
 * A reply type that adds no members to BaseModel.
 */
package com.drabevo.wcg_drivernew.bean;

public class RegisterCustomerBean extends BaseModel {
}
