/*
 * Navigation drawer fragment that shows six menu entries in a list and reports the chosen entry's
 * label to the host activity, which must implement NavigationCallback. onAttach takes the host,
 * onCreate restores the selected position and builds items and the adapter, and onCreateView
 * inflates the list. The host then calls setUp to bind the DrawerLayout, install a custom action
 * bar view and create the drawer toggle. setUp must run before updateMenuState, setBellVisible,
 * onConfigurationChanged or onOptionsItemSelected, since each uses what it creates.
 * currentPosition survives recreation through onSaveInstanceState.
 */
package com.taldatec.scar;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import adapter.MenuAdapter;
import app.drawer.DrawerArrowDrawable;
import app.drawer.DrawerToggle;
import model.TextItem;
import app.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {
	/**
	 * Shared preference key read into learnedDrawer.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	NavigationCallback callbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	DrawerToggle drawerToggle;

	/**
	 * Set in setUp; null before that, which isDrawerOpen and selectItem check.
	 */
	private DrawerLayout drawerLayout;

	private DrawerArrowDrawable drawerArrow;

	private ListView drawerList;

	/**
	 * The drawer panel found by id in setUp, passed to closeDrawer and isDrawerOpen.
	 */
	private View drawerView;

	private boolean fromSavedState;

	boolean learnedDrawer;

	private MenuAdapter adapter;

	/**
	 * Index into items of the checked entry; saved and restored under STATE_SELECTED_POSITION.
	 */
	private int currentPosition = 0;

	/**
	 * Raw list of TextItem, so every read casts; the first two entries carry the badges set by
	 * updateMenuState.
	 */
	private ArrayList items = new ArrayList();

	/**
	 * notifyHost decides whether the activity is told about the selection. The list and drawer are
	 * updated whenever they exist. The callback path needs items to hold the given position, and
	 * callbacks is null after onDetach.
	 */
	private void selectItem(int position, boolean notifyHost) {
		currentPosition = position;
		if (drawerList != null) {
			drawerList.setItemChecked(position, true);
		}
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
		if (callbacks != null && notifyHost) {
			callbacks.onNavigationDrawerItemSelected(((TextItem) items.get(position)).label);
		}
	}

	private void setupActionBar() {
		// Called only while the drawer is open, to show the app name as title.
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowTitleEnabled(true);
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionbar.setTitle(R.string.app_name);
	}

	final void selectPosition(int position) {
		// Unlike the call in onCreate, this one notifies the host.
		selectItem(position, true);
	}

	private ActionBar getActionBar() {
		// Needs an attached activity, since getActivity returns null otherwise.
		return getActivity().getActionBar();
	}

	/**
	 * The units digit of resultCode sets item 0 and the tens digit sets item 1: a 1 gives badge 0
	 * and a 0 gives badge 1. For example, 10 sets item 0 to 1 and item 1 to 0. Any other code
	 * is handled like 0. Needs onCreate and setUp to have run, since adapter and drawerToggle are
	 * dereferenced.
	 */
	public void updateMenuState(int resultCode) {
		switch (resultCode) {
		case 0:
			((TextItem) items.get(0)).badge = 1;
			((TextItem) items.get(1)).badge = 1;
			break;
		case 1:
			((TextItem) items.get(0)).badge = 0;
			((TextItem) items.get(1)).badge = 1;
			break;
		case 10:
			((TextItem) items.get(0)).badge = 1;
			((TextItem) items.get(1)).badge = 0;
			break;
		case 11:
			((TextItem) items.get(0)).badge = 0;
			((TextItem) items.get(1)).badge = 0;
			break;
		default:
			((TextItem) items.get(0)).badge = 1;
			((TextItem) items.get(1)).badge = 1;
			break;
		}
		// The list redraws with the new badges, and the whole code, not just its digits, is passed
		// to the toggle.
		adapter.notifyDataSetChanged();
		drawerToggle.setIndicatorState(resultCode);
	}

	private View actionBarView;

	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		// The shadow is drawn at the start edge.
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeButtonEnabled(true);
		bar.setTitle("");
		actionBarView = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_actionbar, null);
		// The custom view sits at the end of the bar, vertically centred, with a 16dp right margin
		// converted to pixels.
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
		layoutParams.setMargins(0, 0,
				CommonUtils.dpToPx(getActivity(), 16f), 0);
		bar.setCustomView(actionBarView, layoutParams);

		actionBarView.findViewById(R.id.bell).setOnClickListener(
				new DrawerButtonListener(this));

		actionBarView.findViewById(R.id.call).setOnClickListener(
				new SosCallListener(this));
		// setDisplayOptions replaces every display flag, so the title flag is now off and only the
		// custom view, home and up indicator show.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);

		drawerArrow = new RtlDrawerArrow(this, getActivity());
		this.drawerToggle = new NavDrawerToggle(this, getActivity(),
				this.drawerLayout, drawerArrow, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		if (!learnedDrawer) {
		}

		// Queues DrawerRunnable to run later on the UI thread.
		this.drawerLayout.post(new DrawerRunnable(this));

		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	public void setBellVisible(boolean showBell) {
		// Exactly one of bell and call is visible: bell when showBell is true, call otherwise.
		actionBarView.findViewById(R.id.bell).setVisibility(
				showBell ? View.VISIBLE : View.GONE);
		actionBarView.findViewById(R.id.call).setVisibility(
				showBell ? View.GONE : View.VISIBLE);
	}

	public boolean isDrawerOpen() {
		// False before setUp has provided a drawer layout.
		return (drawerLayout != null) && (drawerLayout.isDrawerOpen(drawerView));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host not implementing NavigationCallback fails at attach time, with a message naming
		// the required interface.
		try {
			callbacks = (NavigationCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationCallback.");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		learnedDrawer = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);

		if (savedInstanceState != null) {
			// Restored from the key written in onSaveInstanceState.
			currentPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			fromSavedState = true;
		}

		// Runs with notifyHost false because items is still empty and drawerList does not exist yet.
		// onCreateView applies currentPosition to the list later.
		selectItem(currentPosition, false);
		// Insertion order defines positions: indexes 0 and 1 are the badge entries, and list
		// positions map straight onto this order.
		items.add(new TextItem(getString(R.string.title_section1), R.drawable.icon_info));
		items.add(new TextItem(getString(R.string.title_section8), R.drawable.icon_pay));
	    items.add(new TextItem(getString(R.string.title_section9), R.drawable.route));
		items.add(new TextItem(getString(R.string.title_section3), R.drawable.icon_share));
		items.add(new TextItem(getString(R.string.title_section5), R.drawable.icon_help_slid));
		items.add(new TextItem(getString(R.string.title_section6), R.drawable.icon_ab));
		adapter = new MenuAdapter(getActivity(), items);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The global menu and app title are set only while the drawer is open.
		if ((drawerLayout != null) && (isDrawerOpen())) {
			inflater.inflate(R.menu.global, menu);
			setupActionBar();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; the fragment system adds the returned list to container.
		drawerList = (ListView) inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		drawerList.setAdapter(adapter);
		// Re-checks the restored position now that the list exists.
		drawerList.setItemChecked(currentPosition, true);
		return drawerList;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so later selections do not reach the old activity.
		callbacks = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Items the toggle handles stop here and are not passed on.
		if (drawerToggle.onOptionsItemSelected(menuItem)) {
			return true;
		}

		return (super.onOptionsItemSelected(menuItem));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, currentPosition);
	}

	/**
	 * Static, so onCreate can read it even though it is declared at the end.
	 */
	private static String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

}
