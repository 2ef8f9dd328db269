/*
 * Cycles through an array of drawable ids in one ImageView on the main looper. start posts
 * nextFrame, which shows a frame, advances the index and reposts itself every 50 ms until stop or
 * release.
 */
package com.syvolia.dotApp.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays drawables one after the other in an ImageView, looping, until stopped.
 */
public class FrameAnimator {
    private static final long FRAME_DURATION_MS = 50;

    private ImageView imageView;
    private final int[] frames;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index = 0;
    private boolean running = false;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || imageView == null) {
                return;
            }
            imageView.setImageResource(frames[index]);
            // The index wraps with modulo, so three frames show 0, 1, 2, 0 and so on.
            index = (index + 1) % frames.length;
            handler.postDelayed(this, FRAME_DURATION_MS);
        }
    };

    public FrameAnimator(ImageView imageView, int[] frames) {
        this.imageView = imageView;
        this.frames = frames;
    }

    /** Starts from the first frame; does nothing while already running. */
    public void start() {
        // The empty check also keeps the modulo in nextFrame from dividing by zero.
        if (running || frames.length == 0) {
            return;
        }
        running = true;
        index = 0;
        handler.post(nextFrame);
    }

    /** Stops on the frame shown. */
    public void stop() {
        running = false;
        // Removing the pending post ends the loop, and the view keeps the last image that was set.
        handler.removeCallbacks(nextFrame);
    }

    /** Stops and lets go of the view. */
    public void release() {
        stop();
        imageView = null;
    }
}
