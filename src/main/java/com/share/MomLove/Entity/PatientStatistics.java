/*
 * Holds a patient total with two nested lists, weekly growth data and attention sources. It parses
 * either one JSON object or a JSON array of these through GsonUtils.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 患者统计
 */
public class PatientStatistics {
    public int PatientCount;
    public ArrayList<WeekGrow> WeekGrowDataList;
    public ArrayList<AttentionSource> AttentionSourceList;

    /**
     * The nested lists print through ArrayList.toString, which calls each element's toString.
     */
    @Override
    public String toString() {
        return "PatientStatistics{" +
                "PatientCount=" + PatientCount +
                ", WeekGrowDataList=" + WeekGrowDataList +
                ", AttentionSourceList=" + AttentionSourceList +
                '}';
    }

    public static PatientStatistics getPatientStatistics(String json){
        return GsonUtils.jsonDeserializer(json,PatientStatistics.class);
    }
    /**
     * Use this one when the payload is an array. getPatientStatistics expects a single object.
     */
    public static ArrayList<PatientStatistics> getPatientStatisticsList(String json){
        return GsonUtils.jsonDeserializer(json,new TypeToken<ArrayList<PatientStatistics>>(){});
    }
}
