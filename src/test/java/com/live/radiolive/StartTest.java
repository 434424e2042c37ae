package com.live.radiolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.radio.allcountries.R;
import com.live.radiolive.data.GroupItem;
import com.live.radiolive.data.RadioList;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.live.radiolive.host.Host;

import standin.StandInServer;

/**
 * The start: starts the stand-in server and points the proxy setting at it, launches RadioActivity
 * under Robolectric (the app's host here) and runs the main looper until the station list is
 * downloaded and imported, then saves a picture of the screen to target/start.png and prints what
 * the screen shows. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsThePlayerWithTheStandInStations() throws Exception {
        StandInServer server = StandInServer.start();
        server.useAsProxy();
        try {
            Host.prepare();

            ActivityController<RadioActivity> controller = Robolectric.buildActivity(RadioActivity.class).setup();
            RadioActivity activity = controller.get();
            View screen = activity.getWindow().getDecorView();
            ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.lvChannelsGroup);

            // First run: the list is downloaded from the stand-in and imported; then the genres
            // show, the featured group first and expanded.
            long end = System.currentTimeMillis() + 20000;
            while (groups.getExpandableListAdapter().getGroupCount() == 0 || !groups.isGroupExpanded(0)
                    || activity.findViewById(R.id.errorView).getVisibility() == View.VISIBLE
                    || ShadowToast.getTextOfLatestToast() == null) {
                assertTrue("list not imported", System.currentTimeMillis() < end);
                idle();
            }
            // the logos of the first stations come from the stand-in too
            ImageView logo = (ImageView) groups.getChildAt(1).findViewById(R.id.ivLogo);
            while (logo.getDrawable() == null && System.currentTimeMillis() < end) {
                idle();
            }

            assertEquals(12, RadioList.getInstance().getStationsCount());
            assertEquals(activity.getString(R.string.featured),
                    ((GroupItem) groups.getExpandableListAdapter().getGroup(0)).name);
            assertEquals(activity.getString(R.string.all_countries), activity.getSupportActionBar().getTitle());
            assertEquals("Stations in the list: 12", ShadowToast.getTextOfLatestToast());

            StringBuilder shown = new StringBuilder();
            collectText(screen, shown);
            System.out.println("Screen shows:" + shown);
            assertTrue(shown.toString().contains("Berlin Pop Radio"));

            save(screen, new File("target/start.png"));
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    static void idle() throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }

    static void save(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file);
    }
}
