/*
 * Converts the station-list root between JSON and JsonSchema by streaming tokens through a Jackson
 * parser and generator. parse walks the root object and hands each key to parseField, which sends
 * the three known keys to parseList with the matching element mapper and ignores any other key.
 * serialize writes the three lists in a fixed order through serializeList and leaves out any list
 * that is null. The three element mappers are looked up once and shared by every call.
 */
package com.live.radiolive.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps JsonSchema to and from JSON; the list entries go through their own mappers.
 */
public final class JsonSchema$$JsonObjectMapper extends JsonMapper<JsonSchema> {

  private static final JsonMapper<CountryItem> COUNTRYITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(CountryItem.class);
  private static final JsonMapper<GroupItem> GROUPITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(GroupItem.class);
  private static final JsonMapper<RadioChannel> RADIOCHANNEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(RadioChannel.class);

  @Override
  public JsonSchema parse(JsonParser jsonParser) throws IOException {
    JsonSchema instance = new JsonSchema();
    // A fresh parser has no current token yet, so it is advanced once; a parser that is already
    // positioned, as when parseList calls an element mapper, is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null, is skipped whole and yields null, and
    // parseList then drops that null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the rest of an object or array value that parseField ignored; it does nothing on
      // scalars or on an END_ARRAY that parseList has already reached.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(JsonSchema instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys are case-sensitive, and a key repeated in the input replaces the list read earlier.
    if ("countries".equals(fieldName)) {
      instance.countries = parseList(COUNTRYITEM__JSONOBJECTMAPPER, jsonParser);
    } else if ("genres".equals(fieldName)) {
      instance.genres = parseList(GROUPITEM__JSONOBJECTMAPPER, jsonParser);
    } else if ("stations".equals(fieldName)) {
      instance.stations = parseList(RADIOCHANNEL__JSONOBJECTMAPPER, jsonParser);
    }
  }

  /**
   * An array gives a mutable list without its null entries; any other value gives null.
   */
  private static <T> List<T> parseList(JsonMapper<T> mapper, JsonParser jsonParser) throws IOException {
    // "genres": null gives a null list, while "genres": [] gives an empty list.
    if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
      return null;
    }
    ArrayList<T> collection = new ArrayList<T>();
    // Each pass moves onto an element's first token, and mapper.parse consumes up to that
    // element's end. For example, [{"id":1}, null, {"id":2}] gives two items.
    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
      T value = mapper.parse(jsonParser);
      if (value != null) {
        collection.add(value);
      }
    }
    return collection;
  }

  @Override
  public void serialize(JsonSchema object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false the caller has already opened the object, so these keys are written into it.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    serializeList("countries", object.countries, COUNTRYITEM__JSONOBJECTMAPPER, jsonGenerator);
    serializeList("genres", object.genres, GROUPITEM__JSONOBJECTMAPPER, jsonGenerator);
    serializeList("stations", object.stations, RADIOCHANNEL__JSONOBJECTMAPPER, jsonGenerator);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  private static <T> void serializeList(String name, List<T> list, JsonMapper<T> mapper, JsonGenerator jsonGenerator) throws IOException {
    // A null list writes no key and parses back as null; an empty list writes [] and parses back
    // as empty.
    if (list == null) {
      return;
    }
    jsonGenerator.writeFieldName(name);
    jsonGenerator.writeStartArray();
    for (T element : list) {
      if (element != null) {
        // true makes each element write its own braces.
        mapper.serialize(element, jsonGenerator, true);
      }
    }
    jsonGenerator.writeEndArray();
  }
}
