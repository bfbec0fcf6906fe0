/*
 * Routes each successful Volley JSON response to a JsonCallback. With rawData the whole response
 * goes to onData; otherwise ResponseHandler.handleResponse decides. When it returns true, onData
 * gets the "data" object, or the whole response if "data" is missing or not an object; when it
 * returns false, onResponse gets the whole response.
 */
package network2;

import android.util.Log;

import app.utils.ResponseHandler;
import app.utils.UploadConstants;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ApiResponseListener implements Response.Listener {
    private final JsonCallback callback;
    private final boolean rawData;

    ApiResponseListener(boolean rawData, JsonCallback callback) {
        this.rawData = rawData;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object obj) {
        // The cast holds because ApiRequest only builds JsonObjectRequests, which deliver
        // JSONObject.
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject jsonobj) {
        if (UploadConstants.debugLog) {
            Log.e("", "jsonobj:" + jsonobj);
        }
        if (this.rawData) {
            this.callback.onData(jsonobj);
        } else if (ResponseHandler.handleResponse(jsonobj)) {
            JSONObject data;
            try {
                data = jsonobj.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
                this.callback.onData(jsonobj);
                return;
            } catch (Throwable th) {
                this.callback.onData(jsonobj);
                throw th;
            }
            this.callback.onData(data);
        } else {
            this.callback.onResponse(jsonobj);
        }
    }
}
