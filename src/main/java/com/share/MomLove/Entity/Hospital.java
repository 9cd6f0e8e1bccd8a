/*
 * Holds a hospital's id and name and converts between them and JSON text: single objects or lists
 * are parsed through GsonUtils, and getStrings collects the names, in list order, for display.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Hospital {
    public String Id;
    public String HospitalName;

    public Hospital(String id, String hospitalName) {
        Id = id;
        HospitalName = hospitalName;
    }

    public static Hospital getHospital(String rec) {
        return GsonUtils.jsonDeserializer(rec, Hospital.class);
    }

    public static List<Hospital> getHospitals(String rec) {
        // The anonymous TypeToken subclass keeps the generic type List<Hospital>, which a plain
        // class literal would lose, so the parser can build Hospital elements.
        return GsonUtils.jsonDeserializer(rec, new TypeToken<List<Hospital>>() {
        });
    }

    /**
     * The names in list order; a null or empty list gives an empty array.
     */
    public static String[] getStrings(ArrayList<Hospital> hospitals) {
        if (hospitals == null) {
            return new String[0];
        }
        String[] names = new String[hospitals.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = hospitals.get(i).HospitalName;
        }
        return names;
    }
}
