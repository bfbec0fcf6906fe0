/*
 * Enables the submit button only when the saved upload state has student status 2, and disables it
 * for any other status.
 */
package com.taldatec.scar.slidingactivity.payment;

import com.taldatec.scar.slidingactivity.userinfo.SubmitStateListener;

import model.UploadState;

class StuAuthSubmitStateUpdater implements SubmitStateListener {

    final StuAuthActivity activity;

    StuAuthSubmitStateUpdater(StuAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshSubmitState() {
        // activity.preUpload is replaced by the stored copy. If nothing is stored or the button is
        // null, the button is left unchanged.
        activity.preUpload = (UploadState) activity.app.loadSerializable("pre_upload");
        if (activity.submitButton != null && activity.preUpload != null) {
            if (activity.preUpload.getStudentStatus() == 2) {
                activity.submitButton.setEnabled(true);
            } else {
                activity.submitButton.setEnabled(false);
            }
        }
    }
}
