/*
 * Shows a QR code for the share page prefix followed by an invite code. onCreate takes the code
 * from the intent's id extra. If that is empty, loadInviteCode uses the current user's stored
 * code, or asks GetInviteCode when that is empty too. The onInviteCode callback stores the code on
 * the user, saves it through onLogin and calls loadInviteCode again to draw it. The progress
 * dialog is shown only on the lookup path and is closed before drawing or on error.
 */
package com.share.MomLove.ui.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvLog;
import com.dv.Widgets.MyProgressDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.GetInviteCode;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

/**
 * 二维码页面
 */
public class QRCodeActivity extends BaseActivity implements GetInviteCode.InviteCodeCallBack {
    private String shareUrlPrefix = "http://www.service.example/DShareMM/";  //分享首页
    private String inviteCode;  //邀请码
    MyProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    /**
     * Bound by ButterKnife.inject in onCreate, so it is null until that call.
     */
    ImageView codeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("我的名片");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        inviteCode = getIntent().getStringExtra("id");

        progressDialog = MyProgressDialog.createDialog(this);
        if (TextUtils.isEmpty(inviteCode)) {
            progressDialog.setMessage("努力加载中…").show();
            loadInviteCode();
        } else {
            showQrCode(inviteCode);
        }

    }

    /**
     * Encodes the text as a square bitmap whose side is the screen width in pixels. An encoding
     * failure is only logged, and no image is set.
     */
    private void showQrCode(String content) {
        try {
            Bitmap mBitmap = createQrBitmap(shareUrlPrefix + content, DvAppUtil.getDisplayMetrics(this).widthPixels, DvAppUtil.getDisplayMetrics(this).widthPixels);
            codeImage.setImageBitmap(mBitmap);
        } catch (WriterException e) {
            DvLog.e(QRCodeActivity.class, e);
        }
    }

    private void loadInviteCode() {
        //获取邀请码
        if (TextUtils.isEmpty(MyApplication.getInstance().getCurrentUser().getInviteCode())) {
            GetInviteCode createCode = new GetInviteCode();
            createCode.requestInviteCode(this);
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showQrCode(MyApplication.getInstance().getCurrentUser().getInviteCode());
        }
    }

    /**
     * 生成二维码，url 为要转换的地址或字符串
     */
    public Bitmap createQrBitmap(String url, int widthPix, int heightPix)
            throws com.google.zxing.WriterException {
        // The bitmap takes its width and height from the returned matrix.
        BitMatrix matrix;
        matrix = new MultiFormatWriter().encode(url,
                BarcodeFormat.QR_CODE, widthPix, heightPix);  //生成矩阵
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 黑色色块
                if (matrix.get(x, y)) {
                    // Each set module becomes opaque black at index y*width+x; for example, x 5
                    // and y 2 in a 1080-wide matrix give index 2165. Unset entries stay 0, which
                    // is fully transparent in ARGB_8888.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void onInviteCode(String number) {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            UserInfo userInfo = MyApplication.getInstance().getCurrentUser();
            userInfo.setInviteCode(number);  //获取到用户邀请码
            // The updated user is serialized and passed to onLogin so the new code is kept;
            // loadInviteCode then finds it and draws the QR code.
            MyApplication.getInstance().onLogin(UserInfo.getString(userInfo));
            loadInviteCode();
        } catch (Exception ex) {
            DvLog.e(QRCodeActivity.class, ex);
        }

    }

    /**
     * Closes the dialog and shows the error message, and no QR code is drawn.
     */
    @Override
    public void onError3(String msg) {
        progressDialog.dismiss();
        Utils.showToast(msg);
    }
}
