/*
 * Downloads an APK from a URL on a background thread and installs it over the running app only
 * when its signing certificates match the app's own. A static field holds at most one worker:
 * startThread interrupts and drops the previous worker before starting a new one. run clears the
 * field on exit only if it still points at itself. run downloads to a fixed file, checks for
 * interruption, compares signatures and hands the file to AppPackageInstaller, which logs the
 * result code. Any failure is caught and logged, never rethrown.
 */
package android.content.pm;

import android.content.Context;
import android.net.Uri;
import android.studio.io.FileSystemUtils;
import android.studio.net.HttpRequest;
import android.studio.os.LogCat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 서버에서 apk 파일을 다운로드 하여 설치하는 쓰레드
 *
 * ex)
 * PackageInstallerUpdate.startThread(context, "http://update.example/update");
 */
public class PackageInstallerUpdate extends Thread {
    private Context context;
    private String url;

    /**
     * Shared slot read and written under the class lock, in the synchronized static methods and in
     * run's finally block.
     */
    static PackageInstallerUpdate installThread;
    /**
     * Used for both the connect and the read timeout, 20 seconds each.
     */
    static final int timeoutMs = 20000;

    public PackageInstallerUpdate(Context context, String url) {
        super(PackageInstallerUpdate.class.getSimpleName());
        this.context = context;
        this.url = url;
    }

    public static synchronized void startThread(Context context, String url) {
        stopThread();
        installThread = new PackageInstallerUpdate(context, url);
        installThread.start();
    }

    public static synchronized void stopThread() {
        if (installThread != null) {
            installThread.interrupt();
            installThread = null;
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            File apkFile = getTempApkFile();
            executeDownload(url, apkFile);
            // Interruption is checked only after the download completes, so a thread stopped
            // mid-download still writes the file but skips verification and install.
            if (!isInterrupted()) {
                if (!hasSameSignatures(apkFile)) {
                    throw new SecurityException("APK signature does not match installed package");
                }
                AppPackageInstaller pi = new AppPackageInstaller(context);
                pi.installPackage(Uri.fromFile(apkFile), new OnInstalledPackaged() {
                    @Override
                    public void packageInstalled(String packageName, int returnCode) {
                        if (returnCode == AppPackageInstaller.INSTALL_SUCCEEDED) {
                            LogCat.i("Install succeeded");
                        } else {
                            LogCat.e("Install failed: " + returnCode);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            LogCat.e(e.toString());
        } finally {
            // 이미 새 쓰레드로 교체된 경우 그 쓰레드를 중단하지 않는다.
            synchronized (PackageInstallerUpdate.class) {
                // Without this identity check, an old worker finishing late would interrupt and
                // discard a newer worker started by startThread.
                if (installThread == this) {
                    stopThread();
                }
            }
        }
    }

    /**
     * Compares the two signature arrays as sets, so order and duplicates are ignored: archive {A}
     * against installed {A} matches, while {A, B} against {A} does not. It returns false when the
     * archive cannot be parsed or either side has no signatures.
     */
    private boolean hasSameSignatures(File apkFile) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        PackageInfo ownInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
            return false;
        }
        return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(ownInfo.signatures)));
    }

    private File getTempApkFile() {
        File tempdir = context.getExternalFilesDir(null);
        // The name depends only on the package name, so each run overwrites the previous download.
        return new File(tempdir, context.getPackageName() + ".apk");
    }

    private void executeDownload(String url, File file) throws Exception {
        LogCat.i("media download... %s", url);
        HttpRequest request = HttpRequest.get(url).connectTimeout(timeoutMs).readTimeout(timeoutMs);
        // Any non-OK status aborts with an exception that run catches and logs, so nothing is
        // installed.
        if (!request.ok()) {
            throw new Exception("statusCode: " + request.code());
        }

        InputStream input = request.stream();
        BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file));
        FileSystemUtils.copyStream(input, output);
    }
}
