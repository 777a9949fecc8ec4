/*
 * Gson deserializer that unwraps a NewsDetail from the Item member of the incoming object and
 * binds it with a Gson built from NascarApi's default builder.
 */
package com.ixrorel.h2o.nascar09.api.converters;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.NewsDetail;

import java.lang.reflect.Type;

/**
 * Custom JSON type converter for NewsDetail
 *
 */
public class NewsDetailTypeConverter implements JsonDeserializer<NewsDetail> {

    @Override
    public NewsDetail deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObj = json.getAsJsonObject();
        // get returns null when Item is absent, and Gson's fromJson returns null for a null
        // element, so the result is then null rather than an exception.
        JsonElement item = jsonObj.get("Item");
        GsonBuilder builder = NascarApi.getDefaultGsonBuilder();
        return builder.create().fromJson(item, NewsDetail.class);
    }

}
