/*
 * Binds eleven views of WithdrawalsActivity's layout to its fields by resource id, and sets them
 * back to null in reset. The views are the add-card area, the bank card display, the amount input
 * and the coin labels. Every lookup is required, so each id must exist in the layout. castView
 * checks each view against its field's type, such as DvRoundedImageView for the bank icon.
 */
package com.share.MomLove.ui.me.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

public class WithdrawalsActivity$$ViewInjector<T extends WithdrawalsActivity> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        // A missing id or a wrong view type stops injection with the quoted field description. The
        // activity relies on all of these being set before loadBankCard runs.
        target.btnAddCard = finder.<Button>castView((View) finder.findRequiredView(source, R.id.btn_add_card, "field 'btnAddCard'"), R.id.btn_add_card, "field 'btnAddCard'");
        target.addCard = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.add_card, "field 'addCard'"), R.id.add_card, "field 'addCard'");
        target.imBlankIcon = finder.<DvRoundedImageView>castView((View) finder.findRequiredView(source, R.id.im_blank_icon, "field 'imBlankIcon'"), R.id.im_blank_icon, "field 'imBlankIcon'");
        target.tvBlankName = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_blank_name, "field 'tvBlankName'"), R.id.tv_blank_name, "field 'tvBlankName'");
        target.tvBlankInfo = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_blank_info, "field 'tvBlankInfo'"), R.id.tv_blank_info, "field 'tvBlankInfo'");
        target.lyBlankInfo = finder.<LinearLayout>castView((View) finder.findRequiredView(source, R.id.ly_blank_info, "field 'lyBlankInfo'"), R.id.ly_blank_info, "field 'lyBlankInfo'");
        target.lyShowBank = finder.<LinearLayout>castView((View) finder.findRequiredView(source, R.id.ly_show_bank, "field 'lyShowBank'"), R.id.ly_show_bank, "field 'lyShowBank'");
        target.edMoney = finder.<EditText>castView((View) finder.findRequiredView(source, R.id.ed_money, "field 'edMoney'"), R.id.ed_money, "field 'edMoney'");
        target.btnNext = finder.<Button>castView((View) finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'"), R.id.btn_next, "field 'btnNext'");
        target.tvCanBe = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_can_be, "field 'tvCanBe'"), R.id.tv_can_be, "field 'tvCanBe'");
        target.tvMoneyCoin = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_money_coin, "field 'tvMoneyCoin'"), R.id.tv_money_coin, "field 'tvMoneyCoin'");
    }

    @Override
    public void reset(T target)
    {
        // Clears the same eleven fields; after this, any use of them in the activity would hit
        // null.
        target.btnAddCard = null;
        target.addCard = null;
        target.imBlankIcon = null;
        target.tvBlankName = null;
        target.tvBlankInfo = null;
        target.lyBlankInfo = null;
        target.lyShowBank = null;
        target.edMoney = null;
        target.btnNext = null;
        target.tvCanBe = null;
        target.tvMoneyCoin = null;
    }
}
