/*
 * Walks the login flow that starts from the home drawer. The first drawer item opens LoginActivity
 * with its target screen's class name in loging_from. A malformed phone number is refused with a
 * toast, while a valid one gets a code from the backend and leaves the button disabled. The
 * agreement link opens the web page. A wrong code is refused, and the right code logs in, starts
 * the target screen and finishes the login screen. The real code is read back with lastCode, so no
 * SMS is needed.
 */
package com.taldatec.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.taldatec.scar.slidingactivity.SlidingUserActivity;

/** Job 2: a gated drawer item leads through the SMS login to the screen it named. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginTest {

	@Test
	public void drawerItemLogsInWithSmsCodeAndOpensItsScreen() {
		HomeActivity home = AppStart.home();
		ListView drawer = (ListView) home.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		// The row view comes from the adapter, so the click listener receives a real view for
		// position 0.
		drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
		LoginActivity login = AppStart.follow(LoginActivity.class);
		assertEquals(SlidingUserActivity.class.getName(), login.getIntent().getStringExtra("loging_from"));

		String phone = "13950000003";
		((EditText) login.findViewById(R.id.phone_num)).setText("2" + phone.substring(1));
		login.findViewById(R.id.get_ck_code_btn).performClick();
		assertEquals(login.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.phone_num)).setText(phone);
		TextView getCode = (TextView) login.findViewById(R.id.get_ck_code_btn);
		getCode.performClick();
		TestSupport.idleUntil(() -> login.getString(R.string.succ_get_ckcode).equals(ShadowToast.getTextOfLatestToast()));
		// One more second of run time lets any delayed UI update happen before checking that the
		// button stays disabled.
		AppStart.run(1000);
		assertFalse(getCode.isEnabled());

		login.findViewById(R.id.use_shan_agreement).performClick();
		assertEquals(WebActivity.class.getName(), AppStart.next().getComponent().getClassName());
		login.findViewById(R.id.agreement_view).performClick();
		String code = TestSupport.backend().lastCode(phone);
		// Picks a code that surely differs from the real one: 000000, or 111111 when the real code
		// happens to be 000000.
		String wrong = code.equals("000000") ? "111111" : "000000";
		((EditText) login.findViewById(R.id.ck_code)).setText(wrong);
		login.findViewById(R.id.login_btn).performClick();
		TestSupport.idleUntil(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
		// The failed attempt must leave the application logged out.
		assertFalse(SCarApplication.getInstance().isLoggedIn());

		((EditText) login.findViewById(R.id.ck_code)).setText(code);
		login.findViewById(R.id.login_btn).performClick();
		Intent next = AppStart.next();
		assertEquals(SlidingUserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(phone, SCarApplication.getInstance().getCurrentUser().phone);
		assertTrue(SCarApplication.getInstance().isLoggedIn());
		// After a successful login the screen finishes itself once the target screen has started.
		assertTrue(login.isFinishing());
	}
}
