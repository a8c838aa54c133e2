/*
 * Lets Gson read Long fields leniently and write them unchanged.
 */
package com.fenravik.objectAdapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads "" or any other text that is not a number as 0L.
 */
public class LongDefaultAadapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // A JSON string such as "42" parses to 42L; "" or "4.2" fails Long.parseLong and reads
            // as 0L, while the number 4.2 is cut to 4L.
            return json.getAsLong();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        // Written back as a plain JSON number.
        return new JsonPrimitive(src);
    }
}
