/*
 * Plain data holder for a diagnosis record with one nested entity; all fields are public and there
 * is no logic.
 */
package com.share.ibaby.common.client;

public class DiagnosisInfo {

	public int DiagnosisState;
	public boolean IsFriend;
	public boolean IsPatient;
	public String ObjectHead;
	public String ObjectId;
	public String ObjectName;
	public int ObjectType;

	public DiagnosisInfoEntity DiagnosisInfo;

	public static class DiagnosisInfoEntity {
		public String AnswerTime;
		public String Attachment;
		public String Content;
		public String Created;
		public Object DoctorId;
	}
}
