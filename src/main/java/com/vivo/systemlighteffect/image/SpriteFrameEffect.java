/*
 * Plays a sprite-sheet animation on a surface effect in three phases: an entry transition from a
 * resting frame, a generating loop, and an exit that crossfades the loop back to a resting frame.
 * loadSpriteSheet reads the sheet bitmap and a comma-separated config, passes sizes and frames to
 * one SpriteFrameShader drawn by a single rect node, and registers the three animations under ids
 * 5001, 5002 and 5003. Each animation callback rewrites the background and foreground frame,
 * visibility and alpha on that shared shader. onAnimationEvent chains 5001 into 5002, and the
 * loop's latest frame is kept in a field so the exit can continue from it.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.SpriteFrameShader;

/**
 * 播放生成态的图片效果
 */
public class SpriteFrameEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "SpritesEffect";

    public Bitmap mBitmap = null;
    public CanvasRender.RectNode mRectNode = null;
    public SpriteFrameShader mSpriteFrameShader = null;

    public int mVersion;
    public int mBitmapWidth;
    public int mBitmapHeight;
    public int mSpriteWidth;
    public int mSpriteHeight;
    /**
     * Divisor for every phase duration, which is frame count times 1000 / mFps ms, and for the
     * exit's foreground frame advance.
     */
    public int mFps; //output frame rate
    public int mDefaultIndex; // background only
    public int mDefaultToGeneratingStartIndex;
    public int mDefaultToGeneratingEndIndex;
    public int mGeneratingStartIndex;
    public int mGeneratingEndIndex;
    public int mExitGeneratingFadeOutDuration; //ms
    public int mGeneratingFadeOutBounce;
    public int mGeneratingToDefaultStartIndex;
    public int mGeneratingToDefaultEndIndex;
    /**
     * Latest loop frame written by the generating animation; the exit starts its fading foreground
     * here, so it keeps its earlier value (0 initially) if the loop has not drawn yet.
     */
    public int mCurrentIndex;


    public SpriteFrameEffect(Context context) {
        super(context);
    }

    public void loadSpriteSheet(int bitmapId, int txtId) {
        // Setup runs only once: mRectNode is assigned further down, so later calls do nothing,
        // even with other resource ids.
        if (mRectNode == null) {
            //step 1: load sprite sheet image
            mBitmap = FileUtils.loadHardwareBitmap(new PathWrap(mContext, bitmapId));
            //step 2: load sprite sheet configuration
            String configuration = FileUtils.read(new PathWrap(mContext, txtId));
            try {
                if (!TextUtils.isEmpty(configuration)) {
                    String[] nums = configuration.split(",");
                    // The config must hold exactly 15 comma-separated integers in the order read
                    // below; any other count, or an empty file, leaves every field at its earlier
                    // value (0 on first load) while setup still continues.
                    if (nums.length == 15) {
                        mVersion = Integer.parseInt(nums[0].trim());
                        mBitmapWidth = Integer.parseInt(nums[1].trim());
                        mBitmapHeight = Integer.parseInt(nums[2].trim());
                        mSpriteWidth = Integer.parseInt(nums[3].trim());
                        mSpriteHeight = Integer.parseInt(nums[4].trim());
                        mFps = Integer.parseInt(nums[5].trim());
                        mDefaultIndex = Integer.parseInt(nums[6].trim());
                        mDefaultToGeneratingStartIndex = Integer.parseInt(nums[7].trim());
                        mDefaultToGeneratingEndIndex = Integer.parseInt(nums[8].trim());
                        mGeneratingStartIndex = Integer.parseInt(nums[9].trim());
                        mGeneratingEndIndex = Integer.parseInt(nums[10].trim());
                        mExitGeneratingFadeOutDuration = Integer.parseInt(nums[11].trim());
                        mGeneratingFadeOutBounce = Integer.parseInt(nums[12].trim());
                        mGeneratingToDefaultStartIndex = Integer.parseInt(nums[13].trim());
                        mGeneratingToDefaultEndIndex = Integer.parseInt(nums[14].trim());
                        LogUtils.d(TAG, "init mVersion:" + mVersion + " mBitmapWidth:" + mBitmapWidth +
                                " mBitmapHeight:" + mBitmapHeight + " mSpriteWidth:" + mSpriteWidth +
                                " mSpriteHeight:" + mSpriteHeight + " mFps:" + mFps +
                                " mDefaultIndex:" + mDefaultIndex + " mDefaultToGeneratingStartIndex:" + mDefaultToGeneratingStartIndex +
                                " mDefaultToGeneratingEndIndex:" + mDefaultToGeneratingEndIndex + " mGeneratingStartIndex:" + mGeneratingStartIndex +
                                " mGeneratingEndIndex:" + mGeneratingEndIndex + " mExitGeneratingFadeOutDuration:" + mExitGeneratingFadeOutDuration +
                                " mGeneratingFadeOutBounce:" + mGeneratingFadeOutBounce + " mGeneratingToDefaultStartIndex:" + mGeneratingToDefaultStartIndex +
                                " mGeneratingToDefaultEndIndex:" + mGeneratingToDefaultEndIndex);
                    }
                }
            } catch (Exception exception) {
                // When a number fails to parse, fields read before it keep their new values, later
                // ones keep old values, and the shader and animations are still built below.
                LogUtils.e(TAG, "error", exception);
            }
            //step 3: init shader and set them
            mSpriteFrameShader = new SpriteFrameShader(mContext);
            mSpriteFrameShader.setTexture(mBitmap, mBitmapWidth, mBitmapHeight);
            mSpriteFrameShader.setSpriteSize(mSpriteWidth, mSpriteHeight);
            // Starts in the resting state: the background shows mDefaultIndex and the foreground
            // layer is hidden.
            mSpriteFrameShader.setShowBg(1);
            mSpriteFrameShader.setBgFrame(mDefaultIndex);
            mSpriteFrameShader.setShowFg(0);
            //step 4: generate shader paint
            Paint paint = new Paint();
            paint.setShader(mSpriteFrameShader);
            //step 5: create rect node
            mRectNode = new CanvasRender.RectNode(paint);
            addNode(mRectNode);
            // Keeps the shader's canvas size and the node's size equal to the surface size
            // whenever it changes.
            setOnSizeChangedListener((w, h, oldw, oldh) -> {
                mSpriteFrameShader.setCanvasSize(w, h);
                mRectNode.setSize(w, h);
            });

            //defaultToGeneratingAnimation: default -> gen
            int defaultToGeneratingDuration = (int) (((mDefaultToGeneratingEndIndex - mDefaultToGeneratingStartIndex + 1) * 1000.0f) / mFps);
            // Duration counts both end frames, e.g. frames 10..39 at 30 fps give 30 * 1000 / 30 =
            // 1000 ms.
            Animation defaultToGeneratingAnimation = new Animation(0, defaultToGeneratingDuration, process -> {
                // Linear frame mapping truncated toward zero: process 0 gives the start frame, 1
                // the end frame, and 0.5 over 10..39 gives 24.5, drawn as 24.
                int mCurrentFrameIndex = (int) (mDefaultToGeneratingStartIndex + (mDefaultToGeneratingEndIndex - mDefaultToGeneratingStartIndex) * process);
                mSpriteFrameShader.setShowBg(1);
                mSpriteFrameShader.setBgFrame(mCurrentFrameIndex);
                mSpriteFrameShader.setShowFg(0);
            });
            addAnimation(5001,
                    defaultToGeneratingAnimation);

            //generatingAnimation:  gen -> gen
            int generatingDuration = (int) (((mGeneratingEndIndex - mGeneratingStartIndex + 1) * 1000.0f) / mFps);
            Animation generatingAnimation = new Animation(defaultToGeneratingDuration, generatingDuration, process -> {
                // Nothing is written at process 0, so the shader keeps its previous frame state
                // until the loop has advanced.
                if(process > 0) {
                    // Stored in a field rather than a local so the exit animation can continue the
                    // foreground from the loop's latest frame.
                    mCurrentIndex = (int) (mGeneratingStartIndex + (mGeneratingEndIndex - mGeneratingStartIndex) * process);
                    mSpriteFrameShader.setShowBg(0);
                    mSpriteFrameShader.setShowFg(1);
                    mSpriteFrameShader.setFgFrame(mCurrentIndex);
                    mSpriteFrameShader.setFgAlpha(1);
                }
            });
            generatingAnimation.setRepeat(1, -1);
            addAnimation(5002,
                    generatingAnimation);

            //generatingToDefaultAnimation: gen -> default
            int generatingToDefaultDuration = (int) (((mGeneratingToDefaultEndIndex - mGeneratingToDefaultStartIndex + 1) * 1000.0f) / mFps);
            // The exit lasts at least as long as the gen-to-default frame run, e.g. frames 0..14
            // at 30 fps give 500 ms, so a configured 300 ms becomes 500 ms while 800 ms stays.
            mExitGeneratingFadeOutDuration = Math.max(generatingToDefaultDuration, mExitGeneratingFadeOutDuration);
            Animation generatingToDefaultAnimation = new Animation(0, mExitGeneratingFadeOutDuration, process -> {
                // Elapsed ms divided by the frame run length, clamped to 1: with an 800 ms exit
                // and a 500 ms run, process 0.5 gives 400 / 500 = 0.8, and from process 0.625 on
                // the background holds its last frame.
                float mBgAlpha = Math.min(1.0f, (mExitGeneratingFadeOutDuration * process)/generatingToDefaultDuration);
                int mCurrentFrameIndex = (int) (mGeneratingToDefaultStartIndex + (mGeneratingToDefaultEndIndex - mGeneratingToDefaultStartIndex) * mBgAlpha);
                // The foreground keeps moving forward from mCurrentIndex by elapsed ms divided by
                // mFps, truncated.
                int mCurrentFrameIndexBounce = (int) (mCurrentIndex + (mExitGeneratingFadeOutDuration * process)/mFps);
                // Wraps only once, by subtracting the loop length (mGeneratingEndIndex - mGeneratingStartIndex).
                if (mCurrentFrameIndexBounce >= mGeneratingEndIndex) {
                    // E.g. loop 10..39 and a computed 45 give 45 - 39 + 10 = 16; 39 itself maps
                    // back to 10.
                    mCurrentFrameIndexBounce = mCurrentFrameIndexBounce - mGeneratingEndIndex + mGeneratingStartIndex;
                }
                // The loop layer goes from fully opaque at process 0 to transparent at 1 while the
                // background steps toward the resting frame.
                float mFlowAlpha = 1 - process;
                mSpriteFrameShader.setShowBg(1);
                mSpriteFrameShader.setBgFrame(mCurrentFrameIndex);
                mSpriteFrameShader.setShowFg(1);
                mSpriteFrameShader.setFgFrame(mCurrentFrameIndexBounce);
                mSpriteFrameShader.setFgAlpha(mFlowAlpha);
            });
            addAnimation(5003,
                    generatingToDefaultAnimation);
        }
    }

    /**
     * The generating loop shows frameCount frames from its first one, each for frameDuration ms.
     * Takes effect on the loop once the sprite sheet is loaded.
     */
    public void setSpriteFrames(int frameCount, int frameDuration) {
        // Non-positive input is ignored, leaving the frame range, rate and durations unchanged.
        if (frameCount <= 0 || frameDuration <= 0) {
            return;
        }
        // The loop callback reads these fields on every step, so the new range and rate apply from
        // its next step; e.g. 24 frames of 40 ms give end = start + 23 and mFps = 25.
        mGeneratingEndIndex = mGeneratingStartIndex + frameCount - 1;
        // Integer division gives 0 for frames longer than 1000 ms, e.g. 1500 ms, so the rate is
        // floored at 1 to keep later divisions by mFps valid.
        mFps = Math.max(1, 1000 / frameDuration);
        // Passes frameCount * frameDuration, 960 ms in that example, to each animation registered
        // under the loop id; the durations of 5001 and 5003 stay as computed at load.
        for (Animation animation : getAnimationDispatcher().get(5002)) {
            animation.b(frameCount * frameDuration);
        }
    }

    @Override
    public void onAnimationEvent(int event) {
        // Event codes match the animation ids: 5001 stops the entry transition and starts the
        // loop, 5003 stops the exit, and any other code does nothing.
        switch (event) {
            case 5001:
                stopAnimation(5001);
                startAnimation(5002);
                break;
            case 5003:
                stopAnimation(5003);
                break;
        }
    }
}
