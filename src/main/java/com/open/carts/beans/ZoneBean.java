/*
 * Holds a zone's id and name as a serializable bean, with a plain getter and setter for each of
 * the two fields.
 */
package com.open.carts.beans;

import java.io.Serializable;

public class ZoneBean implements Serializable {

	private String zoneId;
	private String zoneName;

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
}
