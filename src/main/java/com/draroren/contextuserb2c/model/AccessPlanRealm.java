/*
 * Stores an access plan as a Realm database record, with a getter and setter for each field. One
 * flat object holds the fields that Subscription splits between itself and AccessPlan. The plan
 * type is kept as a String instead of an ACCESS_TYPE enum, and the cancellable text is named
 * cancellableDesc.
 */
package com.draroren.contextuserb2c.model;

import io.realm.RealmObject;

import java.util.Date;

public class AccessPlanRealm extends RealmObject {

	/**
	 * A free-form String; nothing in this class limits it to ACCESS_TYPE names.
	 */
	private String accessType;
	private String displayName;
	private boolean cancellable;
	private String paymentOperator;
	private String description;
	/**
	 * Stays null until setExpiration is called, while the primitive fields default to zero or
	 * false.
	 */
	private Date expiration;
	private int status;
	private String cancellableDesc;
	private double price;
	private int renewPeriod;

	/**
	 * Realm creates managed instances through this public no-argument constructor, so it must
	 * remain.
	 */
	public AccessPlanRealm() {
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isCancellable() {
		return cancellable;
	}

	public void setCancellable(boolean cancellable) {
		this.cancellable = cancellable;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPaymentOperator() {
		return paymentOperator;
	}

	public void setPaymentOperator(String paymentOperator) {
		this.paymentOperator = paymentOperator;
	}

	public Date getExpiration() {
		return expiration;
	}

	public void setExpiration(Date expiration) {
		this.expiration = expiration;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCancellableDesc() {
		return cancellableDesc;
	}

	public void setCancellableDesc(String cancellableDesc) {
		this.cancellableDesc = cancellableDesc;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getRenewPeriod() {
		return renewPeriod;
	}

	public void setRenewPeriod(int renewPeriod) {
		this.renewPeriod = renewPeriod;
	}
}
