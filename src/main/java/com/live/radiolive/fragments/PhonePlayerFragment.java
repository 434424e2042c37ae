/*
 * Drives the main player screen: it shows the shared station list either as genre groups in an
 * expandable list or as a flat grid, filtered by country, favorites and a search query, and hands
 * channel choices to RadioHelper for playback. RadioHelper reports back through playbackListener,
 * which updates the play button, the song line, the logo and the adapters' playing marker.
 * Preferences named "RadioLive" carry view mode, favorites mode, country, stream quality and
 * update times across launches. Station-list downloads and a remote date check run on plain
 * threads and post their UI work through handler, skipping it when the fragment is no longer
 * visible.
 */
package com.live.radiolive.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.fragment.BaseOptionsFragment;

import app.radio.IntentLauncher;
import app.radio.Logger;
import app.radio.ResultCallback;
import app.radio.StackBlurProcessor;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.live.radio.allcountries.R;
import com.live.radiolive.RadioActivity;
import com.live.radiolive.adapters.ChannelsGroupAdapter;
import com.live.radiolive.adapters.ChannelsListAdapter;
import com.live.radiolive.data.CountryItem;
import com.live.radiolive.data.RadioChannel;
import com.live.radiolive.data.RadioList;
import com.live.radiolive.dialogs.SleepTimeDialog;
import com.live.radiolive.popup.RemindPopup;
import com.live.radiolive.service.PlaybackListener;
import com.live.radiolive.service.RadioHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhonePlayerFragment extends BaseOptionsFragment {
    /**
     * Gives the fragment an empty argument bundle, so getArguments() returns a bundle rather than
     * null.
     */
    public static Fragment newInstance() {
        PhonePlayerFragment fragment = new PhonePlayerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @BindView(R.id.lvChannelsGroup)
    ExpandableListView lvChannelsGroup;
    @BindView(R.id.lvChannelsList)
    GridView lvChannelsList;
    @BindView(R.id.tvSong)
    TextView tvSong;
    @BindView(R.id.btnPlay)
    ImageButton btnPlay;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.btnFavorites)
    ImageButton btnFavorites;
    @BindView(R.id.btnQuality)
    ImageButton btnQuality;
    /**
     * Panel holding the three quality buttons; while it is visible btnQuality is hidden, and
     * hideQualityChooser shows the button again.
     */
    @BindView(R.id.qualityChooser)
    View qualityChooser;

    /**
     * Bound to the looper of the thread that constructs the fragment; the download and date-check
     * threads post every view change through it.
     */
    Handler handler = new Handler();
    ChannelsGroupAdapter groupAdapter;
    ChannelsListAdapter listAdapter;

    /**
     * Created at the end of setupViews, registered in onResume and unregistered in onPause, so the
     * listener is attached only between those two calls.
     */
    RadioHelper playbackController;

    SearchView searchView;
    SharedPreferences appPreferences;
    MaterialDialog updateDialog;

    /**
     * Last channel reported by a playback callback; the play button and a quality change reuse it,
     * and it stays null until a callback names a channel found in the list.
     */
    RadioChannel currentChannel;

    /**
     * Both flags are persisted in preferences; groupView decides which of the two list views is
     * shown.
     */
    boolean favoriteMode = false;
    boolean groupView = true;

    @BindView(R.id.errorView)
    View errorView;

    RadioList radioList;
    /**
     * Kept across menu rebuilds so setupMenu can reopen the search view with the same text; empty
     * means no filter.
     */
    String searchQuery="";

    public PhonePlayerFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_player;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.player;
    }

    @Override
    protected void setupViews(Bundle state) {
        // The list comes from getInstance, so the country, favorite and search filters set on it
        // here are seen by every other reader of that instance.
        radioList = RadioList.getInstance();

        appPreferences = getActivity().getSharedPreferences("RadioLive", Activity.MODE_PRIVATE);
        // favoriteMode must be read before initViews, which expands the first genre only when
        // favorites are off.
        favoriteMode = appPreferences.getBoolean("favoriteMode", false);

        // With no stations loaded the country is not restored and the error view stays shown until
        // onListUpdated hides it.
        if (!radioList.isEmpty()) {
            radioList.setCurrentCountryId(appPreferences.getInt("currentCountryId", -1));
            updateCountryTitle();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }

        radioList.showFavorite(favoriteMode);

        initViews();

        // setFavoriteMode(true) refreshes the list itself, and falls back to normal mode with a
        // toast when there are no favorites.
        if (favoriteMode) {
            setFavoriteMode(true);
        } else {
            refreshChannels();
        }

        // A null state means a fresh start rather than a recreation, so the update check and the
        // rating reminder run once per start and not again when the fragment is recreated.
        if (state == null) {
            checkForUpdates(true);
            showRemindIfDue();
        }

        playbackController = new RadioHelper(getActivity(), playbackListener);
    }


    private void initViews() {
        // Marks the song line selected, which a TextView needs before its marquee text will
        // scroll.
        tvSong.setSelected(true);


        groupAdapter = new ChannelsGroupAdapter(getActivity());
        listAdapter = new ChannelsListAdapter(getActivity());

        lvChannelsGroup.setAdapter(groupAdapter);

        lvChannelsGroup.setGroupIndicator(null);

        lvChannelsGroup.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves the normal expand and collapse handling to the list.
                return false;
            }
        });

        // The first genre starts open only in grouped normal mode with data present, since
        // expandGroup(0) needs a group to exist.
        if (!favoriteMode && !radioList.isEmpty() && groupView && !groupAdapter.isEmpty()) {
            lvChannelsGroup.expandGroup(0);
        }

        lvChannelsGroup.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Maps the tapped row back to a channel by taking the genre at groupPosition and
                // then that genre's channel at childPosition; this assumes the group adapter shows
                // genres and channels in the same order RadioList returns them.
                List<RadioChannel> list = radioList.getByGenre(radioList.getGenres().get(groupPosition).id);
                playChannel(list.get(childPosition));
                onChannelSelected();
                // Each channel tap advances the ad counter; see showInterstitialAd for when an ad
                // actually appears.
                showInterstitialAd();
                return true;
            }
        });


        lvChannelsList.setAdapter(listAdapter);

        lvChannelsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index straight into radioList.getList(), the same filtered list
                // the grid is expected to show.
                playChannel(radioList.getList().get(position));
                onChannelSelected();
                showInterstitialAd();
            }
        });

        // The view mode is read here, after both adapters exist, because setGroupView refreshes
        // them and writes the value back to preferences.
        groupView = appPreferences.getBoolean("groupView", true);
        setGroupView(groupView);

        // Quality defaults to 1; setQualityIcon maps 0, 1 and 2 to the low, medium and high icons.
        setQualityIcon(appPreferences.getInt("Quality", 1));
    }

    /**
     * Empty hook run after every channel tap; a subclass can override it.
     */
    protected void onChannelSelected() {

    }

    @Override
    protected void releaseViews() {
        // Dismissing here keeps the progress dialog from outliving the views it was shown over.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        // Clears the filter on the shared list so later readers do not start filtered; searchQuery
        // itself is kept for the menu.
        radioList.setSearchText("");
    }

    @Override
    protected void saveState(Bundle state) {
        // Skipped when the group view is not bound, so nothing is saved then.
        if (lvChannelsGroup != null) {
            int groupCount = groupAdapter.getGroupCount();
            boolean[] expandedGroups = new boolean[groupCount];
            // One flag per group; e.g. with 4 genres and only the second open, the array is
            // {false, true, false, false}.
            for (int i = 0; i < groupCount; i++) {
                expandedGroups[i] = lvChannelsGroup.isGroupExpanded(i);
            }

            int listPos = lvChannelsGroup.getFirstVisiblePosition();

            state.putBooleanArray("outstate:expanded_groups", expandedGroups);
            state.putInt("outstate:first_visible", listPos);
        }
    }

    @Override
    protected void restoreState(Bundle state) {
        // Flags past the current group count are skipped because the list may now have fewer
        // genres; e.g. 5 saved flags against 3 groups can open at most groups 0 to 2.
        boolean[] expanded = state.getBooleanArray("outstate:expanded_groups");

        if (expanded != null) {
            for (int i = 0; i < expanded.length; i++) {
                if (expanded[i] && i < groupAdapter.getGroupCount()) {
                    lvChannelsGroup.expandGroup(i);
                }
            }

            // The scroll position is restored only together with the expanded flags, since both
            // were saved in the same call.
            int listPos = state.getInt("outstate:first_visible");
            lvChannelsGroup.setSelection(listPos);
        }
    }


    @Override
    protected void setupMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        // The action view is null when the menu item carries no SearchView, and then no listeners
        // are attached.
        searchView = (SearchView) item.getActionView();

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchQuery = query;
                    applySearch();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Filtering starts at the third character; shorter text, including an empty
                    // box, removes the filter, so "ro" shows everything and "roc" filters.
                    if (query.length() >= 3) {
                        searchQuery = query;
                        applySearch();
                        return true;
                    } else {
                        searchQuery="";
                        applySearch();
                        return true;
                    }
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    searchQuery = "";
                    applySearch();
                    // Returning false lets the SearchView collapse itself as usual.
                    return false;
                }
            });

            // Restores a non-empty query after the menu is rebuilt, expanded but unfocused so the
            // keyboard does not open.
            if (!TextUtils.isEmpty(searchQuery)) {
                searchView.setIconified(false);
                searchView.setQuery(searchQuery, false);
                searchView.clearFocus();
            }

            View closeButton = searchView.findViewById(R.id.search_close_btn);
            // The close button clears the text without submitting and collapses the view; the
            // cleared text still reaches onQueryTextChange, which drops the filter.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchView.setQuery("", false);
                    searchView.onActionViewCollapsed();
                }
            });
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Only the item that switches to the other mode is shown: the list-view item in grouped
        // mode, the group-view item otherwise.
        menu.findItem(R.id.item_list_view).setVisible(groupView);
        menu.findItem(R.id.item_group_view).setVisible(!groupView);

        // The equalizer item is hidden only when the player preference is "Basic"; any other
        // value, including the default "Advanced", shows it.
        if(appPreferences.getString("pref_radio_player", "Advanced").equals("Basic")){
            menu.findItem(R.id.item_eq).setVisible(false);
        }else{
            menu.findItem(R.id.item_eq).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent's result is ignored; the switch alone decides whether the item counts as
        // handled.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.item_update:
                downloadList(true);
                return true;
            case R.id.item_settings:
                showFragment(SettingsFragment.newInstance(), true);
                return true;
            case R.id.item_eq:
                showFragment(EQSettingsFragment.newInstance(), true);
                return true;
            case R.id.item_list_view:
                setGroupView(false);
                return true;
            case R.id.item_group_view:
                setGroupView(true);
                return true;
            case R.id.item_about:
                AboutDialogClickListener aboutListener = new AboutDialogClickListener();
                // The listener opens links through this fragment's activity, so the reference must
                // be set before the dialog can be tapped.
                aboutListener.fragment = this;
                new AlertDialog.Builder(getActivity()).setItems(R.array.about_items, aboutListener).show();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playbackController.register(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        playbackController.unregister();
    }

    public void refreshChannels() {
        updateList(false);
    }

    public void updateList(boolean selectFirstGenre) {
        // Returns early while the fragment is not visible, so refreshes posted from background
        // work after the screen is left are dropped.
        if (!isVisible()) {
            return;
        }

        updateCountryTitle();

        // Only the adapter of the view on screen is invalidated; the hidden one is refreshed when
        // setGroupView switches to it, since that calls refreshChannels.
        if (groupView) {
            groupAdapter.notifyDataSetInvalidated();

            // With selectFirstGenre, as after a search or a finished download, the first genre
            // opens with animation.
            if (selectFirstGenre && groupAdapter.getGroupCount() > 0) {
                lvChannelsGroup.expandGroup(0, true);
            }
        } else {
            listAdapter.notifyDataSetInvalidated();
        }
    }

    private void updateCountryTitle() {
        // A country id of -1 means no country filter and shows the all-countries title.
        String title = radioList.getSelectedCountryId() != -1
                ? radioList.getSelectedCountry()
                : getString(R.string.all_countries);

        setActionBarTitle(title);
    }

    @OnClick(R.id.btnPlay)
    public void btnPlayClick() {
        // Null resumes the current channel, or the helper's default stream when no channel is
        // known yet; see playChannel.
        playChannel(null);
    }

    @OnClick(R.id.btnNextStation)
    public void btnNextStationClick() {
        RadioHelper.playNextStation(getActivity());
    }

    @OnClick(R.id.btnPrevStation)
    public void btnPrevStationClick() {
        RadioHelper.playPrevStation(getActivity());
    }

    @OnClick(R.id.btnQuality)
    public void btnQualityClick() {
        toggleQualityChooser();
    }


    @OnClick(R.id.btnTimer)
    public void btnTimerClick() {
        SleepTimeDialog.newInstance().show(getFragmentManager(), "SleepTimeDialog");
    }

    public void showInterstitialAd() {
       // No ad is loaded or shown when the activity's disablePermanentMenuKey() returns true.
       if (((RadioActivity) getActivity()).disablePermanentMenuKey()) {
         return;
      }
        // A new ad is created and starts loading on the first call after each show, giving it time
        // to load before it is needed.
        if (interstitialAd == null) {
           interstitialAd = new InterstitialAd(getActivity());
           interstitialAd.setAdUnitId(getString(R.string.ad_mediation_id));
           interstitialAd.loadAd(new AdRequest.Builder().build());
       }
        // Calls 1 to 7 since the last show only count; from call 8 on a loaded ad is shown and the
        // counter resets to 0, while an unloaded ad leaves the counter climbing so the next tap
        // tries again.
        adShowCount++;
        if (adShowCount > 7) {
            if (interstitialAd.isLoaded()) {
                adShowCount=0;
                interstitialAd.show();
                interstitialAd = null;
            }
        }
   }

    @OnClick(R.id.btnCountries)
    public void btnCountriesClick() {
        showCountryChooser();
    }

    @OnClick(R.id.btnFavorites)
    public void btnFavoritesClick() {
        setFavoriteMode(!favoriteMode);
    }

    @OnClick(R.id.btnYoutube)
    public void btnYoutubeClick() {
        // These song actions use whatever the song line shows, which may be the default or
        // connecting text when no song info has arrived.
        IntentLauncher.openYoutube(getActivity(), tvSong.getText().toString());
    }

    @OnClick(R.id.btnCopySong)
    public void btnCopySongClick() {
        copyToClipboard(tvSong.getText().toString());
    }

    @OnClick(R.id.btnSearchSong)
    public void btnSearchSongClick() {
        IntentLauncher.searchSong(getActivity(), tvSong.getText().toString());
    }

    @OnClick(R.id.btnSongView)
    public void btnSongViewClick() {
        // The song view and the song menu button open the same chooser.
        showSongMenu();
    }

    @OnClick(R.id.btnSongMenu)
    public void btnSongMenuClick() {
        showSongMenu();
    }

    private void setGroupView(boolean groupView) {
        // Exactly one of the two views is visible afterwards; the other is set GONE so it takes no
        // layout space.
        if (groupView) {
            lvChannelsGroup.setVisibility(View.VISIBLE);
            if (lvChannelsList.getVisibility() == View.VISIBLE)
                lvChannelsList.setVisibility(View.GONE);
        } else {
            lvChannelsList.setVisibility(View.VISIBLE);
            if (lvChannelsGroup.getVisibility() == View.VISIBLE)
                lvChannelsGroup.setVisibility(View.GONE);
        }

        this.groupView = groupView;
        // The shared list is told the mode before the refresh below reloads the adapter of the
        // shown view.
        radioList.setGroupMode(groupView);
        refreshChannels();

        appPreferences.edit().putBoolean("groupView", groupView).apply();
    }

    @OnClick(R.id.toolbar)
    public void onToolbarClick(View v) {
        if (groupView) {
            // Tapping the toolbar scrolls whichever view is shown back to the top over 100 ms.
            lvChannelsGroup.smoothScrollToPositionFromTop(0, 0, 100);
        } else {
            lvChannelsList.smoothScrollToPositionFromTop(0, 0, 100);
        }
    }




    protected void showCountryChooser() {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(R.string.country_chooser);

        final List<CountryItem> countries = this.radioList.getCountries();
        List<String> names = new ArrayList<>();

        // Position 0 is the all-countries entry, so country i sits at position i + 1; e.g. with
        // countries [id 5, id 9] and id 9 selected, current becomes 2, and it stays 0 when no id
        // matches.
        names.add(getString(R.string.all_countries));
        int current = 0;
        for (int i = 0; i < countries.size(); i++) {
            names.add(countries.get(i).name);
            if (countries.get(i).id == this.radioList.getSelectedCountryId()) {
                current = i + 1;
            }
        }

        b.setSingleChoiceItems(names.toArray(new CharSequence[countries.size()]), current,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        // Position 0 clears the country with -1; the others map back to a country
                        // by subtracting one.
                        if (position == 0) {
                            radioList.setCurrentCountryId(-1);
                        } else {
                            radioList.setCurrentCountryId(countries.get(position - 1).id);
                        }

                        updateCountryTitle();
                        appPreferences.edit().putInt("currentCountryId", radioList.getSelectedCountryId()).apply();

                        // If favorites mode leaves no genres for the new country, favorites mode
                        // is switched off, which refreshes the list too; otherwise the list is
                        // refreshed directly.
                        if (favoriteMode && radioList.getGenres().size() == 0) {
                            setFavoriteMode(false);
                        } else {
                            refreshChannels();
                        }
                        dialog.dismiss();
                    }
                });
        b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        b.show();
    }


    protected void applySearch() {
        // Apostrophes are removed before the text reaches the list, e.g. "rock'n" becomes "rockn",
        // while searchQuery keeps the typed text.
        radioList.setSearchText(searchQuery.replaceAll("'", ""));
        updateList(true);
        // The found count appears only for a non-empty query and is the size of the list after
        // updateList has applied the filter.
        if (!searchQuery.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getString(R.string.found) + " " + radioList.getList().size(), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * interstitialAd is null between a show and the next showInterstitialAd call; adShowCount
     * counts channel taps since the last show.
     */
    private InterstitialAd interstitialAd;
    int adShowCount = 0;
    public void showActivateDialog2() {
        ((RadioActivity) getActivity()).showActivateDialog(ivImage);
    }
    protected void toggleQualityChooser() {
        // The quality button is hidden in both branches and comes back only through
        // hideQualityChooser, which the closing branch calls.
        btnQuality.setVisibility(View.INVISIBLE);
        if (qualityChooser.getVisibility() == View.VISIBLE) {
            hideQualityChooser();
        } else {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.quality_show);
            qualityChooser.startAnimation(anim);
            qualityChooser.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btnLow)
    public void btnLowClick() {
        setQuality(0);
    }

    @OnClick(R.id.btnMed)
    public void btnMedClick() {
        setQuality(1);
    }

    @OnClick(R.id.btnHi)
    public void btnHiClick() {
        setQuality(2);
    }

    private void setQuality(int quality) {
       // When the activity's disablePermanentMenuKey() returns false, only quality 1 is applied;
       // choosing 0 or 2 opens the activation dialog, closes the chooser and keeps the previous
       // quality.
       if (!((RadioActivity) getActivity()).disablePermanentMenuKey()) {
          if (quality != 1) {
               showActivateDialog2();
             hideQualityChooser();
             return; }
      }
        // Otherwise the choice is stored and the current channel restarted so the new quality
        // takes effect; with no channel yet, playChannel falls back to the default stream.
        setQualityIcon(quality);
        appPreferences.edit().putInt("Quality", quality).apply();

        hideQualityChooser();

        playChannel(currentChannel);
    }

    private void setQualityIcon(int quality) {
        // Values other than 0, 1 or 2 leave the icon unchanged.
        switch (quality) {
            case 0:
                btnQuality.setImageResource(R.drawable.btn_low);
                break;
            case 1:
                btnQuality.setImageResource(R.drawable.btn_med);
                break;
            case 2:
                btnQuality.setImageResource(R.drawable.btn_hi);
                break;
        }
    }

    private void hideQualityChooser() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.quality_hide);
        qualityChooser.startAnimation(anim);
        qualityChooser.setVisibility(View.INVISIBLE);
        btnQuality.setVisibility(View.VISIBLE);
    }

    protected void showSongMenu() {
        // The song text is captured when the menu opens, so a song change while it is shown does
        // not alter the chosen action.
        final String song = tvSong.getText().toString();

        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(R.string.what);
        b.setItems(R.array.song_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index order must match the entries of the song_menu array: search, video
                // search, copy.
                switch (which) {
                    case 0:
                        IntentLauncher.searchSong(getActivity(), song);
                        break;
                    case 1:
                        IntentLauncher.openYoutube(getActivity(), song);
                        break;
                    case 2:
                        copyToClipboard(song);
                        break;
                }
            }
        });
        b.show();
    }

    private void copyToClipboard(String text) {
        // Uses the text-only clipboard from android.text; the toast echoes the copied text.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        clipboardManager.setText(text);

        Toast.makeText(getActivity(), text + " " + getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }

    protected void setFavoriteMode(boolean enabled) {
        // Enabling without favorites calls itself once with false, which skips this check, so the
        // button, preference and list are reset to normal mode before the toast.
        if (enabled && !RadioList.getInstance().haveFavs()) {
            setFavoriteMode(false);

            Toast.makeText(getActivity(), R.string.no_favs, Toast.LENGTH_SHORT).show();
            return;
        }

        favoriteMode = enabled;

        if (favoriteMode) {
            btnFavorites.setImageResource(R.drawable.btn_fav_press);
        } else {
            btnFavorites.setImageResource(R.drawable.btn_fav);
        }

        appPreferences.edit().putBoolean("favoriteMode", enabled).apply();

        radioList.showFavorite(enabled);

        refreshChannels();

        // Runs after the refresh so the scroll targets the newly filtered list.
        scrollToActive();
    }

    private void checkForUpdates(boolean fromStartup) {
        // An empty list always downloads with a progress dialog; a loaded one checks the server
        // date only at startup and only while the list-update preference is on (default true).
        if (RadioList.getInstance().isEmpty()) {
            downloadList(true);
        } else if (appPreferences.getBoolean("pref_list_update", true) && fromStartup) {
            checkRemoteDate();
        }
    }

    private void downloadList(final boolean showProgress) {
        // Without progress, as after a date check, no dialog is created and updateDialog keeps any
        // earlier dialog.
        if (showProgress) {
            updateDialog = new MaterialDialog.Builder(getActivity())
                    .progress(true, 0)
                    .content(R.string.updating)
                    .theme(Theme.DARK)
                    .cancelable(false).show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // downloadZip runs on this worker thread and its boolean result decides
                    // whether the mirror is tried; on success the callback stamps lastUpdateTime,
                    // which checkRemoteDate later compares with the server date, and posts the
                    // list refresh.
                    boolean updated = RadioList
                            .getInstance()
                            .downloadZip("http://stationlists.example/player/listradio_zip/GetZipList_new.php", new ResultCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        appPreferences.edit().putLong("lastUpdateTime",
                                                System.currentTimeMillis()).apply();
                                        onListUpdated();
                                    }
                                }
                            });

                    // The mirror is tried only when the first server reports failure, with the
                    // same success work in its callback.
                    if (!updated) {
                        // Fall back to the mirror
                        updated = RadioList
                                .getInstance()
                                .downloadZip("http://stationlists-mirror.example/player/listradio_zip/GetZipList_new.php", new ResultCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        if (success) {
                                            appPreferences.edit().putLong("lastUpdateTime",
                                                    System.currentTimeMillis()).apply();
                                            onListUpdated();
                                        }
                                    }
                                });
                    }

                    // Unless an exception is thrown, exactly one message follows: the error toast,
                    // or the station count posted to the main thread.
                    if (!updated) {
                        // Show error output
                        showUpdateError();
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isVisible()) {
                                    Toast.makeText(getActivity(), getString(R.string.updated_info) + radioList.getStationsCount(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // An exception is only printed; no error toast is shown for it, but the dialog
                    // below is still closed.
                    e.printStackTrace();
                }

                // Reached on every outcome, including after an exception, so the progress dialog
                // does not stay open.
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }
        }).start();
    }

    private void checkRemoteDate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A HEAD request fetches headers only; getLastModified gives the Last-Modified
                    // time in ms or 0 when the header is missing, and 0 never exceeds the stored
                    // time, so no download follows then.
                    URL url = new URL("http://stream.stationlists.example/list/list_ru/list_old_ru.zip");
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("HEAD");
                    long updateDate = urlConnection.getLastModified();
                    urlConnection.disconnect();

                    Logger.info("PhonePlayerFragment", "New list date " + new Date(updateDate));
                    Logger.info("PhonePlayerFragment", "App list date " + new Date(appPreferences.getLong("lastUpdateTime", 0)));

                    // A server date later than the time saved by the last successful download
                    // triggers a silent downloadList(false) on the main thread, provided the
                    // screen is still visible.
                    if (updateDate > appPreferences.getLong("lastUpdateTime", 0)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isVisible()) {
                                    downloadList(false);
                                }
                            }
                        });
                    } else {
                        Logger.info("PhonePlayerFragment", "no need to update radio list");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private void showUpdateError() {
        // Posted because it is called from the download thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    Toast.makeText(getActivity(), R.string.update_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void playChannel(RadioChannel radioChannel) {
        // With no channel given and none known, the helper starts its own stream instead of a
        // specific channel.
        if (radioChannel == null && currentChannel == null) {
            RadioHelper.playStream(getActivity());
            return;
        }

        RadioChannel ch = radioChannel == null ? currentChannel : radioChannel;

        Logger.warn("PhonePlayerFragment", "playChannel ", ch.id, " ", ch.name);

        // Quality is reread from preferences on every play so a value saved by setQuality applies,
        // and the icon is refreshed to match it.
        int quality = appPreferences.getInt("Quality", 1);

        setQualityIcon(quality);
        appPreferences.edit().putInt("lastChannelId", ch.id).apply();
        StackBlurProcessor.displayChannelLogo(getActivity(), ch, ivImage, null);
        RadioHelper.playChannel(getActivity(), ch.id, quality, ch.name);
    }

    private void onListUpdated() {
        // Called from the download callback, so the view work is posted; it hides the error view
        // shown at startup for an empty list and opens the first genre.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    errorView.setVisibility(View.GONE);
                    updateList(true);
                }
            }
        });
    }

    private void setSongTitle(String song) {
        // null is ignored, text equal to the shown text ignoring case is skipped, and empty text
        // shows the default song string.
        if (song == null) {
            return;
        }

        if (tvSong.getText().toString().equalsIgnoreCase(song)) {
            return;
        }

        if (song.length() < 1) {
            tvSong.setText(getString(R.string.default_song));
        } else {
            tvSong.setText(song);
        }
    }

    private void scrollToActive() {
        // Nothing scrolls until a playback callback has set currentChannel, and the preference
        // (default true) can turn it off; both adapters are asked, whichever view is shown.
        if (currentChannel == null) {
            return;
        }

        if (appPreferences.getBoolean("pref_scroll_to_active_station", true)) {
            groupAdapter.scrollToChannel(lvChannelsGroup, currentChannel);
            listAdapter.scrollToChannel(lvChannelsList, currentChannel);
        }
    }

    /**
     * Playback callbacks from RadioHelper; those that resolve the radio id through the shared list
     * stop early when it is not found, leaving the buttons and markers as they were.
     */
    PlaybackListener playbackListener = new PlaybackListener() {
        @Override
        public void onPlaybackStopped(int radioId, String radioTitle, boolean finishing) {
            btnPlay.setImageResource(R.drawable.btn_play_norm);

            // Stopping clears the playing marker in both adapters with id 0, and the empty song
            // becomes the default song text.
            listAdapter.setPlaying(false, 0);
            groupAdapter.setPlaying(false, 0, 0);

            setSongTitle("");
        }

        @Override
        public void onPlaybackStarted(int radioId, int streamHandle, String radioTitle) {
            Logger.warn("PhonePlayerFragment", "onStartPlayback ", radioId, " ", radioTitle);
            // currentChannel is overwritten before the null check, so an unknown id leaves it
            // null.
            currentChannel = radioList.getChannel(radioId);
            if (currentChannel == null) {
                return;
            }

            btnPlay.setImageResource(R.drawable.btn_pause);
            listAdapter.setPlaying(true, currentChannel.id);
            // The group adapter also gets the genre id so it can mark the right group; the grid
            // adapter gets only the channel id.
            groupAdapter.setPlaying(true, currentChannel.id, currentChannel.genreId);

            StackBlurProcessor.displayChannelLogo(getActivity(), currentChannel, ivImage, null);
        }

        @Override
        public void onStatus(boolean playing, int radioId, int streamHandle, String radioTitle, String songInfo) {
            Logger.warn("PhonePlayerFragment", "onLastStatus ", radioId, " ", radioTitle);
            currentChannel = radioList.getChannel(radioId);
            if (currentChannel == null) {
                return;
            }

            listAdapter.setPlaying(playing, currentChannel.id);
            groupAdapter.setPlaying(playing, currentChannel.id, currentChannel.genreId);

            btnPlay.setImageResource(playing ? R.drawable.btn_pause : R.drawable.btn_play);

            StackBlurProcessor.displayChannelLogo(getActivity(), currentChannel, ivImage, null);

            setSongTitle(songInfo);
            // Only this callback scrolls to the active channel.
            scrollToActive();
        }

        @Override
        public void onSongInfo(int radioId, String radioTitle, String songInfo) {
            setSongTitle(songInfo);
        }

        @Override
        public void onConnecting(int radioId, String radioTitle) {
            Logger.warn("PhonePlayerFragment", "onStartConnecting ", radioId, " ", radioTitle);
            // The connecting text is set before the id lookup, so it appears even for a channel
            // missing from the list.
            setSongTitle(getString(R.string.connecting_to_stream));

            currentChannel = radioList.getChannel(radioId);
            if (currentChannel == null) {
                return;
            }

            listAdapter.setPlaying(true, currentChannel.id);
            groupAdapter.setPlaying(true, currentChannel.id, currentChannel.genreId);

            btnPlay.setImageResource(R.drawable.btn_pause);

            StackBlurProcessor.displayChannelLogo(getActivity(), currentChannel, ivImage, null);
        }

        @Override
        public void onBuffering(int percent) {
            Logger.info("Buffered " + percent);
            // E.g. at 45 percent the line shows the connecting text followed by "45%".
            setSongTitle(getString(R.string.connecting_to_stream) + percent + "%");
        }

        @Override
        public void onBufferStatus(int status) {
        }
    };

    /**
     * The rating reminder: none on the first start (its time is set then), none after "never" (-1),
     * and again once three days have passed since the last one.
     */
    private void showRemindIfDue() {
        if (!appPreferences.contains("lastRemind")) {
            appPreferences.edit().putLong("lastRemind", System.currentTimeMillis()).apply();
            return;
        }
        long lastRemind = appPreferences.getLong("lastRemind", -1);
        // An lastRemind of -1 never passes; otherwise the three-day span is 259,200,000 ms.
        if (lastRemind != -1 && System.currentTimeMillis() - lastRemind >= 3 * 24 * 60 * 60 * 1000L) {
            // Posted through the view, so it runs once the screen's window is attached.
            ivImage.post(new Runnable() {
                @Override
                public void run() {
                    // The visibility check drops the popup if the screen has gone before the
                    // posted task runs.
                    if (isVisible()) {
                        new RemindPopup(ivImage, marketClickListener).show();
                    }
                }
            });
        }
    }

    /**
     * Opens the same store page as the first about item; passed to the rating reminder popup.
     */
    View.OnClickListener marketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentLauncher.openUrl(getActivity(), "market://details?id=com.live.radiolive");
        }
    };

}
