/*
 * Deletes stored friend invitations through the shared DbOpenHelper's writable database, matching
 * rows on the username column.
 */
package com.share.MomLove.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The new-friend invitations kept in table new_friends_msgs.
 */
public class InviteMessgeDao {
	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 删除来自该用户的邀请消息
	 */
	public void deleteMessage(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// When the database is not open the delete is skipped without error, so the call removes
		// nothing.
		if (db.isOpen()) {
			db.delete("new_friends_msgs", "username = ?", new String[] { from });
		}
	}
}
