/*
 * Exercises the top-up path, in which ChargeActivity hands a charge to the external pay app for a
 * result and the account is credited only after the backend's billing side reports that trade
 * paid. charge() enters an amount, taps the button and returns the pay app's intent. tradeNo()
 * reads the order number from that intent's DirectPayRequestParams so the test can mark the charge
 * paid before answering. The bills test passes ChargeActivity's result back into RemainderActivity
 * and checks that the list reloads. The last test checks where the installer copy of the pay app
 * is written.
 */
package com.taldatec.scar.slidingactivity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.taldatec.moboplus.MoboPlusService;
import com.taldatec.moboplus.params.DirectPayRequestParams;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.TestSupport;
import com.taldatec.scar.slidingactivity.Flow;

import java.io.File;
import java.time.Duration;

import model.BillRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

	/** The top-up screen, as RemainderActivity starts it for result 1; the pay app's intent once it is handed the charge. */
	private static ShadowActivity.IntentForResult charge(ChargeActivity charge, String money) {
		((EditText) charge.findViewById(R.id.charge_money)).setText(money);
		Flow.click(charge, R.id.charge_btn);
		ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
		// A one-element array lets the lambda store the intent it found, because a lambda can
		// capture only effectively final locals.
		TestSupport.idleUntil(() -> (pay[0] = shadowOf(charge).getNextStartedActivityForResult()) != null);
		assertEquals(0xFF01, pay[0].requestCode);
		// The request code and the target package link the started intent to the pay app and not
		// to some other screen.
		assertEquals("com.taldatec.moboplus", pay[0].intent.getPackage());
		return pay[0];
	}

	private static String tradeNo(ShadowActivity.IntentForResult pay) {
		return ((DirectPayRequestParams) pay.intent.getSerializableExtra("DIRECT_PAY_PARAMS")).tradeNo;
	}

	@Test
	public void topUpCreditsOnlyWhatBillingReportsPaid() {
		TestSupport.login("13900000705");
		ChargeActivity screen = Flow.open(ChargeActivity.class);
		ShadowActivity.IntentForResult pay = charge(screen, "30");

		// the pay app answers unpaid: the server refuses the confirm, nothing is credited
		shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
		// A fixed wait is used instead of a condition because the expected result is that nothing
		// changes: the screen stays open and the balance stays at 0.
		TestSupport.idleFor(500);
		assertFalse(screen.isFinishing());
		assertEquals(0f, SCarApplication.getInstance().getCurrentUser().account, 0.001f);

		// Only after the trade is marked paid does a RESULT_OK answer to the same intent lead to a
		// confirm that credits the account.
		TestSupport.backend().markChargePaid(tradeNo(pay));
		shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_OK, null);
		TestSupport.idleUntil(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("extra_charge_state", false));
		// The cancelled answer credited nothing, so the account reads exactly 30 after the second
		// answer.
		assertEquals(30f, SCarApplication.getInstance().getCurrentUser().account, 0.001f);
	}

	@Test
	public void balanceOpensTopUpAndReloadsTheBillsAfterIt() {
		TestSupport.login("13900000704");
		RemainderActivity bills = Flow.open(RemainderActivity.class);
		ListView list = (ListView) bills.findViewById(R.id.list);
		TestSupport.idleFor(300);
		// A new user has no bills, so the list must start empty; a later count of 2 then means one
		// header and one new top-up row.
		assertEquals(0, list.getAdapter().getCount());

		Flow.click(bills, R.id.remainder_view);
		ShadowActivity.IntentForResult open = shadowOf(bills).getNextStartedActivityForResult();
		assertEquals(1, open.requestCode);
		// ChargeActivity is built from the exact intent that RemainderActivity started for request
		// code 1, so any extras it carries are kept.
		ChargeActivity screen = Robolectric.buildActivity(ChargeActivity.class, open.intent).setup().get();
		ShadowActivity.IntentForResult pay = charge(screen, "20");
		TestSupport.backend().markChargePaid(tradeNo(pay));
		shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_OK, null);
		TestSupport.idleUntil(screen::isFinishing);

		Intent result = shadowOf(screen).getResultIntent();
		// The charge screen's own result code and intent are passed back, the same way the
		// framework would deliver them to RemainderActivity.
		shadowOf(bills).receiveResult(open.intent, shadowOf(screen).getResultCode(), result);
		// The extra 1100 ms of main-looper time lets a reload that the result handler posts with a
		// delay of up to that long become due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
		// a month header, then the top-up's row
		assertTrue(((BillRecord) list.getAdapter().getItem(0)).isChecked());
		assertEquals(20.0, ((BillRecord) list.getAdapter().getItem(1)).getMoney(), 0.001);
	}

	@Test
	public void payAppCopyForTheInstallerStaysInTheAppsOwnFolder() throws Exception {
		TestSupport.login("13900001503");
		ChargeActivity screen = Flow.open(ChargeActivity.class);
		// a bundled asset in place of the pay app's package
		MoboPlusService.downloadAndInstall(screen, "bank.txt");
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		File copy = new File(install.getData().getPath());
		// The copy given to the installer must be inside the app's files directory; the trailing
		// slash stops a sibling folder whose name starts the same way from passing.
		assertTrue(copy.getPath().startsWith(screen.getFilesDir().getPath() + "/"));
		assertTrue(copy.isFile());
	}
}
