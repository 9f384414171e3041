/*
 * Decodes one frame of a video, given by path or URL, with MediaMetadataRetriever and sets it on
 * the given ImageView, synchronously on the calling thread. Any exception is rethrown as a
 * Throwable naming the path.
 */
package com.welvatia.app.util;

import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import java.util.HashMap;

/*
 * Media helpers: shows a frame of a video in an ImageView.
 */
public class Utility {

    public static void retriveVideoFrameFromVideo(ImageView imageView, String videoPath) throws Throwable {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath, new HashMap<String, String>());
            imageView.setImageBitmap(retriever.getFrameAtTime());
        } catch (Exception e) {
            throw new Throwable("No frame of " + videoPath, e);
        } finally {
            // Runs on success and on failure alike, after the bitmap has been set.
            retriever.release();
        }
    }
}
