/*
 * Keeps one SQLite helper for the whole app, whose database file is named after the current user's
 * id and holds the contact table "uers" and a new-friends message table. getInstance builds the
 * helper once, so the file name is fixed by whichever user is current at that first call. release
 * closes the database and drops the cached helper, so the next getInstance opens the file for the
 * user current then.
 */
package com.share.MomLove.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.model.MyApplication;

public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	private static DbOpenHelper instance;

	// One database per logged-in doctor
	private static String getDbName() {
		// The current user must be set before the first getInstance call; an id of 42 gives the
		// file 42_doctor.db.
		MyApplication application = MyApplication.getInstance();
		UserInfo userInfo = application.getCurrentUser();
		return userInfo.getId() + "_doctor.db";
	}

	private DbOpenHelper(Context context) {
		super(context, getDbName(), null, DATABASE_VERSION);
	}

	public static DbOpenHelper getInstance(Context context) {
		// Later calls return the cached helper and ignore the context passed in.
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// username is the primary key, so replace on this table overwrites the row with the same
		// username.
		db.execSQL("CREATE TABLE uers (nick TEXT, username TEXT PRIMARY KEY);");
		// 添加新朋友表
		db.execSQL("CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void release() {
		if (instance != null) {
			// A failure while closing is printed and ignored, so the cached helper is still
			// cleared.
			try {
				instance.getWritableDatabase().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

}
