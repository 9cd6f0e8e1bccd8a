/*
 * Shows one fan per list row. createView inflates the row and lets ButterKnife bind the head
 * image, name and week views. showData then casts the item to Fans, and bindData fills those
 * views.
 */
package com.share.MomLove.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.List.ViewHolderBase;
import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.Fans;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;

public class PatientUserAdapter extends ViewHolderBase {
    DvRoundedImageView headImage;
    TextView nameView;
    TextView weekView;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.adapter_find_ex_child,
                parent, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void showData(int position, Object itemData) {
        bindData(position, (Fans) itemData);
    }

    public void bindData(int position, final Fans fans) {
        // UserHead is appended to the mobsmlServer base, so it is treated as a path on that
        // server.
        Image.displayPicture(GlobalContext.mobsmlServer + fans.UserHead,
                headImage);
        // The week number is framed by 孕 and 周; for example, a getYunWeek of 12 shows 孕12周.
        Utils.setTextOrEmpty(weekView, "孕" + fans.getYunWeek() + "周");
        // The name shown is what getNoteNameOrDefault returns for the user id, with the user name as
        // its second argument.
        Utils.setTextOrEmpty(nameView,
                Utils.getNoteNameOrDefault(fans.getUserId(), fans.getUserName()));
    }
}
