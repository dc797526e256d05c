/*
 * Keeps a local record of Mifare cards in the mifare_card table and a list of card sources in
 * mifare_card_source. It reads rows into MifareCardInfo and MifareCardSource objects and writes
 * them back through ContentValues. Every read and write holds the shared lock while it touches the
 * database, so calls from different threads run one at a time. insertOrUpdateMifareCard can call
 * the other methods while already holding the lock, because Java monitors are reentrant. Database
 * errors are caught and logged instead of thrown: reads then return an empty or partly filled list
 * or null, and writes return false or nothing. The shift-card helpers at the end map a
 * SilentCardData onto a card row and reuse the same insert and update paths.
 */
package com.vivo.pay.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.buscard.http.entities.SilentCardData;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.http.entities.MifareCardSource;

import java.util.ArrayList;
import java.util.List;

public class NfcMifareDbHelper extends NfcDb {

    /**
     * Single shared instance; volatile so that the read after the synchronized block in
     * getInstance sees a fully built object.
     */
    private volatile static NfcMifareDbHelper instance;

    private NfcMifareDbHelper() {
        super();
    }

    /**
     * Takes the lock on every call, not only the first, so at most one instance is ever created
     * even when threads race here.
     */
    public static NfcMifareDbHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new NfcMifareDbHelper();
            }
        }
        return instance;
    }

    /**
     * Function:查询状态为 1 的卡.
     *
     * @return the list< mifare card info>
     */
    public List<MifareCardInfo> queryInstallMifareCards() {
        List<MifareCardInfo> cardList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // Integer.toString(1, 10) is the string "1", so only rows whose status equals 1
                // are returned; the database is opened writable even though this only reads.
                cursor = getWritableDatabase().query("mifare_card", null, "status = ? ",
                        new String[]{Integer.toString(1, 10)}, null, null, null);
                if (cursor != null) {
                    // Rows are mapped in cursor order; if toCardInfo throws partway, the rows
                    // already added stay in the list, so the result can be partial rather than
                    // empty.
                    while (cursor.moveToNext()) {
                        MifareCardInfo cardInfo = toCardInfo(cursor);
                        cardList.add(cardInfo);
                    }
                }
            } catch (Exception e) {
                Logger.e("NfcMifareDbHelper", "Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    // Closing in finally releases the cursor whether the loop finished or threw.
                    cursor.close();
                }
            }
        }

        Logger.d("NfcMifareDbHelper", "queryInstallMifareCards:[" + cardList + "]");
        return cardList;
    }

    /**
     * Function:查询本地所有卡的信息
     *
     * @return the list< mifare card info>
     */
    public List<MifareCardInfo> queryAllMifareCards() {
        List<MifareCardInfo> cardList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // Reads every row regardless of status; with no rows or on error the empty list is
                // returned, never null.
                cursor = getWritableDatabase().rawQuery(
                        "select * from mifare_card",
                        null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        MifareCardInfo cardInfo = toCardInfo(cursor);
                        cardList.add(cardInfo);
                    }
                }
            } catch (Exception e) {
                Logger.e("NfcMifareDbHelper", "Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        Logger.d("NfcMifareDbHelper", "queryAllMifareCards:[" + cardList + "]");
        return cardList;
    }


    /**
     * Function:根据aid查询本地安装过的卡信息.
     *
     * @param aid the aid
     * @return the mifare card info
     */
    public MifareCardInfo queryInstallMifareCard(String aid) {

        // A null or empty aid returns null without touching the database, the same result as a
        // miss, so callers cannot tell the two apart.
        if (TextUtils.isEmpty(aid)) {
            Logger.e("NfcMifareDbHelper", "queryInstallMifareCard: aid is null");
            return null;
        }

        MifareCardInfo cardInfo = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // There is no status condition, so a row in any state matches, for example one
                // marked deleting with status 4.
                cursor = getWritableDatabase().query("mifare_card", null, "aid = ? ", new String[]{aid}, null, null, null);
                // Only the first matching row is read; if several rows share the aid, the rest are
                // ignored.
                if (cursor != null && cursor.moveToNext()) {
                    cardInfo = toCardInfo(cursor);
                }
            } catch (Exception e) {
                Logger.e("NfcMifareDbHelper", "Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.d("NfcMifareDbHelper", "queryInstallMifareCard:[" + aid + "][" + cardInfo + "]");
        return cardInfo;
    }

    /**
     * Function:根据uid查询本地安装过的卡信息.
     *
     * @param uid the uid
     * @return the mifare card info
     */
    public MifareCardInfo queryInstallMifareCardFromUid(String uid) {

        if (TextUtils.isEmpty(uid)) {
            Logger.e("NfcMifareDbHelper", "queryInstallMifareCardFromUid: uid is null");
            return null;
        }

        MifareCardInfo cardInfo = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // Same lookup as by aid, but on the uid column, again taking only the first row
                // and matching any status.
                cursor = getWritableDatabase().query("mifare_card", null, "uid = ? ", new String[]{uid}, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    cardInfo = toCardInfo(cursor);
                }

            } catch (Exception e) {
                Logger.e("NfcMifareDbHelper", "Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.d("NfcMifareDbHelper", "queryInstallMifareCard:[" + uid + "][" + cardInfo + "]");
        return cardInfo;
    }

    /**
     * Function:Cursor转换成对象.
     *
     * @param cursor the cursor
     * @return the mifare card info
     */
    private MifareCardInfo toCardInfo(Cursor cursor) {
        // Columns are looked up by name, so their order in the table does not matter. Every value
        // is read as a string, so a status written as the integer 4 by updateCardStatus comes back
        // as "4".
        MifareCardInfo cardInfo = new MifareCardInfo();
        cardInfo.aid = cursor.getString(cursor.getColumnIndex("aid"));
        cardInfo.cplc = cursor.getString(cursor.getColumnIndex("cplc"));
        cardInfo.cardName = cursor.getString(cursor.getColumnIndex("card_name"));
        cardInfo.cardColor = cursor.getString(cursor.getColumnIndex("card_color"));
        cardInfo.orderNo = cursor.getString(cursor.getColumnIndex("order_no"));
        cardInfo.cardStatus = cursor.getString(cursor.getColumnIndex("status"));
        cardInfo.msg = cursor.getString(cursor.getColumnIndex("msg"));
        cardInfo.code = cursor.getString(cursor.getColumnIndex("code"));
        cardInfo.uid = cursor.getString(cursor.getColumnIndex("uid"));
        cardInfo.memberNo = cursor.getString(cursor.getColumnIndex("memberNo"));
        cardInfo.cardSource = cursor.getString(cursor.getColumnIndex("cardSource"));
        cardInfo.deviceCardPicUrl = cursor.getString(cursor.getColumnIndex("deviceCardUrl"));
        cardInfo.openid = cursor.getString(cursor.getColumnIndex("openId"));
        return cardInfo;
    }

    /**
     * Function:插入卡信息.
     *
     * @param cardInfo the cardInfo
     * @return true, if successful
     */
    public boolean insertMifareCard(MifareCardInfo cardInfo) {

        ContentValues values = new ContentValues();
        // A null cardInfo throws NullPointerException here, which is not caught; an empty aid
        // rejects the whole insert, since aid is what most other methods match rows on.
        if (TextUtils.isEmpty(cardInfo.aid)) {
            Logger.e("NfcMifareDbHelper", "insertMifareCard: aid is null");
            return false;
        }
        values.put("aid", cardInfo.aid);
        // Empty fields are left out of values, so those columns get the table's default or NULL
        // rather than an empty string.
        if (!TextUtils.isEmpty(cardInfo.cplc)) {
            values.put("cplc", cardInfo.cplc);
        }
        if (!TextUtils.isEmpty(cardInfo.cardName)) {
            values.put("card_name", cardInfo.cardName);
        }
        if (!TextUtils.isEmpty(cardInfo.cardColor)) {
            values.put("card_color", cardInfo.cardColor);
        }

        if (!TextUtils.isEmpty(cardInfo.cardStatus)) {
            values.put("status", cardInfo.cardStatus);
        }
        if (!TextUtils.isEmpty(cardInfo.orderNo)) {
            values.put("order_no", cardInfo.orderNo);
        }
        if (!TextUtils.isEmpty(cardInfo.uid)) {
            values.put("uid", cardInfo.uid);
        }
        if (!TextUtils.isEmpty(cardInfo.memberNo)) {
            values.put("memberNo", cardInfo.memberNo);
        }

        if (!TextUtils.isEmpty(cardInfo.cardSource)) {
            values.put("cardSource", cardInfo.cardSource);
        }

        if (!TextUtils.isEmpty(cardInfo.deviceCardPicUrl)) {
            values.put("deviceCardUrl", cardInfo.deviceCardPicUrl);
        }
        if (!TextUtils.isEmpty(cardInfo.openid)) {
            values.put("openId", cardInfo.openid);
        }

        // Values are logged before the lock is taken, because building them needs no database
        // access.
        Logger.d("NfcMifareDbHelper", "insertMifareCard: cardInfo = " + values.toString());
        synchronized (lock) {
            long rowID = -1;
            try {
                // SQLiteDatabase.insert returns -1 on failure, for example a constraint error,
                // rather than throwing, so both that and a caught exception give false.
                rowID = getWritableDatabase().insert("mifare_card", null, values);
                Logger.d("NfcMifareDbHelper", "insertMifareCard: rowID = " + rowID);
            } catch (Exception e) {
                Logger.d("NfcMifareDbHelper", "e" + e.getMessage());
                return false;
            }
            return rowID != -1;
        }
    }


    /**
     * Function:更新卡信息.
     *
     * @param cardInfo the cardInfo
     */
    public void updateMifareCard(MifareCardInfo cardInfo) {
        ContentValues values = new ContentValues();
        // As with insert, a null cardInfo throws NullPointerException, and an empty aid returns
        // with nothing written.
        if (TextUtils.isEmpty(cardInfo.aid)) {
            Logger.e("NfcMifareDbHelper", "updateMifareCard: aid is null");
            return;
        }
        // Only non-empty fields are written, so an update can change a column but never clear it.
        // For example, updateShiftCardState sets just aid and status, so only status changes.
        if (!TextUtils.isEmpty(cardInfo.cplc)) {
            values.put("cplc", cardInfo.cplc);
        }

        if (!TextUtils.isEmpty(cardInfo.cardName)) {
            values.put("card_name", cardInfo.cardName);
        }
        if (!TextUtils.isEmpty(cardInfo.cardColor)) {
            values.put("card_color", cardInfo.cardColor);
        }

        if (!TextUtils.isEmpty(cardInfo.cardStatus)) {
            values.put("status", cardInfo.cardStatus);
        }
        if (!TextUtils.isEmpty(cardInfo.orderNo)) {
            values.put("order_no", cardInfo.orderNo);
        }
        if (!TextUtils.isEmpty(cardInfo.uid)) {
            values.put("uid", cardInfo.uid);
        }
        if (!TextUtils.isEmpty(cardInfo.memberNo)) {
            values.put("memberNo", cardInfo.memberNo);
        }
        if (!TextUtils.isEmpty(cardInfo.cardSource)) {
            values.put("cardSource", cardInfo.cardSource);
        }

        if (!TextUtils.isEmpty(cardInfo.deviceCardPicUrl)) {
            values.put("deviceCardUrl", cardInfo.deviceCardPicUrl);
        }

        if (!TextUtils.isEmpty(cardInfo.openid)) {
            values.put("openId", cardInfo.openid);
        }

        synchronized (lock) {
            int result = 0;
            try {
                // Matches every row with this aid. If values is empty, SQLiteDatabase.update
                // throws and the catch logs it; the method returns nothing, so callers cannot
                // learn whether a row changed.
                result = getWritableDatabase().update("mifare_card", values, "aid = ? ", new String[]{cardInfo.aid});
                Logger.d("NfcMifareDbHelper", "updateMifareCard, affect " + result + " rows");
            } catch (Exception e) {
                Logger.d("NfcMifareDbHelper", "e" + e.getMessage());
            }

        }
    }


    /**
     * Function:根据aid的信息是否存在，存在则更新，不存在则插入.
     *
     * @param cardInfo the card info
     * @return true, if successful
     */
    public boolean insertOrUpdateMifareCard(MifareCardInfo cardInfo) {

        // The lookup matches the aid under any status, not only installed cards. When a row
        // exists, this returns true whether or not the update changed anything. The lookup and the
        // write run under one hold of the lock.
        synchronized (lock) {
            // With an empty aid the lookup returns null, so control falls to insertMifareCard,
            // which then returns false.
            MifareCardInfo oldCardInfo = queryInstallMifareCard(cardInfo.aid);
            if (oldCardInfo != null) {
                Logger.d("NfcMifareDbHelper", "insertOrUpdateMifareCard: aid already exist, update it");
                updateMifareCard(cardInfo);
                return true;
            }
            Logger.d("NfcMifareDbHelper", "insertOrUpdateMifareCard: aid not exist, insert it");
            return insertMifareCard(cardInfo);
        }
    }

    /**
     * Function:根据aid删除卡信息.
     *
     * @param aid the aid
     */
    public void deleteMifareCard(String aid) {
        // An empty aid returns before any delete runs.
        if (TextUtils.isEmpty(aid)) {
            Logger.e("NfcMifareDbHelper", "deleteMifareCard: aid is null");
            return;
        }
        synchronized (lock) {
            int result = 0;
            try {
                // Removes every row with this aid, whatever its status; zero matches is not an
                // error and only shows in the log.
                result = getWritableDatabase().delete("mifare_card",
                        "aid = ? ",
                        new String[]{aid});
                Logger.d("NfcMifareDbHelper", "deleteMifareCard, affect " + result + " rows");
            } catch (Exception e) {
                Logger.d("NfcMifareDbHelper", "e" + e.getMessage());
            }
        }
    }

    /**
     * Function:清空所有卡信息.
     */
    public void clearAllMifareCardInfos() {
        synchronized (lock) {
            int result = 0;
            try {
                // A null where clause deletes all rows of mifare_card; mifare_card_source is left
                // untouched.
                result = getWritableDatabase().delete("mifare_card",
                        null,
                        null);
                Logger.d("NfcMifareDbHelper", "clearAllMifareCardInfos, affect " + result + " rows");
            } catch (Exception e) {
                Logger.d("NfcMifareDbHelper", "e" + e.getMessage());
            }
        }
    }


    /**
     * Function: 把此卡状态置为删除中（状态值 4）.
     *
     * @param aid the aid
     * @return true, if successful
     */
    public boolean markCardDeleting(String aid) {
        // Status is written as the integer 4, while insert and update write status as a string;
        // toCardInfo reads it back as "4".
        return updateCardStatus(aid, 4);
    }

    /**
     * Function:单独修改卡状态.
     *
     * @param aid  the aid
     * @param status the status
     * @return true, if successful
     */
    private boolean updateCardStatus(String aid, int status) {
        if (TextUtils.isEmpty(aid)) {
            Logger.e("NfcMifareDbHelper", "updateCardStatus: aid is null");
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("status", status);
        synchronized (lock) {
            int result = 0;
            try {
                result = getWritableDatabase().update("mifare_card",
                        values,
                        "aid = ? ",
                        new String[]{aid});

                Logger.d("NfcMifareDbHelper", "updateCardStatus, affect " + result + " rows");
            } catch (Exception e) {
                Logger.d("NfcMifareDbHelper", "e" + e.getMessage());
                return false;
            }
            // True only when at least one row had this aid; a missing row gives false without an
            // error.
            return result > 0;
        }
    }

    /**
     * Replaces the whole card-source table with the given list: it deletes every row, then inserts
     * each item.
     */
    public boolean updateCardSourceList(List<MifareCardSource> cardSourceList){
        Logger.d("NfcMifareDbHelper", "updateCardSourceList start");
        synchronized (lock) {
            // The delete and the inserts are not in one transaction. If an insert throws, the
            // table keeps only the rows inserted so far and false is returned.
            try {

                //更新之前先把表清空，再把新收到的数据插入到表中
                int clearResult  = getWritableDatabase().delete("mifare_card_source",
                        null,
                        null);
                Logger.d("NfcMifareDbHelper", "updateCardSourceList, clear db, affect " + clearResult + " rows");
                // A null or empty list still leaves the table cleared and returns true, so passing
                // one acts as a reset.
                if(cardSourceList == null || cardSourceList.isEmpty()){
                    Logger.d("NfcMifareDbHelper", "updateCardSourceList, list no item");
                    return true;
                }

                for(MifareCardSource item : cardSourceList){
                    ContentValues values = new ContentValues();
                    // Items without a cardSource are skipped, since cardSource is the column
                    // queryMifareCardSource looks rows up by.
                    if(TextUtils.isEmpty(item.cardSource)){
                        Logger.d("NfcMifareDbHelper", "updateCardSourceList, item has no cardSource");
                    }else{
                        // These fields are put even when null, which stores NULL; the three notice
                        // fields below are put only when non-empty.
                        values.put("cardSource", item.cardSource);
                        values.put("cardSourceName", item.cardName);
                        values.put("copywriter", item.copywriter);
                        values.put("hCopywriter", item.hCopywriter);
                        values.put("hUrl", item.hUrl);
                        values.put("cardParent", item.cardParent);
                        values.put("sortNo", item.sortNo);
                        values.put("cardTypeImgUrl", item.cardTypeImgUrl);

                        if(!TextUtils.isEmpty(item.noticeStatus)){
                            values.put("notice_status", item.noticeStatus);
                        }
                        if(!TextUtils.isEmpty(item.noticeHurl)){
                            values.put("notice_hurl", item.noticeHurl);
                        }
                        if(!TextUtils.isEmpty(item.beltTitle)){
                            values.put("belt_title", item.beltTitle);
                        }

                        long rowID = -1;
                        // A failed insert returns -1 here and is only logged. It does not change
                        // the true result, so true means the loop ran, not that every row was
                        // stored.
                        rowID = getWritableDatabase().insert("mifare_card_source", null, values);
                        Logger.d("NfcMifareDbHelper", "updateCardSourceList rowID: " + rowID + ", item: " + item);
                    }
                }
            } catch (Exception e) {
                Logger.d("NfcMifareDbHelper", "e" + e.getMessage());
                return false;
            }
        }

        return true;
    }

    /**
     * 查询卡源信息表
     * @return 卡源列表
     */
    public List<MifareCardSource> queryCardSourceList(){
        List<MifareCardSource> cardSourceList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // Rows come back in the order the database returns them; sortNo is read into each
                // item but not used for ordering here.
                cursor = getWritableDatabase().rawQuery("select * from mifare_card_source", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        MifareCardSource cardSource = toCardSource(cursor);
                        cardSourceList.add(cardSource);
                    }
                }
            } catch (Exception e) {
                Logger.e("NfcMifareDbHelper", "queryCardSourceList: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.d("NfcMifareDbHelper", "queryCardSourceList:[" + cardSourceList + "]");
        return cardSourceList;
    }

    /**
     * 根据cardSource查询对应的卡源
     * @param cardSource the card source
     * @return 卡源信息
     */
    public MifareCardSource queryMifareCardSource(String cardSource){
        // A null or empty cardSource returns null without a query, the same result as a miss.
        if (TextUtils.isEmpty(cardSource)) {
            Logger.e("NfcMifareDbHelper", "queryMifareCardSource: cardSource is null");
            return null;
        }

        MifareCardSource mifareCardSource = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                cursor = getWritableDatabase().query("mifare_card_source", null, "cardSource = ? ", new String[]{cardSource}, null, null, null);
                // Only the first row with this cardSource is read.
                if (cursor != null && cursor.moveToNext()) {
                    mifareCardSource = toCardSource(cursor);
                }
            } catch (Exception e) {
                Logger.e("NfcMifareDbHelper", "queryMifareCardSource: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.d("NfcMifareDbHelper", "queryMifareCardSource:[" + cardSource + "][" + mifareCardSource + "]");
        return mifareCardSource;
    }

    /**
     * Mirrors the columns updateCardSourceList writes, mapping the cardSourceName column back to
     * cardName.
     */
    private MifareCardSource toCardSource(Cursor cursor) {
        MifareCardSource mifareCardSource = new MifareCardSource();
        mifareCardSource.cardName = cursor.getString(cursor.getColumnIndex("cardSourceName"));
        mifareCardSource.copywriter = cursor.getString(cursor.getColumnIndex("copywriter"));
        mifareCardSource.hCopywriter = cursor.getString(cursor.getColumnIndex("hCopywriter"));
        mifareCardSource.hUrl = cursor.getString(cursor.getColumnIndex("hUrl"));
        mifareCardSource.cardSource = cursor.getString(cursor.getColumnIndex("cardSource"));
        mifareCardSource.cardParent = cursor.getString(cursor.getColumnIndex("cardParent"));
        mifareCardSource.sortNo = cursor.getString(cursor.getColumnIndex("sortNo"));
        mifareCardSource.cardTypeImgUrl = cursor.getString(cursor.getColumnIndex("cardTypeImgUrl"));
        mifareCardSource.noticeStatus = cursor.getString(cursor.getColumnIndex("notice_status"));
        mifareCardSource.noticeHurl = cursor.getString(cursor.getColumnIndex("notice_hurl"));
        mifareCardSource.beltTitle = cursor.getString(cursor.getColumnIndex("belt_title"));
        return mifareCardSource;
    }

    /**
     * Stores a door card that is being shifted in (its state, for example "-10", as status) under
     * its aid, inserting or updating the row. Returns whether the row was written.
     */
    public boolean insertShiftCard(SilentCardData shiftCard, String openId) {
        // Shift-card fields map onto the card row under other names: card number into uid, card
        // picture URL into cardColor, card code into cardSource. Null values are later left out of
        // the row by the insert and update paths.
        MifareCardInfo cardInfo = new MifareCardInfo();
        cardInfo.aid = shiftCard.getAid();
        cardInfo.uid = shiftCard.getCardNo();
        cardInfo.cardName = shiftCard.getCardName();
        cardInfo.cardColor = shiftCard.getCardPicUrl();
        cardInfo.deviceCardPicUrl = shiftCard.getDeviceCardPicUrl();
        cardInfo.cardSource = shiftCard.getCardCode();
        cardInfo.cardStatus = shiftCard.getSilentShiftState();
        // The order number stays null when there is no order info, so order_no is not written.
        cardInfo.orderNo = shiftCard.getMifareOrderInfo() == null ? null : shiftCard.getMifareOrderInfo().orderNo;
        cardInfo.openid = openId;
        // An empty aid from shiftCard makes this return false with nothing written.
        return insertOrUpdateMifareCard(cardInfo);
    }

    /**
     * Marks the stored shift card as installed ("1") after a successful shift, or as failed ("-12").
     */
    public void updateShiftCardState(SilentCardData shiftCard, boolean success) {
        // Only aid and status are set, so updateMifareCard changes status alone and keeps the
        // other stored fields.
        MifareCardInfo cardInfo = new MifareCardInfo();
        cardInfo.aid = shiftCard.getAid();
        cardInfo.cardStatus = success ? "1" : "-12";
        // No result is reported; if no row has this aid, nothing changes and only the log shows
        // zero rows.
        updateMifareCard(cardInfo);
    }
}
