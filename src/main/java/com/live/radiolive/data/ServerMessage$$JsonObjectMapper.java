/*
 * Converts between JSON objects and ServerMessage for LoganSquare. parse walks an object's fields
 * and hands each one to parseField, and serialize writes the fields back, leaving out null
 * strings.
 */
package com.live.radiolive.data;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ServerMessage$$JsonObjectMapper extends JsonMapper<ServerMessage> {

  @Override
  public ServerMessage parse(JsonParser jsonParser) throws IOException {
    ServerMessage instance = new ServerMessage();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ServerMessage instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("date".equals(fieldName)) {
      instance.date = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("logo".equals(fieldName)) {
      instance.logo = jsonParser.getValueAsString(null);
    } else if ("txt".equals(fieldName)) {
      instance.txt = jsonParser.getValueAsString(null);
    } else if ("txt_ru".equals(fieldName)) {
      instance.txt_ru = jsonParser.getValueAsString(null);
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    } else if ("zag".equals(fieldName)) {
      instance.zag = jsonParser.getValueAsString(null);
    } else if ("zag_ru".equals(fieldName)) {
      instance.zag_ru = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ServerMessage object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.date != null) {
      jsonGenerator.writeStringField("date", object.date);
    }
    jsonGenerator.writeNumberField("id", object.id);
    if (object.logo != null) {
      jsonGenerator.writeStringField("logo", object.logo);
    }
    if (object.txt != null) {
      jsonGenerator.writeStringField("txt", object.txt);
    }
    if (object.txt_ru != null) {
      jsonGenerator.writeStringField("txt_ru", object.txt_ru);
    }
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (object.zag != null) {
      jsonGenerator.writeStringField("zag", object.zag);
    }
    if (object.zag_ru != null) {
      jsonGenerator.writeStringField("zag_ru", object.zag_ru);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
