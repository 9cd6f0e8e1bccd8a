/*
 * Extension payload for location messages: an address text and a nested latitude and longitude
 * pair. It is built either from values passed in directly or by parsing a JSON string through
 * GsonUtils.
 */
package com.share.ibaby.common.client.chat;

import android.studio.plugins.GsonUtils;

/**
 * 地址信息/经纬度
 */
public class MapMessageExpand implements IMessageExpand
{
    public LocationEntity location;
    public String address;

    /**
     * Latitude comes before longitude here and in LocationEntity's constructor, so both keep the
     * same argument order.
     */
    public MapMessageExpand(String address, double latitude, double longitude)
    {
        this.address = address;
        location = new LocationEntity(latitude, longitude);
    }

    /**
     * 经纬度
     */
    public static class LocationEntity
    {
        // 经度
        public double longitude;
        // 纬度
        public double latitude;

        public LocationEntity(double latitude, double longitude)
        {
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }

    /**
     * Returns the parsed object as it is; the result can be null, and its location can also be
     * null when the JSON has none.
     */
    public static MapMessageExpand getExpand(String expandString)
    {
        MapMessageExpand mapMessageExpand = GsonUtils.jsonDeserializer(expandString, MapMessageExpand.class);
        // 缺少位置信息时不做处理
        if (mapMessageExpand != null && mapMessageExpand.location == null)
        {
        }
        return mapMessageExpand;
    }
}
