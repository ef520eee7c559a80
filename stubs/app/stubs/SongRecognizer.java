/*
 * Stand-in for the song recognition SDK, its recognition service and the microphone, none of
 * which can be had here: it records a short clip with android.media.AudioRecord, posts it to the
 * stand-in server's recognition endpoint and hands the JSON answer back on the main thread.
 */
package stubs;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SongRecognizer {
    /** One second of 16-bit mono sound at 8 kHz. */
    private static final int CLIP_BYTES = 16000;
    private static final String IDENTIFY_URL = "https://eu-api.acrcloud.com/v1/identify";

    public interface Listener {
        void onResult(String result);
    }

    private final Listener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mReleased;

    public SongRecognizer(Listener listener) {
        mListener = listener;
    }

    /** Records and identifies one clip in the background; the answer reaches the listener. */
    public void startRecognize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = identify(record());
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mReleased) {
                            mListener.onResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    public void release() {
        mReleased = true;
    }

    private byte[] record() {
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, CLIP_BYTES);
        byte[] clip = new byte[CLIP_BYTES];
        int length = 0;
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording();
            int read;
            while (length < CLIP_BYTES && (read = audioRecord.read(clip, length, CLIP_BYTES - length)) > 0) {
                length += read;
            }
            audioRecord.stop();
        }
        audioRecord.release();
        byte[] recorded = new byte[length];
        System.arraycopy(clip, 0, recorded, 0, length);
        return recorded;
    }

    private static String identify(byte[] clip) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(IDENTIFY_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(clip);
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (Exception e) {
            return "{\"status\":{\"code\":3000,\"msg\":\"" + e.getClass().getSimpleName() + "\"}}";
        }
    }
}
