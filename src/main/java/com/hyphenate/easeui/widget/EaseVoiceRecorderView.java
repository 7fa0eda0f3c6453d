/*
 * Hold-to-talk recorder. The host's button forwards its touch events to onPressToSpeakBtnTouch,
 * which starts an AMR recording on press and swaps the hint as the finger leaves or re-enters the
 * button. On release it either discards the file, when the finger is above the button, or stops
 * and hands the path and whole seconds to the callback. recorder, voiceFile and startTime carry
 * the state from press to release, and the view is visible only while recording.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.R;

import java.io.File;

/**
 * 按住说话：按下开始录音并显示本框，手指上滑到按钮外松开取消，松开结束，
 * 录够 1 秒把文件路径和秒数交给回调
 */
public class EaseVoiceRecorderView extends RelativeLayout {
    private static final String TAG = "EaseVoiceRecorderView";
    private TextView recordingHint;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;
    /**
     * Gate set by the host; while false, a press is declined and nothing records.
     */
    private boolean isRecord;

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);
        recordingHint = findViewById(R.id.recording_hint);
    }

    /**
     * 是否允许录音，不允许时按住说话不起作用
     */
    public void setIsRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false declines the gesture when recording is off or the recorder
                // failed to start.
                if (!isRecord || !startRecording()) {
                    return false;
                }
                v.setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the button, so a negative value means the finger is above its
                // top edge.
                recordingHint.setText(event.getY() < 0 ? R.string.release_to_cancel : R.string.move_up_to_cancel);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    int seconds = stopRecording();
                    // Seconds are truncated, so a 900 ms press counts as 0 and its file is
                    // deleted, while 1800 ms counts as 1.
                    if (seconds < 1) {
                        voiceFile.delete();
                        Toast.makeText(getContext(), R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
                    } else {
                        callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), seconds);
                    }
                }
                return true;
            default:
                // Any other action, such as a cancel, drops the recording.
                v.setPressed(false);
                discardRecording();
                return false;
        }
    }

    private boolean startRecording() {
        File dir = new File(getContext().getFilesDir(), "voice");
        dir.mkdirs();
        // The file is named by the current time in milliseconds inside the app's private voice
        // folder; mkdirs leaves an existing folder as it is.
        voiceFile = new File(dir, System.currentTimeMillis() + ".amr");
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // then start.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "start recording failed", e);
            recorder.release();
            recorder = null;
            // Any failure here, including a refused microphone, is reported with the permission
            // toast.
            Toast.makeText(getContext(), R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Elapsed realtime keeps wall-clock changes from skewing the measured length.
        startTime = SystemClock.elapsedRealtime();
        recordingHint.setText(R.string.move_up_to_cancel);
        setVisibility(VISIBLE);
        return true;
    }

    /**
     * 停止录音，返回录了几秒
     */
    private int stopRecording() {
        // Hidden first, so the box goes away even when no recorder is running.
        setVisibility(INVISIBLE);
        if (recorder == null) {
            return 0;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop recording failed", e);
        }
        recorder.release();
        recorder = null;
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    private void discardRecording() {
        if (recorder != null) {
            stopRecording();
            voiceFile.delete();
        }
    }
}
