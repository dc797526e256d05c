/*
 * Wraps a single-button confirmation dialog in a chained builder. Callers set the activity, texts
 * and an outer listener, then call build to create the dialog fragment and pack the texts into its
 * arguments, and then call show. The wrapper registers itself as the dialog's listener, so a
 * confirm click first dismisses the dialog and then forwards to the outer listener. build must run
 * before show, because show does nothing while the dialog is still null.
 */
package com.vivo.pay.base.common.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.vivo.pay.base.common.util.Logger;

/**
 * 单行的dialog的管理类
 *
 */
public class SetCommonSingleOptionsDialogFragment implements CommonSingleOptionsDialogFragment.OnFragmentInteractionListener{
    private FragmentActivity activity;
    private String titleText;
    private String contentText;
    private String confirmButtonText;
    /**
     * Created anew by each build call. A later build replaces it, so onConfirmClick only dismisses
     * the most recent dialog.
     */
    private CommonSingleOptionsDialogFragment dialog;
    /**
     * Outer callback set through setListener2. It may stay null, in which case a confirm click
     * only dismisses the dialog.
     */
    private CommonSingleOptionsDialogFragment.OnFragmentInteractionListener listener;

    /**
     * 设置上下文，fragment是用的是包内的FragmentActivity
     * @param activity
     * @return
     */
    public SetCommonSingleOptionsDialogFragment setActivity(FragmentActivity activity){
        this.activity=activity;
        return this;
    }

    /**
     * 添加标题
     * @param titleText
     * @return
     */
    public SetCommonSingleOptionsDialogFragment setTitleText(String titleText){
        this.titleText =titleText;
        return this;
    }

    /**
     * 添加详细的消息的内容
     * @param contentText
     * @return
     */
    public SetCommonSingleOptionsDialogFragment setContentText(String contentText){
        this.contentText =contentText;
        return this;
    }

    /**
     * 设置确定的提示的内容
     * @param confirmButtonText
     * @return
     */
    public SetCommonSingleOptionsDialogFragment setConfirmButtonText(String confirmButtonText){
        this.confirmButtonText =confirmButtonText;
        return this;
    }

    public SetCommonSingleOptionsDialogFragment setListener2(CommonSingleOptionsDialogFragment.OnFragmentInteractionListener listener){
        this.listener=listener;
        return this;
    }

    public SetCommonSingleOptionsDialogFragment build() {
        //获取一个对话框的实例化对象
        dialog = new CommonSingleOptionsDialogFragment();
        //将接口的监听注册到对话框中
        dialog.setListener(this);
        // The texts travel as fragment arguments under fixed keys, so they stay with the fragment;
        // unset texts are stored as null values.
        Bundle bundle=new Bundle();
        bundle.putString("titleText",titleText);
        bundle.putString("contentText",contentText);
        bundle.putString("confirmButtonText",confirmButtonText);
        //将参数传递到对话框中
        dialog.setArguments(bundle);
        return this;
    }

    /**
     * 显示对话框的函数。
     * @return
     */
    public SetCommonSingleOptionsDialogFragment show() {
        // Without a prior build or an activity, nothing is shown and no error is raised.
        if(this.dialog!=null&&activity!=null){
            try {
                // Showing can throw IllegalStateException, for example once the activity has saved
                // its state. Both catches only log, so the dialog silently stays hidden.
                dialog.show(activity.getSupportFragmentManager(),"CommonSingleOptionsDialogFragment");
            }catch (IllegalStateException e){
                Logger.e("SetCommonSingleOptionsDialogFragment","Exception:" + e.getMessage());
            }catch (Exception e){
                Logger.e("SetCommonSingleOptionsDialogFragment","Exception:" + e.getMessage());
            }

        }
        return this;
    }

    @Override
    public void onConfirmClick(){
        // Dismissal is requested before the callback, so the outer listener runs with the dialog
        // already going away.
        if(dialog!=null){
            dialog.dismiss();
        }
        if(listener!=null){
            listener.onConfirmClick();
        }
    }

}
