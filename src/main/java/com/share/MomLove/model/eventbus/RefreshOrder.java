/*
 * Empty class whose type alone can serve as a signal; it carries no data.
 */
package com.share.MomLove.model.eventbus;

public class RefreshOrder {
}
