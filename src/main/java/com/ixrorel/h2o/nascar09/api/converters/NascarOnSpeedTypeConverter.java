/*
 * Gson deserializer that assembles NascarOnSpeed from three optional top-level sections, in order:
 * vod, programming and liveStreams. The vod section holds an array of categories, each turned into
 * a name plus a video list through addCategory, while programming and liveStreams are bound
 * straight to typed lists and stored with setters. One Gson from NascarApi's default builder does
 * every nested bind.
 */
package com.ixrorel.h2o.nascar09.api.converters;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.NascarOnSpeed;
import com.ixrorel.h2o.nascar09.api.model.Stream;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom type converter for NASCAR On SPEED data.
 *
 */
public class NascarOnSpeedTypeConverter implements JsonDeserializer<NascarOnSpeed> {

    @Override
    public NascarOnSpeed deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        NascarOnSpeed data = new NascarOnSpeed();
        JsonObject jsonObj = json.getAsJsonObject();
        Gson gson = NascarApi.getDefaultGsonBuilder().create();
        
        // first the vod
        if(jsonObj.has("vod")) {
        	JsonObject vodObj = jsonObj.get("vod").getAsJsonObject();
        	if(vodObj.has("Category")) {
        		JsonArray categoryArray = vodObj.get("Category").getAsJsonArray();
        		for(int i = 0; i < categoryArray.size(); i++) {
        			JsonObject categoryObj = categoryArray.get(i).getAsJsonObject();
        			// Categories without Media are skipped: for three categories where only the
        			// first and third have Media, addCategory runs twice.
        			if(categoryObj.has("Media")) {
		            	// Media must be an object; its MediaFile array becomes the video list, and
		            	// a missing MediaFile gives a null element, which Gson turns into a null
		            	// list.
		            	List<VideoMediaFile> videos = gson.fromJson(categoryObj.get("Media").getAsJsonObject().get("MediaFile"), new TypeToken<ArrayList<VideoMediaFile>>(){}.getType());
		            	// A category without Name passes null as the name to addCategory.
		            	data.addCategory(gson.fromJson(categoryObj.get("Name"), String.class), videos);
        			} 
        		}
        	}
        }
        // An absent section, or one without its inner key, leaves the matching setter uncalled.
        if(jsonObj.has("programming")) {
        	JsonObject programmingObj = jsonObj.get("programming").getAsJsonObject();
        	if(programmingObj.has("Program")) {
        		List<NascarOnSpeed.Program> programs = gson.fromJson(programmingObj.get("Program"), new TypeToken<ArrayList<NascarOnSpeed.Program>>(){}.getType());
        		data.setPrograms(programs);
        	}
        }
        if(jsonObj.has("liveStreams")) {
        	JsonObject liveStreamsObj = jsonObj.get("liveStreams").getAsJsonObject();
        	if(liveStreamsObj.has("Data")) {
        		List<Stream> streams = gson.fromJson(liveStreamsObj.get("Data"), new TypeToken<ArrayList<Stream>>(){}.getType());
        		data.setLiveStreams(streams);
        	}
        }
        return data;
    }

}
