/*
 * Builds a title bar by inflating a fixed layout into itself and exposing its back icon, left,
 * centre and right texts, right icon and root view. Inflation only happens when the view's context
 * is an Activity; otherwise every view field stays null. The inner Builder collects resource ids,
 * colours and click listeners, and apply or build writes them onto those views in one pass, so it
 * must run after the bar has inflated. Being an inner class, a Builder is made from a bar instance
 * and changes only that bar.
 */
package com.vivo.framework.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.framework.R;

public class TitleBar extends RelativeLayout {
    private Activity activity;
    private View titleRoot;
    public ImageView backImg;
    public ImageView rightImg;
    public TextView leftTitle;
    public TextView middleTitle;
    public TextView rightText;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTitleBar();
    }

    private void initTitleBar() {
        // A non-Activity context, such as an application context, skips inflation and leaves every
        // view field null; apply and setRightTextColor dereference these fields, so they require
        // an Activity-hosted bar.
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        } else {
            return;
        }
        inflateViews();
        // A view missing from the layout only logs; the fields already found stay set and no
        // exception is raised here.
        if (titleRoot == null || backImg == null || leftTitle == null || middleTitle == null || rightText == null || rightImg == null) {
            LogUtils.e("TitleBar", "View 初始化失败");
            return;
        }

    }
    public View getTitleRoot(){
        return titleRoot;
    }
    public ImageView getBackImg() {
        return backImg;
    }

    public ImageView getRightImg() {
        return rightImg;
    }

    public TextView getLeftTitle() {
        return leftTitle;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public TextView getRightText() {
        return rightText;
    }

    private void inflateViews() {
        // attachToRoot is true, so the layout's views become children of this bar and v is the bar
        // itself; the lookups below search its new children.
        View v = LayoutInflater.from(activity).inflate(R.layout.widget_titlebar, this, true);
        titleRoot = v.findViewById(R.id.rl_title_bar);
        backImg = v.findViewById(R.id.titlebar_back);
        leftTitle = v.findViewById(R.id.titlebar_title);
        middleTitle = v.findViewById(R.id.titlebar_title_center);
        rightText = v.findViewById(R.id.titlebar_right_text);
        rightImg = v.findViewById(R.id.titlebar_right_img);
    }

    public class Builder {
        /**
         * Each resource or colour id below counts as set only when greater than zero; the int
         * default 0 means apply leaves that part untouched, except the centre title, which is
         * hidden when unset.
         */
        private int leftTitleRes;
        private int backImgRes;
        private int middleTitleRes;
        private int rightTextRes;
        private int rightImgRes;
        private int backgroundRes;
        private int backgroundColor;
        private int textColor;
        private OnClickListener backClickListener;
        private OnClickListener rightImgClickListener;
        /**
         * Listeners stay null unless set, and apply attaches only non-null ones, so without
         * isClearDefaultStyle earlier listeners remain on the views.
         */
        private OnClickListener rightTextClickListener;

        public Builder setLeftTitleRes(int leftTitleRes) {
            this.leftTitleRes = leftTitleRes;
            return this;
        }

        public Builder setBackImgRes(int backImgRes) {
            this.backImgRes = backImgRes;
            return this;
        }

        public Builder setMiddleTitleRes(int middleTitleRes) {
            this.middleTitleRes = middleTitleRes;
            return this;
        }

        public Builder setRightTextRes(int rightTextRes) {
            this.rightTextRes = rightTextRes;
            return this;
        }

        public Builder setRightImgRes(int rightImgRes) {
            this.rightImgRes = rightImgRes;
            return this;
        }
        public Builder setBackgroundColor (int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
        public Builder setBackClickListener(OnClickListener backClickListener) {
            this.backClickListener = backClickListener;
            return this;
        }

        public Builder setRightImgClickListener(OnClickListener rightImgClickListener) {
            this.rightImgClickListener = rightImgClickListener;
            return this;
        }

        public Builder setRightTextClickListener(OnClickListener rightTextClickListener) {
            this.rightTextClickListener = rightTextClickListener;
            return this;
        }

        @SuppressWarnings("deprecation")
        public void apply(boolean isClearDefaultStyle) {
            // Clearing empties all texts, icons, the root background and the three listeners and
            // hides both icons, so afterwards only the parts set on this builder show.
            if (isClearDefaultStyle) {
                leftTitle.setText("");
                middleTitle.setText("");
                rightText.setText("");
                backImg.setImageDrawable(null);
                rightImg.setImageDrawable(null);
                titleRoot.setBackground(null);
                backImg.setOnClickListener(null);
                rightImg.setOnClickListener(null);
                rightText.setOnClickListener(null);
                backImg.setVisibility(GONE);
                rightImg.setVisibility(GONE);
            }
            if(leftTitleRes > 0){
                leftTitle.setText(leftTitleRes);
            }
            // The centre title is shown only when set: with middleTitleRes 0 it becomes GONE even
            // when isClearDefaultStyle is false.
            if(middleTitleRes > 0){
                middleTitle.setText(middleTitleRes);
                middleTitle.setVisibility(VISIBLE);
            }else{
                middleTitle.setVisibility(GONE);
            }
            if(rightTextRes > 0){
                rightText.setText(rightTextRes);
            }
            if(backImgRes > 0){
                backImg.setVisibility(VISIBLE);
                Drawable drawable;
                // Below API 23 the id is first tried as a vector through VectorDrawableCompat, and
                // when that returns null the plain getDrawable loads it; both use the application
                // theme from CommonInit.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    drawable = VectorDrawableCompat.create(getResources(), backImgRes, CommonInit.INSTANCE.getApplication().getTheme());
                    if (drawable == null) {
                        drawable = getResources().getDrawable(backImgRes, CommonInit.INSTANCE.getApplication().getTheme());
                    }
                }else {
                    drawable = getResources().getDrawable(backImgRes, CommonInit.INSTANCE.getApplication().getTheme());
                }
                // Both icons are tinted black whatever colour the drawable has.
                drawable.setTint(getResources().getColor(R.color.black));
                backImg.setImageDrawable(drawable);
            }

            if(rightImgRes > 0){
                rightImg.setVisibility(VISIBLE);
                Drawable drawable;
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    drawable = VectorDrawableCompat.create(getResources(), rightImgRes, CommonInit.INSTANCE.getApplication().getTheme());
                    if (drawable == null) {
                        drawable = getResources().getDrawable(rightImgRes, CommonInit.INSTANCE.getApplication().getTheme());
                    }
                }else {
                    drawable = getResources().getDrawable(rightImgRes, CommonInit.INSTANCE.getApplication().getTheme());
                }
                drawable.setTint(getResources().getColor(R.color.black));
                rightImg.setImageDrawable(drawable);
            }
            // If both backgroundRes and backgroundColor are set, the colour is applied second and
            // replaces the resource.
            if(backgroundRes > 0){
                titleRoot.setBackgroundResource(backgroundRes);
            }
            // backgroundColor is read as a colour resource id and resolved through getResources,
            // not used as a colour value.
            if(backgroundColor > 0){
                titleRoot.setBackgroundColor(getResources().getColor(backgroundColor));
            }
            if(textColor > 0){
                leftTitle.setTextColor(getResources().getColor(textColor));
                middleTitle.setTextColor(getResources().getColor(textColor));
                rightText.setTextColor(getResources().getColor(textColor));
            }
            // The back listener also goes on the left title, so tapping either one triggers it.
            if(backClickListener != null){
                backImg.setOnClickListener(backClickListener);
                leftTitle.setOnClickListener(backClickListener);
            }
            if(rightImgClickListener != null){
                rightImg.setOnClickListener(rightImgClickListener);
            }
            if(rightTextClickListener != null){
                rightText.setOnClickListener(rightTextClickListener);
            }
        }

        /**
         * Colour resource for the centre title, applied only by build, after apply has run.
         */
        private int titleColor;

        /** The back icon; same as setBackImgRes. */
        public Builder setLeftIcon(int iconRes) {
            return setBackImgRes(iconRes);
        }

        /** What tapping the back icon or the left title does; same as setBackClickListener. */
        public Builder setLeftClickListener(OnClickListener listener) {
            return setBackClickListener(listener);
        }

        /** The centre title; same as setMiddleTitleRes. */
        public Builder setTitle(int titleRes) {
            return setMiddleTitleRes(titleRes);
        }

        /** Colour resource of the centre title only. */
        public Builder setTitleColor(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        /** A background drawable or colour resource of the bar. */
        public Builder setBackground(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public Builder setLeftText(int textRes) {
            return setLeftTitleRes(textRes);
        }

        public Builder setRightText(int textRes) {
            return setRightTextRes(textRes);
        }

        /** What tapping the right text or the right icon does, whichever of them the bar shows. */
        public Builder setRightClickListener(OnClickListener listener) {
            setRightImgClickListener(listener);
            return setRightTextClickListener(listener);
        }

        /** Applies the builder as apply does, then the title colour. */
        public void build(boolean isClearDefaultStyle) {
            apply(isClearDefaultStyle);
            // Runs after apply, so with setTextColor(a) and setTitleColor(b) the left and right
            // texts end in a and the centre title in b.
            if (titleColor > 0) {
                middleTitle.setTextColor(getResources().getColor(titleColor));
            }
        }

        /** Colour resource of the left, centre and right texts, applied by apply. */
        public Builder setTextColor(int colorRes) {
            this.textColor = colorRes;
            return this;
        }

        /** Colour resource of the right text, set at once. */
        public Builder setRightTextColor(int colorRes) {
            // Unlike the other setters this writes to the view at once; a later apply with a
            // textColor set replaces this colour, so call it after apply or build to keep it.
            if (colorRes > 0) {
                rightText.setTextColor(getResources().getColor(colorRes));
            }
            return this;
        }
    }
}
