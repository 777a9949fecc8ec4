/*
 * Caches HTTP GET response bodies keyed by the MD5 hash of the URL, both in memory and as JSON
 * files in a text folder under the app cache directory. The single instance is built on the first
 * getCache call, which creates the images and text folders and loads every saved text file back
 * into the map. phunCacheHttpGet returns a fresh cached body without using the network; otherwise
 * it fetches the URL, and a 2xx body replaces both the entry and its file. Entries loaded from
 * disk are put in memory without being rewritten.
 */
package com.dorvofen.praisecore.cache;

import android.content.Context;

import com.dorvofen.praisecore.common.PhunLog;
import com.dorvofen.praisecore.common.helpers.HashingUtils;
import com.ixrorel.h2o.nascar09.util.ServerOverride;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class PhunCache
{
	/**
	 * Shared instance: the Context given to the first getCache call picks the cache directory, and
	 * the argument is ignored on later calls.
	 */
	private static PhunCache _cache = null;

	final int MAX_ENTRIES = 200;

	/**
	 * Maps the URL hash, which is also the file name, to its entry; synchronizedMap makes each
	 * single map call synchronized.
	 */
	private Map <String, CacheEntry> _entries =  Collections.synchronizedMap(new CacheEntryMap(this, 101, 0.75F, true));

	File _cacheDir = null;
	
	protected PhunCache (Context appContext)
	{
		super();

		String cachePath = appContext.getCacheDir().getAbsolutePath() + "/";
		_cacheDir = ensureDirectory(cachePath);
		loadFromFiles();
	}
	
	public static PhunCache getCache(Context appContext) 
	{
		if (_cache == null)
		{
			_cache = new PhunCache(appContext);
		}
		
		return _cache;
	}
	
	/**
	 * isNew is false only when loading from disk, so a file that was just read is not written
	 * back.
	 */
	private void putItem(String key, CacheEntry entry, Boolean isNew) 
	{
		PhunLog.i(PhunLog.LOG_PRAISE, "PhunCache[put]: adding item to cache");
		
		if (_entries.containsKey(key)) 
		{
			_entries.remove(key);
		}
		
		_entries.put(key, entry);
		
		if (isNew) 
		{
			writeToFile(key, entry);
		}
	}
	
	/**
	 * Only memory is emptied; the files under text stay and are loaded again when a new PhunCache
	 * is constructed.
	 */
	public void clear() {
		_entries.clear();
	}
		
	/**
	 * The file is overwritten with the newest entry. Any write failure is only logged, and the
	 * entry then exists in memory alone.
	 */
	private void writeToFile(String key, CacheEntry entry) {
		// The file name is the key itself, which lets loadFromFiles use getName() to recover the
		// key.
		File aFile = new File(_cacheDir.getAbsolutePath() + "/text/" + key);
		
		try {
			OutputStream fOs = new FileOutputStream(aFile, false);	
			try {
				fOs.write(entry.json.toString().getBytes("UTF8"));
			} finally {
				fOs.close();
			}
		} catch (FileNotFoundException e) {
			PhunLog.d(PhunLog.LOG_PRAISE, "PhunCache[newStringFile]: Exception - " + e.toString());
		} catch (UnsupportedEncodingException e) {
			PhunLog.d(PhunLog.LOG_PRAISE, "PhunCache[newStringFile]: Exception - " + e.toString());
		} catch (IOException e) {
			PhunLog.d(PhunLog.LOG_PRAISE, "PhunCache[newStringFile]: Exception - " + e.toString());
		}
	}
	
	public String phunCacheHttpGet(String url) {
		return phunCacheHttpGet(url, false);
	}
	
	/**
	 * Returns the cached text for a fresh hit; otherwise it fetches. If the fetch fails or is not
	 * 2xx, it returns the stale text when expireOld is true, and "" in every other case.
	 */
	public String phunCacheHttpGet(String url, boolean expireOld) 
	{
		PhunLog.i(PhunLog.LOG_PRAISE, "PhunCache[phunCacheHttpGet]: getting item");

		String text = "";
		String key = HashingUtils.md5(url);
		
		if (_entries.containsKey(key)) 
		{
			PhunLog.i(PhunLog.LOG_PRAISE, "PhunCache[phunCacheHttpGet]: found item in cache");

			Date now = new Date();
						
			CacheEntry entry = _entries.get(key);
			
			// Fresh means expiry is strictly after now: an expiry of 1,060,000 ms is fresh at
			// 1,059,999 ms but stale at 1,060,000 ms.
			if (entry.expiry.after(now)) 
			{
				PhunLog.i(PhunLog.LOG_PRAISE, "PhunCache[phunCacheHttpGet]: item fresh, returning from cache");
		
				text = entry.text;
				return text;
			}	
			else if (expireOld) 
			{
				// The stale text is kept as the fallback result; a successful fetch below
				// overwrites it.
				text = entry.text;
			}
		}
		
		HttpClient httpClient = new DefaultHttpClient();

		// Only the request URL goes through ServerOverride.apply; the key is the hash of the URL
		// as passed in.
		HttpGet httpGet = new HttpGet(ServerOverride.apply(url));
		
		try
		{
			HttpResponse response = httpClient.execute(httpGet);

			HttpEntity entity = response.getEntity();
			if (entity != null) 
			{
				int status = response.getStatusLine().getStatusCode();
				String body = readStream(entity.getContent());
				// Only a non-null body with a 2xx status is cached and returned; other statuses
				// leave text as "" or the stale fallback.
				if (body != null && status >= 200 && status < 300)
				{
					text = body;
					putItem(key, new CacheEntry(text), true);
				}
			}
		} 
		catch (ClientProtocolException e) 
		{
		} 
		catch (IOException e) 
		{
		}
		finally
		{
			// A new client is made on each call, and its connections are shut down whether or not
			// the request succeeded.
			httpClient.getConnectionManager().shutdown();
		}

		return text;
	}
	
	/**
	 * Appends "\n" after every line, so a non-empty result ends with a newline. Returns null if
	 * reading fails before the loop ends, or if closing fails.
	 */
	private static String readStream(InputStream is) {
		String result = null;
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			result = sb.toString();
		} catch (IOException e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// a failed close discards whatever was read
				return null;
			}
		}

		return result;
	}


	/**
	 * The File is returned whether or not mkdirs succeeded.
	 */
	private File ensureDirectory(String path) {
		File someDir = new File(path);
		if (!someDir.exists()) {
			new File(path).mkdirs();
			someDir = new File(path);
		}
		return someDir;
	}
	
	private void loadFromFiles() {
		File imageDir = ensureDirectory(_cacheDir.getAbsolutePath() + "/images/");
		File textDir = ensureDirectory(_cacheDir.getAbsolutePath() + "/text/");
		File[] images = imageDir.listFiles();
		File[] text = textDir.listFiles();
		
		// Image files are not loaded.
		for (int i = 0; i < images.length; i++) {
			
		}
		
		// Each file is parsed on its own; a file that can't be read or isn't valid JSON is logged
		// and skipped. Lines are joined with no separator, which JSON parsing tolerates.
		for (int i = 0; i < text.length; i++) {
			try {
				FileInputStream fIs = new FileInputStream(text[i]);
				BufferedReader reader = new BufferedReader(new InputStreamReader(fIs));
				StringBuffer buffer = new StringBuffer();
				String inText = null;
				while ((inText = reader.readLine()) != null) {
					buffer.append(inText);
				}
				reader.close();
				
				JSONObject json = new JSONObject(buffer.toString());
				CacheEntry entry = new CacheEntry(json);
				// The file name becomes the key, matching the name writeToFile used.
				putItem(text[i].getName(), entry, false);
			} catch (FileNotFoundException e) {
				PhunLog.d(PhunLog.LOG_PRAISE, "PhunCache[loadDataFromFiles]: Exception - " + e.toString());
			} catch (IOException e) {
				PhunLog.d(PhunLog.LOG_PRAISE, "PhunCache[loadDataFromFiles]: Exception - " + e.toString());
			} catch (JSONException e) {
				PhunLog.d(PhunLog.LOG_PRAISE, "PhunCache[loadDataFromFiles]: Exception - " + e.toString());
			}
		}
	}
	

}
