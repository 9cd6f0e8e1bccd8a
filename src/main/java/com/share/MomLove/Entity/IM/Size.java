/*
 * Plain holder for a width and a height, both kept as strings; they are set through the
 * constructor or the setters and read back unchanged.
 */
package com.share.MomLove.Entity.IM;

public class Size {
    private String width_value;
    private String height_value;

    public Size(String width_value, String height_value) {
        this.width_value = width_value;
        this.height_value = height_value;
    }

    public String getWidth_value() {
        return width_value;
    }

    public void setWidth_value(String width_value) {
        this.width_value = width_value;
    }

    public String getHeight_value() {
        return height_value;
    }

    public void setHeight_value(String height_value) {
        this.height_value = height_value;
    }
}
