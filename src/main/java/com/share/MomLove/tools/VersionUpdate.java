/*
 * Shows a non-cancelable download dialog, streams an update APK from updateInfo's url to the
 * external Downloads directory as name plus .apk, then starts the system installer. A background
 * thread does the network and file work and reports to the handler with code 1 for progress, 2 for
 * completion and 3 for failure; the handler updates the progress bar, launches the installer or
 * shows the toast on its own thread. The cancel button dismisses the dialog, calls
 * finishAllAndExit and sets a flag that ends the copy loop after the current chunk.
 * showUpdateDialog must run first, since it stores updateInfo and creates the dialog and progress
 * bar that the thread and handler use.
 */
package com.share.MomLove.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.studio.io.FileSystemUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class VersionUpdate {

  private Context context;
  private Dialog dialog;
  /**
   * Latest percentage, written by the download thread and read by the handler on code 1.
   */
  private int progress;// 更新进度条
  private ProgressBar progressBar;// 进度条
  /**
   * Set by the download thread; installApk rebuilds the file path from it and updateInfo's name.
   */
  private String savePath;
  /**
   * Set by the cancel button and checked by the copy loop after each chunk.
   */
  private boolean cancelled = false;

  HashMap<String, String> updateInfo;

  public VersionUpdate(Context context) {
    this.context = context;
  }

  public void showUpdateDialog(HashMap<String, String> updateInfo) {
    this.updateInfo = updateInfo;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("下载更新");
    final LayoutInflater inflater = LayoutInflater.from(context);
    View v = inflater.inflate(R.layout.softupdate_progress, null);
    progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
    // 设置进度条
    builder.setView(v);// 设置布局
    // 取消更新
    builder.setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 结束
        MyApplication.getInstance().finishAllAndExit(false);
        cancelled = true;
      }
    });
    // Back presses and outside taps cannot close the dialog, so only the cancel button or the
    // thread's final dismiss ends it.
    builder.setCancelable(false);
    dialog = builder.create();
    dialog.show();
    startDownload();
  }

  public void startDownload() {
    new downloadApkThread().start();
  }

  public class downloadApkThread extends Thread {

    @Override public void run() {
      HttpURLConnection conn = null;
      InputStream is = null;
      FileOutputStream fos = null;
      try{
        // 判断SD卡是否存在
        if (Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {

          // Only reached when external storage is mounted; otherwise the thread goes straight to
          // dismissing the dialog, with no download and no error toast.
          savePath = Environment.getExternalStorageDirectory() + File.separator+ Environment.DIRECTORY_DOWNLOADS + File.separator;// 文件储存路径

          URL url = new URL(updateInfo.get("url"));
          // 创建连接
          conn = (HttpURLConnection) url.openConnection();
          conn.connect();
          // getContentLength is the size the server declares, and -1 when it is unknown.
          int length = conn.getContentLength();
          // 创建输入流
          is = conn.getInputStream();

          File file = new File(savePath);
          // 判断文件目录是否存在
          if (!file.exists()) {
            // mkdir creates only the last directory level.
            file.mkdir();
          }
          File apkFile = new File(savePath, updateInfo.get("name").concat(".apk"));
          fos = new FileOutputStream(apkFile);
          int count = 0;
          // 缓存
          byte buf[] = new byte[1024];
          // 写入到文件中
          do {
            int numread = is.read(buf);
            // Each chunk's percentage is count over the declared length: with length 2048, the
            // first 1024-byte read gives 50.
            count += numread;
            // 计算进度条位置
            progress = (int) (((float) count / length) * 100);
            // 更新进度
            handler.sendEmptyMessage(1);
            // A non-positive read counts as the end: code 2 triggers the install and the loop
            // stops before writing.
            if (numread <= 0) {
              // 下载完成
              handler.sendEmptyMessage(2);
              break;
            }
            // 写入文件
            fos.write(buf, 0, numread);
          } while (!cancelled);// 点击取消就停止下载.
          fos.close();
          is.close();
        }
      } catch (MalformedURLException e) {
        e.printStackTrace();
        // A malformed url or any I/O error sends code 3, which shows the failure toast; a partly
        // written file stays on disk.
        handler.sendEmptyMessage(3);
      } catch (IOException e) {
        e.printStackTrace();
        handler.sendEmptyMessage(3);
      } finally {
        // The finally block releases the streams and the connection on every path, including
        // errors.
        FileSystemUtils.closeQuietly(fos);
        FileSystemUtils.closeQuietly(is);
        if (conn != null) {
          conn.disconnect();
        }
      }
      // 取消下载对话框显示
      dialog.dismiss();
    }
  }

  /**
   * Created with the no-argument Handler constructor during field initialisation, so it binds to
   * the Looper of the thread that constructs VersionUpdate, and that thread must have one.
   */
  public Handler handler = new Handler() {

    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          // 更新进度
          progressBar.setProgress(progress);
          break;
        case 2:
          // 安装文件
          installApk();
          break;
        case 3:
          // 下载失败
          Toast.makeText(context, "下载更新失败", Toast.LENGTH_LONG).show();
          break;
        default:
          break;
      }
    }
  };

  /**
   * 安装apk.
   */
  public void installApk() {
    File apkfile = new File(savePath, updateInfo.get("name").concat(".apk"));
    // Rebuilds the path the download wrote to and returns silently if that file is missing, for
    // example when storage was not mounted.
    if (!apkfile.exists()) {
      return;
    }
    Intent i = new Intent();
    // NEW_TASK lets the installer start even when context is not an activity.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setAction(Intent.ACTION_VIEW);
    i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
    context.startActivity(i);
  }
}
