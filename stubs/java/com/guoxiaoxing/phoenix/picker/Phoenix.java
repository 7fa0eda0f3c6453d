package com.guoxiaoxing.phoenix.picker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Phoenix media picker (com.guoxiaoxing.phoenix.picker). with() gives the settings; result()
 * reads what the system picker returned (its data Uri or clip data, at most maxPickNumber items) as
 * MediaEntity with a local path: a file Uri's path, the media store's file path, or else a copy of the content
 * in the cache folder.
 */
public class Phoenix {

    private static Context context;
    private static int maxPickNumber = Integer.MAX_VALUE;

    public static PhoenixOption with() {
        return new PhoenixOption();
    }

    /** Called by start(): the context to read the result with, and how many items may come back. */
    public static void picking(Context ctx, int max) {
        context = ctx.getApplicationContext();
        maxPickNumber = max;
    }

    public static List<MediaEntity> result(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<MediaEntity> media = new ArrayList<>();
        for (Uri uri : uris) {
            if (media.size() >= maxPickNumber) break;
            String path = localPath(uri);
            if (path != null) media.add(new MediaEntity(path));
        }
        return media;
    }

    private static String localPath(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                String path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (Exception ignored) {
            // not a media store Uri: copy it below
        }
        String type = context.getContentResolver().getType(uri);
        String ext = type != null && type.startsWith("video/") ? ".mp4" : ".jpg";
        File file = new File(context.getCacheDir(), "pick_" + System.nanoTime() + ext);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
