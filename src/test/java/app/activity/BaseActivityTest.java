/*
 * Checks with Robolectric how the back stack drives the Up arrow, Up and Back in RadioActivity.
 * Two pushed fragments show the arrow, and Up pops one. Back pops the last one and hides the
 * arrow. On an empty stack Up is consumed and Back finishes the activity. idle() runs pending work
 * so that fragment transactions are committed before each check.
 */
package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.live.radiolive.host.Host.idle;

import android.app.Fragment;
import android.support.v7.app.ActionBar;

import com.live.radiolive.RadioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The Up arrow counts as shown exactly when the DISPLAY_HOME_AS_UP bit is set in the action
     * bar's display options.
     */
    static boolean upShown(BaseActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void backStackDrivesUpButtonAndBack() {
        // setup() takes the activity through create, start and resume before the test pushes any
        // fragment.
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        idle();

        // With true each call adds a back-stack entry, which is why the count reaches 2.
        activity.showFragment(new Fragment(), true);
        activity.showFragment(new Fragment(), true);
        idle();
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
        assertTrue(upShown(activity));

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        idle();
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

        activity.onBackPressed();
        idle();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertFalse(upShown(activity));

        // Up with an empty stack is consumed; back then finishes the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
