/*
 * Builds the status bar capsule views for train notifications. allowDisplayOnLocation admits only
 * the arrival-station and check-in-overdue notification types, and for those makeIslandView and
 * makeView fill either the recycled convertView or a freshly inflated layout. Every layout, id,
 * string, color and drawable is resolved by name through ResTool at call time. Ticket text and
 * seat count come from TrainTicketHelper, and makeIslandView treats its "- -" result as having no
 * ticket information. makeView also sets the view's background by reflection.
 */
package com.dorrelix.trainsdk.business.systemui.capsule;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.systemui.SysUIViewBuilder;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusbarCapsuleBuilder implements SysUIViewBuilder {

    private final String TAG = "StatusbarCapsuleBuilder";

    /**
     * Joins the two strings with one space and colors only the first part, from index 0 to
     * station.length(); for example "Gate" and "A5" give "Gate A5" with characters 0 to 3 colored.
     * A null station makes station.length() throw.
     */
    private SpannableString getRightInfoText(String station, String cheaPoint, Context context) {
        String textString = station + " " + cheaPoint;
        SpannableString spannableString = new SpannableString(textString);
        spannableString.setSpan(new ForegroundColorSpan(context.getColor(ResTool.getColorId(context, "vivo_island_train_color"))), 0, station.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Only the two types below return true; any other value, including a null notificationType, is
     * logged and refused.
     */
    @Override
    public boolean allowDisplayOnLocation(CrgecentTrainBean bean) {
        String notificationType = bean.notificationType;
        if ("railway_arrival_station_notification".equals(notificationType)
                || "railway_check_in_overdue_notification".equals(notificationType)) {
            return true;
        } else {
            LogTool.d(TAG, "do not allow Display On StatusBar, notificationType = " + notificationType);
        }
        return false;
    }

    /**
     * Reuses convertView when given, otherwise inflates the island layout without attaching it to
     * parent. Returns null for a check-in-overdue bean that has neither ticket info nor a check
     * point, meaning nothing is shown.
     */
    @Override
    public View makeIslandView(CrgecentTrainBean bean, Context context, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int layoutId = ResTool.getLayoutId(context, "vivo_island_statusbar_layout");
            View contentV = LayoutInflater.from(context)
                    .inflate(layoutId, parent, false);
            convertView = contentV;
        }
        if (convertView != null) {
            ImageView leftIcon = convertView.findViewById(ResTool.getId(context, "vivo_island_status_left_icon"));
            TextView leftText = convertView.findViewById(ResTool.getId(context, "vivo_island_status_left_text"));

            TextView rightText = convertView.findViewById(ResTool.getId(context, "vivo_island_status_right_text"));
            TextView rightSeatText = convertView.findViewById(ResTool.getId(context, "vivo_island_status_right_seat_text"));


            // Cleared first because a recycled view may still hold a seat count from an earlier
            // bean. It is set again only when more than one seat is found below.
            rightSeatText.setText("");

            String passName = context.getString(ResTool.getStringId(context, "vivo_super_x_train_gate"));
            String cheaPointStr = bean.checkPoint;

            // Arrival: the train number goes on the left, and the colored gate label with the
            // check point goes on the right.
            if ("railway_arrival_station_notification".equals(bean.notificationType)) {
                leftIcon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_island_train_arrival")));
                leftText.setText(bean.trainNumber);
                rightText.setText(getRightInfoText(passName, cheaPointStr, context));
            } else if ("railway_check_in_overdue_notification".equals(bean.notificationType)) {
                String ticketInfo = TrainTicketHelper.getCompartmentAndSeat(bean);
                // The four branches cover every combination of ticket info being "- -" and check
                // point being empty. Both missing returns null. Both present puts the gate and
                // check point on the left and the ticket on the right. When only one is missing,
                // the train number fills the left.
                if (TextUtils.equals("- -", ticketInfo) && TextUtils.isEmpty(cheaPointStr)) {
                    return null;
                } else if (!TextUtils.equals("- -", ticketInfo) && !TextUtils.isEmpty(cheaPointStr)) {
                    leftText.setText(getRightInfoText(passName, cheaPointStr, context));
                    rightText.setText(ticketInfo);
                } else if (!TextUtils.equals("- -", ticketInfo) && TextUtils.isEmpty(cheaPointStr)) {
                    leftText.setText(bean.trainNumber);
                    rightText.setText(ticketInfo);
                } else if (TextUtils.equals("- -", ticketInfo) && !TextUtils.isEmpty(cheaPointStr)) {
                    leftText.setText(bean.trainNumber);
                    rightText.setText(getRightInfoText(passName, cheaPointStr, context));
                }

                // A badge appears only for more than one seat; for example 3 seats shows "3",
                // while 1 or 0 leaves the text cleared above.
                int seatCount = TrainTicketHelper.getSeatCount(bean.seatNumber);
                if (seatCount > 1) {
                    rightSeatText.setText(String.valueOf(seatCount));
                    LogTool.d(TAG, "makeIslandView seatCount = " + seatCount + " compartmentAndSeat = " + ticketInfo);
                }
            }
            LogTool.d(TAG, "makeIslandView capsule = " + bean.notificationType + " capsuleText = " + rightText.getText());
            return convertView;
        }
        return null;
    }

    /**
     * Builds the standard capsule with a forced white background and black text. The corner badge
     * stays hidden unless a check-in-overdue bean has several seats.
     */
    @Override
    public View makeView(CrgecentTrainBean bean, Context context, View convertView, ViewGroup parent) {

        if (convertView == null) {
            int layoutId = ResTool.getLayoutId(context, "vivo_super_x_statusbar_layout");
            View contentV = LayoutInflater.from(context)
                    .inflate(layoutId, parent, false);
            convertView = contentV;
        }
        if (convertView != null) {
            TextView capsuleText = convertView.findViewById(ResTool.getId(context, "vivo_super_x_status_icon_text"));
            ImageView capsuleImageView = convertView.findViewById(ResTool.getId(context, "vivo_super_x_status_icon_Image"));

            // 设置背景颜色 和字体颜色
            Class<? extends View> clz = convertView.getClass();
            // The method is looked up on the runtime class of the view, so it works only if the
            // inflated root declares a public setBackGroundColor(int). A missing method or failing
            // call is logged, and the view keeps its layout background.
            try {
                Method method = clz.getMethod("setBackGroundColor", int.class);
                method.invoke(convertView, Color.WHITE);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                LogTool.w(TAG, " setBackGroundColor error " + e.getMessage());
            }
            capsuleText.setTextColor(Color.BLACK);
            // The badge is hidden on every call so that a recycled view does not keep a previous
            // count. The check-in-overdue branch shows it again when seatCount > 1.
            convertView.findViewById(ResTool.getId(context, "vivo_super_x_status_icon_text_background")).setVisibility(View.GONE);

            // Arrival shows the check point with the arrival icon; check-in overdue hides the icon
            // and shows seat info instead.
            if ("railway_arrival_station_notification".equals(bean.notificationType)) {
                capsuleText.setText(bean.checkPoint);
                capsuleImageView.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_capsule_train_arrival")));
                capsuleImageView.setVisibility(View.VISIBLE);
            } else if ("railway_check_in_overdue_notification".equals(bean.notificationType)) {
                capsuleImageView.setVisibility(View.GONE);
                int seatCount = TrainTicketHelper.getSeatCount(bean.seatNumber);
                // With, for example, 3 seats, the text shows compartment and seat and the badge
                // shows "3". With one seat, only the text is set.
                if (seatCount > 1) {
                    String compartmentAndSeat = TrainTicketHelper.getCompartmentAndSeat(bean);
                    capsuleText.setText(compartmentAndSeat);
                    TextView capsuleBottomRight = convertView.findViewById(ResTool.getId(context, "vivo_super_x_status_icon_text_background"));
                    capsuleBottomRight.setText(String.valueOf(seatCount));
                    capsuleBottomRight.setVisibility(View.VISIBLE);
                    LogTool.d(TAG, "makeView seatCount = " + seatCount + " compartmentAndSeat = " + compartmentAndSeat);
                } else {
                    capsuleText.setText(TrainTicketHelper.getCompartmentAndSeat(bean));
                }
            }

            LogTool.d(TAG, "makeView capsule = " + bean.notificationType + " capsuleText = " + capsuleText.getText());
            return convertView;
        }
        return null;
    }
}
