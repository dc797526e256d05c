/*
 * Stores DNS records in SQLite table "dc" through a process-wide singleton that opens one writable
 * database. insertRecord keeps one row per host and network type by querying, deleting any match,
 * then inserting. queryRecord rebuilds a DnsRecord from the first matching row, splitting the
 * stored IP list on commas. Database errors go to DiagUtil and become -1 or null.
 */
package com.baidu.vivosec.dns;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.baidu.vivosec.util.DiagUtil;

public final class DnsCacheStore {
	String dbName = "dnscache.db";

	int dbVersion = 1;

	private static DnsCacheStore instance;

	private DbHelper dbHelper;

	private SQLiteDatabase database;

	private DnsCacheStore(Context context) {
		dbHelper = new DbHelper(context.getApplicationContext());
		// If opening fails, database stays null; later calls then throw NullPointerException
		// inside their catch-all blocks and return -1 or null.
		try {
			database = dbHelper.getWritableDatabase();
		} catch (Throwable th) {
			DiagUtil.handleThrowable(th);
		}
	}

	/**
	 * Synchronized so concurrent first calls create one instance; later calls ignore their
	 * Context.
	 */
	public synchronized static DnsCacheStore getInstance(Context context) {
		if (instance == null) {
			instance = new DnsCacheStore(context);
		}
		return instance;
	}

	public long insertRecord(DnsRecord dnsRecord) {
		try {
			// Deleting a prior row for the same host and network type means queryRecord's
			// first-row read returns the newest record.
			DnsRecord existingRecord = queryRecord(dnsRecord.host, dnsRecord.netType);
			if (existingRecord != null) {
				deleteById(existingRecord.rowId);
			}
			// Columns: i = ips, d = domain, n = network type, t = ttl, e = expire time
			ContentValues contentValues = new ContentValues();
			// queryRecord splits this column on ",", so reading it back depends on join using that
			// separator.
			contentValues.put("i", NetworkUtils2.join(dnsRecord.ips));
			contentValues.put("d", dnsRecord.host);
			contentValues.put("n", dnsRecord.netType);
			contentValues.put("t", dnsRecord.ttl);
			contentValues.put("e", dnsRecord.expireTime);
			// SQLiteDatabase.insert returns the new row id, or -1 on failure, the same value as
			// the catch path.
			return database.insert("dc", null, contentValues);
		} catch (Throwable th) {
			DiagUtil.handleThrowable(th);
			return -1;
		}
	}

	public DnsRecord queryRecord(String domain, int netType) {
		Cursor cursor = null;
		DnsRecord dnsRecord = null;
		try {
			String[] ip;
			// netType is bound as a string, matching column n's TEXT type.
			cursor = database.query("dc", null, "d=? and n=?", new String[] { domain, String.valueOf(netType) }, null, null, null);
			if (cursor != null) {
				// Only the first matching row is read; with no match the method returns null.
				if (cursor.moveToNext()) {
					dnsRecord = new DnsRecord();
					dnsRecord.rowId = cursor.getLong(cursor.getColumnIndex("id"));
					ip = NetworkUtils2.split(cursor.getString(cursor.getColumnIndex("i")), ",");
					dnsRecord.ips = ip;
					dnsRecord.host = domain;
					dnsRecord.netType = netType;
					dnsRecord.ttl = cursor.getInt(cursor.getColumnIndex("t"));
					dnsRecord.expireTime = cursor.getLong(cursor.getColumnIndex("e"));
				}
			}
		} catch (Throwable th) {
			DiagUtil.handleThrowable(th);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Throwable e) {
					DiagUtil.handleThrowable(e);
				}
			}
		}
		return dnsRecord;
	}

	public int deleteById(long rowId) {
		try {
			// rowId is a long, so only digits and a sign reach the where clause.
			return database.delete("dc", "id=" + rowId, null);
		} catch (Throwable th) {
			DiagUtil.handleThrowable(th);
			return -1;
		}
	}

	public int clearTemporary() {
		try {
			// Deletes every row with network type 1 whatever its expiry, returning the count
			// removed.
			return database.delete("dc", "n=1", null);
		} catch (Throwable th) {
			DiagUtil.handleThrowable(th);
			return -1;
		}
	}

	final class DbHelper extends SQLiteOpenHelper {
		public DbHelper(Context context) {
			super(context, dbName, null, dbVersion);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			try {
				db
						.execSQL("create table dc(id INTEGER PRIMARY KEY ON CONFLICT ABORT,i TEXT,d TEXT,n TEXT,t TEXT,e TEXT,de TEXT)");
				db
						.execSQL("create table dl(id INTEGER PRIMARY KEY ON CONFLICT ABORT,ih TEXT,d TEXT,n TEXT,il TEXT,th TEXT,tl TEXT)");
			} catch (Throwable th) {
				DiagUtil.handleThrowable(th);
			}
			// tpl is created in its own try, so a failure creating dc or dl does not stop this
			// attempt.
			try {
				db
						.execSQL("create table tpl(id INTEGER PRIMARY KEY ON CONFLICT ABORT,cpi INTEGER,crt TEXT,ctt INTEGER,clrt INTEGER,cpcd TEXT,chl TEXT)");
			} catch (Throwable th) {
				DiagUtil.handleThrowable(th);
			}
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs only when an upgrade crosses from below 4 to 4 or higher; e.g. 3 to 5 rebuilds
			// tpl, while 4 to 5 and 1 to 2 return at once.
			if (oldVersion >= 4 || newVersion < 4) {
				return;
			}
			// Drop and create commit together; if create throws, endTransaction rolls back and the
			// old tpl remains.
			db.beginTransaction();
			try {
				db.execSQL("drop table if exists tpl");
				db
						.execSQL("create table tpl(id INTEGER PRIMARY KEY ON CONFLICT ABORT,cpi INTEGER,crt TEXT,ctt INTEGER,clrt INTEGER,cpcd TEXT,chl TEXT)");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
}
