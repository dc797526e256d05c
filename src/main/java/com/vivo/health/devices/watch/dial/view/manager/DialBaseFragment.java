/*
 * Defines the abstract base for the fragments the dial manager activity swaps into its content
 * frame. Every hook has a neutral default, so a subclass overrides only what it needs. The
 * activity pushes the dial and the page mode in, and asks the fragment before acting on title-bar
 * or back-key input.
 */
package com.vivo.health.devices.watch.dial.view.manager;

import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;

/**
 * 抽取可管理的表盘父类
 *
 */
public abstract class DialBaseFragment extends BaseFragment implements DialFragmentActor, DialTitleActor {
    protected DialChosenCallBack callBack;

    public final void setCallBack(DialChosenCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 设置选中表盘信息
     *
     * @param dialInfo
     */
    public void setDialInfo(DialInfo dialInfo) {

    }

    public void setPageState(int state) {

    }

    /**
     * Returning true takes over the step. The activity then skips its own navigation and hands the
     * fragment that navigation as the runnable.
     */
    public boolean interceptBack(int currentState, Runnable runnable) {
        return false;
    }

    public boolean interceptForward(int currentState, Runnable runnable) {
        return false;
    }


    /**
     * This is the share of the parent's height the activity gives the content frame while this
     * fragment shows.
     */
    public float getContentHeightRatio() {
        return 0.43f;
    }

    @Override
    public void initData() {

    }

    /**
     * Serves as the fragment manager tag, so a restored instance of the same subclass can be found
     * by it.
     */
    public String getTagName() {
        return this.getClass().getName();
    }


    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
