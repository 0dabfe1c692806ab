// Plain stand-in for LightCompressor's VideoCompressor (no transcoding): copies the source to the
// destination on a worker thread. As in LightCompressor, onStart, onSuccess and onFailure run on the
// main thread and onProgress (25, 50, 75, 100) on the worker.
package com.abedelazizshe.lightcompressorlibrary;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoCompressor {
    private VideoCompressor() {}

    /**
     * quality, isMinBitRateEnabled and keepOriginalResolution are ignored in this stub, unlike
     * LightCompressor, which uses them to choose the output bitrate and size.
     */
    public static void start(String srcPath, String destPath, CompressionListener listener, VideoQuality quality,
                             boolean isMinBitRateEnabled, boolean keepOriginalResolution) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            listener.onStart();
            new Thread(() -> {
                File dest = new File(destPath);
                dest.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
                    long total = Math.max(1, new File(srcPath).length()), done = 0;
                    int step = 0;
                    byte[] buffer = new byte[65536];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        while (step < 3 && done * 4 >= total * (step + 1)) {
                            listener.onProgress(++step * 25f);
                        }
                    }
                    while (step < 4) {
                        listener.onProgress(++step * 25f);
                    }
                    main.post(listener::onSuccess);
                } catch (IOException e) {
                    main.post(() -> listener.onFailure(e.getMessage()));
                }
            }).start();
        });
    }
}
