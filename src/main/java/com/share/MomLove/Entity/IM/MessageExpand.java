/*
 * Converts a chat message's extra data to and from JSON text through GsonUtils: getExpand parses,
 * getJsonStr writes, and the setters fill an instance before it is written.
 */
package com.share.MomLove.Entity.IM;

import android.studio.plugins.GsonUtils;

/**
 * ExpandJson of a voice (voicLength) or location (address, location) message.
 */
public class MessageExpand {
    /**
     * The length is kept as text, not a number; fields that a message type does not set stay null.
     */
    private String voicLength;
    private String address;
    private String location;

    public static MessageExpand getExpand(String json) {
        return GsonUtils.jsonDeserializer(json, MessageExpand.class);
    }

    public static String getJsonStr(MessageExpand expand) {
        return GsonUtils.jsonSerializer(expand);
    }

    public String getVoicLength() {
        return voicLength;
    }

    public void setVoicLength(String voicLength) {
        this.voicLength = voicLength;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
