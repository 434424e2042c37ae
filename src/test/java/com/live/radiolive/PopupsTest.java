/*
 * Tests the popups and dialogs that RadioActivity opens, under Robolectric. setUp builds a fresh
 * activity and uses its container view as the popup anchor; latestPopup fetches the newest
 * PopupWindow from the shadow application, and clicks go through Host.click. Results are checked
 * through popup visibility, stored preferences, toasts and started intents.
 */
package com.live.radiolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.live.radiolive.host.Host.click;
import static com.live.radiolive.host.Host.idle;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.store.Store;

import com.live.radio.allcountries.R;
import com.live.radiolive.data.RadioChannel;
import com.live.radiolive.dialogs.NewMessageDialog;
import com.live.radiolive.popup.ChannelInfoPopup;
import com.live.radiolive.popup.CodeListener;
import com.live.radiolive.popup.InputCodePopup;
import com.live.radiolive.popup.RemindPopup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The dialogs and popups opened from RadioActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    RadioActivity activity;
    View anchor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        anchor = activity.findViewById(R.id.container);
    }

    /**
     * Returns only the most recently shown popup, so a test must read it right after the show it
     * wants.
     */
    PopupWindow latestPopup() {
        return Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void activationBuyAnswersUnpaidAndAppStaysUnactivated() {
        activity.showActivateDialog(anchor);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // Both the site purchase button and the code entry button are hidden in this dialog.
        assertEquals(View.GONE, content.findViewById(R.id.btnBuySite).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.btnInputCode).getVisibility());

        click(content, R.id.btnBuyGoogle);

        // Without a purchase the click closes the popup, toasts that the purchase did not
        // complete, and disablePermanentMenuKey stays false.
        assertFalse(popup.isShowing());
        assertEquals(activity.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.disablePermanentMenuKey());
    }

    @Test
    public void paidStoreActivatesAndBuyingTellsNothing() throws Exception {
        // Sets the static paid flag by reflection; the finally block clears it again even when an
        // assertion fails.
        Field paid = Store.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.setBoolean(null, true);
        try {
            // With paid set, disablePermanentMenuKey reports true before any dialog opens.
            assertTrue(activity.disablePermanentMenuKey());
            activity.showActivateDialog(anchor);
            click(latestPopup().getContentView(), R.id.btnBuyGoogle);
            // the player screen behind may toast its list update; the purchase tells nothing
            assertFalse(ShadowToast.showedToast(activity.getString(R.string.purchase_not_completed)));
        } finally {
            paid.setBoolean(null, false);
        }
    }

    @Test
    public void remindButtonsStoreLastRemind() {
        SharedPreferences prefs = SharedPrefsHelper.getPrefs(activity);
        final List<View> rated = new ArrayList<>();
        View.OnClickListener rate = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rated.add(v);
            }
        };

        // Taken before the first show, so every time this test stores is at least this value.
        long before = System.currentTimeMillis();
        new RemindPopup(anchor, rate).show();
        PopupWindow popup = latestPopup();
        click(popup.getContentView(), R.id.btnRemindLater);
        assertFalse(popup.isShowing());
        assertTrue(prefs.getLong("lastRemind", 0) >= before);
        assertTrue(rated.isEmpty());

        new RemindPopup(anchor, rate).show();
        click(latestPopup().getContentView(), R.id.btnRemindNever);
        // Never stores -1 and does not call the rate listener.
        assertEquals(-1, prefs.getLong("lastRemind", 0));
        assertTrue(rated.isEmpty());

        new RemindPopup(anchor, rate).show();
        popup = latestPopup();
        click(popup.getContentView(), R.id.btnRemindOk);
        // Ok also stores -1 and calls the rate listener once with the clicked view, then closes
        // the popup.
        assertEquals(-1, prefs.getLong("lastRemind", 0));
        assertEquals(1, rated.size());
        assertFalse(popup.isShowing());

        // Dismissed any other way (a touch outside), it stores the time.
        new RemindPopup(anchor, rate).show();
        latestPopup().dismiss();
        // The value was -1 just before, so passing here proves that the dismissal wrote a fresh
        // time.
        assertTrue(prefs.getLong("lastRemind", 0) >= before);
    }

    @Test
    public void inputCodeHandsOnTheTrimmedCode() {
        final List<String> codes = new ArrayList<>();
        new InputCodePopup(anchor, new CodeListener() {
            @Override
            public void onCodeEntered(String code) {
                codes.add(code);
            }
        }).show();
        PopupWindow popup = latestPopup();
        ((EditText) popup.getContentView().findViewById(R.id.etCode)).setText("  AB12-CD \n");

        // The leading spaces and the trailing space and newline are trimmed before the listener
        // gets the code; it is called once, and the popup closes.
        click(popup.getContentView(), R.id.btnConfirmCode);

        assertEquals(1, codes.size());
        assertEquals("AB12-CD", codes.get(0));
        assertFalse(popup.isShowing());
    }

    @Test
    public void channelInfoShowsTheDescription() {
        RadioChannel channel = new RadioChannel(100);
        channel.desc = "Hits of the day, around the clock.";
        new ChannelInfoPopup(anchor, channel).show();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        TextView info = (TextView) popup.getContentView().findViewById(R.id.tvInfo);
        // The description is shown with a newline and a space appended.
        assertEquals("Hits of the day, around the clock.\n ", info.getText().toString());
        // the description is not cut to the logo's width
        idle();
        // The idle before this lets layout run, so both widths are measured values.
        assertTrue(info.getWidth() > popup.getContentView().findViewById(R.id.ivImage).getWidth());
        // The text size must match the text_size dimension, within 0.01 px.
        assertEquals(activity.getResources().getDimension(R.dimen.text_size), info.getTextSize(), 0.01f);
    }

    @Test
    public void messageDialogShowsItsArgumentsAndOpensTheLink() {
        NewMessageDialog dialog = NewMessageDialog.newInstance("News", "A new list is out.", null,
                "http://stationlists.example/news");
        // Shown by tag, then idled so the transaction commits and the view exists.
        dialog.show(activity.getFragmentManager(), "NewMessageDialog");
        idle();
        View view = dialog.getView();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("News", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("A new list is out.", ((TextView) view.findViewById(R.id.tvMessageText)).getText().toString());

        click(view, R.id.btnMessageUrl);
        // The link button starts an ACTION_VIEW intent whose data is the given URL.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://stationlists.example/news", started.getDataString());

        click(view, R.id.btnClose);
        // Close removes the fragment, so its tag no longer resolves.
        assertNull(activity.getFragmentManager().findFragmentByTag("NewMessageDialog"));
    }
}
