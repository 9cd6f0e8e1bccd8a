/*
 * Subclass of PEReportInfo.PEProjctListEntity that adds no members.
 */
package com.share.ibaby.common.client;

public class PEProjectList extends PEReportInfo.PEProjctListEntity {
}
