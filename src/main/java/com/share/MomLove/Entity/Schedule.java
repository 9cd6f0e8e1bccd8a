/*
 * Represents one entry of a doctor's schedule with hospital, time and day-time strings, and moves
 * lists of these between JSON and objects through GsonUtils. getString turns a list into a JSON
 * string, saveToSp stores a string under the preference key schedule_list, and getSchedules parses
 * such a string back into objects.
 */
package com.share.MomLove.Entity;

import android.content.Context;
import android.studio.plugins.GsonUtils;

import com.dv.Utils.DvSharedPreferences;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Schedule {
    public String Info;
    public String HospitalName;
    public String Id;
    public String Time;
    public String DoctorId;
    public String DayTime;
    public String AddTime;

    public Schedule() {
    }

    public Schedule(String info, String hospitalName, String id, String time, String doctorId, String dayTime, String addTime) {
        Info = info;
        HospitalName = hospitalName;
        Id = id;
        Time = time;
        DoctorId = doctorId;
        DayTime = dayTime;
        AddTime = addTime;
    }

    @Override
    public String toString() {
        return "Schedu{" +
                "Info='" + Info + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", Id='" + Id + '\'' +
                ", Time='" + Time + '\'' +
                ", DoctorId='" + DoctorId + '\'' +
                ", DayTime='" + DayTime + '\'' +
                ", AddTime='" + AddTime + '\'' +
                '}';
    }

    /**
     * Stores the string exactly as given under schedule_list. It neither serializes nor validates
     * anything, so the value should be the output of getString for getSchedules to read it back.
     */
    public static void saveToSp(Context context,String p_value) {
         DvSharedPreferences.setParam(context,"schedule_list",p_value);
    }

    /**
     * Expects a JSON array, the same shape getString produces.
     */
    public static ArrayList<Schedule>getSchedules(String json){
        return GsonUtils.jsonDeserializer(json,new TypeToken<ArrayList<Schedule>>(){});
    }
    /**
     * The inverse of getSchedules: it serializes the whole list into the JSON array string that
     * getSchedules parses.
     */
    public static String getString(ArrayList<Schedule>schedules){
        return GsonUtils.jsonSerializer(schedules);
    }
}
