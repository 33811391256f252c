package com.mivotor.nicestylepartywearsherwanisuitfree;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Window;

import java.io.File;
import java.util.ArrayList;

public class StorageNetworkUtils {
    public static Bitmap cachedBitmap;
    public static String creationsFolderName;
    public static String defaultName = "default";
    public static File externalStorageDir;
    public static String folderPrefix;
    public static int screenHeight;
    public static int screenWidth;

    static {
        new ArrayList<String>();
        // The root is resolved once when the class loads, so a later change in external storage
        // state is not seen here.
        StorageNetworkUtils.externalStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        creationsFolderName = "Creations";
        folderPrefix = "";
    }

    /**
     * Returns parent's child called name, creating it and any missing parents; the result of mkdirs
     * is ignored, so the returned directory may still not exist.
     */
    public static File createDirIfMissing(final File parent, final String name) {
        final File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns the folder named name inside parent, without creating it.
     */
    public static File resolveFolder(final File parent, final String name) {
        return new File(parent, name);
    }

    public static Dialog createLoadingDialog(final Context context, final String message) {
        final Dialog dialog = new Dialog(context);
        // The title must be turned off before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        // Only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        return dialog;
    }

    public static boolean isNetworkAvailable(final Context context) {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Null means no active network; connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
