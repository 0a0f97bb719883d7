/*
 * Holds one saved fake-call entry: caller name, number, picture, time, voice and device.
 * PostsDatabaseHelper builds one from each row of its users table and writes one back as a new
 * row. Callers may use the public fields directly or the matching getters and setters.
 */
package com.eldabex.fakecallapp.model;

public class NavDrawerItem {
	
	public String profilepic,fakename,fakenumber,faketime,devicename,fakevoice,fakevoicename;
	public int deviceid;
	public String getFakevoicename() {return fakevoicename;}
	public void setFakevoicename(String fakevoicename) {this.fakevoicename = fakevoicename;}
	public String getFakename() {return fakename;}
	public void setFakename(String fakename) {this.fakename = fakename;}
	public String getFakevoice() {return fakevoice;}
	public void setFakevoice(String fakevoice) {this.fakevoice = fakevoice;}
	public int getDeviceid() {return deviceid;}
	public void setDeviceid(int deviceid) {this.deviceid = deviceid;}
	public String getDevicename() {return devicename;}
	public void setDevicename(String devicename) {this.devicename = devicename;}
	public String getFaketime() {return faketime;}
	public void setFaketime(String faketime) {this.faketime = faketime;}
	public String getProfilepic() {return profilepic;}
	public void setProfilepic(String profilepic) {this.profilepic = profilepic;}
	public String getFakenumber() {return fakenumber;}
	public void setFakenumber(String fakenumber) {this.fakenumber = fakenumber;}
	private boolean isCounterVisible = false;

	public NavDrawerItem() {
	}

	/**
	 * Sets only the name, so the other strings stay null and deviceid stays 0.
	 */
	public NavDrawerItem(String title) {
		this.fakename = title;
	}

	/**
	 * The second argument is stored as profilepic.
	 */
	public NavDrawerItem(String title, String icon) {
		this.fakename = title;
		this.profilepic = icon;
	}


}
