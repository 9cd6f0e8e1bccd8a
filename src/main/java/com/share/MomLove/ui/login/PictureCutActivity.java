/*
 * Shows an image for cropping and returns the result to the caller. The source file path arrives
 * in the "message" extra. OK crops the image, writes it as a JPEG into the app image directory and
 * returns its path in that same extra, while cancel returns an empty string there. Both buttons
 * set RESULT_OK and close the screen.
 */
package com.share.MomLove.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dv.Utils.DvImageUtil;
import com.share.MomLove.R;
import com.share.MomLove.model.service.pollservice.ObservableFactory;
import com.share.MomLove.tools.im.FileUtil;
import com.share.MomLove.tools.im.PathUtil;
import com.share.MomLove.widets.iamgecut.ClipImageLayout;

import java.io.File;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 图片剪切界面
 */
public class PictureCutActivity extends Activity implements View.OnClickListener {


    ClipImageLayout clipImageLayout;

    Button cancelButton;

    Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cut);
        ButterKnife.inject(this);

        loadSourceImage();
        setupListeners();
    }


    /**
     * setup listeners
     */
    private void setupListeners() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * load source image
     */
    private void loadSourceImage() {

        // The "message" extra must hold the path of the image to show; a null path makes new File
        // throw a NullPointerException.
        String path = getIntent().getStringExtra("message");
        clipImageLayout.setImageBitmap(DvImageUtil.getBitmap(new File(path)));

    }

    /**
     * save clipped image
     */
    private void saveClippedImage() {

        // The file name is the current time in milliseconds plus an extension, e.g.
        // 1500000000000.jpg.
        final String imageName = System.currentTimeMillis() + ".jpg";
        final Bitmap bitmap = clipImageLayout.clip();

        ObservableFactory.justOnMainThread(imageName)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return saveBitmapToFile(s);
                    }

                    public String saveBitmapToFile(String name) {
                        String path = null;
                        // Any failure while writing is caught and leaves path null, so the caller
                        // then receives a null "message" extra.
                        try {
                            FileUtil.saveFile(DvImageUtil.bitmap2Bytes(bitmap,
                                            Bitmap.CompressFormat.JPEG, true),
                                    PathUtil.getInstance().getImageDir().getPath() + "/", name);
                            // Joins the directory the same way as the save call above, since a
                            // File's string form is its path.
                            path = PathUtil.getInstance().getImageDir() + "/" + name;
                        } catch (Exception e) {
                        }
                        return path;
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        returnResult(s);
                    }

                    public void returnResult(String imagePath) {
                        Intent intent = new Intent();
                        intent.putExtra("message", imagePath);
                        setResult(Activity.RESULT_OK, intent);
                        PictureCutActivity.this.finish();
                        System.gc();

                        // The bitmap is recycled only after the result is set and the screen is
                        // finishing, because it is not used again once the file has been written.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_ok:
                saveClippedImage();
                break;

            case R.id.btn_cancel:
                // Cancel still reports RESULT_OK; callers tell it apart from a saved crop by the
                // empty path.
                Intent mIntent = new Intent();
                mIntent.putExtra("message", "");
                setResult(Activity.RESULT_OK, mIntent);
                finish();
                System.gc();
                break;
            default:
                break;
        }
    }

}
