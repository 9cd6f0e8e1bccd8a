/*
 * Extends JsonResult with an integer Rows field and no behavior.
 */
package com.share.ibaby.common.client;

public class JsonRowResult<T> extends JsonResult<T> {
    public int Rows;

}
