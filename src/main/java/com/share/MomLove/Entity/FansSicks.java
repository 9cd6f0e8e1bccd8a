/*
 * Plain data record for a fan entry in which every field, including Age, is a string. Gson fills
 * it from JSON, either as one object or as a List through a TypeToken that keeps the element type
 * at runtime.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FansSicks {
    public String Age;
    public String Area;
    public String HeadPic;
    public String Id;
    public String DueDate;
    public String IsAccept;
    public String NickName;
    public String NoteName;
    public String UserId;

    public static FansSicks getFans(String string) {
        return GsonUtils.jsonDeserializer(string, FansSicks.class);
    }

    public static List<FansSicks> getFanses(String string) {
        return GsonUtils.jsonDeserializer(string, new TypeToken<List<FansSicks>>() {
        });
    }
}
