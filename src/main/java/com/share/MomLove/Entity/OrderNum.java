/*
 * Holds one date's count of remaining slots with its weekday, and parses a JSON array into a List
 * of them.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 剩余号源
 */
public class OrderNum {

    public int WeekDay;
    /**
     * Named like the class. In expressions the name resolves to this int, and in type positions to
     * the class.
     */
    public int OrderNum;
    public String Date;

    @Override
    public String toString() {
        return "OrderNum{" +
               "WeekDay=" +WeekDay+
               ", OrderNum=" + OrderNum +
               ", Date='" + Date + '\'' +
               '}';
    }

    public static List<OrderNum>getOrderNumList(String json){
        return GsonUtils.jsonDeserializer(json,new TypeToken<List<OrderNum>>(){});
    }
}
