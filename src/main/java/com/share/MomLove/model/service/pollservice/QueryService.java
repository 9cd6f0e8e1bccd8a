/*
 * Fetches server data into the current user's local database; syncAttentionUsers posts the
 * doctor's id, saves the returned users and then clears the app's cached mark users.
 */
package com.share.MomLove.model.service.pollservice;

import android.content.Context;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.share.MomLove.Entity.MarkUser;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.SimpRequestListener;

import org.json.JSONObject;

/**
 * Queries that refresh the local copies of server data.
 */
public class QueryService {

    /**
     * Loads the doctor's patients with remark names into the local MarkUser table, which the app
     * reads names from.
     */
    public static void syncAttentionUsers(final Context context) {
        RequestParams params = new RequestParams();
        // The id is read when the sync starts, so getCurrentUser must return a user at that
        // moment.
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        // 4098 is the request tag handed back to the listener; this listener does not use it.
        HttpRequest.postJson("http://api.service.example//ApiDoctor/GetAttentionNoteUser", params, 4098,
                new SimpRequestListener<JSONObject>() {
                    @Override
                    public void onSuccess2(JSONObject response, int tag) {
                        // If Data is missing or cannot be parsed, nothing is saved and the cache
                        // is left as it was; any failure here is only logged.
                        try {
                            MyDB.getUserDb(context).save(MarkUser.getMarkUsers(response.getString("Data")));
                            // Runs only after save returns without throwing, so the cache is never
                            // cleared for a failed save.
                            MyApplication.getInstance().clearMarkUsers();
                        } catch (Exception e) {
                            DvLog.e(QueryService.class, e);
                        }
                    }
                });
    }
}
