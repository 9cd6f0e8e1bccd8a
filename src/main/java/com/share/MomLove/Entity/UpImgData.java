/*
 * Bundles what an image upload needs: the form field name for the picture, a previously uploaded
 * picture URL, request parameters, the endpoint address and a tag. Each field has a plain getter
 * and setter with no checks.
 */
package com.share.MomLove.Entity;

import com.dv.Http.RequestParams;

public class UpImgData {

	public String picField;
	public String hadPic;
	/**
	 * Stores the caller's RequestParams object itself, so later changes the caller makes to it
	 * show here too.
	 */
	public RequestParams params;
	public String lastUrl;
	public String UpImgDataTag;
	
	
	/**
	 * 	上传图片的字段名
	 */
	public String getPicField() {
		return picField;
	}
	public void setPicField(String picField) {
		this.picField = picField;
	}
	
	
 
	
	/**
	 * 	之前已经上传了的图片url
	 */
	public String getHadPic() {
		return hadPic;
	}
	public void setHadPic(String hadPic) {
		this.hadPic = hadPic;
	}
	public RequestParams getParams() {
		return params;
	}
	public void setParams(RequestParams params) {
		this.params = params;
	}
	/**
	 * api接口地址，url放最后，然后填写参数
	 */
	public String getLastUrl() {
		return lastUrl;
	}
	public void setLastUrl(String lastUrl) {
		this.lastUrl = lastUrl;
	}
	public String getUpImgDataTag() {
		return UpImgDataTag;
	}
	public void setUpImgDataTag(String upImgDataTag) {
		UpImgDataTag = upImgDataTag;
	}
	
	
	
	
}
