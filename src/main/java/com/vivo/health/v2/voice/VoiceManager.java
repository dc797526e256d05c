/*
 * Plays a VoiceContent as a back-to-back sequence of MP3 assets through one ExoPlayer on the main
 * thread. speak moves work onto the main looper. playContent reads the account's voice and
 * broadcast settings, requests transient audio focus, resets the player and queues one source per
 * clip name. When playback ends or fails, the listener abandons focus, releases the player and
 * clears the singleton, so the next getInstance builds a new manager. A later play on an old
 * reference rebuilds the player because of the released flag.
 */
package com.vivo.health.v2.voice;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.vivo.framework.CommonInit;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;

/**
 * 语音播报管理类
 * <p>
 * 播报时申请音频焦点，
 * 播报结束后释放播放器
 */
public class VoiceManager {

    private static final String logTag = VoiceManager.class.getSimpleName();

    /**
     * Reloaded from the account on each play; if no account info is available, the last value is
     * kept (false at start).
     */
    private boolean muted;
    /**
     * Asset subfolder for the voice, "male/" or "female/", chosen from the account's voiceType.
     */
    private String voiceFolder = "male/";
    private SimpleExoPlayer player;
    /**
     * Set after the player is released, so playContent knows it must build a new one before
     * preparing.
     */
    private boolean released;
    private AudioFocusHelper audioFocusHelper;
    private Handler mainHandler;

    private VoiceManager() {
        Context context = CommonInit.INSTANCE.getApplication().getApplicationContext();
        player = buildPlayer();

        mainHandler = new Handler(Looper.getMainLooper());
        audioFocusHelper = new AudioFocusHelper(context);
    }

    private SimpleExoPlayer buildPlayer() {
        Context context = CommonInit.INSTANCE.getApplication().getApplicationContext();
        // The player is created on the main looper, which is why speak posts work to the main
        // thread before touching it.
        SimpleExoPlayer newPlayer = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context), new DefaultTrackSelector(), new DefaultLoadControl(), null, Looper.getMainLooper());
        newPlayer.addListener(new SpeakEventListener());
        return newPlayer;
    }

    private static volatile VoiceManager instance;

    /**
     * Double-checked locking on a volatile field, so at most one instance is created at a time.
     * The listener sets instance back to null when playback ends or fails.
     */
    public static VoiceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Plays right away on the main thread; otherwise it posts a SpeakRunnable to mainHandler.
     */
    public void speak(@NonNull VoiceContent voiceContent) {
        if (isMainThread()) {
            playContent(voiceContent);
        } else {
            mainHandler.post(new SpeakRunnable(voiceContent));
        }

    }

    class SpeakRunnable implements Runnable {
        private VoiceContent content;

        SpeakRunnable(VoiceContent content) {
            this.content = content;
        }

        @Override
        public void run() {
            playContent(content);
        }
    }

    private void playContent(VoiceContent voiceContent) {
        AccountInfo accountInfo = ARouter.getInstance().navigation(IAccountService.class).getAccountInfo();
        if (accountInfo != null) {
            // A voiceType of 1 selects the female folder; any other value selects male.
            voiceFolder = accountInfo.voiceType == 1 ? "female/" : "male/";
            // Only a voiceBroadCast value of 1 enables speech; any other value mutes it.
            muted = accountInfo.voiceBroadCast != 1;
        }

        // When muted, the method returns before requesting audio focus, so no focus is held.
        if (muted)
            return;

        // Focus is requested even if a sequence is already playing; only the ENDED and error paths
        // abandon it.
        audioFocusHelper.requestFocus();
        if (released) {
            player = buildPlayer();
            released = false;
        }
        // Stopping with reset cuts off any sequence still playing, so the new content replaces it
        // instead of queuing behind it.
        player.stop(true);
        player.prepare(createConcatenatedSource(voiceContent));
        player.setPlayWhenReady(true);
    }

    class MuteRunnable implements Runnable{
        @Override
        public void run() {
            voiceManager.setMuted(mute);
        }

        VoiceManager voiceManager;
        private boolean mute;

    }

    /**
     * Stops the current playback only when it is muting and playing; unmuting just clears the
     * flag.
     */
    private void setMuted(boolean muted) {
        if (muted && isPlaying())
            player.stop(true);
        this.muted = muted;
    }


    /**
     * True only when the player is ready and set to play; buffering counts as not playing.
     */
    private boolean isPlaying() {
        return player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    private MediaSource createSource(String content) {
        DataSpec dataSpec = new DataSpec(Uri.parse("asset:///voice/" + voiceFolder + content + ".mp3"));
        final AssetDataSource dataSource = new AssetDataSource(CommonInit.INSTANCE.getApplication().getApplicationContext());
        try {
            dataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return dataSource;
            }
        };

        MediaSource mediaSource = new ExtractorMediaSource.Factory(factory).createMediaSource(dataSource.getUri());

        try {
            dataSource.close();
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }

        return mediaSource;
    }

    private ConcatenatingMediaSource createConcatenatedSource(VoiceContent voiceContent) {
        // VoiceContent.build never returns an empty list, so this exception is reached only if the
        // contents change after building.
        if (voiceContent.getContents().size() == 0) {
            throw new IllegalArgumentException("At least add one content");
        }
        MediaSource[] mediaSources = new MediaSource[voiceContent.getContents().size()];

        for (int i = 0; i < mediaSources.length; i++) {
            mediaSources[i] = createSource(voiceContent.getContents().get(i));
        }

        return new ConcatenatingMediaSource(mediaSources);
    }

    /**
     * Logs each state change. On ENDED it frees the player and focus and clears the singleton, so
     * each spoken sequence leads to a new player.
     */
    class SpeakEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    Log.d(logTag, "idle");
                    break;
                case Player.STATE_BUFFERING:
                    Log.d(logTag, "buffering");
                    break;
                case Player.STATE_READY:
                    Log.d(logTag, "ready");
                    break;
                case Player.STATE_ENDED:
                    Log.d(logTag, "ended");
                    audioFocusHelper.abandonFocus();
                    player.release();
                    released = true;
                    // After this, getInstance creates a fresh VoiceManager, while this object
                    // stays usable through the released flag.
                    instance = null;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            e.printStackTrace();
            audioFocusHelper.abandonFocus();
            player.release();
            released = true;
            instance = null;

        }


    }

    /**
     * Requests and abandons transient audio focus on the music stream, allowing other audio to
     * duck. It also acts as the focus listener, but it ignores every focus change, so playback
     * does not react to losing focus.
     */
    static class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
        private final AudioManager audioManager;

        private AudioFocusHelper(@NonNull Context context) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        private int requestFocus() {
            return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }

        private int abandonFocus() {
            return audioManager.abandonAudioFocus(this);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
            }
        }
    }

    /**
     * Compares the calling thread's looper with the main looper; threads without a looper get
     * null, so this returns false for them.
     */
    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
