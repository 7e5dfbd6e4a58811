package com.example.overseagrapher.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageSaver {
    private ImageSaver() {
    }

    /**
     * Writes bitmap as a JPEG named name + ".jpg" into root/package + dir (e.g. "/EmrAlbum"),
     * where the local album looks. Returns the file's path, or "" when it could not be written.
     */
    public static String saveBitmap(Context context, String name, String dir, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File folder = new File(FileSizeFormatter.Holder.instance.getRootPath() + "/" + context.getPackageName() + dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return "";
        }
        File file = new File(folder, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                file.delete();
                return "";
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("ImageSaver", "cannot save " + file, e);
            return "";
        }
    }
}
