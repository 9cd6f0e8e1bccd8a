/*
 * Fragment base class that takes JSON request callbacks and gives onSuccess2, onMessage,
 * onException and onProgress empty bodies. Subclasses override only the callbacks they need and
 * must supply any listener methods not implemented here.
 */
package com.share.MomLove.ui.message.chat;

import android.support.v4.app.Fragment;

import com.share.MomLove.model.http.HttpRequestListener;

import org.json.JSONObject;

public abstract class HttpFragment extends Fragment implements HttpRequestListener<JSONObject> {

    @Override
    public void onSuccess2(JSONObject jsonObject, int statusCode) {

    }

    @Override
    public void onMessage(String tip, JSONObject jsonObject, int statusCode) {

    }

    @Override
    public void onException(Exception exception, JSONObject jsonObject, int statusCode) {

    }

    @Override
    public void onProgress(long down, long file, int statusCode) {

    }

}
