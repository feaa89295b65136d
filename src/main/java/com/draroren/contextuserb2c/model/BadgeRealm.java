/*
 * Persists a badge as a Realm database record, with a getter and setter for each field. Besides
 * the Badge fields, it keeps the assignedAt and recoveredAt dates and a synced flag. Status is
 * stored as a plain int instead of a BADGE_STATUS enum.
 */
package com.draroren.contextuserb2c.model;

import io.realm.RealmObject;

import java.util.Date;

public class BadgeRealm extends RealmObject {

	private long id;
	/**
	 * Nothing in this class checks that the int is a valid BADGE_STATUS ordinal.
	 */
	private int status;
	private String name;
	private String description;
	private String image;
	private String inactiveImage;
	private int points;
	private int done;
	private int goal;
	/**
	 * Both dates stay null until they are set through their setters.
	 */
	private Date assignedAt;
	private Date recoveredAt;
	/**
	 * Defaults to false on a new object until setSynced(true) is called.
	 */
	private boolean synced;

	/**
	 * Realm creates managed instances through this public no-argument constructor, so it must
	 * stay.
	 */
	public BadgeRealm() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getInactiveImage() {
		return inactiveImage;
	}

	public void setInactiveImage(String inactiveImage) {
		this.inactiveImage = inactiveImage;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public Date getAssignedAt() {
		return assignedAt;
	}

	public void setAssignedAt(Date assignedAt) {
		this.assignedAt = assignedAt;
	}

	public Date getRecoveredAt() {
		return recoveredAt;
	}

	public void setRecoveredAt(Date recoveredAt) {
		this.recoveredAt = recoveredAt;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public int getGoal() {
		return goal;
	}

	public void setGoal(int goal) {
		this.goal = goal;
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}
}
