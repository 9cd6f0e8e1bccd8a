/*
 * Binds the four views of VerifyPhoneActivity's layout to its fields by resource id, and clears
 * them again. inject looks up each view in the source and casts it to the field's type. reset sets
 * the same four fields to null so the activity stops holding the views.
 */
package com.share.MomLove.ui.me.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.share.MomLove.R;

public class VerifyPhoneActivity$$ViewInjector<T extends VerifyPhoneActivity> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        // Each lookup is required, so ButterKnife fails with the quoted field description if the
        // id is missing from the layout. castView then checks that the found view matches the
        // field's type.
        target.tvPhoneCode = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode'"), R.id.tv_phone_code, "field 'tvPhoneCode'");
        target.edPhone = finder.<MaterialEditText>castView((View) finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'"), R.id.ed_phone, "field 'edPhone'");
        target.btnGetVerifyCode = finder.<Button>castView((View) finder.findRequiredView(source, R.id.btn_get_verify_code, "field 'btnGetVerifyCode'"), R.id.btn_get_verify_code, "field 'btnGetVerifyCode'");
        target.btnIsOK = finder.<Button>castView((View) finder.findRequiredView(source, R.id.btn_is_OK, "field 'btnIsOK'"), R.id.btn_is_OK, "field 'btnIsOK'");
    }

    @Override
    public void reset(T target)
    {
        target.tvPhoneCode = null;
        target.edPhone = null;
        target.btnGetVerifyCode = null;
        target.btnIsOK = null;
    }
}
