/*
 * Holds mutable static upload flags and two key strings that any code in the process can read or
 * change.
 */
package app.utils;

public class UploadConstants {
	
	public static boolean debugLog = false;
	public static boolean uploadSucceeded = false;
	public static boolean uploadCancelled = false;
	public static String uploadTitleKey = "upload_title";
	public static String uploadTagKey = "upload_tag";

}
