package com.nj.syz.zylm.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The app's own version, and the installation of a downloaded update package.
 */
public class ApkInstaller {

    /** True when the file is a package that the system can read. */
    public static boolean isApkValid(Context context, String apkPath) {
        // Null when the file is missing, truncated or not a package, so a partial download fails
        // this check.
        return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES) != null;
    }

    /** Hands the package to the system installer. */
    public static void install(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This authority must match the FileProvider declared in the manifest, or
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(context, "com.nj.syz.zylm.fileprovider", apkFile);
            // Lets the installer read the content URI without a storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is below any real version code, so callers compare against it as "unknown".
            return 0;
        }
    }
}
