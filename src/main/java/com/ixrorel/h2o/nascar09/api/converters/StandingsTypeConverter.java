/*
 * Gson deserializer that builds Standings from an optional Race array and an optional Driver
 * array, binding each through a Gson from NascarApi's default builder.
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
import com.ixrorel.h2o.nascar09.api.model.Standings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom JSON type converter for Standings.
 *
 */
public class StandingsTypeConverter implements JsonDeserializer<Standings> {

    @Override
    public Standings deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        Standings standings = new Standings();
        JsonObject jsonObj = json.getAsJsonObject();
        GsonBuilder builder = NascarApi.getDefaultGsonBuilder();
        Gson gson = builder.create();
        if(jsonObj.has("Race")) {
        	Type listType = new TypeToken<ArrayList<Standings.StandingsRace>>(){}.getType();
	        // Only the first Race entry is used, so [A, B] gives A; an empty array throws
	        // IndexOutOfBoundsException, and a JSON null value leads to a NullPointerException.
	        standings.setRace(((List<Standings.StandingsRace>)gson.fromJson(jsonObj.get("Race"), listType)).get(0));
        }
        if(jsonObj.has("Driver")) {
        	Type listType = new TypeToken<ArrayList<Standings.StandingsDriver>>(){}.getType();
        	// The drivers list keeps every Driver entry in the order received.
        	List<Standings.StandingsDriver> list = gson.fromJson(jsonObj.get("Driver"), listType);
        	standings.setDrivers(list);
        }
        return standings;
    }

}
