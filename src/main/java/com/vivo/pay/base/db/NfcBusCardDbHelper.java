/*
 * Stores bus-card records and their orders in two SQLite tables through one shared instance:
 * bus_card, keyed by aid, and order_info, keyed by order_vivo. Every database call runs inside
 * synchronized(NfcDb.lock) on the database from getWritableDatabase(), so single statements from
 * different threads are serialized. Multi-step operations, such as the count-then-insert-or-update
 * upserts, release the lock between their steps. Writers build ContentValues from an entity and
 * skip empty strings and -1 numbers, so those mean "leave unchanged" on update and "not written"
 * on insert. Readers map cursor rows back into InstallCardInfo or OrderInfo, and database failures
 * are logged and turned into empty results, zero counts or false.
 */
package com.vivo.pay.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.SilentCardData;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.ApiConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends NfcDb for getWritableDatabase() and the shared lock; the private constructor leaves
 * getInstance() as the only way to obtain an object.
 */
public class NfcBusCardDbHelper extends NfcDb {
    private static final String TAG = "NfcBusCardDbHelper";
    /**
     * Created lazily by the first getInstance() call and never replaced afterwards.
     */
    private static volatile NfcBusCardDbHelper instance = null;

    private NfcBusCardDbHelper() {
    }

    public static NfcBusCardDbHelper getInstance() {
        // The class monitor is taken on every call, not only the first, so threads racing on the
        // first call still end up sharing one instance.
        synchronized (NfcBusCardDbHelper.class) {
            if (instance == null) {
                instance = new NfcBusCardDbHelper();
            }
        }
        return instance;
    }


    /**
     * 获取aid查询cardinfo
     */
    public InstallCardInfo queryInstallBusCard(String aid) {
        String selectString = "select * from bus_card where aid=?";
        // Starts as a fresh card, so an aid with no row, or a failed query, still returns a
        // non-null object holding whatever InstallCardInfo's constructor set; callers must check a
        // field such as aid rather than test for null.
        InstallCardInfo card = new InstallCardInfo();
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                cursor = getWritableDatabase().rawQuery(selectString, new String[]{aid});
                // If more than one row carries this aid, each one overwrites card, and the last
                // row the cursor yields is the one returned.
                while (cursor.moveToNext()) {
                    card = cursorToInstallCardInfo(cursor);
                }
            } catch (Exception e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // The balance is logged only when isOfficesChanel() returns false, the same gate used for
        // the other card-content logs here.
        if (!ApiConstants.isOfficesChanel()) {
            Logger.d(TAG, "queryInstallBusCard:" + card.balance);
        }
        return card;
    }

    /**
     * Reads one row by column name, so it works with select * whatever the column order. Some
     * column and field names differ: order_vivo goes to orderNo, order_tsm to ordeTsmNo, city_code
     * to appCode and _no to cardNo. getColumnIndex returns -1 for an absent column and the getter
     * then throws, which the callers' catch blocks log. A NULL in a numeric column reads as 0
     * through getLong or getInt, not as the -1 the writers use for "unset".
     */
    private InstallCardInfo cursorToInstallCardInfo(Cursor cursor) {
        InstallCardInfo card = new InstallCardInfo();
        card.aid = cursor.getString(cursor.getColumnIndex("aid"));
        card.orderNo = cursor.getString(cursor.getColumnIndex("order_vivo"));
        card.ordeTsmNo = cursor.getString(cursor.getColumnIndex("order_tsm"));
        card.balance = cursor.getLong(cursor.getColumnIndex("balance"));
        card.appCode = cursor.getString(cursor.getColumnIndex("city_code"));
        card.cardCode = cursor.getString(cursor.getColumnIndex("card_code"));
        card.cardPicUrl = cursor.getString(cursor.getColumnIndex("img_url"));
        card.deviceCardPicUrl = cursor.getString(cursor.getColumnIndex("device_img_url"));
        card.cardNo = cursor.getString(cursor.getColumnIndex("_no"));
        card.cardName = cursor.getString(cursor.getColumnIndex("card_name"));
        card.balanceLimit = cursor.getLong(cursor.getColumnIndex("balance_limit"));
        card.balanceMin = cursor.getLong(cursor.getColumnIndex("balance_min"));
        card.code = cursor.getString(cursor.getColumnIndex("code"));
        card.bizType = cursor.getString(cursor.getColumnIndex("biz_type"));
        card.isAllowedDel = cursor.getInt(cursor.getColumnIndex("is_allow_delete"));
        card.isDefaultCard = cursor.getInt(cursor.getColumnIndex("is_default_card"));
        card.isAllowedShift = cursor.getInt(cursor.getColumnIndex("is_allow_shift"));
        card.endDate = cursor.getString(cursor.getColumnIndex("validity_end"));
        card.startDate = cursor.getString(cursor.getColumnIndex("validity_start"));
        card.sptCities = cursor.getString(cursor.getColumnIndex("sup_cities"));
        card.skillsName = cursor.getString(cursor.getColumnIndex("skill_name"));
        card.skillsUrl = cursor.getString(cursor.getColumnIndex("skill_url"));
        return card;
    }

    /**
     * 读取本地所有的已做过公交卡卡列表
     */
    public List<InstallCardInfo> queryAllInstallBusCards() {
        List<InstallCardInfo> list = new ArrayList<InstallCardInfo>();
        String selectString = "select * from bus_card";
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                // The query has no ORDER BY, so rows come back in whatever order SQLite returns
                // them.
                cursor = getWritableDatabase().rawQuery(selectString, null);
                if (cursor != null) {
                    // If mapping a row throws part way through, the catch keeps the rows already
                    // added, so the returned list can be partial rather than empty.
                    while (cursor.moveToNext()) {
                        InstallCardInfo info = cursorToInstallCardInfo(cursor);
                        if (!ApiConstants.isOfficesChanel()) {
                            Logger.d(TAG, "queryAllBusCards:InstallCardInfo " + info.toString());
                        }
                        list.add(info);
                    }
                }

            } catch (Exception e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (!ApiConstants.isOfficesChanel()) {
            Logger.d(TAG, "queryAllBusCards: list size " + list.toString());
        }
        return list;
    }

    /**
     * 读取本地所有的已做过的已安装公交卡列表
     */
    public List<InstallCardInfo> queryInstalledBusCards() {
        List<InstallCardInfo> list = new ArrayList<InstallCardInfo>();
        // Leaves out every card whose aid appears as order_card_aid in an order_info row with
        // order_card_biztpye 9 or 4 and order_status 0. For example, a card with aid A and an
        // order (A, biztype 4, status 0) is excluded, while the same order with status 1 keeps the
        // card in the list.
        String selectString = "select * from bus_card where aid not in (select order_card_aid from order_info where (order_card_biztpye=9 or order_card_biztpye=4) and order_status=0)";
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                cursor = getWritableDatabase().rawQuery(selectString, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        InstallCardInfo info = cursorToInstallCardInfo(cursor);
                        if (!ApiConstants.isOfficesChanel()) {
                            Logger.d(TAG, "queryInstalledBusCards:InstallCardInfo " + info.toString());
                        }
                        list.add(info);
                    }
                }

            } catch (Exception e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (!ApiConstants.isOfficesChanel()) {
            Logger.d(TAG, "queryInstalledBusCards: list size " + list.toString());
        }
        return list;
    }

    /**
     * 更新公交卡信息
     */
    public void updateBusCard(InstallCardInfo busCard) {
        if (!ApiConstants.isOfficesChanel()) Logger.d(TAG, "updateBusCard: busCard.toString()" + busCard.toString());
        String aid = busCard.aid;
        // Partial update keyed by aid. TextUtils.isEmpty treats null and "" alike, so a string
        // field can never be cleared to empty through this method, and aid itself is only the
        // WHERE argument and is never changed.
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(busCard.orderNo)) {
            cv.put("order_vivo", busCard.orderNo);
        }
        if (!TextUtils.isEmpty(busCard.ordeTsmNo)) {
            cv.put("order_tsm", busCard.ordeTsmNo);
        }
        if (!TextUtils.isEmpty(busCard.appCode)) {
            cv.put("city_code", busCard.appCode);
        }
        if (!TextUtils.isEmpty(busCard.cardName)) {
            cv.put("card_name", busCard.cardName);
        }
        if (!TextUtils.isEmpty(busCard.cardNo)) {
            cv.put("_no", busCard.cardNo);
        }

        if (!TextUtils.isEmpty(busCard.cardPicUrl)) {
            cv.put("img_url", busCard.cardPicUrl);
        }

        if (!TextUtils.isEmpty(busCard.deviceCardPicUrl)) {
            cv.put("device_img_url", busCard.deviceCardPicUrl);
        }

        if (!TextUtils.isEmpty(busCard.cardCode)) {
            cv.put("card_code", busCard.cardCode);
        }

        if (!TextUtils.isEmpty(busCard.startDate)) {
            cv.put("validity_start", busCard.startDate);
        }

        if (!TextUtils.isEmpty(busCard.endDate)) {
            cv.put("validity_end", busCard.endDate);
        }
        if (!TextUtils.isEmpty(busCard.code)) {
            cv.put("code", busCard.code);
        }
        if (!TextUtils.isEmpty(busCard.bizType)) {
            cv.put("biz_type", busCard.bizType);
        }

        if (!TextUtils.isEmpty(busCard.sptCities)) {
            cv.put("sup_cities", busCard.sptCities);
        }

        if (!TextUtils.isEmpty(busCard.skillsName)) {
            cv.put("skill_name", busCard.skillsName);
        }

        if (!TextUtils.isEmpty(busCard.skillsUrl)) {
            cv.put("skill_url", busCard.skillsUrl);
        }
        // -1 marks a number as unset, and any other value, including 0, is written: balance 0
        // overwrites a stored 300 with 0, while balance -1 keeps 300.
        if (busCard.isAllowedDel != -1) {
            cv.put("is_allow_delete", busCard.isAllowedDel);
        }
        if (busCard.balanceLimit != -1) {
            cv.put("balance_limit", busCard.balanceLimit);
        }
        if (busCard.balanceMin != -1) {
            cv.put("balance_min", busCard.balanceMin);
        }
        if (busCard.balance != -1) {
            cv.put("balance", busCard.balance);
        }
        if (busCard.isDefaultCard != -1) {
            cv.put("is_default_card", busCard.isDefaultCard);
        }
        if (busCard.isAllowedShift != -1) {
            cv.put("is_allow_shift", busCard.isAllowedShift);
        }
        synchronized (NfcDb.lock) {
            try {
                // Rows is 0 when no row has this aid, and nothing is inserted here; inserting is
                // updataBusCard's job. If every field was skipped, cv is empty and
                // SQLiteDatabase.update throws IllegalArgumentException, which is only logged.
                int rows = getWritableDatabase().update(
                        "bus_card",
                        cv,
                        "aid = ? ",
                        new String[]{aid});
                Logger.d(TAG, "updateBusCardBalance: rows = " + rows);
            } catch (Exception e) {
                Logger.e(TAG, "updateBusCard Exception:" + e.getMessage());
            }
        }
    }

    /**
     * 更新公交卡信息
     */
    public void updateBJTCode(String aid, String code) {
        ContentValues cv = new ContentValues();
        // Only a null code is skipped; unlike updateBusCard, an empty string passes and overwrites
        // the stored code with "". With a null code, cv stays empty, the update throws, and the
        // empty catch below hides it, so not even a log line is written.
        if (null != code) {
            cv.put("code", code);
        }
        synchronized (NfcDb.lock) {
            try {
                int rows = getWritableDatabase().update(
                        "bus_card",
                        cv,
                        "aid = ? ",
                        new String[]{aid});
                Logger.d(TAG, "updateBusCardBalance: rows = " + rows);
            } catch (Exception e) {
            }
        }
    }

    public void insertBusCardList(List<InstallCardInfo> list) {
        // Each card goes through updataBusCard, so despite the name this is an upsert by aid.
        // Every element takes and releases the lock on its own, with no transaction around the
        // loop, so a failure on one card leaves the earlier ones written and other threads may
        // interleave between cards.
        for (int i = 0; i < list.size(); i++) {
            InstallCardInfo busCard = list.get(i);
            updataBusCard(busCard);
        }
    }


    /**
     * 更新卡余额
     *
     * @param banlance
     */
    public boolean updateBusCardBalance(long banlance, String aid) {
        ContentValues cv = new ContentValues();
        // Passing -1 adds nothing, so update runs with empty values, throws, and the method
        // returns false.
        if (banlance != -1) {
            cv.put("balance", banlance);
        }
        synchronized (NfcDb.lock) {
            try {
                int rows = getWritableDatabase().update(
                        "bus_card",
                        cv,
                        "aid = ? ",
                        new String[]{aid});
                Logger.d(TAG, "updateBusCardBalance: rows = " + rows);
                // True only means no exception occurred: an aid with no stored row updates 0 rows
                // and still returns true.
                return true;
            } catch (Exception e) {
                Logger.d(TAG, "updateBusCardBalance: rows = " + e.getMessage());
                return false;
            }
        }
    }


    /**
     * 1.插入已下载数据信息
     *
     * @param busCard 插入的记录信息
     * @return boolean
     */
    public boolean insertBusCard(InstallCardInfo busCard) {
        if (!ApiConstants.isOfficesChanel()) Logger.d(TAG, "insertBusCard: rows = " + busCard.cardName);
        if (!ApiConstants.isOfficesChanel()) Logger.d(TAG, "insertBusCard: busCard.toString()" + busCard.toString());
        // Fields are included under the same rules as updateBusCard (empty strings and -1 numbers
        // skipped); here aid is an ordinary column, so an empty aid leaves the new row without
        // one.
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(busCard.aid)) {
            cv.put("aid", busCard.aid);
        }
        if (!TextUtils.isEmpty(busCard.orderNo)) {
            cv.put("order_vivo", busCard.orderNo);
        }
        if (!TextUtils.isEmpty(busCard.ordeTsmNo)) {
            cv.put("order_tsm", busCard.ordeTsmNo);
        }
        if (!TextUtils.isEmpty(busCard.appCode)) {
            cv.put("city_code", busCard.appCode);
        }
        if (!TextUtils.isEmpty(busCard.cardNo)) {
            cv.put("_no", busCard.cardNo);
        }
        if (!TextUtils.isEmpty(busCard.cardName)) {
            cv.put("card_name", busCard.cardName);
        }
        if (!TextUtils.isEmpty(busCard.cardPicUrl)) {
            cv.put("img_url", busCard.cardPicUrl);
        }

        if (!TextUtils.isEmpty(busCard.deviceCardPicUrl)) {
            cv.put("device_img_url", busCard.deviceCardPicUrl);
        }

        if (!TextUtils.isEmpty(busCard.cardCode)) {
            cv.put("card_code", busCard.cardCode);
        }
        if (!TextUtils.isEmpty(busCard.startDate)) {
            cv.put("validity_start", busCard.startDate);
        }

        if (!TextUtils.isEmpty(busCard.endDate)) {
            cv.put("validity_end", busCard.endDate);
        }
        if (!TextUtils.isEmpty(busCard.code)) {
            cv.put("code", busCard.code);
        }

        if (!TextUtils.isEmpty(busCard.bizType)) {
            cv.put("biz_type", busCard.bizType);
        }

        if (!TextUtils.isEmpty(busCard.sptCities)) {
            cv.put("sup_cities", busCard.sptCities);
        }

        if (!TextUtils.isEmpty(busCard.skillsName)) {
            cv.put("skill_name", busCard.skillsName);
        }

        if (!TextUtils.isEmpty(busCard.skillsUrl)) {
            cv.put("skill_url", busCard.skillsUrl);
        }

        if (busCard.isAllowedDel != -1) {
            cv.put("is_allow_delete", busCard.isAllowedDel);
        }

        if (busCard.balanceLimit != -1) {
            cv.put("balance_limit", busCard.balanceLimit);
        }
        if (busCard.balanceMin != -1) {
            cv.put("balance_min", busCard.balanceMin);
        }
        if (busCard.balance != -1) {
            cv.put("balance", busCard.balance);
        }
        if (busCard.isDefaultCard != -1) {
            cv.put("is_default_card", busCard.isDefaultCard);
        }
        if (busCard.isAllowedShift != -1) {
            cv.put("is_allow_shift", busCard.isAllowedShift);
        }
        if (!ApiConstants.isOfficesChanel()) Logger.d(TAG, "insertBusCard11: rowID = " + cv.toString());
        boolean isSuccess = false;
        // Only the insert itself holds the lock; the ContentValues above are local to this call
        // and are built outside it.
        try {
            long rowID;
            synchronized (NfcDb.lock) {
                rowID = getWritableDatabase().insert("bus_card", null, cv);
            }
            Logger.d(TAG, "insertBusCard: rowID = " + rowID);
            // SQLiteDatabase.insert reports failures such as a constraint violation by returning
            // -1 rather than throwing, so both that and a caught exception give false.
            isSuccess = rowID != -1;
        } catch (Exception e) {
            Logger.d(TAG, "e" + e.getMessage());
        }

        return isSuccess;
    }

    /**
     * 是否存在此aid的数据
     */
    private long countInstallBusCard(InstallCardInfo busCard) {
        long num = 0;
        if (!ApiConstants.isOfficesChanel()) Logger.d(TAG, "selectNum::aid:" + busCard.aid);
        String selectString = "select count(*) from bus_card where aid=?";
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                // A null aid makes rawQuery reject the bind argument. Any failure leaves num at 0,
                // which sends updataBusCard down the insert path.
                cursor = getWritableDatabase().rawQuery(selectString, new String[]{busCard.aid});
                // count(*) always yields exactly one row, so the result of moveToFirst is not
                // checked.
                cursor.moveToFirst();
                num = cursor.getLong(0);
            } catch (Exception e) {
                Logger.d(TAG, "e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return num;
    }

    /**
     * 根据aid 判断是否插入数据库
     */
    public void updataBusCard(InstallCardInfo busCard) {
        if (!ApiConstants.isOfficesChanel()) Logger.d(TAG, "updataBusCard" + busCard.toString());
        // The count and the following insert or update take the lock separately, so another thread
        // can write the same aid in between; the branch chosen here is not rechecked.
        long num = countInstallBusCard(busCard);
        if (num == 0) {
            insertBusCard(busCard);
        } else {
            updateBusCard(busCard);
        }
    }

    /**
     * Writes the server's record of a card: inserted when its aid is not stored yet, updated
     * otherwise.
     */
    public void updateBusCardConfig(InstallCardInfo busCard) {
        updataBusCard(busCard);
    }

    /**
     * 删除卡信息
     */
    public boolean deleteBusCard(InstallCardInfo card) {
        long resultCount = 0;
        String sql = "delete  from bus_card where aid=?";
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                // The statement is compiled, run and closed inside the lock by try-with-resources.
                // bindString throws on a null aid, which ends as false below.
                try (SQLiteStatement statement = getWritableDatabase().compileStatement(sql)) {
                    statement.bindString(1, card.aid);
                    resultCount = statement.executeUpdateDelete();
                }
            } catch (Exception e) {
                Logger.d(TAG, "e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.d(TAG, "deleteBusCard count::" + resultCount);
        // True only when at least one row was removed, so deleting an aid that is not stored gives
        // false.
        if (resultCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前表中是否有数据
     */
    public boolean isInstallBusCards() {
        long resultCount = 0;
        String sql = "select count(*) from bus_card";
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                cursor = getWritableDatabase().rawQuery(sql, null);
                cursor.moveToFirst();
                // A failed count leaves 0 and reports false, the same answer as for an empty
                // table.
                resultCount = cursor.getLong(0);
            } catch (Exception e) {
                Logger.d(TAG, "e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.d(TAG, "isInstallBusCards count::" + resultCount);
        if (resultCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * 保存 OrderInfo
     */
    public void updateOrderInfo(OrderInfo orderInfo) {
        // Upsert keyed by orderVivoNo: a count of 0, including one from a failed query, inserts;
        // any other count updates every row with that order_vivo.
        long resultCount = hasOrderInfo(orderInfo);
        if (!ApiConstants.isOfficesChanel()) Logger.d(TAG, "OrderInfo数据库OrderInfo num::" + resultCount + ":::orderInfo:::" + orderInfo);
        if (resultCount == 0) {
            insertOrderInfo(orderInfo);
        } else {
            updateOrderInfo2(orderInfo);
        }
    }


    /**
     * 是否存在此订单点数据
     */
    public long hasOrderInfo(OrderInfo info) {
        long resultCount = 0;
        String sql = "select count(*) from order_info where order_vivo=?";
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                // A null orderVivoNo fails the bind, which leaves the count at 0.
                cursor = getWritableDatabase().rawQuery(sql, new String[]{info.orderVivoNo});
                cursor.moveToFirst();
                resultCount = cursor.getLong(0);
            } catch (Exception e) {
                Logger.d(TAG, "e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return resultCount;
    }

    /**
     * 订单表中的订单数量
     */
    public long hasOrderInfolist() {
        // Total number of order rows, 0 on failure; both delete methods use it to skip work on an
        // empty table.
        long resultCount = 0;
        String sql = "select count(*) from order_info";
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                cursor = getWritableDatabase().rawQuery(sql, null);
                cursor.moveToFirst();
                resultCount = cursor.getLong(0);
            } catch (Exception e) {
                Logger.d(TAG, "e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return resultCount;
    }


    /**
     * orderInfo 保存到数据库
     */
    private boolean insertOrderInfo(OrderInfo orderInfo) {
        boolean isSuccess = false;
        ContentValues cv = new ContentValues();
        // Field and column names differ: orderNo goes to order_tsm and orderVivoNo to order_vivo,
        // the key that hasOrderInfo and updateOrderInfo2 match on.
        if (!TextUtils.isEmpty(orderInfo.orderNo)) {
            cv.put("order_tsm", orderInfo.orderNo);
        }

        if (!TextUtils.isEmpty(orderInfo.orderVivoNo)) {
            cv.put("order_vivo", orderInfo.orderVivoNo);
        }

        if (!TextUtils.isEmpty(orderInfo.orderStatus)) {
            cv.put("order_status", orderInfo.orderStatus);
        }

        if (!TextUtils.isEmpty(orderInfo.appCode)) {
            cv.put("order_appcode", orderInfo.appCode);
        }

        if (!TextUtils.isEmpty(orderInfo.cardPicUrl)) {
            cv.put("order_cardpicurl", orderInfo.cardPicUrl);
        }

        if (!TextUtils.isEmpty(orderInfo.deviceCardPicUrl)) {
            cv.put("order_device_cardpicurl", orderInfo.deviceCardPicUrl);
        }
        if (!TextUtils.isEmpty(orderInfo.aid)) {
            cv.put("order_card_aid", orderInfo.aid);
        }
        if (!TextUtils.isEmpty(orderInfo.bizType)) {
            cv.put("order_card_biztpye", orderInfo.bizType);
        }
        if (!TextUtils.isEmpty(orderInfo.code)) {
            cv.put("order_code", orderInfo.code);
        }
        if (!TextUtils.isEmpty(orderInfo.cardcode)) {
            cv.put("order_cardcode", orderInfo.cardcode);
        }
        if (!TextUtils.isEmpty(orderInfo.msg)) {
            cv.put("order_errormsg", orderInfo.msg);
        }
        if (!TextUtils.isEmpty(orderInfo.cardname)) {
            cv.put("order_cardname", orderInfo.cardname);
        }
        if (!TextUtils.isEmpty(orderInfo.cardNo)) {
            cv.put("order_cardno", orderInfo.cardNo);
        }
        if (!TextUtils.isEmpty(orderInfo.payChannel)) {
            cv.put("order_paychannel", orderInfo.payChannel);
        }
        // The three fees are written unconditionally, unlike in updateOrderInfo2, so a fee of -1
        // is stored as -1 on insert but leaves the stored value untouched on update.
        cv.put("order_totalfee", orderInfo.totalFee);
        cv.put("order_card_orderfee", orderInfo.rechargeFee);
        cv.put("order_cardfee", orderInfo.cardFee);
        synchronized (NfcDb.lock) {
            try {
                long rowID = getWritableDatabase().insert("order_info", null, cv);
                Logger.d(TAG, "insertOrder: rowID = " + rowID);
                isSuccess = rowID != -1;
            } catch (Exception e) {
                Logger.d(TAG, "insertOrder: 失败");
                Logger.d(TAG, "e" + e.getMessage());
            }
        }
        return isSuccess;
    }

    /**
     * 删除所有订单
     */
    public boolean deleteOrderInfo() {
        long num = hasOrderInfolist();
        // An empty table returns true at once. Because hasOrderInfolist also returns 0 on error, a
        // failed count reports success without deleting anything.
        if (num == 0) {
            return true;
        }
        long resultCount = 0;
        // Removes every order row; the method returns true only when at least one row was deleted.
        String sql = "delete  from order_info";
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                try (SQLiteStatement statement = getWritableDatabase().compileStatement(sql)) {
                    resultCount = statement.executeUpdateDelete();
                }
            } catch (Exception e) {
                Logger.d(TAG, "deleteOrderInfo e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.d(TAG, "deleteOrderInfo count::" + resultCount);
        if (resultCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * 删除卡绑定订单
     */
    public boolean deleteOrderInfoFormAid(String aid) {
        long num = hasOrderInfolist();
        // The empty-table check runs before the aid check, so an empty aid returns true when there
        // are no orders and false otherwise.
        if (num == 0) {
            return true;
        }
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        long resultCount = 0;
        String sql = "delete  from order_info where order_card_aid=?";
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                try (SQLiteStatement statement = getWritableDatabase().compileStatement(sql)) {
                    statement.bindString(1, aid);
                    resultCount = statement.executeUpdateDelete();
                }
            } catch (Exception e) {
                Logger.d(TAG, "deleteOrderInfoFormAid e.printStackTrace()" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.d(TAG, "deleteOrderInfoFormAid count::" + resultCount);
        // False is also returned when orders exist but none carries this aid.
        if (resultCount > 0) {
            return true;
        }
        return false;
    }

    private void updateOrderInfo2(OrderInfo orderInfo) {
        // Updates every order_info row whose order_vivo equals orderVivoNo, writing only non-empty
        // strings and fees other than -1; order_vivo is re-set to the same value it is matched on.
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(orderInfo.orderNo)) {
            cv.put("order_tsm", orderInfo.orderNo);
        }
        if (!TextUtils.isEmpty(orderInfo.orderVivoNo)) {
            cv.put("order_vivo", orderInfo.orderVivoNo);
        }


        if (!TextUtils.isEmpty(orderInfo.orderStatus)) {
            cv.put("order_status", orderInfo.orderStatus);
        }

        if (!TextUtils.isEmpty(orderInfo.appCode)) {
            cv.put("order_appcode", orderInfo.appCode);
        }

        if (!TextUtils.isEmpty(orderInfo.cardPicUrl)) {
            cv.put("order_cardpicurl", orderInfo.cardPicUrl);
        }


        if (!TextUtils.isEmpty(orderInfo.deviceCardPicUrl)) {
            cv.put("order_device_cardpicurl", orderInfo.deviceCardPicUrl);
        }
        if (!TextUtils.isEmpty(orderInfo.aid)) {
            cv.put("order_card_aid", orderInfo.aid);
        }
        if (!TextUtils.isEmpty(orderInfo.bizType)) {
            cv.put("order_card_biztpye", orderInfo.bizType);
        }

        if (!TextUtils.isEmpty(orderInfo.code)) {
            cv.put("order_code", orderInfo.code);
        }

        if (!TextUtils.isEmpty(orderInfo.cardcode)) {
            cv.put("order_cardcode", orderInfo.cardcode);
        }

        if (!TextUtils.isEmpty(orderInfo.cardname)) {
            cv.put("order_cardname", orderInfo.cardname);
        }
        if (!TextUtils.isEmpty(orderInfo.cardNo)) {
            cv.put("order_cardno", orderInfo.cardNo);
        }

        if (!TextUtils.isEmpty(orderInfo.msg)) {
            cv.put("order_errormsg", orderInfo.msg);
        }

        if (!TextUtils.isEmpty(orderInfo.payChannel)) {
            cv.put("order_paychannel", orderInfo.payChannel);
        }
        // Fees use -1 as unset here, so 0 is written: totalFee 0 replaces a stored 500 with 0,
        // while totalFee -1 keeps 500.
        if (orderInfo.totalFee != -1) {
            cv.put("order_totalfee", orderInfo.totalFee);
        }
        if (orderInfo.rechargeFee != -1) {
            cv.put("order_card_orderfee", orderInfo.rechargeFee);
        }
        if (orderInfo.cardFee != -1) {
            cv.put("order_cardfee", orderInfo.cardFee);
        }
        synchronized (NfcDb.lock) {
            try {
                int rows = getWritableDatabase().update(
                        "order_info",
                        cv,
                        "order_vivo = ? ",
                        new String[]{orderInfo.orderVivoNo});
                Logger.d(TAG, "updateOrder: rows = " + rows);
            } catch (Exception e) {
                Logger.d(TAG, "updateOrder: 失败");
                Logger.d(TAG, "e" + e.getMessage());
            }
        }
    }

    /**
     * 读取本地状态为0的订单
     */
    public List<OrderInfo> queryOrderInfo() {
        List<OrderInfo> list = new ArrayList<OrderInfo>();
        // Reads every order and filters in Java rather than in SQL.
        String selectString = "select * from order_info";
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                cursor = getWritableDatabase().rawQuery(selectString, null);
                while (cursor.moveToNext()) {
                    OrderInfo info = cursorToOrderInfo(cursor);
                    // Only an order_status that reads as exactly "0" is kept; rows with a NULL
                    // status or any other value, such as "1", are dropped.
                    if ("0".equals(info.orderStatus)) {
                        list.add(info);
                    }
                }

            } catch (Exception e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    private OrderInfo cursorToOrderInfo(Cursor cursor) {
        // Both totalFee and orderFee are read from order_totalfee, since no writer here stores
        // orderFee in a column of its own. NULL fee columns come back as 0 through getInt.
        OrderInfo info = new OrderInfo();
        info.orderVivoNo = cursor.getString(cursor.getColumnIndex("order_vivo"));
        info.orderNo = cursor.getString(cursor.getColumnIndex("order_tsm"));
        info.orderStatus = cursor.getString(cursor.getColumnIndex("order_status"));
        info.payChannel = cursor.getString(cursor.getColumnIndex("order_paychannel"));
        info.appCode = cursor.getString(cursor.getColumnIndex("order_appcode"));
        info.totalFee = cursor.getInt(cursor.getColumnIndex("order_totalfee"));
        info.cardPicUrl = cursor.getString(cursor.getColumnIndex("order_cardpicurl"));
        info.deviceCardPicUrl = cursor.getString(cursor.getColumnIndex("order_device_cardpicurl"));
        info.aid = cursor.getString(cursor.getColumnIndex("order_card_aid"));
        info.bizType = cursor.getString(cursor.getColumnIndex("order_card_biztpye"));
        info.code = cursor.getString(cursor.getColumnIndex("order_code"));
        info.orderFee = cursor.getInt(cursor.getColumnIndex("order_totalfee"));
        info.rechargeFee = cursor.getInt(cursor.getColumnIndex("order_card_orderfee"));
        info.cardFee = cursor.getInt(cursor.getColumnIndex("order_cardfee"));
        info.cardcode = cursor.getString(cursor.getColumnIndex("order_cardcode"));
        info.msg = cursor.getString(cursor.getColumnIndex("order_errormsg"));
        info.cardname = cursor.getString(cursor.getColumnIndex("order_cardname"));
        info.cardNo = cursor.getString(cursor.getColumnIndex("order_cardno"));
        return info;
    }

    /**
     * Stores the record of a bus card that is being shifted in (the table keeps no shift state):
     * inserted when its aid is not stored yet, updated otherwise. The numeric columns are left as
     * they are (-1).
     */
    public void insertShiftCard(SilentCardData shiftCard) {
        // Only the string fields listed below are copied from the shift data; the other string
        // fields of the new card are written only if InstallCardInfo's constructor leaves them
        // non-empty.
        InstallCardInfo busCard = new InstallCardInfo();
        busCard.aid = shiftCard.getAid();
        busCard.appCode = shiftCard.getAppCode();
        busCard.cardCode = shiftCard.getCardCode();
        busCard.cardName = shiftCard.getCardName();
        busCard.cardNo = shiftCard.getCardNo();
        busCard.cardPicUrl = shiftCard.getCardPicUrl();
        busCard.deviceCardPicUrl = shiftCard.getDeviceCardPicUrl();
        busCard.orderNo = shiftCard.getOrderNo();
        // On the insert path these -1 values keep the six numeric columns out of the row; on the
        // update path they keep the stored numbers, so re-shifting a known aid keeps its stored
        // balance.
        busCard.balance = -1;
        busCard.balanceLimit = -1;
        busCard.balanceMin = -1;
        busCard.isAllowedDel = -1;
        busCard.isAllowedShift = -1;
        busCard.isDefaultCard = -1;
        updataBusCard(busCard);
    }
}
