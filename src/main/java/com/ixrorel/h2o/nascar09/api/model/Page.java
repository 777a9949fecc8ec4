/*
 * Turns a page's JSON text into an optional State and an ordered list of typed PageItem objects.
 * The constructor reads the "state" object with a Gson built from NascarApi's default builder plus
 * the NewsList and VideoList converters. It then walks the "items" array. Each entry's "type"
 * string picks the model class that decodes its "info" value, and the matching enum value is set
 * on the result. Entries whose type matches no branch are dropped, and after construction the page
 * is only read through getState and getItems.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.converters.NewsListTypeConverter;
import com.ixrorel.h2o.nascar09.api.converters.VideoListTypeConverter;
import com.ixrorel.h2o.nascar09.api.model.PageItem.Type;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Page structure
 * 
 */
public class Page {
	private final static String TAG = "Page";
	public static final String HOME = "home";

	/**
	 * Null when the JSON has no "state" key.
	 */
	private State mState;
	/**
	 * Created empty here, so a page without "items", or with only unrecognised entries, yields an
	 * empty list rather than null.
	 */
	private List<PageItem> mItems = new ArrayList<PageItem>();

	/**
	 * Public constructor
	 * 
	 * @param json
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws JsonSyntaxException
	 */
	public Page(String json) throws JsonSyntaxException, MalformedURLException, IOException {
		JsonParser parser = new JsonParser();
		// Malformed text fails in parse. A root that is not a JSON object, such as a top-level
		// array, makes getAsJsonObject throw an IllegalStateException.
		JsonObject jsonPage = parser.parse(json).getAsJsonObject();
		GsonBuilder builder = NascarApi.getDefaultGsonBuilder();
		// Registered before create() so the built Gson uses these converters whenever a NewsList
		// or VideoList is decoded below.
		builder.registerTypeAdapter(NewsList.class, new NewsListTypeConverter());
		builder.registerTypeAdapter(VideoList.class, new VideoListTypeConverter());
		Gson gson = builder.create();



		if (jsonPage.has("state")) {
			// The state subtree is written back to a string and parsed again as State.
			mState = gson.fromJson(jsonPage.get("state").toString(), State.class);
		}

		if (jsonPage.has("items")) {
			// Throws if "items" holds anything but an array; each element must also be an object,
			// or getAsJsonObject throws on it.
			JsonArray jsonItems = jsonPage.get("items").getAsJsonArray();
			for (int i = 0; i < jsonItems.size(); i++) {
				JsonObject jsonItem = jsonItems.get(i).getAsJsonObject();
				PageItem item = null;
				// Decoded with Gson so a JSON string gives its plain text; a missing key gives
				// null, which matches no branch below, so the entry is skipped.
				String typeAsString = gson.fromJson(jsonItem.get("type"), String.class);
				JsonElement jsonInfo = jsonItem.get("info");
				// Matching ignores case against the enum constant names, so "leaderboard" or
				// "LeaderBoard" both select LEADERBOARD. The type is set after decoding because it
				// comes from the "type" key, not from "info".
				if (Type.INFO_CURRENT_RACE.toString().equalsIgnoreCase(typeAsString)) {
					// Both race-info types decode the same NextRace shape and differ only in the
					// Type set on them.
					item = gson.fromJson(jsonInfo, NextRace.class);
					item.setType(Type.INFO_CURRENT_RACE);
				} else if (Type.INFO_NEXT_RACE.toString().equalsIgnoreCase(typeAsString)) {
					item = gson.fromJson(jsonInfo, NextRace.class);
					item.setType(Type.INFO_NEXT_RACE);
				} else if (Type.LEADERBOARD.toString().equalsIgnoreCase(typeAsString)) {
					// Types without their own subclass decode as a plain PageItem, filling the
					// annotated asCar, isOfficial and message keys from "info".
					item = gson.fromJson(jsonInfo, PageItem.class);
					item.setType(Type.LEADERBOARD);
				} else if (Type.STANDINGS.toString().equalsIgnoreCase(typeAsString)) {
					item = gson.fromJson(jsonInfo, PageItem.class);
					item.setType(Type.STANDINGS);
				} else if (Type.RESULTS.toString().equalsIgnoreCase(typeAsString)) {
					item = gson.fromJson(jsonInfo, PageItem.class);
					item.setType(Type.RESULTS);
				} else if (Type.VIDEOS.toString().equalsIgnoreCase(typeAsString)) {
					// Goes through the registered VideoListTypeConverter rather than plain field
					// mapping, as the NewsList branch below does with its own converter.
					item = gson.fromJson(jsonInfo, VideoList.class);
					item.setType(Type.VIDEOS);
				} else if (Type.NEWS.toString().equalsIgnoreCase(typeAsString)) {
					item = gson.fromJson(jsonInfo, NewsList.class);
					item.setType(Type.NEWS);
				} else if (Type.TWEETS_MISS_SPRINT_CUP.toString().equalsIgnoreCase(typeAsString)) {
					item = gson.fromJson(jsonInfo, TweetList.class);
					item.setType(Type.TWEETS_MISS_SPRINT_CUP);
				} else if (Type.MYDRIVER.toString().equalsIgnoreCase(typeAsString)) {
					item = gson.fromJson(jsonInfo, PageItem.class);
					item.setType(Type.MYDRIVER);
				} else if (Type.PRACTICE.toString().equalsIgnoreCase(typeAsString)) {
					item = gson.fromJson(jsonInfo, PageItem.class);
					item.setType(Type.PRACTICE);
				} else if (Type.QUALIFY.toString().equalsIgnoreCase(typeAsString)) {
					item = gson.fromJson(jsonInfo, PageItem.class);
					item.setType(Type.QUALIFY);
				} else if (Type.LINEUP.toString().equalsIgnoreCase(typeAsString)) {
					item = gson.fromJson(jsonInfo, PageItem.class);
					item.setType(Type.LINEUP);
				} else if (Type.PITPASS.toString().equalsIgnoreCase(typeAsString)) {
					item = gson.fromJson(jsonInfo, PageItem.class);
					item.setType(Type.PITPASS);
				}else if (Type.LAPBYLAP.toString().equalsIgnoreCase(typeAsString)) {
					item = gson.fromJson(jsonInfo, PageItem.class);
					item.setType(Type.LAPBYLAP);
				} else if (Type.BUTTONS.toString().equalsIgnoreCase(typeAsString)) {
					// Here "info" must be an array of strings, copied element by element in order;
					// for example ["a","b"] gives a two-entry buttons array.
					JsonArray asJsonArray = jsonInfo.getAsJsonArray();
					// An empty array leaves item null, so no BUTTONS entry is added.
					if (asJsonArray != null && asJsonArray.size() > 0) {
						item = new PageItem();
						String[] buttons = new String[asJsonArray.size()];
						for (int j = 0; j < asJsonArray.size(); j++) {
							buttons[j] = asJsonArray.get(j).getAsString();
						}
						item.setButtons(buttons);
						item.setType(Type.BUTTONS);
					}
				}

				// Null here means an unrecognised or missing type, or an empty buttons array.
				if(item != null) {
					mItems.add(item);
				}
			}
		}
	}

	/**
	 * @return the state
	 */
	public State getState() {
		return mState;
	}

	/**
	 * @return the items
	 */
	public List<PageItem> getItems() {
		// Returns the list itself, so a caller's changes are seen by every other holder of this
		// Page.
		return mItems;
	}

	@Override
	public String toString() {
		StringBuilder retValue = new StringBuilder();

		retValue.append("Page ( ").append(super.toString()).append("    ").append("mItems = ").append(this.mItems)
				.append("    ").append("mState = ").append(this.mState).append("    ").append(" )");

		return retValue.toString();
	}
}
