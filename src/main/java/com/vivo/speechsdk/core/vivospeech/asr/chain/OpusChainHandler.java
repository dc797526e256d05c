/*
 * A chain stage that keeps the recognised audio. On recognize-start it opens a new file, named
 * after the current time in milliseconds, in the opus cache folder. Each later PCM chunk is
 * written to it Opus-encoded, and the file is closed on recognize-close or release. Every entry
 * point is synchronized on the stage, so writing and closing never overlap.
 */
package com.vivo.speechsdk.core.vivospeech.asr.chain;

import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.speechsdk.core.vivospeech.asr.AsrRecognizer;
import com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore;
import com.vivo.speechsdk.core.vivospeech.asr.audio.opus.Opus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the recognised audio Opus-encoded in a file of the opus cache folder, one file per
 * recognition. Without the Opus codec nothing is kept.
 */
public final class OpusChainHandler extends ChainHandler {
    private static final String TAG = "OpusChainHandler";
    /**
     * Output for the current recognition. It is null when the codec is missing, when the folder or
     * file could not be made, and after close.
     */
    private FileOutputStream out;

    @Override
    public synchronized void handleEvent(String event, Object data) {
        if (AsrRecognizer.EVENT_RECOGNIZE_START.equals(event)) {
            if (!Opus.isAvailable()) {
                LogUtil.w(TAG, "opus codec not available, audio not kept");
                return;
            }
            File dir = new File(VivoAsrSpeechCore.getOpusFileCacheDir());
            try {
                if (dir.isDirectory() || dir.mkdirs()) {
                    out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".opus"));
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "opus file not opened", e);
            }
        } else if (AsrRecognizer.EVENT_PROCESS_PCM.equals(event) && out != null && data instanceof byte[]) {
            try {
                // Each chunk is encoded on its own, and the encoded bytes are appended with no
                // framing added here.
                out.write(Opus.encode((byte[]) data));
            } catch (IOException e) {
                LogUtil.e(TAG, "opus write failed", e);
                // After a failed write the file is closed, so the rest of this recognition's audio
                // is not kept.
                close();
            }
        } else if (AsrRecognizer.EVENT_RECOGNIZE_CLOSE.equals(event)) {
            close();
        }
    }

    private void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // file already complete
            }
            out = null;
        }
    }

    @Override
    public synchronized void release() {
        close();
    }
}
