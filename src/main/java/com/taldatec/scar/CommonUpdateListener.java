/*
 * Update button handler that opens the version's local URL in whatever app views that URI, then
 * broadcasts "action_exit".
 */
package com.taldatec.scar;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CommonUpdateListener implements DialogInterface.OnClickListener {
    final CommonReceiver receiver;

    CommonUpdateListener(CommonReceiver receiver) {
        this.receiver = receiver;
            }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse(receiver.versionInfo.getLocalUrl());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed from a non-Activity context, such as
        // the one a receiver is given.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        receiver.context.startActivity(it);
        Intent intent = new Intent();
        intent.setAction("action_exit");
        receiver.context.sendBroadcast(intent);
    }
}
