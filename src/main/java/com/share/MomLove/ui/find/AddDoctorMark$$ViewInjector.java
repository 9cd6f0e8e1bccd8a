/*
 * Binds the note input, found by id det_doctor_code, to AddDoctorMark.noteEdit, failing if that
 * view is absent. reset clears the field.
 */
package com.share.MomLove.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.share.MomLove.R;

public class AddDoctorMark$$ViewInjector<T extends AddDoctorMark> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.det_doctor_code, "field 'detDoctorCode'");
        target.noteEdit = (MaterialEditText) finder.castView(view, R.id.det_doctor_code, "field 'detDoctorCode'");
    }

    @Override
    public void reset(T target) {
        target.noteEdit = null;
    }
}
