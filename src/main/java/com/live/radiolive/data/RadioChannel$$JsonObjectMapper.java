/*
 * Reads and writes one RadioChannel as a flat JSON object. parse positions itself on the object
 * and passes each key to parseField, which converts the value with Jackson's getValueAs methods.
 * serialize always writes the numbers and the boolean, and writes the strings and the genres list
 * only when they are non-null. After parse, genreId keeps its default of 0.
 */
package com.live.radiolive.data;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Maps RadioChannel to and from JSON one field at a time. genreId is not a JSON key.
 */
public final class RadioChannel$$JsonObjectMapper extends JsonMapper<RadioChannel> {

  @Override
  public RadioChannel parse(JsonParser jsonParser) throws IOException {
    RadioChannel instance = new RadioChannel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as a null entry in the stations array, is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Jumps over object or array values under unknown keys; after "genres" the parser already
      // sits on END_ARRAY, so this call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(RadioChannel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("countryId".equals(fieldName)) {
      // getValueAsInt coerces the value: a numeric string such as "12" gives 12, and null or a
      // value that cannot be converted gives 0.
      instance.countryId = jsonParser.getValueAsInt();
    } else if ("desc".equals(fieldName)) {
      // Gives null for a JSON null, an object or an array; a number or boolean comes back as its
      // text.
      instance.desc = jsonParser.getValueAsString(null);
    } else if ("featured".equals(fieldName)) {
      // JSON true, a nonzero integer or the string "true" gives true; everything else gives false.
      instance.featured = jsonParser.getValueAsBoolean();
    } else if ("genres".equals(fieldName)) {
      // Only an array is read. JSON nulls inside it are skipped and the other entries go through
      // getValueAsInt, so ["3", null, 5] gives [3, 5]. A single number or a null gives null
      // genres.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> collection1 = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
            collection1.add(jsonParser.getValueAsInt());
          }
        }
        instance.genres = collection1;
      } else {
        instance.genres = null;
      }
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("logo".equals(fieldName)) {
      instance.logo = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("streamHi".equals(fieldName)) {
      instance.streamHi = jsonParser.getValueAsString(null);
    } else if ("streamLow".equals(fieldName)) {
      instance.streamLow = jsonParser.getValueAsString(null);
    } else if ("streamUrl".equals(fieldName)) {
      instance.streamUrl = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(RadioChannel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // id, countryId and featured are primitives and are always written, so a channel whose input
    // lacked them is written out with 0 or false.
    jsonGenerator.writeNumberField("countryId", object.countryId);
    // Null strings are left out rather than written as null, and they parse back as null.
    if (object.desc != null) {
      jsonGenerator.writeStringField("desc", object.desc);
    }
    jsonGenerator.writeBooleanField("featured", object.featured);
    if (object.genres != null) {
      jsonGenerator.writeFieldName("genres");
      jsonGenerator.writeStartArray();
      for (Integer element1 : object.genres) {
        // Null entries are dropped, so the list parses back shorter.
        if (element1 != null) {
          jsonGenerator.writeNumber(element1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("id", object.id);
    if (object.logo != null) {
      jsonGenerator.writeStringField("logo", object.logo);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.streamHi != null) {
      jsonGenerator.writeStringField("streamHi", object.streamHi);
    }
    if (object.streamLow != null) {
      jsonGenerator.writeStringField("streamLow", object.streamLow);
    }
    if (object.streamUrl != null) {
      jsonGenerator.writeStringField("streamUrl", object.streamUrl);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
