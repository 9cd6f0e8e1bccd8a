/*
 * Wallet data holder with a bank card, current integral, bill list and settlement figures, and no
 * behavior.
 */
package com.share.ibaby.common.client;

import java.util.List;

public class WalletInfo {

	public BackCardInfoEntity BackCardInfo;
	public int CurrentIntegral;

	public List<DoctorBillListEntity> DoctorBillList;
	public int NotSettlementMoney;
	public int SettlementDay;
	public int IntervalSettlementTime;

	public static class BackCardInfoEntity {
		public String Id;
		public String BankBranchName;
		public String BankName;
		public String BankPic;
		public String CardNum;
	}

	public static class DoctorBillListEntity {

		public int BillMoney;
		public int BillingDate;
		public String Created;
		public String DoctorId;
		public String Id;
		/**
		 * SettlementMoney is a double, while BillMoney is an int.
		 */
		public double SettlementMoney;
		public String SettlementTime;
		public int Status;
	}
}
