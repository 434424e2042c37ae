/*
 * Drives the phone player screen end to end. Each test starts from a prepared application, a
 * created RadioService and a launched RadioActivity. setUp waits until the first start's download
 * has filled the group list, hidden the error view and shown a toast. Robolectric only records
 * started services, so step() hands each recorded intent to onStartCommand, advances the main
 * looper by 100 ms and sleeps 20 ms. click, launch and waitFor all go through step(), and waitFor
 * repeats it until a condition holds or 20 seconds pass. Other helpers read state from views:
 * placeholder colours, the song line, the latest toast and the stations in every group.
 */
package com.live.radiolive.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.radio.allcountries.R;
import com.live.radiolive.RadioActivity;
import com.live.radiolive.data.CountryItem;
import com.live.radiolive.data.RadioChannel;
import com.live.radiolive.data.RadioList;
import com.live.radiolive.service.RadioService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.store.Store;

import com.live.radiolive.host.Host;
import com.live.radiolive.host.ServerTestBase;

/**
 * The player screen as a user drives it: RadioActivity shows it, the list comes from the stand-in
 * server through the proxy setting, and the intents the screen starts are handed to RadioService.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePlayerFragmentTest extends ServerTestBase {

    Application app;
    ActivityController<RadioActivity> controller;
    RadioActivity activity;
    PhonePlayerFragment fragment;
    ServiceController<RadioService> serviceController;
    /**
     * Incremented for each intent passed to onStartCommand, so every start gets its own id.
     */
    int startId;
    /** Whether step() hands the started intents to the service, or drops them. */
    boolean toService = true;

    @Before
    public void setUp() throws Exception {
        server.clearFailures();
        app = Host.prepare();

        // The service is built once per test and is destroyed only in tearDown, so its playback
        // state carries across the launch() calls a test makes.
        serviceController = Robolectric.buildService(RadioService.class).create();
        launch();
        // first start: the list is downloaded and imported
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The toast is part of the condition because the first start shows one when it
                // finishes. ShadowToast is reset afterwards so each test sees only its own toasts.
                return groups().getExpandableListAdapter().getGroupCount() > 0
                        && fragment.errorView.getVisibility() == View.GONE && toast() != null;
            }
        });
        ShadowToast.reset();
    }

    @After
    public void tearDown() throws Exception {
        // The paid flag is a static field on Store, so it must be cleared here or it carries into
        // later tests in the same JVM.
        setPaid(false);
        controller.pause().stop().destroy();
        serviceController.destroy();
    }

    @Test
    public void listAndGroupViewToggleAndPersist() throws Exception {
        GridView grid = (GridView) view(R.id.lvChannelsList);
        shadowOf(activity).clickMenuItem(R.id.item_list_view);
        step();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, groups().getVisibility());
        // List view shows every station in one grid.
        assertEquals(RadioList.getInstance().getStationsCount(), grid.getAdapter().getCount());
        // a tap in the list plays that station
        RadioChannel third = RadioList.getInstance().getList().get(2);
        grid.performItemClick(grid.getChildAt(2), 2, third.id);
        // peek leaves the intent queued, so the step inside waitForPlaying still delivers it to
        // the service.
        assertEquals(third.id, shadowOf(app).peekNextStartedService().getIntExtra("channelId", 0));
        waitForPlaying(third);

        // a new start keeps the list view
        controller.pause().stop().destroy();
        launch();
        assertEquals(View.VISIBLE, view(R.id.lvChannelsList).getVisibility());
        assertEquals(View.GONE, groups().getVisibility());

        shadowOf(activity).clickMenuItem(R.id.item_group_view);
        step();
        assertEquals(View.VISIBLE, groups().getVisibility());
        assertEquals(View.GONE, view(R.id.lvChannelsList).getVisibility());
        assertTrue(prefs().getBoolean("groupView", false));
    }

    @Test
    public void recreatedScreenKeepsItsExpandedGroups() throws Exception {
        // These calls change the default expansion so that the restored state can be told apart
        // from a fresh one.
        groups().collapseGroup(0);
        groups().expandGroup(2);
        step();
        // recreate() goes through the saved-state path. The test checks that the player fragment
        // is not added twice and that group 2 is still expanded.
        controller.recreate();
        activity = controller.get();
        fragment = (PhonePlayerFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        step();
        int players = 0;
        for (android.app.Fragment shown : activity.getFragmentManager().getFragments()) {
            players += shown instanceof PhonePlayerFragment ? 1 : 0;
        }
        assertEquals(1, players);
        assertTrue(groups().isGroupExpanded(2));
        assertFalse(groups().isGroupExpanded(1));
    }

    @Test
    public void countryChooserFiltersAndPersists() throws Exception {
        click(R.id.btnCountries);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        List<CountryItem> countries = RadioList.getInstance().getCountries();
        // Row 0 is the all-countries entry, so each country sits one row below its index. That is
        // why countries.get(1) is clicked as item 2.
        assertEquals(activity.getString(R.string.all_countries), dialog.getListView().getAdapter().getItem(0));
        assertEquals(countries.size() + 1, dialog.getListView().getAdapter().getCount());

        CountryItem country = countries.get(1);
        shadowOf(dialog).clickOnItem(2);
        step();
        assertFalse(dialog.isShowing());
        assertEquals(country.name, activity.getSupportActionBar().getTitle());
        List<RadioChannel> shown = shownStations();
        assertFalse(shown.isEmpty());
        for (RadioChannel channel : shown) {
            // Every shown station must carry the chosen country's id, and the station name is the
            // failure message.
            assertEquals(channel.name, country.id, channel.countryId);
        }
        assertTrue(shown.size() < RadioList.getInstance().getStationsCount());

        // a new start keeps the country
        controller.pause().stop().destroy();
        launch();
        assertEquals(country.name, activity.getSupportActionBar().getTitle());
        assertEquals(shown, shownStations());

        // back to all countries
        click(R.id.btnCountries);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        step();
        assertEquals(activity.getString(R.string.all_countries), activity.getSupportActionBar().getTitle());
        assertEquals(RadioList.getInstance().getStationsCount(), shownStations().size());
        // All countries is saved as -1.
        assertEquals(-1, prefs().getInt("currentCountryId", 0));
    }

    @Test
    public void searchOfThreeLettersFiltersAndToastsTheCount() throws Exception {
        assertNotNull("the menu's search view", fragment.searchView);
        // Passing false only sets the text without submitting, so any filtering comes from the
        // screen reacting to text changes.
        fragment.searchView.setQuery("ro", false);
        step();
        assertNull(toast());
        assertEquals(RadioList.getInstance().getStationsCount(), shownStations().size());

        fragment.searchView.setQuery("rock", false);
        step();
        List<RadioChannel> shown = shownStations();
        assertFalse(shown.isEmpty());
        for (RadioChannel channel : shown) {
            assertTrue(channel.name, channel.name.toLowerCase().contains("rock"));
        }
        assertEquals(activity.getString(R.string.found) + " " + shown.size(), toast());
        // A successful search expands the first group so the results are visible.
        assertTrue(groups().isGroupExpanded(0));

        // closing the search shows every station again
        fragment.searchView.findViewById(R.id.search_close_btn).performClick();
        step();
        assertEquals(RadioList.getInstance().getStationsCount(), shownStations().size());
    }

    @Test
    public void favoriteStarAndFavoritesMode() throws Exception {
        // With no favorites yet, the button only shows the no_favs toast. Favorites mode stays off
        // and is saved as off.
        click(R.id.btnFavorites);
        assertEquals(activity.getString(R.string.no_favs), toast());
        assertFalse(prefs().getBoolean("favoriteMode", true));
        assertEquals(colorRes(R.color.fav_off), color(R.id.btnFavorites));

        // the star of the first station of the expanded featured group
        View row = groups().getChildAt(1);
        RadioChannel channel = (RadioChannel) groups().getExpandableListAdapter().getChild(0, 0);
        row.findViewById(R.id.btnFavorite).performClick();
        step();
        assertTrue(RadioList.getInstance().isFavorite(channel.id));
        // The star is read again after step() because the row is rebound when the favorite
        // changes.
        GradientDrawable star = (GradientDrawable) ((ImageButton) groups().getChildAt(1)
                .findViewById(R.id.btnFavorite)).getDrawable();
        assertEquals(colorRes(R.color.fav_on), star.getColor().getDefaultColor());

        click(R.id.btnFavorites);
        assertEquals(colorRes(R.color.fav_on), color(R.id.btnFavorites));
        List<RadioChannel> shown = shownStations();
        assertEquals(1, shown.size());
        assertEquals(channel, shown.get(0));
        assertTrue(prefs().getBoolean("favoriteMode", false));

        click(R.id.btnFavorites);
        assertEquals(RadioList.getInstance().getStationsCount(), shownStations().size());
        assertEquals(colorRes(R.color.fav_off), color(R.id.btnFavorites));
    }

    @Test
    public void infoButtonShowsTheStationDescription() throws Exception {
        // Child 1 of group 0 is view 2, one row below the group header.
        RadioChannel channel = (RadioChannel) groups().getExpandableListAdapter().getChild(0, 1);
        groups().getChildAt(2).findViewById(R.id.btnInfo).performClick();
        step();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup text is the description followed by a newline and a space.
        assertEquals(channel.desc + "\n ", ((TextView) popup.findViewById(R.id.tvInfo)).getText().toString());
        // Opening the info popup does not select the station.
        assertNull(fragment.currentChannel);
    }

    @Test
    public void tappingAStationPlaysItAndShowsTheSongTitle() throws Exception {
        assertEquals(colorRes(R.color.play_green), color(R.id.btnPlay));
        RadioChannel channel = tapStation(0);
        waitForPlaying(channel);
        assertEquals(colorRes(R.color.pause_orange), color(R.id.btnPlay));
        // The last played id is saved for the next start.
        assertEquals(channel.id, prefs().getInt("lastChannelId", 0));
        // the playing row is marked
        assertEquals(View.VISIBLE, groups().getChildAt(1).findViewById(R.id.ivPlaying).getVisibility());
        assertEquals(View.INVISIBLE, groups().getChildAt(2).findViewById(R.id.ivPlaying).getVisibility());
    }

    @Test
    public void playButtonToggles() throws Exception {
        RadioChannel channel = tapStation(0);
        waitForPlaying(channel);

        click(R.id.btnPlay);
        // Pausing resets the song line to default_song, which serves as the sign that playback
        // stopped.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return song().equals(activity.getString(R.string.default_song));
            }
        });
        assertEquals(colorRes(R.color.play_green), color(R.id.btnPlay));

        click(R.id.btnPlay);
        waitForPlaying(channel);
        assertEquals(colorRes(R.color.pause_orange), color(R.id.btnPlay));
    }

    @Test
    public void nextAndPreviousStepThroughTheGroup() throws Exception {
        RadioChannel first = tapStation(0);
        waitForPlaying(first);

        // The expected station comes from RadioList itself, so the test follows its stepping rules
        // instead of a fixed id.
        RadioChannel next = RadioList.getInstance().getNextChannel(first.id);
        click(R.id.btnNextStation);
        waitForPlaying(next);

        click(R.id.btnPrevStation);
        waitForPlaying(first);
    }

    @Test
    public void songMenuOffersSearchYoutubeAndCopy() throws Exception {
        String song = song();
        // The song menu's items are, in order, a web search, a video search and copy to clipboard.
        click(R.id.btnSongMenu);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals(song, search.getStringExtra("query"));

        click(R.id.btnSongMenu);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertTrue(youtube.toUri(0), youtube.toUri(0).contains("youtube"));

        click(R.id.btnSongMenu);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(song, clipboard.getText().toString());
        assertEquals(song + " " + activity.getString(R.string.copied), toast());
    }

    @Test
    public void lowOrHighQualityNeedsActivation() throws Exception {
        int medium = colorRes(R.color.quality_med);
        // Without payment, both low and high open a purchase popup instead of switching. The
        // chooser closes and the quality stays at 1, medium.
        for (int button : new int[] {R.id.btnLow, R.id.btnHi}) {
            click(R.id.btnQuality);
            assertEquals(View.VISIBLE, view(R.id.qualityChooser).getVisibility());
            assertEquals(View.INVISIBLE, view(R.id.btnQuality).getVisibility());
            click(button);
            assertNotNull(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnBuyGoogle));
            shadowOf(app).getLatestPopupWindow().dismiss();
            assertEquals(View.INVISIBLE, view(R.id.qualityChooser).getVisibility());
            assertEquals(View.VISIBLE, view(R.id.btnQuality).getVisibility());
            assertEquals(medium, color(R.id.btnQuality));
            assertEquals(1, prefs().getInt("Quality", 1));
        }

        // Once paid, high is accepted, shown with its own colour and saved as 2.
        setPaid(true);
        click(R.id.btnQuality);
        click(R.id.btnHi);
        assertEquals(colorRes(R.color.quality_hi), color(R.id.btnQuality));
        assertEquals(2, prefs().getInt("Quality", 1));
    }

    @Test
    public void everyEighthSelectionShowsTheInterstitialUnlessActivated() throws Exception {
        // Intents are dropped so no playback starts and only selection counting is exercised. i %
        // 2 alternates between the first two rows.
        toService = false;
        for (int i = 1; i <= 16; i++) {
            tapStation(i % 2);
            // i / 8 is integer division: 0 for taps 1–7, 1 for taps 8–15 and 2 at tap 16. So one
            // interstitial log is expected for every eighth selection.
            assertEquals("selection " + i, i / 8, ShadowLog.getLogsForTag("InterstitialAd").size());
        }

        setPaid(true);
        for (int i = 1; i <= 8; i++) {
            tapStation(i % 2);
        }
        // The eight paid selections add no log, so the count stays at 2.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void updateMenuItemRedownloadsAndAFailingServerShowsTheError() throws Exception {
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.item_update);
        // The update dialog is showing while the download runs and must be gone once the result
        // toast appears.
        assertTrue(fragment.updateDialog.isShowing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toast() != null;
            }
        });
        // The success toast is updated_info followed directly by the station count.
        assertEquals(activity.getString(R.string.updated_info) + RadioList.getInstance().getStationsCount(), toast());
        assertFalse(fragment.updateDialog.isShowing());

        ShadowToast.reset();
        // Both list hosts are failed, so neither the primary nor the mirror can serve the list.
        server.failHost("stationlists.example");
        server.failHost("stationlists-mirror.example");
        shadowOf(activity).clickMenuItem(R.id.item_update);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toast() != null;
            }
        });
        assertEquals(activity.getString(R.string.update_error), toast());
        assertFalse(fragment.updateDialog.isShowing());
    }

    @Test
    public void aboutItemsOpenTheStorePageAndTheStationsSite() {
        shadowOf(activity).clickMenuItem(R.id.item_about);
        AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, about.getListView().getAdapter().getCount());
        shadowOf(about).clickOnItem(0);
        assertEquals("market://details?id=com.live.radiolive", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(about).clickOnItem(1);
        assertEquals("http://stationlists.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reminderShowsOnlyWhenDue() {
        // the first start set the time and showed none
        long first = prefs().getLong("lastRemind", 0);
        assertTrue(first > 0);
        assertNull(shadowOf(app).getLatestPopupWindow());

        // One day in milliseconds, 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        // A last reminder two days ago is not yet due, so no popup appears.
        prefs().edit().putLong("lastRemind", System.currentTimeMillis() - 2 * day).apply();
        controller.pause().stop().destroy();
        launch();
        assertNull(shadowOf(app).getLatestPopupWindow());

        // A last reminder three days ago is due, so the next launch shows the popup.
        prefs().edit().putLong("lastRemind", System.currentTimeMillis() - 3 * day).apply();
        controller.pause().stop().destroy();
        step();
        launch();
        android.widget.PopupWindow remind = shadowOf(app).getLatestPopupWindow();
        assertTrue(remind.isShowing());
        remind.getContentView().findViewById(R.id.btnRemindOk).performClick();
        assertEquals("market://details?id=com.live.radiolive", shadowOf(activity).getNextStartedActivity().getDataString());
        // The OK button opens the store page and stores -1, which stops further reminders.
        assertEquals(-1, prefs().getLong("lastRemind", 0));

        // "never" holds on later starts
        controller.pause().stop().destroy();
        launch();
        // The latest popup is still the same object, so no new reminder was shown.
        assertTrue(remind == shadowOf(app).getLatestPopupWindow());
    }

    static void setPaid(boolean paid) throws Exception {
        // Reflection writes the private static flag directly; the null receiver works because the
        // field is static.
        Field field = Store.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(null, paid);
    }

    void launch() {
        controller = Robolectric.buildActivity(RadioActivity.class).setup();
        activity = controller.get();
        fragment = (PhonePlayerFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        step();
    }

    /** Hands the intents the screen started on to the service and runs the main looper. */
    void step() {
        Intent intent;
        // The queue is drained even when toService is false, so dropped intents do not build up
        // for later steps.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (toService) {
                serviceController.get().onStartCommand(intent, 0, ++startId);
            }
        }
        // Runs main-looper tasks that are due within the next 100 ms, such as debounced clicks and
        // posted updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            // The short sleep gives other threads, such as the download, time to post results
            // before the next check.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    void waitFor(Callable<Boolean> done) throws Exception {
        // Deadline of 20 seconds from the first check. The condition is tested before each step,
        // so a condition that already holds costs no step.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            step();
        }
    }

    ExpandableListView groups() {
        return (ExpandableListView) activity.findViewById(R.id.lvChannelsGroup);
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    /** Clicks as a user does; ButterKnife's clicks are debounced until the looper runs. */
    void click(int id) {
        // performClick returns true only when a click listener is attached, so a button without
        // one fails here.
        assertTrue(view(id).performClick());
        step();
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("RadioLive", Context.MODE_PRIVATE);
    }

    /** Each placeholder drawable is one solid colour. */
    int color(int imageViewId) {
        return ((GradientDrawable) ((ImageView) view(imageViewId)).getDrawable()).getColor().getDefaultColor();
    }

    int colorRes(int colorId) {
        // Resolves a colour resource to the ARGB value that color() reads from the drawables.
        return app.getResources().getColor(colorId);
    }

    String song() {
        return ((TextView) view(R.id.tvSong)).getText().toString();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stations the group list shows, every group expanded. */
    List<RadioChannel> shownStations() {
        List<RadioChannel> shown = new ArrayList<>();
        ExpandableListView list = groups();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                RadioChannel channel = (RadioChannel) list.getExpandableListAdapter().getChild(g, c);
                // Duplicates are skipped because one station can appear in several groups, such as
                // the featured group and its genre.
                if (!shown.contains(channel)) {
                    shown.add(channel);
                }
            }
        }
        return shown;
    }

    /** Taps the station row of the expanded first group at childPosition. */
    RadioChannel tapStation(int childPosition) {
        ExpandableListView list = groups();
        // The group is expanded and the looper stepped so the rows are laid out before positions
        // are read.
        list.expandGroup(0);
        step();
        // The flat position counts group headers as well. Subtracting the first visible position
        // turns it into an index among the list's current child views.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, childPosition));
        RadioChannel channel = (RadioChannel) list.getExpandableListAdapter().getChild(0, childPosition);
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, channel.id);
        step();
        return channel;
    }

    void waitForPlaying(final RadioChannel channel) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A " - " in the song line is taken as the sign that a title arrived from the
                // stream, not just that the station was selected.
                return fragment.currentChannel != null && fragment.currentChannel.id == channel.id
                        && song().contains(" - ");
            }
        });
    }
}
