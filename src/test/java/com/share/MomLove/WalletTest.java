/*
 * Robolectric tests of the doctor's wallet screens: the wallet summary, adding or changing a bank
 * card through a captcha and an SMS check, withdrawing love coins, and the bill history and income
 * screens. Each test seeds the shared `server` state with `signInWithCoins`, `saveCard` or `earn`,
 * builds an activity, waits with `waitFor` for its background loads, then drives its views. It
 * then checks screen text, the intent started next and the server's tables. `verify` only works
 * right after a card form has started `VerifyPhoneActivity`, and `fillCard` only after the bank
 * list has loaded.
 */
package com.share.MomLove;

import static com.share.MomLove.MeTest.clickRow;
import static com.share.MomLove.MeTest.dialog;
import static com.share.MomLove.MeTest.earn;
import static com.share.MomLove.MeTest.list;
import static com.share.MomLove.MeTest.row;
import static com.share.MomLove.MeTest.rows;
import static com.share.MomLove.MeTest.signInWithCoins;
import static com.share.MomLove.MeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.share.MomLove.Entity.BankCard;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.tools.Code;
import com.share.MomLove.ui.me.wallet.AddBankCardActivity;
import com.share.MomLove.ui.me.wallet.BankCardInfoActivity;
import com.share.MomLove.ui.me.wallet.HistoricalBillActivity;
import com.share.MomLove.ui.me.wallet.MyIncomeActivity;
import com.share.MomLove.ui.me.wallet.MyWalletActivity;
import com.share.MomLove.ui.me.wallet.VerifyPhoneActivity;
import com.share.MomLove.ui.me.wallet.WithdrawalsActivity;
import com.share.tools.security.AESUtil;
import com.share.stubserver.State;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WalletTest extends JobTest {

    /**
     * Returns the first `bankCards` row whose `DoctorId` matches, or null when there is none,
     * which is how `cardFormAndCodeChecks` proves nothing was saved; calling `equals` on the
     * argument keeps rows without a `DoctorId` from throwing.
     */
    private static Map<String, Object> card(State server, String doctorId) {
        // Locks the state object so this read does not interleave with other code that holds the
        // same lock.
        synchronized (server) {
            return server.table("bankCards").stream().filter(c -> doctorId.equals(c.get("DoctorId"))).findFirst().orElse(null);
        }
    }

    /**
     * Binds a card to the doctor directly in the server table, skipping the form. The number ends
     * in 34567, which the wallet shows as `尾号34567`, and the tests expect `BankId` 41 to display
     * as 中国工商银行. The `HashMap` copy makes the row mutable, because `Map.of` is not, and an edit
     * updates this same row in place.
     */
    private String saveCard(String id) {
        synchronized (server) {
            server.table("bankCards").add(new HashMap<>(Map.of("Id", "card" + id, "DoctorId", id, "AccountName", "王医生",
                    "CardNum", "6222020200001234567", "BankBranchName", "天河支行", "BankId", "41")));
        }
        // Returns the row's `Id`, which the wallet caches and which an edit must keep.
        return "card" + id;
    }

    /** Fills the card form (bank: the first of the picker) and answers the captcha. */
    private static void fillCard(AddBankCardActivity add, String number, String branch) throws Exception {
        // The form loads its bank list behind a dialog, so the picker is opened only once that
        // dialog is gone.
        waitFor("banks", () -> !dialog().isShowing());
        add.findViewById(R.id.ly_open_bank).performClick();
        // Confirming without scrolling accepts the picker's first entry.
        popup().findViewById(R.id.btn_dialog_confirm).performClick();
        type(add, R.id.ed_caed_number, number);
        type(add, R.id.ed_branch_bank, branch);
        // Types the expected captcha straight from the `Code` singleton, so the form's captcha
        // check passes.
        type(add, R.id.ed_input_code, Code.getInstance().getCode());
    }

    /** VerifyPhoneActivity from the card form: the SMS code is sent on start and typed in. */
    private VerifyPhoneActivity verify(String phone) throws Exception {
        // Builds the screen from the intent the card form just started, so a confirmed form must
        // come first.
        VerifyPhoneActivity v = Robolectric.buildActivity(VerifyPhoneActivity.class, nextIntent()).setup().get();
        // The screen asks for the SMS code when it starts; this waits until the server has
        // recorded a code for that phone.
        waitFor("sms code", () -> server.smsCode(phone) != null);
        type(v, R.id.ed_phone, server.smsCode(phone));
        return v;
    }

    // ---- wallet ----

    @Test
    public void walletShowsCardAndBills() throws Exception {
        // The doctor holds 120 coins earned this month; `earn` adds 300 more dated last month.
        String id = signInWithCoins(server, 120);
        saveCard(id);
        LocalDate last = LocalDate.now().minusMonths(1);
        earn(server, id, 300, last);
        ActivityController<MyWalletActivity> screen = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = screen.get();
        // The total is 120 + 300 = 420, so once it shows, both months have loaded.
        waitFor("wallet", () -> text(wallet, R.id.tv_arrival).equals("420"));
        assertEquals("中国工商银行", text(wallet, R.id.tv_blank_name));
        assertEquals("尾号34567", text(wallet, R.id.tv_blank_info));
        assertEquals("当月账单将在次月10号发放", text(wallet, R.id.tv_settlementday));
        assertEquals("120", text(wallet, R.id.tv_out_account));
        ViewGroup bills = (ViewGroup) wallet.findViewById(R.id.ly_month_order);
        assertEquals(2, bills.getChildCount());
        View now = bills.getChildAt(0);
        assertEquals(LocalDate.now().getMonthValue() + "月账单", text(now, R.id.tv_month_title));
        assertEquals("120爱心币", text(now, R.id.tv_this_month));
        // Coins convert at 10 per yuan: 120 coins give 12元, and 300 coins give the 30元 on the
        // second bill.
        assertEquals("12元", text(now, R.id.tv_count));
        assertEquals("0元", text(now, R.id.tv_history));
        assertEquals("30元", text(bills.getChildAt(1), R.id.tv_actual));
        // The wallet stores the fetched card in the user database, where the withdrawal screen
        // later finds it.
        assertEquals("card" + id, MyDB.getUserDb(wallet).query(BankCard.class).get(0).Id);

        // The second child is last month's bill, which opens the web bill for that year and month.
        bills.getChildAt(1).performClick();
        assertEquals("/LoveMoney/CoinBill?year=" + last.getYear() + "&month=" + last.getMonthValue(), nextIntent().getStringExtra("net_address"));

        // back from the card screens, the wallet reloads: each bill still shows once
        earn(server, id, 50, LocalDate.now());
        // `newIntent` triggers a reload; with 50 more coins earned this month, this month's figure
        // becomes 120 + 50 = 170.
        screen.newIntent(new Intent());
        waitFor("reloaded", () -> text(wallet, R.id.tv_out_account).equals("170"));
        // Still two bills, so a reload replaces the month views rather than appending to them.
        assertEquals(2, bills.getChildCount());
    }

    /**
     * With no card bound, the wallet reports 0 withdrawable coins, hides the card row and shows
     * only the current month's bill.
     */
    @Test
    public void walletWithoutCardOffersToAddOne() throws Exception {
        signInWithCoins(server, 120);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor("coins", () -> text(wallet, R.id.tv_arrival).equals("120"));
        assertEquals("现有0爱心币可以提现", text(wallet, R.id.tv_order));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.add_card).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.ly_blank_info).getVisibility());
        assertEquals(1, ((ViewGroup) wallet.findViewById(R.id.ly_month_order)).getChildCount());
        click(wallet, R.id.btn_add_card);
        Intent add = nextIntent();
        assertEquals(AddBankCardActivity.class.getName(), add.getComponent().getClassName());
        // The wallet opens the card form in the mode that `addBankCard` also uses, 290; an edit
        // uses 292.
        assertEquals(290, add.getIntExtra("jump_type", 0));
    }

    // ---- add or change bank card ----

    @Test
    public void addBankCard() throws Exception {
        // After sign-in, no card row exists for this doctor yet.
        String id = signIn();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class,
                new Intent().putExtra("jump_type", 290)).setup().get();
        // The account holder is prefilled with the signed-in doctor's name.
        assertEquals("王医生", text(add, R.id.ed_card_user));
        fillCard(add, "6222020200001234567", "天河支行");
        assertEquals("中国工商银行", text(add, R.id.tv_open_bank));
        click(add, R.id.btn_next);
        tapDialogButton("确定");
        VerifyPhoneActivity v = verify(app().getCurrentUser().Phone);
        click(v, R.id.btn_is_OK);
        // Saving happens asynchronously, so the test waits until the success dialog appears.
        waitFor("added", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("添加成功"));
        tapDialogButton("继续");
        // "继续" returns the user to the wallet.
        assertEquals(MyWalletActivity.class.getName(), nextIntent().getComponent().getClassName());
        Map<String, Object> c = card(server, id);
        assertEquals("6222020200001234567", c.get("CardNum"));
        assertEquals("41", c.get("BankId"));
        assertEquals("天河支行", c.get("BankBranchName"));
        assertEquals("王医生", c.get("AccountName"));
        // The request to `ApiDoctor/AddBankCard` must have gone over TLS.
        assertSentOverTls("ApiDoctor/AddBankCard");
    }

    /**
     * Checks the form's errors in the order `btn_next` reports them: bank first, then the card
     * number's length, then the captcha, and last the SMS code.
     */
    @Test
    public void cardFormAndCodeChecks() throws Exception {
        String id = signIn();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class,
                new Intent().putExtra("jump_type", 290)).setup().get();
        EditText number = (EditText) add.findViewById(R.id.ed_caed_number);
        EditText bank = (EditText) add.findViewById(R.id.tv_open_bank);
        type(add, R.id.ed_caed_number, "6222020200001234567");
        type(add, R.id.ed_branch_bank, "天河支行");
        click(add, R.id.btn_next);
        // No bank is chosen yet, so the error goes on the bank field even though the number and
        // branch are filled in.
        assertEquals("请选择开户银行", bank.getError().toString());
        waitFor("banks", () -> !dialog().isShowing());
        add.findViewById(R.id.ly_open_bank).performClick();
        popup().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(add.findViewById(R.id.btn_next).isClickable());

        // A 15-digit number fails the rule of 16 to 19 digits.
        fillCard(add, "622202020000123", "天河支行");
        click(add, R.id.btn_next);
        assertEquals("银行卡号为16-19位", number.getError().toString());

        type(add, R.id.ed_caed_number, "6222020200001234567");
        type(add, R.id.ed_input_code, "wrong");
        click(add, R.id.btn_next);
        // A wrong captcha clears the code field and starts no next screen.
        assertEquals("", text(add, R.id.ed_input_code));
        assertNull(nextIntent());

        type(add, R.id.ed_input_code, Code.getInstance().getCode());
        click(add, R.id.btn_next);
        tapDialogButton("确定");
        VerifyPhoneActivity v = verify(app().getCurrentUser().Phone);
        type(v, R.id.ed_phone, "000000");
        click(v, R.id.btn_is_OK);
        // A wrong SMS code shows only a toast, and no card row is written.
        waitFor("wrong sms code", () -> "验证码错误".equals(lastToast()));
        assertNull(card(server, id));

        // the confirm screen without the card's data
        Robolectric.buildActivity(VerifyPhoneActivity.class, new Intent().putExtra("jump_type", 279)).setup();
        assertEquals("银行卡信息填写有误，请重试！", lastToast());
    }

    /**
     * Changing a card requires the password first and keeps the card's server `Id`.
     */
    @Test
    public void changeBankCard() throws Exception {
        String id = signIn();
        String cardId = saveCard(id);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor("card", () -> text(wallet, R.id.tv_blank_name).equals("中国工商银行"));
        // Tapping the card row opens its details, built from the intent that the wallet started.
        click(wallet, R.id.ly_blank_info);
        BankCardInfoActivity info = Robolectric.buildActivity(BankCardInfoActivity.class, nextIntent()).setup().get();
        assertEquals("6222020200001234567", text(info, R.id.tv_card_number));
        assertEquals("中国工商银行天河支行", text(info, R.id.tv_opening_bank_of_deposit));
        click(info, R.id.customMenu);
        EditText pwd = dialogEdit();
        pwd.setText("wrong");
        tapDialogButton("确定");
        // A wrong password is reported in the field's hint, and no edit screen opens.
        assertEquals("密码错误，请核对后再输入", pwd.getHint().toString());
        assertNull(nextIntent());
        pwd.setText("pw123456");
        tapDialogButton("确定");

        Intent edit = nextIntent();
        assertEquals(292, edit.getIntExtra("jump_type", 0));
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, edit).setup().get();
        // In edit mode, the form is prefilled from the saved card.
        assertEquals("6222020200001234567", text(add, R.id.ed_caed_number));
        assertEquals("中国工商银行", text(add, R.id.tv_open_bank));
        type(add, R.id.ed_caed_number, "6225880000009876");
        type(add, R.id.ed_branch_bank, "体育西支行");
        type(add, R.id.ed_input_code, Code.getInstance().getCode());
        click(add, R.id.btn_next);
        tapDialogButton("确定");
        VerifyPhoneActivity v = verify(app().getCurrentUser().Phone);
        // Keeps the correct code, so the test shows that a failed attempt does not use it up and a
        // retry with it succeeds.
        String code = text(v, R.id.ed_phone);
        type(v, R.id.ed_phone, "000000");
        click(v, R.id.btn_is_OK);
        waitFor("wrong sms code", () -> "验证码错误".equals(lastToast()));
        type(v, R.id.ed_phone, code);
        click(v, R.id.btn_is_OK);
        waitFor("changed", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("修改成功"));
        Map<String, Object> c = card(server, id);
        // The edit updates the same row: its `Id` stays and only the number and branch change.
        assertEquals(cardId, c.get("Id"));
        assertEquals("6225880000009876", c.get("CardNum"));
        assertEquals("体育西支行", c.get("BankBranchName"));
        assertSentOverTls("ApiDoctor/EditBankCard");
    }

    // ---- withdraw love coins ----

    /** Withdrawal screen of a doctor with coins and a bound card (fetched by the wallet). */
    private WithdrawalsActivity withdrawals(int coins) throws Exception {
        // The wallet has to fetch and store the card before the withdrawal screen is built, so the
        // wait comes first.
        String id = signInWithCoins(server, coins);
        saveCard(id);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor("card", () -> text(wallet, R.id.tv_blank_name).equals("中国工商银行"));
        return Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
    }

    @Test
    public void withdrawCoins() throws Exception {
        WithdrawalsActivity w = withdrawals(600);
        String id = app().getCurrentUser().Id;
        // 600 coins at 10 per yuan give 60.0元.
        assertEquals("600爱心币 = 60.0元", text(w, R.id.tv_money_coin));
        // The amount is entered in yuan, and the confirm dialog shows it with two decimals.
        type(w, R.id.ed_money, "50");
        click(w, R.id.btn_next);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("50.00元"));
        dialogEdit().setText("pw123456");
        tapDialogButton("继续");
        waitFor("withdrawn", () -> texts(dialog().getWindow().getDecorView()).contains("您的提现申请已经成功"));
        tapDialogButton("知道了");
        // Withdrawing 50元 costs 500 coins, leaving 600 − 500 = 100 on the server and in the cached
        // user.
        assertEquals("100", doctor(server, id).get("Integral"));
        assertEquals("100", MyApplication.getInstance().getCurrentUser().Integral);
        // After the refresh, the coin count is shown with one decimal.
        assertEquals("100.0爱心币 = 10.0元", text(w, R.id.tv_money_coin));
        assertSentOverTls("ApiDoctor/WithdrawUserScore");
    }

    /**
     * Checks the amount rules in the order they are reported, then shows that a wrong password
     * leaves the balance at 600.
     */
    @Test
    public void withdrawalChecks() throws Exception {
        WithdrawalsActivity w = withdrawals(600);
        EditText money = (EditText) w.findViewById(R.id.ed_money);
        click(w, R.id.btn_next);
        assertEquals("请填写提现金额", money.getError().toString());
        // 70 is not a multiple of 50.
        type(w, R.id.ed_money, "70");
        click(w, R.id.btn_next);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("提现金额必须为50的倍数。"));
        // 100元 would need 1000 coins, more than the 600 held.
        type(w, R.id.ed_money, "100");
        click(w, R.id.btn_next);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("爱心币不足。"));
        type(w, R.id.ed_money, "50");
        click(w, R.id.btn_next);
        EditText pwd = dialogEdit();
        pwd.setText("pw000000");
        tapDialogButton("继续");
        assertEquals("密码错误，请核对后再输入", pwd.getHint().toString());
        assertEquals("600", doctor(server, app().getCurrentUser().Id).get("Integral"));
    }

    @Test
    public void withdrawalWithoutCard() throws Exception {
        signInWithCoins(server, 600);
        WithdrawalsActivity w = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        // Without a card, the bank row is hidden and the confirm dialog never opens.
        assertEquals(View.GONE, w.findViewById(R.id.ly_show_bank).getVisibility());
        type(w, R.id.ed_money, "50");
        click(w, R.id.btn_next);
        assertTrue(dialog() == null || !texts(dialog().getWindow().getDecorView()).contains("50.00元"));
        click(w, R.id.btn_add_card);
        // Adding a card from here opens the form in add mode, 290.
        assertEquals(290, nextIntent().getIntExtra("jump_type", 0));
    }

    // ---- income analysis and historical bills ----

    @Test
    public void historicalBills() throws Exception {
        String id = signInWithCoins(server, 120);
        LocalDate lastYear = LocalDate.now().minusYears(1);
        // The bills are 120 coins this month and 300 coins one year ago, so "全部" lists two rows.
        earn(server, id, 300, lastYear);
        HistoricalBillActivity bills = Robolectric.buildActivity(HistoricalBillActivity.class).setup().get();
        ListView l = list(bills.getWindow().getDecorView());
        waitFor("all bills", () -> rows(l) == 2);
        // The row texts are joined with `|`; the newest month comes first.
        assertEquals(LocalDate.now().getYear() + "年" + LocalDate.now().getMonthValue() + "月账单|本月总收入爱心币（个）|120|", texts(row(l, 0)));

        click(bills, R.id.customMenu);
        ListView years = (ListView) popup().findViewById(R.id.lv_pop);
        assertEquals("全部", years.getAdapter().getItem(0));
        // Position 2 is expected to select last year, because afterwards only the 300-coin bill
        // remains.
        years.performItemClick(null, 2, 0);
        waitFor("last year's bills", () -> rows(l) == 1);
        assertTrue(texts(row(l, 0)).contains("|300|"));
        clickRow(l, 0);
        assertEquals("/LoveMoney/CoinBill?year=" + lastYear.getYear() + "&month=" + lastYear.getMonthValue(),
                nextIntent().getStringExtra("net_address"));
    }

    @Test
    public void incomeAnalysis() throws Exception {
        signInWithCoins(server, 120);
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        // Waits for the income data to load before reading the other fields.
        waitFor("income", () -> text(income, R.id.tv_coin).equals("120"));
        LocalDate now = LocalDate.now();
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月账单", text(income, R.id.tv_month_title));
        assertEquals("王医生", text(income, R.id.tv_name));
        assertTrue(text(income, R.id.tv_ranking).matches("\\d+"));
        assertTrue(((ViewGroup) income.findViewById(R.id.ly_doctor_money)).getChildCount() > 0);
        click(income, R.id.btn_history);
        assertEquals(HistoricalBillActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(income, R.id.item_layout);
        Uri bill = Uri.parse(nextIntent().getStringExtra("net_address"));
        assertEquals("/LoveMoney/CoinBill", bill.getPath());
        assertEquals(now.getYear() + "/" + now.getMonthValue(), bill.getQueryParameter("year") + "/" + bill.getQueryParameter("month"));
        // The bill link carries an AES token whose plaintext starts with the app's certificate
        // followed by `+`.
        assertTrue(AESUtil.Decode(bill.getQueryParameter("token")).startsWith(app().getCertificate() + "+"));
    }
}
