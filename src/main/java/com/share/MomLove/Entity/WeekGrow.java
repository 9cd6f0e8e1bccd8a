/*
 * Pairs a week number with a growth count, and parses a JSON array of such pairs.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class WeekGrow {

    public int WeekNum;
    public int GrowCount;

    @Override
    public String toString() {
        return "WeekGrow{" +
                "WeekNum=" + WeekNum +
                ", GrowCount=" + GrowCount +
                '}';
    }

    public static ArrayList<WeekGrow> getWeekGrowList(String jsonData) {
        // The TypeToken subclass keeps the element type, so each item becomes a WeekGrow.
        return GsonUtils.jsonDeserializer(jsonData, new TypeToken<ArrayList<WeekGrow>>() {
        });
    }
}
