/*
 * Builds and queues JSON POST requests with the body {"header": {...}, "body": {...}}. The header
 * always carries os=android, and also the current user's token when someone is logged in with a
 * non-empty token. Success goes through ApiResponseListener and failure through ApiErrorListener,
 * both bound to the same callback, and tagged requests are queued together with their tag.
 */
package network2;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.taldatec.scar.SCarApplication;

import app.utils.UploadConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
    public static void cancelRequest(Object obj) {
        // Hands the object to the application's cancelRequests, e.g. a tag given to postJson.
        SCarApplication.getInstance().cancelRequests(obj);
    }

    public static void postJsonToUrl(String path, String version, Map bodyMap, JsonCallback callback, String tag, boolean rawData) {
        Map<String, String> headerMap = new HashMap();
        headerMap.put("os", "android");
        if (SCarApplication.getInstance().isLoggedIn() && SCarApplication.getInstance().getCurrentUser().token != null && SCarApplication.getInstance().getCurrentUser().token.length() > 0) {
            headerMap.put("token", SCarApplication.getInstance().getCurrentUser().token);
        }
        JSONObject headerJson = new JSONObject(headerMap);
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("header", headerJson);
            // A null body map leaves out the "body" key entirely.
            if (bodyMap != null) {
                jsonParam.put("body", new JSONObject(bodyMap));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adds a leading slash if missing, e.g. "coupons/query" becomes "/coupons/query".
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (UploadConstants.debugLog) {
            // the header carries the session token, so only the body is logged
            Log.e("", "jsonRequest:" + jsonParam.opt("body"));
        }
        // The URL is the base (the "scar.api" system property, or the default shown) plus version
        // plus path, e.g. base + "/v1/webus/coupons/query".
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, System.getProperty("scar.api", "http://api.service.example") + version + path, jsonParam, new ApiResponseListener(rawData, callback), new ApiErrorListener(callback));
        if (tag != null) {
            SCarApplication.getInstance().addRequestWithTag(request, tag);
        } else {
            SCarApplication.getInstance().addRequest(request);
        }
    }

    public static void postJson(String path, Map jsonParam, JsonCallback callback) {
        // No tag, so the request goes through addRequest.
        postJson(path, jsonParam, callback, null);
    }

    public static void postJson(String path, Map map, JsonCallback callback, String tag) {
        // Fixes the version to "/v1/webus" and rawData to false, so the response goes through
        // ResponseHandler and its "data" is unwrapped.
        postJsonToUrl(path, "/v1/webus", map, callback, tag, false);
    }

    /**
     * Same fixed version, but rawData true delivers the whole response to onData unchecked.
     */
    public static void postJson(String path, Map map, JsonCallback callback, String tag, boolean rawData) {
        postJsonToUrl(path, "/v1/webus", map, callback, tag, rawData);
    }
}
