/*
 * Maps one organization's feed entry to a row of the "dynamic" table through annotation-driven ORM
 * mapping, and can build lists of entries from a JSON array. Each public field is stored under the
 * column name in its annotation, and CompId is the primary key. The constructor and setters store
 * values as given, with no checks, and toString prints all six fields.
 */
package com.share.MomLove.Entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

@Table("dynamic")
public class DynamicList {
    /**
     * The key is assigned BY_MYSELF, so CompId must be set before a save; the ORM does not
     * generate it, and a row is identified only by this value.
     */
    @Column("compId")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String CompId;
    @Ignore
    public static final String COMP_ID = "compId";

    @Column("comp_name")
    public String CompName;
    @Column("icon_pic")
    public String IconPic;
    @Column("intro")
    public String Intro;
    @Column("un_read")
    public int unRead;

    @Column("add_time")
    public String addTime;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public static ArrayList<DynamicList> getLists(String json){
        // An anonymous TypeReference subclass carries the element type through to fastjson so each
        // array element becomes a DynamicList rather than a generic map.
        return JSON.parseObject(json, new TypeReference<ArrayList<DynamicList>>(){});
    }

    @Override
    public String toString() {
        return "DynamicList{" +
                "CompId='" + CompId + '\'' +
                ", CompName='" + CompName + '\'' +
                ", IconPic='" + IconPic + '\'' +
                ", Intro='" + Intro + '\'' +
                ", unRead=" + unRead +
                ", addTime='" + addTime + '\'' +
                '}';
    }

    public DynamicList() {
    }

    /**
     *
     * @param compId 机构id
     * @param compName 所属机构
     * @param iconPic 机构图标
     * @param intro 最新推送内容
     */
    public DynamicList(String compId, String compName, String iconPic, String intro, int unRead, String addTime) {
        CompId = compId;
        CompName = compName;
        IconPic = iconPic;
        Intro = intro;
        this.unRead = unRead;
        this.addTime = addTime;
    }

    public String getCompId() {
        return CompId;
    }

    /**
     *
     * @param compId 机构id
     */
    public void setCompId(String compId) {
        CompId = compId;
    }

    public String getCompName() {
        return CompName;
    }

    /**
     *
     * @param compName 所属机构
     */
    public void setCompName(String compName) {
        CompName = compName;
    }

    public String getIconPic() {
        return IconPic;
    }

    /**
     *
     * @param iconPic 机构图标
     */
    public void setIconPic(String iconPic) {
        IconPic = iconPic;
    }

    public String getIntro() {
        return Intro;
    }

    /**
     *
     * @param intro 最新推送内容
     */
    public void setIntro(String intro) {
        Intro = intro;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
