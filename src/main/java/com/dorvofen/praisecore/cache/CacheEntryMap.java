package com.dorvofen.praisecore.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * PhunCache's in-memory entries, in access order, dropping the least recently used entry once
 * the cache holds more than its MAX_ENTRIES.
 */
class CacheEntryMap extends LinkedHashMap<String, CacheEntry> {

	private static final long serialVersionUID = 1L;

	private final PhunCache mCache;

	CacheEntryMap(PhunCache cache, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		mCache = cache;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
		return size() > mCache.MAX_ENTRIES;
	}
}
