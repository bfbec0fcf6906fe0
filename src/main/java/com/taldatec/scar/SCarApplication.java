/*
 * Application singleton holding app-wide state: a Volley request queue and image loader, memory
 * and disk image caches, screen size, and the logged-in User kept in SharedPreferences. onCreate
 * installs the crash handler, publishes the instance for getInstance, opens preferences, sizes the
 * caches and restores the user. Each setUser saves the user as a serialized string under
 * "tag_user", and getCurrentUser reloads from there when the field is null. Login state rests only
 * on that user having a non-empty token.
 */
package com.taldatec.scar;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import app.utils.CommonUtils;
import app.utils.UploadConstants;
import cache.BaseLruCache;
import diskcache2.DiskLruCache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import model.User;

public class SCarApplication  extends Application {
	
	/**
	 * Default tag for queued requests, so cancelRequests(TAG) cancels everything added without its
	 * own tag.
	 */
	public static final String TAG = SCarApplication.class.getSimpleName();
	 
	/** 请求队列 */
    private RequestQueue mRequestQueue;
    private ImageLoader imageLoader;
	
	/** SharedPreferences */
	private SharedPreferences prefs;
	/**
	 * Assigned in onCreate, so getInstance returns null before the application has been created.
	 */
	private static SCarApplication instance = null;
	private User user;
	
	private int screenHeight;
	private int screenWidth;
	
	/**
	 * Falls back to 1 if the package lookup fails; the result is passed to the disk cache as its
	 * version.
	 */
	private int getVersionCode(Context context) {
		int versionCode = 1;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode =  packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Uses the external cache directory when storage is mounted and that directory is available,
	 * otherwise the internal one. The name is appended as a subdirectory.
	 */
	private File getDiskCacheDir(Context context, String uniqueName) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	private void initCaches() {
		// One eighth of the heap limit, e.g. a 64 MB limit gives 8,388,608.
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new BitmapLruCache(this, cacheSize);
		try {
			File cacheDir = getDiskCacheDir(this, "thumb");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			// One value per entry, capped at 10 MB (10,485,760 bytes); if opening throws,
			// diskCache stays null.
			diskCache = DiskLruCache.open(cacheDir, getVersionCode(this), 1, 10 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static SCarApplication getInstance() {
		return instance;
	}

	/**
	 * Persists on every call; a null user is stored as the text of an empty JSON object instead of
	 * being removed.
	 */
	public void setUser(User user) {
		this.user = user;
		saveSerializable("tag_user", user == null ? new JSONObject().toString() : user.toJson());
	}

	/**
	 * Creates the user on first use, merges the JSON into it, then persists it through setUser.
	 */
	public void updateUser(JSONObject json) throws JSONException {
		if(user == null) {
			user = new User();
		}
		user.update(json);
		setUser(user);
	}

	/**
	 * Returns the commit result, or false when serialization throws and nothing is written.
	 */
	public boolean saveSerializable(String tag, Serializable s) {
		boolean saved = false;
		try {
			String encoded = CommonUtils.serializeObject(s);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(tag, encoded);
			saved = editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saved;
	}

	/**
	 * Returns null for a missing or empty entry and for one that fails to deserialize.
	 */
	public Serializable loadSerializable(String tag) {
		Serializable s = null;
		String value = prefs.getString(tag, null);
		if(value != null && !(value.length() <= 0)) {
			try {
				s = CommonUtils.deserializeObject(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return s;
	}

	/**
	 * The queue is created lazily on first use and then shared by all requests.
	 */
	public RequestQueue getRequestQueue() {
		if(mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public void addRequest(Request req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void addRequestWithTag(Request req, String tag) {
		// A null or empty tag falls back to TAG.
		req.setTag(TextUtils.isEmpty(tag) ? TAG:tag);
		getRequestQueue().add(req);
	}

	public void cancelRequests(Object tag) {
		if(mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
	
	public ImageLoader getImageLoader() {
		// Called first so that mRequestQueue is non-null before it is handed to the ImageLoader.
		getRequestQueue();
		if(imageLoader == null) {
			// The loader gets its own app.utils.BitmapLruCache, not the imageCache built in
			// initCaches.
			imageLoader = new ImageLoader(mRequestQueue, new app.utils.BitmapLruCache());
		}
		return this.imageLoader;
	}

	public boolean isLoggedIn() {
		return !(user == null || TextUtils.isEmpty(user.token));
	}

	/**
	 * Keeps the rest of the user and persists the change; with no user, this stores the
	 * empty-object text.
	 */
	public void clearToken() {
		if(user != null) {
			user.token = null;
		}
		setUser(user);
	}

	public void clearUser() {
		setUser(null);
	}

	/**
	 * Loads from preferences only while the field is null, so later calls return the same object.
	 */
	public User getCurrentUser() {
		if(user == null) {
			loadUser();
		}
		return user;
	}

	public void loadUser() {
		if(user == null) {
			// The stored value is what setUser saved, so it is read back as a String.
			String session = (String)loadSerializable("tag_user");
			if(session == null) {
				user = new User();
			} else {
				user = User.fromSessionJson(session);
			}
		}
	}
	
	/**
	 * Prefers the external cache directory when storage is mounted and the directory exists or can
	 * be created, otherwise the internal one. getDiskCacheDir's fallback call also goes through
	 * this override.
	 */
	@Override
	public File getCacheDir() {
		if(UploadConstants.debugLog) 
			Log.i("getCacheDir", "cache sdcard state: " + Environment.getExternalStorageState());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File root = this.getExternalCacheDir();
			if (root != null && (root.exists() || root.mkdirs())) {
				if(UploadConstants.debugLog) 
					Log.i("getCacheDir", "cache dir: " + root.getAbsolutePath());
				return root;
			}
		}
		File ret = super.getCacheDir();
		if(UploadConstants.debugLog) 
			Log.i("getCacheDir", "cache dir: " + ret.getAbsolutePath());
		return ret;
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}

	public String getVersionName() {
		String version = null;
		try {
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Memory image cache created in initCaches.
	 */
	public BaseLruCache imageCache;

	public DiskLruCache diskCache;
	
	/**
	 * prefs must be set before loadUser, because loadSerializable reads it, and instance is
	 * published before either can run.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		instance = this;
		prefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		this.initCaches();
		this.loadUser();
	}

}
