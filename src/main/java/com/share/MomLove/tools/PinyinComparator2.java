/*
 * Orders Subscribe objects by first-letter string with "#" entries last and equal to each other;
 * compare casts both arguments to Subscribe.
 */
package com.share.MomLove.tools;

import com.share.MomLove.Entity.Subscribe;

import java.util.Comparator;

public class PinyinComparator2 implements Comparator {

	public int compare(Object arg0, Object arg1) {
		Subscribe subscribe1 = (Subscribe) arg0;
		Subscribe subscribe2 = (Subscribe) arg1;
		return compareSubscribes(subscribe1, subscribe2);
	}

	public int compareSubscribes(Subscribe subscribe1, Subscribe subscribe2) {
		if (subscribe1.getFirstLetter().equals("#") && subscribe2.getFirstLetter().equals("#")) {
			return 0;
		} else if (subscribe2.getFirstLetter().equals("#")) {
			return -1;
		} else if (subscribe1.getFirstLetter().equals("#")) {
			return 1;
		} else {
			// Other letters use String.compareTo, so "A" precedes "B" and uppercase sorts before
			// lowercase.
			return subscribe1.getFirstLetter().compareTo(subscribe2.getFirstLetter());
		}
	}

}
