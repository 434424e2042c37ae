package com.live.radiolive.data;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import android.text.TextUtils;

import java.util.List;

/**
 * A station: a row of radio.db and an entry of the JSON list. genres is read from JSON only;
 * RadioList stores its first entry as genreId.
 */
@JsonObject
@DatabaseTable
public class RadioChannel {

    @JsonField
    @DatabaseField(id = true)
    public int id;
    @JsonField
    @DatabaseField(columnName = "title")
    public String name;
    @JsonField
    @DatabaseField
    public String desc;
    @JsonField
    @DatabaseField
    public String logo;
    @JsonField
    @DatabaseField
    public String streamUrl;
    @JsonField
    @DatabaseField
    public String streamLow;
    @JsonField
    @DatabaseField
    public String streamHi;
    @JsonField
    @DatabaseField
    public int countryId;
    @DatabaseField
    public int genreId;
    @JsonField
    @DatabaseField
    public boolean featured;
    @JsonField
    public List<Integer> genres;

    public RadioChannel() {
    }

    public RadioChannel(int id) {
        this.id = id;
    }

    /**
     * The low or high stream for RadioList.QUALITY_LOW / QUALITY_HI; otherwise, or when that
     * stream is empty, the normal one.
     */
    public String getStream(int quality) {
        String stream = quality == RadioList.QUALITY_LOW ? streamLow
                : quality == RadioList.QUALITY_HI ? streamHi : null;
        return TextUtils.isEmpty(stream) ? streamUrl : stream;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RadioChannel && ((RadioChannel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
