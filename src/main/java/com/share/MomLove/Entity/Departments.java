/*
 * A department record mapped to the deparments table, with each field tied to a named column and
 * Id as the primary key. getDepartmentses parses a JSON array, and getStrings extracts display
 * names.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@Table(value = "deparments")
public class Departments {

	@Column(value = "id")
	@PrimaryKey(value = PrimaryKey.AssignType.AUTO_INCREMENT)
	public String Id;

	@Column(value = "departmentsName")
	public String DepartmentsName;

	@Column(value = "parentId")
	public String ParentId;

	public static List<Departments> getDepartmentses(String rec) {

		return GsonUtils.jsonDeserializer(rec, new TypeToken<List<Departments>>() {
		});
	}

	/**
	 * Unlike BankCard.getStrings, this accepts null: a null or empty list gives a zero-length
	 * array, and otherwise names appear in list order.
	 */
	public static String[] getStrings(ArrayList<Departments> list) {
		String[] departments;
		if (list != null && !list.isEmpty()) {
			departments = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				departments[i] = list.get(i).DepartmentsName;

			}
		} else {
			departments = new String[0];
		}

		return departments;
	}
}
