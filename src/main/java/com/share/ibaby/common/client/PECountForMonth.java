package com.share.ibaby.common.client;

/**
 * Holds a day number paired with a count, with no behavior.
 */
public class PECountForMonth {

	public int Day;
	public int Count;
}
