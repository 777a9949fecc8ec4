/*
 * Gson deserializer that fills QualifyingResults with one race header and a list of drivers, using
 * the same layout as the practice converter. Each part is optional and is bound by a Gson built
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
import com.ixrorel.h2o.nascar09.api.model.QualifyingResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom JSON type converter for Qualifying Results.
 *
 */
public class QualifyingResultsTypeConverter implements JsonDeserializer<QualifyingResults> {

    @Override
    public QualifyingResults deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) throws JsonParseException {
        QualifyingResults raceResults = new QualifyingResults();
        JsonObject jsonObj = json.getAsJsonObject();
        GsonBuilder builder = NascarApi.getDefaultGsonBuilder();
        Gson gson = builder.create();
        if(jsonObj.has("Race")) {
        	Type listType = new TypeToken<ArrayList<QualifyingResults.QualifyingResultsRace>>(){}.getType();
	        // Only the first element of the Race array becomes the race, so [A, B] yields A; an
	        // empty array throws IndexOutOfBoundsException from get(0), and a JSON null gives a
	        // null list and a NullPointerException.
	        raceResults.setRace(((List<QualifyingResults.QualifyingResultsRace>)gson.fromJson(jsonObj.get("Race"), listType)).get(0));
        }
        if(jsonObj.has("Driver")) {
        	Type listType = new TypeToken<ArrayList<QualifyingResults.QualifyingResultsDriver>>(){}.getType();
        	// Every Driver entry is kept, in array order; a missing Driver key leaves setDrivers
        	// uncalled.
        	List<QualifyingResults.QualifyingResultsDriver> list = gson.fromJson(jsonObj.get("Driver"), listType);
        	raceResults.setDrivers(list);
        }
        return raceResults;
    }

}
