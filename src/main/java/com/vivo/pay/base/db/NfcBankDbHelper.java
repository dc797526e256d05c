/*
 * Keeps the local SQLite records for payment cards behind one process-wide instance, with insert,
 * update, delete and query methods for the device_card, bank, card_product and bank_cards tables.
 * Every database call runs inside synchronized (lock) and goes through getWritableDatabase, even
 * for reads, so callers on different threads are serialised. Device-card writes pass the phone
 * number and aid through EnDeCryptUtil.rc5Encodestr, and cursorToDeviceCard reverses this with
 * rc5Decodestr on read; when a device_card change affects a row and context is set,
 * PrefsUtils.setCardState(context, true) follows. Bank-card rows are written through
 * updataBankCard, which counts rows by bankcard_id and then inserts or updates. Errors raised
 * while reading a cursor are logged and swallowed, so queries return what was read so far, null,
 * zero or false.
 */
package com.vivo.pay.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.bank.bean.Bank;
import com.vivo.pay.base.bank.bean.CardProduct;
import com.vivo.pay.base.bank.bean.DeviceCard;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.util.EnDeCryptUtil;
import com.vivo.pay.base.util.PrefsUtils;
import com.vivo.wallet.common.model.BankCardInfo;
import com.vivo.wallet.common.utils.BankCardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends NfcDb, from which the lock object, the context field and getWritableDatabase used by
 * every method here are inherited.
 */
public class NfcBankDbHelper extends NfcDb {
    private static final String TAG = "NfcBankDbHelper";

    /**
     * Declared volatile so that the unsynchronized read in getInstance sees a fully constructed
     * object published by another thread.
     */
    private static volatile NfcBankDbHelper instance = null;

    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private NfcBankDbHelper() { }

    /**
     * Double-checked locking: the outer null test skips the class lock once the instance exists,
     * and the inner test stops two threads that both saw null from each creating their own object.
     */
    public static NfcBankDbHelper getInstance() {
        if (instance == null) {
            synchronized (NfcBankDbHelper.class) {
                if (instance == null) {
                    instance = new NfcBankDbHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Maps each DeviceCard field to a device_card column and inserts one row, returning true when
     * SQLite hands back a row id. Only phone_number and aid are encoded; ssid and sign come from
     * the download getters and the order value goes to card_order, the sort key of
     * queryAllDeviceCards.
     */
    public boolean insertDeviceCard(DeviceCard deviceCard) {
        ContentValues values = new ContentValues();
        values.put("virtual_card_ref_id", deviceCard.getVirtualCardRefId());
        values.put("virtual_card_num", deviceCard.getVirtualCardNum());
        values.put("last_digits", deviceCard.getLastDigits());
        Logger.i(TAG,"insertDeviceCard phoneNum encode: " + EnDeCryptUtil.rc5Encodestr(deviceCard.getPhoneNumber()));
        // substring(7) on an 11-character number keeps the last four characters, so 12345678901 is
        // stored as the encoded form of "*** **** 8901". Any other length is encoded whole, with
        // no masking.
        if (11 == deviceCard.getPhoneNumber().length()){//11 位手机号只保存后四位
            values.put("phone_number", EnDeCryptUtil.rc5Encodestr("*** **** " +deviceCard.getPhoneNumber().substring(7)));
        }else{
            values.put("phone_number", EnDeCryptUtil.rc5Encodestr(deviceCard.getPhoneNumber()));
        }
        values.put("card_type", deviceCard.getCardType());
        values.put("card_state", deviceCard.getCardState());
        values.put("issuer_id", deviceCard.getIssuerId());
        values.put("card_product_id", deviceCard.getCardProductId());
        values.put("card_reference_id", deviceCard.getCardReferenceId());
        values.put("idv_methods", deviceCard.getIdvMethods());
        Logger.i(TAG,"insertDeviceCard aid encode: " + EnDeCryptUtil.rc5Encodestr(deviceCard.getAid()));
        values.put("aid", EnDeCryptUtil.rc5Encodestr(deviceCard.getAid()));
        values.put("ssid", deviceCard.getDownloadSsid());
        values.put("sign", deviceCard.getDownloadSign());
        values.put("card_order", deviceCard.getOrder());

        // Starts at -1, the value SQLiteDatabase.insert returns on failure, so the default reads
        // as a failed insert.
        long rowID = -1;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            rowID = db.insert("device_card", null, values);
        }
        // The preference flag is set only after a successful insert and only when context is not
        // null; a null context skips it without changing the returned result.
        if (rowID != -1 && context != null) {
            PrefsUtils.setCardState(context, true);
        }
        Logger.i(TAG, "insertDeviceCard: rowID = " + rowID);
        return rowID == -1 ? false : true;
    }

    /**
     * Stores the encoded aid for the row with this virtual_card_ref_id and moves that row to
     * PENDING in the same update, so from then on hasDefaultDeviceCards counts it. Returns the
     * number of rows changed; 0 means no row had that ref id and the flag is left alone.
     */
    public int setAidOfDeviceCard(String refId, String aid) {
        ContentValues values = new ContentValues();
        Logger.i(TAG,"setAidOfDeviceCard aid encode: " + EnDeCryptUtil.rc5Encodestr(aid));
        values.put("aid", EnDeCryptUtil.rc5Encodestr(aid));
        values.put("card_state", "PENDING");

        int rows = 0;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.update("device_card", values, "virtual_card_ref_id = ? ", new String[] { refId });
        }
        Logger.i(TAG, "setAidOfDeviceCard: rows = " + rows);
        if (rows > 0 && context != null) {
            PrefsUtils.setCardState(context, true);
        }
        return rows;
    }

    /**
     * Removes the rows whose virtual_card_ref_id equals refId and returns how many went; the flag
     * is set only when at least one row was removed.
     */
    public int deleteDeviceCard(String refId) {
        int rows = 0;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.delete("device_card", "virtual_card_ref_id = ? ", new String[] { refId });
        }
        Logger.i(TAG, "deleteDeviceCard: rows = " + rows);
        if (rows > 0 && context != null) {
            PrefsUtils.setCardState(context, true);
        }
        return rows;
    }

    /**
     * Clears the whole device_card table by passing null for both the where clause and its
     * arguments. An already empty table returns 0 and leaves the preference flag untouched.
     */
    public int deleteAllDeviceCards() {
        int rows = 0;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.delete("device_card", null, null);
        }
        Logger.i(TAG, "deleteAllDeviceCards: rows = " + rows);
        if (rows > 0 && context != null) {
            PrefsUtils.setCardState(context, true);
        }
        return rows;
    }

    /**
     * The state string is stored exactly as given. getActivatedDeviceCardsCount and
     * getPendingDeviceCardsCount match card_state literally, so only the exact strings ACTIVATED
     * and PENDING are counted by them.
     */
    public int updateDeviceCardState(String refId, String cardState) {
        ContentValues values = new ContentValues();
        values.put("card_state", cardState);

        int rows = 0;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.update("device_card", values, "virtual_card_ref_id = ? ", new String[] { refId });
        }
        Logger.i(TAG, "updateDeviceCardState: rows = " + rows);
        if (rows > 0 && context != null) {
            PrefsUtils.setCardState(context, true);
        }
        return rows;
    }

    /**
     * Refreshes the card-face columns (reference id, product id and last digits) from deviceCard.
     * The refId argument, not the ref id held inside deviceCard, selects the row to change.
     */
    public int updateDeviceCardFace(String refId, DeviceCard deviceCard) {
        ContentValues values = new ContentValues();
        values.put("card_reference_id", deviceCard.getCardReferenceId());
        values.put("card_product_id", deviceCard.getCardProductId());
        values.put("last_digits", deviceCard.getLastDigits());

        int rows = 0;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.update("device_card", values, "virtual_card_ref_id = ? ", new String[] { refId });
        }
        Logger.i(TAG, "updateDeviceCardFace: rows = " + rows);
        if (rows > 0 && context != null) {
            PrefsUtils.setCardState(context, true);
        }
        return rows;
    }

    /**
     * Writes the download ssid and sign and marks the row DOWNLOADED in a single update, so the
     * new ssid and sign values and the new state are stored together.
     */
    public int updateDeviceCardSsidAndSign(String refId, String ssid, String sign) {
        ContentValues values = new ContentValues();
        values.put("ssid", ssid);
        values.put("sign", sign);
        values.put("card_state", "DOWNLOADED");

        int rows = 0;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.update("device_card", values, "virtual_card_ref_id = ? ", new String[] { refId });
        }
        Logger.i(TAG, "updateDeviceCardState: rows = " + rows);
        if (rows > 0 && context != null) {
            PrefsUtils.setCardState(context, true);
        }
        return rows;
    }

    /**
     * Sets card_order, the column queryAllDeviceCards sorts by in ascending order.
     */
    public int updateDeviceCardOrder(String refId, int order) {
        ContentValues values = new ContentValues();
        values.put("card_order", order);

        int rows = 0;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.update("device_card", values, "virtual_card_ref_id = ? ", new String[] { refId });
        }
        Logger.i(TAG, "updateDeviceCardOrder: rows = " + rows);
        if (rows > 0 && context != null) {
            PrefsUtils.setCardState(context, true);
        }
        return rows;
    }

    /**
     * Returns every device_card row sorted by card_order ascending. An empty table gives an empty
     * list, never null; if mapping a row throws, the rows mapped before it are still returned.
     */
    public List<DeviceCard> queryAllDeviceCards() {
        List<DeviceCard> deviceCards = new ArrayList<DeviceCard>();

        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from device_card order by card_order asc";
            Cursor c = db.rawQuery(sql, null);
            if (null != c) {
                try {
                    while (c.moveToNext()) {
                        DeviceCard deviceCard = cursorToDeviceCard(c);
                        deviceCards.add(deviceCard);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                } finally {
                    c.close();
                }
            }
        }
        return deviceCards;
    }

    /**
     * Exact match on card_state, in whatever order SQLite returns the rows. No match gives an
     * empty list.
     */
    public List<DeviceCard> queryDeviceCardsByState(String cardState) {
        List<DeviceCard> deviceCards = new ArrayList<DeviceCard>();

        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from device_card where card_state = ? ";
            Cursor c = db.rawQuery(sql, new String[] { cardState });
            if (null != c) {
                try {
                    while (c.moveToNext()) {
                        DeviceCard deviceCard = cursorToDeviceCard(c);
                        deviceCards.add(deviceCard);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                } finally {
                    c.close();
                }
            }
        }

        return deviceCards;
    }

    /**
     * The aid column holds the rc5-encoded value written by insertDeviceCard and
     * setAidOfDeviceCard, so a row matches only when the argument equals that stored form. Returns
     * null when nothing matches or mapping fails.
     */
    public DeviceCard queryDeviceCardsByAid(String aid) {
        DeviceCard dc = null;

        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from device_card where aid = ? ";
            Cursor cursor = db.rawQuery(sql,new String[]{aid});
            if (null != cursor) {
                try {
                    if(cursor.moveToFirst()){//只取第一条
                        dc = cursorToDeviceCard(cursor);
                    }

                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }

        return dc;
    }

    /**
     * A null or empty refId returns null before the database is touched; otherwise the first row
     * with that ref id is mapped, or null comes back when there is none.
     */
    public DeviceCard queryDeviceCard(String refId) {
        if (TextUtils.isEmpty(refId)) {
            return null;
        }
        DeviceCard dc = null;

        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from device_card where virtual_card_ref_id = ? ";
            Cursor cursor = db.rawQuery(sql,new String[]{refId});
            if (null != cursor) {
                try {
                    if(cursor.moveToFirst()){//只取第一条
                        dc = cursorToDeviceCard(cursor);
                    }

                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }

        return dc;
    }

    /**
     * Looks each column up by name through getColumnIndex, so the column order of the select *
     * result does not matter. phone_number and aid are decoded here; for an 11-character number
     * the decoded text is the masked string built in insertDeviceCard, not the full number. ssid
     * and sign are handed over together through setDownloadEvent.
     */
    private DeviceCard cursorToDeviceCard(Cursor cursor) {
        DeviceCard dc = new DeviceCard();
        dc.setVirtualCardRefId(cursor.getString(cursor.getColumnIndex("virtual_card_ref_id")));
        dc.setVirtualCardNum(cursor.getString(cursor.getColumnIndex("virtual_card_num")));
        dc.setLastDigits(cursor.getString(cursor.getColumnIndex("last_digits")));
        String phoneNum = EnDeCryptUtil.rc5Decodestr(cursor.getString(cursor.getColumnIndex("phone_number")));
        Logger.i(TAG, "queryDeviceCardInner phoneNum = " + cursor.getString(cursor.getColumnIndex("phone_number")));
        dc.setPhoneNumber(phoneNum);
        dc.setCardType(cursor.getString(cursor.getColumnIndex("card_type")));
        dc.setCardState(cursor.getString(cursor.getColumnIndex("card_state")));
        dc.setIssuerId(cursor.getString(cursor.getColumnIndex("issuer_id")));
        dc.setCardProductId(cursor.getString(cursor.getColumnIndex("card_product_id")));
        dc.setCardReferenceId(cursor.getString(cursor.getColumnIndex("card_reference_id")));
        dc.setIdvMethods(cursor.getString(cursor.getColumnIndex("idv_methods")));
        dc.setDownloadEvent(cursor.getString(cursor.getColumnIndex("ssid")), cursor.getString(cursor.getColumnIndex("sign")));
        String aid = EnDeCryptUtil.rc5Decodestr(cursor.getString(cursor.getColumnIndex("aid")));
        dc.setAid(aid);
        Logger.i(TAG, "queryDeviceCardInner aid = " + cursor.getString(cursor.getColumnIndex("aid")));
        dc.setOrder(cursor.getInt(cursor.getColumnIndex("card_order")));
        return dc;
    }

    /**
     * True when getDeviceCardsCount finds at least one row; that count is taken from the
     * bank_cards table, not from device_card.
     */
    public boolean hasDeviceCards() {
        return getDeviceCardsCount() > 0;
    }

    /**
     * Sums two separate counts, ACTIVATED plus PENDING, so a card that reached PENDING through
     * setAidOfDeviceCard already makes this true.
     */
    public boolean hasDefaultDeviceCards(){
    	return ((getActivatedDeviceCardsCount() + getPendingDeviceCardsCount()) > 0);
    }
    
    /**
     * Counts bank_cards rows whose card_status is not 4 and whose bind_type is not 1. Under SQL
     * comparison rules a row with NULL in either column fails the test and is not counted. When
     * moveToFirst finds no row, count stays 0.
     */
    public int getDeviceCardsCount() {
        int count = 0;

        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select bankcard_id from bank_cards where card_status != 4 and bind_type != 1";
            Cursor c = db.rawQuery(sql, null);
            if (null != c) {
                try {
                    if (c.moveToFirst()) {
                        count = c.getCount();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                } finally {
                    c.close();
                }
            }
        }

        return count;
    }

    /**
     * getCount gives the number of rows matching the literal ACTIVATED; moveToFirst only guards
     * the empty case, which would also have given 0.
     */
    public int getActivatedDeviceCardsCount() {
        int count = 0;

        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select virtual_card_ref_id from device_card where card_state=\"ACTIVATED\"";
            Cursor c = db.rawQuery(sql, null);
            if (null != c) {
                try {
                    if (c.moveToFirst()) {
                        count = c.getCount();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                } finally {
                    c.close();
                }
            }
        }
        Logger.d(TAG, "getActivatedDeviceCardsCount: count = " + count);
        return count;
    }

    /**
     * Same pattern as the activated count, matching the literal PENDING; an empty result or a
     * cursor error leaves the count at 0.
     */
    public int getPendingDeviceCardsCount() {
        int count = 0;

        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select virtual_card_ref_id from device_card where card_state=\"PENDING\"";
            Cursor c = db.rawQuery(sql, null);
            if (null != c) {
                try {
                    if (c.moveToFirst()) {
                        count = c.getCount();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                } finally {
                    c.close();
                }
            }
        }
        Logger.d(TAG, "getPendingDeviceCardsCount: count = " + count);
        return count;
    }

    /*
     * Bank info table
     */
    public boolean insertBank(Bank bank)
    {
        // Copies each Bank field into a new bank row; mDisplayName goes to the app_name column,
        // which cursorToBank reads back into mDisplayName. Returns true when insert gives a row
        // id.
        ContentValues values = new ContentValues();
        values.put("issuer_id", bank.mIssuerId);
        values.put("version", bank.mVersion);
        values.put("name", bank.mName);
        values.put("description", bank.mDescription);
        values.put("logo", bank.mLogo);
        values.put("contact_number", bank.mContactNumber);
        values.put("debit_call_center_number", bank.mDebitCallCenterNumber);
        values.put("credit_call_center_number", bank.mCreditCallCenterNumber);
        values.put("debit_email", bank.mDebitEmail);
        values.put("credit_email", bank.mCreditEmail);
        values.put("debit_website", bank.mDebitWebsite);
        values.put("credit_website", bank.mCreditWebsite);
        values.put("debit_tc_url", bank.mDebitTcUrl);
        values.put("credit_tc_url", bank.mCreditTcUrl);
        values.put("tc_option", bank.mTcOption);
        values.put("app_name", bank.mDisplayName);
        values.put("package_name", bank.mPackageName);
        values.put("apk_logo", bank.mApkLogo);

        long rowID = -1;
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            rowID = db.insert("bank", null, values);

        }
        Logger.i(TAG, "insertBank: rowID = " + rowID);
        return rowID != -1;
    }

    /**
     * Maps the first bank row with this issuer_id through cursorToBank, or returns null when none
     * exists or reading fails.
     */
    public Bank queryBank(String issuerId)
    {
        Bank bank = null;

        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from bank where issuer_id = ? ";
            Cursor cursor = db.rawQuery(sql,new String[]{issuerId});
            if (null != cursor)
            {
                try
                {
                    if(cursor.moveToFirst())
                    {//只取第一条
                        bank = cursorToBank(cursor);
                    }

                }
                catch (Exception e)
                {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
                finally
                {
                    cursor.close();
                }
            }
        }
        return bank;
    }

    /**
     * Only issuer_id and version are selected and filled in; every other Bank field keeps whatever
     * new Bank() gives it, so these objects are not full records. An empty table gives an empty
     * list.
     */
    public List<Bank> queryAllBanks()
    {
        List<Bank> banks = new ArrayList<Bank>();
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select issuer_id, version from bank";
            Cursor cursor = db.rawQuery(sql, null);
            if (null != cursor)
            {
                try
                {
                    while (cursor.moveToNext())
                    {
                        Bank bank = new Bank();
                        bank.mIssuerId = cursor.getString(cursor.getColumnIndex("issuer_id"));
                        bank.mVersion = cursor.getString(cursor.getColumnIndex("version"));
                        banks.add(bank);
                    }
                }
                catch (Exception e)
                {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
                finally
                {
                    cursor.close();
                }
            }
        }
        return banks;
    }

    /**
     * Mirrors insertBank's column mapping, including app_name back into mDisplayName. Every column
     * it reads must be present in the cursor, which is why queryBank selects all columns.
     */
    private Bank cursorToBank(Cursor cursor)
    {
        Bank bank = new Bank();
        bank.mIssuerId = cursor.getString(cursor.getColumnIndex("issuer_id"));
        bank.mVersion = cursor.getString(cursor.getColumnIndex("version"));
        bank.mName = cursor.getString(cursor.getColumnIndex("name"));
        bank.mDescription = cursor.getString(cursor.getColumnIndex("description"));
        bank.mLogo = cursor.getString(cursor.getColumnIndex("logo"));
        bank.mContactNumber = cursor.getString(cursor.getColumnIndex("contact_number"));
        bank.mDebitCallCenterNumber = cursor.getString(cursor.getColumnIndex("debit_call_center_number"));
        bank.mCreditCallCenterNumber = cursor.getString(cursor.getColumnIndex("credit_call_center_number"));
        bank.mDebitEmail = cursor.getString(cursor.getColumnIndex("debit_email"));
        bank.mCreditEmail = cursor.getString(cursor.getColumnIndex("credit_email"));
        bank.mDebitWebsite = cursor.getString(cursor.getColumnIndex("debit_website"));
        bank.mCreditWebsite = cursor.getString(cursor.getColumnIndex("credit_website"));
        bank.mDebitTcUrl = cursor.getString(cursor.getColumnIndex("debit_tc_url"));
        bank.mCreditTcUrl = cursor.getString(cursor.getColumnIndex("credit_tc_url"));
        bank.mTcOption = cursor.getString(cursor.getColumnIndex("tc_option"));
        bank.mDisplayName = cursor.getString(cursor.getColumnIndex("app_name"));
        bank.mPackageName = cursor.getString(cursor.getColumnIndex("package_name"));
        bank.mApkLogo = cursor.getString(cursor.getColumnIndex("apk_logo"));

        return bank;
    }

    /**
     * Rewrites every column except issuer_id, which serves as the key in the where clause. Returns
     * 0 when no bank has bank.mIssuerId, and nothing is inserted in that case; bankExists tells
     * which of insertBank and updateBank applies.
     */
    public int updateBank(Bank bank)
    {
        ContentValues values = new ContentValues();
        values.put("version", bank.mVersion);
        values.put("name", bank.mName);
        values.put("description", bank.mDescription);
        values.put("logo", bank.mLogo);
        values.put("contact_number", bank.mContactNumber);
        values.put("debit_call_center_number", bank.mDebitCallCenterNumber);
        values.put("credit_call_center_number", bank.mCreditCallCenterNumber);
        values.put("debit_email", bank.mDebitEmail);
        values.put("credit_email", bank.mCreditEmail);
        values.put("debit_website", bank.mDebitWebsite);
        values.put("credit_website", bank.mCreditWebsite);
        values.put("debit_tc_url", bank.mDebitTcUrl);
        values.put("credit_tc_url", bank.mCreditTcUrl);
        values.put("tc_option", bank.mTcOption);
        values.put("app_name", bank.mDisplayName);
        values.put("package_name", bank.mPackageName);
        values.put("apk_logo", bank.mApkLogo);

        int rows = 0;
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.update("bank", values, "issuer_id = ? ",new String[]{bank.mIssuerId});

        }
        Logger.i(TAG, "updateBank: rows = " + rows);
        return rows;
    }

    /**
     * Returns the number of bank rows removed for this issuer id; 0 when none matched.
     */
    public int deleteBank(String issuerId)
    {
        int rows = 0;
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.delete("bank", "issuer_id = ? ",new String[]{issuerId});

        }
        Logger.i(TAG, "deleteBank: rows = " + rows);
        return rows;
    }

    /**
     * Empties the bank table and returns how many rows were removed.
     */
    public int deleteAllBanks()
    {
        int rows = 0;
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.delete("bank", null, null);
        }
        Logger.i(TAG, "deleteAllBanks: rows = " + rows);
        return rows;
    }
    /**
     * 查询银行是否存在，以issuerId为条件
     */
    public boolean bankExists(String issuerId)
    {
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from bank where issuer_id = ? ";
            Cursor cursor = db.rawQuery(sql,new String[]{issuerId});
            if (null != cursor)
            {
                try
                {
                    if(cursor.moveToFirst())
                    {
                        // The return inside try still runs the finally block, so the cursor is
                        // closed before true leaves the method. moveToFirst already fails on an
                        // empty result, so this count test only confirms a row was found.
                        if(cursor.getCount()>0){//数据库存在数据就返回真
                            return true;
                        }
                    }

                }
                catch (Exception e)
                {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
                finally
                {
                    cursor.close();
                }
            }
        }

        return false;
    }

    /*
     * CardProduct table
     */
    public boolean insertCardProduct(CardProduct cardProduct)
    {
        // Inserts one card_product row from the product's fields and returns true when SQLite
        // gives a row id.
        ContentValues values = new ContentValues();
        values.put("card_product_id", cardProduct.mCardProductId);
        values.put("version", cardProduct.mVersion);
        values.put("issuer_id", cardProduct.mIssuerId);
        values.put("card_art", cardProduct.mCardArt);
        values.put("display_name", cardProduct.mDisplayName);
        values.put("type", cardProduct.mType);
        values.put("front_color", cardProduct.mFrontColor);

        long rowID = -1;
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            rowID = db.insert("card_product", null, values);
        }
        Logger.i(TAG, "insertCardProduct: rowID = " + rowID);
        return rowID != -1;
    }

    /**
     * Maps the first card_product row with this id through cursorToCardProduct, or returns null
     * when none exists or reading fails.
     */
    public CardProduct queryCardProduct(String cardProductId)
    {
        CardProduct cardProduct = null;
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from card_product where card_product_id = ? ";
            Cursor cursor = db.rawQuery(sql,new String[]{cardProductId});

            if (null != cursor)
            {
                try
                {
                    if(cursor.moveToFirst())
                    {//只取第一条
                        cardProduct = cursorToCardProduct(cursor);
                    }
                }
                catch (Exception e)
                {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
                finally
                {
                    cursor.close();
                }
            }
        }

        return cardProduct;
    }

    /**
     * Like queryAllBanks, only card_product_id and version are filled in; the other fields stay at
     * their CardProduct defaults.
     */
    public List<CardProduct> queryAllCardProducts()
    {
        List<CardProduct> cardProducts = new ArrayList<CardProduct>();
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select card_product_id, version from card_product";
            Cursor cursor = db.rawQuery(sql, null);
            if (null != cursor)
            {
                try
                {
                    while (cursor.moveToNext())
                    {
                        CardProduct cardProduct = new CardProduct();
                        cardProduct.mCardProductId = cursor.getString(cursor.getColumnIndex("card_product_id"));
                        cardProduct.mVersion = cursor.getString(cursor.getColumnIndex("version"));
                        cardProducts.add(cardProduct);
                    }
                }
                catch (Exception e)
                {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
                finally
                {
                    cursor.close();
                }
            }
        }
        return cardProducts;
    }

    /**
     * Reads each card_product column by name back into the field insertCardProduct took it from.
     */
    private CardProduct cursorToCardProduct(Cursor cursor)
    {
        CardProduct cardProduct = new CardProduct();
        cardProduct.mCardProductId = cursor.getString(cursor.getColumnIndex("card_product_id"));
        cardProduct.mVersion = cursor.getString(cursor.getColumnIndex("version"));
        cardProduct.mIssuerId = cursor.getString(cursor.getColumnIndex("issuer_id"));
        cardProduct.mCardArt = cursor.getString(cursor.getColumnIndex("card_art"));
        cardProduct.mDisplayName = cursor.getString(cursor.getColumnIndex("display_name"));
        cardProduct.mType = cursor.getString(cursor.getColumnIndex("type"));
        cardProduct.mFrontColor = cursor.getString(cursor.getColumnIndex("front_color"));
        return cardProduct;
    }

    /**
     * Unlike updateBank, issuer_id is among the rewritten columns, so a product's issuer can
     * change; card_product_id stays the key. Returns 0 when no row has that id.
     */
    public int updateCardProduct(CardProduct cardProduct)
    {
        ContentValues values = new ContentValues();
        values.put("version", cardProduct.mVersion);
        values.put("issuer_id", cardProduct.mIssuerId);
        values.put("card_art", cardProduct.mCardArt);
        values.put("display_name", cardProduct.mDisplayName);
        values.put("type", cardProduct.mType);
        values.put("front_color", cardProduct.mFrontColor);

        int rows = 0;
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.update("card_product", values, "card_product_id = ? ",new String[]{cardProduct.mCardProductId});
        }

        Logger.i(TAG, "updateCardProduct: rows = " + rows);
        return rows;
    }
    /**
     * 查询CardProduct是否存在，以CardProductId为条件
     */
    public boolean cardProductExists(String cardProductId)
    {
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from card_product where card_product_id = ? ";
            Cursor cursor = db.rawQuery(sql,new String[]{cardProductId});

            if (null != cursor)
            {
                try
                {
                    // getCount works without moving the cursor; as in bankExists, the finally
                    // block closes the cursor even on the early true return.
                    if(cursor.getCount()>0){//数据库存在数据就返回真
                        return true;
                    }
                }
                catch (Exception e)
                {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
                finally
                {
                    cursor.close();
                }
            }
        }

        return false;
    }

    /*
     *  Bank cards table
     */
    public List<BankCardInfo> queryAllInstallBankCards()
    {
        // Returns every bank_cards row, including those with card_status 4 that
        // querySwingBankCards and getDeviceCardsCount leave out.
        List<BankCardInfo> allBankCards = new ArrayList<BankCardInfo>();
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from bank_cards";
            Cursor cursor = db.rawQuery(sql, null);
            if (null != cursor) {
                try {
                    while (cursor.moveToNext()) {
                        BankCardInfo busCardInfo = cursorToBankCardInfo(cursor);
                        allBankCards.add(busCardInfo);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }
        return allBankCards;
    }

    /**
     * Keeps rows whose card_status is not 4, so a NULL card_status is excluded by SQL, and then
     * drops in Java any mapped card with an empty aid. The result is logged before it is returned.
     */
    public List<BankCardInfo> querySwingBankCards()
    {
        List<BankCardInfo> swingBankCards = new ArrayList<BankCardInfo>();
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from bank_cards where card_status != 4";
            
            Cursor cursor = db.rawQuery(sql, null);            
            if (null != cursor) {
                try{
                    while(cursor.moveToNext()){
                        BankCardInfo busCardInfo = cursorToBankCardInfo(cursor);                        
                        if(!TextUtils.isEmpty(busCardInfo.aid)){
                            swingBankCards.add(busCardInfo);
                        }                       
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                    Logger.e(TAG,"sql exception");
                } finally {
                    cursor.close();
                } 
            }
        }
        Logger.d(TAG,"banklist: " + swingBankCards);
        return  swingBankCards;       
    }
    
    /**
     * Looks a card up by bankcard_id, the column that cursorToBankCardInfo maps to cardAcctNo;
     * returns the first match or null.
     */
    public BankCardInfo queryBankCardInfo(String cardAcctNo)
    {
        BankCardInfo dc = null;

        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "select * from bank_cards where bankcard_id = ? ";
            Cursor cursor = db.rawQuery(sql,new String[]{cardAcctNo});
            if (null != cursor) {
                try {
                    if(cursor.moveToFirst()){//只取第一条
                        dc = cursorToBankCardInfo(cursor);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }

        return dc;
    }

    /**
     * Column names match those in toContentValues, including pairings such as cardType with
     * card_no and onceLimit with onece_limit, so a value written through updataBankCard reads back
     * into the same field. Unlike device_card, aid is read as stored, with no decoding.
     */
    private BankCardInfo cursorToBankCardInfo(Cursor cursor)
    {
        BankCardInfo busCardInfo = new BankCardInfo();
        busCardInfo.bankCode = cursor.getString(cursor.getColumnIndex("bank_code"));
        busCardInfo.bankName = cursor.getString(cursor.getColumnIndex("bank_name"));
        busCardInfo.bankIssuerId = cursor.getString(cursor.getColumnIndex("bank_issuserid"));
        busCardInfo.cardNo = cursor.getString(cursor.getColumnIndex("bank_cardno"));
        busCardInfo.userName = cursor.getString(cursor.getColumnIndex("card_username"));
        busCardInfo.cardType = cursor.getString(cursor.getColumnIndex("card_no"));
        busCardInfo.cardId = cursor.getString(cursor.getColumnIndex("card_id"));
        busCardInfo.onceLimit = cursor.getString(cursor.getColumnIndex("onece_limit"));
        busCardInfo.dayLimit = cursor.getString(cursor.getColumnIndex("day_limit"));
        busCardInfo.logoUrl = cursor.getString(cursor.getColumnIndex("logo_url"));
        busCardInfo.serviceTelephone = cursor.getString(cursor.getColumnIndex("server_tel"));
        busCardInfo.isShortcut = cursor.getString(cursor.getColumnIndex("is_shortcut"));
        busCardInfo.isSupport = cursor.getString(cursor.getColumnIndex("is_support"));
        busCardInfo.cardColor = cursor.getString(cursor.getColumnIndex("card_color"));
        busCardInfo.bindType = cursor.getString(cursor.getColumnIndex("bind_type"));
        busCardInfo.cardArt = cursor.getString(cursor.getColumnIndex("card_art"));
        busCardInfo.frontColor = cursor.getString(cursor.getColumnIndex("front_color"));
        busCardInfo.activityTitle = cursor.getString(cursor.getColumnIndex("page_title"));
        busCardInfo.activityUrl = cursor.getString(cursor.getColumnIndex("page_url"));
        busCardInfo.cardPhoneNum = cursor.getString(cursor.getColumnIndex("card_phone"));
        busCardInfo.cardAcctNo = cursor.getString(cursor.getColumnIndex("bankcard_id"));
        busCardInfo.aid = cursor.getString(cursor.getColumnIndex("aid"));
        busCardInfo.vivopayCardStatus = cursor.getString(cursor.getColumnIndex("card_status"));
        busCardInfo.virtualCardRefId = cursor.getString(cursor.getColumnIndex("card_refid"));
        busCardInfo.virtualCardNum = cursor.getString(cursor.getColumnIndex("card_refnum"));        

        return busCardInfo;
    }

    /**
     * Upserts by cardAcctNo: no existing bank_cards row means insert, one or more means update.
     * The full record is logged only when ApiConstants.isOfficesChanel() is false. The count and
     * the write each take the lock separately.
     */
    public void updataBankCard(BankCardInfo binfo){
        if(!ApiConstants.isOfficesChanel()){
            Logger.d(TAG, "updataBankCard" + binfo.toString());
        }

        long num = countBankCards(binfo);
        if (num == 0)
            insertBankCard(binfo);
        else
            updateBankCardRow(binfo);


    }

    /**
     * count(*) returns exactly one row, so moveToFirst and getLong(0) read the number of rows for
     * this bankcard_id. If the query throws, num stays 0 and updataBankCard inserts.
     */
    private long countBankCards(BankCardInfo binfo){
        if(!ApiConstants.isOfficesChanel()){
            Logger.d(TAG,"selectNum::aid:"+binfo.cardAcctNo);
        }
        long num = 0;
        Cursor cursor = null;
        String SQL = "select count(*) from bank_cards " +
                "where bankcard_id = ?";

        synchronized (lock)
        {
            try {
                cursor = getWritableDatabase().rawQuery(SQL, new String[]{binfo.cardAcctNo});
                cursor.moveToFirst();
                num = cursor.getLong(0);
            } catch (Exception e) {
                Logger.d(TAG,"e.printStackTrace()"+e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return num;
    }


    /**
     * Puts a column in only when its field is non-empty, so an update through updateBankCardRow
     * leaves the stored value of any empty field unchanged. Values are written as given; aid in
     * particular is not encoded.
     */
    private ContentValues toContentValues(BankCardInfo binfo){
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(binfo.bankCode))
            values.put("bank_code", binfo.bankCode);
        if (!TextUtils.isEmpty(binfo.bankIssuerId))
            values.put("bank_issuserid", binfo.bankIssuerId);
        if (!TextUtils.isEmpty(binfo.bankName))
            values.put("bank_name", binfo.bankName);
        if (!TextUtils.isEmpty(binfo.cardAcctNo))
            values.put("bankcard_id", binfo.cardAcctNo);
        if (!TextUtils.isEmpty(binfo.cardNo))
            values.put("bank_cardno", binfo.cardNo);
        if (!TextUtils.isEmpty(binfo.userName))
            values.put("card_username", binfo.userName);
        if (!TextUtils.isEmpty(binfo.cardType))
            values.put("card_no", binfo.cardType);
        if (!TextUtils.isEmpty(binfo.cardId))
            values.put("card_id", binfo.cardId);
        if (!TextUtils.isEmpty(binfo.onceLimit))
            values.put("onece_limit", binfo.onceLimit);
        if (!TextUtils.isEmpty(binfo.dayLimit))
            values.put("day_limit", binfo.dayLimit);
        if (!TextUtils.isEmpty(binfo.logoUrl))
            values.put("logo_url", binfo.logoUrl);
        if (!TextUtils.isEmpty(binfo.serviceTelephone))
            values.put("server_tel", binfo.serviceTelephone);
        if (!TextUtils.isEmpty(binfo.isShortcut))
            values.put("is_shortcut", binfo.isShortcut);
        if (!TextUtils.isEmpty(binfo.isSupport))
            values.put("is_support", binfo.isSupport);
        if (!TextUtils.isEmpty(binfo.cardColor))
            values.put("card_color", binfo.cardColor);
        if (!TextUtils.isEmpty(binfo.bindType))
            values.put("bind_type", binfo.bindType);
        if (!TextUtils.isEmpty(binfo.cardArt))
            values.put("card_art", binfo.cardArt);
        if (!TextUtils.isEmpty(binfo.frontColor))
            values.put("front_color", binfo.frontColor);
        // page_title and page_url are the only columns always written: an empty title puts "", so
        // updating a card that had a title with one that has none clears it.
        if (!TextUtils.isEmpty(binfo.activityTitle))
            values.put("page_title", binfo.activityTitle);
        else
            values.put("page_title", "");
        if (!TextUtils.isEmpty(binfo.activityUrl))
            values.put("page_url", binfo.activityUrl);
        else
            values.put("page_url", "");
        if (!TextUtils.isEmpty(binfo.cardPhoneNum))
            values.put("card_phone", binfo.cardPhoneNum);
        if(!TextUtils.isEmpty(binfo.aid)){
            values.put("aid", binfo.aid);
        }
        if (!TextUtils.isEmpty(binfo.vivopayCardStatus)){
            values.put("card_status", binfo.vivopayCardStatus);
        }
        if(!TextUtils.isEmpty(binfo.virtualCardRefId)){
            values.put("card_refid", binfo.virtualCardRefId);
        }
        if(!TextUtils.isEmpty(binfo.virtualCardNum)){
            values.put("card_refnum", binfo.virtualCardNum);
        }
        return values;
    }
    /*
     * bindType 为 1 且已存卡片没有卡图时，写入随机卡图
     */
    public boolean updateBankCardArt(BankCardInfo binfo) {
        if(!ApiConstants.isOfficesChanel()) {
            Logger.d(TAG, "insertBankCard: busCard.toString()" + binfo.toString());
        }
        // Reads the stored row first. Random art is written only when the incoming card has
        // bindType "1", a row with the same cardAcctNo already exists and that row's card_art is
        // empty. Every other case returns true without writing; false comes back only when the
        // update throws.
        BankCardInfo mfinfo = queryBankCardInfo(binfo.cardAcctNo);
        if (binfo.bindType.equals("1") && mfinfo != null && TextUtils.isEmpty(mfinfo.cardArt)) {
            ContentValues values = new ContentValues();
            // The art value comes from BankCardUtils.getBankRandomBg and does not depend on the
            // card.
            String cardArt = BankCardUtils.getBankRandomBg();
            values.put("card_art", cardArt);
            synchronized (lock) {
                try {
                    int rows = getWritableDatabase().update("bank_cards", values, "bankcard_id = ? ", new String[]{binfo.cardAcctNo});
                    Logger.d(TAG, "updateBankCard: rows = " + rows);
                    return true;
                } catch (Exception e) {

                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Inserts the non-empty fields plus page_title and page_url. Returns false when insert reports
     * -1 or throws; an exception leaves the synchronized block, releasing the lock, before it is
     * caught here.
     */
    private boolean insertBankCard(BankCardInfo binfo){
        if(!ApiConstants.isOfficesChanel()){
            Logger.d(TAG,"insertBankCard: busCard.toString()" + binfo.toString());
        }
        ContentValues values = toContentValues(binfo);
        long rowID = -1;
        try {
            synchronized (lock) {
                rowID = getWritableDatabase().insert("bank_cards", null, values);
            }
            Logger.d(TAG,"insertBankCard: rowID = " + rowID);
            return rowID != -1;
        }catch (Exception e){
            Logger.d(TAG,"e"+e.getMessage());
        }
        return false;
    }

    /**
     * Because toContentValues omits empty fields, only the columns the incoming record carries
     * change. The row count is logged rather than returned, and exceptions are dropped.
     */
    private void updateBankCardRow(BankCardInfo binfo){
        if(!ApiConstants.isOfficesChanel()){
            Logger.d(TAG,"updateBankCard: busCard.toString()" + binfo.toString());
        }
        String cardAcctNo = binfo.cardAcctNo;
        ContentValues values = toContentValues(binfo);
        synchronized (lock) {
            try {
                int rows = getWritableDatabase().update("bank_cards", values, "bankcard_id = ? ", new String[]{cardAcctNo});
                Logger.d(TAG,"updateBankCard: rows = " + rows);
            }catch (Exception e){ }
        }
    }

    /**
     * Removes rows whose bankcard_id matches and returns the count; success or failure is only
     * logged, and no preference flag is touched here.
     */
    public int deleteBankCardInfo(String cardAcctNo)
    {
        int rows = 0;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.delete("bank_cards", "bankcard_id = ? ", new String[] {cardAcctNo });
        }
        Logger.i(TAG, "deleteDeviceCard: rows = " + rows);
        if (rows > 0) {
            Logger.i(TAG, "deleteBankCardInfo success ");
        } else {
            Logger.i(TAG, "deleteBankCardInfo 失败 ");
        }
        return rows;
    }

    /**
     * Issues the DELETE through rawQuery and then moveToFirst. The returned 0 means those calls
     * finished without throwing, not that zero rows were removed; -1 comes back when rawQuery gave
     * null or the cursor step threw.
     */
    public int deleteAllBankCardInfo()
    {
        synchronized (lock)
        {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "delete from bank_cards";
            Cursor cursor = db.rawQuery(sql, null);
            if (null != cursor)
            {
                try
                {
                    cursor.moveToFirst();
                    return 0;
                }
                catch (Exception e)
                {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
                finally
                {
                    cursor.close();
                }
            }
        }

        return -1;
    }
}
