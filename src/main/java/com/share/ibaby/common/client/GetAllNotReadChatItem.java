/*
 * Empty class with no fields or methods.
 */
package com.share.ibaby.common.client;

public class GetAllNotReadChatItem {
}
