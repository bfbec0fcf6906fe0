/*
 * Tests the home screen's navigation drawer under Robolectric. The menu list is taken from the
 * drawer fragment's view, and items are clicked through rows the adapter builds. The intent each
 * click starts is read back through AppStart. A logged-out user who picks a gated item is sent to
 * login, while the help item opens directly; a logged-in unverified user sees the badge on the
 * first row.
 */
package com.taldatec.scar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taldatec.scar.slidingactivity.SlidingHelpActivity;
import com.taldatec.scar.slidingactivity.SlidingPocketActivity;
import com.taldatec.scar.slidingactivity.SlidingUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 9: the drawer menu, its login gate and its verification badge. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DrawerTest {

	static ListView drawer(HomeActivity home) {
		return (ListView) home.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
	}

	/**
	 * Builds a fresh row for the position and clicks it, so the list's item-click listener runs as
	 * on a tap; the id passed is 0.
	 */
	static void select(ListView drawer, int position) {
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, 0);
	}

	/**
	 * Reads the itemnumber view of a freshly built row, so the result follows the adapter's
	 * current state.
	 */
	static int badge(ListView drawer, int position) {
		return drawer.getAdapter().getView(position, null, drawer).findViewById(R.id.itemnumber).getVisibility();
	}

	@Test
	public void loggedOutMenuSendsGatedItemsToLogin() {
		HomeActivity home = AppStart.home();
		ListView drawer = drawer(home);
		assertEquals(View.GONE, badge(drawer, 0));
		select(drawer, 1);
		Intent login = AppStart.next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent names the screen the user asked for, here SlidingPocketActivity for
		// item 1.
		assertEquals(SlidingPocketActivity.class.getName(), login.getStringExtra("loging_from"));
		select(drawer, 4);
		assertEquals(SlidingHelpActivity.class.getName(), AppStart.next().getComponent().getClassName());
	}

	@Test
	public void unverifiedUserSeesTheBadgeAndOpensItemsDirectly() {
		TestSupport.login("13950000009");
		HomeActivity home = AppStart.home();
		ListView drawer = drawer(home);
		assertEquals(View.VISIBLE, badge(drawer, 0));
		select(drawer, 0);
		assertEquals(SlidingUserActivity.class.getName(), AppStart.next().getComponent().getClassName());
	}
}
