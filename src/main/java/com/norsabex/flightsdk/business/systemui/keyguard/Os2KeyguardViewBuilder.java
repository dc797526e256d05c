/*
 * Builds the lock-screen flight card for one NorsabexFlightBean. Each builder inflates a named
 * layout resource, finds its child views by resource name through ResTool, and fills them with the
 * flight number, times, airport, gate, seat or baggage carousel text. makeView reads the bean's
 * notification type and calls at most one private builder. Each builder returns a freshly inflated
 * root with its own text, colours, drawables and KeyguardTypeface values. Times come from
 * FlightBeanUtils millisecond getters, are reduced to one value by the inherited ticket-time
 * helpers, and are formatted in the departure or destination time zone. No state is kept between
 * calls, so every call yields an independent view tree, or null for an unrecognised type.
 */
package com.norsabex.flightsdk.business.systemui.keyguard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.util.NorsabexBeautifyUtil;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.TypefaceUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

/**
 * Keyguard view builder whose only public entry point is the makeView override. Every other method
 * is private: the view builders are called only from makeView, and updateBordingChange is called
 * only from the builders.
 */
public class Os2KeyguardViewBuilder extends KeyguardViewBuilder {

    /**
     * Log tag used by every LogTool.d call in this class, so routing decisions and chosen layouts
     * can be traced per notification.
     */
    private static final String TAG = "Os2KeyguardViewBuilder";

    /**
     * Builds the baggage-claim card: an airplane icon, the carousel text formatted by
     * NorsabexBeautifyUtil as the main message, and a fixed label below it. When the bean carries
     * an old carousel value, the label turns red and a second text view shows the old number
     * struck through, so a carousel change is visible at a glance. Otherwise that second view
     * keeps whatever visibility the layout gives it.
     */
    private View getBaggageView(final Context context, final NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "makeView getBaggageView");

        View targetView = null;
        ImageView icon = null;
        TextView message = null;
        TextView extra = null;

        int layoutId;
        // Layouts, ids, drawables and strings are all resolved by name at run time through
        // ResTool, so the named resources must exist in the package the context points at.
        layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_baggae");
        // Inflating with a null parent and attachToRoot false returns the layout root detached;
        // its layout_ attributes are not applied until the caller adds it to a container.
        targetView = LayoutInflater.from(context).inflate(layoutId, null, false);

        // The casts assume the layout declares these ids with these widget types; a missing id
        // yields null from findViewById, and the first call on it throws.
        icon = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
        message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        // Clears any background on the layout root so that only the child drawables are painted.
        targetView.setBackgroundColor(Color.TRANSPARENT);
        icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_airplane")));
        message.setText(NorsabexBeautifyUtil.getInstance().getBeautifulCarousel(norsabexFlightBean));
        extra.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_gage")));
        // #80000000 is black with alpha 0x80, that is 128 of 255, about 50% opacity. This is the
        // label's default colour and is replaced by red below when the carousel changed.
        extra.setTextColor(Color.parseColor("#80000000"));

        // TextUtils.isEmpty treats null and "" alike, so either value means no carousel change and
        // the struck-through view is left untouched.
        if (!TextUtils.isEmpty(norsabexFlightBean.getOldCarousel())) {
            extra.setTextColor(Color.parseColor("#E3474D"));
            TextView oldgate = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_old_baggae_num"));
            oldgate.setVisibility(View.VISIBLE);
            oldgate.setText(norsabexFlightBean.getOldCarousel());
            // Paint.setFlags replaces the whole flag set, so strike-through and anti-alias are
            // passed together; passing only the strike-through flag would turn anti-aliasing off.
            oldgate.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            oldgate.setTypeface(TypefaceUtils.getHanYiTypeface(context, 60));
            KeyguardTypeface.setTypeface(60, oldgate);
        }
        // The message colour is set after the change branch, so it stays opaque black whether or
        // not the carousel changed.
        message.setTextColor(Color.parseColor("#000000"));

        KeyguardTypeface.setTypeface(70, message);
        KeyguardTypeface.setTypeface(60, extra);
        return targetView;
    }

    /**
     * Builds the boarding-start card, with the flight number on a coloured badge and a round
     * point. What the rows show depends on the passenger's boarding state. Once boarded, message
     * holds the seat and extra holds the departure time. Before boarding, message holds the gate,
     * or "--" when the gate is not valid, and extra holds the seat. The title is the
     * already-boarded, rush or normal boarding string.
     */
    private View getBoardView(final Context context, final NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "makeView getBoardView");
        View targetView = null;
        TextView tip = null;
        TextView message = null;
        TextView extra = null;
        TextView title = null;
        ImageView roundpoint = null;
        ImageView bg = null;
        TextView gateText = null;
        TextView flyText = null;

        int layoutId;
        // This layout also carries the two label views gateText and flyText, which the other
        // round-point layouts here do not look up.
        layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_round_point_board");
        //Step 1 Create card view
        targetView = LayoutInflater.from(context).inflate(layoutId, null, false);

        //Step 2 Set information
        tip = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        title = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_title"));

        roundpoint = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_round_point"));
        bg = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
        gateText = (TextView) targetView.findViewById(
                ResTool.getId(context, "kg_superx_gate_text"));
        flyText = (TextView) targetView.findViewById(
                ResTool.getId(context, "kg_superx_fly_text"));

        targetView.setBackgroundColor(Color.TRANSPARENT);
        // The flight number sits in tip, drawn in white over the badge drawable that is set on bg
        // just below.
        tip.setText(norsabexFlightBean.getFlightNo());
        tip.setTextColor(Color.parseColor("#ffffff"));
        bg.setBackground(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_shape_norsabex")));
        roundpoint.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_round_tip_norsabex")));
        // In both branches flyText's label is paired with message and gateText's label with extra.
        // Only the content of each pair swaps with the boarding state.
        if (norsabexFlightBean.isUserBoardingStatus()) {
            title.setText(context.getString(
                    ResTool.getStringId(context, "vivo_keyguard_superx_flight_already_boarding_text")));
            flyText.setText(context.getString(
                    ResTool.getStringId(context, "vivo_keyguard_superx_train_seat_num")));
            gateText.setText(context.getString(
                    ResTool.getStringId(context, "vivo_keyguard_superx_flight_fly")));
            setTextString(message, norsabexFlightBean.getSeatNum());
            // The real, estimated and planned departure times are passed together to
            // getTicketDepartureTimeMillis, which reduces them to one millisecond value.
            // getTimeString then formats that value in the departure time zone, so the card shows
            // the time at the departure airport.
            long takeOffTime = FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean);

            long etdTime = FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean);
            long planTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
            extra.setText(getTimeString(
                    getTicketDepartureTimeMillis(planTime, etdTime, takeOffTime), norsabexFlightBean.getDeptTimeZone()));
        } else {
            // The literal is on the left of equals, so a null boarding status selects the normal
            // boarding title instead of throwing; only an exact match of this status string
            // selects the rush title.
            if ("催促登机".equals(norsabexFlightBean.getBoardingStatus())) {
               title.setText(context.getString(
                    ResTool.getStringId(context, "vivo_keyguard_superx_flight_boarding_rush_text_os2")));
            }else{
                title.setText(context.getString(
                    ResTool.getStringId(context, "vivo_keyguard_superx_flight_boarding_text")));
            }

            flyText.setText(context.getString(
                    ResTool.getStringId(context, "vivo_keyguard_superx_flight_bording_gate")));
            gateText.setText(context.getString(
                    ResTool.getStringId(context, "vivo_keyguard_superx_train_seat_num")));
            // When the beautify helper reports the gate data as not valid, "--" fills the slot so
            // the row is never blank; otherwise the helper's formatted gate text is shown.
            if (!NorsabexBeautifyUtil.getInstance().isGateDataValid(norsabexFlightBean.getBoardingGate())) {
                message.setText("--");
            } else {
                message.setText(NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(norsabexFlightBean));
            }

            // Before boarding, extra carries the seat number rather than a time, yet it still
            // receives the same colour and typeface as the boarded-time case further down.
            setTextString(extra, norsabexFlightBean.getSeatNum());
        }

        // The gate-change highlight is applied to gateText when boarded, and to flyText, the gate
        // label, when not boarded.
        updateBordingChange(context, norsabexFlightBean,
                norsabexFlightBean.isUserBoardingStatus() ? gateText : flyText);

        // #BF000000 is black with alpha 0xBF, that is 191 of 255, about 75% opacity, so the
        // secondary row reads lighter than the opaque black title.
        extra.setTextColor(Color.parseColor("#BF000000"));
        title.setTextColor(Color.parseColor("#000000"));
        // The numeric values handed to KeyguardTypeface differ by role: 60 for the title and
        // secondary rows, 70 for message and 80 for the badge text, the same split used by the
        // other builders.
        KeyguardTypeface.setTypeface(60, title);
        KeyguardTypeface.setTypeface(80, tip);
        KeyguardTypeface.setTypeface(70, message);

        KeyguardTypeface.setTypeface(60, extra);
        KeyguardTypeface.setTypeface(60, gateText);
        KeyguardTypeface.setTypeface(60, flyText);
        return targetView;
    }

    /**
     * Builds the card for a gate change on a delayed flight. It shows a red badge and red round
     * point, the formatted new gate as message, the chosen departure time as extra, and the delay
     * title. gateText is passed to updateBordingChange at the end, so it turns red only when an
     * old gate value exists.
     */
    private View getDelayBoardChangeView(final Context context, final NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "makeView getDelayBoardChangeView");
        View targetView = null;
        TextView tip = null;
        TextView message = null;
        TextView extra = null;
        TextView title = null;
        ImageView roundpoint = null;
        ImageView bg = null;
        TextView gateText = null;

        int layoutId;
        // The flight_sp layout is shared with the non-unarrived branch of getDelayView; here only
        // its gate label is used, and the check-in views are neither looked up nor changed.
        layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_round_point_flight_sp");

        //Step 1 Create card view
        targetView = LayoutInflater.from(context).inflate(layoutId, null, false);

        //Step 2 Set information
        tip = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        title = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_title"));
        roundpoint = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_round_point"));
        bg = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
        gateText = (TextView) targetView.findViewById(
                ResTool.getId(context, "kg_superx_gate_text"));

        targetView.setBackgroundColor(Color.TRANSPARENT);
        tip.setText(norsabexFlightBean.getFlightNo());
        tip.setTextColor(Color.parseColor("#ffffff"));
        // The red badge and red round point mark this card as a delay, unlike the regular badge
        // used for plain boarding.
        bg.setBackground(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_shape_red")));
        roundpoint.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_round_tip_red")));

        message.setText(NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(norsabexFlightBean));
        long takeOffTime = FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean);

        long etdTime = FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean);
        long planTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
        // Same departure-time reduction as the boarding card: three candidate times become one
        // value, formatted in the departure zone.
        extra.setText(getTimeString(getTicketDepartureTimeMillis(planTime, etdTime, takeOffTime),
                norsabexFlightBean.getDeptTimeZone()));

        extra.setTextColor(Color.parseColor("#80000000"));
        title.setText(context.getString(
                ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_delay_manual")));

        // Of the two setTextColor calls on extra, only this later one takes effect, so the time
        // row ends at 75% black.
        extra.setTextColor(Color.parseColor("#BF000000"));

        message.setTextColor(Color.parseColor("#000000"));
        KeyguardTypeface.setTypeface(70, message);
        // This overload takes several views at once and applies the value 60 to both title and
        // extra.
        KeyguardTypeface.setTypeface(60, title, extra);
        KeyguardTypeface.setTypeface(80, tip);

        updateBordingChange(context, norsabexFlightBean, gateText);

        return targetView;

    }

    /**
     * Builds the delay card in one of two layouts. When isDelayUnArrive holds, a compact
     * round-point layout gets a red badge and red point. Otherwise the flight_sp layout with a
     * check-in block is used, with its badge in the regular colour but its point red. Both show
     * the chosen departure time as message, the departure airport with any terminal as extra, and
     * the delay title.
     */
    private View getDelayView(final Context context, final NorsabexFlightBean norsabexFlightBean) {

        // makeView sends three delay predicates here, but only isDelayUnArrive selects the compact
        // layout; the after-arrive and boarding delay cases fall to the else branch. The check
        // runs on the same bean and notification type that makeView tested.
        if (isDelayUnArrive(norsabexFlightBean, norsabexFlightBean.getNotificationType())) {
            LogTool.d(TAG, "makeView getDelayView, vivo_keyguard_superx_20_base_tip_round_point");
            View targetView = null;
            TextView tip = null;
            TextView message = null;
            TextView extra = null;
            TextView title = null;
            ImageView roundpoint = null;
            ImageView bg = null;

            int layoutId;
            layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_round_point");
            //Step 1 Create card view
            targetView = LayoutInflater.from(context).inflate(layoutId, null, false);

            //Step 2 Set information
            tip = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
            message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
            title = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_title"));
            roundpoint = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_round_point"));
            bg = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
            targetView.setBackgroundColor(Color.TRANSPARENT);
            tip.setText(norsabexFlightBean.getFlightNo());
            tip.setTextColor(Color.parseColor("#ffffff"));
            bg.setBackground(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_shape_red")));
            roundpoint.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_round_tip_red")));

            long takeOffTime = FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean);

            long etdTime = FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean);
            long planTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
            message.setText(getTimeString(
                    getTicketDepartureTimeMillis(planTime, etdTime, takeOffTime), norsabexFlightBean.getDeptTimeZone()));
            // An empty terminal appends nothing. Otherwise the terminal is joined to the airport
            // text with no separator, so airport text "X" and terminal "T2" produce "XT2".
            if (TextUtils.isEmpty(norsabexFlightBean.getDeptTerminal())) {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName())
                );
            } else {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName())
                        + norsabexFlightBean.getDeptTerminal());
            }
            // The compact layout keeps extra at 50% black, whereas the check-in layout below uses
            // 75%.
            extra.setTextColor(Color.parseColor("#80000000"));
            title.setText(context.getString(
                    ResTool.getStringId(
                            context, "vivo_keyguard_superx_flight_train_delay_manual")));
            message.setTextColor(Color.parseColor("#000000"));
            KeyguardTypeface.setTypeface(60, title);
            KeyguardTypeface.setTypeface(70, message);
            KeyguardTypeface.setTypeface(60, extra);
            KeyguardTypeface.setTypeface(80, tip);
            return targetView;
        } else {
            LogTool.d(TAG, "makeView getDelayView, vivo_keyguard_superx_20_base_tip_round_point_flight_sp");
            View targetView = null;
            TextView tip = null;
            TextView message = null;
            TextView extra = null;
            TextView title = null;
            ImageView roundpoint = null;
            ImageView bg = null;
            TextView gateText = null;
            TextView checkinMessage = null;
            TextView checkinText = null;
            TextView extratext = null;
            RelativeLayout checkin = null;

            int layoutId;
            // The check-in layout exposes extra views: the check-in message and its label, a label
            // for extra, and the container that wraps the check-in row.
            layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_round_point_flight_sp");
            //Step 1 Create card view
            targetView = LayoutInflater.from(context).inflate(layoutId, null, false);

            //Step 2 Set information
            tip = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
            message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
            title = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_title"));
            roundpoint = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_round_point"));
            bg = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
            gateText = (TextView) targetView.findViewById(
                    ResTool.getId(context, "kg_superx_gate_text"));
            checkinMessage = (TextView) targetView.findViewById(
                    ResTool.getId(context, "kg_superx_checkin_message"));
            checkinText = (TextView) targetView.findViewById(
                    ResTool.getId(context, "kg_superx_checkin_text"));
            extratext = (TextView) targetView.findViewById(
                    ResTool.getId(context, "kg_superx_content_extra_text"));
            checkin = (RelativeLayout) targetView.findViewById(
                    ResTool.getId(context, "kg_superx_check_in_contianer"));
            targetView.setBackgroundColor(Color.TRANSPARENT);
            tip.setText(norsabexFlightBean.getFlightNo());
            tip.setTextColor(Color.parseColor("#ffffff"));
            bg.setBackground(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_shape_norsabex")));
            // The check-in container is removed only for a boarding delay. GONE also frees its
            // layout space, unlike INVISIBLE, so the remaining rows close up.
            boolean isBoardingDelay = isBoardingDelay(norsabexFlightBean, norsabexFlightBean.getNotificationType());
            if (isBoardingDelay) {
                checkin.setVisibility(View.GONE);
            }
            // With no counter the check-in message keeps the text from the layout, unlike
            // getSpecialFlightBoardView, which writes "--" in that case.
            if (!TextUtils.isEmpty(norsabexFlightBean.getCheckinCounter())) {
                checkinMessage.setText(norsabexFlightBean.getCheckinCounter());
            }

            roundpoint.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_round_tip_red")));

            long takeOffTime = FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean);

            long etdTime = FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean);
            long planTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
            message.setText(getTimeString(
                    getTicketDepartureTimeMillis(planTime, etdTime, takeOffTime), norsabexFlightBean.getDeptTimeZone()));
            if (TextUtils.isEmpty(norsabexFlightBean.getDeptTerminal())) {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName())
                );
            } else {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName())
                        + norsabexFlightBean.getDeptTerminal());
            }
            // 75% black for the airport row in this layout.
            extra.setTextColor(Color.parseColor("#BF000000"));
            title.setText(context.getString(
                    ResTool.getStringId(
                            context, "vivo_keyguard_superx_flight_train_delay_manual")));
            message.setTextColor(Color.parseColor("#000000"));
            KeyguardTypeface.setTypeface(60, title);
            KeyguardTypeface.setTypeface(70, message);
            KeyguardTypeface.setTypeface(60, extra);
            KeyguardTypeface.setTypeface(80, tip);
            KeyguardTypeface.setTypeface(60, checkinMessage);
            KeyguardTypeface.setTypeface(60, checkinText);
            KeyguardTypeface.setTypeface(60, extratext);
            KeyguardTypeface.setTypeface(60, gateText);
            // gateText is hidden unconditionally in this branch, and updateBordingChange is never
            // called for it, so no gate-change colour is shown on the delay card.
            gateText.setVisibility(View.GONE);
            return targetView;
        }

    }

    /**
     * Builds the departure-reminder card. dayDiff compares the current time with the planned
     * departure, both read in the departure time zone. A result of exactly 1 selects the layout
     * with a red tomorrow tip on its own background. Any other result selects the plain layout.
     * Both show the chosen departure time and the departure airport with any terminal.
     */
    private View getDepartureView(final Context context, final NorsabexFlightBean norsabexFlightBean) {
        Long nowTimeInMillis = System.currentTimeMillis();
        String nowTimeZone = norsabexFlightBean.getDeptTimeZone();
        long startTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
        String startTimeZone = norsabexFlightBean.getDeptTimeZone();
        // The constant is on the left of ==, so the boxed Long is compared only through dayDiff's
        // return value; only the value 1 takes this branch.
        if (1 == dayDiff(nowTimeInMillis, nowTimeZone, startTime, startTimeZone)) {
            LogTool.d(TAG, "makeView getDepartureView, dayDiff == 1");
            int layoutId;
            View targetView = null;
            TextView tip = null;
            ImageView icon = null;
            TextView message = null;
            TextView extra = null;
            View background = null;
            // base_tip adds a tip text and its background to the plain base layout; here tip shows
            // the tomorrow string instead of the flight number.
            layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip");
            //Step 1 Create card view
            targetView = LayoutInflater.from(context).inflate(layoutId, null, false);

            //Step 2 Set information
            icon = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
            message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
            tip = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
            background = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
            targetView.setBackgroundColor(Color.TRANSPARENT);
            icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_airplane")));
            long takeOffTime = FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean);
            long etdTime = FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean);
            long planTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
            message.setText(getTimeString(
                    getTicketDepartureTimeMillis(planTime, etdTime, takeOffTime), norsabexFlightBean.getDeptTimeZone()));
            if (TextUtils.isEmpty(norsabexFlightBean.getDeptTerminal())) {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName())
                );
            } else {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName())
                        + norsabexFlightBean.getDeptTerminal());
            }
            extra.setTextColor(Color.parseColor("#80000000"));
            tip.setText(context.getString(
                    ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_tomorrow")));
            // #E3474D is an opaque red with no alpha byte, the same red used elsewhere for changed
            // gates and carousels.
            tip.setTextColor(Color.parseColor("#E3474D"));

            message.setTextColor(Color.parseColor("#000000"));
            background.setBackground(
                    context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_tomorrow_tip_bg")));
            KeyguardTypeface.setTypeface(70, message);
            KeyguardTypeface.setTypeface(60, extra);
            return targetView;
        } else {
            // This branch logs dayDiff == 0 but runs for every result other than 1, including
            // negative values and differences of two or more days.
            LogTool.d(TAG, "makeView getDepartureView, dayDiff == 0");
            int layoutId;
            View targetView = null;
            ImageView icon = null;
            TextView message = null;
            TextView extra = null;
            // The plain layout has only icon, message and extra, so no tip, badge or title is set
            // here.
            layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base");
            //Step 1 Create card view
            targetView = LayoutInflater.from(context).inflate(layoutId, null, false);

            //Step 2 Set information
            icon = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
            message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));

            targetView.setBackgroundColor(Color.TRANSPARENT);
            icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_airplane")));
            long takeOffTime = FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean);

            long etdTime = FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean);
            long planTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
            message.setText(getTimeString(
                    getTicketDepartureTimeMillis(planTime, etdTime, takeOffTime), norsabexFlightBean.getDeptTimeZone()));

            if (TextUtils.isEmpty(norsabexFlightBean.getDeptTerminal())) {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName())
                );
            } else {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName())
                        + norsabexFlightBean.getDeptTerminal());
            }
            extra.setTextColor(Color.parseColor("#80000000"));
            message.setTextColor(Color.parseColor("#000000"));
            KeyguardTypeface.setTypeface(70, message);
            KeyguardTypeface.setTypeface(60, extra);
            return targetView;
        }
    }

    /**
     * Builds the cancellation card: a red badge with the flight number, a red round point, the
     * departure time as message and the departure airport with any terminal as extra, titled with
     * the string resource vivo_cancel.
     */
    private View getRoundPointAnnounceView(final Context context, final NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "makeView getRoundPointAnnounceView");
        View targetView = null;
        TextView tip = null;
        TextView message = null;
        TextView extra = null;
        TextView title = null;
        ImageView roundpoint = null;
        ImageView bg = null;

        int layoutId;
        layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_round_point");
        //Step 1 Create card view
        targetView = LayoutInflater.from(context).inflate(layoutId, null, false);

        //Step 2 Set information
        tip = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        title = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_title"));
        roundpoint = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_round_point"));
        bg = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
        targetView.setBackgroundColor(Color.TRANSPARENT);
        tip.setText(norsabexFlightBean.getFlightNo());
        tip.setTextColor(Color.parseColor("#ffffff"));
        bg.setBackground(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_shape_red")));
        roundpoint.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_round_tip_red")));

        long takeOffTime = FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean);

        long etdTime = FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean);
        long planTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
        // The time shown is still the reduced departure time, formatted in the departure zone,
        // even though the flight is cancelled.
        message.setText(getTimeString(
                getTicketDepartureTimeMillis(planTime, etdTime, takeOffTime), norsabexFlightBean.getDeptTimeZone()));
        if (TextUtils.isEmpty(norsabexFlightBean.getDeptTerminal())) {
            extra.setText(FlightBeanUtils.getRefactorAirportName(
                    norsabexFlightBean.getDeptAirportName(),
                    norsabexFlightBean.getDeptCityName())
            );
        } else {
            extra.setText(FlightBeanUtils.getRefactorAirportName(
                    norsabexFlightBean.getDeptAirportName(),
                    norsabexFlightBean.getDeptCityName())
                    + norsabexFlightBean.getDeptTerminal());
        }
        extra.setTextColor(Color.parseColor("#80000000"));
        message.setTextColor(Color.parseColor("#000000"));
        title.setText(context.getString(
                ResTool.getStringId(context, "vivo_cancel")));
        KeyguardTypeface.setTypeface(60, title);
        KeyguardTypeface.setTypeface(80, tip);
        KeyguardTypeface.setTypeface(70, message);
        KeyguardTypeface.setTypeface(60, extra);

        return targetView;
    }

    /**
     * Builds the card for take-off and boarding-finish, focused on arrival. dayDiff receives the
     * current time paired with the departure zone and the planned arrival paired with the
     * destination zone, and exactly 1 adds the tomorrow tip. Message shows the arrival time from
     * getTicketArrivalTimeMillis formatted in the destination zone, and extra shows the
     * destination airport with any terminal.
     */
    private View getRunningView(final Context context, final NorsabexFlightBean norsabexFlightBean) {
        Long nowTimeInMillis = System.currentTimeMillis();
        String nowTimeZone = norsabexFlightBean.getDeptTimeZone();
        // The planned arrival, not the departure, is the reference for the day check, so a card
        // for a flight landing the next day carries the tomorrow tip.
        long startTime = FlightBeanUtils.getFlightPlanDestTimeInMillis(norsabexFlightBean);
        String startTimeZone = norsabexFlightBean.getDestTimeZone();
        if (1 == dayDiff(nowTimeInMillis, nowTimeZone, startTime, startTimeZone)) {
            LogTool.d(TAG, "makeView getRunningView, dayDiff == 1");
            int layoutId;
            View targetView = null;
            TextView tip = null;
            ImageView icon = null;
            TextView message = null;
            TextView extra = null;
            View background = null;
            layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip");
            //Step 1 Create card view
            targetView = LayoutInflater.from(context).inflate(layoutId, null, false);

            //Step 2 Set information
            icon = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
            tip = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
            background = (ImageView) targetView.findViewById(
                    ResTool.getId(context, "kg_superx_flight_num_background"));
            message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));

            targetView.setBackgroundColor(Color.TRANSPARENT);
            icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_airplane")));
            tip.setText(context.getString(
                    ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_tomorrow")));
            tip.setTextColor(Color.parseColor("#E3474D"));
            background.setBackground(
                    context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_tomorrow_tip_bg")));
            // Real, estimated and planned arrival mirror the departure trio used by the other
            // builders and are reduced to one value by getTicketArrivalTimeMillis.
            long takeOnTime = FlightBeanUtils.getFlightRealArriveTimeInMillis(norsabexFlightBean);
            long etaTime = FlightBeanUtils.getFlightEtaTimeInMillis(norsabexFlightBean);
            long planTime = FlightBeanUtils.getFlightPlanDestTimeInMillis(norsabexFlightBean);
            message.setText(getTimeString(
                    getTicketArrivalTimeMillis(planTime, etaTime, takeOnTime), norsabexFlightBean.getDestTimeZone()));
            // Same terminal rule as for departures: no separator is inserted, and an empty
            // terminal adds nothing.
            if (TextUtils.isEmpty(norsabexFlightBean.getDestTerminal())) {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDestAirportName(),
                        norsabexFlightBean.getDestCityName())
                );
            } else {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDestAirportName(),
                        norsabexFlightBean.getDestCityName())
                        + norsabexFlightBean.getDestTerminal());
            }
            extra.setTextColor(Color.parseColor("#80000000"));
            message.setTextColor(Color.parseColor("#000000"));
            KeyguardTypeface.setTypeface(70, message);
            KeyguardTypeface.setTypeface(60, extra);
            return targetView;
        } else {
            // As in getDepartureView, every day difference other than 1 lands here, not only 0.
            LogTool.d(TAG, "makeView getRunningView, dayDiff == 0");
            int layoutId;
            View targetView = null;
            ImageView icon = null;
            TextView message = null;
            TextView extra = null;
            layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base");
            //Step 1 Create card view
            targetView = LayoutInflater.from(context).inflate(layoutId, null, false);

            //Step 2 Set information
            icon = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
            message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));

            targetView.setBackgroundColor(Color.TRANSPARENT);
            icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_airplane")));

            long takeOnTime = FlightBeanUtils.getFlightRealArriveTimeInMillis(norsabexFlightBean);
            long etaTime = FlightBeanUtils.getFlightEtaTimeInMillis(norsabexFlightBean);
            long planTime = FlightBeanUtils.getFlightPlanDestTimeInMillis(norsabexFlightBean);
            message.setText(getTimeString(
                    getTicketArrivalTimeMillis(planTime, etaTime, takeOnTime), norsabexFlightBean.getDestTimeZone()));
            if (TextUtils.isEmpty(norsabexFlightBean.getDestTerminal())) {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDestAirportName(),
                        norsabexFlightBean.getDestCityName())
                );
            } else {
                extra.setText(FlightBeanUtils.getRefactorAirportName(
                        norsabexFlightBean.getDestAirportName(),
                        norsabexFlightBean.getDestCityName())
                        + norsabexFlightBean.getDestTerminal());
            }
            extra.setTextColor(Color.parseColor("#80000000"));
            message.setTextColor(Color.parseColor("#000000"));
            KeyguardTypeface.setTypeface(70, message);
            KeyguardTypeface.setTypeface(60, extra);
            return targetView;
        }
    }

    /**
     * Builds the gate-change card for a flight that is not delayed. The flight number is shown in
     * black on a white badge, message shows the formatted gate, and extra shows the boarding open
     * time cut to its time part, or "--". gateText turns red through updateBordingChange when an
     * old gate exists.
     */
    private View getSpecialFlightBoardChangeView(final Context context,
                                                 final NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "makeView getSpecialFlightBoardChangeView");
        int layoutId;
        View targetView = null;
        TextView tip = null;
        ImageView icon = null;
        TextView message = null;
        TextView extra = null;
        ImageView background = null;
        TextView gateText = null;
        layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_flight_sp");
        //Step 1 Create card view
        targetView = LayoutInflater.from(context).inflate(layoutId, null, false);

        //Step 2 Set information
        icon = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
        tip = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        gateText = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_gate_text"));
        background = (ImageView) targetView.findViewById(
                ResTool.getId(context, "kg_superx_flight_num_background"));

        targetView.setBackgroundColor(Color.TRANSPARENT);
        icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_airplane")));
        tip.setText(norsabexFlightBean.getFlightNo());
        // Black text is used here because the badge is white; the other badges carry white text.
        tip.setTextColor(Color.parseColor("#000000"));
        background.setBackground(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_shape_white")));

        message.setText(NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(norsabexFlightBean));

        // Show only the time part of the boarding open time when it has a date prefix
        if (!TextUtils.isEmpty(norsabexFlightBean.getBoardingOpenTime())) {
            String boardTimeString = norsabexFlightBean.getBoardingOpenTime();
            // The split is on a single space. "D 08:30" gives ["D","08:30"] and shows 08:30, while
            // "08:30" gives one part and is shown whole. "D  08:30", with two spaces, gives an
            // empty second part and shows "--". Trailing empty parts are dropped by split, so "D "
            // is one part and is shown as is.
            String[] boardTimeInserection = norsabexFlightBean.getBoardingOpenTime().split(" ");
            if (boardTimeInserection.length < 2) {
                extra.setText(boardTimeString);
            } else {
                extra.setText(!TextUtils.isEmpty(boardTimeInserection[1]) ? boardTimeInserection[1] : "--");
            }

        } else {
            extra.setText("--");
        }

        extra.setTextColor(Color.parseColor("#BF000000"));

        // Called before the message colour is set, but it touches only gateText, so the order does
        // not affect message.
        updateBordingChange(context, norsabexFlightBean, gateText);

        message.setTextColor(Color.parseColor("#000000"));
        KeyguardTypeface.setTypeface(70, message);

        KeyguardTypeface.setTypeface(60, extra);
        KeyguardTypeface.setTypeface(80, tip);
        return targetView;
    }

    /**
     * Builds the card for the after-arrive and boarding types, using the same flight_sp layout as
     * the gate-change card plus its check-in row. The check-in message shows the counter, or "--".
     * For after-arrive, extra shows the departure time and the check-in row stays. Otherwise the
     * row is removed, extra shows the boarding open time's time part, its label is the boarding
     * string, and gateText may turn red.
     */
    private View getSpecialFlightBoardView(final Context context,
                                           final NorsabexFlightBean norsabexFlightBean) {
        int layoutId;
        View targetView = null;
        TextView tip = null;
        ImageView icon = null;
        TextView message = null;
        TextView extra = null;
        ImageView background = null;
        TextView gateText = null;
        TextView checkinMessage = null;
        TextView extratip = null;
        TextView checkinText = null;
        RelativeLayout checkin = null;
        layoutId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_flight_sp");
        targetView = LayoutInflater.from(context).inflate(layoutId, null, false);
        icon = (ImageView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
        tip = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        message = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        extra = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        gateText = (TextView) targetView.findViewById(ResTool.getId(context, "kg_superx_gate_text"));
        background = (ImageView) targetView.findViewById(
                ResTool.getId(context, "kg_superx_flight_num_background"));
        checkinMessage = (TextView) targetView.findViewById(
                ResTool.getId(context, "kg_superx_checkin_message"));
        checkinText = (TextView) targetView.findViewById(
                ResTool.getId(context, "kg_superx_checkin_text"));
        extratip = (TextView) targetView.findViewById(
                ResTool.getId(context, "kg_superx_content_extra_text"));
        checkin = (RelativeLayout) targetView.findViewById(
                ResTool.getId(context, "kg_superx_check_in_contianer"));
        targetView.setBackgroundColor(Color.TRANSPARENT);
        icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_airplane")));
        tip.setText(norsabexFlightBean.getFlightNo());
        tip.setTextColor(Color.parseColor("#ffffff"));
        background.setBackground(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_shape_norsabex")));
        // Unlike the delay card, an empty counter is replaced by "--", so the check-in row never
        // shows the layout's own placeholder text.
        if (!TextUtils.isEmpty(norsabexFlightBean.getCheckinCounter())) {
            checkinMessage.setText(norsabexFlightBean.getCheckinCounter());
        } else {
            checkinMessage.setText("--");
        }
        message.setText(NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(norsabexFlightBean));
        //time format is for different notification types
        if (isAfterArrive(norsabexFlightBean, norsabexFlightBean.getNotificationType())) {
            LogTool.d(TAG, "makeView getSpecialFlightBoardView, is isAfterArrive");
            long takeOffTime1 = FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean);
            long etdTime1 = FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean);
            long planTime1 = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
            extra.setText(getTimeString(
                    getTicketDepartureTimeMillis(planTime1, etdTime1, takeOffTime1), norsabexFlightBean.getDeptTimeZone()));
        } else {
            LogTool.d(TAG, "makeView getSpecialFlightBoardView, is isBoarding");
            // Hiding the container with GONE removes the check-in row from layout entirely for
            // boarding notifications.
            checkin.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(norsabexFlightBean.getBoardingOpenTime())) {
                String openTimeString = norsabexFlightBean.getBoardingOpenTime();
                // Same time-part rule as the gate-change card: the second space-separated part is
                // shown, the whole string when there is only one part, and "--" when the second
                // part is empty.
                String[] openTimeInsercetion = norsabexFlightBean.getBoardingOpenTime().split(" ");
                if (openTimeInsercetion.length < 2) {
                    extra.setText(openTimeString);
                } else {
                    extra.setText(!TextUtils.isEmpty(openTimeInsercetion[1]) ? openTimeInsercetion[1] : "--");
                }
            } else {
                extra.setText("--");
            }
            // Only in the boarding branch is the extra label replaced; in the after-arrive branch
            // it keeps the layout's text above the departure time.
            extratip.setText(context.getString(
                    ResTool.getStringId(context, "vivo_keyguard_superx_flight_boarding_text_os2")));
            // The gate-change highlight is applied only while boarding, so an after-arrive card
            // never shows a red gate label.
            updateBordingChange(context, norsabexFlightBean, gateText);
        }
        extra.setTextColor(Color.parseColor("#BF000000"));
        message.setTextColor(Color.parseColor("#000000"));
        KeyguardTypeface.setTypeface(70, message);
        KeyguardTypeface.setTypeface(60, extra);
        KeyguardTypeface.setTypeface(80, tip);
        KeyguardTypeface.setTypeface(60, checkinMessage);
        KeyguardTypeface.setTypeface(60, checkinText);
        KeyguardTypeface.setTypeface(60, extratip);
        KeyguardTypeface.setTypeface(60, gateText);
        return targetView;
    }

    /**
     * Turns tv red when the bean has a non-empty old boarding gate, marking that the gate moved.
     * With no old gate, or a null view, nothing changes. Since it only ever sets red and never
     * resets the colour, the unchanged case relies on the freshly inflated view's default colour.
     */
    private void updateBordingChange(Context context, NorsabexFlightBean norsabexFlightBean,
                                     TextView tv) {
        // Highlight the view when the boarding gate has changed
        if (!TextUtils.isEmpty(norsabexFlightBean.getOldBoardingGate()) && tv != null) {
            LogTool.d(TAG, "updateBordingChange Color");
            tv.setTextColor(Color.parseColor("#E3474D"));
        }
    }

    /**
     * Entry point: routes on the notification type and returns the built card, or null when no
     * branch matches. The order of checks matters. A gate-change type always goes to a gate-change
     * builder, the delay variant when isDelay holds. Only after that are the delay predicates
     * tried, then after-arrive and boarding, so a bean matching both a delay and a boarding
     * predicate gets the delay card.
     */
    @Override
    public View makeView(NorsabexFlightBean norsabexFlightBean,
                         final Context context, final View convertView, ViewGroup viewGroup) {
        View targetView = null;
        // The type string is read once and reused for both the predicate calls and the literal
        // comparisons below, so every test sees the same value.
        String notificationType = norsabexFlightBean.getNotificationType();
        LogTool.d(TAG, "notificationType = " + notificationType);
        // The literal sits on the left of equals, so a null type matches none of the literal
        // branches without throwing.
        if ("norsabex_flight_boarding_gate_change_notification".equals(notificationType)) {
            if (isDelay(norsabexFlightBean)) {
                // A gate change on a delayed flight gets the red delay styling; otherwise the
                // white-badge gate-change card is built.
                targetView = getDelayBoardChangeView(context, norsabexFlightBean);
            } else {
                targetView = getSpecialFlightBoardChangeView(context, norsabexFlightBean);
            }
        } else if (isDelayAfterArrive(norsabexFlightBean, notificationType) || isDelayUnArrive(
                norsabexFlightBean, notificationType) || isBoardingDelay(
                norsabexFlightBean, notificationType)) {
            // Any one of the three delay predicates is enough to reach getDelayView, which then
            // picks its own layout.
            targetView = getDelayView(context, norsabexFlightBean);
        } else if (isAfterArrive(norsabexFlightBean, notificationType) || isBoarding(
                norsabexFlightBean, notificationType)) {
            // Reached only when no delay predicate matched, so these cards never carry delay
            // styling.
            targetView = getSpecialFlightBoardView(context, norsabexFlightBean);
        } else if ("norsabex_flight_departure_notification".equals(notificationType)) {
            targetView = getDepartureView(context, norsabexFlightBean);
        } else if ("norsabex_flight_cancel_notification".equals(notificationType)) {
            targetView = getRoundPointAnnounceView(context, norsabexFlightBean);
        } else if ("norsabex_flight_boarding_start_notification".equals(notificationType)) {
            targetView = getBoardView(context, norsabexFlightBean);
        } else if ("norsabex_flight_take_off_notification".equals(notificationType)
                || "norsabex_flight_boarding_finish_notification".equals(notificationType)) {
            // Take-off and boarding-finish share the arrival-focused card.
            targetView = getRunningView(context, norsabexFlightBean);
        } else if ("norsabex_flight_baggage_notification".equals(notificationType)) {
            targetView = getBaggageView(context, norsabexFlightBean);
        } else {
            // Unrecognised types only log here; targetView stays null and is returned as null, so
            // callers must handle a null view.
            LogTool.d(TAG, "makeView notificationType is other, notificationType: "
                + notificationType);
        }

        // Logs the view object's string form, which is "null" when no builder ran.
        LogTool.d(TAG, "makeView targetView" + targetView);

        return targetView;
    }

}
