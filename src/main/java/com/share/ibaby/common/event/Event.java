/*
 * Empty abstract base type that the event classes extend.
 */
package com.share.ibaby.common.event;

public abstract class Event
{
}
