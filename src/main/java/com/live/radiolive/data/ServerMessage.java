/*
 * Data holder for a server message, filled and written by ServerMessage$$JsonObjectMapper, each
 * field under the JSON key of its own name.
 */
package com.live.radiolive.data;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ServerMessage {

    @JsonField
    public String date;
    @JsonField
    public int id;
    @JsonField
    public String url;
    @JsonField
    public String logo;
    @JsonField
    public String zag;
    @JsonField
    public String zag_ru;
    @JsonField
    public String txt;
    @JsonField
    public String txt_ru;

}
