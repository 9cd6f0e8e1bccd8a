/*
 * Collects static UI and system helpers shared across the app: toasts, view visibility, thumbnail
 * rows that open PhotoBrowseActivity, a user-profile check, download lookup, APK signature
 * comparison and one-shot sound playback. Both toasts are created once and kept in static fields,
 * so every later call reuses the same Toast and replaces its text instead of queueing new ones.
 * The thumbnail helpers prefix each relative image path with GlobalContext.mobsmlServer before
 * handing it to Image.displayPicture.
 */
package com.share.MomLove.tools;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.share.MomLove.Entity.IM.Message;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.ui.PhotoBrowseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 全局用到的工具类.
 */
public class Utils {

  private static Toast toast = null;
  private static Toast activityToast = null;
  private static FrameLayout activityToastLayout;
  private static TextView activityToastText;
  public static final Map<String, Class> classRegistry = new HashMap<String, Class>();

  /**
   * 取代android原有Toast消息提示.
   *
   * @param str 文字
   */
  public static void showToast(String str) {
    if (null == toast) {
      // Uses the application context, so the cached toast keeps no reference to an activity.
      toast = Toast.makeText(MyApplication.getInstance(), str, Toast.LENGTH_SHORT);
    } else {
      toast.setText(str);
    }
    toast.show();
  }

  public static void showActivityToast(String str, Activity activity) {
    if (null == activityToast) {
      // Only the first call's activity sizes and builds the view; the text width is the screen
      // width minus 20dp, for example 1080px minus 60px at density 3 gives 1020px.
      activityToast = new Toast(activity.getApplicationContext());
      activityToastLayout = (FrameLayout) View.inflate(activity.getApplicationContext(), R.layout.view_toast, null);
      activityToastText = (TextView) activityToastLayout.findViewById(R.id.tv_toast);
      activityToast.setView(activityToastLayout);
      activityToast.setGravity(Gravity.CENTER, 0, 0);
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams
              ((int) (DvViewUtil.getScreenWidth(activity) - DvViewUtil.dip2px(activity, 20.0F)),
                  ViewGroup.LayoutParams.WRAP_CONTENT);
      activityToastText.setLayoutParams(params);
    }
    // Every call, first or not, swaps the text and shows the single shared toast.
    activityToastText.setText(str);
    activityToast.setDuration(Toast.LENGTH_SHORT);
    activityToast.show();
  }

  public static void setTextOrEmpty(TextView text, String info) {
    text.setText(DvStrUtil.parseEmpty(info));
  }

  public static ArrayList<String> splitToList(String imgs) {
    // String.split drops trailing empty pieces, so "a,b," gives [a, b], while "" gives one empty
    // string.
    ArrayList<String> mImages = new ArrayList<String>();
    mImages.addAll(Arrays.asList(imgs.split(",")));
    return mImages;
  }

  public static void scrollToPosition(AbsListView absListView, int position) {
    // Above API 7 the list scrolls smoothly so the row sits at the top edge; older levels jump
    // there with setSelection.
    if (Build.VERSION.SDK_INT > 7) {
      absListView.smoothScrollToPositionFromTop(position, 0);// 移动到指定位置
    } else {
      absListView.setSelection(position);
    }
  }

  public static boolean hasPermission(Activity activity, String permission) {
    return activity.getPackageManager().checkPermission(permission, activity.getPackageName())
        == PackageManager.PERMISSION_GRANTED;
  }


  public static void addExpertImage(Context context, LinearLayout linearLayout, ImageView imageView,
      int flag, LinearLayout.LayoutParams layoutParams, ArrayList<String> urlmImage) {
    // flag 1 inflates a new thumbnail, adds it to linearLayout (showing the layout if it is gone)
    // and opens the photo browser at index 0 on click; flag 2 only applies layoutParams to the
    // passed view; any other flag displays nothing. Only urlmImage's first entry is shown, so the
    // list must be non-empty for flags 1 and 2.
    switch (flag) {
      case 1:
        imageView = (ImageView) View.inflate(context, R.layout.view_expert_image, null);
        imageView.setLayoutParams(layoutParams);
        if (linearLayout.getVisibility() == View.GONE) {
          linearLayout.setVisibility(View.VISIBLE);
        }
        linearLayout.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            Intent intent = new Intent(context, PhotoBrowseActivity.class);
            intent.putStringArrayListExtra("message", urlmImage);
            intent.putExtra("id", 0);
            context.startActivity(intent);
          }
        });
        break;
      case 2:
        imageView.setLayoutParams(layoutParams);
        break;
      default:
        imageView = null;
        break;
    }
    if(imageView!=null) {
      Image.displayPicture(GlobalContext.mobsmlServer + urlmImage.get(0), imageView);
    }
  }

  public static void addImageThumbnails(Activity activity, ArrayList<String> urls,int start,int count,
      LinearLayout.LayoutParams layoutParams, LinearLayout linearLayout) {
    // start and count are bounds, not a number of items: indexes run from start up to
    // min(urls.size(), count) exclusive, so start 1 and count 3 over five urls shows indexes 1 and
    // 2.
    linearLayout.setVisibility(View.VISIBLE);
    int size=Math.min(urls.size(),count);
    for(int i=start;i<size;i++){
      // Each listener keeps its own copy of the index and opens the browser on the full list at
      // that thumbnail.
      final int index=i;
      ImageView imageView;
      imageView = (ImageView) View.inflate(activity, R.layout.view_expert_image, null);
      imageView.setLayoutParams(layoutParams);
      Image.displayPicture(GlobalContext.mobsmlServer+urls.get(i),imageView);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent=new Intent(activity, PhotoBrowseActivity.class);
          intent.putStringArrayListExtra("message",urls);
          intent.putExtra("id",index);
          activity.startActivity(intent);
        }
      });
      linearLayout.addView(imageView);
    }
  }

  public static boolean isUserInfoIncomplete(UserInfo info) {
    // True when info is null or any of Id, RealName, HospitalId or DepartmentsId is empty.
    return (info == null || DvStrUtil.isEmpty(info.getId()) || DvStrUtil.isEmpty(
        info.RealName) || DvStrUtil.isEmpty(info.HospitalId) || DvStrUtil.isEmpty(
        info.DepartmentsId));
  }


  public static boolean isNotStoragePath(String path) {
    // This is a plain substring test: any path containing storage anywhere, such as
    // /storage/emulated/0, returns false.
    return !path.contains("storage");
  }

  // 当前时间加上固定偏移量(毫秒)后格式化
  public static String getFormattedTime() {
    // A fresh SimpleDateFormat is made on each call, so no formatter instance is shared between
    // threads.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
        new Date(new Date().getTime() + 1094004736L));
  }

  public static String getCreateTime(Message item) {
    // Prefers the locally recorded creation time and falls back to the server's Created value when
    // that is empty.
    return DvStrUtil.isEmpty(item.getLocalCreate()) ? item.getCreated() : item.getLocalCreate();
  }

  public static void showView(View view) {
    // isShown also checks ancestors, so a view that is visible inside a hidden parent gets VISIBLE
    // set again with no visible change.
    if (!view.isShown()) {
      view.setVisibility(View.VISIBLE);
    }
  }

  public static void hideView(View view){
    if(view.getVisibility()!=View.GONE){
      view.setVisibility(View.GONE);
    }
  }

  public static List<String> buildStaticNames(int max){
    List<String> names=new ArrayList<>();
    // max is inclusive: max 2 yields f_static_00, f_static_01 and f_static_02, and i 10 yields
    // f_static_010 because the 0 is always prepended.
    for(int i=0;i<=max;i++){
      names.add("f_static_0"+i);
    }
    return names;
  }

  /**
   * Local path of a finished download, or null.
   */
  public static String getDownloadedFilePath(DownloadManager downloadManager, long id) {
    // Filters by the single download id; a null cursor, no row or no local URI each give null.
    Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
    if (cursor == null) {
      return null;
    }
    try {
      if (cursor.moveToFirst()) {
        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        return localUri == null ? null : Uri.parse(localUri).getPath();
      }
      return null;
    } finally {
      // Closing in finally releases the cursor on every return path.
      cursor.close();
    }
  }

  /**
   * Whether the apk at the path is this app, signed with the same keys as the installed one.
   */
  public static boolean isSignedLikeThisApp(Context context, String apkPath) {
    if (apkPath == null) {
      return false;
    }
    PackageManager pm = context.getPackageManager();
    // Reads the archive's signatures without installing it; an unreadable file gives null.
    PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
    // Rejects archives with no signatures or a different package name before the installed package
    // is looked up.
    if (archive == null || archive.signatures == null || archive.signatures.length == 0
        || !context.getPackageName().equals(archive.packageName)) {
      return false;
    }
    try {
      PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      // Arrays.equals compares element by element in order, so both must list the same signatures
      // in the same sequence.
      return Arrays.equals(installed.signatures, archive.signatures);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Plays a raw sound once and releases the player when it ends.
   */
  public static void playOnce(Context context, int rawId) {
    // MediaPlayer.create returns an already prepared player, so start can follow at once.
    MediaPlayer mp = MediaPlayer.create(context, rawId);
    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer player) {
        // Releasing in the completion callback frees the player after its single playback.
        player.release();
      }
    });
    mp.start();
  }

  public static String getNoteNameOrDefault(String userId,  String defaultValue){
    String noteName=MyApplication.getInstance().getNoteName(userId);
    // Falls back to defaultValue when no note name is stored for the user or it is empty.
    return !DvStrUtil.isEmpty(noteName)?noteName:defaultValue;
  }
}
