// Stand-in for the Matisse image picker: a small replacement written from the app's callers.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Hands the pick on to the system's image picker; results come back to the activity's onActivityResult. */
public final class Matisse {
    final Activity mActivity;
    /** Reads picked content Uris into files; set by the pick that precedes every result. */
    private static Context sContext;

    private Matisse(Activity activity) {
        mActivity = activity;
        sContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this);
    }

    /** The picked Uris: the result's data Uri, or each item of its ClipData. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The picked paths: the file of a file: Uri; a content: Uri's image is copied into a cache file first. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            if (!"content".equals(uri.getScheme()) || sContext == null) {
                paths.add(uri.getPath());
                continue;
            }
            File file = new File(sContext.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
            try (InputStream in = sContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                paths.add(file.getPath());
            } catch (IOException | RuntimeException e) {
                paths.add(uri.getPath());
            }
        }
        return paths;
    }
}
