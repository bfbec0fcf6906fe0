/*
 * Covers identity, licence and student-card verification. Each document row opens
 * MediaPickerActivity for a result, and upload() answers it with a small JPEG made by picked(),
 * the way the picker returns one. Progress is read from the UploadState the app saves under
 * "pre_upload", and the tests wait for status 2 on each document before submitting. Submitting
 * closes the screen and starts UserAuthenResultActivity, whose add-card button is hidden after ID
 * and licence and shown after the student card alone.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.TestSupport;
import com.taldatec.scar.mediapicker.MediaPickerActivity;
import com.taldatec.scar.slidingactivity.Flow;
import com.taldatec.scar.slidingactivity.SlidingUserActivity;
import com.taldatec.scar.slidingactivity.payment.StuAuthActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import model.UploadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

	/** A photo the picker hands back, as MediaPickerActivity returns it. */
	static Intent picked(String name) throws IOException {
		// The photo goes into the app's cache directory, and a real 64 by 48 JPEG is written so
		// that code decoding it gets a valid image.
		File photo = new File(SCarApplication.getInstance().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return new Intent().putExtra("temp_file_path", photo.getPath());
	}

	/** Taps the row, checks the picker's request, and answers it with a photo. */
	private static void upload(Activity screen, int row, int requestCode, int tag) throws IOException {
		Flow.click(screen, row);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Each row has its own request code and upload tag: identity uses 1 and 0, licence 2 and
		// 1, student card 3 and 2.
		assertEquals(requestCode, pick.requestCode);
		assertEquals(tag, pick.intent.getIntExtra("upload_tag", -1));
		// The file name includes the tag, as in photo0.jpg, so two uploads in one test never
		// overwrite each other's photo.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked("photo" + tag + ".jpg"));
	}

	private static UploadState state() {
		// In the no-user test this is expected to return null, because nothing was saved.
		return (UploadState) SCarApplication.getInstance().loadSerializable("pre_upload");
	}

	@Test
	public void idAndLicenceUploadThenSubmitToTheResultPage() throws Exception {
		TestSupport.login("13900000712");
		SlidingUserActivity page = Flow.open(SlidingUserActivity.class);
		Flow.click(page, R.id.btn_authenticate);
		UserAuthenticateActivity screen = Flow.next(page, UserAuthenticateActivity.class);
		// Submit is not clickable until both documents have uploaded.
		assertTrue(!screen.submitButton.isClickable());

		upload(screen, R.id.upload_identity_view, 1, 0);
		TestSupport.idleUntil(() -> state().getRealNameStatus() == 2);
		upload(screen, R.id.upload_driver_lic_view, 2, 1);
		TestSupport.idleUntil(() -> state().getDriverStatus() == 2);
		assertTrue(screen.submitButton.isClickable());
		// The label is formatted with the number of uploaded documents, which is 2 here.
		assertEquals(screen.getString(R.string.submit_label, 2), screen.submitButton.getText().toString());

		Flow.click(screen, R.id.submit_btn);
		TestSupport.idleUntil(screen::isFinishing);
		UserAuthenResultActivity result = Flow.next(screen, UserAuthenResultActivity.class);
		// submitted documents count as verified: no card offer here
		assertEquals(View.GONE, result.findViewById(R.id.add_pay_btn).getVisibility());
		assertEquals(1, SCarApplication.getInstance().getCurrentUser().realNameStatus);
	}

	@Test
	public void verifyScreenWithNoUserClosesCleanly() {
		ActivityController<UserAuthenticateActivity> screen = Robolectric.buildActivity(UserAuthenticateActivity.class).setup();
		// With no logged-in user, the screen finishes during set-up; it is still taken through
		// pause, stop and destroy to check that closing saves no upload state.
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		assertTrue(state() == null);
	}

	@Test
	public void studentCardUploadThenSubmitToTheResultPage() throws Exception {
		TestSupport.login("13900000713");
		SlidingUserActivity page = Flow.open(SlidingUserActivity.class);
		Flow.click(page, R.id.btn_stu_auth);
		StuAuthActivity screen = Flow.next(page, StuAuthActivity.class);
		View submit = screen.findViewById(R.id.submit_btn);
		// This screen controls submit through its enabled state, while the ID screen uses
		// clickable.
		assertTrue(!submit.isEnabled());

		upload(screen, R.id.upload_stu_view, 3, 2);
		// Status 2 for the student card is what enables submit.
		TestSupport.idleUntil(() -> state().getStudentStatus() == 2);
		assertTrue(submit.isEnabled());
		assertTrue(state().getStudentUploadedPath().contains("studentcard"));

		Flow.click(screen, R.id.submit_btn);
		TestSupport.idleUntil(screen::isFinishing);
		UserAuthenResultActivity result = Flow.next(screen, UserAuthenResultActivity.class);
		// the student card alone leaves ID and licence unverified: adding a card is offered
		assertEquals(View.VISIBLE, result.findViewById(R.id.add_pay_btn).getVisibility());
	}
}
