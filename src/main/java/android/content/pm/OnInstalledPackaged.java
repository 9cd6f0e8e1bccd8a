package android.content.pm;

/**
 * Told the result of an install started through AppPackageInstaller.
 */
public interface OnInstalledPackaged {
    void packageInstalled(String packageName, int returnCode);
}
