/*
 * An expandable-list adapter that reads genres and their stations from the RadioList singleton on
 * every call and keeps no copy. notifyDataSetChanged after a RadioList change is enough to refresh
 * it. setPlaying marks the playing station's row and the playing genre's header. Station rows are
 * drawn by ChannelRow, which runs the redraw Runnable after a favorite toggle.
 */
package com.live.radiolive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.live.radio.allcountries.R;
import com.live.radiolive.data.GroupItem;
import com.live.radiolive.data.RadioChannel;
import com.live.radiolive.data.RadioList;

import java.util.List;

/**
 * The genres of RadioList.getGenres() as groups, each holding its stations from getByGenre, under
 * the current filters.
 */
public class ChannelsGroupAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Every count and item is looked up through this reference at call time.
     */
    private final RadioList radioList = RadioList.getInstance();
    private boolean playing;
    private int playingChannelId;
    /**
     * Kept apart from the channel id so the genre header can be marked without searching for the
     * channel.
     */
    private int playingGenreId;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public ChannelsGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the state and redraws; with playing false the ids are kept but nothing is marked.
     */
    public void setPlaying(boolean playing, int channelId, int genreId) {
        this.playing = playing;
        this.playingChannelId = channelId;
        this.playingGenreId = genreId;
        notifyDataSetChanged();
    }

    /**
     * Expands the channel's genre and selects the channel in it.
     */
    public void scrollToChannel(ExpandableListView listView, RadioChannel channel) {
        List<GroupItem> genres = radioList.getGenres();
        // A linear search turns the genre id into a group position, since the list view works with
        // positions.
        for (int i = 0; i < genres.size(); i++) {
            if (genres.get(i).id == channel.genreId) {
                // indexOf compares with RadioChannel.equals; -1 means the channel is not in this
                // genre's current list, and then nothing is expanded.
                int child = radioList.getByGenre(channel.genreId).indexOf(channel);
                if (child >= 0) {
                    listView.expandGroup(i);
                    listView.setSelectedChild(i, child, true);
                }
                // Stops at the first matching genre; if no listed genre matches, nothing changes.
                return;
            }
        }
    }

    @Override
    public int getGroupCount() {
        return radioList.getGenres().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Re-queries getByGenre on each call, so the count and getChild agree only while the list
        // doesn't change between notifyDataSetChanged calls.
        return radioList.getByGenre(getGroup(groupPosition).id).size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return radioList.getGenres().get(groupPosition);
    }

    @Override
    public RadioChannel getChild(int groupPosition, int childPosition) {
        return radioList.getByGenre(getGroup(groupPosition).id).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).id;
    }

    /**
     * True on the basis that genre ids and station ids name the same items across refreshes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group, parent, false);
        }
        GroupItem genre = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tvGroupName)).setText(genre.name);
        // Example: with playing true and playingGenreId 3, only the header whose genre id is 3
        // shows the icon.
        convertView.findViewById(R.id.ivPlaying).setVisibility(
                playing && genre.id == playingGenreId ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        RadioChannel channel = getChild(groupPosition, childPosition);
        // A row counts as playing only when playback is on and its station id matches.
        return ChannelRow.getView(context, channel, playing && channel.id == playingChannelId, convertView,
                parent, redraw);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
