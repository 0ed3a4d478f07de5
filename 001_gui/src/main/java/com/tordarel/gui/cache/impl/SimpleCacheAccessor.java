/*
 * Keeps static maps of values by cache name, shared across the whole program, each made on first
 * use. The maps are concurrent, so several threads can use them.
 */
package com.tordarel.gui.cache.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named caches of values shared by editors and their background operations.
 */
public class SimpleCacheAccessor {

	private static final Map<String, Map<Object, Object>> CACHES = new ConcurrentHashMap<String, Map<Object, Object>>();

	private static Map<Object, Object> cache(String cacheName) {
		// computeIfAbsent makes the map only once, even when threads race on the same name.
		return CACHES.computeIfAbsent(cacheName, name -> new ConcurrentHashMap<Object, Object>());
	}

	/**
	 * @return the value under the key in the named cache, null if none
	 */
	public static Object getFromCache(String cacheName, Object key) {
		// Reading from an unknown cache creates it empty as a side effect.
		return cache(cacheName).get(key);
	}

	/**
	 * Puts the value under the key in the named cache.
	 */
	public static void addToCache(String cacheName, Object key, Object value) {
		// ConcurrentHashMap rejects null keys and null values with a NullPointerException.
		cache(cacheName).put(key, value);
	}

	/**
	 * Drops the key from the named cache.
	 */
	public static void removeFromCache(String cacheName, Object key) {
		cache(cacheName).remove(key);
	}

	/**
	 * Drops every value of the named cache.
	 */
	public static void clearCache(String cacheName) {
		// Drops the whole map; the next use of the name starts a new empty one.
		CACHES.remove(cacheName);
	}
}
