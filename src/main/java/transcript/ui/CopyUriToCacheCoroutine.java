/*
 * Copies the content behind a Uri into the app's cache directory and returns the new File. It
 * returns null when no descriptor can be opened or when the copy fails with an IOException. The
 * file is named after the display name the provider reports, when there is one. Each run builds a
 * fresh instance through create with the same resolver, Uri and context.
 */
package transcript.ui;

import M7.n0_2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlinx.coroutines.CoroutineScope;

public final class CopyUriToCacheCoroutine extends nb.i implements ub.e_2 {
    public final ContentResolver contentResolver;
    public final Uri uri;
    public final Context context;

    public CopyUriToCacheCoroutine(ContentResolver contentResolver, Uri uri, Context context, lb.e_2 continuation) {
        super(2, continuation);
        this.contentResolver = contentResolver;
        this.uri = uri;
        this.context = context;
    }

    @Override
    public final lb.e_2 create(Object obj, lb.e_2 continuation) {
        Context context = this.context;
        return new CopyUriToCacheCoroutine(this.contentResolver, this.uri, context, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CopyUriToCacheCoroutine) create((CoroutineScope) p1, (lb.e_2) p2)).invokeSuspend(gb.A_2.a);
    }

    /**
     * Keeps only the last path element, so "a/b/c.wav" gives "c.wav" and "../x.wav" gives "x.wav".
     * Null, empty, "." and ".." fall back to "temp_audio", and so does "/", whose getName is
     * empty.
     */
    private static String cacheFileName(String displayName) {
        if (displayName == null) {
            return "temp_audio";
        }
        String name = new File(displayName).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return "temp_audio";
        }
        return name;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.a_2 coroutineSingletons = mb.a_2.COROUTINE_SUSPENDED;
        C0.c_2.C(result);
        ParcelFileDescriptor fileDescriptor;
        try {
            // A missing or unreadable Uri raises an IOException here, which is logged and turned
            // into a null result.
            fileDescriptor = contentResolver.openFileDescriptor(uri, "r");
        } catch (IOException e) {
            Ec.c_2.a.c(e);
            return null;
        }
        if (fileDescriptor == null) {
            return null;
        }
        try {
            File tempFile;
            try {
                FileDescriptor descriptor = fileDescriptor.getFileDescriptor();
                FileInputStream input = new FileInputStream(descriptor);
                File cacheDir = context.getCacheDir();
                // Uses the display name offered by the provider, if any
                String displayName = null;
                // Only the first row is read; no row, no such column or a null value leaves the
                // name null, which gives "temp_audio".
                Cursor cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_display_name");
                            if (columnIndex != -1) {
                                displayName = cursor.getString(columnIndex);
                            }
                        }
                    } catch (Throwable e) {
                        n0_2.n(cursor, e);
                        throw e;
                    }
                    n0_2.n(cursor, null);
                }
                tempFile = new File(cacheDir, cacheFileName(displayName));
                // FileOutputStream truncates an existing file, so two sources with the same
                // display name overwrite the same cache copy.
                FileOutputStream output = new FileOutputStream(tempFile);
                try {
                    M2.k_2.i(input, output, 8192);
                } catch (Throwable e) {
                    n0_2.n(output, e);
                    throw e;
                }
                n0_2.n(output, null);
            } catch (Throwable error) {
                // Resources are handed to n0_2.n from the innermost out, the cursor and output
                // before the descriptor, with the failure on the error path and null on success.
                n0_2.n(fileDescriptor, error);
                throw error;
            }
            n0_2.n(fileDescriptor, null);
            return tempFile;
        } catch (IOException e) {
            Ec.c_2.a.c(e);
            return null;
        }
    }
}
