/*
 * Maps DeviceInfo objects to rows of the user_device table for greenDAO, keyed by a long id.
 * Properties fixes each field's ordinal and column name, and createTable emits the columns in that
 * same order. readEntity reads cursor columns at offset plus ordinal, and bindValues writes
 * statement parameters at ordinal plus one, so all three must change together. Rows come back
 * through readEntity, updateKeyAfterInsert copies new ids into the entity, and attachEntity hands
 * each entity the session this DAO was built with.
 */
package com.zendarel.sample.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.overseagrapher.Bean.DeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 描述：DeviceInfo表 数据操作类
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {
    //这是这个类 绑定的表名
    public static final String TABLENAME = "user_device";
    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * ordinals 0 to 9 match the column order in createTable.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property DeviceNickName = new Property(1, String.class, "deviceNickName", false, "deviceNickName");
        public final static Property DeviceSsid = new Property(2, String.class, "deviceSsid", false, "deviceSsid");
        public final static Property DevicePassword = new Property(3, String.class, "devicePassword", false, "devicePassword");
        public final static Property DeviceSnCode = new Property(4, String.class, "deviceSnCode", false, "deviceSnCode");
        public final static Property DeviceFirmVersion = new Property(5, String.class, "deviceFirmVersion", false, "deviceFirmVersion");
        public final static Property DeviceNewFirmVersion = new Property(6, String.class, "deviceNewFirmVersion", false, "deviceNewFirmVersion");
        public final static Property LastNotifyMillis = new Property(7, long.class, "lastNotifyMillis", false, "lastNotifyMillis");
        public final static Property IsDefault = new Property(8, int.class, "isDefault", false, "isDefault");
        public final static Property DeviceType = new Property(9, int.class, "deviceType", false, "deviceType");
    }

    /**
     * This stays null when the DAO is built with the single-argument constructor, and attachEntity
     * then passes null to every entity.
     */
    private DaoSession daoSession;


    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it throws if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The six TEXT columns allow NULL. lastNotifyMillis, isDefault and deviceType are NOT NULL
        // and back primitive fields, so readEntity reads them without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"user_device\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"deviceNickName\" TEXT," + // 1: deviceNickName
                "\"deviceSsid\" TEXT," + // 2: deviceSsid
                "\"devicePassword\" TEXT," + // 3: devicePassword
                "\"deviceSnCode\" TEXT," + // 4: deviceSnCode
                "\"deviceFirmVersion\" TEXT," + // 5: deviceFirmVersion
                "\"deviceNewFirmVersion\" TEXT," + // 6: deviceNewFirmVersion
                "\"lastNotifyMillis\" INTEGER NOT NULL ," + // 7: lastNotifyMillis
                "\"isDefault\" INTEGER NOT NULL ," + // 8: isDefault
                "\"deviceType\" INTEGER NOT NULL );"); // 9: deviceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_device\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void attachEntity(DeviceInfo entity) {
        super.attachEntity(entity);
        // This runs after the base attach and gives each attached entity the session this DAO
        // belongs to.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DeviceInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DeviceInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first selected column, so offset points straight at the id of the row
        // being read.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Builds a new DeviceInfo from one row, where offset lets the row start mid-cursor; for
        // example, with offset 3 the deviceSsid value is read from column 5. TEXT columns are
        // checked with isNull so that SQL NULL stays null rather than becoming a string.
        return new DeviceInfo(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceNickName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceSsid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // devicePassword
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceSnCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceFirmVersion
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceNewFirmVersion
                cursor.getLong(offset + 7), // lastNotifyMillis
                cursor.getInt(offset + 8), // isDefault
                cursor.getInt(offset + 9) // deviceType
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same offsets as the
        // constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDeviceNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceSsid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevicePassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceSnCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceFirmVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceNewFirmVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastNotifyMillis(cursor.getLong(offset + 7));
        entity.setIsDefault(cursor.getInt(offset + 8));
        entity.setDeviceType(cursor.getInt(offset + 9));
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // rowId is the row SQLite just inserted, and for an INTEGER PRIMARY KEY column it equals
        // the id, so the entity learns its generated key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 这里是映射关系
     * 就是将模型类字段(id,deviceNickName,...)绑定到数据库对应的字段
     * */
    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Statements are reused across entities and their bindings persist until cleared. Without
        // this call, a skipped null string would keep the previous entity's value instead of
        // binding NULL.
        stmt.clearBindings();

        // Parameter indices are one-based and one more than the property ordinal: id at ordinal 0
        // binds at 1, and deviceType at ordinal 9 binds at 10.
        stmt.bindLong(1, entity.getId());
 
        String deviceNickName = entity.getDeviceNickName();
        // A null string is not bound, which leaves the cleared parameter NULL to match the
        // nullable TEXT column.
        if (deviceNickName != null) {
            stmt.bindString(2, deviceNickName);
        }
 
        String deviceSsid = entity.getDeviceSsid();
        if (deviceSsid != null) {
            stmt.bindString(3, deviceSsid);
        }
    
        String devicePassword = entity.getDevicePassword();
        if (devicePassword != null) {
            stmt.bindString(4, devicePassword);
        }
 
        String deviceSnCode = entity.getDeviceSnCode();
        if (deviceSnCode != null) {
            stmt.bindString(5, deviceSnCode);
        }

        String deviceFirmVersion = entity.getDeviceFirmVersion();
        if (deviceFirmVersion != null) {
            stmt.bindString(6, deviceFirmVersion);
        }

        String deviceNewFirmVersion = entity.getDeviceNewFirmVersion();
        if (deviceNewFirmVersion != null) {
            stmt.bindString(7, deviceNewFirmVersion);
        }

        stmt.bindLong(8, entity.getLastNotifyMillis());
        // isDefault and deviceType are ints, widened to long for bindLong.
        stmt.bindLong(9, entity.getIsDefault());
        stmt.bindLong(10, entity.getDeviceType());

    }
    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Binds the same values as the DatabaseStatement overload, but through Android's
        // SQLiteStatement. Both overloads must stay in step with the column order in createTable.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String deviceNickName = entity.getDeviceNickName();
        if (deviceNickName != null) {
            stmt.bindString(2, deviceNickName);
        }
 
        String deviceSsid = entity.getDeviceSsid();
        if (deviceSsid != null) {
            stmt.bindString(3, deviceSsid);
        }
    
        String devicePassword = entity.getDevicePassword();
        if (devicePassword != null) {
            stmt.bindString(4, devicePassword);
        }
 
        String deviceSnCode = entity.getDeviceSnCode();
        if (deviceSnCode != null) {
            stmt.bindString(5, deviceSnCode);
        }

        String deviceFirmVersion = entity.getDeviceFirmVersion();
        if (deviceFirmVersion != null) {
            stmt.bindString(6, deviceFirmVersion);
        }

        String deviceNewFirmVersion = entity.getDeviceNewFirmVersion();
        if (deviceNewFirmVersion != null) {
            stmt.bindString(7, deviceNewFirmVersion);
        }

        stmt.bindLong(8, entity.getLastNotifyMillis());
        stmt.bindLong(9, entity.getIsDefault());
        stmt.bindLong(10, entity.getDeviceType());

    }

}
