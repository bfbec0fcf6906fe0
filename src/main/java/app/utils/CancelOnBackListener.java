/*
 * Dialog key listener that, on the back key, cancels the application's pending requests filed
 * under a tag.
 */
package app.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.taldatec.scar.SCarApplication;

/**
 * A On-Key listener for dialog.
 * 
 */
class CancelOnBackListener implements DialogInterface.OnKeyListener {

    private final String tag;

    CancelOnBackListener(final String tag) {
        this.tag = tag;
    }

    @Override
    public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A null or empty tag cancels nothing. The listener returns false in every case, so
            // the dialog's own back handling still runs.
            if (this.tag != null && this.tag.length() > 0) {
                SCarApplication.getInstance().cancelRequests(this.tag);
                handled = false;
            }
        }
        return handled;
    }

}
