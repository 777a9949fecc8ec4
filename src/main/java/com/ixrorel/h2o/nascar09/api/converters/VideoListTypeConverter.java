/*
 * Turns a JSON object into a VideoList by reading "category" as a string and, when present,
 * "videos" as a list of VideoMediaFile, using a Gson built from the shared default builder.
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
import com.ixrorel.h2o.nascar09.api.model.VideoList;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a VideoList by hand from the "category" and "videos" fields.
 */
public class VideoListTypeConverter implements JsonDeserializer<VideoList> {

	@Override
	public VideoList deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {

		JsonObject jsonObj = json.getAsJsonObject();

		// The anonymous subclass keeps the element type at runtime; without it Gson would not know
		// to build VideoMediaFile items.
		Type listType = new TypeToken<ArrayList<VideoMediaFile>>() {
		}.getType();

		// The default builder's settings, not the passed context, govern how each video entry is
		// parsed.
		GsonBuilder builder = NascarApi.getDefaultGsonBuilder();
		Gson gSon = builder.create();

		VideoList videoList = new VideoList();
		videoList.setCategory(
				gSon.fromJson(jsonObj.get("category"), String.class));
		
		// Without a "videos" key setList is never called, so the list keeps VideoList's default.
		if (jsonObj.has("videos")) {
			List<VideoMediaFile> list = (List<VideoMediaFile>) gSon
					.fromJson(jsonObj.get("videos"), listType);
			videoList.setList(list);
		}

		return videoList;
	}

}
