package com.ixrorel.h2o.nascar09.api.converters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * The feeds write their flags as JSON booleans or as strings ("true", "false", "1", "0", "yes",
 * "no"). True, 1 and yes (any case) read as true; anything else, an empty string included, reads as
 * false, since the models unbox these flags.
 */
public class BooleanTypeConverter implements JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString().trim();
        return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "1".equals(value);
    }

}
