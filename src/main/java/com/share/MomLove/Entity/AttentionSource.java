/*
 * A plain record pairing a source type code with a count. getAttentionSourceList turns a JSON
 * array into a list of them, and an anonymous TypeToken keeps the element type through erasure.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AttentionSource {

	@Override
	public String toString() {
		return "AttentionSource{" +
				"SourceType=" + SourceType +
				", Count=" + Count +
				'}';
	}

	public int SourceType;
	public int Count;

	public static List<AttentionSource> getAttentionSourceList(String rec) {
		return GsonUtils.jsonDeserializer(rec, new TypeToken<List<AttentionSource>>() {
		});
	}
}
