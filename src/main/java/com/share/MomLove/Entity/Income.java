/*
 * Bundles a user's income view from one JSON payload: per-category income lines, a ranking list,
 * the latest statement totals and the user's own ranking, each as an inner class. getIncome reads
 * one object and getIncomes reads an array through Gson.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Income {

    public ArrayList<UserIncomeList> UserIncomeList;
    public ArrayList<UserIncomeRankingList> UserIncomeRankingList;
    public LatestStatementInfo LatestStatementInfo;
    public MyIncomeRanking MyIncomeRanking;


    public static ArrayList<Income> getIncomes(String string) {
        return GsonUtils.jsonDeserializer(string, new TypeToken<ArrayList<Income>>() {
        });
    }
    public static Income getIncome(String string) {
        return GsonUtils.jsonDeserializer(string, Income.class);
    }

    @Override
    public String toString() {
        return "Income{" +
                "UserIncomeList=" + UserIncomeList +
                ", UserIncomeRankingList=" + UserIncomeRankingList +
                ", LatestStatementInfo=" + LatestStatementInfo +
                ", MyIncomeRanking=" + MyIncomeRanking +
                '}';
    }

    /**
     * Declared as non-static inner classes, so each instance belongs to an enclosing Income.
     * Creating one directly in Java needs an Income instance.
     */
    public class UserIncomeList {

        public String IncomeName;
        public int IncomeScore;
        public int Percentage;

    }

    public class UserIncomeRankingList {

        public String Name;
        public String HeadPic;
        public String DepartmentsName;
        public String JobTitleName;
        public int Integral;
        public int Num;

    }

    public class LatestStatementInfo {

        public int TotalIntegral;
        public String YearMonth;
        public int Year;
        public int Month;

    }

    /**
     * Has the same fields as UserIncomeRankingList but is a separate type, so values of one cannot
     * be assigned to the other.
     */
    public class MyIncomeRanking {

        public String Name;
        public String HeadPic;
        public String DepartmentsName;
        public String JobTitleName;
        public int Integral;
        public int Num;

    }
}
