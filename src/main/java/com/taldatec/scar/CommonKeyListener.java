/*
 * Intercepts key presses on a dialog tied to the receiver's version info.
 */
package com.taldatec.scar;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

class CommonKeyListener implements DialogInterface.OnKeyListener{
    final CommonReceiver receiver;

    CommonKeyListener(CommonReceiver receiver) {
        this.receiver = receiver;
            }

    @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean result = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // With update flag 1, the back key broadcasts "action_exit", closes the dialog and
                // returns true to consume the key. Any other key or flag returns false, which
                // leaves the key to the dialog's default handling.
                if (receiver.versionInfo.getUpdateFlag() == 1) {
                //必须要更新，退出程序
                    Intent intent = new Intent();
                    intent.setAction("action_exit");
                    receiver.context.sendBroadcast(intent);
                dialog.dismiss();
                    result = true;
                }
            }
            return result;
        }
}
