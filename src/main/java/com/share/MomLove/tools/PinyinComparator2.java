package com.share.MomLove.tools;

import com.share.MomLove.Entity.Subscribe;

import java.util.Comparator;

public class PinyinComparator2 implements Comparator {

	public int compare(Object arg0, Object arg1) {
		Subscribe friend1 = (Subscribe) arg0;
		Subscribe friend2 = (Subscribe) arg1;
		return compareSubscribes(friend1, friend2);
	}

	public int compareSubscribes(Subscribe friend1, Subscribe friend2) {
		if (friend1.getFirstLetter().equals("#") && friend2.getFirstLetter().equals("#")) {
			return 0;
		} else if (friend2.getFirstLetter().equals("#")) {
			return -1;
		} else if (friend1.getFirstLetter().equals("#")) {
			return 1;
		} else {
			return friend1.getFirstLetter().compareTo(friend2.getFirstLetter());
		}
	}

}
