/*
 * Runs a guided exercise course on screen, stepping through the course's actions one at a time
 * with spoken prompts, a looping action video, timers and optional rests. It reads a serialized
 * course from the launching intent and checks and unpacks the resource archives on a worker
 * thread. After that, MSG_UNZIP_END sets the resource paths, starts the total timer and audio, and
 * loads the first action. For each action, a queue of prompt clips plays through one MediaPlayer,
 * and each completion posts Handler messages that start the 3-2-1-GO countdown and then the
 * counting timer; timer finishes lead to a rest or the next action. Shared state (mCourseIndex,
 * mActionIndex, audioNames, audioType, isPause) decides what each callback does. Pausing freezes
 * timers, video and music; finish returns a result with times and completion; vertical drags set
 * volume or brightness.
 */
package cn.jalvovio.course.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.jalvovio.course.R;
import cn.jalvovio.course.timer.CountdownTimer;
import cn.jalvovio.course.timer.TimerEvents.TimerListener;
import cn.jalvovio.course.timer.ElapsedTimer;
import cn.jalvovio.course.bean.ActionInfo;
import cn.jalvovio.course.bean.CourseResultInfo;
import cn.jalvovio.course.bean.MiaoCourseInfo;
import cn.jalvovio.course.utils.DensityUtil;
import cn.jalvovio.course.utils.FileUtils;
import cn.jalvovio.course.utils.StatusBarUtil;
import cn.jalvovio.course.utils.TUtils;
import cn.jalvovio.course.utils.Utils;
import cn.jalvovio.course.utils.ValidationUtil;
import cn.jalvovio.course.view.CircularProgressView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActionCourseActivity extends BaseActivity implements TimerListener, GestureDetector.OnGestureListener, View.OnTouchListener, MediaPlayer.OnPreparedListener, ViewTreeObserver.OnGlobalLayoutListener, MediaPlayer.OnCompletionListener, SoundPool.OnLoadCompleteListener {
    /**
     * Intent extra key for the serialized MiaoCourseInfo that courseStart reads; the next key
     * names the CourseResultInfo extra that finish puts in the result intent.
     */
    public static final String KEY_COURSE_INFO = "miao_course_info";
    public static final String KEY_COURSE_RESULT_INFO = "miao_course_result_info";
    /**
     * 返回结果code
     */
    public final int RESULT_CODE = 2100;
    /**
     * 当前课程动作索引、动作内计数索引
     */
    private int mCourseIndex = 0;
    /**
     * Count clips played so far in the current action; it is also the progress bar value and the
     * index of the next clip in audioNames during counting. statusReset sets it back to 0 at every
     * action switch. mCourseIndex, just above, indexes mCourseInfo.getActions() and may reach
     * size(), which changeCourseIndex treats as course complete.
     */
    private int mActionIndex = 0;
    /**
     * 类型
     */
    public final int TYPE_COMMON = 1;
    /**
     * These constants are used both as the getFilePath kind (common mp3, course mp3, course mp4)
     * and as audioType phase values.
     */
    public final int TYPE_COURSE_AUDIO = 2;
    public final int TYPE_COURSE_VIDEO = 3;
    /**
     * 公共音频文件名
     */
    private String[] commonAudioName = new String[]{"第一个动作", "下一个动作", "最后一个动作", "一组", "次", "秒", "go", "di", "休息一下吧", "休息结束","上一个动作"};
    /**
     * Phase flag that decides what a MediaPlayer completion does. 0 is the intro prompt queue,
     * TYPE_COMMON is counting, TYPE_COURSE_AUDIO is resting, and TYPE_COURSE_VIDEO means the
     * rest-end clip is playing. Only phases 0 and TYPE_COURSE_VIDEO react in onCompletion.
     */
    private int audioType = 0;
    /*计时器*/
    public final int TIMER_TOTAL = 1;
    /**
     * Each timer is built with one of these ids and reports it back to onTimeChange and onFinish,
     * which branch on it to tell the timers apart.
     */
    public final int TIMER_READY = 2;
    public final int TIMER_ACTION = 3;
    public final int TIMER_RESET = 4;
    public final int TIMER_RESET_PROGRESS = 5;
    /**
     * 课程信息
     */
    private MiaoCourseInfo mCourseInfo;
    /**
     * Created in courseStart with the start time before the course check, so finish can always
     * fill and return it, even when the intent carried no course.
     */
    private CourseResultInfo mResultInfo;
    /*资源路径*/
    public String RESCOURSE_PATH;
    /**
     * Both paths are assigned only when MSG_UNZIP_END is handled. Every getFilePath result depends
     * on them, so audio setup and the first action switch run after that point in the same handler
     * branch.
     */
    public String RESCOURSE_COMMON_PATH;
    /**
     * Kept so that screenChangeRefresh can reload the current action's video and image after the
     * layout is rebuilt.
     */
    private String mVideoPath;
    private String imagePath;
    /**
     * boolean状态信息
     */
    /*背景音乐*/
    private boolean mMusicClosed;
    /*课程音频是否结束*/
    private boolean audioComplete;
    /*暂停状态*/
    private boolean isPause = false;
    /*课程是否完成*/
    private boolean mCourseComplete;
    /*休息进度*/
    private int mRestProgress = 0;

    /**
     * 动作信息
     */
    /*总计时器*/
    private ElapsedTimer miaoTimer;
    /*准备倒计时器*/
    private CountdownTimer readyTimer;
    /*动作计时器---每个动作播放每次音频的*/
    private CountdownTimer actionTimer;
    /*休息---休息计时器*/
    private CountdownTimer resetTimer;
    /*休息---休息进度计时器*/
    private CountdownTimer restProgressTimer;
    /*待播放音频列表*/
    private List<String> audioNames;
    /*当前动作对象、音频播放器*/
    private ActionInfo mActionInfo;
    /**
     * The single player for every prompt and count clip; each play calls reset and then sets a new
     * data source, so only one clip sounds at a time.
     */
    private MediaPlayer mediaPlayer;
    /*stopDialog*/
    private Dialog stopDialog;
    /*背景音乐soundPool*/
    private SoundPool soundPool;
    /*背景音乐的音效ID、播放流ID*/
    private int mVoiceId, mStreamId;
    /**
     * Cached display texts and progress max, which screenChangeRefresh writes back into the new
     * views after a rotation rebuild.
     */
    private String mCourseInfoStr;
    private String mTimeStr;
    private String mProgressStr;
    private int mProgressMax;
    /**
     * Rest seconds left, set from the action's rest time and reduced by one on each TIMER_RESET
     * tick for the rest label.
     */
    private long restTime;
    /**
     * 动作view、计时器显示view
     */
    private VideoView videoCourse;
    /**
     * Holds the VideoView that findViews creates in code and inserts at index 0, below the
     * layout's other children.
     */
    private RelativeLayout videoParent;
    private ImageView videoBg;
    private TextView tvCourseTip;
    private ProgressBar progressCourse;
    private TextView tvProgress;
    private ImageButton btnPause;
    private ImageButton btnSwitch;
    /**
     * Music toggle; its icon follows mMusicClosed and is set again after a rebuild.
     */
    private ImageButton btnMusic;
    private TextView tvCourseInfo;
    private TextView tvTimer;
    /**
     * 课程操作：暂停、前进、后退、退出
     */
    private ImageButton btnPrevious;
    private ImageButton btnNext;
    private ImageButton btnFinish;
    private ImageButton btnContinue;
    private Button btnDialogFinish;
    private Button btnDialogContinue;
    /**
     * 暂停状态和休息状态布局
     */
    private RelativeLayout rlPause;
    /**
     * Ring progress of the rest overlay, stepped 0 to 100 by restProgressTimer.
     */
    private CircularProgressView progressRest;
    private RelativeLayout rlRest;
    private TextView tvRest;
    /**
     * 上下滑动的调节和状态显示
     */
    private RelativeLayout rlVideo;
    /**
     * Adjustment panel shown during a drag; ivAdjust shows a volume or brightness icon and
     * progressAdjust shows the level.
     */
    private LinearLayout llAdjust;
    private ImageView ivAdjust;
    private AudioManager audiomanager;        //音频管理器
    /**
     * maxVolume is read once per initAdjustConfig call; currentVolume is read again on each volume
     * scroll.
     */
    private int maxVolume, currentVolume;       //最大音量、当前音量
    private ProgressBar progressAdjust;
    private GestureDetector gestureDetector;
    /*滑动标识、亮度标识、当前调节音量的进度*/
    private int GESTURE_FLAG;
    private int lastY;
    /**
     * Set by onDown, so only the first onScroll of a gesture chooses between volume and brightness
     * mode.
     */
    private boolean firstScroll = false;
    /**
     * Volume in tenths of a stream step, for example volume 7 is 70. It is seeded from the stream
     * only while it is 0, so later gestures continue from the last value.
     */
    private int currentVolumeProgress;
    /**
     * Brightness base for the current drag; a value of zero or below means it is not known yet and
     * onScroll reads it from the window.
     */
    private float mBrightness = -1f;
    private final float STEP_VOLUME = 2f;// 协调音量滑动时的步长，避免每次滑动都改变，导致改变过快
    /**
     * Values stored in GESTURE_FLAG; 0, set when the finger lifts, means no adjustment is active.
     */
    private int GESTURE_MODIFY_VOLUME = 100;
    private int GESTURE_MODIFY_BRIGHT = 200;
    /**
     * 旋转切换屏幕
     */
    /*旋转切换使用*/
    private RelativeLayout rl_top_view;
    /**
     * 自定义线程和Handler
     */
    private CustomThread thread;
    /**
     * Receives the worker thread's result and the audio-queue events, and runs the course steps in
     * handleMessage.
     */
    private MyHandler mHandler;
    /**
     * Handle消息Type
     */
    private final int MSG_AUDIO_PLAY = 0x01;
    private final int MSG_READY_END = 0x02;
    private final int MSG_READY_GO = 0x03;
    private final int MSG_REST_END = 0x04;
    private final int MSG_UNZIP_END = 0x05;
    private final int MSG_AUDIO_READY = 0x06;
    private final int MSG_TOAST = 0x07;
    private final int MSG_DELAY_PAUSE = 0x08;
    /**
     * 检测旋转赋值使用
     */
    int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Last uiMode seen; onConfigurationChanged only stores a new value and rebuilds the layout
     * only when the value did not change.
     */
    private int oldUiMOde;
    /**
     * 当前线程运行状态
     */
    private boolean mRunning = false;
    /**
     * Set in finish so that onPause does not try to pause a course that is closing.
     */
    private boolean isFinish = false;
    /**
     * Pauses the video and hides the placeholder image; it is posted with short delays after
     * switches, rebuilds and resumes that happen while paused.
     */
    private PauseCourseRunnable pauseCourseRunnable;
    /**
     * 顶部布局参数
     */
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * isMax and isMin mark that brightness has hit 1.0 or 0.01 during the current drag; onScroll
     * then ignores movement further past that limit.
     */
    private boolean isMax = false;
    /**
     * Y anchor for the brightness delta; 0 means not set yet, and onTouch clears it on finger
     * lift.
     */
    private float lastOldY = 0;
    private boolean isMin = false;
    private AlphaAnimation animation;
    /**
     * Measured in onGlobalLayout; the width splits rlVideo into volume and brightness zones and
     * the height scales brightness drags.
     */
    private int playerWidth, playerHeight;


    /**
     * 播放动作计数音频并启动动作计时器
     */
    private void audioCount() {
        // Called by readyEnd once the intro queue is empty, so audioNames holds only the count
        // clips built here. For unit "times" with count 3 the queue is the common clips "1", "2"
        // and "3"; for "seconds" it holds the same fixed tick clip once per count.
        if (mActionInfo != null) {
            audioType = TYPE_COMMON;
            // Total and tick length come from count times interval. For example, count 10 and
            // interval 2 give a 20000 ms timer with 2000 ms ticks.
            long millisInFuture = (long) (mActionInfo.getCount() * mActionInfo.getInterval() * 1000);
            long secondsInterval = (long) (mActionInfo.getInterval() * 1000);
            for (int i = 0; i < mActionInfo.getCount(); i++) {
                if ("seconds".equals(mActionInfo.getUnit())) {
                    audioNames.add(getFilePath(TYPE_COMMON, commonAudioName[7]));
                } else if ("times".equals(mActionInfo.getUnit())) {
                    audioNames.add(getFilePath(TYPE_COMMON, String.valueOf(i + 1)));
                }
            }
            // The first clip plays at once, so the first count is heard at the start rather than
            // after one interval.
            audioPlay(audioNames.get(0));
            // After this, mActionIndex is 1, so the first timer tick plays audioNames index 1.
            mActionIndex += 1;

            progressUpdate();
            // A new timer is made for each action; statusReset has already cancelled and cleared
            // the previous one during the switch.
            actionTimer = new CountdownTimer(millisInFuture, secondsInterval, TIMER_ACTION);
            actionTimer.setListener(((TimerListener) ActionCourseActivity.this));
            actionTimer.start();
        }

    }

    /**
     * 播放列表中的音频
     */
    private void audioPlay() {
        // Plays the head of audioNames without removing it; onCompletion removes the head and
        // posts MSG_AUDIO_PLAY for the next one. While paused it plays nothing and leaves
        // audioComplete false.
        audioComplete = false;
        try {
            if (audioNames != null && audioNames.size() > 0 && !isPause) {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioNames.get(0));
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            // A clip that fails to load is handled like a finished one, so the queue still moves
            // on to its next entry.
            onCompletion(mediaPlayer);
        }
    }

    /**
     * 播放进入休息状态的音频和倒计时
     */
    private void audioRest() {
        // Enters the rest phase: it empties the queue, sets audioType to TYPE_COURSE_AUDIO, pauses
        // the video, plays the rest clip, shows the overlay and starts two rest timers.
        if (mActionInfo != null) {
            audioNames.clear();
            audioType = TYPE_COURSE_AUDIO;
            videoCourse.pause();
            audioPlay(getFilePath(TYPE_COMMON, commonAudioName[8]));
            mRestProgress = 0;
            progressRest.setProgress(mRestProgress);
            rlRest.setVisibility(View.VISIBLE);
            restTime = mActionInfo.getRestTime();
            tvRest.setText(String.valueOf(restTime));
            // The ring timer ticks 100 times over the rest. For example, 30 seconds of rest gives
            // a 30000 ms timer with 300 ms ticks, each adding 1 to the ring.
            long restProgressInterval = (restTime * 1000) / 100;
            // Earlier rest timers are cancelled before being replaced, so no old timer reaches
            // onTimeChange or onFinish.
            if (resetTimer != null) {
                resetTimer.cancel();
                resetTimer = null;
            }
            resetTimer = new CountdownTimer(restTime * 1000, 1000, TIMER_RESET);
            resetTimer.setListener(((TimerListener) ActionCourseActivity.this));
            resetTimer.start();
            if (restProgressTimer != null) {
                restProgressTimer.cancel();
                restProgressTimer = null;
            }
            restProgressTimer = new CountdownTimer(restTime * 1000, restProgressInterval, TIMER_RESET_PROGRESS);
            restProgressTimer.setListener(((TimerListener) ActionCourseActivity.this));
            restProgressTimer.start();
        }
    }

    /**
     * Called when the rest timer finishes. The label is forced to 0, and the rest-end step runs
     * through MSG_REST_END in the handler.
     */
    private void audioRestEnd() {
        tvRest.setText("0");
        mHandler.sendEmptyMessage(MSG_REST_END);
    }

    /**
     * 按钮状态刷新
     */
    private void btnOperateStatusRefresh() {
        // Each end hides its own button and shows the other one. Middle actions make both buttons visible again.
        if (mCourseIndex == 0) {
            btnPrevious.setVisibility(View.GONE);
            // In a course with one action, index 0 is also the last index, so this check fails and
            // btnNext keeps its current visibility.
            if (mCourseIndex < mCourseInfo.getActions().size() - 1) {
                btnNext.setVisibility(View.VISIBLE);
            }
        } else if (mCourseIndex == mCourseInfo.getActions().size() - 1) {
            btnNext.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.VISIBLE);
        } else {
            if (View.GONE == btnNext.getVisibility()) {
                btnNext.setVisibility(View.VISIBLE);
            }
            if (View.GONE == btnPrevious.getVisibility()) {
                btnPrevious.setVisibility(View.VISIBLE);
            }
            // Only the middle branch resets both icons to the normal images.
            btnPrevious.setImageResource(R.mipmap.icon_previous_normal);
            btnNext.setImageResource(R.mipmap.icon_next_normal);
        }
    }

    /**
     * 切换到当前索引的动作
     */
    private void changeCourseIndex() {
        // Type 2 picks the "next action" lead-in clip for middle actions; btnPrevious passes 1
        // instead.
        changeCourseIndex(2);
    }

    /**
     * action切换：type 1:previous,2:current
     */
    private void changeCourseIndex(int type) {
        // The ready countdown disables the pause button at GO, so any switch turns it on again.
        if (!btnPause.isEnabled()) {
            btnPause.setEnabled(true);
        }
        // The size check allows mCourseIndex to equal size(), the value one past the last action.
        // For example, with 5 actions and index 5, the course is marked complete and the activity
        // finishes.
        if (mCourseInfo != null && mCourseInfo.getActions() != null
                && mCourseInfo.getActions().size() >= mCourseIndex && mCourseIndex >= 0
                ) {
            // The old action's timers, player and queue are stopped before the new prompts are
            // queued; otherwise stale ticks would play into the new queue.
            statusReset();
            if (mCourseIndex >= mCourseInfo.getActions().size()) {
                mCourseComplete = true;
                finish();
                return;
            }
            btnOperateStatusRefresh();
            mActionInfo = mCourseInfo.getActions().get(mCourseIndex);
            // The header shows the 1-based action number, the action count and the action name.
            mCourseInfoStr = getString(R.string.miao_course_info, mCourseIndex + 1, mCourseInfo.getActions().size(), mActionInfo.getName());
            tvCourseInfo.setText(mCourseInfoStr);
            if ("seconds".equals(mActionInfo.getUnit())) {
                mProgressStr =
                        getString(R.string.miao_course_progress_info_2, mActionIndex, mActionInfo.getCount());
            } else if ("times".equals(mActionInfo.getUnit())) {
                mProgressStr =
                        getString(R.string.miao_course_progress_info, mActionIndex, mActionInfo.getCount());

            }
            tvProgress.setText(mProgressStr);
            mProgressMax = mActionInfo.getCount();
            progressCourse.setMax(mProgressMax);

            // The video and the image are found by action name in the course resource folder, as
            // <name>.mp4 and <name>.png.
            mVideoPath = new StringBuffer().append(RESCOURSE_PATH).append("/").append(mActionInfo.getName()).append(".mp4").toString();
            videoCourse.setVideoURI(Uri.fromFile(new File(mVideoPath)));
            imagePath = new StringBuffer().append(RESCOURSE_PATH).append("/").append(mActionInfo.getName()).append(".png").toString();
            // The image URI comes from FileProvider with the authority package name +
            // ".miao.action"; screenChangeRefresh loads the same file with Uri.fromFile.
            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                            (getPackageName() + ".miao.action"), new File(imagePath));
            videoBg.setImageURI(uri);
            // When switching while paused, the posted runnable stops the newly set video and hides
            // the image after 100 ms.
            if (isPause) {
                mHandler.postDelayed(pauseCourseRunnable, 100);
            }
            // The lead-in clip is chosen by position: entry 0 for the first action, entry 2 for
            // the last, and for middle actions entry 10 after btnPrevious or entry 1 otherwise.
            // For example, with 3 actions, pressing previous to index 1 queues entry 10.
            if (mCourseIndex == 0) {
                audioNames.add(getFilePath(TYPE_COMMON, commonAudioName[0]));
            } else if (mCourseIndex == mCourseInfo.getActions().size() - 1) {
                audioNames.add(getFilePath(TYPE_COMMON, commonAudioName[2]));
            } else {
                if (1 == type) {
                    audioNames.add(getFilePath(TYPE_COMMON, commonAudioName[10]));
                } else {
                    audioNames.add(getFilePath(TYPE_COMMON, commonAudioName[1]));
                }
            }
            // Queue order after the lead-in: the action's own clip from the course folder, entry
            // 3, the count as a number clip, the unit clip (entry 5 for seconds, entry 4 for
            // times), then entry 6. For unit "times" and count 12 that makes six items.
            audioNames.add(getFilePath(TYPE_COURSE_AUDIO, mActionInfo.getName()));
            audioNames.add(getFilePath(TYPE_COMMON, commonAudioName[3]));
            audioNames.add(getFilePath(TYPE_COMMON, String.valueOf(mActionInfo.getCount())));
            if ("seconds".equals(mActionInfo.getUnit())) {
                audioNames.add(getFilePath(TYPE_COMMON, commonAudioName[5]));
            } else if ("times".equals(mActionInfo.getUnit())) {
                audioNames.add(getFilePath(TYPE_COMMON, commonAudioName[4]));
            }
            audioNames.add(getFilePath(TYPE_COMMON, commonAudioName[6]));
            // Only the head starts here. onCompletion plays the rest, starts the countdown when
            // one clip is left, and starts counting when the queue is empty.
            audioPlay();
        }

    }

    /**
     * 课程开始：读取课程信息并启动资源校验线程
     */
    private void courseStart() {
        // A bad or missing extra is swallowed and leaves mCourseInfo null, which leads to the
        // toast and finish below.
        try {
            mCourseInfo = (MiaoCourseInfo) getIntent().getSerializableExtra(KEY_COURSE_INFO);
        } catch (Exception e) {

        }
        mResultInfo = new CourseResultInfo();
        mResultInfo.setStartTime(Calendar.getInstance().getTimeInMillis());
        if (mCourseInfo != null) {
            // The worker thread runs resourcesValidation, which later posts MSG_UNZIP_END or
            // MSG_TOAST to the handler.
            thread.start();
        } else {
            Toast.makeText(getApplicationContext(), "传入参数有误", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 触控事件后的界面标记：设置布局监听-rlVideo
     */
    private void getAdjustLayoutSize() {
        // The listener removes itself in onGlobalLayout after the first measure, so it is
        // registered again after each rebuild.
        rlVideo.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 文件路径获取
     *
     * @param type   1：公共音频，2：课程音频，3：课程视频
     * @param params 文件名
     * @return 文件路径
     */
    private String getFilePath(int type, String params) {
        // Builds a path from the folder chosen by type plus the name and extension. For example,
        // type 1 and "go" give RESCOURSE_COMMON_PATH + "/go.mp3"; an unknown type returns an empty
        // string.
        StringBuffer sb = new StringBuffer();
        switch (type) {
            case TYPE_COMMON:
                sb.append(RESCOURSE_COMMON_PATH).append("/").append(params).append(".mp3");
                break;
            case TYPE_COURSE_AUDIO:
                sb.append(RESCOURSE_PATH).append("/").append(params).append(".mp3");
                break;
            case TYPE_COURSE_VIDEO:
                sb.append(RESCOURSE_PATH).append("/").append(params).append(".mp4");
                break;
            default:
                break;
        }
        return sb.toString();
    }

    /**
     * 持续触发隐藏底部导航栏
     */
    private void hideNavigationBar() {
        // Sticky immersive mode hides the navigation and status bars; a swipe shows them only for
        // a short time.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 触控事件，触控调整
     */
    private void initAdjustConfig() {
        // This runs again after each layout rebuild, so the gesture detector and size listener are
        // bound to the new rlVideo.
        audiomanager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);      //STREAM_MUSIC对应音量调节，STREAM_RING对应铃声
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(getApplicationContext(), this);
        gestureDetector.setIsLongpressEnabled(true);
        rlVideo.setLongClickable(true);
        getAdjustLayoutSize();
    }

    /**
     * 初始化音频播放
     */
    private void initAudio() {
        // The background music starts loading before the player exists; it begins playing on its
        // own in onLoadComplete.
        initBackgroundMusic();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        audioNames = new ArrayList<>();
    }


    /**
     * 初始化背景音乐
     */
    private void initBackgroundMusic() {
        // One stream at most; the clip loads asynchronously, and mStreamId stays 0 until
        // onLoadComplete plays it.
        SoundPool.Builder poolBuilder = new SoundPool.Builder();
        poolBuilder.setMaxStreams(1);
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        poolBuilder.setAudioAttributes(attrBuilder.build());
        soundPool = poolBuilder.build();
        mVoiceId = soundPool.load(getFilePath(TYPE_COMMON, "background-music"), 1);
        soundPool.setOnLoadCompleteListener(this);
    }

    /**
     * 暂停/继续切换
     */
    private void onPauseBySwitch(boolean isPause) {
        // The flag is set before any other step. When pausing during a rest or the rest-end clip,
        // the course moves to the next action, and changeCourseIndex sees isPause, so audioPlay
        // leaves the new queue unplayed until resume.
        this.isPause = isPause;
        if (isPause) {
            this.isPause = true;
            if (audioType == TYPE_COURSE_AUDIO || audioType == TYPE_COURSE_VIDEO) {
                rlRest.setVisibility(View.GONE);
                mCourseIndex += 1;
                changeCourseIndex();
            }
            rlPause.setVisibility(View.VISIBLE);
            if (videoCourse != null) {
                videoCourse.pause();
            }

            //计时器计时状态处理
            if (miaoTimer != null) {
                miaoTimer.pause();
            }
            // The ready countdown pauses with its digit cleared, so no stale number stays on
            // screen during the pause.
            if (readyTimer != null) {
                readyTimer.pause();
                tvCourseTip.setText("");
                tvCourseTip.clearAnimation();
            }
            if (actionTimer != null) {
                actionTimer.pause();
            }
            // Music is paused or resumed only when it is not muted, because a muted stream is
            // already paused.
            if (!mMusicClosed && soundPool != null) {
                soundPool.pause(mStreamId);
            }
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } else {
            this.isPause = false;
            rlPause.setVisibility(View.GONE);
            if (videoCourse != null) {
                videoCourse.start();
            }

            //计时器计时状态处理
            if (miaoTimer != null) {
                miaoTimer.resume();
            }
            if (readyTimer != null) {
                readyTimer.resume();
            }
            if (actionTimer != null) {
                actionTimer.resume();
            }
            if (!mMusicClosed && soundPool != null) {
                soundPool.resume(mStreamId);
            }

            // Only the intro phase restarts audio here. If a clip finished while paused,
            // onCompletion has already removed it, so audioPlay starts the new head; otherwise the
            // paused clip continues. During counting, the resumed action timer plays the next
            // clip.
            if (audioType == 0) {
                if (audioComplete) {
                    audioPlay();
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            }
        }
    }

    /**
     * 进度视图处理
     */
    private void progressUpdate() {
        // The unit picks the format string; any unit other than "seconds" or "times" keeps the
        // previous text.
        progressCourse.setProgress(mActionIndex);
        if ("seconds".equals(mActionInfo.getUnit())) {
            mProgressStr =
                    getString(R.string.miao_course_progress_info_2, mActionIndex, mActionInfo.getCount());
        } else if ("times".equals(mActionInfo.getUnit())) {
            mProgressStr =
                    getString(R.string.miao_course_progress_info, mActionIndex, mActionInfo.getCount());
        }
        tvProgress.setText(mProgressStr);
    }

    /**
     * 准备倒计时结束，启动动作计时
     */
    private void readyEnd() {
        // Posted when the intro queue empties. It starts counting and enables pause again after GO
        // disabled it.
        if (readyTimer != null) {
            readyTimer.cancel();
        }
        tvCourseTip.setText("");
        audioCount();
        btnPause.setEnabled(true);
    }

    /**
     * 开始3 2 1 GO倒计时
     */
    private void readyGo() {
        // A 4000 ms countdown with 1000 ms ticks. "3" is shown at once and the ticks show the
        // rest; cancel before start restarts a countdown that is already running.
        if (readyTimer == null) {
            readyTimer = new CountdownTimer(4000, 1000, TIMER_READY);
            readyTimer.setListener(((TimerListener) ActionCourseActivity.this));
        }
        tvAnimation(tvCourseTip, "3");
        readyTimer.cancel();
        readyTimer.start();
    }

    /**
     * 横屏时调整前后切换按钮的边距
     */
    private void redefineLocation() {
        // Sets 30 dp side margins on the previous and next buttons in landscape.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) btnNext.getLayoutParams();
        p.rightMargin = DensityUtil.dip2px(getApplicationContext(), 30);
        ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) btnPrevious.getLayoutParams();
        p2.leftMargin = DensityUtil.dip2px(getApplicationContext(), 30);
    }

    /**
     * 资源校验和资源解压缩
     */
    private void resourcesValidation() {
        // Runs on the worker thread. A status of 0 means the archive still has to be unpacked.
        // Both the course archive and the shared archive with the fixed id also used for
        // RESCOURSE_COMMON_PATH unpack into the same root, and unpack errors are only printed.
        boolean validationResult = ValidationUtil.resourceValidation(getApplicationContext(), mCourseInfo.getUserId(), mCourseInfo.getCourseId());
        if (validationResult) {
            int isDecompression = ValidationUtil.resourceValidationStatus(getApplicationContext(), mCourseInfo.getUserId(), mCourseInfo.getCourseId());
            if (isDecompression == 0) {
                try {
                    String path = ValidationUtil.getValidationZipPath(getApplicationContext(), mCourseInfo.getUserId(), mCourseInfo.getCourseId());
                    ValidationUtil.decompressionCourseResources(path, ValidationUtil.getValidationRootPath(getApplicationContext()), mCourseInfo.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int isDecompression_common = ValidationUtil.resourceCommonValidationStatus(getApplicationContext(), mCourseInfo.getUserId());
            if (isDecompression_common == 0) {
                try {
                    String path = ValidationUtil.getValidationZipPath(getApplicationContext(), mCourseInfo.getUserId(), "11118888aabb");
                    ValidationUtil.decompressionCourseResources(path, ValidationUtil.getValidationRootPath(getApplicationContext()), mCourseInfo.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // MSG_UNZIP_END is posted even after an unpack error; only a failed validation leads
            // to the toast and finish.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_UNZIP_END);
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_TOAST);
            }
        }
    }

    /**
     * 屏幕切换后重新初始化屏幕中的内容
     */
    private void screenChangeRefresh() {
        // Runs after setContentView has replaced the layout: views are found again, a new
        // VideoView is made, and listeners and gesture setup are bound again before the cached
        // texts are written back.
        findViews();
        setListener();
        initAdjustConfig();
        btnOperateStatusRefresh();
        if (mVideoPath != null) {
            videoCourse.setVideoURI(Uri.fromFile(new File(mVideoPath)));
            videoBg.setImageURI(Uri.fromFile(new File(imagePath)));
        }
        tvTimer.setText(mTimeStr);
        tvProgress.setText(mProgressStr);
        progressCourse.setMax(mProgressMax);
        progressCourse.setProgress(mActionIndex);
        tvCourseInfo.setText(mCourseInfoStr);
        // Resuming and then pausing again re-applies every pause step to the new views, and the
        // runnable stops the new video after 300 ms.
        if (isPause) {
            onPauseBySwitch(false);
            rlPause.setVisibility(View.VISIBLE);
            mHandler.postDelayed(pauseCourseRunnable, 300);
            onPauseBySwitch(true);
        }
        btnMusic.setImageResource(mMusicClosed ? R.mipmap.icon_music_closed : R.mipmap.icon_music_open);
        // In the rest phase the rest overlay is shown again and the new video is stopped the same
        // way.
        if (audioType == TYPE_COURSE_AUDIO) {
            rlRest.setVisibility(View.VISIBLE);
            mHandler.postDelayed(pauseCourseRunnable, 300);
        }
    }

    /**
     * 显示导航栏，不持续触发隐藏
     */
    private void showNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * 停止确认Dialog
     */
    private void showStopDialog() {
        // The dialog is built once and reused, placed full width at the bottom; it cannot be
        // cancelled, so only its two buttons close it.
        if (stopDialog == null) {
            stopDialog = new Dialog(this, R.style.miao_dialog);
            stopDialog.setCanceledOnTouchOutside(false);
            stopDialog.setCancelable(false);
            Window window = stopDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setContentView(R.layout.dialog_course_finish);
            btnDialogFinish = (Button) stopDialog.findViewById(R.id.btnDialogFinish);
            btnDialogFinish.setOnClickListener(this);
            btnDialogContinue = (Button) stopDialog.findViewById(R.id.btnDialogContinue);
            btnDialogContinue.setOnClickListener(this);
        }
        if (stopDialog != null) {
            // After showing the dialog, the window flags and bars are set to match the current
            // orientation, full screen in landscape and visible bars in portrait.
            int screenOrientation = this.screenOrientation;
            stopDialog.show();
            if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                hideNavigationBar();
            } else {
                StatusBarUtil.StatusBarLightMode(this, 3);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                showNavigationBar();
            }
        }
    }

    /**
     * 重置音频播放队列和计时器
     */
    private void statusReset() {
        // Runs at the start of every action switch. It returns the phase to 0, zeroes progress,
        // stops the player, cancels all action and rest timers, detaches the ready timer's
        // listener and empties the queue. The total timer keeps running.
        audioType = 0;
        mActionIndex = 0;
        progressCourse.setProgress(0);
        tvCourseTip.setText("");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (actionTimer != null) {
            actionTimer.cancel();
            actionTimer = null;
        }
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }
        if (restProgressTimer != null) {
            restProgressTimer.cancel();
            restProgressTimer = null;
        }
        if (readyTimer != null) {
            readyTimer.cancel();
            readyTimer.setListener(null);
            readyTimer = null;
        }
        if (audioNames != null) {
            audioNames.clear();
        }
    }

    /**
     * 动画
     */
    private void tvAnimation(TextView tv, String str) {
        // A fade-in and a scale from 0.5x to 1.5x around the center, each 1000 ms long, the same
        // length as a ready countdown tick.
        tv.setText(str);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        //设置动画的时长
        animation.setDuration(1000);
        //给文本添加动画效果
        tv.startAnimation(animation);
        Animation scaleAnimation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(1000);
        //给文本添加动画效果
        tv.startAnimation(scaleAnimation);
    }

    @Override
    public void attachBaseContext(final Context newBase) {
        // The activity context is wrapped so that AUDIO_SERVICE comes from the application
        // context; all other services come from the normal base.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                } else {
                    return super.getSystemService(name);
                }
            }
        });
    }

    @Override
    public void findViews() {
        // The VideoView is created in code with the application context and added at index 0 of
        // videoParent, so the image and overlays are drawn over it.
        videoParent = (RelativeLayout) findViewById(R.id.videoParent);
        videoCourse = Configuration.ORIENTATION_LANDSCAPE == screenOrientation ? new VideoView(getApplicationContext()) : new VideoView(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoCourse.setLayoutParams(params);
        videoParent.addView(videoCourse, 0);
        videoBg = (ImageView) findViewById(R.id.videoBg);
        tvCourseTip = (TextView) findViewById(R.id.tvCourseTip);
        progressCourse = (ProgressBar) findViewById(R.id.progressCourse);
        tvCourseInfo = (TextView) findViewById(R.id.tvCourseInfo);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        tvTimer = (TextView) findViewById(R.id.tvTimer);
        btnPause = (ImageButton) findViewById(R.id.btnPause);
        btnSwitch = (ImageButton) findViewById(R.id.btnSwitch);
        btnMusic = (ImageButton) findViewById(R.id.btnMusic);
        rlPause = (RelativeLayout) findViewById(R.id.rlPause);
        btnFinish = (ImageButton) findViewById(R.id.btnFinish);
        btnContinue = (ImageButton) findViewById(R.id.btnContinue);
        rlRest = (RelativeLayout) findViewById(R.id.rlRest);
        progressRest = (CircularProgressView) findViewById(R.id.progressRest);
        tvRest = (TextView) findViewById(R.id.tvRest);
        btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
        btnNext = (ImageButton) findViewById(R.id.btnNext);
        rlVideo = (RelativeLayout) findViewById(R.id.rlVideo);
        llAdjust = (LinearLayout) findViewById(R.id.llAdjust);
        ivAdjust = (ImageView) findViewById(R.id.ivAdjust);
        progressAdjust = (ProgressBar) findViewById(R.id.progressAdjust);
        rl_top_view = findViewById(R.id.rl_top_view);
        // The switch icon shows the orientation it will change to. Both branches set a 38 dp top
        // margin; landscape also sets the side button margins.
        if (Configuration.ORIENTATION_PORTRAIT == screenOrientation) {
            btnSwitch.setImageResource(R.mipmap.miao_btn_switch_to_land);
            layoutParams.setMargins(0, DensityUtil.dip2px(getApplicationContext(), 38), 0, 0);
            rl_top_view.setLayoutParams(layoutParams);
        } else {
            btnSwitch.setImageResource(R.mipmap.miao_btn_switch_to_portrait);
            layoutParams.setMargins(0, DensityUtil.dip2px(getApplicationContext(), 38), 0, 0);
            rl_top_view.setLayoutParams(layoutParams);
            redefineLocation();
        }
        Typeface.createFromAsset(getAssets(), "fonts/League_Gothic.ttf");
        // Digit fonts come from assets for the timer, the progress text and the countdown tip.
        Utils.settingFonts(getApplicationContext(), tvTimer, "fonts/VIVODigits-Regular.ttf");
        Utils.settingFonts(getApplicationContext(), tvProgress, "fonts/VIVODigits-Regular.ttf");
        Utils.settingFonts(getApplicationContext(), tvCourseTip, "fonts/VIVODigitsBold.ttf");

    }

    /**
     * 结束时返回课程结果
     */
    @Override
    public void finish() {
        // Every exit runs through here. isFinish stops onPause from pausing. The duration is
        // filled only when the total timer was started after unpacking. complete is true only when
        // changeCourseIndex ran past the last action.
        isFinish = true;
        mResultInfo.setEndTime(Calendar.getInstance().getTimeInMillis());
        if (miaoTimer != null) {
            mResultInfo.setDuration(miaoTimer.getElapsedTime());
        }
        mResultInfo.setComplete(mCourseComplete);
        Intent intent = new Intent();
        intent.putExtra(KEY_COURSE_RESULT_INFO, mResultInfo);
        setResult(RESULT_CODE, intent);
        super.finish();
    }

    @Override
    public int getLayoutId() {
        // Applies the transparent, light status bar style and returns the same layout for either
        // orientation.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, 3);
        int orientation = getApplicationContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return R.layout.activity_action_course;
        } else {
            return R.layout.activity_action_course;
        }
    }

    @Override
    public void initData() {
        // mRunning is set before the thread exists, and the handler exists before courseStart
        // starts the thread that posts to it.
        mRunning = true;
        thread = new CustomThread(ActionCourseActivity.this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initAdjustConfig();
        mHandler = new MyHandler(ActionCourseActivity.this);
        courseStart();
        pauseCourseRunnable = new PauseCourseRunnable(ActionCourseActivity.this);
        animation = new AlphaAnimation(0f, 0f);
        animation.setDuration(180);
    }

    /**
     * 判断当前应用程序处于前台
     */
    public boolean isRunningForeground(Context context) {
        // Compares the package of the top task's top activity with this app's package.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        //获取当前界面运行的activity,也可以获得包名
        String cn = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        if (!TextUtils.isEmpty(cn) && cn.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped whenever Utils.isFastClick() returns false.
        if (!Utils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.btnPause) {
            onPauseBySwitch(true);
        } else if (view.getId() == R.id.btnSwitch) {
            // Requests the opposite sensor orientation; the resulting configuration change may
            // rebuild the layout in onConfigurationChanged.
            if (Configuration.ORIENTATION_LANDSCAPE == this.getApplicationContext().getResources().getConfiguration().orientation) {
                ActionCourseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                btnSwitch.setImageResource(R.mipmap.miao_btn_switch_to_land);
                layoutParams.setMargins(0, DensityUtil.dip2px(getApplicationContext(), 38), 0, 0);
                rl_top_view.setLayoutParams(layoutParams);
            } else if (Configuration.ORIENTATION_PORTRAIT == this.getApplicationContext().getResources().getConfiguration().orientation) {
                btnSwitch.setImageResource(R.mipmap.miao_btn_switch_to_portrait);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                layoutParams.setMargins(0, DensityUtil.dip2px(getApplicationContext(), 38), 0, 0);
                rl_top_view.setLayoutParams(layoutParams);
                redefineLocation();
            }
        } else if (view.getId() == R.id.btnMusic) {
            // The assignment flips mMusicClosed and tests the new value: true pauses the music
            // stream, false resumes it.
            if (mMusicClosed = !mMusicClosed) {
                soundPool.pause(mStreamId);
                btnMusic.setImageResource(R.mipmap.icon_music_closed);
            } else {
                soundPool.resume(mStreamId);
                btnMusic.setImageResource(R.mipmap.icon_music_open);
            }
        } else if (view.getId() == R.id.rlPause) {
            // 暂停层只拦截点击，不做处理
        } else if (view.getId() == R.id.btnFinish) {
            rlPause.setVisibility(View.GONE);
            showStopDialog();
        } else if (view.getId() == R.id.btnContinue) {
            if (!btnPause.isEnabled()) {
                btnPause.setEnabled(true);
            }
            onPauseBySwitch(false);
        } else if (view.getId() == R.id.rlRest) {
            // Tapping the rest overlay skips the rest and loads the next action at once.
            rlRest.setVisibility(View.GONE);
            mCourseIndex += 1;
            changeCourseIndex();
        } else if (view.getId() == R.id.btnPrevious) {
            // At the first action the index goes back to 0 with no switch, so pressing previous
            // there does nothing.
            mCourseIndex -= 1;
            if (mCourseIndex < 0) {
                mCourseIndex = 0;
            } else {
                changeCourseIndex(1);
            }
        } else if (view.getId() == R.id.btnNext) {
            // At the last action the index is clamped back, so pressing next there does nothing;
            // the end of the course is reached only through the timers.
            mCourseIndex += 1;
            if (mCourseIndex >= mCourseInfo.getActions().size()) {
                mCourseIndex = mCourseInfo.getActions().size() - 1;
            } else {
                changeCourseIndex();
            }
        } else if (view.getId() == R.id.btnDialogFinish) {
            // Ends the course early; mCourseComplete stays false in the result.
            stopDialog.hide();
            finish();
        } else if (view.getId() == R.id.btnDialogContinue) {
            stopDialog.hide();
            onPauseBySwitch(false);
            if (Configuration.ORIENTATION_PORTRAIT == screenOrientation) {
                showNavigationBar();
                StatusBarUtil.StatusBarLightMode(this, 3);
            } else if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
                hideNavigationBar();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Each completion sets audioComplete. In phase 0 it removes the finished head; while
        // paused it stops there, and resume plays the new head.
        audioComplete = true;
        if (audioType == 0) {
            if (audioNames != null && audioNames.size() > 0) {
                audioNames.remove(0);
                if (isPause) {
                    return;
                }
                // For a six-clip intro queue: five completions leave one clip, so the last clip
                // plays with MSG_READY_GO starting the countdown beside it; the sixth completion
                // empties the queue and MSG_READY_END starts counting.
                if (audioNames.size() == 0) {
                    mHandler.sendEmptyMessage(MSG_READY_END);
                } else {
                    mHandler.sendEmptyMessage(MSG_AUDIO_PLAY);
                    if (audioNames.size() == 1) {
                        mHandler.sendEmptyMessage(MSG_READY_GO);
                    }
                }
            }
        } else if (audioType == TYPE_COURSE_VIDEO) {
            // Phase TYPE_COURSE_VIDEO is set only while the rest-end clip plays, so its end moves
            // on to the next action.
            mCourseIndex += 1;
            changeCourseIndex();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the application resources; landscape goes full screen with
        // hidden bars, portrait shows the bars again.
        int orientation = getApplicationContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActionCourseActivity.this.screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideNavigationBar();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionCourseActivity.this.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
            showNavigationBar();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StatusBarUtil.StatusBarLightMode(this, 3);
        }
        //当原纪录的值和新的值不等时，就执行
        if (oldUiMOde != newConfig.uiMode) {
            //记录下新的值
            oldUiMOde = newConfig.uiMode;
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                ActionCourseActivity.this.screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                //竖屏
                ActionCourseActivity.this.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
            }
            // Replacing the content view drops the old views, so screenChangeRefresh must find and
            // fill the new ones.
            setContentView(R.layout.activity_action_course);
            screenChangeRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Releases audio, timers and the player, and detaches the listeners, so no callback
        // reaches the destroyed activity.
        if (soundPool != null) {
            soundPool.stop(mStreamId);
            soundPool.release();
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }
        if (miaoTimer != null) {
            miaoTimer.stop();
            miaoTimer.setListener(null);
            miaoTimer = null;
        }
        if (actionTimer != null) {
            actionTimer.cancel();
            actionTimer.setListener(null);
            actionTimer = null;
        }
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer.setListener(null);
            resetTimer = null;
        }
        if (readyTimer != null) {
            readyTimer.cancel();
            readyTimer.setListener(null);
            readyTimer = null;
        }
        if (restProgressTimer != null) {
            restProgressTimer.cancel();
            restProgressTimer.setListener(null);
            restProgressTimer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer = null;
        }
        // Removes the pending pause runnable and every queued message, including a delayed
        // MSG_DELAY_PAUSE or MSG_AUDIO_READY.
        if (mHandler != null) {
            mHandler.removeCallbacks(pauseCourseRunnable);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (audiomanager != null) {
            audiomanager = null;
        }
        if (stopDialog != null) {
            stopDialog.dismiss();
            stopDialog = null;
        }
        if (progressRest != null) {
            progressRest = null;
        }
        if (progressAdjust != null) {
            progressAdjust = null;
        }
        if (progressCourse != null) {
            progressCourse = null;
        }
        if (tvCourseTip != null) {
            tvCourseTip = null;
        }
        if (videoBg != null) {
            videoBg = null;
        }
        if (tvCourseInfo != null) {
            tvCourseInfo = null;
        }
        if (ivAdjust != null) {
            ivAdjust = null;
        }
        if (llAdjust != null) {
            llAdjust = null;
        }
        if (tvProgress != null) {
            tvProgress = null;
        }
        if (tvRest != null) {
            tvRest = null;
        }
        if (tvTimer != null) {
            tvTimer = null;
        }
        if (mActionInfo != null) {
            mActionInfo = null;
        }
        if (mCourseInfo != null) {
            mCourseInfo = null;
        }
        if (audioNames != null) {
            audioNames.clear();
            audioNames = null;
        }
        if (gestureDetector != null) {
            gestureDetector = null;
        }
        // close only clears mRunning, which the worker checks once before validation starts.
        if (thread != null) {
            thread.close();
        }
        unListener();
        Utils.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Marks a new gesture so that onScroll picks a mode once; returning false leaves further
        // handling to the detector.
        firstScroll = true;
        return false;
    }

    @Override
    public void onFinish(int timerType) {
        // When the action timer ends, a rest starts if the action has rest time greater than 0;
        // otherwise the next action loads.
        if (timerType == TIMER_ACTION) {
            if (mActionInfo != null && mActionInfo.getRestTime() > 0) {
                audioRest();
            } else {
                mCourseIndex += 1;
                changeCourseIndex();
            }
        } else if (timerType == TIMER_RESET) {
            audioRestEnd();
        } else if (timerType == TIMER_RESET_PROGRESS) {
            // The ring is set to 100 at the end, since its ticks may stop short of 100.
            progressRest.setProgress(100);
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * 获取视频区域尺寸
     */
    @Override
    public void onGlobalLayout() {
        // Runs once per registration; it removes itself so later layouts do not run it again.
        rlVideo.getViewTreeObserver().removeGlobalOnLayoutListener(this);//避免重复监听
        playerWidth = rlVideo.getWidth();
        playerHeight = rlVideo.getHeight();
    }

    /**
     * 返回键压事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves the screen; it only pauses, and the user exits through the finish
        // button and the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPause) {
                onPauseBySwitch(true);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 背景音乐播放
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means the load succeeded. The clip loops forever (-1) at normal rate and full
        // volume, and it is paused at once if the course is already paused.
        if (status == 0) {
            mStreamId = soundPool.play(mVoiceId, 1, 1, 1, -1, 1);
            if (isPause) {
                soundPool.pause(mStreamId);
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the pause button is disabled, from GO until counting starts, pausing is delayed by
        // 1 second through MSG_DELAY_PAUSE; otherwise it pauses at once.
        if (!isPause && !isFinish) {
            if (!btnPause.isEnabled()) {
                mHandler.sendEmptyMessageDelayed(MSG_DELAY_PAUSE, 1000);
            } else {
                onPauseBySwitch(true);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The action video loops; 500 ms after prepare, MSG_AUDIO_READY hides the placeholder
        // image.
        mHandler.sendEmptyMessageDelayed(MSG_AUDIO_READY, 500);
        mp.start();
        mp.setLooping(true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The placeholder image shows again until the video is prepared and the handler hides it.
        videoBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The video is restarted on return. When paused, the runnable stops it again after 260 ms
        // and hides the image.
        if (videoCourse != null && !videoCourse.isPlaying()) {
            if (isPause) {
                videoCourse.start();
                mHandler.postDelayed(pauseCourseRunnable, 260);
            } else {
                videoCourse.start();
            }
        }
    }

    /**
     * 上下滑动调节：右侧调节音量，左侧调节亮度
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A mode is chosen only on the first scroll of a mostly vertical drag. For a width of
        // 1000, x above 600 selects volume, x below 400 selects brightness, and the middle selects
        // nothing.
        float mOldX = e1.getX(), mOldY = e1.getY();
        int y = (int) e2.getY();
        if (firstScroll && Math.abs(distanceX) < Math.abs(distanceY)) {
            if (mOldX > playerWidth * 3.0 / 5) {
                llAdjust.setVisibility(View.VISIBLE);
                GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
            } else if (mOldX < playerWidth * 2.0 / 5) {
                llAdjust.setVisibility(View.VISIBLE);
                GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
            }
        }
        if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
            currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);      //STREAM_MUSIC对应音量调节，STREAM_RING对应铃声
            // Volume 7 seeds the progress at 70. Each step moves it by 3, and the stream gets
            // progress / 10: 73, 76 and 79 stay at 7, and 82 gives 8.
            if (currentVolumeProgress == 0) {
                currentVolumeProgress = currentVolume * 10;
            }
            progressAdjust.setMax(maxVolume * 10);
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // distanceY is the previous Y minus the current Y, so an upward drag is positive;
                // moves shorter than STEP_VOLUME dp are ignored.
                if (distanceY >= DensityUtil.dip2px(getApplicationContext(), STEP_VOLUME)) {// 音量调大,注意横屏时的坐标体系,尽管左上角是原点，但横向向上滑动时distanceY为正
                    if (currentVolume < maxVolume) {// 当未达到最大音量时递增
                        currentVolumeProgress += 3;
                    }
                    ivAdjust.setImageResource(R.mipmap.icon_voice_open);
                } else if (distanceY <= -DensityUtil.dip2px(getApplicationContext(), STEP_VOLUME)) {// 音量调小
                    if (currentVolumeProgress > 0) {
                        ivAdjust.setImageResource(R.mipmap.icon_voice_open);
                        currentVolumeProgress -= 3;
                        if (currentVolumeProgress == 0) {// 音量调整到0
                            ivAdjust.setImageResource(R.mipmap.icon_voice_closed);// 直接设置静音
                        }
                    } else {
                        ivAdjust.setImageResource(R.mipmap.icon_voice_closed);
                    }
                }
                progressAdjust.setProgress(currentVolumeProgress);
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolumeProgress / 10, 0);
            }
        } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
            if (0 == lastOldY) {
                lastOldY = mOldY;
            }
            // At a limit, movement further past it is ignored. Moving back re-anchors at lastY
            // with the current brightness, so the change starts at once instead of after the
            // overshoot is undone.
            if (isMax && (lastY > y)) {
                lastY = y;
                return false;
            } else if (isMax && (lastY <= y)) {
                lastOldY = lastY;
                mBrightness = getWindow().getAttributes().screenBrightness;
                isMax = false;
            }
            if (isMin && (lastY < y)) {
                lastY = y;
                return false;
            } else if (isMin && (lastY >= y)) {
                lastOldY = lastY;
                mBrightness = getWindow().getAttributes().screenBrightness;
                isMin = false;
            }

            progressAdjust.setMax(100);
            ivAdjust.setImageResource(R.mipmap.icon_brightness);
            // A value of 0 or less (the window default is -1) is replaced by the window's value,
            // or by 0.5 if that is also unset.
            if (mBrightness <= 0.00f) {
                mBrightness = getWindow().getAttributes().screenBrightness;
                if (mBrightness <= 0.00f) {
                    mBrightness = 0.5f;
                }
                if (mBrightness < 0.01f) {
                    mBrightness = 0.01f;
                }
            }
            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            // For example, base 0.5, anchor 600, y 400 and height 800 give 0.5 + 200/800 = 0.75.
            // The anchor is a float, so this is float division.
            lpa.screenBrightness = mBrightness + (lastOldY - y) / playerHeight;
            // 亮度限制在0.01到1.0之间
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }
            progressAdjust.setProgress((int) (lpa.screenBrightness * 100));
            // Hitting a limit sets its flag and moves the anchor to the current y.
            if (1.0f == lpa.screenBrightness) {
                isMax = true;
                isMin = false;
                lastOldY = y;
            }
            if (0.01f == lpa.screenBrightness) {
                isMin = true;
                isMax = false;
                lastOldY = y;
            }
            getWindow().setAttributes(lpa);
            lastY = y;
        }
        firstScroll = false;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * 计时器时间处理
     *
     * @param disMillis 倒计时剩余时间/记录的时间
     * @param type      1：总计时器，2：准备倒计时器，3：动作计时器 4:休息计时器 5:休息进度计时器
     */
    @Override
    public void onTimeChange(Long disMillis, int type) {

        // Every tick of every timer is formatted here; screenChangeRefresh writes mTimeStr back
        // into tvTimer.
        mTimeStr = TUtils.formatDate(disMillis, TUtils.format2);
        if (type == TIMER_TOTAL) {
            tvTimer.setText(mTimeStr);
        } else if (type == TIMER_READY) {//准备倒计时
            // Tick values below 3 show 3 minus the value: 1 shows "2" and 2 shows "1". A value of
            // 3 or more shows GO and disables the pause button until readyEnd.
            if (disMillis < 3) {
                long mili = 3 - disMillis;
                tvAnimation(tvCourseTip, String.valueOf(mili));
            } else {
                btnPause.setEnabled(false);
                tvAnimation(tvCourseTip, "GO");
            }
        } else if (type == TIMER_ACTION) {
            // Each tick plays the next count clip and steps progress. With count 3, index 0 played
            // at start, the ticks play 1 and 2, and the bound ignores any later tick.
            if (mActionIndex < audioNames.size()) {
                audioPlay(audioNames.get(mActionIndex));
                mActionIndex += 1;
                progressUpdate();
            }
        } else if (type == TIMER_RESET) {
            restTime -= 1;
            tvRest.setText(String.valueOf(restTime));
        } else if (type == TIMER_RESET_PROGRESS) {
            // Each ring tick adds 1 point of 100.
            mRestProgress += 1;
            progressRest.setProgress(mRestProgress);
        }
    }

    /**
     * 手指抬起时重置调节状态，其余交给手势识别
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On finger lift the mode is cleared, the panel hidden, the current brightness kept as the
        // next base, and the anchor and limit flags reset.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            GESTURE_FLAG = 0;
            llAdjust.setVisibility(View.GONE);
            mBrightness = getWindow().getAttributes().screenBrightness;
            lastOldY = 0;
            isMax = false;
            isMin = false;
        }
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void setListener() {
        // Called from the same rebuild path as findViews, so listeners are bound to whichever
        // views are current.
        videoCourse.setOnPreparedListener(this);
        btnPause.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);
        btnMusic.setOnClickListener(this);
        rlRest.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        rlVideo.setOnTouchListener(this);
        rlPause.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    public void unListener() {
        // Clears listeners and view references and removes the dynamic VideoView from its parent.
        if (videoCourse != null) {
            videoCourse.pause();
            videoCourse.setOnPreparedListener(null);
            videoCourse = null;
            if (videoParent != null) {
                videoParent.removeAllViews();
            }
        }
        if (btnPause != null) {
            btnPause.setOnClickListener(null);
            btnPause = null;
        }
        if (btnSwitch != null) {
            btnSwitch.setOnClickListener(null);
            btnSwitch = null;
        }
        if (btnMusic != null) {
            btnMusic.setOnClickListener(null);
            btnMusic = null;
        }
        if (rlRest != null) {
            rlRest.setOnClickListener(null);
            rlRest = null;
        }
        if (btnPrevious != null) {
            btnPrevious.setOnClickListener(null);
            btnPrevious = null;
        }
        if (btnNext != null) {
            btnNext.setOnClickListener(null);
            btnNext = null;
        }
        if (rlVideo != null) {
            rlVideo.setOnTouchListener(null);
            rlVideo = null;
        }
        if (rlPause != null) {
            rlPause.setOnClickListener(null);
            rlPause = null;
        }
        if (btnFinish != null) {
            btnFinish.setOnClickListener(null);
            btnFinish = null;
        }
        if (btnContinue != null) {
            btnContinue.setOnClickListener(null);
            btnContinue = null;
        }
        if (btnDialogFinish != null) {
            btnDialogFinish.setOnClickListener(null);
            btnDialogFinish = null;
        }
        if (btnDialogContinue != null) {
            btnDialogContinue.setOnClickListener(null);
            btnDialogContinue = null;
        }
    }

    /**
     * 播放课程语音
     *
     * @param filePath 音频文件路径
     */
    private void audioPlay(String filePath) {
        // Plays one file directly, outside the queue and without checking isPause. A failure here
        // is swallowed, so nothing plays and no completion follows.
        audioComplete = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Holds the activity weakly and runs resource validation once, only while mRunning is true.
     */
    public static class CustomThread extends Thread {
        //持有弱引用ActionCourseActivity，GC回收时會被回收掉
        private final WeakReference<ActionCourseActivity> mActivity;

        public CustomThread(ActionCourseActivity activity) {
            mActivity = new WeakReference<ActionCourseActivity>(activity);
        }

        public void close() {
            mActivity.get().mRunning = false;
        }

        @Override
        public void run() {
            ActionCourseActivity activity = mActivity.get();
            if (activity.mRunning) {
                activity.resourcesValidation();
            }
        }
    }

    /**
     * Turns posted codes into course steps; it reads the codes and the activity state through the
     * weak reference.
     */
    public static class MyHandler extends Handler {

        //持有弱引用ActionCourseActivity，GC回收时會被回收掉
        private final WeakReference<ActionCourseActivity> mActivty;

        public MyHandler(ActionCourseActivity activity) {
            mActivty = new WeakReference<ActionCourseActivity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ActionCourseActivity activity = mActivty.get();
            super.handleMessage(msg);
            int what = msg.what;
            if (what == activity.MSG_AUDIO_PLAY) {
                activity.audioPlay();
            } else if (what == activity.MSG_READY_END) {
                activity.readyEnd();
            } else if (what == activity.MSG_READY_GO) {
                activity.readyGo();
            } else if (what == activity.MSG_REST_END) {
                // Hides the rest overlay and sets phase TYPE_COURSE_VIDEO, so the end of the
                // rest-end clip moves on to the next action.
                activity.rlRest.setVisibility(View.GONE);
                activity.audioType = activity.TYPE_COURSE_VIDEO;
                activity.audioPlay(activity.getFilePath(activity.TYPE_COMMON, activity.commonAudioName[9]));
            } else if (what == activity.MSG_UNZIP_END) {
                // The paths are set first because initAudio and changeCourseIndex both build file
                // paths from them.
                activity.RESCOURSE_PATH = FileUtils.getCacheDirectory(activity.getApplicationContext(), "miao/actioncourse/") + activity.mCourseInfo.getCourseId();
                activity.RESCOURSE_COMMON_PATH = FileUtils.getCacheDirectory(activity.getApplicationContext(), "miao/actioncourse/") + "11118888aabb";
                activity.miaoTimer = new ElapsedTimer();
                activity.miaoTimer.setListener(activity);
                activity.miaoTimer.start();
                activity.initAudio();
                activity.changeCourseIndex();
            } else if (what == activity.MSG_AUDIO_READY) {
                if (activity.videoBg != null && activity.videoBg.getVisibility() == View.VISIBLE) {
                    activity.videoBg.setVisibility(View.GONE);
                }
            } else if (what == activity.MSG_TOAST) {
                Toast.makeText(activity.getApplicationContext(), "资源校验失败", Toast.LENGTH_LONG).show();
                activity.finish();
            } else if (what == activity.MSG_DELAY_PAUSE) {
                activity.onPauseBySwitch(true);
            }
        }
    }

    /**
     * Pauses the current video and hides the placeholder image.
     */
    public static class PauseCourseRunnable implements Runnable {

        private ActionCourseActivity activity = null;

        public PauseCourseRunnable(ActionCourseActivity activity) {
            this.activity = new WeakReference<>(activity).get();
        }

        @Override
        public void run() {
            activity.videoCourse.pause();
            activity.videoBg.setVisibility(View.GONE);
        }
    }

}
