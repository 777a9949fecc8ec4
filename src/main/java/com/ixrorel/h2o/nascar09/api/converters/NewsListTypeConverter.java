/*
 * Gson deserializer that builds a NewsList from a category string and an optional news array of
 * News items, binding both with a Gson from NascarApi's default builder.
 */
package com.ixrorel.h2o.nascar09.api.converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.News;
import com.ixrorel.h2o.nascar09.api.model.NewsList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom JSON type converter for NewsList
 *
 */
public class NewsListTypeConverter implements JsonDeserializer<NewsList> {

    @Override
    public NewsList deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObj = json.getAsJsonObject();
        Type listType = new TypeToken<ArrayList<News>>(){}.getType();
        GsonBuilder builder = NascarApi.getDefaultGsonBuilder();
        Gson gSon = builder.create();
        NewsList newsList = new NewsList();
        // Set unconditionally: a missing category key passes a null element, which Gson maps to
        // null, so setCategory(null) is called.
        newsList.setCategory(gSon.fromJson(jsonObj.get("category"), String.class));
        // Without a news key setList is never called; an empty news array sets an empty list
        // instead.
        if(jsonObj.has("news")) {
        	List<News> list = gSon.fromJson(jsonObj.get("news"), listType);
        	newsList.setList(list);
        }
        return newsList;
    }

}
