/*
 * A flat adapter over RadioList.getList() that reads the list afresh on every call, so
 * notifyDataSetChanged is enough to show changes. Rows are drawn by ChannelRow, and both
 * setPlaying and the favorite redraw refresh through notifyDataSetChanged.
 */
package com.live.radiolive.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.live.radiolive.data.RadioChannel;
import com.live.radiolive.data.RadioList;

/**
 * The stations of RadioList.getList() under the current filters, as one flat list.
 */
public class ChannelsListAdapter extends BaseAdapter {

    private final Context context;
    private final RadioList radioList = RadioList.getInstance();
    private boolean playing;
    private int playingChannelId;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public ChannelsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * There is no genre header here, so only the channel id is kept.
     */
    public void setPlaying(boolean playing, int channelId) {
        this.playing = playing;
        this.playingChannelId = channelId;
        notifyDataSetChanged();
    }

    public void scrollToChannel(GridView gridView, RadioChannel channel) {
        // The position from RadioList.getPosition is used directly as the grid index.
        gridView.setSelection(radioList.getPosition(channel));
    }

    @Override
    public int getCount() {
        return radioList.getList().size();
    }

    @Override
    public RadioChannel getItem(int position) {
        return radioList.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioChannel channel = getItem(position);
        // Example: with playing true and playingChannelId 42, only the row whose station id is 42
        // is highlighted.
        return ChannelRow.getView(context, channel, playing && channel.id == playingChannelId, convertView,
                parent, redraw);
    }
}
