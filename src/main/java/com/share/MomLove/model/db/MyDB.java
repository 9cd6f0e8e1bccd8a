/*
 * Lazily opens and caches two LiteOrm databases in static fields: a doctor database under a fixed
 * file name, and a user database named by the current user's id at the time of the first call.
 */
package com.share.MomLove.model.db;

import android.content.Context;

import com.dv.orm.LiteOrm;
import com.dv.orm.db.DataBase;
import com.share.MomLove.model.MyApplication;

public class MyDB {

	public static DataBase doctorDb;
	public static DataBase userDb;

	public static DataBase getDoctorDb(Context context) {
		if (doctorDb != null) {
			return doctorDb;
		} else {
			doctorDb = LiteOrm.newSingleInstance(context, "IBaby_Doctor.db");
			return doctorDb;
		}
	}

	public static DataBase getUserDb(Context context) {
		if (userDb != null) {
			return userDb;
		} else {
			userDb = LiteOrm.newSingleInstance(context, MyApplication
					.getInstance().getCurrentUser().getId());
			return userDb;
		}
	}
}
