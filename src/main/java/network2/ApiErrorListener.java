/*
 * Volley error listener: it shows a toast from the application context for timeout, server,
 * network and auth failure errors, then wraps the error in an ApiError and passes it to the
 * callback's onError. Other error types get no toast but still reach onError.
 */
package network2;

import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import app.utils.CommonUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import error.ApiError;

class ApiErrorListener implements ErrorListener {
    private final JsonCallback callback;

    ApiErrorListener(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error instanceof TimeoutError) {
            CommonUtils.showToast(SCarApplication.getInstance().getApplicationContext(), R.string.network_not_good);
        } else if (error instanceof ServerError) {
            CommonUtils.showToast(SCarApplication.getInstance().getApplicationContext(), R.string.error_server);
        } else if (error instanceof NetworkError) {
            CommonUtils.showToast(SCarApplication.getInstance().getApplicationContext(), R.string.error_network);
        } else if (error instanceof AuthFailureError) {
            CommonUtils.showToast(SCarApplication.getInstance().getApplicationContext(), R.string.error_auth_failure);
        }
        // The callback must not be null, or this throws NullPointerException after the toast.
        this.callback.onError(new ApiError(error));
    }
}
