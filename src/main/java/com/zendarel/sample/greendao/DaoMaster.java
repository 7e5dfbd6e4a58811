/*
 * Sets up the greenDAO schema at version 4 for four tables and hands out sessions over it.
 * createAllTables and dropAllTables run each DAO's own DDL, and the open helpers call them when
 * Android creates or upgrades the database file. The constructor registers the four DAO classes so
 * that their configs land in daoConfigMap, and each DaoSession starts from that map. newDevSession
 * chains these steps: it opens a writable database, wraps it, and returns a session.
 */
package com.zendarel.sample.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and the open helpers receive this value. Raising it makes a device that
     * holds an older file run onUpgrade on its next open, and with DevOpenHelper that wipes all
     * four tables.
     */
    public static final int SCHEMA_VERSION = 4;   //数据库的版本号

    public static void createAllTables(Database db, boolean ifNotExists) {
        DeviceInfoDao.createTable(db, ifNotExists);
        DownloadInfoDao.createTable(db, ifNotExists);
        FirmwareInfoDao.createTable(db, ifNotExists);
        VOEConnectInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DeviceInfoDao.dropTable(db, ifExists);
        DownloadInfoDao.dropTable(db, ifExists);
        FirmwareInfoDao.dropTable(db, ifExists);
        VOEConnectInfoDao.dropTable(db, ifExists);
    }

    /**
     * A new helper is built on each call, so each call yields a separate session with a
     * session-wide identity scope.
     */
    public static DaoSession newDevSession(Context context, String dbName) {
        //获取可写的数据库连接
        Database db = new DevOpenHelper(context, dbName).getWritableDb();
        //返回一个数据库会话
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up each DAO's config in daoConfigMap, so every DAO it uses must be
        // registered here or the lookup returns null.
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(DownloadInfoDao.class);
        registerDaoClass(FirmwareInfoDao.class);
        registerDaoClass(VOEConnectInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    //升级时删除所有表后重新创建的OpenHelper
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing on a table the old version never created;
            // every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }



    //创建数据库连接和创建表的OpenHelper
    public abstract static class OpenHelper extends DatabaseOpenHelper{
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // This runs only on a fresh file, so the tables are created without IF NOT EXISTS, and
            // a leftover table would make it throw.
            createAllTables(db, false);
        }
    }
}
