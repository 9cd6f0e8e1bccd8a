package com.share.ibaby.common.client;

/**
 * An envelope whose Data is not read.
 */
public class JsonResultVoid extends JsonResult<Void> {
}
