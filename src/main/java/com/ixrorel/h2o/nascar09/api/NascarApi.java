/*
 * Wraps the app's remote data feeds behind one process-wide object. Most getters build a URL from
 * the current base URL plus series, race or item ids, download the body as text through getJson,
 * and parse it with a Gson made by getDefaultGsonBuilder, sometimes with one more type converter
 * for that model. init must run before getInstance returns anything other than null: it builds the
 * singleton, installs an HTTP response cache and loads the favourite and fantasy driver ids from
 * the "nascar" preferences. That preference file also holds the environment flag that picks the
 * production or staging base URL. Several endpoints switch to an "android" path on devices older
 * than Honeycomb, and fanZoneOptIn is the only call that posts its query as a request body.
 */
package com.ixrorel.h2o.nascar09.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.converters.BooleanTypeConverter;
import com.ixrorel.h2o.nascar09.api.converters.DateTimeTypeConverter;
import com.ixrorel.h2o.nascar09.api.converters.FanZoneTypeConverter;
import com.ixrorel.h2o.nascar09.api.converters.MissSprintCupTypeConverter;
import com.ixrorel.h2o.nascar09.api.converters.NascarOnSpeedTypeConverter;
import com.ixrorel.h2o.nascar09.api.converters.NewsDetailTypeConverter;
import com.ixrorel.h2o.nascar09.api.converters.PracticeResultsTypeConverter;
import com.ixrorel.h2o.nascar09.api.converters.QualifyingResultsTypeConverter;
import com.ixrorel.h2o.nascar09.api.converters.RaceEventsTypeConverter;
import com.ixrorel.h2o.nascar09.api.converters.RaceResultsTypeConverter;
import com.ixrorel.h2o.nascar09.api.converters.StandingsTypeConverter;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.DriverDetail;
import com.ixrorel.h2o.nascar09.api.model.Drivers;
import com.ixrorel.h2o.nascar09.api.model.FanZone;
import com.ixrorel.h2o.nascar09.api.model.FanZoneOptIn;
import com.ixrorel.h2o.nascar09.api.model.Fantasy;
import com.ixrorel.h2o.nascar09.api.model.LapByLap;
import com.ixrorel.h2o.nascar09.api.model.LiveAudioStreams;
import com.ixrorel.h2o.nascar09.api.model.LiveVideoStreams;
import com.ixrorel.h2o.nascar09.api.model.MissSprintCupContent;
import com.ixrorel.h2o.nascar09.api.model.Nai;
import com.ixrorel.h2o.nascar09.api.model.NascarOnSpeed;
import com.ixrorel.h2o.nascar09.api.model.News;
import com.ixrorel.h2o.nascar09.api.model.NewsDetail;
import com.ixrorel.h2o.nascar09.api.model.NewsList;
import com.ixrorel.h2o.nascar09.api.model.Page;
import com.ixrorel.h2o.nascar09.api.model.PhotoList;
import com.ixrorel.h2o.nascar09.api.model.PhotoMediaFile;
import com.ixrorel.h2o.nascar09.api.model.PracticeResults;
import com.ixrorel.h2o.nascar09.api.model.PracticeStatus;
import com.ixrorel.h2o.nascar09.api.model.PraiseConfig;
import com.ixrorel.h2o.nascar09.api.model.Promo;
import com.ixrorel.h2o.nascar09.api.model.Promotions;
import com.ixrorel.h2o.nascar09.api.model.QualifyingResults;
import com.ixrorel.h2o.nascar09.api.model.QualifyingStatus;
import com.ixrorel.h2o.nascar09.api.model.Race;
import com.ixrorel.h2o.nascar09.api.model.RaceEvents;
import com.ixrorel.h2o.nascar09.api.model.RaceList;
import com.ixrorel.h2o.nascar09.api.model.RaceOrder;
import com.ixrorel.h2o.nascar09.api.model.RaceResults;
import com.ixrorel.h2o.nascar09.api.model.Standings;
import com.ixrorel.h2o.nascar09.api.model.Track;
import com.ixrorel.h2o.nascar09.api.model.TrackList;
import com.ixrorel.h2o.nascar09.api.model.Tweet;
import com.ixrorel.h2o.nascar09.api.model.TweetList;
import com.ixrorel.h2o.nascar09.api.model.VideoList;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;
import com.ixrorel.h2o.nascar09.api.model.WelcomeText;
import com.ixrorel.h2o.nascar09.api.pitcommand.PitCommand;
import com.ixrorel.h2o.nascar09.api.pitcommand.PitCommandNotification;
import com.ixrorel.h2o.nascar09.util.ServerOverride;
import com.ixrorel.h2o.nascar09.util.UniqueId;
import com.ixrorel.h2o.nascar09.util.Util;
import com.integralblue.httpresponsecache.HttpResponseCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTime;

public class NascarApi {
    private static final String TAG = NascarApi.class.getSimpleName();
    /**
     * Single shared instance, created lazily by init and returned by getInstance; it stays null
     * until init has run.
     */
    private static NascarApi mInstance;
    /**
     * Internal id of the favourite driver. init reads it from preference key "fdid" and
     * setFavoriteDriver rewrites it; being static, it is shared by the whole process rather than
     * held per instance.
     */
    private static String mFavDriverId = null;    
    /**
     * The favourite driver object lives only in memory. init restores the id but never this
     * object, so after a restart getFavoriteDriver returns null until setFavoriteDriver runs
     * again, while getFavoriteDriverId already has a value.
     */
    private static Driver mFavDriver = null;
    /**
     * Five fantasy slots, indexed 0 to 4, each mirrored to preference key "fantasydriverid"
     * followed by the index; a null entry means the slot is empty.
     */
    private static String[] mMyFantasyDriverIds = new String[5];
    
    
    /**
     * The current poller, if any. startPitCommand stops the previous one before replacing it, so
     * this field never points at more than one started poller.
     */
    private PitCommand mPitCommand;
    
    /**
     * Set once in the constructor; when false, several endpoints use their "android" path variants
     * instead of the default ones.
     */
    private boolean mIsHoneycombOrHigher;
    /**
     * Base for the web-service call in fanZoneOptIn. It starts at production and only
     * toggleEnvironment changes it.
     */
    private String mWsUrl = WS_URL_PROD;    
    private String mBaseUrl = BASE_URL_PROD;
    /**
     * Series key tested by the three isXxxSeriesSelected checks. Only "sprintcup", "nationwide"
     * and "trucks" match there; any other value makes all three return false.
     */
    private String mSelectedSeries = "sprintcup";
    private boolean mStandingsOfficial = false;
    /**
     * Cache for getPraiseConfig; null until the first successful fetch.
     */
    private PraiseConfig mPraiseConfig = null;

    /**
     * Device id, carrier name and app key are captured once here; the first two are sent with the
     * fan zone opt-in and the key with the config request.
     */
    private final String mUdid;
    private final String mCarrierName;
    private final String mPraiseAppKey;
    
    private NascarApi(Context context) {
        // The response cache is installed before any request is made, so connections opened later
        // by getJson can use it.
        enableHttpResponseCache(context);
        disableConnectionReuseIfNecessary();

        mIsHoneycombOrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        mUdid = UniqueId.id(context);
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mCarrierName = manager.getNetworkOperatorName();
        mPraiseAppKey = context.getString(R.string.praise_app_key);
        
        // The saved environment flag picks only the content base URL here; mWsUrl keeps its
        // production default until toggleEnvironment is called.
        if (isProdEnvironment(context)) {
            mBaseUrl = BASE_URL_PROD;
        } else {
            mBaseUrl = BASE_URL_STAGING;
        }        
    }

    /**
     * Builds the instance on the first call only; later calls ignore their context and return the
     * existing object. On that first call it also loads the favourite driver id and all five
     * fantasy slots from the "nascar" preferences, so those accessors reflect the saved state from
     * then on.
     */
    public static NascarApi init(Context context) {
        if (mInstance == null) {
            mInstance = new NascarApi(context);
            
            SharedPreferences settings = context.getSharedPreferences("nascar", Context.MODE_PRIVATE);
            mFavDriverId = settings.getString("fdid", null);
            // The bound 5 matches the array size; a slot with no stored value reads back as null.
            for (int i=0 ; i<5 ; i++) {
            	mMyFantasyDriverIds[i] = settings.getString("fantasydriverid"+String.valueOf(i), null);
            }
        }
        return mInstance;
    }
    
    /**
     * Returns null if init has never been called.
     */
    public synchronized static NascarApi getInstance() {
        return mInstance;
    }

    /**
     * Reads from the default shared preferences, not the "nascar" file used by the other settings;
     * an absent or empty stored string counts as no value.
     */
    public  boolean hasNai(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String nai = prefs.getString("nascar_nai", null);
        return !TextUtils.isEmpty(nai);
    }
    

    public void setNai(Context context, String nai) {
        // Null or empty input is ignored, so this method can never clear a value already stored.
        if (TextUtils.isEmpty(nai)) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("nascar_nai", nai);
        editor.commit();
    }

    /**
     * Fetches from the fixed NAI_URL whatever the environment toggle says, and does not call
     * setNai with the result.
     */
    public Nai getNai() throws MalformedURLException, IOException,
            URISyntaxException {
        GsonBuilder builder = getDefaultGsonBuilder();
        Nai nai = builder.create().fromJson(getJson(NAI_URL), Nai.class);
        return nai;
    }

    /**
     * True exactly when the content base URL is the staging one.
     */
    public boolean isTestRaceOn() {
        return mBaseUrl.equals(BASE_URL_STAGING);
    }

    /**
     * Chooses the new side from the saved flag, not from the current mBaseUrl, sets both base URLs
     * to the other side, then stores the new flag. For example, with "env" stored as true, the
     * call switches to staging URLs and stores false; a second call switches back to production
     * and stores true.
     */
    public void toggleEnvironment(Context context) {
    	boolean prod = true;
        if (isProdEnvironment(context)) {
            mBaseUrl = BASE_URL_STAGING;
            mWsUrl = WS_URL_STAGING;
            prod = false;
        } else {
            mBaseUrl = BASE_URL_PROD;
            mWsUrl = WS_URL_PROD;
            prod = true;
        }

    	SharedPreferences settings = context.getSharedPreferences("nascar", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("env", prod);
		editor.commit();
    }

    /**
     * Defaults to true when the flag was never written, so a fresh install starts on production.
     */
    public boolean isProdEnvironment(Context context) {
    	SharedPreferences settings = context.getSharedPreferences("nascar", Context.MODE_PRIVATE);
		return settings.getBoolean("env", true);
    }


    public String getFavoriteDriverId() {
        return mFavDriverId;
    }

    public Driver getFavoriteDriver() {
        return mFavDriver;
    }

    /**
     * True only when Sprint Cup is the selected series and a favourite id is stored; with another
     * series selected it reports false even if an id exists.
     */
    public boolean hasFavoriteDriverId() {
        return isSprintCupSeriesSelected() && getFavoriteDriverId() != null;
    }

    /**
     * A null driver is ignored and the previous favourite stays. Otherwise the id and the object
     * are updated in memory and only the id is persisted under "fdid".
     */
    public void setFavoriteDriver(Context context, Driver d) {
        if (d != null) {
            mFavDriverId = d.getInternalId();
            mFavDriver = d;
            SharedPreferences settings = context.getSharedPreferences("nascar", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
    		editor.putString("fdid", mFavDriverId);
    		editor.commit();
        }
        
    }

    /**
     * Returns true as soon as any of the five slots holds an id, and false when all are null.
     */
    public boolean hasMyFantasyDrivers(){
    	boolean res=false;
    	for (int i=0 ; i<5 ; i++) {
    		if(mMyFantasyDriverIds[i]!=null) {res=true; break;}
    	}
    	return res;
    }
    /**
     * Returns the field's own array, so a caller's changes show up here at once but are never
     * written to preferences.
     */
    public String[] getMyFantasyDrivers() {
        return mMyFantasyDriverIds;
    }
    /**
     * An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public String getMyFantasyDriver(int index) {
        return mMyFantasyDriverIds[index];
    }
    //sets the fantasy driver to a certain position. If the position is occupied, it will be overwritten.
    public boolean setMyFantasyDriver(Context context, String fd,int index) 
    {
    	Log.i(TAG, "setMyFantasyDriver - driverInternalId: " + fd+" , index: "+index);
    	
		// Storing needs an index from 0 to 4 and a non-null id; an existing id in the target slot
		// is overwritten.
		if ((index>-1) && (index<5) && fd!=null)
		{
			// Scans all five slots, including the target one, so re-adding the id that already
			// sits at this index also returns false and leaves everything unchanged.
			for (int i=0 ; i<5 ; i++) {
	    		String myFD=mMyFantasyDriverIds[i];
	    		if(myFD!=null && myFD.equals(fd))
	    			return false;//Driver cannot be added as fantasy driver more then once. All elements must be unique
	    	}
			
			mMyFantasyDriverIds[index] = fd;        
			SharedPreferences settings = context.getSharedPreferences("nascar", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Index 2 is stored under "fantasydriverid2", the same key init reads back for that
			// slot.
			editor.putString("fantasydriverid"+String.valueOf(index), fd);
			editor.commit();
		}
		return true;
    }
    /* removes a specific position that the user might not be happy with. Returns false if index is out of bounds*/
    public boolean removeMyFantasyDriver(Context context, int index) 
    {	
    	Log.i(TAG, "removeMyFantasyDriver -  index: "+index);
		// Clearing writes a null string. SharedPreferences treats that as removing the key, so
		// init later reads null for the slot.
		if ((index>-1) && (index<5))
		{    							
			mMyFantasyDriverIds[index] = null;        
			SharedPreferences settings = context.getSharedPreferences("nascar", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("fantasydriverid"+String.valueOf(index), null);
			editor.commit();
	    	
			return true;
		}
    	return false;
    }

    public boolean isSprintCupSeriesSelected() {
        return "sprintcup".equals(mSelectedSeries);
    }

    public boolean isNationwideSeriesSelected() {
        return "nationwide".equals(mSelectedSeries);
    }

    public boolean isTrucksSeriesSelected() {
        return "trucks".equals(mSelectedSeries);
    }

    public String getSelectedSeries() {
        return mSelectedSeries;
    }

    /**
     * Accepts any string and does not persist it, so the selection resets to "sprintcup" whenever
     * a new instance is created.
     */
    public void setSelectedSeries(String selectedSeries) {
        mSelectedSeries = selectedSeries;
    }

    public boolean isStandingsOfficial() {
        return mStandingsOfficial;
    }

    public void setStandingsOfficial(boolean official) {
        mStandingsOfficial = official;
    }


    /**
     * Stops any running poller first, then creates and starts a new one with the given fetch rate
     * and listener.
     */
    public void startPitCommand(int fetchRate, PitCommandNotification n) {
        if (mPitCommand != null) {
            mPitCommand.stop();
        }

        mPitCommand = PitCommand.createPitCommand(fetchRate, n);
        mPitCommand.start();
    }

    /**
     * Does nothing when no poller is running; otherwise stops it and clears the field, so the next
     * startPitCommand starts a new one.
     */
    public void stopPitCommand() {
        if (mPitCommand != null) {
            mPitCommand.stop();
            mPitCommand = null;
        }
    }
    

    /**
     * Before Froyo the system property turns off HTTP keep-alive for the whole process, not just
     * for requests made here.
     */
    private void disableConnectionReuseIfNecessary() {
        // Disable keep-alive before Froyo
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Tries the platform response cache first through reflection, so the class still loads on
     * versions where it does not exist, then falls back to the bundled library. If both fail, the
     * app runs without a cache and only logs the error.
     */
    private void enableHttpResponseCache(Context context) {
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
        File httpCacheDir = new File(context.getCacheDir(), "http");
        try {
            Class.forName("android.net.http.HttpResponseCache").getMethod("install", File.class, long.class).invoke(null,
                    httpCacheDir, httpCacheSize);
        } catch (Exception reflectionException) {
            // Failed. Lets try and use com.integralblue.httpresponsecache
            try {
                HttpResponseCache.install(httpCacheDir, httpCacheSize);
            } catch (Exception e) {
                Log.e(TAG, "Failed to set up com.integralblue.httpresponsecache.HttpResponseCache: " + e);
            }
        }
    }
    

    /**
     * Most fetch methods share this shape: build a path under mBaseUrl, download it with getJson,
     * parse it with Gson, and unwrap the list where the model is a list wrapper. Network errors
     * propagate as IOException and unparseable bodies as JsonSyntaxException.
     */
    public List<Promo> getPromotions() throws JsonSyntaxException, MalformedURLException,
        IOException, URISyntaxException {
    	
        String url = mBaseUrl + "promotions/data.json";       
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), Promotions.class).getList();
    }

    
    public LapByLap getLapByLap(String series) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url = mBaseUrl + "lapByLap/series/" + series + "/data.json";
        // Uses a plain Gson, so the Boolean and DateTime converters from getDefaultGsonBuilder do
        // not apply to this model.
        return new Gson().fromJson(getJson(url), LapByLap.class);
    }

    public List<News> getNews(String newsCategory) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        // The category goes through Util.mkId before it is placed in the path.
        String url = mBaseUrl + "news/" + Util.mkId(newsCategory) + "/data.json";
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), NewsList.class).getList();
    }

    public List<News> getNewsByDriver(String driver) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        // The series segment is always sprintcup here, whatever series is selected; the driver
        // name goes through Util.mkId.
        String url = mBaseUrl + "driverNews/series/sprintcup/driver/" + Util.mkId(driver) + "/data.json";
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), NewsList.class).getList();
    }
    

    
    public NewsDetail getNewsDetail(String newsDetailUrl) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        // newsDetailUrl is inserted into the path as given, with no id conversion.
        String url = mBaseUrl + "newsDetail/" + newsDetailUrl + "/data.json";
        GsonBuilder builder = getDefaultGsonBuilder();
        // NewsDetailTypeConverter is added on top of the default Boolean and DateTime converters
        // for this call only.
        builder.registerTypeAdapter(NewsDetail.class, new NewsDetailTypeConverter());
        return builder.create().fromJson(getJson(url), NewsDetail.class); 

    }

    public List<Driver> getDrivers(String series) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url = mBaseUrl + "drivers/series/" + series + "/data.json";
        // Plain Gson again, so Boolean and DateTime fields of Driver are parsed without the
        // default converters.
        return new Gson().fromJson(getJson(url), Drivers.class).getList();
    }
    /**
     * Downloads the same document as getDrivers, but parses it with the default builder and
     * returns the map that Drivers.getMap builds for the given item.
     */
    public LinkedHashMap<String, Driver> getDriversAsMap(String series, String item) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url = mBaseUrl + "drivers/series/" + series + "/data.json";
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), Drivers.class).getMap(item);
    }

    public Track getTrack(String series, String trackId) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        // Downloads the whole track list for the series and returns the first track whose number
        // equals trackId, or null when the list is null or nothing matches.
        List<Track> tracks = getTracks(series);
        if (tracks != null) {
            for (Track t : tracks) {
                if (t.getNumber().equals(trackId)) {
                    return t;
                }
            }
        }
        return null;
    }
    
    public List<Track> getTracks(String series) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException { 
        String url = mBaseUrl + "trackInformation/series/" + series + "/data.json";
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), TrackList.class).getList(); 
    }
    
    public List<Race> getRaceSchedule(String series) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url = mBaseUrl + "raceSchedule/series/" + series + "/data.json";
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), RaceList.class).getList();
    }

    public RaceEvents getRaceEvents(String series, String raceId) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        // String.format fills series and then raceId into the two %s slots; with series "trucks"
        // and raceId "5" the path ends in raceEvents/series/trucks/race/5/data.json.
        String url = String.format(mBaseUrl + "raceEvents/series/%s/race/%s/data.json", series, raceId);
        GsonBuilder builder = getDefaultGsonBuilder();
        builder.registerTypeAdapter(RaceEvents.class, new RaceEventsTypeConverter());
        return builder.create().fromJson(getJson(url), RaceEvents.class);
    }

    public Dashboard getDashboard() throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url = mBaseUrl + "dashboard/data.json";
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), Dashboard.class);
    }

    /**
     * GET form of getJson.
     */
    private String getJson(String urlString) throws MalformedURLException, IOException, URISyntaxException {
        return getJson(urlString, false);
    }
    /**
     * Applies ServerOverride to the URL, rebuilds it through java.net.URI so that characters not
     * allowed in a path or query are percent-encoded, then reads the whole response into one
     * string. For a POST it connects to the URL without its query and writes the query as the
     * request body.
     */
    private String getJson(String urlString, boolean post) throws MalformedURLException, IOException, URISyntaxException {

        URL url = new URL(ServerOverride.apply(urlString));
        // Taken before the URI round trip, so the POST body holds the query exactly as the caller
        // built it.
        final String rawQuery = url.getQuery();
        URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
        url = uri.toURL();

        StringBuilder sb = new StringBuilder();
        HttpURLConnection urlConnection;
        if (post) {
            // The query is sent as the request body
            String newUrl = url.getProtocol() + "://" + url.getAuthority() + url.getPath();
            urlConnection = (HttpURLConnection) new URL(newUrl).openConnection();
        } else {
            urlConnection = (HttpURLConnection) url.openConnection();
        }


        OutputStreamWriter writer = null;
        try {
            if (post) {
                urlConnection.setDoOutput(true);
                writer = new OutputStreamWriter(urlConnection.getOutputStream());
                // Only fanZoneOptIn posts, and its URL always carries a query, so there is always
                // a body to write.
                writer.write(rawQuery);
                writer.flush();
            }

            System.currentTimeMillis();
            // Lines are appended without their line breaks; JSON needs none between tokens, so the
            // parse result is the same.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()), 8192);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
        } finally {
            if (writer != null) {
                writer.close();
            }
            urlConnection.disconnect();
        }

        return sb.toString();
    }

    public RaceOrder getRaceOrder(String series) throws JsonSyntaxException, MalformedURLException,
        IOException, URISyntaxException {
    	return getRaceOrder(series, null);
    }
    /**
     * A null raceId selects the "current" endpoint, otherwise the race-specific one; the
     * one-argument overload always passes null.
     */
    public RaceOrder getRaceOrder(String series, String raceId) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url;
        if (raceId == null) {
            url = String.format(mBaseUrl + "raceOrder/series/%s/current/data.json", series);
        } else {
            url = String.format(mBaseUrl + "raceOrder/series/%s/race/%s/data.json", series, raceId);
        }
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), RaceOrder.class);
    }

    public Page getPage(String series, String pageName) throws JsonSyntaxException,
            MalformedURLException, IOException, URISyntaxException {
        // Pre-Honeycomb devices get the android path only for the sprintcup series; other series
        // use the common path on every version.
        String url = String.format(mBaseUrl + "page_%s/series/%s/data.json", pageName,
                series);
        if (!mIsHoneycombOrHigher && series.equals("sprintcup")) {
            url = String.format(mBaseUrl + "page_%s/series/%s/android/data.json", pageName,
                    series);
        }

        // The raw body goes to the Page constructor instead of through Gson.
        return new Page(getJson(url));
    }



    public MissSprintCupContent getMissSprintCupContent() throws JsonSyntaxException,
    		MalformedURLException, IOException, URISyntaxException {
        String url;
        // The content path depends on API level; parsing adds MissSprintCupTypeConverter to the
        // default converters.
        if (mIsHoneycombOrHigher) {
            url = mBaseUrl + "missSprintCup/content/data.json";
        } else {
            url = mBaseUrl + "missSprintCup/android/content/data.json";

        }
        GsonBuilder builder = getDefaultGsonBuilder();
        builder.registerTypeAdapter(MissSprintCupContent.class, new MissSprintCupTypeConverter());
        MissSprintCupContent r = builder.create().fromJson(getJson(url), MissSprintCupContent.class);

        return r;
    }

    public List<Tweet> getMissSprintCupTweets() throws JsonSyntaxException,
            MalformedURLException, IOException, URISyntaxException {
        // One tweets path for all API levels, parsed as a TweetList and unwrapped to its list.
        String url = mBaseUrl + "missSprintCup/tweets/data.json";
        GsonBuilder builder = getDefaultGsonBuilder();

        return builder.create().fromJson(getJson(url), TweetList.class).getList();
    }

    
    public RaceResults getRaceResults(String series) throws JsonSyntaxException, MalformedURLException,
    IOException, URISyntaxException {
	return getRaceResults(series, null);
	}

    /**
     * Same null-means-current rule as getRaceOrder, against the smartRaceResults endpoints;
     * RaceResultsTypeConverter handles the body.
     */
    public RaceResults getRaceResults(String series, String raceId) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url;
        if (raceId == null) {
            url = String.format(mBaseUrl + "smartRaceResults/series/%s/current/data.json", series);
        } else {
            url = String.format(mBaseUrl + "smartRaceResults/series/%s/race/%s/data.json", series, raceId);
        }

        GsonBuilder builder = getDefaultGsonBuilder();
        builder.registerTypeAdapter(RaceResults.class, new RaceResultsTypeConverter());
        RaceResults r = builder.create().fromJson(getJson(url), RaceResults.class);
        return r;
    }
    
    /**
     * Always reads the current race status for the series, parsed into the same RaceResults type
     * with the same converter as getRaceResults.
     */
    public RaceResults getRaceStatus(String series) throws JsonSyntaxException, MalformedURLException,IOException, URISyntaxException {
    	    	
    	String url = String.format(mBaseUrl + "raceStatus/series/%s/current/data.json", series);    		      
    	
        GsonBuilder builder = getDefaultGsonBuilder();
        builder.registerTypeAdapter(RaceResults.class, new RaceResultsTypeConverter());
        RaceResults r = builder.create().fromJson(getJson(url), RaceResults.class);
        return r;
    }

    //EntryList and QualifyingOrder return the same object.
    public Drivers getEntryList(String series, String raceId) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url;
        // The path always names the current entry list for the series; raceId does not appear in
        // it.
        url = String.format(mBaseUrl + "entryList/series/%s/current/data.json", series, raceId);

        GsonBuilder builder = getDefaultGsonBuilder();
        // The QualifyingResults converter only affects QualifyingResults values nested inside the
        // parsed Drivers object.
        builder.registerTypeAdapter(QualifyingResults.class, new QualifyingResultsTypeConverter());
        Drivers r = builder.create().fromJson(getJson(url), Drivers.class);
        return r;
    }
    
    public Drivers getQualifyingOrder(String series, String raceId) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url;
        // Like getEntryList, the path always names the current qualifying order and raceId does
        // not appear in it.
        url = String.format(mBaseUrl + "qualifyingOrder/series/%s/current/data.json", series, raceId);

        GsonBuilder builder = getDefaultGsonBuilder();
        builder.registerTypeAdapter(QualifyingResults.class, new QualifyingResultsTypeConverter());
        Drivers r = builder.create().fromJson(getJson(url), Drivers.class);
        return r;
    }

    
    public QualifyingResults getQualifyingResults(String series, String raceId) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url;
        
        // Uses the "current" version if raceId was not provided.
        if(raceId!=null)
        	url = String.format(mBaseUrl + "qualifyingResults/series/%s/race/%s/data.json", series, raceId);
        else        	
        	url = String.format(mBaseUrl + "qualifyingResults/series/%s/current/data.json", series, raceId);        

        GsonBuilder builder = getDefaultGsonBuilder();
        builder.registerTypeAdapter(QualifyingResults.class, new QualifyingResultsTypeConverter());
        // A null raceId selects the current endpoint, so callers may omit the race once qualifying
        // is under way.
        QualifyingResults r = builder.create().fromJson(getJson(url), QualifyingResults.class);
        return r;
    }

    public PracticeResults getPracticeResults(String series, String raceId) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {

        // Always race-specific, with no current variant, so the caller must supply the race id.
        String url = String.format(mBaseUrl + "smartPracticeResults/series/%s/race/%s/data.json", series, raceId);

        GsonBuilder builder = getDefaultGsonBuilder();
        builder.registerTypeAdapter(PracticeResults.class, new PracticeResultsTypeConverter());
        PracticeResults r = builder.create().fromJson(getJson(url), PracticeResults.class);
        return r;
    }

    public Standings getStandings(String series, String filter) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        // filter becomes the sortBy path segment; for series "sprintcup" and filter "points" the
        // path ends in smartStandings/series/sprintcup/sortBy/points/data.json.
        String url = String.format(mBaseUrl + "smartStandings/series/%s/sortBy/%s/data.json", series, filter);
        GsonBuilder builder = getDefaultGsonBuilder();
        builder.registerTypeAdapter(Standings.class, new StandingsTypeConverter());
        Standings st = builder.create().fromJson(getJson(url), Standings.class);
        return st;
    }

    public PracticeStatus getPracticeStatus(String series, String raceId) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url;
        // Same null-means-current rule as the race order and results calls.
        if (raceId == null) {
            url = String.format(mBaseUrl + "practiceStatus/series/%s/current/data.json", series);
        } else {
            url = String.format(mBaseUrl + "practiceStatus/series/%s/race/%s/data.json", series, raceId);
        }
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), PracticeStatus.class);
    }

  
    // Always fetches the current qualifying status.
    public QualifyingStatus getQualifyingStatus(String series ) throws JsonSyntaxException, MalformedURLException,
             IOException, URISyntaxException {
        String url;
        
        url = String.format(mBaseUrl + "qualifyingStatus/series/%s/current/data.json", series);

        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), QualifyingStatus.class);
    }

    public NascarOnSpeed getNascarOnSpeed() throws JsonSyntaxException, MalformedURLException,
    IOException, URISyntaxException  {
    	
        String url;
        // Newer devices use the common path and older ones the android variant;
        // NascarOnSpeedTypeConverter handles the body.
        if (mIsHoneycombOrHigher) {
            url = mBaseUrl + "nascarOnSpeed/data.json";
        } else {
            url = mBaseUrl + "nascarOnSpeed/android/data.json";

        }
        GsonBuilder builder = getDefaultGsonBuilder();
        builder.registerTypeAdapter(NascarOnSpeed.class, new NascarOnSpeedTypeConverter());
        NascarOnSpeed ret = builder.create().fromJson(getJson(url), NascarOnSpeed.class);
        return ret;
    }

    public DriverDetail getDriverDetail(String series, String driver) throws JsonSyntaxException,
            MalformedURLException, IOException, URISyntaxException {
        // The driver name goes through Util.mkId, as in getNewsByDriver, but here the series is
        // the caller's.
        String url = mBaseUrl + "driverInformationAll/series/" + series
                + "/driver/" + Util.mkId(driver) + "/data.json";

        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), DriverDetail.class);
    }

    public List<VideoMediaFile> getVideoClips(String tags) throws JsonSyntaxException,
            MalformedURLException, IOException, URISyntaxException {

        String url;
        // tags fills the path segment as given; only the API-level choice of path differs.
        if (mIsHoneycombOrHigher) {
            url = String.format(mBaseUrl + "videoClips/%s/data.json", tags);
        } else {
            url = String.format(mBaseUrl + "videoClips/android/%s/data.json", tags);
        }
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), VideoList.class).getList();
    }

    public VideoMediaFile getVideoClipById(String id) throws JsonSyntaxException,
            MalformedURLException, IOException, URISyntaxException {

        String url;
        // Newer devices request the iphone variant of the clip and older ones the android variant.
        if (mIsHoneycombOrHigher) {
            url = String.format(mBaseUrl + "nativeVideoClipsById/iphone/%s/data.json", id);
        } else {
            url = String.format(mBaseUrl + "nativeVideoClipsById/android/%s/data.json", id);
        }

        GsonBuilder builder = getDefaultGsonBuilder();

        return builder.create().fromJson(getJson(url), VideoMediaFile.class);
    }

    public List<VideoMediaFile> getNativeVideoClips(String series, String tags)
        throws JsonSyntaxException, MalformedURLException, IOException, URISyntaxException {

        String url;
        // Same iphone or android choice as getVideoClipById, with the series placed before the
        // platform segment.
        if (mIsHoneycombOrHigher) {
            url = String.format(mBaseUrl + "nativeVideoClips/series/%s/iphone/%s/data.json", series, tags);
        } else {
            url = String.format(mBaseUrl + "nativeVideoClips/series/%s/android/%s/data.json", series, tags);
        }
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), VideoList.class).getList();
    }
    

    public List<PhotoMediaFile> getPhotos() throws JsonSyntaxException, MalformedURLException,
        IOException, URISyntaxException {
        // Fixed path with no series or race parameter.
        String url = mBaseUrl + "photos/race/data.json";
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), PhotoList.class).getList();
    }

    // Radio endpoints
    public LiveAudioStreams getLiveAudioStreams(String series) throws JsonSyntaxException,
            MalformedURLException, IOException, URISyntaxException {

        // Always the android audio path, whatever the API level.
        String url  = String.format(mBaseUrl + "liveAudioStreams/series/%s/android/data.json", series);
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), LiveAudioStreams.class);
    }

    public PraiseConfig getPraiseConfig(boolean updateConfig) throws JsonSyntaxException,
            MalformedURLException, IOException, URISyntaxException {
        // The network is hit only on the first call or when updateConfig is true. A fetch that
        // throws leaves any earlier cached config in place, because the field is assigned only
        // after parsing succeeds.
        if (updateConfig || mPraiseConfig == null) {
            GsonBuilder builder = getDefaultGsonBuilder();
            // The config URL ends in sdk=, so the app key becomes the value of that parameter.
            mPraiseConfig = builder.create().fromJson(getJson(PRAISE_CONFIG_URL+mPraiseAppKey), PraiseConfig.class);
        }
        return mPraiseConfig;
    }

   

    public WelcomeText getWelcomeText() throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {
        String url = mBaseUrl + "welcomeText/data.json";
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), WelcomeText.class);
    }

    public LiveVideoStreams getLiveVideoStreams(String series) throws JsonSyntaxException, MalformedURLException,
            IOException, URISyntaxException {

        // Always the android video path, whatever the API level.
        String url  = String.format(mBaseUrl + "liveVideoStreams/series/%s/android/data.json", series);
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), LiveVideoStreams.class);
    }

    public FanZone getFanZone(String fanZoneId) throws JsonSyntaxException,
            MalformedURLException, IOException, URISyntaxException {

        // fanZoneId fills the path as given; FanZoneTypeConverter handles the body.
        final String url = String.format(mBaseUrl + "fanzone/%s/data.json", fanZoneId);
        final GsonBuilder builder = getDefaultGsonBuilder();
        builder.registerTypeAdapter(FanZone.class, new FanZoneTypeConverter());
        return builder.create().fromJson(getJson(url), FanZone.class);
    }

    /**
     * Returns a new builder on every call, so adapters that a method adds stay local to that call;
     * the base adapters cover Boolean and Joda DateTime fields.
     */
    public static GsonBuilder getDefaultGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Boolean.class, new BooleanTypeConverter());
        builder.registerTypeAdapter(DateTime.class, new DateTimeTypeConverter());
        return builder;
    }

    public Fantasy getFantasy(String category) throws JsonSyntaxException,
            MalformedURLException, IOException, URISyntaxException {

        // The category becomes the last path segment under fantasy/insight.
        String url  = String.format(mBaseUrl + "fantasy/insight/%s/data.json", category);
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), Fantasy.class);
    }
    public Fantasy getFantasyDrivers() throws JsonSyntaxException,
            MalformedURLException, IOException, URISyntaxException {

        // String.format with no arguments returns the template unchanged, so this is a fixed path.
        String url  = String.format(mBaseUrl + "fantasy/drivers/data.json");
        GsonBuilder builder = getDefaultGsonBuilder();
        return builder.create().fromJson(getJson(url), Fantasy.class);
    }


    /**
     * Builds a query from device details and the user's contact details, each URL-encoded as
     * UTF-8, and posts it through getJson; the fields travel in the request body, not in the URL
     * that is connected to.
     */
    public FanZoneOptIn fanZoneOptIn(String fanZoneId, String firstName, String lastName,
                                            String email, String zip, String phone,
                                            boolean wantsEmail, boolean wantsSms) throws JsonSyntaxException,
            MalformedURLException, IOException, URISyntaxException {

        // Uses mWsUrl rather than mBaseUrl, so it follows the web-service side of the environment
        // toggle. The two booleans are rendered as "true" or "false" without encoding, since those
        // contain only letters.
        final String url = String.format(mWsUrl + "nascar/2.0/services/rest?method=com.ixrorel.nascar.webservice.fanzoneOptIn" +
                "&app_id=YOUR_APP_ID" +
                "&carrier=%s" +
                "&udid=%s" +
                "&fanzone_id=%s" +
                "&firstName=%s" +
                "&lastName=%s" +
                "&email=%s" +
                "&zip=%s" +
                "&phone=%s" +
                "&wantsEmail=%s" +
                "&wantsSms=%s",
                encodeParam(mCarrierName), encodeParam(mUdid), encodeParam(fanZoneId), encodeParam(firstName),
                encodeParam(lastName), encodeParam(email), encodeParam(zip), encodeParam(phone), wantsEmail+"", wantsSms+"");
        final GsonBuilder builder = getDefaultGsonBuilder();
        final String json = getJson(url, true);
        return builder.create().fromJson(json, FanZoneOptIn.class);
    }

    /**
     * String.valueOf turns null into the text "null" before encoding, so a missing field is sent
     * as that word rather than throwing.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
    
        
    /**
     * Content paths are appended to these base URLs; the constructor and toggleEnvironment choose
     * between the production and staging values.
     */
    private static final String BASE_URL_PROD = "https://s3.amazonaws.com/nascar-prod/";
    private static final String BASE_URL_STAGING = "https://s3.amazonaws.com/nascar-stage/";
    /**
     * Web-service bases used only by fanZoneOptIn.
     */
    private static final String WS_URL_PROD = "http://ws-prod.example/";
    private static final String WS_URL_STAGING = "http://ws-stage.example/";
    /**
     * Fixed source for getNai, the same in both environments.
     */
    private static final String NAI_URL = "http://203.0.113.7/http://nai-origin.example/nai.php";
    /**
     * Ends in sdk= so that getPraiseConfig can append the app key as its value.
     */
    private static final String PRAISE_CONFIG_URL = "https://config.example/api/configuration/?sdk=";
}
