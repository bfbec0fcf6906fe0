/*
 * Holds the signed-in user's profile, verification state and orders, and converts them to and from
 * JSON. toJson and fromSessionJson carry only phone and token for a stored session. update takes a
 * server response, clears orders the response no longer mentions and passes each key to
 * applyField, which hands the nested userInfo object to applyUserInfo. Verification statuses drive
 * getAuthLevel, getAuthStatus and getState, and a status of 3 also rewrites the UploadState kept
 * under "pre_upload".
 */
package model;

import com.taldatec.scar.SCarApplication;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {
	public  	String userId;
	public		String phone;
	public 		String name;
	public		String email;
	public 		int  	score;
	public 		float 	account;
	public 		int 	type;
	public		String 	createTime;
	public		String 	token;
	public      int status;
	public		String tokenDeadline;

	public 		int 	realNameStatus;
	public 		String  realNameReason;
	public 		int 	driverStatus;
	public 		String  driverReason;
	public 		int 	studentStatus;
	public 		String  studentReason;
	public 		int		payStatus;
	
	public 		String  idcardImage;
	public 		String  idcardedImage;
	public 		String  drivercardImage;
	public 		String  studentcardImage;
	public 		String  couponMoney;
	
	public 		OrderInfo currentOrder;
	public 		OrderInfo unpaidOrder;
	public String	couponCode;
	
	/**
	 * Writes phone and token only when each is non-empty, so a user missing both serializes as
	 * "{}".
	 */
	public String toJson() {
		JSONObject obj = new JSONObject();
		
		try {
			if( phone != null && phone.length() > 0 ) {
				obj.put("phone", phone);
			}
			
			if( token != null && token.length() > 0 ) {
				obj.put("token", token);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
	}
	
	/**
	 * Rebuilds a session user from toJson output. Phone and token are copied only when both are
	 * present and non-empty; otherwise a blank User is returned. Malformed JSON is printed and
	 * also gives a blank User, never null.
	 */
	public static User fromSessionJson( String jsonString ) {
		User user = new User();
		
		if( jsonString != null && jsonString.length() > 0 ) {
			
			String phone = null;
			String token = null;
			
			try {
				JSONObject json = new JSONObject( jsonString );
				
				if( json.has("phone") ) {
					phone = json.getString("phone");
				}
				
				if( json.has("token") ) {
					token = json.getString("token");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
			
			if( phone == null || phone.length() == 0 ) {
				return user;
			}
			
			if( token == null || token.length() == 0 ) {
				return user;
			}
			
			user.phone = phone;
			user.token = token;
		}
		
		return user;
	}

	/**
	 * orderInfo always replaces currentOrder with a fresh OrderInfo. unpayOrder keeps only the
	 * first array element, and an empty array leaves unpaidOrder as it was before this update.
	 */
	private void applyField( String key, String value ) throws JSONException {
		if( key.equals("userInfo")) {
			applyUserInfo( new JSONObject( value ) );
		} else if( key.equals("orderInfo") ) {
			currentOrder = new OrderInfo();
			currentOrder.fromJson( new JSONObject( value ) );
		} else if( key.equals("token") ) {
			token = value;
		} else if( key.equals("couponCode")) {
			couponCode = value;
	    } else if( key.equals("unpayOrder") ) {
	    	JSONArray array = new JSONArray(value);
	    	
	    	if( array != null && array.length() >= 1 ) {
	    		unpaidOrder = new OrderInfo();
				unpaidOrder.fromJson( array.getJSONObject(0));
	    	}
		}
	}
	
	public void update( JSONObject obj ) throws JSONException {
		// Orders are cleared before the loop because applyField only ever sets them, so a response
		// without these keys ends with no order.
		if( !obj.has("orderInfo")) {
			currentOrder = null;
		}
		
		if( !obj.has("unpayOrder")) {
			unpaidOrder = null;
		}

		for (Iterator iter = obj.keys(); iter.hasNext();) {
			String key = iter.next().toString();
			String value = obj.get(key).toString();

			applyField( key, value );
		}
	}
	
	public void setCurrentOrder( OrderInfo info ) {
		currentOrder = info;
	}

	public void clearOrder() {
		currentOrder = null;
	}

	// 0 / 1 / 10 / 11: tens a payment card bound (payStatus 1), units verified
	public int getState() {
		// Example: payStatus 1 with realName 2 and driver 1 gives 10 + 11 % 10 = 11. Any other
		// payStatus with driver 0 gives 0 + 10 % 10 = 0.
		return (payStatus == 1 ? 10 : 0) + getAuthLevel() % 10;
	}

	public void markOrderPaid() {
		if( currentOrder != null ) {
			currentOrder.status = 1;
		}
	}

	/**
	 * Numeric keys other than score go through Integer.parseInt or Float.parseFloat unguarded, so
	 * a non-numeric value throws NumberFormatException out of applyUserInfo and update. Unknown
	 * keys are ignored.
	 */
	private void applyUserField( String key, String value ) {
		if( key.equals("phone") ) {
			phone = value;
		} else if( key.equals("name") ) {
			name = value;
		} else if( key.equals("account") ) {
			account = Float.parseFloat( value );
        } else if( key.equals("id") || key.equals("user_id") ) {
			userId = value;
		} else if( key.equals("realNameStatus") ) {
			realNameStatus = Integer.parseInt( value );

			// A new UploadState takes whatever userId has been set so far; if "id" is visited
			// after this key, that is the previous value or null.
			if (realNameStatus == 3) {
				// 状态为3时重置本地保存的上传状态
				UploadState uploadState = (UploadState)SCarApplication.getInstance().loadSerializable("pre_upload");
				if (uploadState == null) {
					uploadState = new UploadState();
                    uploadState.setUserId( userId );
                }

				// The reset runs once per flag: after realNameChecked is set, later status-3
				// updates neither change nor save the stored state.
				if (!uploadState.isRealNameChecked()) {
					uploadState.setRealNameStatus(0);
					uploadState.setRealNameChecked(true);

					SCarApplication.getInstance().saveSerializable("pre_upload", uploadState);
				}
			}
		} else if( key.equals("payStatus") ) {
			payStatus = Integer.parseInt( value );
		} else if( key.equals("driverStatus") ) {
			driverStatus = Integer.parseInt( value );

			if (driverStatus == 3) {
				// 状态为3时重置本地保存的上传状态
				UploadState uploadState = (UploadState)SCarApplication.getInstance().loadSerializable("pre_upload");
				if (uploadState == null) {
					uploadState = new UploadState();
                    uploadState.setUserId( userId );
                }

				if (!uploadState.isDriverChecked()) {
					uploadState.setDriverStatus(0);
					uploadState.setDriverChecked(true);

					SCarApplication.getInstance().saveSerializable("pre_upload", uploadState);
				}
			}
		} else if( key.equals("type") ) {
			type = Integer.parseInt( value );
        } else if( key.equals("crTime") ) {
            createTime = value;
		} else if( key.equals("email") ) {
			email = value;
		} else if( key.equals("score") ) {
			try {
				score = Integer.parseInt( value );
			} catch( NumberFormatException e ) {
				
			}
		} else if( key.equals("token") ) {
			token = value;
		} else if( key.equals("tokenDeadline") ) {
			tokenDeadline = value;
		} else if( key.equals("idcardImage") ) {
			idcardImage = value;
		} else if( key.equals("idcardedImage") ) {
			idcardedImage = value;
		} else if( key.equals("drivercardImage") ) {
			drivercardImage = value;
		} else if( key.equals("studentcardImage") ) {
			studentcardImage = value;
		} else if( key.equals("status") ) {
			status = Integer.parseInt( value );
		} else if( key.equals("studentStatus") ) {
			studentStatus = Integer.parseInt( value );

			if (studentStatus == 3) {
				// 状态为3时重置本地保存的上传状态
				UploadState uploadState = (UploadState)SCarApplication.getInstance().loadSerializable("pre_upload");
				if (uploadState == null) {
					uploadState = new UploadState();
                    uploadState.setUserId( userId );
                }

				if (!uploadState.isStudentChecked()) {
					uploadState.setStudentStatus(0);
					uploadState.setStudentChecked(true);

					SCarApplication.getInstance().saveSerializable("pre_upload", uploadState);
				}
			}
		} else if( key.equals("realNameReason") ) {
			realNameReason = value;
		} else if( key.equals("driverReason") ) {
			driverReason = value;
		} else if( key.equals("studentReason") ) {
			studentReason = value;
		} else if( key.equals("couponMoney")) {
			couponMoney = value;
	    }
	}
	
	public void applyUserInfo( JSONObject obj ) throws JSONException {
		for( Iterator iter = obj.keys(); iter.hasNext(); ) {
			String key = iter.next().toString();
			String value = obj.get( key ).toString();
			
			applyUserField( key, value );
		}
	}

	// 获取用户认证级别
	public int getAuthLevel() {
		int level = 0;

		if (realNameStatus > 0 && realNameStatus < 3) {
			if (driverStatus > 0 && driverStatus < 3) {
				level = 1;
			}
		}

		level = level + 10;

		return level;
	}

	// 根据实名认证和驾照认证状态返回综合认证状态
	public int getAuthStatus() {
		if (realNameStatus == 0 || driverStatus == 0) {
			return 0;
		}

		if (realNameStatus == 2 && driverStatus == 2) {
			return 2;
		}

		if ((realNameStatus == 1 || realNameStatus == 2) &&
				(driverStatus == 1 || driverStatus == 2)) {
			return 1;
		}

		if (realNameStatus == 3 || driverStatus == 3) {
			return 3;
		}

		return 0;
	}
}
