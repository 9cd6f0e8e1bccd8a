/*
 * Sorts Friend objects by their first-letter string, placing every "#" entry after all others and
 * treating two "#" entries as equal; compare casts both arguments, so a non-Friend element throws
 * ClassCastException.
 */
package com.share.MomLove.tools;

import com.share.MomLove.Entity.Friend;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

	public int compare(Object arg0, Object arg1) {
		Friend friend1 = (Friend) arg0;
		Friend friend2 = (Friend) arg1;
		return compareFriends(friend1, friend2);
	}
	
	public int compareFriends(Friend friend1, Friend friend2) {
		if(friend2.getFirstLetter().equals("#")){
			return friend1.getFirstLetter().equals("#") ? 0 : -1;
		}else if (friend1.getFirstLetter().equals("#")) {
			return 1;
		}else {
			return friend1.getFirstLetter().compareTo(friend2.getFirstLetter());
		}
	}


}
