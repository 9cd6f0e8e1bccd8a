/*
 * Bundles what is needed to retry an upload that did not succeed: the prebuilt URL, the image
 * field name, the full request parameters including images, and the pending image count. It is a
 * plain holder whose fields are public, and its getters and setters add no checks.
 */
package com.share.MomLove.Entity;

import com.dv.Http.RequestParams;

/**用来存储没有上传成功的数据
 */
public class UpData {
    /**
     * 需要上传的img字段
     */
    public String picField;
    /**
     * 拼好的url
     */
    public String lastUrl;

    /**
     * 还没上传的图片数量
     */
    public String hadPic;

    /**
     * 这是包括图片的整个param
     */
    public RequestParams params;

    public String getPicField() {
        return picField;
    }

    public void setPicField(String picField) {
        this.picField = picField;
    }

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

    public String getLastUrl() {
        return lastUrl;
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

}
