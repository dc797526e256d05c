/*
 * Turns each ESE card request into a start command for EseCoreService. Every static method builds
 * an explicit Intent for that service and stamps it with its own action string. It then attaches
 * the caller's EseCoreBean under the shared extra key "key.EseCoreBean" and calls startService on
 * the given Context. The methods share no state and need no call order: each call is one
 * independent request, and the action string is the only thing that differs between them. Six of
 * the methods return early when the context or bean is null; the other four build and send the
 * intent with whatever they were given.
 */
package com.vivo.pay.base.service.ese;

import android.content.Context;
import android.content.Intent;

import com.vivo.pay.base.buscard.http.entities.EseCoreBean;

/**
 *
 * ese core action, 该类中的静态方法是启动EseCoreService的调用接口，
 * 对外屏蔽EseCoreService的调用细节
 *
 */
public class EseCoreAction {

    /**
     * CPLC查询
     * @param context
     * @param bean
     */
    public static void startQueryCplc(Context context, EseCoreBean bean) {
        // A null context or bean ends the request here: no intent is built, no service is started,
        // and the caller gets no signal, since the method returns void.
        if (context == null || bean == null) {
            return;
        }
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction("action.query.cplc");
        // Every method uses this same extra key, so a receiver can read the bean one way for all
        // requests and tell them apart by action alone.
        intent.putExtra("key.EseCoreBean", bean);
        // startService delivers this intent to the service as a new start command, so calling the
        // method twice sends two separate requests rather than merging them.
        context.startService(intent);
    }

    /**
     * 开卡
     * @param context
     * @param bean
     */
    public static void startIssueCard(Context context, EseCoreBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction("action.issue.card");
        intent.putExtra("key.EseCoreBean", bean);
        context.startService(intent);
    }

    /**
     * 充值
     * @param context
     * @param bean
     */
    public static void startRecharge(Context context, EseCoreBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction("action.recharge");
        intent.putExtra("key.EseCoreBean", bean);
        context.startService(intent);
    }

    /**
     * 删除卡
     * @param context
     * @param bean
     */
    public static void startDeleteCard(Context context, EseCoreBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction("action.delete.card");
        intent.putExtra("key.EseCoreBean", bean);
        context.startService(intent);
    }

    /**
     * 预写卡(开卡)
     * @param context
     * @param bean
     */
    public static void startPreIssueCard(Context context, EseCoreBean bean) {
        // The action "action.pre.issue.card" differs from "action.issue.card", so a receiver
        // matching on the action can tell a pre-issue request apart from startIssueCard.
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction("action.pre.issue.card");
        intent.putExtra("key.EseCoreBean", bean);
        context.startService(intent);
    }

    /**
     * 读取交通卡信息
     * @param context
     * @param bean
     */
    public static void startQueryTrafficCardInfo(Context context, EseCoreBean bean) {
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction("action.query.traffic.card_info");
        intent.putExtra("key.EseCoreBean", bean);
        context.startService(intent);
    }

    /**
     * 查询服务状态
     * @param context
     * @param bean
     */
    public static void startCheckServiceStatus(Context context, EseCoreBean bean) {
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction("action.check.service.status");
        intent.putExtra("key.EseCoreBean", bean);
        context.startService(intent);
    }

    /**
     * 发行条件检查
     * @param context
     * @param bean
     */
    public static void startCheckIssueConditions(Context context, EseCoreBean bean) {
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction("action.check.issue.conditions");
        intent.putExtra("key.EseCoreBean", bean);
        context.startService(intent);
    }

    /**
     * 设备移出
     * @param context
     * @param bean
     */
    public static void startShiftOutCard(Context context, EseCoreBean bean) {
        if (context == null || bean == null) {
            return;
        }
        // Shift out and shift in use separate actions but carry the same bean key, so only the
        // action tells a receiver which direction of device transfer was asked for.
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction("action.shift.out.card");
        intent.putExtra("key.EseCoreBean", bean);
        context.startService(intent);
    }

    /**
     * 设备迁入
     * @param context
     * @param bean
     */
    public static void startShiftInCard(Context context, EseCoreBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction("action.shift.in.card");
        intent.putExtra("key.EseCoreBean", bean);
        context.startService(intent);
    }

}
