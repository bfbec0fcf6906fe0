/*
 * A Serializable bean recording, for one user, the local image paths, a review status and a
 * checked flag for each identity document. User reads it under the key "pre_upload". When the
 * server reports status 3 for real-name, driver or student review, User resets the matching status
 * to 0 and sets the matching checked flag, then saves it. Everything else here is a plain getter
 * or setter with no validation.
 */
package model;

import java.io.Serializable;

public class UploadState implements Serializable
{
	/**
	 * Paths are stored exactly as given; nothing in this class checks them.
	 */
	private String idcardPath;
	private String driverPath;
	private String studentPath;
	private String realNamePath;
	private String drivercardPath;
	private String studentcardPath;
	private String studentUploadedPath;
	private String userId;
	
	/**
	 * User sets these after resetting the matching status. While one is true, later status-3
	 * updates skip the reset and do not save.
	 */
	private boolean realNameChecked;
	private boolean driverChecked;
	private boolean studentChecked;
	
	private int realNameStatus;
	private int driverStatus;
	private int studentStatus;
	
	/**
	 * These assignments equal Java's defaults, so a new instance starts with every status 0 and
	 * every flag false.
	 */
	public UploadState() {
		realNameStatus = 0;
		driverStatus = 0;
		studentStatus = 0;
		
		realNameChecked = false;
		driverChecked = false;
		studentChecked = false;
	}
	
	public void setUserId( String id ) {
		userId = id;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setIdcardPath( String path ) {
		idcardPath = path;
	}
	
	public String getIdcardPath() {
		return idcardPath;
	}

	public void setDriverPath( String path ) {
		driverPath = path;
	}
	
	public String getDriverPath() {
		return driverPath;
	}
	
	
	public void setStudentPath( String path ) {
		studentPath = path;
	}
	
	public String getStudentPath() {
		return studentPath;
	}
	
	public void setRealNamePath( String path ) {
		realNamePath = path;
	}
	
	public String getRealNamePath() {
		return realNamePath;
	}
	
	public void setDrivercardPath( String path ) {
		drivercardPath = path;
	}
	
	public String getDrivercardPath() {
		return drivercardPath;
	}
	
	public void setStudentcardPath( String path ) {
		studentcardPath = path;
	}
	
	public String getStudentcardPath() {
		return studentcardPath;
	}
	
	public void setStudentUploadedPath( String path ) {
		studentUploadedPath = path;
	}
	
	public String getStudentUploadedPath() {
		return studentUploadedPath;
	}
	
	public void setRealNameChecked( boolean flag ) {
		realNameChecked = flag;
	}
	
	public boolean isRealNameChecked() {
		return realNameChecked;
	}
	
	public void setDriverChecked( boolean flag ) {
		driverChecked = flag;
	}
	
	public boolean isDriverChecked() {
		return driverChecked;
	}
	
	public void setStudentChecked( boolean flag ) {
		studentChecked = flag;
	}
	
	public boolean isStudentChecked() {
		return studentChecked;
	}
	
	public void setRealNameStatus( int status ) {
		realNameStatus = status;
	}
	
	public int getRealNameStatus() {
		return realNameStatus;
	}
	
	public void setDriverStatus( int status ) {
		driverStatus = status;
	}
	
	public int getDriverStatus() {
		return driverStatus;
	}
	
	public void setStudentStatus( int status ) {
		studentStatus = status;
	}
	
	public int getStudentStatus() {
		return studentStatus;
	}
}
