/*
 * Lets Gson read Integer fields leniently and write them unchanged.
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
 * Reads "" or any other text that is not a number as 0.
 */
public class IntegerDefaultAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // A JSON number is cut toward zero, so 3.7 gives 3, but the string "3.7" goes through
            // Integer.parseInt, which throws, so it reads as 0.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        // Written back as a plain JSON number.
        return new JsonPrimitive(src);
    }
}
