/*
 * One shared MediaPlayer plays local voice files. Each play stops any current clip, resets and
 * prepares the player synchronously, then starts it, and on completion the player is reset before
 * the caller is told.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 语音播放：全局只放一条，放新的先停旧的
 */
public class EaseChatRowVoicePlayer {
    private static final String TAG = "EaseChatRowVoicePlayer";
    private static EaseChatRowVoicePlayer instance;
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized EaseChatRowVoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new EaseChatRowVoicePlayer();
        }
        return instance;
    }

    private EaseChatRowVoicePlayer() {
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * 播放本地语音文件，放完回调 listener；文件放不了时不回调
     */
    public void play(String path, final MediaPlayer.OnCompletionListener listener) {
        if (isPlaying()) {
            stop();
        }
        try {
            // Reset returns the player to idle, the only state in which setDataSource is allowed.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    // The listener must be non-null; it is called after the player has been reset.
                    listener.onCompletion(mp);
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "play " + path + " failed", e);
            // Resetting after a failure leaves the player ready for the next play, and the
            // listener is never called.
            mediaPlayer.reset();
        }
    }

    public void stop() {
        // stop is called only while playing; reset then returns the player to idle either way.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
    }
}
