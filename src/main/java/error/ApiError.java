package error;

import com.android.volley.VolleyError;

/**
 * The error JsonCallback.onError receives: the VolleyError that Volley raised, carried as the cause.
 */
public class ApiError extends VolleyError {
    public ApiError(VolleyError cause) {
        super(cause);
    }
}
