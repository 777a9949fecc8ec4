/*
 * Gson deserializer that unwraps a FanZone from its envelope: it reads the object's payload member
 * and binds that with a fresh Gson built from NascarApi's default builder, not with the passed
 * context.
 */
package com.ixrorel.h2o.nascar09.api.converters;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.FanZone;

import java.lang.reflect.Type;

/**
 * Custom type converter for FanZone data.
 *
 */
public class FanZoneTypeConverter implements JsonDeserializer<FanZone> {

    @Override
    public FanZone deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObj = json.getAsJsonObject();
        GsonBuilder builder = NascarApi.getDefaultGsonBuilder();
        // A non-object input makes getAsJsonObject throw IllegalStateException; a missing payload
        // yields a null element, for which Gson returns null instead of a FanZone.
        return builder.create().fromJson(jsonObj.get("payload"), FanZone.class);
    }

}
