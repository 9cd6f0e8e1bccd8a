package com.share.MomLove.ui.message;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dv.Widgets.MyProgressDialog;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.widets.photoview.PhotoView;
import com.share.MomLove.widets.photoview.PhotoViewAttacher;

/**
 * 大图
 * <p>
 * Shows one image full screen, either from the image server or from a local path passed as
 * "jump_image".
 */
public class ShowBigImage extends BaseActivity implements View.OnClickListener {

    PhotoView photoView;
    Button delCaseImg;
    private String jumpImage;

    /**
     * Wraps photoView for pinch zoom; update must be called once a new bitmap arrives.
     */
    PhotoViewAttacher photoViewAttacher;

    MyProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        hideActionBar();
        // The delete button stays hidden for this whole screen.
        delCaseImg.setVisibility(View.GONE);
        photoViewAttacher = new PhotoViewAttacher(photoView);
        progressDialog = MyProgressDialog.createDialog(this);
        // The dialog is shown before loading starts and dismissed in onLoadingComplete or onLoadingFailed.
        progressDialog.setMessage("下载图片中···").show();
        delCaseImg.setOnClickListener(this);
        jumpImage = getIntent().getStringExtra("jump_image");
        // Values that are not storage paths are treated as server file names.
        if (Utils.isNotStoragePath(jumpImage)) {
            // For example, jump_image "x.jpg" loads imageServer + "/Mobbig/x.jpg".
            ImageLoader.getInstance().displayImage(GlobalContext.imageServer + "/Mobbig/" + jumpImage, photoView, Image.getLoadingOptions(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressDialog.dismiss();
                            photoViewAttacher.update();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressDialog.dismiss();
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // The percentage uses integer division, so total 2048 and current 1024
                            // give 1024/(2048/100) = 1024/20 = 51; totals under 100 show 0, which
                            // avoids dividing by zero.
                            progressDialog.setMessage("加载中" + (total >= 100 ? current / (total / 100) : 0) + "%");
                        }
                    }
            );
        } else {
            ImageLoader.getInstance().displayImage("file://" + jumpImage, photoView, Image.getLoadingOptions(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressDialog.dismiss();
                            photoViewAttacher.update();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressDialog.dismiss();
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            progressDialog.setMessage("加载中" + (total >= 100 ? current / (total / 100) : 0) + "%");
                        }
                    }
            );
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses only if the dialog is still showing, for example when the activity closes
        // mid-download.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_big_image;
    }

    @Override
    public void onClick(View v) {
    }
}
