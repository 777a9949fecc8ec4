/*
 * Gson deserializer that fills RaceEvents with a single Race read from the Race object and an
 * Event list read from inside the Events wrapper. Each part is optional and is bound with a Gson
 * from NascarApi's default builder.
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
import com.ixrorel.h2o.nascar09.api.model.Race;
import com.ixrorel.h2o.nascar09.api.model.RaceEvents;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom type converter for RaceEvents data.
 *
 */
public class RaceEventsTypeConverter implements JsonDeserializer<RaceEvents> {

    @Override
    public RaceEvents deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        RaceEvents content = new RaceEvents();
        JsonObject jsonObj = json.getAsJsonObject();
        GsonBuilder builder = NascarApi.getDefaultGsonBuilder();
        Gson gson = builder.create();
        if(jsonObj.has("Race")) {
        	// Unlike the results converters, Race here must be a JSON object, not an array; an
        	// array makes getAsJsonObject throw IllegalStateException.
        	JsonObject race = jsonObj.get("Race").getAsJsonObject();
        	content.setRace(gson.fromJson(race, Race.class));
        }
        if(jsonObj.has("Events")) {
        	// Events is a wrapper object; only its Event array is read, and a wrapper without
        	// Event leaves the events unset.
        	JsonObject mediaObj = jsonObj.get("Events").getAsJsonObject();
        	if(mediaObj.has("Event")) {
        		Type listType = new TypeToken<ArrayList<RaceEvents.Event>>(){}.getType();
            	List<RaceEvents.Event> events = gson.fromJson(mediaObj.get("Event"), listType);
            	content.setEvents(events);
        	}
        } 
        
        // With neither key present, the returned object has had no setter called.
        return content;
    }

}
