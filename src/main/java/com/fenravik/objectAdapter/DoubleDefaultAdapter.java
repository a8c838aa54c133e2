/*
 * Lets Gson read Double fields leniently and write them unchanged.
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
 * Reads "" or any other text that is not a number as 0.0.
 */
public class DoubleDefaultAdapter implements JsonSerializer<Double>, JsonDeserializer<Double> {

    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // getAsDouble parses a JSON string as well as a number, so "12.5" gives 12.5; a string
            // that fails to parse, such as "" or "abc", throws NumberFormatException and lands in
            // the catch.
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        // Writing keeps the number as it is, so 0.0 read from "" goes back out as 0.0, not as an
        // empty string.
        return new JsonPrimitive(src);
    }
}
