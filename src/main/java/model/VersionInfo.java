/*
 * Holds the server's answer to a version check, filled through the applyField override that maps
 * verNo, osVer and four other keys to fields.
 */
package model;

public class VersionInfo extends JsonModel {
	private String versionNo;			// 版本号
	private int updateFlag;// 升级标志
	private String osVersion;
	private String localUrl;
	private String content;
	private String marketUrl;

	public String getVersionNo() {
		return versionNo;
	}

	@Override
	protected void applyField(String key, String value) {
		if( key.equals("verNo") ) {
			versionNo = value;
		} else if( key.equals("content")) {
			content = value;
		}else if( key.equals("updateFlag") ) {
			updateFlag = Integer.parseInt( value );
		} else if( key.equals("osVer") ) {
			osVersion = value;
		} else if( key.equals("localUrl") ) {
			localUrl = value;
		} else if( key.equals("marketUrl")) {
		    marketUrl = value;
	    }
	}
	
	public String getContent(){
		return content;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public String getLocalUrl() {
		return localUrl;
	}
}
