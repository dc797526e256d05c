/*
 * A fixed-length password box. onDraw does not call the superclass, so the typed text is never
 * drawn; it draws a rounded frame split into equal cells, with one filled dot per character
 * instead. Sizes start from dp defaults and colours from constants, and XML attributes replace
 * them when given. onTextChanged keeps the character count for drawing, counts shrinking edits,
 * stamps the finish time, and reports each change to a plain listener and to a listener that gets
 * the SHA256.encrypt value once the length is reached. The focus handler stamps the start time, so
 * getWriteTime measures from focus to completion.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.utils.SHA256;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 *Custom password input box
 *
 */
public class PwdEditText extends EditText {
    private static final String TAG = "PwdEditText";
    /**
     * Default colors, used unless the XML attributes supply a color.
     */
    private int mBorderColor = 0xffcccccc;
    private float mBorderWidth = 1;
    private float mBorderRadius = 2;
    private int mPasswordLength = 6;
    private int mPasswordColor = 0xff333333;
    private float mPasswordRadius = 5;

    private RectF mRectBorder;
    private RectF mRectContent;
    private Paint mPasswordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextLength;

    private InputListener mInputListener;
    private InputEncryptListener mInputEncryptListener;

    private int mEditCount = 0;

    /**
     * Both stamps start at -1, so getWriteTime returns 0 until either one is set.
     */
    private long mWriteStartTime = -1;
    private long mWriteEndTime = -1;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context,attrs);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dp defaults are converted to pixels and truncated: at density 3, the values 1, 2 and
        // 5 dp become 3, 6 and 15 px. Attribute values read below are already in pixels and
        // replace these.
        mBorderWidth =  (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mBorderWidth, dm);
        mBorderRadius =  (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mBorderRadius, dm);
        mPasswordRadius =  (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mPasswordRadius, dm);

        // Attributes missing from the XML keep the value passed as the second argument.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.commonPwdEditText, 0, 0);
        mBorderColor = array.getColor(R.styleable.commonPwdEditText_commonBorderColor, mBorderColor);
        mBorderWidth = array.getDimension(R.styleable.commonPwdEditText_commonBorderWidth, mBorderWidth);
        mBorderRadius = array.getDimension(R.styleable.commonPwdEditText_commonBorderRadius, mBorderRadius);
        mPasswordLength = array.getInt(R.styleable.commonPwdEditText_commonPasswordLength, mPasswordLength);
        mPasswordColor = array.getColor(R.styleable.commonPwdEditText_commonPasswordColor, mPasswordColor);
        mPasswordRadius = array.getDimension(R.styleable.commonPwdEditText_commonPasswordRadius, mPasswordRadius);
        array.recycle();


        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(mBorderColor);


        // The dot paint's stroke width gets the radius value; onDraw draws the dots filled, using
        // that radius.
        mPasswordPaint.setStrokeWidth(mPasswordRadius);
        mPasswordPaint.setStyle(Paint.Style.FILL);
        mPasswordPaint.setColor(mPasswordColor);

        mRectBorder = new RectF();
        mRectContent = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(),height = getHeight();
        // The border paint fills by default. A filled rounded rectangle in the border colour, with
        // a white one inset by the border width on top of it, leaves only a frame of that width.
        mRectBorder.set(0,0,width,height);
        mBorderPaint.setColor(mBorderColor);
        canvas.drawRoundRect(mRectBorder,mBorderRadius,mBorderRadius,mBorderPaint);

        mRectContent.set(mRectBorder.left + mBorderWidth,
                mRectBorder.top + mBorderWidth,
                mRectBorder.right - mBorderWidth,
                mRectBorder.bottom - mBorderWidth);
        mBorderPaint.setColor(0xffffffff);
        canvas.drawRoundRect(mRectContent,mBorderRadius,mBorderRadius,mBorderPaint);


        // The shared paint goes back to the border colour here, so the dividers and the next frame
        // use it.
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        // Draws passwordLength - 1 dividers at equal fractions of the width: for width 600 and
        // length 6 they fall at x = 100, 200, 300, 400 and 500.
        for (int i = 1; i < mPasswordLength; i++) {
            canvas.drawLine((width * i) / mPasswordLength,0,(width * i)/mPasswordLength,height,mBorderPaint);
        }

        int yCircle = height / 2;
        // Integer division centres the first dot in the first cell: 600 / 6 / 2 = 50, and dot i
        // then sits at 50 + 100 * i.
        float xStart = width / mPasswordLength / 2;
        for(int i = 0; i < mTextLength; i++){
            canvas.drawCircle(xStart + (width * i)/mPasswordLength,yCircle,mPasswordRadius,mPasswordPaint);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The start stamp is reset on focus gain only while the input is not yet complete.
        if(hasFocus() && mTextLength < mPasswordLength) {
            mWriteStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Any change whose new part is shorter than the part it replaced counts as an edit, so
        // deleting one character adds one.
        if(lengthAfter < lengthBefore)
            mEditCount++;
        // Stored before invalidate, so the next onDraw draws one dot per character.
        mTextLength = text.toString().length();
        invalidate();

        if (mInputListener != null) {
            // The end stamp is recorded only when a plain InputListener is registered and the text
            // reaches exactly passwordLength.
            if (mTextLength == mPasswordLength) {
                mWriteEndTime =System.currentTimeMillis();
                mInputListener.onInputComplete(true,text.toString(),mTextLength);
            } else {
                mInputListener.onInputComplete(false,text.toString(),mTextLength);
            }
        }

        if (mInputEncryptListener != null) {
            // At full length this listener gets the SHA256.encrypt result; if that throws, it
            // still gets completed = true but an empty string. Below full length it gets false and
            // an empty string.
            if (mTextLength == mPasswordLength) {
                try {
                    mInputEncryptListener.onInputEncryptComplete(true, SHA256.encrypt(text.toString()), mTextLength);
                } catch (UnsupportedEncodingException e) {
                    mInputEncryptListener.onInputEncryptComplete(true,"",mTextLength);
                    Logger.e(TAG,"Exception:"+e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    mInputEncryptListener.onInputEncryptComplete(true,"",mTextLength);
                    Logger.e(TAG,"Exception:"+e.getMessage());
                }
            } else {
                mInputEncryptListener.onInputEncryptComplete(false,"",mTextLength);
            }
        }
    }

    /**
     * get Edit count
     * @return
     */
    public int getEditCount(){
        // The count only grows; this class never resets it.
        return mEditCount;
    }

    /**
     * @return ,write consume time
     */
    public long getWriteTime() {
        // Milliseconds from the latest focus gain while the input was incomplete to the latest
        // completion seen by an InputListener.
        return mWriteEndTime - mWriteStartTime;
    }

    /**
     * @return ,write consume time str
     */
    public String getWriteTimeStr() {
        return String.valueOf(mWriteEndTime - mWriteStartTime);
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        mBorderPaint.setColor(mBorderColor);
        invalidate();
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
        mBorderPaint.setStrokeWidth(mBorderWidth);
        invalidate();
    }

    public float getBorderRadius() {
        return mBorderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        mBorderRadius = borderRadius;
        invalidate();
    }

    public int getPasswordLength() {
        return mPasswordLength;
    }

    public void setPasswordLength(int passwordLength) {
        // Changes both the cell layout and the length that counts as complete; text already
        // entered is not trimmed.
        mPasswordLength = passwordLength;
        invalidate();
    }

    public int getPasswordColor() {
        return mPasswordColor;
    }

    public void setPasswordColor(int passwordColor) {
        mPasswordColor = passwordColor;
        mPasswordPaint.setColor(mPasswordColor);
        invalidate();
    }

    public float getPasswordWidth() {
        return mPasswordRadius;
    }

    public void setPasswordWidth(float passwordRadius) {
        // Despite the name, this sets the dot radius that onDraw uses, as well as the paint's
        // stroke width.
        mPasswordRadius = passwordRadius;
        mPasswordPaint.setStrokeWidth(mPasswordRadius);
        invalidate();
    }

    public void setInputListener(InputListener listener) {
        mInputListener = listener;
    }

    public void setInputEncryptListener(InputEncryptListener listener) {
        mInputEncryptListener = listener;
    }

    /**
     * encrypt input listener
     */
    public static interface InputEncryptListener{
        void onInputEncryptComplete(boolean completed,String encryptText,int length);
    }

    /**
     * Input listener
     */
    public static interface InputListener{
        void onInputComplete(boolean completed,String text,int length);
    }
}
