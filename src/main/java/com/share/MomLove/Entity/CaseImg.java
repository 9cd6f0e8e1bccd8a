/*
 * A small pair of an image type code and a path, built only through its two-argument constructor.
 */
package com.share.MomLove.Entity;

public class CaseImg {

	public int imgType;
	public String imgPath;

	@Override
	public String toString() {
		return "CaseImg{" +
				"imgType=" + imgType +
				", imgPath=" + imgPath +
				'}';
	}

	public CaseImg(int imgType, String imgPath) {
		this.imgType = imgType;
		this.imgPath = imgPath;
	}
}
