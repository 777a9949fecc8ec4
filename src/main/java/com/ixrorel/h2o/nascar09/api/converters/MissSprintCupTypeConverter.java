/*
 * Gson deserializer that builds a MissSprintCupContent piece by piece from the nested object under
 * the MissSprintCupContent key. It starts from a new content object and fills each part only when
 * its key is present: the logo URL and about text as strings, then photo, video and tweet lists,
 * each read from a wrapper object that holds the array. Every nested value is bound by one Gson
 * created from NascarApi's default builder instead of the passed context.
 */
package com.ixrorel.h2o.nascar09.api.converters;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.MissSprintCupContent;
import com.ixrorel.h2o.nascar09.api.model.PhotoMediaFile;
import com.ixrorel.h2o.nascar09.api.model.Tweet;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom type converter for Miss Sprint Cup data.
 *
 */
public class MissSprintCupTypeConverter implements JsonDeserializer<MissSprintCupContent> {

    @Override
    public MissSprintCupContent deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Returned with none of its setters called when the outer key is absent, so callers get an
        // object rather than null.
        MissSprintCupContent content = new MissSprintCupContent();
        JsonObject jsonObj = json.getAsJsonObject();
        if(jsonObj.has("MissSprintCupContent")) {
        	// Created once per call and shared by all the nested reads below.
        	Gson gson = NascarApi.getDefaultGsonBuilder().create();
            JsonObject jsonContent = jsonObj.get("MissSprintCupContent").getAsJsonObject();
            if(jsonContent.has("MSCLogo")) {
            	JsonElement jsonLogo = jsonContent.get("MSCLogo");
            	// A key that is present but holds JSON null stores null through the setter.
            	content.setMSCLogoUrl(gson.fromJson(jsonLogo, String.class));
            }
            if(jsonContent.has("About")) {
            	JsonElement jsonAbout = jsonContent.get("About");
            	content.setAbout(gson.fromJson(jsonAbout, String.class));
            }
            if(jsonContent.has("Media")) {
            	// Media must be an object wrapping the MediaFile array; a plain array here makes
            	// getAsJsonObject throw IllegalStateException.
            	JsonObject mediaObj = jsonContent.get("Media").getAsJsonObject();
            	if(mediaObj.has("MediaFile")) {
            		// The anonymous TypeToken subclass keeps the generic element type, so Gson
            		// builds PhotoMediaFile items instead of untyped maps.
            		Type listType = new TypeToken<ArrayList<PhotoMediaFile>>(){}.getType();
                	List<PhotoMediaFile> photos = gson.fromJson(mediaObj.get("MediaFile"), listType);
                	content.setPhotos(photos);
            	}
            } 
            // Videos and Tweets follow the same wrapper-then-array pattern as Media, each with its
            // own inner key; a wrapper lacking that inner key leaves the list unset.
            if(jsonContent.has("Videos")) {
            	JsonObject mediaObj = jsonContent.get("Videos").getAsJsonObject();
            	if(mediaObj.has("VideoMediaFile")) {
            		Type listType = new TypeToken<ArrayList<VideoMediaFile>>(){}.getType();
                	List<VideoMediaFile> videos = gson.fromJson(mediaObj.get("VideoMediaFile"), listType);
                	content.setVideos(videos);
            	}
            }
            if(jsonContent.has("Tweets")) {
            	JsonObject mediaObj = jsonContent.get("Tweets").getAsJsonObject();
            	if(mediaObj.has("Tweet")) {
            		Type listType = new TypeToken<ArrayList<Tweet>>(){}.getType();
                	List<Tweet> tweet = gson.fromJson(mediaObj.get("Tweet"), listType);
                	content.setTweets(tweet);
            	}
            }
        }
        return content;
    }

}
