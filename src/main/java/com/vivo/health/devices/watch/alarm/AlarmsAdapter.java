/*
 * Drives a list of alarms: it keeps AlarmBean objects sorted and binds each one into a recycled
 * row through a ViewHolder, showing the time, the repeat days and an on/off switch. Tapping a
 * switch does not flip it right away. onHolderTouch sends a flipped copy of the alarm to the
 * SwitchEditCall, and only onSuccess changes the alarm and the switch and animates the text
 * colors. setEditMode slides every holder ever created into or out of edit layout and then
 * rebinds. setSwitchEditCall must be called before a switch is tapped, and the adapter-wide
 * toggling flag allows one pending change at a time.
 */
package com.vivo.health.devices.watch.alarm;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.devices.R;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlarmsAdapter extends BaseAdapter {
    /**
     * Day names indexed by bit position in the repeat mask, starting with Sunday.
     */
    public static String[] weekNames = null;

    static {
        // The names are resolved once, when the class is initialized, and kept as fixed Strings,
        // so later resource changes do not reach them.
        weekNames = new String[7];
        weekNames[0] = ResourcesUtils.getString(R.string.sunday);
        weekNames[1] = ResourcesUtils.getString(R.string.monday);
        weekNames[2] = ResourcesUtils.getString(R.string.tuesday);
        weekNames[3] = ResourcesUtils.getString(R.string.wednesday);
        weekNames[4] = ResourcesUtils.getString(R.string.thursday);
        weekNames[5] = ResourcesUtils.getString(R.string.friday);
        weekNames[6] = ResourcesUtils.getString(R.string.saturday);
    }

    /**
     * onceText is shown for mask 0 and everyDayText for mask 127, where all seven bits are set.
     */
    public static String onceText = ResourcesUtils.getString(R.string.alarm_once);
    public static String everyDayText = ResourcesUtils.getString(R.string.alarm_every_day);
    private SwitchEditCall switchEditCall;
    private List<AlarmBean> alarms;
    private Context context;
    private LayoutInflater inflater;
    private int activeColor;
    private int inactiveColor;
    /**
     * There is one flag for the whole adapter, so while any row's change is waiting for its
     * callback, ACTION_UP on every switch is swallowed.
     */
    private boolean toggling;

    /**
     * Each holder is added here when its row is first inflated and is never removed.
     * startStatusAnimation animates all of them, including rows that have been recycled or
     * scrolled away.
     */
    private List<ViewHolder> holders = new ArrayList<>();

    /**
     * A null list becomes an empty one. A given list is kept by reference and is not sorted here,
     * unlike in updateAlarms.
     */
    public AlarmsAdapter(Context context, List<AlarmBean> alarms) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        if (alarms == null) {
            alarms = new ArrayList<>();
        }
        this.alarms = alarms;
        this.activeColor = ContextCompat.getColor(this.context, R.color.color_black);
        this.inactiveColor = ContextCompat.getColor(this.context, R.color.color_B2B2B2);
    }

    /**
     * Collections.sort sorts the caller's own list in place by AlarmBean's natural order before
     * the view refreshes.
     */
    public void updateAlarms(List<AlarmBean> alarms) {
        if (alarms == null) {
            alarms = new ArrayList<>();
        }
        this.alarms = alarms;
        LogUtils.i("AlarmModule", "AlarmsAdapter updateDatas---->" + this.alarms.toString());
        Collections.sort(this.alarms);
        notifyDataSetChanged();
    }

    /**
     * The first element equal to alarm, by AlarmBean.equals, is removed and then alarm is
     * appended, so an edited alarm replaces its stored copy; the re-sort then moves it to its
     * ordered place.
     */
    public void updateAlarm(AlarmBean alarm) {
        if (alarms == null) {
            alarms = new ArrayList<>();
        }
        if (alarms.contains(alarm)) {
            alarms.remove(alarm);
        }
        alarms.add(alarm);
        LogUtils.i("AlarmModule", "AlarmsAdapter updateSingleAlarm---->" + this.alarms.toString());
        Collections.sort(this.alarms);
        notifyDataSetChanged();
    }

    /**
     * No re-sort is needed, because removing elements keeps the order of the rest.
     */
    public void removeAlarms(List<AlarmBean> alarms) {
        this.alarms.removeAll(alarms);
        LogUtils.i("AlarmModule", "AlarmsAdapter rmDataList---->" + this.alarms.toString());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    public void setSwitchEditCall(SwitchEditCall switchEditCall) {
        this.switchEditCall = switchEditCall;
    }

    @Override
    public Object getItem(int position) {
        return getAlarm(position);
    }

    public AlarmBean getAlarm(int index) {
        return alarms.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        AlarmBean alarm = alarms.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_alarm, null);
            holder = new ViewHolder();
            holder.switchButton = (BbkMoveBoolButton) convertView.findViewById(R.id.bar_onoff);
            holder.alarmTimeView = (TextView) convertView.findViewById(R.id.alarm_time);
            holder.weekRepeatView = (TextView) convertView.findViewById(R.id.workday_or_holiday_tip);
            holder.checkboxView = (ImageView) convertView.findViewById(R.id.checkbox);
            holder.clockLayout = (LinearLayout) convertView.findViewById(R.id.digitalTextFontClock);
            // The lambdas need an effectively final reference to the new holder.
            ViewHolder finalHolder = holder;
            // The touch listener consumes every event, so the switch never toggles itself from
            // touch; its checked state changes only through setChecked.
            holder.switchButton.setOnTouchListener((view, event) -> onHolderTouch(finalHolder, view, event));
            // The alarm is read from the switch tag when the callback fires, not when the row is
            // created, so it follows the alarm the recycled row currently shows.
            holder.switchButton.setOnBBKCheckedChangeListener((button, isChecked) -> setAlarmState((AlarmBean) finalHolder.switchButton.getTag(), button, isChecked));
            convertView.setTag(holder);
            this.holders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is set before setChecked, so the change listener and onHolderTouch see this
        // row's alarm and not the one the recycled view showed before.
        holder.switchButton.setTag(alarm);
        holder.switchButton.setChecked(alarm.getState());
        // Hour 7 and minute 5 become "07:05".
        holder.alarmTimeView.setText(String.format("%02d:%02d", alarm.getHour(), alarm.getMinutes()));
        holder.weekRepeatView.setText(getWeekRepeat(alarm.getFreq(), " "));
        // In edit mode the switch is hidden, leaving room for the checkbox that
        // startStatusAnimation fades in.
        if (editMode) {
            holder.switchButton.setVisibility(View.GONE);
        } else {
            holder.switchButton.setVisibility(View.VISIBLE);
        }
        if (alarm.getState()) {
            holder.alarmTimeView.setTextColor(this.activeColor);
            holder.weekRepeatView.setTextColor(this.activeColor);
        } else {
            holder.alarmTimeView.setTextColor(this.inactiveColor);
            holder.weekRepeatView.setTextColor(this.inactiveColor);
        }
        return convertView;
    }

    /**
     * Acts only on ACTION_UP and always returns true. The stored alarm stays unchanged until the
     * callback confirms. A clone with its state flipped is what goes to SwitchEditCall, so a
     * failure needs no rollback.
     */
    private boolean onHolderTouch(ViewHolder holder, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (toggling) {
                return true;
            }
            AlarmBean alarm = (AlarmBean) holder.switchButton.getTag();
            if (alarm == null) {
                return true;
            }
            toggling = true;
            AlarmBean newAlarm = alarm.clone();
            newAlarm.setState(!newAlarm.getState());
            switchEditCall.call(newAlarm, new SwitchEditCall.CallBack() {
                @Override
                public void onSuccess() {
                    toggling = false;
                    // After success the original alarm is flipped. animateTextColors gets the old
                    // state: an alarm that is now on passes false and fades from the grey inactive
                    // color to black.
                    alarm.setState(!alarm.getState());
                    holder.switchButton.setChecked(alarm.getState());
                    animateTextColors(!alarm.getState(), holder);
                }

                @Override
                public void onFailure() {
                    // On failure only the flag is cleared. The switch and alarm keep their
                    // previous state.
                    toggling = false;
                }
            });
        }
        return true;
    }

    /**
     * Copies the switch's checked state into the tagged alarm. The button argument is not used.
     */
    private static void setAlarmState(AlarmBean alarm, BbkMoveBoolButton button, boolean isChecked) {
        alarm.setState(isChecked);
    }

    /**
     * Turns a 7-bit repeat mask into text. Values outside 0..127 give "". For example flag 34,
     * binary 0100010, has bits 1 and 5 set and yields weekNames[1] + separator + weekNames[5],
     * with the trailing separator cut off.
     */
    public static String getWeekRepeat(int flag, String separator) {
        if (flag < 0 || flag > 127) {
            return "";
        }
        StringBuffer s = new StringBuffer();
        if (flag == 0) {
            s.append(onceText);
        } else if (flag == 127) {
            s.append(everyDayText);
        } else {
            for (int t = 0; t < 7; t++) {
                if (((flag >> t) & 1) == 1) {
                    s.append(weekNames[t]);
                    s.append(separator);
                }
            }
            // Removes the separator after the last day. With an empty separator, lastIndexOf
            // returns the length, so nothing is deleted.
            s.delete(s.lastIndexOf(separator), s.length());
        }
        return s.toString();
    }

    /**
     * getView reads this flag to hide or show each row's switch.
     */
    private boolean editMode = false;

    public void setEditMode(boolean isEditMode) {
        // The XOR is true only when the mode actually changes, so repeated calls with the same
        // value don't replay the animation.
        if (editMode ^ isEditMode) {
            this.editMode = isEditMode;
            startStatusAnimation(this.editMode);
        }
    }

    /**
     * Entering edit mode, each checkbox fades from alpha 0 to 1 and the clock layout slides right
     * by the checkbox's measured width; leaving edit mode reverses both. A checkbox that was never
     * measured has width 0, so its clock does not move.
     */
    private void startStatusAnimation(boolean isEditMode) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<Animator>();
        for (ViewHolder h : holders) {
            float targetTransX = h.checkboxView.getMeasuredWidth();
            System.out.println("startStatusAnimation targetTransX=" + targetTransX);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(h.checkboxView, "alpha", isEditMode ? 0 : 1f, isEditMode ? 1f : 0);
            animatorList.add(alphaAnimator);
            ObjectAnimator transXAnimator = ObjectAnimator.ofFloat(h.clockLayout, "translationX", isEditMode ? 0 : targetTransX, isEditMode ? targetTransX : 0);
            animatorList.add(transXAnimator);
        }
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Rebinding only after the 300 ms animation makes getView apply the new switch
                // visibility once the slide has finished.
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * isOn is the state before the change: true fades both texts from black to grey, and false
     * fades from grey to black. Colors are read again from resources using the same ids the
     * constructor cached.
     */
    public void animateTextColors(boolean isOn, ViewHolder holder) {
        Resources res = context.getResources();
        int activeColor = res.getColor(R.color.color_black);
        int inactiveColor = res.getColor(R.color.color_B2B2B2);
        ValueAnimator timeAnimator = ObjectAnimator.ofInt(holder.alarmTimeView, "textColor",
                isOn ? activeColor : inactiveColor, isOn ? inactiveColor : activeColor);
        timeAnimator.setDuration(300);
        // ArgbEvaluator blends each color channel separately. Plain int interpolation of packed
        // ARGB values would pass through unrelated colors.
        timeAnimator.setEvaluator(new ArgbEvaluator());
        timeAnimator.setInterpolator(new LinearInterpolator());
        ValueAnimator weekAnimator = ObjectAnimator.ofInt(holder.weekRepeatView, "textColor",
                isOn ? activeColor : inactiveColor, isOn ? inactiveColor : activeColor);
        weekAnimator.setDuration(300);
        weekAnimator.setEvaluator(new ArgbEvaluator());
        weekAnimator.setInterpolator(new LinearInterpolator());
        if (!timeAnimator.isRunning())
            timeAnimator.start();
        if (!weekAnimator.isRunning())
            weekAnimator.start();
    }

    /**
     * The implementer must end each call with exactly one of onSuccess or onFailure. Otherwise
     * toggling stays true and no switch in the list responds to taps again.
     */
    public interface SwitchEditCall {
        void call(AlarmBean newAlarm, CallBack callBack);

        interface CallBack {
            void onSuccess();

            void onFailure();
        }
    }

    /**
     * Caches a row's views and is stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        BbkMoveBoolButton switchButton;
        TextView alarmTimeView;
        TextView weekRepeatView;
        ImageView checkboxView;
        LinearLayout clockLayout;

        private ViewHolder() {
        }
    }
}
