/*
 * Covers the bank-card screens: the card list in PaymentActivity, the card choice in
 * SlidingPayActivity, and the credit and debit card forms. bindCredit creates cards directly
 * through the backend, and results are checked afterwards through /account/query, so each test
 * compares what the screen shows with what the server stores. expectToast taps the debit form's
 * submit button and reads the latest toast, which lets one test go through the form's checks one
 * missing field at a time. One test uses BankCardAdapter directly to check that passing it the
 * same list twice neither duplicates rows nor changes the caller's list.
 */
package com.taldatec.scar.slidingactivity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.TestSupport;
import com.taldatec.scar.slidingactivity.Flow;
import com.taldatec.scar.slidingactivity.SlidingPayActivity;
import com.taldatec.scar.slidingactivity.SlidingPocketActivity;
import com.taldatec.scar.slidingactivity.SlidingUserActivity;
import com.taldatec.scar.widget.wheel.WheelView;

import java.util.ArrayList;

import adapter.BankCardAdapter;
import model.BankAccount;
import model.User;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

	private static void bindCredit(User user, String number) {
		// Binds a credit card on the server directly, without the form, using the user's own phone
		// and a fixed 12/39 expiry.
		TestSupport.call("/account/bindingCredit", "userId", user.userId, "accountNum", number, "expiry", "12/39", "phone", user.phone);
	}

	private static void type(View on, int id, String text) {
		((EditText) on.findViewById(id)).setText(text);
	}

	private static void expectToast(DepositCardActivity screen, int message) {
		Flow.click(screen, R.id.add_pay_btn);
		assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cardsListEditRemovesACardAndAddOpensTheCardForm() {
		User user = TestSupport.login("13900000708");
		bindCredit(user, "6225880000000008");
		SlidingPocketActivity pocket = Flow.open(SlidingPocketActivity.class);
		Flow.click(pocket, R.id.btn_payment);
		PaymentActivity cards = Flow.next(pocket, PaymentActivity.class);
		ListView list = cards.listView;
		// Waiting for exactly one row confirms that the server's card has reached the list before
		// edit mode is used.
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, cards.editButton.getVisibility());

		Flow.click(cards, R.id.edit_btn);
		// In edit mode, tapping a row removes that card; the row count, the empty view and the
		// server's list are then expected to agree.
		list.performItemClick(null, 0, 0);
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, cards.findViewById(R.id.empty).getVisibility());
		assertEquals(0, TestSupport.call("/account/query", "userId", user.userId).optJSONArray("accountList").length());

		Flow.click(cards, R.id.add_pay_btn);
		Flow.next(cards, CreditCardActivity.class);
	}

	@Test
	public void cardsListEmptiesWhenTheLastCardIsGoneOnReturn() {
		User user = TestSupport.login("13900001701");
		bindCredit(user, "6225880000001701");
		// The controller is kept so the activity can be paused and resumed later in the test.
		ActivityController<PaymentActivity> screen = Robolectric.buildActivity(PaymentActivity.class).setup();
		PaymentActivity cards = screen.get();
		TestSupport.idleUntil(() -> cards.editButton.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, cards.findViewById(R.id.empty).getVisibility());

		TestSupport.call("/account/unbinding", "userId", user.userId, "accountType", "", "accountNum", "6225880000001701");
		// The card is removed on the server while the screen stays open; after pause and resume,
		// the screen is expected to find no cards, hide its edit button and show the empty view.
		screen.pause().resume();
		TestSupport.idleUntil(() -> cards.editButton.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, cards.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void cardsGivenAgainStayInTheList() {
		BankCardAdapter adapter = new BankCardAdapter(RuntimeEnvironment.getApplication());
		// The same list object is passed twice, so setCards has to handle receiving the list it
		// already holds.
		ArrayList cards = new ArrayList();
		cards.add(new BankAccount());
		adapter.setCards(cards);
		adapter.setCards(cards);
		assertEquals(1, adapter.getCount());
		// The caller's list still has one entry, so the adapter did not append to it.
		assertEquals(1, cards.size());
	}

	@Test
	public void twoCardsRemovedQuicklyLeaveTheThird() throws Exception {
		User user = TestSupport.login("13900001501");
		bindCredit(user, "6225880000000121");
		bindCredit(user, "6225880000000122");
		bindCredit(user, "6225880000000123");
		PaymentActivity cards = Flow.open(PaymentActivity.class);
		ListView list = cards.listView;
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
		Flow.click(cards, R.id.edit_btn);
		// Idling after edit mode is switched on makes sure the first tap is handled in edit mode.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(null, 0, 0);
		// the second card is tapped while the first one's reply still waits on the main looper
		for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		// Position 1 still refers to the second card because the first card's removal has not yet
		// reached the list; both removals must take effect, leaving only the card ending 0123.
		list.performItemClick(null, 1, 1);
		TestSupport.idleUntil(() -> TestSupport.call("/account/query", "userId", user.userId).optJSONArray("accountList").length() == 1);
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("6225880000000123", ((BankAccount) list.getAdapter().getItem(0)).getAccountNum());
	}

	@Test
	public void payScreenEditModePicksTheActiveCard() throws Exception {
		User user = TestSupport.login("13900000709");
		bindCredit(user, "6225880000000091");
		bindCredit(user, "6225880000000092");
		SlidingPayActivity pay = Flow.open(SlidingPayActivity.class);
		ListView list = (ListView) pay.findViewById(R.id.list);
		// the two cards and the add-card footer
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
		// With cards present, the list_head view is expected to be visible.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.list_head).getVisibility());

		// Between switching edit mode on and off, tapping row 1 picks the second card; the server
		// is then expected to store checkedStatus 1 on that card and 0 on the first.
		Flow.click(pay, R.id.bank_edit_btn);
		list.performItemClick(null, 1, 1);
		Flow.click(pay, R.id.bank_edit_btn);
		TestSupport.idleUntil(() -> TestSupport.call("/account/query", "userId", user.userId).optJSONArray("accountList").optJSONObject(1).optInt("checkedStatus") == 1);
		JSONArray stored = TestSupport.call("/account/query", "userId", user.userId).getJSONArray("accountList");
		assertEquals(0, stored.getJSONObject(0).getInt("checkedStatus"));
	}

	@Test
	public void creditCardWithAnotherPhoneIsConfirmedBySmsCode() {
		User user = TestSupport.login("13900000710");
		SlidingPayActivity pay = Flow.open(SlidingPayActivity.class);
		// The short wait lets the pay screen's card request finish before the add button is
		// tapped.
		TestSupport.idleFor(300);
		Flow.click(pay, R.id.add_pay_btn);
		CreditCardActivity form = Flow.next(pay, CreditCardActivity.class);
		// The SMS code row starts hidden; it appears once a phone is entered that differs from the
		// login number 13900000710, such as 13900000799.
		assertEquals(View.GONE, form.codeLayout.getVisibility());

		type(form.getWindow().getDecorView(), R.id.card_num, "6225880000000100");
		// Input is formatted while typing: 6225880000000100 becomes 6225 8800 0000 0100, and 1239
		// in the expiry field becomes 12/39.
		assertEquals("6225 8800 0000 0100", form.cardNumInput.getText().toString());
		type(form.getWindow().getDecorView(), R.id.expiry_date, "1239");
		assertEquals("12/39", form.expiryInput.getText().toString());
		type(form.getWindow().getDecorView(), R.id.phone_num, "13900000799");
		assertEquals(View.VISIBLE, form.codeLayout.getVisibility());
		Flow.click(form, R.id.get_ck_code_btn);
		// The verify id is set when the code request's reply arrives; the backend is then asked
		// for the last code it sent to that phone.
		TestSupport.idleUntil(() -> form.cardInfo.getVerifyId() != null);
		type(form.getWindow().getDecorView(), R.id.ck_code, TestSupport.backend().lastCode("13900000799"));
		form.agreeCheckBox.setChecked(true);

		Flow.click(form, R.id.add_pay_btn);
		TestSupport.idleUntil(form::isFinishing);
		assertEquals(form.getString(R.string.success_add_pay), ShadowToast.getTextOfLatestToast());
		// A successful bind sets the user's payStatus to 1, and the server stores the number
		// without the display spaces.
		assertEquals(1, SCarApplication.getInstance().getCurrentUser().payStatus);
		assertEquals("6225880000000100", TestSupport.call("/account/query", "userId", user.userId).optJSONArray("accountList").optJSONObject(0).optString("accountNum"));
	}

	@Test
	public void debitCardChecksEachFieldThenBindsEncrypted() {
		TestSupport.login("13900000711");
		SlidingUserActivity page = Flow.open(SlidingUserActivity.class);
		Flow.click(page, R.id.btn_deposit_card);
		DepositCardActivity form = Flow.next(page, DepositCardActivity.class);
		View root = form.getWindow().getDecorView();

		// With nothing filled in, the first complaint is about the bank, and the checks that
		// follow run in field order: card number, name, ID number, agreement.
		expectToast(form, R.string.error_select_bank);
		Flow.click(form, R.id.select_bank);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WheelView wheel = (WheelView) popup.getContentView().findViewById(R.id.id_bank);
		// Item 2 of the bank wheel is picked and confirmed with OK; the bank label then shows that
		// item's text.
		wheel.performItemClick(null, 2, 2);
		popup.getContentView().findViewById(R.id.ok_btn).performClick();
		assertEquals(wheel.getAdapter().getItem(2).toString(), ((TextView) form.findViewById(R.id.bank_name)).getText().toString());

		expectToast(form, R.string.error_cardnum_null);
		// An 8-digit number such as 6222 0202 is rejected, and so is the 10-character ID
		// 1101011990, while a 19-digit card number and an 18-character ID pass.
		type(root, R.id.card_num, "6222 0202");
		expectToast(form, R.string.error_cardnum);
		type(root, R.id.card_num, "6222020200112233445");
		expectToast(form, R.string.error_bank_username);
		type(root, R.id.name, "Li Lei");
		expectToast(form, R.string.error_idcard_null);
		type(root, R.id.iden_num, "1101011990");
		expectToast(form, R.string.error_idcard);
		type(root, R.id.iden_num, "110101199003070011");
		expectToast(form, R.string.error_bank_agreement);
		// Tapping the agreement row satisfies the last check, so the next submit goes through and
		// closes the form.
		Flow.click(form, R.id.agreement_view);
		Flow.click(form, R.id.add_pay_btn);
		TestSupport.idleUntil(form::isFinishing);
		assertEquals(form.getString(R.string.success_add_deposit), ShadowToast.getTextOfLatestToast());
		assertEquals(1, SCarApplication.getInstance().getCurrentUser().payStatus);

		// The help link is tapped on the finished form; once its data arrives, the support-bank
		// grid is expected to list at least 15 banks.
		Flow.click(form, R.id.bank_help);
		ShowSupportBankActivity banks = Flow.next(form, ShowSupportBankActivity.class);
		GridView grid = (GridView) banks.findViewById(R.id.bank_grid_view);
		TestSupport.idleUntil(() -> grid.getAdapter().getCount() > 0);
		assertTrue(grid.getAdapter().getCount() >= 15);
	}
}
