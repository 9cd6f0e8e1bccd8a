/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.share.MomLove.model.eventbus;

public class YunTime {
}
