/*
 * Describes a check item with an id, a name and a list of sub-entries, each a Title and Id in the
 * inner ObstetricList class. getObstetrics parses a JSON array of these through GsonUtils.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 检查项
 */
public class Obstetric {
    public String Id;
    public String Name;
    public ArrayList<ObstetricList>ObstetricList;

    public static   ArrayList<Obstetric>getObstetrics(String json){
        return GsonUtils.jsonDeserializer(json,new TypeToken<ArrayList<Obstetric>>(){});
    }
    public class ObstetricList{
       public String Title;
       public String Id;
    }
}
