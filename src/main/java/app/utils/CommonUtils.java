/*
 * Static helpers for coordinate distance, nearest-station search, bitmap downscaling and JPEG
 * recompression, object-to-string serialization, date reformatting, regex input checks, toasts and
 * location settings. calculateDistance feeds findNearestPoint, and compressBitmap is the second
 * stage of saveCompressedImage. No state is kept between calls; each call builds a fresh
 * SimpleDateFormat or Pattern.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.android.volley.toolbox.ImageFileStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.Station;

@SuppressLint("SimpleDateFormat")
public class CommonUtils {
  

    /**
     * 计算两个经纬度之间的距离，参数依次为第一点的经度、纬度和第二点的经度、纬度
     * @return 距离，单位：米
     */
    public static float calculateDistance(double lonone, double latone, double lontwo,
    		double lattwo) {
    		// Converts both points to unit vectors, takes the straight chord between them, and
    		// turns it into the arc angle with 2·asin(chord/2) before scaling by the radius.
    		// Example: two equator points one degree of longitude apart give a chord of about
    		// 0.017453, the same angle in radians, which comes to about 111,195 m.
    		double jx, jy, jz, mx, my, mz, Ans;//Ans为距离； 
    		latone *= 0.01745329251994329; //latone * PI / 180;
    		lonone *= 0.01745329251994329; 
    		lattwo *= 0.01745329251994329; 
    		lontwo *= 0.01745329251994329; 
    		jx = Math.cos(latone) * Math.cos(lonone); 
    		jy = Math.cos(latone) * Math.sin(lonone); 
    		jz = Math.sin(latone); 
    		mx = Math.cos(lattwo) * Math.cos(lontwo); 
    		my = Math.cos(lattwo) * Math.sin(lontwo); 
    		mz = Math.sin(lattwo); 
    		Ans = Math.sqrt((jx - mx) * (jx - mx) + (jy - my) * (jy - my) + (jz - mz) * (jz - mz)); 
    		Ans = Math.asin(Ans / 2) * 2; 
    		Ans *= 6371000.7899272; //地球平均半径
    		return (float)Ans;
    }
    
    /**
     * Scales by display density and truncates toward zero. For example, 10 dp at density 1.5 gives
     * 15 px, and 1.5 dp at density 0.75 gives 1 px (from 1.125).
     */
    public static int dpToPx(Context context, float dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
    
    /**
     * Always encodes to JPEG at quality 100 and decodes the bytes back, so the result is a new
     * bitmap and any transparency is lost. Only a source over 1024 KB in memory is re-encoded at
     * quality 50; for example, 1000×1000 at 4 bytes per pixel is 3906 KB, so quality 50 is used.
     */
    public static Bitmap compressBitmap(Bitmap bmp) {  
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
    	int options = 100;  
    	// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中  
    	bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);  
    	int byteCount = bmp.getByteCount() / 1024; // 位图的大小  

		// 位图大于1MB时以50的质量重新压缩  
		if (byteCount > 1024) {  
	    	baos.reset();// 重置baos即清空baos  
	    	options = 50;  
	    	bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩50，把压缩后的数据存放到baos中  
		}  
    
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中  
		Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, new BitmapFactory.Options());// 把ByteArrayInputStream数据生成图片  
    	
    	return newBitmap;
    }
    
    /**
     * Returns the station closest to (lat, lng) as a new LatLng, or null for a null or empty list.
     * The first station seeds the best distance, and a later one replaces it only when strictly
     * closer, so ties keep the earlier station.
     */
    public final static LatLng findNearestPoint(ArrayList<Station> points, double lat, double lng) {
    	
    	LatLng pickupPoint = null;
    	if (points == null)
    		return null; 
    	float distance = 0;
    	for (int i = 0; i < points.size(); i++) {
    		float currentDistance = CommonUtils.calculateDistance(
    				points.get(i).longitude, points.get(i).latitude, lng, lat); // meters
    		
    		if (pickupPoint == null) {
    			distance = currentDistance;
    			pickupPoint = new LatLng(points.get(i).latitude, points.get(i).longitude); 
    		}
    		
    		if (currentDistance < distance) {
    			distance = currentDistance;
    			pickupPoint = new LatLng(points.get(i).latitude, points.get(i).longitude);
    		}
    	}
    	
		return pickupPoint;
    }

	/**
	 * Restores a serializable object from its string representation
	 */
	public static Serializable deserializeObject(String objectStr) throws IOException, ClassNotFoundException {
	    // Reverses serializeObject: ByteStringCodec turns the string back into Java serialization
	    // bytes, which are read as one object.
	    byte[] b = ByteStringCodec.decode(objectStr);
	    ByteArrayInputStream bi = new ByteArrayInputStream(b);
	    ObjectInputStream si = new ObjectInputStream(bi);
	    Object obj = si.readObject();
	    si.close();
	    bi.close();
	    return (Serializable) obj;
	}

	/**
	 * Provide a string serialization for a serializable object to its string representation
	 */
	public static String serializeObject(Serializable serializableObject) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream so = new ObjectOutputStream(bo);
        so.writeObject(serializableObject);
        byte[] b = bo.toByteArray();
        so.close();
        bo.close();
        return ByteStringCodec.encode(b);			
	}
  	
    /**
     * The input must follow yyyy-MM-dd HH:mm:ss; unparseable text is printed and gives null. An
     * invalid newFormat pattern throws from the constructor, before the try block.
     */
    public static String convertDateString(String newFormat, String dateStr) {
    	String result = null;
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat targetFormat = new SimpleDateFormat(newFormat);
        
        try {
        	Date date = originalFormat.parse(dateStr);
        	result = targetFormat.format(date);
        } catch (ParseException e) {
        	e.printStackTrace();
        }
        return result;
    }
    
    @SuppressLint("SimpleDateFormat")
	public static String formatDate(String pattern, Date date) {
    	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    	return sdf.format(date);
    }
    
    public static void showToast(final Context ctx, final int resId) {
    	Toast.makeText(ctx, resId, Toast.LENGTH_LONG).show();
    }
   
    public static final boolean isGpsEnabled(Context context) {
        LocationManager lm = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);     
    }
    
	/**
	 * Decodes the file once for its size only, then again with a sample size taken from the longer
	 * side, recompresses if the result is still over 1024 KB, saves the JPEG, and returns
	 * ImageFileStore.imageDir joined with imgPath. Example: 1920×1080 gives 1920/480 = 4,
	 * 1080×1920 gives 2 from 2.4, and square images keep 1.
	 */
	public static String saveCompressedImage(String path, String imgPath) {
		// 压缩,生成图片路径图片
		BitmapFactory.Options compressOption = new BitmapFactory.Options();
		compressOption.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, compressOption);
		compressOption.inJustDecodeBounds = false;
		int i = 0, w = 0, h = 0;
		w = compressOption.outWidth; // 获取宽度
		h = compressOption.outHeight; // 获取高度
		if (w > h && w > 480f) // 如果宽度大的话根据宽度固定大小缩放
			i = (int) (compressOption.outWidth / 480f);
		else if (w < h && h > 800f) // 如果高度高的话根据窗高度定大小缩放
			i = (int) (compressOption.outHeight / 800f);
		if (i <= 0) // 判断是否小于0
			i = 1;
		compressOption.inSampleSize = i; // 设置缩放比例
		// 获取位图
		Bitmap bitmap = BitmapFactory.decodeFile(path, compressOption);
	
		int byteCount = bitmap.getByteCount() / 1024; // 位图的大小      
		// 位图大于1MB时再做质量压缩  
		if (byteCount > 1024) {  
	    	bitmap = CommonUtils.compressBitmap(bitmap);
		}
		ImageFileStore.saveJpeg(imgPath, bitmap);
		String compressedPath = ImageFileStore.imageDir + "/" + imgPath;
		
		// The bitmap is recycled once ImageFileStore.saveJpeg has it; nothing below may use it.
		if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
		
		return compressedPath;
	}
	
	/**
	 * The new-task flag lets a non-activity context start the screen. If the location settings
	 * screen is missing, the general settings screen is tried, and a second failure is ignored.
	 */
	public static final void openLocationSettings(Context context) {  
		Intent intent = new Intent();  
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {			
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				context.startActivity(intent);
			} catch (Exception e1) {
				// no settings screen available
			}
		}
	}  
	
	/**
	 * Requires exactly eleven digits starting with 1 across the whole string.
	 */
	public static boolean isValidPhoneNumber(final String phone) {
		Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(phone);
		
        return m.matches();
	}
	
	public static boolean isValidIdCard(final String idCard) {
		// Whole-string match of 18 characters (17 digits plus a digit or X/x) or of 15 digits; no
		// checksum is computed.
		Pattern p = Pattern.compile("([0-9]{17}([0-9]|[Xx]))|([0-9]{15})");
        Matcher m = p.matcher(idCard);
		
        return m.matches();
	}
	
	public static boolean isValidEmail(final String email) {
		String emailLower = email.toLowerCase();
		
		// These endings are rejected before the pattern runs, although the pattern alone would
		// accept them.
		if (emailLower.endsWith(".con")
				|| emailLower.endsWith(".cm")				
				|| emailLower.endsWith("@gmial.com")
				|| emailLower.endsWith("@gamil.com") 			
				|| emailLower.endsWith("@gmai.com")) {
			return false;
		}
		
		Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher m = p.matcher(emailLower);
		
        return m.matches();
	}
	
    /**
     * An empty string also returns true, since the pattern allows zero digits.
     */
    public static boolean isDigitsOnly(final String str) {
		Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(str);
        return m.matches();
	}
    
    public static boolean isDecimal(final String str) {
		// Allows at most one dot with optional digits on each side, so "", ".", "12." and ".5" all
		// return true.
		Pattern p = Pattern.compile("[0-9]*(\\.?)[0-9]*");
        Matcher m = p.matcher(str);
        return m.matches();
	}
    
    /**
     * Only a yyyy-MM-dd prefix is needed because parse reads from the start and ignores later
     * text. Null or unparseable input returns null.
     */
    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String dateStr) {
    	Date formatDate = null;
    	
    	if (dateStr != null) {
    		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    		try {
    			formatDate =format.parse(dateStr);
    		} catch (ParseException e) {
    			e.printStackTrace();
    		}
    	}
    	
	   return formatDate;
    }
    
}
