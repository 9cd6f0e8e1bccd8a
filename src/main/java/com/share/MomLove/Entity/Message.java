package com.share.MomLove.Entity;

import android.os.Bundle;

import com.google.gson.Gson;

/**
 * Body of a legacy IM text message, carried as JSON: type (10 text, 11 image, 12 location,
 * 13 voice, 14 feed), message text, ext (path, length or id) and location ("latitude,longitude").
 */
public class Message {
    private int type;
    private String message;
    private String ext;
    private String location;

    public Message() {
    }

    /**
     * Null when the text is not such a JSON body (e.g. a plain text message).
     */
    public static Message getMessage(String json) {
        try {
            return new Gson().fromJson(json, Message.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getJsonStr(Message message) {
        return new Gson().toJson(message);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The location as the "latitude" and "longitude" extras the map screen reads.
     */
    public Bundle getLocation() {
        Bundle bundle = new Bundle();
        String[] parts = location == null ? new String[0] : location.split(",");
        if (parts.length == 2) {
            bundle.putDouble("latitude", Double.parseDouble(parts[0].trim()));
            bundle.putDouble("longitude", Double.parseDouble(parts[1].trim()));
        }
        return bundle;
    }
}
