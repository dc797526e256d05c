/*
 * Wraps a two-button dialog in a chained builder. Callers set the activity, texts and a listener
 * of the nested interface, call build to create the dialog fragment with its texts as arguments,
 * then call show. The wrapper is itself the fragment's listener and turns the positive and
 * negative click callbacks into onPositive and onNegative on the outer listener, requesting
 * dismissal first in both cases. show does nothing until build has run and an activity is set.
 */
package com.vivo.pay.base.common.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.vivo.pay.base.common.util.Logger;

/**
 * 两行的dialog的管理
 *
 */
public class SetCommonTwoOptionsDialogFragment implements CommonTwoOptionsDialogFragment.OnFragmentInteractionListener{
    private FragmentActivity activity;
    private String titleText;
    private String contentText;
    private String negativeButtonText;
    private String positiveButtonText;
    /**
     * Replaced on every build, so the click handlers dismiss only the latest instance.
     */
    private CommonTwoOptionsDialogFragment dialog;

    /**
     * Outer receiver of the translated clicks. When null, clicks only dismiss the dialog.
     */
    private OnFragmentInteractionListener listener;

    @Override
    public void onPositiveClick(){

        // Dismissal is requested before the callback runs, in both click handlers alike.
        if(dialog!=null){

            dialog.dismiss();

        }
        if(listener!=null){
            listener.onPositive();
        }
    }
    @Override
    public void onNegativeClick(){
        if(dialog!=null){

            dialog.dismiss();

        }
        if(listener!=null){
            listener.onNegative();
        }
    }


    /**
     * 可交互的接口
     *
     */
    public interface OnFragmentInteractionListener {
        /**
         * Outer callbacks. Each fires once per matching button click, after dismissal of the
         * dialog has been requested.
         */
        void onPositive();
        void onNegative();

    }

    /**
     * 设置上下文的内容信息
     * @param activity
     * @return
     */
    public SetCommonTwoOptionsDialogFragment setActivity(FragmentActivity activity){
        this.activity=activity;
        return this;
    }

    /**
     * 初始化接口
     * @param listener
     * @return
     */
    public SetCommonTwoOptionsDialogFragment setListener(OnFragmentInteractionListener listener){

        this.listener=listener;
        return this;
    }

    /**
     * 设置标题信息
     * @param titleText
     * @return
     */
    public SetCommonTwoOptionsDialogFragment setTitleText(String titleText){
        this.titleText =titleText;
        return this;
    }

    /**
     * 设置详细的内容信息
     * @param contentText
     * @return
     */
    public SetCommonTwoOptionsDialogFragment setContentText(String contentText){
        this.contentText =contentText;
        return this;
    }

    /***
     * 设置否定
     * @param negativeButtonText
     * @return
     */
    public SetCommonTwoOptionsDialogFragment setNegativeButtonText(String negativeButtonText){
        this.negativeButtonText =negativeButtonText;
        return this;
    }

    /**
     * 设置肯定的内容
     * @param positiveButtonText
     * @return
     */
    public SetCommonTwoOptionsDialogFragment setPositiveButtonText(String positiveButtonText){
        this.positiveButtonText =positiveButtonText;
        return this;
    }

    public SetCommonTwoOptionsDialogFragment build() {

        dialog=new CommonTwoOptionsDialogFragment();
        dialog.setListener(this);//初始化
        Bundle bundle=new Bundle();
        bundle.putString("titleText",titleText);
        bundle.putString("contentText",contentText);
        // The button-text keys carry an m prefix, so they differ from the key used by the
        // single-button wrapper.
        bundle.putString("mNegativeButtonText",negativeButtonText);
        bundle.putString("mPositiveButtonText",positiveButtonText);
        dialog.setArguments(bundle);
        return this;
    }

    /**
     * 显示当前的界面
     * @return
     */
    public SetCommonTwoOptionsDialogFragment show() {
        // Skipped silently when build was not called or no activity was set.
        if(this.dialog!=null&&activity!=null){
            try {

                // IllegalStateException from showing, such as after state saving, and any other
                // exception are only logged, leaving the dialog unshown.
                dialog.show(activity.getSupportFragmentManager(),"CommonTwoOptionsDialogFragment");
            }catch (IllegalStateException e){
                Logger.e("SetCommonTwoOptionsDialogFragment","Exception:" + e.getMessage());
            }catch (Exception e){
                Logger.e("SetCommonTwoOptionsDialogFragment","Exception:" + e.getMessage());
            }
        }
        return this;
    }


}
