/*
 * Represents a job title with an id and a name, stored in the ORM table job_title and parsed from
 * JSON with Gson. It is also cached as a raw JSON string in shared preferences. save writes that
 * string under the key JobTitle, the class's simple name. getJobTitles(Context) reads it back and
 * returns an empty list when nothing has been saved.
 */
package com.share.MomLove.Entity;

import android.content.Context;
import android.studio.plugins.GsonUtils;

import com.dv.Utils.DvSharedPreferences;
import com.dv.Utils.DvStrUtil;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@Table("job_title")
public class JobTitle {
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("id")
    public String Id;
    @Column("jobTitleName")
    public String JobTitleName;

    public JobTitle() {
    }

    public static ArrayList<JobTitle> getJobTitles(String param) {
        // An empty or null string skips parsing and yields a new empty list.
        return !DvStrUtil.isEmpty(param) ? GsonUtils.jsonDeserializer(param, new TypeToken<ArrayList<JobTitle>>() {
        }) : new ArrayList<>();
    }

    public static ArrayList<JobTitle> getJobTitles(Context context) {
        // Before save has run, the default "" comes back, so the method returns an empty list
        // instead of parsing.
        String param = (String) DvSharedPreferences.getParam(context, JobTitle.class.getSimpleName(), "");
        return !DvStrUtil.isEmpty(param) ? GsonUtils.jsonDeserializer(param, new TypeToken<ArrayList<JobTitle>>() {
        }) : new ArrayList<>();
    }

    public static void save(Context context, String jobTitles) {
        DvSharedPreferences.setParam(context, JobTitle.class.getSimpleName(), jobTitles);
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getJobTitleName() {
        return JobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        JobTitleName = jobTitleName;
    }

    /**
     * Returns a zero-length array for null or empty input. Otherwise names keep list order: two
     * titles give a two-element array, and a title with a null name leaves null in its slot.
     */
    public static String[] getStrings(ArrayList<JobTitle> jobTitles) {
        String[] strings;
        if (jobTitles == null || jobTitles.isEmpty()) {
            strings = new String[0];
        } else {
            strings = new String[jobTitles.size()];
            for (int i = 0; i < jobTitles.size(); i++) {
                strings[i] = jobTitles.get(i).JobTitleName;
            }
        }
        return strings;
    }
}
