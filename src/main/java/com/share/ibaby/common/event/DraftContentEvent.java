/*
 * Event that carries a piece of draft text, set once when it is created.
 */
package com.share.ibaby.common.event;

public class DraftContentEvent extends Event
{
    private String content;

    public DraftContentEvent(String content)
    {
        this.content = content;
    }

    public String getContent()
    {
        return content;
    }
}
