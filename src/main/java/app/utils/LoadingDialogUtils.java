/*
 * Keeps at most one loading dialog in a shared static slot. Showing a new one first closes or
 * drops the previous one, and dismissLoadingDialog closes whatever the slot holds.
 */
package app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taldatec.scar.R;

public abstract class LoadingDialogUtils {
	
	public static Dialog progressDialog = null;
	
	public static Dialog showLoadingDialog(Activity activity,
			final String tag, String message) {
		return showCancelableLoadingDialog(activity, tag, message, true);
	}
	
	public static Dialog showCancelableLoadingDialog(Activity activity,
			final String tag, String message, boolean cancellable) {
		
		if (progressDialog != null){
			// One still on a screen's window is closed; one whose screen has gone is only dropped.
			if (progressDialog.getWindow().getDecorView().getWindowToken() != null)
				progressDialog.dismiss();
			progressDialog = null;
		}
					
		progressDialog = new Dialog(activity, R.style.CustomDialogStyle);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(activity, R.layout.progress_loading_bar, null);
		// The message replaces the layout's load_text only when non-empty; otherwise the layout's
		// own text stays.
		if (message != null && message.length() > 0) {
			TextView textTip = (TextView) view.findViewById(R.id.load_text);
			textTip.setText(message);
		}
		progressDialog.setContentView(view);		
		// When cancellable, the back key also cancels requests filed under tag; showLoadingDialog
		// always passes true.
		if (cancellable)
			progressDialog.setOnKeyListener(new CancelOnBackListener(tag));
		progressDialog.show();
		
		return progressDialog;
	}
	
	/**
	 * The slot is not cleared here, so the next show call still sees the old dialog.
	 */
	public static void dismissLoadingDialog() {
		if (progressDialog != null){
			progressDialog.dismiss();
		}
	}

}
