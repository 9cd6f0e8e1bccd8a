package com.share.MomLove.Entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * Mixes organization fields (CompId, IconPic, Id, CompName, Intro) with article fields
 * (NewsTittle, NewPic, AddTime, NewsId), as the field notes say.
 */
public class OrgCollect {
	public String NewsTittle;	//标题
	public String CompId;	//机构ID
	public String IconPic;	//机构图标
	public String Id;	//机构对应ID
	public String CompName;		//机构名称
	public String Intro;	//机构简介	除此以外基本上都是文章的属性
	public String NewPic;
	public String AddTime;
	public String NewsId;

	public OrgCollect(){}



	/**
	 *
	 * @param newsTittle 标题
	 * @param compId 机构id
	 * @param iconPic 机构图标
	 * @param id 机构对应id
	 * @param compName 机构名称
	 * @param intro 机构简介，除此字段，其余都为文章属性
	 * @param newPic 文章图片地址
	 * @param addTime 添加时间
	 */
	public OrgCollect(String newsTittle, String compId, String iconPic, String id, String compName, String intro, String newPic, String addTime, String newsId) {
		// The constructor stores every argument as given. newsId, the last one, goes to NewsId.
		NewsTittle = newsTittle;
		CompId = compId;
		IconPic = iconPic;
		Id = id;
		CompName = compName;
		Intro = intro;
		NewPic = newPic;
		AddTime = addTime;
		NewsId = newsId;
	}

	@Override
	public String toString() {
		return "OrgCollect{" +
				"NewsTittle='" + NewsTittle + '\'' +
				", CompId='" + CompId + '\'' +
				", IconPic='" + IconPic + '\'' +
				", Id='" + Id + '\'' +
				", CompName='" + CompName + '\'' +
				", Intro='" + Intro + '\'' +
				", NewPic='" + NewPic + '\'' +
				", AddTime='" + AddTime + '\'' +
				", NewsId='" + NewsId + '\'' +
				'}';
	}

	/**
	 * Parses a JSON array of collected items into a list.
	 */
	public static ArrayList<OrgCollect> getOrgCollects(String json){
		return JSON.parseObject(json, new TypeReference<ArrayList<OrgCollect>>() {});
	}
}
