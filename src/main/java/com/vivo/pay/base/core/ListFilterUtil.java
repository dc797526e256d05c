/*
 * Reconciles the server's order list with the cards already installed. One method drops every
 * order whose order number matches an installed card's order number. The other copies order
 * details onto installed cards that have the same aid. Both methods are static and keep no state.
 * The merge changes the InstallCardInfo objects it is given instead of creating new ones.
 */
package com.vivo.pay.base.core;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * 功    能：过滤服务器下发的支持列表数据
 */
public class ListFilterUtil {
    // 服务器下发的支持列表数据，过滤掉已经安装的卡
    public static List<OrderInfo> orderFilterCardByAid(List<OrderInfo> orderList, final List<InstallCardInfo> cardList) {
        // Both branches produce the same new list, and order is preserved. The stream branch runs
        // on API 24 and later, and a plain loop covers older releases. Example: orders with
        // orderVivoNo A, B and C, checked against one installed card with orderNo B, return A and
        // C. orderList and cardList must be non-null.
        List<OrderInfo> filterList = null;
        if (Build.VERSION.SDK_INT >= 24) {
            filterList = orderList.stream().filter(new Predicate<OrderInfo>() {
                @Override
                public boolean test(OrderInfo orderInfo) {
                    // A null entry or an empty order number on either side never counts as a
                    // match. An order with no usable number is therefore always kept.
                    for (int i = 0; i < cardList.size(); i++) {
                        InstallCardInfo installCardInfo = cardList.get(i);
                        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.orderVivoNo) &&
                                installCardInfo != null && !TextUtils.isEmpty(installCardInfo.orderNo)) {
                            if (orderInfo.orderVivoNo.equals(installCardInfo.orderNo)) {
                                // The first installed card with an equal order number rejects the
                                // order, and the remaining cards are not checked.
                                return false;
                            }
                        }
                    }
                    // No installed card matched, so the order stays in the result.
                    return true;
                }
            }).collect(Collectors.toList());
        } else {
            List<OrderInfo> tempList = new ArrayList<>();
            for (OrderInfo order : orderList) {
                // Set when any installed card carries this order's number. The break below stops
                // the scan at the first hit.
                boolean isExist = false;
                for (int i = 0; i < cardList.size(); i++) {
                    InstallCardInfo installCardInfo = cardList.get(i);
                    if (order != null && !TextUtils.isEmpty(order.orderVivoNo) &&
                            installCardInfo != null && !TextUtils.isEmpty(installCardInfo.orderNo)) {
                        if (order.orderVivoNo.equals(installCardInfo.orderNo)) {
                            isExist = true;
                            break;
                        }
                    }
                }
                // Only orders with no matching installed card are copied into the new list.
                if (!isExist) {
                    tempList.add(order);
                }
            }
            filterList= tempList;
        }
        return filterList;
    }

    /**
     * Each installed card takes its fields from the first order with an equal aid. A card with no
     * matching order is added unchanged. The result keeps the order of cardList.
     */
    public static List<InstallCardInfo> cardMergeOrderByAid(List<InstallCardInfo> cardList, List<OrderInfo> orderInfoList) {
        List<InstallCardInfo> installCardInfoList = new ArrayList<>();
        // With no orders, the caller's own list is returned instead of a new one.
        if (orderInfoList == null) {
            return cardList;
        }

        for(int i = 0; i < cardList.size(); i++) {
            InstallCardInfo installCardInfo = cardList.get(i);
            for (int j = 0; j < orderInfoList.size(); j++) {
                OrderInfo orderInfo = orderInfoList.get(j);
                // installCardInfo.aid must be non-null here. A null aid on the order simply fails
                // to match.
                if (installCardInfo.aid.equals(orderInfo.aid)) {
                    // A code the card already has, such as one read from the card itself, is kept.
                    // The order's code fills it only when the card has none.
                    if (!TextUtils.isEmpty(orderInfo.code) && TextUtils.isEmpty(installCardInfo.code)) {
                        installCardInfo.code = orderInfo.code;
                    }

                    // msg is always replaced. An empty server message becomes a fixed fallback
                    // text.
                    if (TextUtils.isEmpty(orderInfo.msg)) {
                        installCardInfo.msg = "未知错误，请重试";
                    } else {
                        installCardInfo.msg = orderInfo.msg;
                    }
                    installCardInfo.bizType = orderInfo.bizType;
                    // The order's orderNo goes into ordeTsmNo, and orderVivoNo goes into orderNo.
                    // That orderNo is the field orderFilterCardByAid compares against orderVivoNo.
                    installCardInfo.ordeTsmNo = orderInfo.orderNo;
                    installCardInfo.orderNo = orderInfo.orderVivoNo;
                    installCardInfo.aid = orderInfo.aid;
                    installCardInfo.payChannel = orderInfo.payChannel;
                    installCardInfo.rechargeFee = orderInfo.rechargeFee;
                    installCardInfo.orderFee = orderInfo.orderFee;
                    installCardInfo.cardFee = orderInfo.cardFee;
                    installCardInfo.cardName = orderInfo.cardname;
                    installCardInfo.cardCode = orderInfo.cardcode;
                    installCardInfo.cardNo = orderInfo.cardNo;
                    // Only the first order with a matching aid is applied.
                    break;
                }
            }
            installCardInfoList.add(installCardInfo);
        }

        return installCardInfoList;
    }
}
