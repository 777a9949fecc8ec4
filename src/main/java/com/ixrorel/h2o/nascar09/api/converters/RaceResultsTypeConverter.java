/*
 * Gson deserializer that builds RaceResults from an optional Race array and an optional Driver
 * array, binding each with a Gson created from NascarApi's default builder.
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
import com.ixrorel.h2o.nascar09.api.model.RaceResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom JSON type converter for Race Results.
 *
 */
public class RaceResultsTypeConverter implements JsonDeserializer<RaceResults> {

    @Override
    public RaceResults deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        RaceResults raceResults = new RaceResults();
        JsonObject jsonObj = json.getAsJsonObject();
        GsonBuilder builder = NascarApi.getDefaultGsonBuilder();
        Gson gson = builder.create();
        if(jsonObj.has("Race")) {
        	Type listType = new TypeToken<ArrayList<RaceResults.RaceResultsRace>>(){}.getType();
	        // The Race array is reduced to its first entry: [A, B] sets race A. An empty array
	        // throws IndexOutOfBoundsException at get(0), and a JSON null gives a null list, so
	        // the call throws NullPointerException.
	        raceResults.setRace(((List<RaceResults.RaceResultsRace>)gson.fromJson(jsonObj.get("Race"), listType)).get(0));
        }
        if(jsonObj.has("Driver")) {
        	Type listType = new TypeToken<ArrayList<RaceResults.RaceResultsDriver>>(){}.getType();
        	// All Driver entries are kept in array order; with no Driver key the drivers stay
        	// unset.
        	List<RaceResults.RaceResultsDriver> list = gson.fromJson(jsonObj.get("Driver"), listType);
        	raceResults.setDrivers(list);
        }
        return raceResults;
    }

}
