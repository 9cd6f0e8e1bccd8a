package com.share.ibaby.common.client;

/**
 * The server's envelope {Success, Msg, Data}, read through Gson.
 */
public class JsonResult<T> {
    public boolean Success;
    public String Msg;
    public T Data;

    public boolean isSuccess() {
        return Success;
    }

    public boolean isError() {
        return !Success;
    }

    public String getMsg() {
        return Msg;
    }

    public T getData() {
        return Data;
    }
}
