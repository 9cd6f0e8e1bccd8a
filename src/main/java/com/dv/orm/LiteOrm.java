package com.dv.orm;

import android.content.Context;

import com.dv.orm.db.DataBase;

public class LiteOrm {

    /**
     * Opens (or creates) the named database in the app's database dir.
     */
    public static DataBase newSingleInstance(Context context, String name) {
        return new DataBase(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
    }
}
