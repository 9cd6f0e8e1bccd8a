/*
 * Reads and writes the contact list in the "uers" table of the per-user database from
 * DbOpenHelper. saveUsers replaces the whole table, while saveUser and deleteUser change a single
 * row. getUsers rebuilds User objects and gives each one an index header letter taken from its
 * nick, or from its username when the nick is empty.
 */
package com.share.MomLove.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easemob.util.HanziToPinyin;
import com.share.MomLove.Entity.IM.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {
	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存好友list
	 */
	public void saveUsers(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// All rows are removed first, so the table ends up holding exactly the given list; for
			// a repeated username the last entry wins through replace.
			db.delete("uers", null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				// A null nick is left out, so that column stays NULL for the row.
				if (user.getNick() != null)
					values.put("nick", user.getNick());
				db.replace("uers", null, values);
			}
		}
	}

	/**
	 * 获取好友list
	 */
	public Map<String, User> getUsers() {
		Map<String, User> users = new HashMap<String, User>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from uers", null);
			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor.getColumnIndex("username"));
				String nick = cursor.getString(cursor.getColumnIndex("nick"));
				User user = new User();
				user.setUsername(username);
				user.setNick(nick);
				String headerName = null;
				// The chosen name must be non-empty, because its first character is read below.
				if (!TextUtils.isEmpty(user.getNick())) {
					headerName = user.getNick();
				} else {
					headerName = user.getUsername();
				}
				// The two fixed entries added at chat login get an empty header; a name starting
				// with a digit, such as "7abc", gets "#".
				if (username.equals("item_new_friends") || username.equals("item_groups")) {
					user.setHeader("");
				} else if (Character.isDigit(headerName.charAt(0))) {
					user.setHeader("#");
				} else {
					// Otherwise the first character is converted to pinyin and its first letter
					// upper-cased; if that letter is not a to z once lower-cased, the header falls
					// back to "#".
					user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
					char header = user.getHeader().toLowerCase().charAt(0);
					if (header < 'a' || header > 'z') {
						user.setHeader("#");
					}
				}
				// The map is keyed by username, so each username appears once.
				users.put(username, user);
			}
			cursor.close();
		}

		return users;
	}

	/**
	 * 删除一个联系人
	 */
	public void deleteUser(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete("uers", "username = ?", new String[] { username });
		}
	}

	
	/**
	 * Inserts the one contact, or overwrites it if the username already exists, without touching
	 * other rows.
	 */
	public void saveUser(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		if (user.getNick() != null)
			values.put("nick", user.getNick());
		if (db.isOpen()) {
			db.replace("uers", null, values);
		}

	}
	
}
