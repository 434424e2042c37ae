package com.live.radiolive.data;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A genre: a row of radio.db and an entry of the JSON list.
 */
@JsonObject
@DatabaseTable
public class GroupItem {

    @JsonField
    @DatabaseField(id = true)
    public int id;
    @JsonField
    @DatabaseField
    public String name;

    public GroupItem() {
    }

    public GroupItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
