/*
 * Base for a stepped seekbar that keeps a tick count, the current tick index and one description
 * per tick, and gives screen readers a tick-based view of the bar. setupAccessibility installs a
 * delegate whose node info speaks the current tick's description instead of the plain text. It
 * offers scroll actions only away from the limits, and a scroll action moves progress by one
 * tick's share of the range. Subclasses supply setTickProgress and can hook onAdjustStart and
 * onAdjustEnd around each step made through accessibility. None of this takes effect until
 * setupAccessibility is called.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

import java.util.ArrayList;
import java.util.List;

abstract class VBaseGearAdjuster extends VSeekbarColorEffect {
    public static final String CLASS_NAME = VBaseGearAdjuster.class.getName();
    public static String getClassName() {
        return CLASS_NAME;
    }
    public VBaseGearAdjuster(Context context) {
        super(context);
    }
    public VBaseGearAdjuster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VBaseGearAdjuster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VBaseGearAdjuster(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** 总刻度数量 */
    public int tickCount = 0;
    /** 刻度数组下标 */
    public int tickIndex = 0;
    /** 刻度数量描述信息 */
    public List<String> tickContentDes = new ArrayList<>();
    /** 是否获得无障碍焦点 */
    public boolean accessibilityFocused = false;
    /**
     * Cleared just before an accessibility scroll step changes progress; nothing here sets it
     * back.
     */
    public boolean autoAnnounce = true;

    public abstract void setTickProgress(int index, boolean anim);
    
    /** 通过无障碍调节刻度前调用 */
    public void onAdjustStart() {
    }

    /** 通过无障碍调节刻度成功后调用 */
    public void onAdjustEnd() {
    }

    /**
     * 设置刻度内容描述说明列表的接口
     * @param list 各刻度的内容描述说明列表，如：{"未充电","10%","20%", ... "100%"} 的内容说明列表，用于辅助功能说明各刻度的含义/作用
     */
    @Override
    public void setTickContentDes(List<String> list) {
        // The list must cover every current tick: with tickCount 5, a list of 3 throws. A longer
        // list is accepted and raises tickCount to its size, so a list of 7 makes it 7. The list
        // itself is kept, not a copy.
        if (list.size() < tickCount) {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        }
        this.tickContentDes = list;
        this.tickCount = tickContentDes.size();
    }

    public void setupAccessibility() {
        //实现辅助功能时，需调用此处函数
        // 无障碍设置
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host,
                    AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Text, state and role are rewritten only while enabled; a disabled bar keeps what
                // the superclass filled in.
                if (VBaseGearAdjuster.this.isEnabled()) {
                    // Emptying text and content description leaves the tick's state description
                    // and the role as what is announced.
                    info.setText("");////清除父类的封装的描述设置
                    info.setContentDescription("");
                    if (VBaseGearAdjuster.this.talkbackCallback != null) {
                        info.setStateDescription(VBaseGearAdjuster.this.talkbackCallback.getDescription(tickIndex));
                    } else {
                        // Falls back to the bare index when there is no entry for the current
                        // tick; for example, index 4 with a 3-entry list speaks "4".
                        if (tickContentDes == null || tickContentDes.size() <= tickIndex) {
                            info.setStateDescription(tickIndex + "");
                            VLogUtils.w(getClassName(), "mTickContentDes is null or mTickContentDes Array out of bounds");
                        } else {
                            info.setStateDescription(tickContentDes.get(tickIndex));
                        }
                    }
                    //重新设置无障碍描述
                    descriptionBuilder.setLength(0);
                    if (!TextUtils.isEmpty(accessibilityLabel)) {
                        descriptionBuilder.append(accessibilityLabel).append(",");
                    }
                    descriptionBuilder.append(VResUtils.getString(context, R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    info.setRoleDescription(descriptionBuilder.toString());
                    int progress = VBaseGearAdjuster.this.getProgress();
                    // Scroll backward is offered only above the minimum and forward only below the maximum. The
                    // removals below also take them off a node that already has them at a limit.
                    if (progress > VBaseGearAdjuster.this.getMinCompat()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (progress < VBaseGearAdjuster.this.getMax()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress >= VBaseGearAdjuster.this.getMax()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress <= VBaseGearAdjuster.this.getMinCompat()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                // Set progress is offered whether or not the bar is enabled.
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);

            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // Any other event type clears the flag, so it is true only while the latest
                // initialised event is a focus event.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    VBaseGearAdjuster.this.accessibilityFocused = true;
                } else {
                    VBaseGearAdjuster.this.accessibilityFocused = false;
                }
            }

            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                return super.dispatchPopulateAccessibilityEvent(host, event);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Anything the default handling accepts ends here with true; only actions it
                // declines reach the tick logic below.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!VBaseGearAdjuster.this.isEnabled()) {
                    return false;
                }
                // Scrolling past either limit is refused even when that action is requested.
                if (VBaseGearAdjuster.this.getProgress() <= VBaseGearAdjuster.this.getMinCompat() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    return false;
                }
                if (VBaseGearAdjuster.this.getProgress() >= VBaseGearAdjuster.this.getMax() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) {
                    return false;
                }

                if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD || action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    if (!isAdjustable()) {
                        return false;
                    }
                    // One step is the range divided by the gaps between ticks, rounded: range 100
                    // with 11 ticks gives 10, and range 10 with 4 ticks gives 3.33, so 3. The
                    // floor of 1 keeps a step moving when the range is smaller than the gap count:
                    // range 2 with 6 ticks rounds 0.4 to 0, which becomes 1.
                    int increment = Math.max(1, Math.round((float) (VBaseGearAdjuster.this.getMax() - VBaseGearAdjuster.this.getMinCompat()) / (tickCount - 1)));
                    if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                        increment = -increment;
                    }
                    // Start and end hooks run only when adjustNotifyEnabled is set, and the end
                    // hook follows only when the progress change is applied.
                    if (adjustNotifyEnabled) {
                        onAdjustStart();
                    }
                    autoAnnounce = false;
                    // A false result here makes the action report false and skips
                    // onProgressAdjusted.
                    if (setProgressInternal(VBaseGearAdjuster.this.getProgress() + increment, true, true)) {
                        if (adjustNotifyEnabled) {
                            onAdjustEnd();
                        }
                        VBaseGearAdjuster.this.onProgressAdjusted();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
