package com.live.radiolive.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A favorite station in stable.db, keyed by the station id.
 */
@DatabaseTable
public class FavoriteItem {

    @DatabaseField(id = true)
    public int channelId;

    public FavoriteItem() {
    }

    public FavoriteItem(int channelId) {
        this.channelId = channelId;
    }
}
