/*
 * Base for wrappers around a notification content view whose subclasses fill in data through
 * bindViewData. The constructor keeps the root view, the context and the shared BaseDisplay
 * settings, then logs using the subclass's getChildTagName. initView must run before mNormal or
 * mExpanded are read, since both stay null until it looks them up.
 */
package com.dorrelix.trainsdk.business.systemui.notification.wrap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.lang.ref.WeakReference;

public abstract class SuperXContentViewWrapper {
    private static final String TAG = "Railway_BaseSuperXContentViewWrap";
    protected Context context;
    protected BaseDisplay mDisplay;
    protected ViewGroup mExpanded;
    protected ViewGroup mNormal;
    protected View rootView;

    /**
     * getChildTagName is called here, before any subclass constructor body has run, so subclass
     * fields are still unset when it is evaluated.
     */
    public SuperXContentViewWrapper(View view, Context context, BaseDisplay baseDisplay) {
        this.rootView = view;
        this.context = context;
        this.mDisplay = baseDisplay;
        LogTool.d(TAG, "the " + getChildTagName() + " is init now!");
    }

    public abstract void bindViewData();

    /**
     * Both groups are found by resource name through ResTool, so each is null if the root view has
     * no child with that id.
     */
    public void initView() {
        this.mNormal = (ViewGroup) this.rootView.findViewById(ResTool.getId(this.context, "normal"));
        this.mExpanded = (ViewGroup) this.rootView.findViewById(ResTool.getId(this.context, "expanded"));
    }

    public static class BaseDisplay {
        public int backgroundColor;
        public int rightIconRes;
        private WeakReference<Context> mContextWeak;

        /**
         * backgroundColor starts at 0 unless a caller sets it; rightIconRes keeps the int default
         * of 0.
         */
        public BaseDisplay() {
            this.backgroundColor = 0;
        }
    }

    public abstract String getChildTagName();
}
