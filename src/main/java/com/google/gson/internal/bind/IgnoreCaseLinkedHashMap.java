/*
 * A map that lowercases String keys in both put and get, so "Name" and "name" reach the same
 * entry, while LinkedHashMap keeps insertion order.
 */
package com.google.gson.internal.bind;

import java.util.LinkedHashMap;

public class IgnoreCaseLinkedHashMap<V> extends LinkedHashMap<String, V> {
	@Override
	public V put(String key, V value) {
		return super.put(getKey(key), value);
	}

	@Override
	public V get(Object key) {
		// A null key throws NullPointerException here through toString.
		return super.get(getKey(key.toString()));
	}

	private String getKey(String key) {
		return key == null ? null : key.toLowerCase();
	}
}
