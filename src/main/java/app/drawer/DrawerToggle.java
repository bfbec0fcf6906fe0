/*
 * Extends the support drawer toggle so the action bar home icon can be a DrawerArrowDrawable that
 * follows the drawer. With no drawable, each drawer callback defers to the superclass. With one,
 * slide offsets drive the drawable's progress, open and close snap it to 1 or 0, and syncState
 * also installs it as the up indicator and updates the content description. Those action bar calls
 * look up ActionBar methods by name through reflection, with a fallback that swaps the image view
 * next to android.R.id.home. setIndicatorState picks a badge bitmap for the drawable.
 */
package app.drawer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldatec.scar.R;

import java.lang.reflect.Method;

public class DrawerToggle extends ActionBarDrawerToggle {
    private static final String logTag = DrawerToggle.class.getName();

    protected DrawerLayout drawerLayout;
    protected int openDescRes;
    protected int closeDescRes;
    protected Activity activity;
    protected DrawerArrowDrawable arrowDrawable;
    /**
     * When false, drawer events stop moving the arrow, but the description still updates on open
     * and close.
     */
    protected boolean animateArrow;

    public DrawerToggle(Activity activity,
            DrawerLayout drawerLayout,
            DrawerArrowDrawable drawable,
            int openDrawerContentDescRes,
            int closeDrawerContentDescRes)
    {
        // The superclass receives the ic_drawer resource and handles every callback when
        // arrowDrawable is null.
        super(
                activity,
                drawerLayout,
                R.drawable.ic_drawer,
                openDrawerContentDescRes,
                closeDrawerContentDescRes);

        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openDescRes = openDrawerContentDescRes;
        this.closeDescRes = closeDrawerContentDescRes;
        this.arrowDrawable = drawable;
        this.animateArrow = true;
    }

    @Override
    public void syncState() {
        if(arrowDrawable == null){
            super.syncState();
        }else {
            if (animateArrow) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    arrowDrawable.setProgress(1f);
                } else {
                    arrowDrawable.setProgress(0f);
                }
            }
            // Any exception from either call is dropped here, so syncState does not throw.
            try{
                setActionBarUpIndicator();
                setActionBarDescription();
            }catch (Exception ignored) {}
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(arrowDrawable == null){
            super.onConfigurationChanged(newConfig);
        }else {
            // Re-syncing reapplies the progress, the indicator and the description after a
            // configuration change.
            syncState();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if(arrowDrawable == null){
            super.onDrawerOpened(drawerView);
        }else {
            // Snaps to progress 1, the value syncState uses when drawerLayout.isDrawerOpen(Gravity.START) is
            // true.
            if (animateArrow)
                arrowDrawable.setProgress(1f);
            setActionBarDescription();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if(arrowDrawable == null){
            super.onDrawerSlide(drawerView, slideOffset);
        }else{
            if(animateArrow){
                // Direction is the inverse of drawerLayout.isDrawerOpen(Gravity.START). Progress follows
                // slideOffset unclamped.
                arrowDrawable.setDirection(!drawerLayout.isDrawerOpen(Gravity.START));
                arrowDrawable.setProgress(slideOffset);
            }
        }
    }

    /**
     * Takes effect from the next drawer event or syncState; the current progress is left as it is.
     */
    public void setAnimateArrow(boolean animateArrow){
        this.animateArrow = animateArrow;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if(arrowDrawable == null){
            super.onDrawerClosed(drawerView);
        }else {
            // Snaps to progress 0, the value syncState uses when drawerLayout.isDrawerOpen(Gravity.START) is
            // false.
            if(animateArrow)
                arrowDrawable.setProgress(0f);
            setActionBarDescription();
        }
    }

    protected void setActionBarUpIndicator() {
        if(activity!=null){
            try {
                // Looked up by name on ActionBar; if the lookup or the invoke fails, the catch
                // falls back to the view tree.
                Method method = ActionBar.class.getDeclaredMethod("setHomeAsUpIndicator", Drawable.class);
                method.invoke(activity.getActionBar(), arrowDrawable);
            } catch (Exception e) {
                Log.e(logTag, "setActionBarUpIndicator error", e);
                View home = activity.findViewById(android.R.id.home);
                if(home ==  null)
                    return;
                ViewGroup parent = (ViewGroup) home.getParent();
                int childCount = parent.getChildCount();
                // The fallback acts only when home's parent has exactly two children, and it
                // treats the child that is not home as the up image.
                if (childCount != 2)
                    return;
                View first = parent.getChildAt(0);
                View second = parent.getChildAt(1);
                View up = first.getId() == android.R.id.home ? second : first;

                if (up instanceof ImageView)
                    ((ImageView) up).setImageDrawable(arrowDrawable);
            }
        }
    }

    /**
     * Requires a non-null arrowDrawable. State 0 sets icon_message_b, states 1 and 10 set
     * icon_message_a, 11 clears the badge, and any other value keeps the current badge. The
     * drawable is redrawn in every case.
     */
    public void setIndicatorState(int state){
        switch (state) {
        case 0:
            arrowDrawable.setBadge(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_message_b));
            break;
        case 1:
        case 10:
            arrowDrawable.setBadge(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_message_a));
            break;
        case 11:
            arrowDrawable.setBadge(null);
            break;
        }
        arrowDrawable.invalidateSelf();
    }

    protected void setActionBarDescription() {
        if(activity!=null && activity.getActionBar()!=null){
            try {
                Method method = ActionBar.class.getDeclaredMethod("setHomeActionContentDescription", int.class);
                // openDescRes when drawerLayout.isDrawerOpen(Gravity.START) is true, otherwise closeDescRes.
                method.invoke(activity.getActionBar(), drawerLayout.isDrawerOpen(Gravity.START) ? openDescRes : closeDescRes);
                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
                    activity.getActionBar().setSubtitle(activity.getActionBar().getSubtitle());
                }
            } catch (Exception e) {
                Log.e(logTag, "setActionBarUpIndicator",e);
            }
        }
    }
}
