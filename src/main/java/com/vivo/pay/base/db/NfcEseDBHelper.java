/*
 * Keeps a process-wide SQLite database of NFC payment data, reached through one shared helper
 * instance and guarded by the NfcDb.lock monitor. The schema is built by createTables, where each
 * numbered case creates one table and case 0 runs cases 1 to 12. onCreate uses createTables
 * directly. onUpgrade checks the real schema table by table with isConfigsTableExists and
 * isColumnExists, creates missing tables, adds missing columns, and rebuilds everything if any
 * step throws. The data methods below work on base_config, a single row keyed "1001", and on
 * nfc_config, keyed by aid; each upsert first counts matching rows and then inserts or updates.
 */
package com.vivo.pay.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.entities.BaseConfigFile;
import com.vivo.pay.base.http.entities.BaseConfigs;

import java.util.ArrayList;
import java.util.List;

public class NfcEseDBHelper extends SQLiteOpenHelper {


    public NfcEseDBHelper() {
        // Takes its context from the application singleton, so it can be called without a Context;
        // the file name and version 11 are passed to SQLiteOpenHelper, which compares the version
        // on open to decide between onCreate, onUpgrade and onDowngrade.
        super(VivoNfcPayApplication.getInstance().getVivoPayApplication().getApplicationContext(), "nfcesert16.db", null, 11);
    }

    public NfcEseDBHelper(Context context) {
        // Passing the application context means the long-lived helper keeps no reference to a
        // shorter-lived context such as an Activity.
        super(context.getApplicationContext(), "nfcesert16.db", null, 11);
    }

    /**
     * Created lazily by whichever getInstance overload runs first, and that call decides which
     * constructor is used; volatile makes the assigned reference visible to threads that read it
     * after the lock.
     */
    private static volatile NfcEseDBHelper instance = null;

    /**
     * Singleton model to create DBHelper
     *
     * @return NfcEseDBHelper object
     */
    public static NfcEseDBHelper getInstance() {
        // The null check runs inside the same lock the data methods use, so two threads racing
        // here still end up sharing one helper.
        synchronized (NfcDb.lock) {
            if (instance == null) {
                instance = new NfcEseDBHelper();
            }
        }

        return instance;
    }

    public static NfcEseDBHelper getInstance(Context context) {
        // Once an instance exists, the context argument is ignored and the existing helper is
        // returned.
        synchronized (NfcDb.lock) {
            if (instance == null) {
                instance = new NfcEseDBHelper(context);
            }
        }
        return instance;
    }


    private void dropAllTables(SQLiteDatabase db) {
        dropTables(db, 0);
    }


    /**
     * With flag 0, base_config is dropped too; any other value keeps it. bank_cards is not in this
     * list, so its table and rows survive both paths.
     */
    private void dropTables(SQLiteDatabase db, int flag) {
        if (flag == 0) {
            db.execSQL("drop table if exists base_config");
            Logger.d("NfcEseDBHelper", "dropDb: drop table if exists  + TABLE_NAME_BASE_CONFIG ");
        }
        db.execSQL("drop table if exists bus_card");
        db.execSQL("drop table if exists order_info");
        db.execSQL("drop table if exists nfc_config");
        db.execSQL("drop table if exists mifare_card");
        db.execSQL("drop table if exists mifare_card_source");
        db.execSQL("drop table if exists device_card");
        db.execSQL("drop table if exists bank");
        db.execSQL("drop table if exists card_product");
        db.execSQL("drop table if exists eid_card");
        db.execSQL("drop table if exists table_qr_code_transaction");
    }


    /**
     * drop all tables except base_config and recreate them.
     *
     * @param db create db
     */
    public void truncateDb(SQLiteDatabase db) {
        // Flag 1 keeps base_config, and the following create-if-not-exists pass leaves it and its
        // row untouched, so only the other listed tables come back empty.
        this.dropTables(db, 1);
        this.createTables(db, 0);
    }

    /**
     * create all config values tables
     */

    private void createTables(SQLiteDatabase db, int flag) {
        // Each case creates exactly one table with "create table if not exists", so running a case
        // for a table that already exists changes nothing; onUpgrade relies on this to call single
        // cases.
        switch (flag) {
            case 0:
                createTables(db, 1);
                createTables(db, 2);
                createTables(db, 3);
                createTables(db, 4);
                createTables(db, 5);
                createTables(db, 6);
                createTables(db, 7);
                createTables(db, 8);
                createTables(db, 9);
                createTables(db, 10);
                createTables(db, 11);
                createTables(db, 12);
                break;

            case 1:
                //banner
                db.execSQL("create table if not exists base_config(_id text primary key not null,"
                        + "banner_url text, banner_title text ,max_cards int,service_phone text ,public_pic text)");
                break;
            case 2:
                //bus card info
                db.execSQL("create table if not exists bus_card(aid text primary key not null,order_vivo text ,"
                        + "balance int ,order_tsm text, status text, _no text, card_name text, city_code text,"
                        + " card_code text, img_url text, device_img_url text, validity_start text, validity_end text,"
                        + " payment_chan text, balance_limit int, balance_min int, code text, is_allow_delete int, is_default_card int, is_allow_shift int, sup_cities text, biz_type text"
                        + ", skill_name text, skill_url text)");
                break;
            case 3:
                //order info
                db.execSQL("create table if not exists order_info(order_tsm text, order_vivo text primary key not null,"
                        + "order_status text ,order_paychannel text ,order_appcode text, order_cardpicurl text"
                        + " ,order_device_cardpicurl text ,order_card_aid text, order_card_biztpye text, order_totalfee int ,"
                        + "order_card_orderfee int ,order_cardfee int ,order_cardcode text ,order_errormsg text ,order_cardno "
                        + "text ,order_cardname text ,order_code text)");
                break;

            case 4:
                //nfc conig info
                db.execSQL("create table if not exists nfc_config(nfc_config_file_key text, nfc_config_aid text primary key not null,"
                        + "nfc_config_url text ,nfc_config_md5 text )");

                break;
            case 5:
                //mifare card info
                db.execSQL("create table if not exists mifare_card(aid text primary key not null,cplc text, card_name text, card_color text ,"
                        + "order_no text,status text ,memberNo text ,cardSource text default 1,msg text ,uid text, code text,deviceCardUrl text,openId text)");
                break;
            case 6:
                //device card info
                db.execSQL("create table if not exists device_card(virtual_card_ref_id text primary key not null, virtual_card_num text not null, "
                        + "last_digits text not null, phone_number text not null, card_type text not null, card_state text not null, issuer_id text not null,"
                        + " card_product_id text not null, card_reference_id text not null, idv_methods text not null, aid text, ssid text, sign text, card_order integer not null)");
                break;
            case 7:
                //bank info
                db.execSQL("create table if not exists bank(issuer_id text primary key not null, version text, name text, description text, "
                        + "logo text, contact_number text, debit_call_center_number text, credit_call_center_number text, debit_email text, "
                        + "credit_email text, debit_website text, credit_website text, debit_tc_url text, credit_tc_url text, tc_option text, app_name text, "
                        + "package_name text, apk_logo text)");
                break;
            case 8:
                //card product info
                db.execSQL("create table if not exists card_product(card_product_id text primary key not null, version text, card_art text ,"
                        + "issuer_id text, display_name text, type text, front_color text)");
                break;

            case 9:
                //bank cards info
                db.execSQL("create table if not exists bank_cards(bankcard_id text primary key not null, card_refid text, card_refnum text, "
                        + "bank_issuserid text, bank_code text, bank_name text ,bank_cardno text, card_username text, card_no text, card_id text, "
                        + "day_limit text, logo_url text, server_tel text, is_shortcut text, is_support text, card_color text, bind_type text"
                        + ", card_art text, front_color text, page_title text, page_url text, card_status text, aid text, card_phone text, "
                        + "onece_limit text)");
                break;

            case 10:
                //EID card
                db.execSQL("create table if not exists eid_card(aid text primary key not null,card_bg text, card_status text, eid_code text,"
                        + " cplc text)");
                break;
            case 11:
                //QR CODE transaction
                NFCQrCodeTransactionDbHelper.getInstance().createTransactionTable(db);
                break;
            
            case 12:
                //mifare card source info
                db.execSQL("create table if not exists mifare_card_source(cardSource text primary key not null,cardSourceName text, copywriter text, hCopywriter text, hUrl text, cardParent text, sortNo text, cardTypeImgUrl text, notice_status text, notice_hurl text, belt_title text)");
                break;
            // An unknown flag falls through and creates nothing.
            default:
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("NfcEseDBHelper", "onCreate: ");
        // On a fresh install every table is created at the current schema, so onUpgrade's column
        // additions are never needed for it.
        createTables(db, 0);
    }


    public boolean isColumnExists(SQLiteDatabase db, String tableName, String name) {
        boolean isExists = false;
        Cursor cursor = null;
        try {
            // The table name is concatenated into the statement text; the callers in this class
            // pass only fixed table names.
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    if (name.equalsIgnoreCase(columnName)) {
                        isExists = true;
                        break;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (isExists) {
            Logger.i("NfcEseDBHelper", tableName + "包含" + name);
        } else {
            Logger.i("NfcEseDBHelper", tableName + "不包含" + name);
        }
        return isExists;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("NfcEseDBHelper", "onUpgrade: oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        try {
            // Tables are checked one at a time. A missing table is created with its full current
            // column list, so the column additions in the else branches only apply to tables that
            // already existed.
            if (!isConfigsTableExists(db, "base_config")) {
                Logger.d("NfcEseDBHelper", "onUpgrade: 创建NFC_CONIFG表");
                createTables(db, 1);
            }
            if (!isConfigsTableExists(db, "nfc_config")) {
                Logger.d("NfcEseDBHelper", "onUpgrade: 创建NFC_CONIFG表");
                createTables(db, 4);
            }

            //bus card info
            if (!isConfigsTableExists(db, "bus_card")) {
                createTables(db, 2);
            } else {
                Logger.d("NfcEseDBHelper", "onUpgrade: " + oldVersion + "_Sql_" + "alter table bus_card add column is_allow_shift integer ");

                // Example: an old bus_card that lacks only skill_name and skill_url gets exactly
                // those two ALTERs, and the other three checks are skipped. Added columns go to
                // the end of the table, so column order can differ from the create statement;
                // reads here use column names, not positions.
                if (!isColumnExists(db, "bus_card", "is_allow_shift")) {
                    db.execSQL("alter table bus_card add column is_allow_shift integer ");
                }

                Logger.d("NfcEseDBHelper", "onUpgrade: " + oldVersion + "_Sq2_" + "alter table bus_card add column sup_cities text ");
                if (!isColumnExists(db, "bus_card", "sup_cities")) {
                    db.execSQL("alter table bus_card add column sup_cities text ");
                }

                Logger.d("NfcEseDBHelper", "onUpgrade: " + oldVersion + "_Sq3_" + "alter table bus_card add column skill_name text ");
                if (!isColumnExists(db, "bus_card", "skill_name")) {
                    db.execSQL("alter table bus_card add column skill_name text ");
                }

                Logger.d("NfcEseDBHelper", "onUpgrade: " + oldVersion + "_Sq4_" + "alter table bus_card add column skill_url text ");
                if (!isColumnExists(db, "bus_card", "skill_url")) {
                    db.execSQL("alter table bus_card add column skill_url text ");
                }

                Logger.d("NfcEseDBHelper", "onUpgrade: " + oldVersion + "_Sq5_" + "alter table bus_card add column device_img_url text ");
                if (!isColumnExists(db, "bus_card", "device_img_url")) {
                    db.execSQL("alter table bus_card add column device_img_url text ");
                }

            }

            if (!isConfigsTableExists(db, "order_info")) {
                Logger.d("NfcEseDBHelper", "onUpgrade: 创建NFC_CONIFG表");
                createTables(db, 3);
            }
            //mifare card info
            if (!isConfigsTableExists(db, "mifare_card")) {
                Logger.d("NfcEseDBHelper", "onUpgrade: TABLE_NAME_MIFARE表");
                createTables(db, 5);
            } else {
                if (!isColumnExists(db, "mifare_card", "cardSource")) {
                    Logger.d("NfcEseDBHelper", "onUpgrade: " + oldVersion + "_Sq5_" + "alter table mifare_card add column cardSource text default 1");
                    // Adding the column with default 1 makes existing mifare_card rows read '1'
                    // for cardSource, the same as rows inserted later without it.
                    db.execSQL("alter table mifare_card add column cardSource text default 1");
                }
            }
            //device card info
            if (!isConfigsTableExists(db, "device_card")) {
                createTables(db, 6);
            }
            //bank info
            if (!isConfigsTableExists(db, "bank")) {
                createTables(db, 7);
            }
            if (!isConfigsTableExists(db, "card_product")) {
                createTables(db, 8);
            }
            //bank cards info
            if (!isConfigsTableExists(db, "bank_cards")) {
                createTables(db, 9);
            } else {
                // card_refnum is the only column bank_cards can gain here; a bank_cards table
                // missing any other column from case 9 keeps that gap.
                Logger.d("NfcEseDBHelper", "onUpgrade: " + oldVersion + "_Sq4_" + "alter table bank_cards add column card_refnum text ");
                if (!isColumnExists(db, "bank_cards", "card_refnum")) {
                    db.execSQL("alter table bank_cards add column card_refnum text ");
                }
            }
            //EID card
            if (!isConfigsTableExists(db, "eid_card")) {
                Logger.d("NfcEseDBHelper", "onUpgrade: create eid table");
                createTables(db, 10);
            }

            if (!isConfigsTableExists(db, "table_qr_code_transaction")) {
                Logger.d("NfcEseDBHelper", "onUpgrade: 创建qr_code_transaction表");
                createTables(db, 11);
            }

            if(!isConfigsTableExists(db,"mifare_card_source")){
                Logger.d("NfcEseDBHelper", "onUpgrade: TABLE_NAME_MIFARE_CARD_SOURCE表");
                createTables(db, 12);
            }else{
                // The three notice and title columns are checked separately, so a table that
                // already has some of them only receives the missing ones.
                if(!isColumnExists(db,"mifare_card_source","notice_status")){
                    Logger.d("NfcEseDBHelper", "onUpgrade: " + oldVersion + "_Sq1_" + "alter table mifare_card_source add column notice_status text ");
                    db.execSQL("alter table mifare_card_source add column notice_status text ");
                }
                if(!isColumnExists(db,"mifare_card_source","notice_hurl")){
                    Logger.d("NfcEseDBHelper", "onUpgrade: " + oldVersion + "_Sq2_" + "alter table mifare_card_source add column notice_hurl text ");
                    db.execSQL("alter table mifare_card_source add column notice_hurl text ");
                }
                if(!isColumnExists(db,"mifare_card_source","belt_title")){
                    Logger.d("NfcEseDBHelper", "onUpgrade: " + oldVersion + "_Sq3_" + "alter table mifare_card_source add column belt_title text ");
                    db.execSQL("alter table mifare_card_source add column belt_title text ");
                }
            }


        } catch (Exception e) {
            Logger.d("NfcEseDBHelper", "Exception: 升级表" + e.getMessage());
            // Any exception in the steps above lands here. The listed tables are dropped,
            // including base_config, and recreated empty, so stored cards, orders and config rows
            // are lost in exchange for a usable schema.
            dropAllTables(db);
            createTables(db, 0);
        }
    }


    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("NfcEseDBHelper", "onDowngrade: oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        // SQLiteOpenHelper's default downgrade throws, so this override makes opening with a lower
        // version succeed by wiping the listed tables, including base_config, and recreating them
        // at this code's schema.
        dropAllTables(db);
        createTables(db, 0);
    }

    public boolean isConfigsTableExists(SQLiteDatabase db, String tableName) {
        // An empty or null name returns false without touching the database.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        Cursor cursor = null;
        try {
            // Reads every table name from sqlite_master and compares each one exactly, so unlike
            // isColumnExists the match is case-sensitive.
            String sql = "select name from sqlite_master where type='table' ";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String tab = cursor.getString(0);
                if (tab.equals(tableName)) {
                    // Returning from inside the try still runs the finally block, so the cursor is
                    // closed on both the found and not-found paths.
                    return true;
                }
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the count of all items
     * @return count item count
     */
    private long countBaseConfigs() {
        // Any failure, such as base_config being missing, is logged and reported as 0, which makes
        // updateBaseConfigs take the insert path.
        synchronized (NfcDb.lock) {
            long count = 0;
            Cursor cursor = null;
            try {
                String sql = "select count(*) from base_config";
                cursor = getWritableDatabase().rawQuery(sql, null);
                // count(*) always yields exactly one row, so moving to the first row and reading
                // column 0 needs no empty check.
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
            } catch (Exception e) {
                Logger.d("NfcEseDBHelper","e.printStackTrace()" + e.getMessage());
            }
            return count;
        }
    }

    public boolean insertBaseConfig(BaseConfigs baseConfig) {
        long rowID = -1;
        ContentValues values = new ContentValues();
        // The key is fixed, which keeps base_config to one row. A second insert collides with the
        // primary key, so insert returns -1 and the method returns false.
        values.put("_id", "1001");
        // Empty or null strings are left out, so those columns stay NULL in the new row.
        if (!TextUtils.isEmpty(baseConfig.bannerTitle)) {
            values.put("banner_title", baseConfig.bannerTitle);
        }
        if (!TextUtils.isEmpty(baseConfig.bannerUrl)) {
            values.put("banner_url", baseConfig.bannerUrl);
        }
        if (!TextUtils.isEmpty(baseConfig.publicizePic)) {
            values.put("public_pic", baseConfig.publicizePic);
        }
        if (!TextUtils.isEmpty(baseConfig.customerServicePhone)) {
            values.put("service_phone", baseConfig.customerServicePhone);
        }
        // max_cards is always written, including 0, because it is a primitive with no "unset"
        // value.
        values.put("max_cards", baseConfig.maxOpenCards);
        // The full values are logged only when ApiConstants.isOfficesChanel() is false.
        if (!ApiConstants.isOfficesChanel()) {
            Logger.d("NfcEseDBHelper","insertBaseConfig: rowID = " + values.toString());
        }

        synchronized (NfcDb.lock) {
            try {
                rowID = getWritableDatabase().insert("base_config", null, values);
                Logger.d("NfcEseDBHelper","insertBaseConfig: rowID = " + rowID);
            } catch (Exception e) {
                Logger.d("NfcEseDBHelper","e" + e.getMessage());
            }
        }

        // SQLiteDatabase.insert returns -1 on failure, and rowID keeps -1 if an exception was
        // caught, so both cases give false.
        return rowID != -1;
    }

    public void updateBaseConfig(BaseConfigs baseConfig) {
        ContentValues values = new ContentValues();
        // Empty fields are not put, so the update leaves those columns as they were. For example,
        // a config with an empty bannerUrl keeps the stored banner_url.
        if (!TextUtils.isEmpty(baseConfig.bannerTitle)) {
            values.put("banner_title", baseConfig.bannerTitle);
        }
        if (!TextUtils.isEmpty(baseConfig.bannerUrl)) {
            values.put("banner_url", baseConfig.bannerUrl);
        }
        if (!TextUtils.isEmpty(baseConfig.publicizePic)) {
            values.put("public_pic", baseConfig.publicizePic);
        }
        if (!TextUtils.isEmpty(baseConfig.customerServicePhone)) {
            values.put("service_phone", baseConfig.customerServicePhone);
        }
        values.put("max_cards", baseConfig.maxOpenCards);
        String where = "_id = ? ";
        synchronized (NfcDb.lock) {
            try {
                // Targets only row "1001"; if that row is missing, rows is 0 and nothing is
                // written or inserted.
                int rows = getWritableDatabase().update("base_config", values, where, new String[]{"1001"});
                Logger.d("NfcEseDBHelper","updateBaseConfig: values = " + values);
                Logger.d("NfcEseDBHelper","updateBaseConfig: rows = " + rows);
            } catch (Exception e) {
                Logger.d("NfcEseDBHelper","e" + e.getMessage());
            }
        }
    }

    public void updateBaseConfigs(BaseConfigs baseConfig) {
        // Example: on the first call the count is 0 and the row is inserted; on every later call
        // the count is 1 and the row is updated. The count and the write each take the lock on
        // their own.
        long rows = countBaseConfigs();
        if (rows == 0) {
            insertBaseConfig(baseConfig);
        } else {
            updateBaseConfig(baseConfig);
        }
    }


    public BaseConfigs queryBaseConfigs() {
        BaseConfigs baseConfig = new BaseConfigs();
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                // _id is a TEXT column, so SQLite converts the integer literal 1001 to text before
                // comparing, and it matches the "1001" written by insertBaseConfig.
                cursor = getWritableDatabase().rawQuery("select * from base_config where _id = 1001", null);
                // At most one row can match the primary key. With no row, or after an exception,
                // the freshly constructed BaseConfigs is returned, never null.
                while (cursor.moveToNext()) {
                    baseConfig = readBaseConfig(cursor);
                }
            } catch (Exception e) {
                Logger.e("NfcEseDBHelper","Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (!ApiConstants.isOfficesChanel()) {
            Logger.d("NfcEseDBHelper","queryBaseConfigs:" + baseConfig);
        }
        return baseConfig;
    }

    /**
     * Columns are looked up by name, so the column order of the table does not matter; _id is not
     * copied into the result.
     */
    private BaseConfigs readBaseConfig(Cursor cursor) {
        BaseConfigs baseConfig = new BaseConfigs();
        baseConfig.publicizePic = cursor.getString(cursor.getColumnIndex("public_pic"));
        baseConfig.bannerTitle = cursor.getString(cursor.getColumnIndex("banner_title"));
        baseConfig.maxOpenCards = cursor.getInt(cursor.getColumnIndex("max_cards"));
        baseConfig.bannerUrl = cursor.getString(cursor.getColumnIndex("banner_url"));
        baseConfig.customerServicePhone = cursor.getString(cursor.getColumnIndex("service_phone"));
        return baseConfig;
    }

    public void updateNfcConfigFile(List<BaseConfigFile> baseConfigFileList) {
        // Each entry is upserted on its own by aid. The count and the write take the lock
        // separately, and nothing groups the entries into a transaction.
        for (BaseConfigFile baseConfigFile : baseConfigFileList) {
            Logger.d("NfcEseDBHelper","updateNfcConfigFile: " + baseConfigFile.toString());
            int rows = countNfcConfigByAid(baseConfigFile.aid);
            if (rows == 0) {
                insertNfcConfig(baseConfigFile);
            } else {
                updateNfcConfig(baseConfigFile);
            }
        }

    }


    private int countNfcConfigByAid(String aid) {
        int count = 0;
        String sql = "select count(*) from nfc_config where nfc_config_aid=?";
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                // String.valueOf turns a null aid into the text "null", which is then bound as the
                // search value.
                cursor = getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(aid)});
                cursor.moveToFirst();
                count = cursor.getInt(0);
                cursor.close();
            } catch (Exception e) {
                Logger.d("NfcEseDBHelper","e.printStackTrace()" + e.getMessage());
            }
        }
        Logger.d("NfcEseDBHelper","hasNfcConfig::aid:" + aid + "::" + count);
        return count;
    }

    /**
     * Empty fields are left out. If aid is empty, the NOT NULL primary key on nfc_config_aid
     * rejects the row; insert then returns -1, which is only logged.
     */
    private void insertNfcConfig(BaseConfigFile baseConfigFile) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(baseConfigFile.fileKey)) {
            values.put("nfc_config_file_key", baseConfigFile.fileKey);
        }
        if (!TextUtils.isEmpty(baseConfigFile.aid)) {
            values.put("nfc_config_aid", baseConfigFile.aid);
        }
        if (!TextUtils.isEmpty(baseConfigFile.file)) {
            values.put("nfc_config_url", baseConfigFile.file);
        }
        if (!TextUtils.isEmpty(baseConfigFile.fileMd5)) {
            values.put("nfc_config_md5", baseConfigFile.fileMd5);
        }

        synchronized (NfcDb.lock) {
            try {
                long rows = getWritableDatabase().insert("nfc_config", null, values);
                Logger.d("NfcEseDBHelper","insertNfcConfig: rows = " + rows);
            } catch (Exception e) {

            }
        }
    }

    private void updateNfcConfig(BaseConfigFile baseConfigFile) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(baseConfigFile.fileKey)) {
            values.put("nfc_config_file_key", baseConfigFile.fileKey);
        }
        if (!TextUtils.isEmpty(baseConfigFile.aid)) {
            values.put("nfc_config_aid", baseConfigFile.aid);
        }
        if (!TextUtils.isEmpty(baseConfigFile.file)) {
            values.put("nfc_config_url", baseConfigFile.file);
        }
        if (!TextUtils.isEmpty(baseConfigFile.fileMd5)) {
            values.put("nfc_config_md5", baseConfigFile.fileMd5);
        }
        String where = "nfc_config_aid = ? ";
        synchronized (NfcDb.lock) {
            try {
                // Matches on the given aid; putting the same aid back in values rewrites the key
                // with its own value, and empty fields keep their stored values.
                long rows = getWritableDatabase().update("nfc_config", values, where, new String[]{baseConfigFile.aid});
                Logger.d("NfcEseDBHelper","updateNfcConfigFile: rows = " + rows);
            } catch (Exception e) {
            }
        }

    }

    public BaseConfigFile queryNfcConfig(String aid) {
        String sql = "select * from nfc_config where nfc_config_aid=?";
        BaseConfigFile nfcConfigFile = new BaseConfigFile();
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                cursor = getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(aid)});
                // nfc_config_aid is the primary key, so at most one row is read.
                while (cursor.moveToNext()) {
                    nfcConfigFile.fileKey = cursor.getString(cursor.getColumnIndex("nfc_config_file_key"));
                    nfcConfigFile.aid = cursor.getString(cursor.getColumnIndex("nfc_config_aid"));
                    nfcConfigFile.file = cursor.getString(cursor.getColumnIndex("nfc_config_url"));
                    nfcConfigFile.fileMd5 = cursor.getString(cursor.getColumnIndex("nfc_config_md5"));
                }
                cursor.close();
            } catch (Exception e) {
                Logger.e("NfcEseDBHelper","Exception:" + e.getMessage());
            }
        }

        // A row only counts if all four fields are non-empty. For example, a stored row with no
        // nfc_config_md5 is reported as null, the same as no row at all.
        if (TextUtils.isEmpty(nfcConfigFile.aid) || TextUtils.isEmpty(nfcConfigFile.fileKey) || TextUtils.isEmpty(nfcConfigFile.file) || TextUtils.isEmpty(nfcConfigFile.fileMd5)) {
            Logger.d("NfcEseDBHelper","queryNfcConfig: [" + aid + "]::null");
            return null;
        } else {
            Logger.d("NfcEseDBHelper","queryNfcConfig: [" + aid + "]::" + nfcConfigFile.toString());
            return nfcConfigFile;
        }
    }

    public List<BaseConfigFile> queryNfcConfigByFileKey(String fileKey) {
        String sql = "select * from nfc_config where nfc_config_file_key=?";
        List<BaseConfigFile> nfcConfigFileList = new ArrayList<>();
        synchronized (NfcDb.lock) {
            Cursor cursor = null;
            try {
                // Several aids can share one file key, so every matching row becomes its own
                // BaseConfigFile in the list.
                cursor = getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(fileKey)});
                while (cursor.moveToNext()) {
                    BaseConfigFile nfcConfigFile = new BaseConfigFile();
                    nfcConfigFile.fileKey = cursor.getString(cursor.getColumnIndex("nfc_config_file_key"));
                    nfcConfigFile.aid = cursor.getString(cursor.getColumnIndex("nfc_config_aid"));
                    nfcConfigFile.file = cursor.getString(cursor.getColumnIndex("nfc_config_url"));
                    nfcConfigFile.fileMd5 = cursor.getString(cursor.getColumnIndex("nfc_config_md5"));
                    nfcConfigFileList.add(nfcConfigFile);
                }
                cursor.close();
            } catch (Exception e) {
                Logger.e("NfcEseDBHelper","Exception:" + e.getMessage());
            }
        }

        // When nothing matches, or the query failed, the method returns null instead of an empty
        // list, so callers must check for null.
        if (nfcConfigFileList.size() <= 0) {
            Logger.d("NfcEseDBHelper","queryNfcConfigByFileKey: [" + fileKey + "]::null");
            return null;
        } else {
            Logger.d("NfcEseDBHelper","queryNfcConfigByFileKey: [" + fileKey + "]::" + nfcConfigFileList.size());
            return nfcConfigFileList;
        }
    }

    public void deleteNfcConfig(BaseConfigFile baseConfigFile) {
        synchronized (NfcDb.lock) {
            try {
                // Only the aid of the argument is used, and the other fields are ignored; deleting
                // an aid that is not stored removes 0 rows.
                long rows = getWritableDatabase().delete("nfc_config", "nfc_config_aid=?", new String[]{baseConfigFile.aid});
                Logger.d("NfcEseDBHelper","deleteNfcConfig: rows = " + rows);
            } catch (Exception e) {
            }
        }
    }

}
