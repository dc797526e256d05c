/*
 * Runs the skin-detection camera screen and answers an ICameraHelperCallback by handing out the
 * preview surface, the display rotation and the front camera type. Guidance goes through
 * onFaceTip: it shows START during init and FACE once the preview starts. Each tip shows text from
 * a string array and may play a matching audio prompt from the AudioTrackManager. On a camera
 * error the screen shows a toast and closes. onDestroy releases the audio manager.
 */
package com.vivo.skin.ui.camera;

import android.graphics.Matrix;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.skin.R;
import com.vivo.skin.camera.CameraType;
import com.vivo.skin.camera.FacePositionType;
import com.vivo.skin.camera.ICameraHelperCallback;
import com.vivo.skin.camera.audio.AudioTrackManager;
import com.vivo.skin.view.AutoFitSurfaceView;

/**
 * 肌肤检测的拍摄页：相机预览面与语音、文字引导。相机与人脸分析通过 {@link ICameraHelperCallback} 回报。
 */
@Route(path = "/skin/camera")
public class CameraActivity extends BaseActivity implements ICameraHelperCallback {
    private static final String TAG = "CameraActivity";

    private AutoFitSurfaceView surfaceView;
    private TextView tipView;
    private AudioTrackManager audioTrackManager;
    /**
     * -1 matches no valid tip index, so the first valid tip always passes the repeat check.
     */
    private int lastTipId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_camera;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_detect_title).apply(false);
        surfaceView = findViewById(R.id.skin_camera_preview);
        tipView = findViewById(R.id.skin_camera_tip);
        audioTrackManager = new AudioTrackManager();
        // The preview does not exist yet at this point, so the START tip is shown first;
        // onPreviewStarted later replaces it with FACE.
        onFaceTip(FacePositionType.START);
    }

    @Override
    public void onDestroy() {
        if (audioTrackManager != null) {
            audioTrackManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onFaceLandmarks(int[] landmarks, int direction) {
        LogUtils.d(TAG, "onFaceLandmarks points = " + (landmarks == null ? 0 : landmarks.length / 2) + " direction = " + direction);
    }

    /**
     * 显示并播报引导；tipId 为 {@link FacePositionType} 中的值，连续相同的引导只播报一次
     */
    @Override
    public void onFaceTip(int tipId) {
        String[] tips = getResources().getStringArray(R.array.skin_face_tips);
        // An out-of-range id is ignored entirely, leaving the text, the audio and lastTipId
        // unchanged.
        if (tipId < 0 || tipId >= tips.length) {
            return;
        }
        tipView.setText(tips[tipId]);
        // The text is set on every call, but audio plays only when the tip changes and the id has
        // a prompt. For example, FACE reported twice in a row plays once.
        if (tipId != lastTipId && tipId < AudioTrackManager.promptResIds.length) {
            audioTrackManager.playPrompt(tipId);
        }
        // This is updated for every valid id, even one with no audio prompt, so a repeat of that
        // id still counts as a repeat.
        lastTipId = tipId;
    }

    @Override
    public void onError(int code) {
        LogUtils.e(TAG, "camera error code = " + code);
        showToast(getString(R.string.skin_camera_error));
        finish();
    }

    @Override
    public void onFocusChanged(boolean success, int code) {
        LogUtils.d(TAG, "onFocusChanged success = " + success + " code = " + code);
    }

    @Override
    public AutoFitSurfaceView getSurface() {
        return surfaceView;
    }

    @Override
    public void onPreviewStarted() {
        onFaceTip(FacePositionType.FACE);
    }

    @Override
    public void setPreviewMatrix(Matrix previewMatrix) {
        // A SurfaceView cannot be transformed by a matrix; the preview keeps its measured size.
        LogUtils.d(TAG, "setPreviewMatrix " + previewMatrix);
    }

    @Override
    public int getRotation() {
        return getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * 相机参数：功能 0 为前置摄像头 id，其他功能没有参数
     */
    @Override
    public Object getCameraParam(int function) {
        return function == 0 ? CameraType.FRONT : null;
    }
}
