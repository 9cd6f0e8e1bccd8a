/*
 * Declares an entity type with no fields or methods, so it carries no data.
 */
package com.share.MomLove.Entity;

public class IndexEntity {
}
