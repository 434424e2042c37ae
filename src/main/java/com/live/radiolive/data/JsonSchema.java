package com.live.radiolive.data;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * The downloaded station list: the root object of the JSON file in the zip.
 */
@JsonObject
public class JsonSchema {

    @JsonField
    public List<CountryItem> countries;
    @JsonField
    public List<GroupItem> genres;
    @JsonField
    public List<RadioChannel> stations;
}
