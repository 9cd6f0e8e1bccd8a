/*
 * Displays the logged-in user's profile: name, sex, hospital city, hospital, department, job
 * title, head picture and certificate photo. onCreate injects the views before initViews fills
 * them, and the action bar's up button goes back.
 */
package com.share.MomLove.ui.me;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;

public class EditInfoActivity extends OpenBaeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("个人信息");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    private void initViews() {
        // getCurrentUser must return a user here, since its fields are read directly.
        UserInfo info = MyApplication.getInstance().getCurrentUser();
        Utils.setTextOrEmpty(nameView, info.RealName);
        // A true Sex shows the first label, and false shows the second.
        Utils.setTextOrEmpty(sexView, info.Sex ? "男" : "女");
        Utils.setTextOrEmpty(addressView, info.HospitalCity);
        Utils.setTextOrEmpty(hospitalView, info.HospitalName);
        Utils.setTextOrEmpty(departmentView, info.DepartmentsName);
        Utils.setTextOrEmpty(jobView, info.JobTitleName);
        // Both pictures load from GlobalContext.mobsmlServer with the stored path appended to it.
        Image.displayPicture(GlobalContext.mobsmlServer + info.HeadPic, headImage);
        Image.displayPicture(GlobalContext.mobsmlServer + info.Certificatephoto, cardImage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Every item is reported as handled, though only the home button acts.
        return true;
    }

    /**
     * Package-private so the generated injector can set them; they stay null until
     * ButterKnife.inject runs in onCreate.
     */
    TextView nameView;
    TextView sexView;
    TextView addressView;
    TextView hospitalView;
    TextView departmentView;
    TextView jobView;
    ImageView cardImage;
    DvRoundedImageView headImage;
}
