package com.dorvofen.praisecore.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A size-bounded in-memory cache whose entries expire. Past its size the least recently used
 * entry is dropped; the listener is told of every entry dropped. Safe to use from several threads.
 */
public class MemoryCache<K, V> {

	/**
	 * One cached value and the time (ms since epoch) after which it is no longer returned.
	 */
	public static class CacheEntry {
		public final Object key;
		public final Object value;
		public final long expiry;

		CacheEntry(Object key, Object value, long expiry) {
			this.key = key;
			this.value = value;
			this.expiry = expiry;
		}

		boolean isExpired() {
			return System.currentTimeMillis() > expiry;
		}
	}

	private final RemoveListener mListener;
	private final int mSize;
	private final LinkedHashMap<K, CacheEntry> mEntries = new LinkedHashMap<K, CacheEntry>(16, 0.75f, true);

	public MemoryCache(RemoveListener listener, int size) {
		mListener = listener;
		mSize = size;
	}

	/**
	 * True when key holds a value that has not expired; an expired one is dropped.
	 */
	public synchronized boolean containsKey(K key) {
		CacheEntry entry = mEntries.get(key);
		if (entry == null) {
			return false;
		}
		if (entry.isExpired()) {
			remove(key);
			return false;
		}
		return true;
	}

	/**
	 * The value under key, or null when there is none or it has expired.
	 */
	@SuppressWarnings("unchecked")
	public synchronized V get(K key) {
		return containsKey(key) ? (V) mEntries.get(key).value : null;
	}

	/**
	 * Stores value under key for ttlMillis milliseconds, replacing any earlier value.
	 */
	public synchronized void put(K key, V value, long ttlMillis) {
		CacheEntry old = mEntries.put(key, new CacheEntry(key, value, System.currentTimeMillis() + ttlMillis));
		if (old != null) {
			notifyRemoved(old);
		}
		Iterator<CacheEntry> it = mEntries.values().iterator();
		while (mEntries.size() > mSize && it.hasNext()) {
			CacheEntry eldest = it.next();
			it.remove();
			notifyRemoved(eldest);
		}
	}

	public synchronized void clear() {
		List<CacheEntry> dropped = new ArrayList<CacheEntry>(mEntries.values());
		mEntries.clear();
		for (CacheEntry entry : dropped) {
			notifyRemoved(entry);
		}
	}

	/**
	 * A snapshot of the entries, least recently used first.
	 */
	public synchronized Iterable<CacheEntry> entries() {
		return new ArrayList<CacheEntry>(mEntries.values());
	}

	private void remove(K key) {
		CacheEntry entry = mEntries.remove(key);
		if (entry != null) {
			notifyRemoved(entry);
		}
	}

	private void notifyRemoved(CacheEntry entry) {
		if (mListener != null) {
			mListener.onRemoveItem(entry);
		}
	}
}
