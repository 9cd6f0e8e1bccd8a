/*
 * A city node parsed from a JSON array. SubList nests child cities of the same type, so the
 * deserializer builds the whole tree in one pass.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class City {

	public String Name;
	public String CityCode;
	public String CityId;
	public List<City> SubList;


	public static List<City> getCitys(String rec) {
		return GsonUtils.jsonDeserializer(rec, new TypeToken<List<City>>() {
		});
	}
}
