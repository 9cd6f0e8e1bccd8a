package com.share.ibaby.common.event;

/**
 * 删除患者
 */
public class DeletePatientEvent extends Event
{
}
