/*
 * A single JSON object holding a list of OrderNum entries and three int counters, parsed by
 * getClinic.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import java.util.ArrayList;

public class Clinic {

	public ArrayList<OrderNum> OrderNumList;
	public int OrderNum;
	public int GetScore;
	public int NotGetScore;

	public static Clinic getClinic(String rec) {
		return GsonUtils.jsonDeserializer(rec, Clinic.class);
	}

}
