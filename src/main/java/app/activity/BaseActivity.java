/*
 * An activity base class that routes back and home-button presses into the fragment back stack and
 * keeps the action bar's up arrow in step with it. onCreate registers the activity as a back-stack
 * listener, so each push or pop calls updateHomeButton. Back and home both pop one entry through
 * onNavigateUp while entries remain; back falls through to the default behaviour only when the
 * stack is empty. The queue handler is paused in onPause and resumed in onResume, so runnables
 * posted to it while paused wait until the activity resumes.
 */
package app.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import app.radio.Logger;
import app.util.PausableHandler;

import butterknife.ButterKnife;

import com.live.radio.allcountries.R;

import java.lang.reflect.Field;

public class BaseActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    static String TAG = "BaseActivity";
    static boolean LOG_ENABLED = true;
    /**
     * Writes through Logger under TAG only while LOG_ENABLED is set, and drops null messages.
     */
    public static void logDebug(String msg){
        if(LOG_ENABLED && msg!=null){
            Logger.info(TAG, msg);
        }
    }

    public PausableHandler queue = new PausableHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disablePermanentMenuKey();

        // With this registration every commit that changes the back stack calls
        // onBackStackChanged, which refreshes the up arrow.
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int menuId = item.getItemId();

        switch (menuId) {
            // Home pops one fragment when entries exist, but returns true even when the stack is
            // empty, so the press is consumed either way and never reaches the superclass.
            case android.R.id.home:
                if(hasBackStack()){
                    onNavigateUp();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Forces the overflow menu to show even on devices with a hardware menu key.
    private void disablePermanentMenuKey(){
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // A missing field or refused access lands in the empty catch, leaving the device's
            // menu-key behaviour unchanged and letting the activity start normally.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
    }

    @Override
    public void onBackPressed() {
        if(hasBackStack()){
            onNavigateUp();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        queue.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        queue.pause();
    }

    @Override
    public void onBackStackChanged() {
        updateHomeButton();
    }

    public void updateHomeButton(){
        // The up arrow is shown only while at least one back-stack entry exists.
        getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackStack());
    }

    @Override
    public boolean onNavigateUp() {
        // popBackStack is asynchronous, so the entry is removed on a later pass of the main
        // thread; returning true marks the navigation as handled.
        getFragmentManager().popBackStack();
        return true;
    }

    protected void injectViews(){
        ButterKnife.bind(this);
    }

    public void replaceFragment(Fragment newFragment, boolean addToTransaction, int containerId) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Replace removes whatever fragment currently sits in containerId before adding the new
        // one.
        transaction.replace(containerId, newFragment);

        if (addToTransaction) {
            // The entry is named after the fragment's class; without it, back cannot return to the
            // replaced fragment.
            transaction.addToBackStack(newFragment.getClass().getName());
        }

        transaction.commit();
    }

    public void showFragment(Fragment fragment, boolean addToTransaction) {
        replaceFragment(fragment, addToTransaction, R.id.container);
    }

    protected boolean hasBackStack(){
        // True when at least one entry is on the stack; both back handling and the up arrow depend
        // on this.
        return getFragmentManager().getBackStackEntryCount()>0;
    }
}
