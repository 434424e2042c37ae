/*
 * View holder for a station row, shared by both channel adapters through getView. A freshly
 * inflated row gets one holder kept in its tag, and recycled rows reuse it. Each bind replaces the
 * holder's channel, so clicks act on the station the row shows now. A favorite click changes
 * RadioList, then runs the owning adapter's redraw.
 */
package com.live.radiolive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.radio.StackBlurProcessor;

import com.live.radio.allcountries.R;
import com.live.radiolive.data.RadioChannel;
import com.live.radiolive.data.RadioList;
import com.live.radiolive.popup.ChannelInfoPopup;

/**
 * One station row of both channel adapters: logo, name, playing state, the favorite star (which
 * toggles the favorite and redraws the list) and the info button (which opens ChannelInfoPopup).
 */
class ChannelRow implements View.OnClickListener {

    private final ImageView ivLogo;
    private final TextView tvName;
    private final View ivPlaying;
    private final ImageButton btnFavorite;
    private final Runnable redraw;
    private RadioChannel channel;

    private ChannelRow(View row, Runnable redraw) {
        ivLogo = (ImageView) row.findViewById(R.id.ivLogo);
        tvName = (TextView) row.findViewById(R.id.tvName);
        ivPlaying = row.findViewById(R.id.ivPlaying);
        btnFavorite = (ImageButton) row.findViewById(R.id.btnFavorite);
        this.redraw = redraw;
        btnFavorite.setOnClickListener(this);
        row.findViewById(R.id.btnInfo).setOnClickListener(this);
        // The tag is how getView finds this holder again when the row is recycled.
        row.setTag(this);
    }

    static View getView(Context context, RadioChannel channel, boolean playing, View convertView,
                        ViewGroup parent, Runnable redraw) {
        // Only a fresh row gets a holder, so the redraw passed with a recycled row is ignored and
        // the one from its first bind stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_channel, parent, false);
            new ChannelRow(convertView, redraw);
        }
        ChannelRow row = (ChannelRow) convertView.getTag();
        // Reassigned on every bind because recycling moves the holder to a different station.
        row.channel = channel;
        row.tvName.setText(channel.name);
        row.ivPlaying.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        // Reset on every bind so a recycled row does not keep the playing background of its
        // previous station.
        convertView.setBackgroundResource(playing ? R.color.row_playing : android.R.color.transparent);
        row.btnFavorite.setImageResource(RadioList.getInstance().isFavorite(channel.id)
                ? R.drawable.btn_fav_press : R.drawable.btn_fav);
        // Called on every bind so the reused ImageView is pointed at the current station's logo.
        StackBlurProcessor.displayChannelLogo(context, channel, row.ivLogo, null);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v == btnFavorite) {
            // After the toggle in the shared RadioList, redraw makes the adapter rebind, and the
            // star image then reflects the new state.
            RadioList.getInstance().toggleFavorite(channel.id);
            redraw.run();
        } else {
            // Any other click comes from the info button, the only other view this holder listens
            // to.
            new ChannelInfoPopup(v, channel).show();
        }
    }
}
