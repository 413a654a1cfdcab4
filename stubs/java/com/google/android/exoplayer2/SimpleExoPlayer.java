// Stand-in for ExoPlayer 2 (old API): own code written from the app's calls. It decodes nothing; it keeps
// the state, a position that runs on the clock only while playing, and the length the media's metadata gives.
package com.google.android.exoplayer2;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpleExoPlayer {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private int state = Player.STATE_IDLE, toldState = Player.STATE_IDLE;
    private boolean playWhenReady, toldPlayWhenReady;
    private long position, duration = TIME_UNSET, playingSince = -1;
    private final Runnable end = () -> go(Player.STATE_ENDED);

    public void prepare(MediaSource source) {
        duration = lengthOf(source);
        playingSince = -1;
        position = 0;
        go(Player.STATE_BUFFERING);
        // This stub always reaches READY one main-looper turn later, even for media it could not
        // read; ExoPlayer would report such a failure through onPlayerError instead.
        handler.post(() -> {
            if (state == Player.STATE_BUFFERING) go(Player.STATE_READY);
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        go(state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Only onPlayerStateChanged and onSeekProcessed ever reach listeners in this stub; ExoPlayer
     * also calls the timeline, tracks, loading and error callbacks.
     */
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public long getCurrentPosition() {
        long p = playingSince < 0 ? position : position + SystemClock.elapsedRealtime() - playingSince;
        return duration == TIME_UNSET ? p : Math.min(p, duration);
    }

    public long getDuration() {
        return duration;
    }

    public void seekTo(long positionMs) {
        playingSince = -1;
        position = Math.max(0, positionMs);
        go(duration != TIME_UNSET && position >= duration ? Player.STATE_ENDED
                : state == Player.STATE_ENDED ? Player.STATE_READY : state);
        handler.post(() -> {
            for (Player.EventListener l : new ArrayList<>(listeners)) l.onSeekProcessed();
        });
    }

    public void release() {
        go(Player.STATE_IDLE);
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    // Folds the elapsed play time into the position, enters the state, restarts the clock and the
    // end timer, and posts the change to the listeners on the main looper.
    private void go(int newState) {
        position = getCurrentPosition();
        state = newState;
        playingSince = playWhenReady && state == Player.STATE_READY ? SystemClock.elapsedRealtime() : -1;
        handler.removeCallbacks(end);
        if (playingSince >= 0 && duration != TIME_UNSET) handler.postDelayed(end, duration - position);
        if (state == toldState && playWhenReady == toldPlayWhenReady) return;
        final boolean p = toldPlayWhenReady = playWhenReady;
        final int s = toldState = state;
        handler.post(() -> {
            for (Player.EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(p, s);
        });
    }

    private static long lengthOf(MediaSource source) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(source.getUri().toString(), new HashMap<String, String>());
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return TIME_UNSET;
        }
    }
}
