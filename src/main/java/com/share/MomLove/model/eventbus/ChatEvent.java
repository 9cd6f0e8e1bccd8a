/*
 * Event that carries a single int id; toString prints that id.
 */
package com.share.MomLove.model.eventbus;

public class ChatEvent {
    public int id;

    @Override
    public String toString() {
        return "ChatEvent{" +
                "id=" + id +
                '}';
    }

    public ChatEvent(int id) {
        this.id = id;
    }
}
