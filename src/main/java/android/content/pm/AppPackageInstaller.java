/*
 * Installs an APK by calling the PackageManager's non-public installPackage method through
 * reflection, always passing the replace-existing flag. The constructor looks the method up once.
 * Each installPackage overload turns its argument into the next form (path to File, File to Uri)
 * until the Uri-and-callback form invokes it with one shared observer. That observer forwards the
 * install result to the callback stored by the most recent call, so overlapping installs all
 * report to the last caller's callback.
 */
package android.content.pm;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppPackageInstaller {
    public final static int INSTALL_SUCCEEDED = 1;
    // 동일앱이 설치되어 있으면 기존앱을 대체하여 설치한다.
    public final static int INSTALL_REPLACE_EXISTING = 2;

    private PackageManager pm;
    private Method method;
    private OnInstalledPackaged onInstalledPackaged;
    private PackageInstallObserver observer = new PackageInstallObserver();

    /**
     * getMethod throws NoSuchMethodException when the runtime PackageManager has no public
     * installPackage(Uri, IPackageInstallObserver, int, String), so an unusable platform fails
     * here at construction rather than at install time.
     */
    public AppPackageInstaller(Context context) throws SecurityException, NoSuchMethodException {
        this.pm = context.getPackageManager();
        final Class<?>[] typeParams = new Class<?>[] { Uri.class, IPackageInstallObserver.class, int.class, String.class };
        this.method = pm.getClass().getMethod("installPackage", typeParams);
    }

    public void installPackage(String apkPath) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        installPackage(new File(apkPath));
    }

    public void installPackage(File apkFile) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // A missing file is rejected with an empty IllegalArgumentException before any reflective
        // call is made.
        if (apkFile.exists()) {
            installPackage(Uri.fromFile(apkFile));
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    public void installPackage(Uri packageURI) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        installPackage(packageURI, null);
    }

    public void installPackage(Uri packageURI, OnInstalledPackaged callback) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // The callback is stored in a field rather than passed along, so a later call replaces it
        // for any install still in flight.
        this.onInstalledPackaged = callback;
        // The four arguments follow the typeParams order looked up in the constructor, with null
        // passed for the String parameter.
        method.invoke(pm, packageURI, observer, INSTALL_REPLACE_EXISTING, null);
    }

    private class PackageInstallObserver extends IPackageInstallObserver.Stub {
        @Override
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            if (onInstalledPackaged != null) {
                onInstalledPackaged.packageInstalled(packageName, returnCode);
            }
        }
    }
}
