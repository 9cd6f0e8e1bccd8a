/*
 * Holds a doctor's wallet summary as public fields: points, income, settlement schedule, bank card
 * and a list of bill entries.
 */
package com.share.MomLove.Entity;

import java.util.ArrayList;

public class Wallet {
    /**
     * 当前积分（），打赏，妈妈每获得一个积分，则医生当前积分加一
     */
    public int CurrentIntegral;
    /**
     * 累计积分，根据积分结算规则计算得到的积分，这里的积分 不是妈妈的积分
     */
    public double IncomeMoney;
    /**
     * 结算间隔时间
     */
    public int IntervalSettlementTime;
    /**
     * 结算日
     */
    public int SettlementDay;
    /**
     * 未结算金额，根据结算周期，结算 的积分 * 积分转金额比例 + 打赏 = IncomeMoney，IncomeMoney- IncomeMoney中 的 已经结算的部分 = 未结算 .
     */
    public int NotSettlementMoney;
    public BankCard BackCardInfo;
    public ArrayList<DoctorBillList> DoctorBillList;

    /**
     * IncomeMoney is left out of this text, so a logged Wallet does not show it.
     */
    @Override
    public String toString() {
        return "Wallet{" +
                "CurrentIntegral=" + CurrentIntegral +
                ", SettlementDay=" + SettlementDay +
                ", NotSettlementMoney=" + NotSettlementMoney +
                ", bankCard=" + BackCardInfo +
                ", IntervalSettlementTime=" + IntervalSettlementTime +
                ", DoctorBillList=" + DoctorBillList +
                '}';
    }

    /**
     * Declared static, so each bill entry can be created without an enclosing Wallet. The list
     * field above shares this class's name.
     */
    public static class DoctorBillList {
        public String Id;
        public String DoctorId;
        public String SettlementTime;
        /**
         * BillMoney is an int while SettlementMoney is a double, so the two amounts are kept in
         * different numeric types.
         */
        public int BillMoney;
        public String Created;
        /**
         * 结算状态:0是未打款,1是未确认,2是成功,3是失败,4是打款中,5是他行卡打款中
         */
        public int Status;
        public double SettlementMoney;
        public String BillingDate;
    }

}
