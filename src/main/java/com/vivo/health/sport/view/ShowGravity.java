/*
 * Positions and moves the header and footer views of a PullRefreshLayout according to an integer
 * mode for each end. layoutChildren sets each view's resting place around the layout's top or
 * bottom edge. translateTop and translateBottom then set a Y translation derived from the
 * content's displacement and the layout's topDistance or bottomDistance. All view and distance
 * state is read from the PullRefreshLayout passed in; this class holds only the two modes.
 */
package com.vivo.health.sport.view;

import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ShowGravity {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowState{}

    /**
     * 顶部刷新头部展示模式
     * */
    @ShowState
    int topMode = 0;
    /**
     * 底部刷新头部展示模式
     * */
    @ShowState
    int bottomMode = 0;
    private PullRefreshLayout refreshLayout;

    ShowGravity(PullRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 按 topMode 平移头部，target 为目标 view 的位移距离
     */
    void translateTop(int target) {
        // Negative displacement belongs to the footer side, so the header ignores it, and nothing
        // moves without a header. A mode with no case, such as 3, leaves the translation as it
        // was.
        if (refreshLayout.headerView == null || target < 0) {
            return;
        }
        switch (topMode) {
            // Mode 4 keeps the header still until the content passes topDistance, then moves it by
            // the excess; with topDistance 100 and target 160 it moves 60.
            case 4:
                refreshLayout.headerView.setTranslationY(target > refreshLayout.topDistance ? target - refreshLayout.topDistance : 0);
                break;
            // With the same 100 and 160 this gives (160 - 100) / 2 = 30; integer division drops an
            // odd half pixel.
            case 5:
                // 超过 topDistance 的部分按 1/2 比例位移
                refreshLayout.headerView.setTranslationY(target > refreshLayout.topDistance ? (target - refreshLayout.topDistance) / 2 : 0);
                break;
            case 0:
                refreshLayout.headerView.setTranslationY(target);
                break;
            // Mode 1 follows the content up to topDistance and then stays there.
            case 1:
                refreshLayout.headerView.setTranslationY(target <= refreshLayout.topDistance ? target : refreshLayout.topDistance);
                break;
            // Mode 2 follows up to topDistance, then moves at half speed: target 160 gives 100 +
            // 60 / 2 = 130.
            case 2:
                refreshLayout.headerView.setTranslationY(target <= refreshLayout.topDistance ? target : refreshLayout.topDistance + (target - refreshLayout.topDistance) / 2);
                break;

            // Mode 6 moves at half speed throughout, so target 160 gives 80.
            case 6:
                refreshLayout.headerView.setTranslationY(target / 2);
                break;
            // Mode 7 moves at half speed up to topDistance, then at full speed behind it by
            // topDistance / 2; both branches give 50 at target 100, and target 160 gives 110.
            case 7:
                refreshLayout.headerView.setTranslationY(target <= refreshLayout.topDistance ? target / 2 : target - refreshLayout.topDistance / 2);
                break;

        }
    }

    /**
     * 按 bottomMode 平移底部，target 为目标 view 的位移距离
     */
    void translateBottom(int target) {
        // The footer mirrors the header with negative displacement, so positive targets are
        // ignored and limits are compared against -bottomDistance.
        if (refreshLayout.footerView == null || target > 0) {
            return;
        }
        switch (bottomMode) {
            // With bottomDistance 100 and target -160, mode 4 gives -60 and mode 5 gives -30; at
            // exactly -100 both give 0, so the motion starts without a jump.
            case 4:
                refreshLayout.footerView.setTranslationY(target <= -refreshLayout.bottomDistance ? target + refreshLayout.bottomDistance : 0);
                break;
            case 5:
                // 超过 -bottomDistance 的部分按 1/2 比例位移
                refreshLayout.footerView.setTranslationY(target <= -refreshLayout.bottomDistance ? (target + refreshLayout.bottomDistance) / 2 : 0);
                break;
            case 0:
                refreshLayout.footerView.setTranslationY(target);
                break;
            case 1:
                // Mode 1 stops at -bottomDistance; mode 2 halves the part beyond it, so target
                // -160 gives -100 + (-60) / 2 = -130.
                refreshLayout.footerView.setTranslationY(target >= -refreshLayout.bottomDistance ? target : -refreshLayout.bottomDistance);
                break;
            case 2:
                refreshLayout.footerView.setTranslationY(target <= -refreshLayout.bottomDistance ? -refreshLayout.bottomDistance + (refreshLayout.bottomDistance + target) / 2 : target);
                break;
            // Mode 7 gives target / 2 up to -bottomDistance, then target + bottomDistance / 2, so
            // -160 gives -110; mode 6 gives -160 / 2 = -80.
            case 7:
                refreshLayout.footerView.setTranslationY(target <= -refreshLayout.bottomDistance ? target + refreshLayout.bottomDistance / 2 : target / 2);
                break;
            case 6:
                refreshLayout.footerView.setTranslationY(target / 2);

                break;
        }
    }

    /**
     * Places header and footer at resting positions built from the layout's padding, their margins
     * and the t and b bounds passed in; the translations above move them from there. Both views
     * must carry MarginLayoutParams, as their params are cast without a check.
     */
    void layoutChildren(int l, int t, int r, int b) {
        if (refreshLayout.headerView != null) {

            final int itemLeft = refreshLayout.getPaddingLeft();
            final int itemTop = refreshLayout.getPaddingTop();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) refreshLayout.headerView.getLayoutParams();

            // Modes 0 to 2 put the header's bottom edge on the content top, so it stays out of
            // view until translated; 3 to 5 put its top edge there; 6 and 7 centre it on that line
            // and ignore the top margin.
            switch (topMode) {
                case 2:
                case 1:
                case 0:
                    // 头部放在顶部之上
                    refreshLayout.headerView.layout(itemLeft + lp.leftMargin,
                            itemTop + lp.topMargin + t - refreshLayout.headerView.getMeasuredHeight(),
                            itemLeft + lp.leftMargin + refreshLayout.headerView.getMeasuredWidth(),
                            itemTop + lp.topMargin + t);
                    break;
                case 3:
                case 4:
                case 5:
                    // 头部放在顶部之下
                    refreshLayout.headerView.layout(itemLeft + lp.leftMargin,
                            itemTop + t + lp.topMargin,
                            itemLeft + lp.leftMargin + refreshLayout.headerView.getMeasuredWidth(),
                            itemTop + t + lp.topMargin + refreshLayout.headerView.getMeasuredHeight());
                    break;
                case 6:
                case 7:
                    // 头部以顶部为中线
                    refreshLayout.headerView.layout(itemLeft + lp.leftMargin,
                            itemTop + t - refreshLayout.headerView.getMeasuredHeight() / 2,
                            itemLeft + lp.leftMargin + refreshLayout.headerView.getMeasuredWidth(),
                            itemTop + t + refreshLayout.headerView.getMeasuredHeight() / 2);
                    break;
            }


        }

        if (refreshLayout.footerView != null) {

            final int itemLeft = refreshLayout.getPaddingLeft();
            final int itemBottom = refreshLayout.getPaddingBottom();
            ViewGroup.MarginLayoutParams fp = (ViewGroup.MarginLayoutParams) refreshLayout.footerView.getLayoutParams();
            // Modes 0 to 2 put the footer's top edge at the bottom, offset by its top margin; 3 to
            // 5 put its bottom edge there, offset by its bottom margin; 6 and 7 centre it on the
            // bottom line.
            switch (bottomMode) {
                case 1:
                case 0:
                case 2:

                    refreshLayout.footerView.layout(fp.leftMargin + itemLeft, b - fp.topMargin - itemBottom,
                            fp.leftMargin + itemLeft + refreshLayout.footerView.getMeasuredWidth(),
                            b - fp.topMargin - itemBottom + refreshLayout.footerView.getMeasuredHeight());
                    break;
                case 3:
                case 4:
                case 5:

                    refreshLayout.footerView.layout(fp.leftMargin + itemLeft, b - fp.bottomMargin - itemBottom - refreshLayout.footerView.getMeasuredHeight(),
                            fp.leftMargin + itemLeft + refreshLayout.footerView.getMeasuredWidth(),
                            b - fp.bottomMargin - itemBottom);

                    break;
                case 6:
                case 7:
                    refreshLayout.footerView.layout(itemLeft + fp.leftMargin,
                            b - itemBottom - refreshLayout.footerView.getMeasuredHeight() / 2,
                            fp.leftMargin + itemLeft + refreshLayout.footerView.getMeasuredWidth(),
                            b - itemBottom + refreshLayout.footerView.getMeasuredHeight() / 2);
                    break;


            }

        }

    }
}
