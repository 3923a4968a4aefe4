/*
 * Draws the decor view into a bitmap on the UI thread while the calling thread waits on a latch.
 * It then writes the bitmap as a PNG, named by the current time, into the app's external pictures
 * directory, or into its internal files directory when external storage is unavailable.
 */
package com.zentavio.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Saves a picture of the home screen as a PNG in the app's pictures folder. The picture is drawn on
 * the UI thread; the file is written on the thread that runs this task.
 */
final class ScreenshotTask implements Runnable {
    private static final long DRAW_TIMEOUT_SECONDS = 5;
    final Launcher launcher;

    ScreenshotTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        final Bitmap[] shot = new Bitmap[1];
        final CountDownLatch drawn = new CountDownLatch(1);
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View root = launcher.getWindow().getDecorView();
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    shot[0] = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(shot[0]));
                }
                // Counted down whether or not a bitmap was made, so the waiting thread is released
                // even when the view has no size yet.
                drawn.countDown();
            }
        });
        try {
            // Gives up without saving when drawing takes over five seconds or the view had zero
            // width or height; an interrupt also ends the task quietly.
            if (!drawn.await(DRAW_TIMEOUT_SECONDS, TimeUnit.SECONDS) || shot[0] == null) {
                return;
            }
        } catch (InterruptedException e) {
            return;
        }
        File dir = launcher.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = launcher.getFilesDir();
        }
        // The name carries the current time in milliseconds, so shots taken in different
        // milliseconds get distinct files.
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                shot[0].compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed in finally, so the stream is released even when compressing throws.
                out.close();
            }
        } catch (IOException e) {
            // A failed write leaves no partial file behind.
            file.delete();
        }
    }
}
