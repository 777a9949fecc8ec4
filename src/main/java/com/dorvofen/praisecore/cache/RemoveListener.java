package com.dorvofen.praisecore.cache;

/**
 * Told when a MemoryCache drops an entry (evicted, expired or cleared).
 */
public interface RemoveListener {

	void onRemoveItem(MemoryCache.CacheEntry entry);
}
