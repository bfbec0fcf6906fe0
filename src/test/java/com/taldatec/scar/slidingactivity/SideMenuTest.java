/*
 * Opens each side-menu entry the way HomeActivity's drawer does and checks what that screen shows
 * and starts: the user page's state labels and buttons, the share sheet, the help page's guide,
 * web pages and dialer, and the about page's version check. fromDrawer selects a drawer item by
 * its title text and passes the started intent to Flow.next, so each test runs on the screen the
 * drawer really opened. The about test publishes a version on the backend and later a newer one,
 * and it puts "1.0" back in a finally block.
 */
package com.taldatec.scar.slidingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.HomeActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.TestSupport;
import com.taldatec.scar.WebActivity;
import com.taldatec.scar.rentalactivity.GuideActivity;
import com.taldatec.scar.slidingactivity.payment.DepositCardActivity;
import com.taldatec.scar.slidingactivity.payment.StuAuthActivity;
import com.taldatec.scar.slidingactivity.userinfo.UserAuthenticateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	/**
	 * A new HomeActivity is built for every call, so no drawer state carries over between tests;
	 * Flow.next fails if the drawer started nothing or started a different screen.
	 */
	private static <T extends android.app.Activity> T fromDrawer(int title, Class<T> screen) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onNavigationDrawerItemSelected(home.getString(title));
		return Flow.next(home, screen);
	}

	@Test
	public void userPageShowsStateAndOpensTheUsersScreens() {
		TestSupport.login("13900000701");
		SlidingUserActivity page = fromDrawer(R.string.title_section1, SlidingUserActivity.class);
		assertEquals("13900000701", ((TextView) page.findViewById(R.id.user_phone)).getText().toString());
		// For a newly logged-in number, both state labels are expected to show the "none" strings:
		// no payment method and no verification.
		assertEquals(page.getString(R.string.user_pay_none), ((TextView) page.findViewById(R.id.pay_state)).getText().toString());
		assertEquals(page.getString(R.string.user_auth_none), ((TextView) page.findViewById(R.id.auth_state)).getText().toString());
		Flow.click(page, R.id.btn_authenticate);
		Flow.next(page, UserAuthenticateActivity.class);
		Flow.click(page, R.id.btn_stu_auth);
		Flow.next(page, StuAuthActivity.class);
		Flow.click(page, R.id.btn_pay);
		Flow.next(page, SlidingPayActivity.class);
		Flow.click(page, R.id.btn_deposit_card);
		Flow.next(page, DepositCardActivity.class);
	}

	@Test
	public void shareHandsTheAppToTheShareSheet() {
		TestSupport.login("13900000702");
		SlidingShareActivity share = fromDrawer(R.string.title_section3, SlidingShareActivity.class);
		Flow.click(share, R.id.share_btn);
		// Sharing goes through a chooser, so the send intent is not started directly; it is read
		// from the chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(share.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void helpOpensGuideQuestionsPagesAndDialer() {
		// There is no login here, so the help page's buttons are expected to work without a
		// current user.
		SlidingHelpActivity help = fromDrawer(R.string.title_section5, SlidingHelpActivity.class);
		Flow.click(help, R.id.btn_tutorial);
		Flow.next(help, GuideActivity.class);
		Flow.click(help, R.id.btn_help);
		Intent web = shadowOf(help).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("file:///android_asset/question.html", web.getStringExtra("extra_web_url"));
		// The web screen receives its page as a URL extra and its title as a string resource id in
		// an int extra; 0 is the default when the extra is missing, and no resource id equals 0.
		assertEquals(R.string.web_title_2, web.getIntExtra("extra_web_title", 0));
		Flow.click(help, R.id.btn_price_detail);
		// The price and service buttons open the same web screen, so only their title ids are
		// compared.
		assertEquals(R.string.web_title_4, shadowOf(help).getNextStartedActivity().getIntExtra("extra_web_title", 0));
		Flow.click(help, R.id.btn_service);
		assertEquals(R.string.web_service, shadowOf(help).getNextStartedActivity().getIntExtra("extra_web_title", 0));
		Flow.click(help, R.id.phone);
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		assertEquals("tel:" + help.getString(R.string.call_num), dial.getDataString());
	}

	@Test
	public void aboutShowsVersionAndOffersANewerOne() {
		// The finally block restores version 1.0 even when an assertion fails, so the 9.9
		// published later cannot reach other tests that read the backend's version.
		try {
			checkAbout();
		} finally {
			TestSupport.backend().publishVersion("1.0", 0);
		}
	}

	private void checkAbout() {
		// With 1.0 published, tapping update is expected to report that the installed version is
		// the newest, shown as a toast.
		TestSupport.backend().publishVersion("1.0", 0);
		SlidingAboutActivity about = fromDrawer(R.string.title_section6, SlidingAboutActivity.class);
		String installed = SCarApplication.getInstance().getVersionName();
		assertEquals(installed, ((TextView) about.findViewById(R.id.version_info)).getText().toString());
		// The test waits for versionInfo before tapping, because the update check works from that
		// reply.
		TestSupport.idleUntil(() -> about.versionInfo != null);
		Flow.click(about, R.id.version_update);
		assertEquals(about.getString(R.string.version_newest_info), ShadowToast.getTextOfLatestToast());

		TestSupport.backend().publishVersion("9.9", 0);
		// A fresh screen is opened so that it reads the newly published 9.9; its version_pic
		// marker is then expected to be visible.
		SlidingAboutActivity again = Flow.open(SlidingAboutActivity.class);
		TestSupport.idleUntil(() -> again.versionInfo != null);
		assertEquals(View.VISIBLE, again.findViewById(R.id.version_pic).getVisibility());
		Flow.click(again, R.id.version_update);
		// The offer dialog appears after a reply arrives, so the test waits until the latest
		// dialog is a showing AlertDialog before casting it.
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the positive button's handler run; that handler starts an ACTION_VIEW intent
		// pointing at the package file.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/files/scar-1.0.apk"));
	}
}
