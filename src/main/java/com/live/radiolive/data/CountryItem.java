package com.live.radiolive.data;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A country: a row of radio.db and an entry of the JSON list.
 */
@JsonObject
@DatabaseTable
public class CountryItem {

    @JsonField
    @DatabaseField(id = true)
    public int id;
    @JsonField
    @DatabaseField
    public String name;
}
