package network2;

import error.ApiError;

import org.json.JSONObject;

/**
 * Receives the outcomes of an ApiRequest: data, a failed request, or a response ResponseHandler
 * did not accept.
 */
public interface JsonCallback {
    void onData(JSONObject data);

    void onError(ApiError error);

    void onResponse(JSONObject response);
}
