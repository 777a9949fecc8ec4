/*
 * Gson deserializer that splits the incoming object into one race header and a driver list for
 * PracticeResults. Both the Race and Driver keys are optional, and both are bound with a Gson from
 * NascarApi's default builder instead of the passed context.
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
import com.ixrorel.h2o.nascar09.api.model.PracticeResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom JSON type converter for Practice Results.
 *
 */
public class PracticeResultsTypeConverter implements JsonDeserializer<PracticeResults> {

    @Override
    public PracticeResults deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        PracticeResults raceResults = new PracticeResults();
        JsonObject jsonObj = json.getAsJsonObject();
        GsonBuilder builder = NascarApi.getDefaultGsonBuilder();
        Gson gson = builder.create();
        if(jsonObj.has("Race")) {
        	Type listType = new TypeToken<ArrayList<PracticeResults.PracticeResultsRace>>(){}.getType();
	        // Race arrives as an array, but only its first element is kept: for [A, B] the race is
	        // A. An empty array makes get(0) throw IndexOutOfBoundsException, and a JSON null
	        // makes the list null and the call throw NullPointerException.
	        raceResults.setRace(((List<PracticeResults.PracticeResultsRace>)gson.fromJson(jsonObj.get("Race"), listType)).get(0));
        }
        if(jsonObj.has("Driver")) {
        	Type listType = new TypeToken<ArrayList<PracticeResults.PracticeResultsDriver>>(){}.getType();
        	// The whole Driver array is kept in its given order.
        	List<PracticeResults.PracticeResultsDriver> list = gson.fromJson(jsonObj.get("Driver"), listType);
        	raceResults.setDrivers(list);
        }
        return raceResults;
    }

}
