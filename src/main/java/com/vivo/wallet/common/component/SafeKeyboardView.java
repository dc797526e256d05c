/*
 * Drives an on-screen number keyboard for one or more EditText fields, using a KeyboardView found
 * inside a given root view. attachTo picks one of six layouts from the type and the hide flag,
 * makes the field the input target, shows the root view with a slide-up animation, turns off the
 * system soft keyboard, and wraps the field's focus listener so the keyboard hides once no
 * attached field holds focus. Key presses go through mListener, which edits the current target's
 * text at the cursor. The type, animation and hide flags stored by the latest attachTo call apply
 * to every attached field. Show and hide events reach an optional SafeKeyboardListener.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.vivo.ic.VLog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 安全键盘显示和隐藏、输入相关逻辑
 */
public class SafeKeyboardView {
    private static final String TAG = "SafeKeyboardView";
    public static final int TYPE_NONE = 0;//只有数字，0~9
    public static final int TYPE_DOT = 1;//数字和小数点，0~9、.
    public static final int TYPE_X = 2;//数字和末尾带X，0~9、X
    /**
     * Placeholder key codes used in the keyboard layouts: onKey ignores NONE and TITLE, and HIDE
     * hides the keyboard.
     */
    public static final int KEY_CODE_NONE = -10000;
    public static final int KEY_CODE_TITLE = -20000;
    public static final int KEY_CODE_HIDE = -30000;
    private int mKeyboardType = TYPE_NONE;
    private Context mContext;
    private Keyboard mKeyboard;
    /**
     * Must exist as R.id.keyboard_view inside the root view passed to the constructor, or the
     * constructor fails with a NullPointerException when it sets the listener.
     */
    private CusKeyboardView mKeyboardView;
    /**
     * The field that receives key input; each attachTo call replaces it, so the last attached
     * field is the one typed into.
     */
    private EditText mEditText;
    /**
     * The root view is what gets shown, hidden and animated, not the KeyboardView itself.
     */
    private View mKeyBoardRootView;
    public static final int ANIM_DURATION_TIME = 200;
    private int mHideType = View.GONE;//隐藏的时候默认GONE还是INVISIBLE
    /**
     * This flag and mCanHide are overwritten on every attachTo, so they hold the most recent
     * field's settings even when another attached field is focused.
     */
    private boolean mAnimApply = true;//是否有动画
    private boolean mCanHide = true;//能否隐藏
    /**
     * Both animations are created on first use and reused afterwards.
     */
    private TranslateAnimation mShowAnim;
    private TranslateAnimation mHideAnim;

    /**
     * Every field ever attached, with no removal; the focus wrapper scans it to decide whether to
     * hide.
     */
    private List<EditText> mEditTextList;

    public SafeKeyboardView(Context context, View rootView) {
        mContext = context;
        mKeyBoardRootView = rootView;
        mKeyboardView = rootView.findViewById(R.id.keyboard_view);
        mEditTextList = new ArrayList<>();
        // Registered once; it always writes to whichever field mEditText points to at the time of
        // the key press.
        mKeyboardView.setOnKeyboardActionListener(mListener);
    }

    /**
     * 绑定键盘到输入框
     *
     * @param editText 输入框
     * @param xmlType  键盘类型
     */
    public void attachTo(final EditText editText, final int xmlType) {
        VLog.i(TAG, "attachTo");
        attachTo(editText, xmlType, true, true);
    }

    /**
     * @param editText  输入框
     * @param xmlType   键盘类型
     * @param animApply 是否需要动画
     * @param canHide   能否隐藏
     */
    public void attachTo(final EditText editText, final int xmlType,
                         final boolean animApply, final boolean canHide) {
        VLog.i(TAG, "attachTo() animApply=" + animApply + ",canHide=" + canHide);

        //记录edittext
        if (!mEditTextList.contains(editText)) {
            mEditTextList.add(editText);
        }
        VLog.d(TAG, "mEditTextList.size():" + mEditTextList.size());
        //赋值到全局变量 （differentiate keyboard show animation)
        mAnimApply = animApply;
        mCanHide = canHide;
        mKeyboardType = xmlType;
        // An xmlType other than the three constants matches no branch, so mKeyboard keeps the
        // layout from the previous call, or stays null on the first call.
        if (mKeyboardType == TYPE_NONE) {
            if (canHide) {
                mKeyboard = new Keyboard(mContext, R.xml.common_number_keyboard_none);
            } else {
                mKeyboard = new Keyboard(mContext, R.xml.common_number_keyboard_none_no_hide);
            }
        } else if (mKeyboardType == TYPE_DOT) {
            if (canHide) {
                mKeyboard = new Keyboard(mContext, R.xml.common_number_keyboard_dot);
            } else {
                mKeyboard = new Keyboard(mContext, R.xml.common_number_keyboard_dot_no_hide);
            }
        } else if (mKeyboardType == TYPE_X) {
            if (canHide) {
                mKeyboard = new Keyboard(mContext, R.xml.common_number_keyboard_x);
            } else {
                mKeyboard = new Keyboard(mContext, R.xml.common_number_keyboard_x_no_hide);
            }
        }
        mEditText = editText;
        mKeyboardView.setKeyboard(mKeyboard);
        //显示键盘
        if (mHideAnim != null && mKeyBoardRootView.getAnimation() == mHideAnim) {
            mHideAnim.setAnimationListener(null);
            mKeyBoardRootView.clearAnimation();
            showSafeKeyboard(animApply);
        } else if (mKeyBoardRootView.getVisibility() != View.VISIBLE) {
            showSafeKeyboard(animApply);
        }
        //①隐藏系统键盘
        hideSystemKeyboard(mContext, editText);
        //②获取原有焦点事件
        final View.OnFocusChangeListener focusChangeListener = editText.getOnFocusChangeListener();
        //③重新设置焦点事件
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VLog.d(TAG, "editText:" + editText + ",hasFocus:" + hasFocus);
                //判断已绑定的EditText中是否有获得焦点的
                boolean isOtherFocus = false;
                for (EditText et : mEditTextList) {
                    if (et.hasFocus()) {
                        isOtherFocus = true;
                        break;
                    }
                }
                //没有绑定的编辑框获得焦点，隐藏键盘
                if (!isOtherFocus) {
                    // Uses the animApply passed in this attach call, not the current mAnimApply.
                    hideSafeKeyboard(animApply);
                }
                //④原有焦点事件存在时，上报内容变化
                if (focusChangeListener != null) {
                    if (editText instanceof ReportEditText) {
                        ((ReportEditText) editText).reportContentChange(hasFocus);
                    } else if (editText instanceof BankCardEditText) {
                        ((BankCardEditText) editText).reportContentChange(hasFocus);
                    }
                }
            }
        });
    }

    /**
     * 设置隐藏的时候默认GONE还是INVISIBLE
     *
     * @param type 隐藏时的可见性
     */
    public void setHideType(int type) {
        mHideType = type;
    }

    /**
     * 显示安全键盘
     */
    private void showSafeKeyboard(final boolean animApply) {
        VLog.d(TAG, "showSafeKeyboard() animApply=" + animApply);
        //键盘响应事件
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);//设置预览，false不预览，true键盘预览
        mKeyBoardRootView.setVisibility(View.VISIBLE);
        // The listener hears of the show at once, before the slide-in animation runs.
        if (mSafeKeyboardListener != null) {
            mSafeKeyboardListener.onKeyboardShow();
        }
        if (animApply) {
            if (mShowAnim == null) {
                // Y runs from 1.0 to 0.0 of the view's own height, so the keyboard rises from one
                // full height below into place.
                mShowAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                mShowAnim.setDuration(ANIM_DURATION_TIME);
            }
            mKeyBoardRootView.startAnimation(mShowAnim);
        }
    }

    /**
     * 隐藏安全键盘
     */
    public void hideSafeKeyboard(boolean animApply) {
        VLog.d(TAG, "hideSafeKeyboard() animApply=" + animApply);
        // While the latest attach passed canHide false, neither focus loss nor the hide key can
        // close the keyboard.
        if (!mCanHide) {// 不能隐藏键盘
            VLog.d(TAG, "hideSafeKeyboard() can not hide");
            return;
        }
        // Already hidden, so no second onKeyboardHide is sent.
        if (mKeyBoardRootView.getVisibility() == View.GONE || mKeyBoardRootView.getVisibility() == View.INVISIBLE) {
            return;
        }
        if (animApply) {
            if (mHideAnim == null) {
                // Y runs from 0.0 to 1.0 of its own height, which slides the keyboard down out of
                // view.
                mHideAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                mHideAnim.setDuration(ANIM_DURATION_TIME);
            }

            mKeyBoardRootView.startAnimation(mHideAnim);
            // The view stays visible during the slide; the hide visibility and the onKeyboardHide
            // callback only happen when the animation ends.
            mHideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mKeyBoardRootView.setVisibility(mHideType);
                    if (mSafeKeyboardListener != null) {
                        mSafeKeyboardListener.onKeyboardHide();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            mKeyBoardRootView.setVisibility(mHideType);
            if (mSafeKeyboardListener != null) {
                mSafeKeyboardListener.onKeyboardHide();
            }
        }
    }

    /**
     * 键盘响应事件
     */
    private KeyboardView.OnKeyboardActionListener mListener =
            new KeyboardView.OnKeyboardActionListener() {
                @Override
                public void onKey(int primaryCode, int[] keyCodes) {
                    VLog.d(TAG, "onKey() primaryCode:" + primaryCode);
                    // No field has been attached yet, or it has no text.
                    if (mEditText == null || mEditText.getText() == null) {
                        VLog.e(TAG, "onKey() mEditText or getText is null");
                        return;
                    }
                    Editable editable = mEditText.getText();
                    // Only the selection start is used, so a selected range is not replaced. Start
                    // is -1 when the field has no cursor, which blocks both deletion and
                    // insertion.
                    int start = mEditText.getSelectionStart();
                    //删除键
                    if (primaryCode == Keyboard.KEYCODE_DELETE) {
                        if (editable != null && editable.length() > 0) {
                            if (start > 0) {
                                // Removes the character before the cursor: "123" with the cursor
                                // at 2 becomes "13".
                                editable.delete(start - 1, start);
                            }
                        }
                    } else if (primaryCode == KEY_CODE_NONE || primaryCode == KEY_CODE_TITLE) {
                        VLog.d(TAG, "empty key");
                    } else if (primaryCode == KEY_CODE_HIDE) {
                        hideSafeKeyboard(mAnimApply);//隐藏
                    } else if (start >= 0) {
                        editable.insert(start, Character.toString((char) primaryCode));
                    }
                }

                @Override
                public void onPress(int primaryCode) {
                }

                @Override
                public void onRelease(int primaryCode) {
                }

                @Override
                public void onText(CharSequence text) {
                }

                @Override
                public void swipeDown() {
                }

                @Override
                public void swipeLeft() {
                }

                @Override
                public void swipeRight() {
                }

                @Override
                public void swipeUp() {
                }
            };

    //隐藏系统键盘
    public static void hideSystemKeyboard(Context context, EditText editText) {
        VLog.i(TAG, "hideSystemKeyboard");
        // If the reflective call fails, the error is logged and the field still goes on to close
        // any open soft input below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//通过反射调用setShowSoftInputOnFocus
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        } else {//清除输入类型
            // Input type 0 means no text input type, so no input method is shown for the field.
            editText.setInputType(0);
        }
        //收起系统键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closes whatever soft input is already open on the field's window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Null by default, in which case show and hide send no callbacks.
     */
    SafeKeyboardListener mSafeKeyboardListener = null;

    public void setSafeKeyboardListener(SafeKeyboardListener listener) {
        mSafeKeyboardListener = listener;
    }

    /**
     * onKeyboardShow fires as the view becomes visible; onKeyboardHide fires after the slide-out
     * ends, or at once when no animation is used.
     */
    public interface SafeKeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
