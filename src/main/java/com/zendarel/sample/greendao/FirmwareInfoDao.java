/*
 * Maps FirmwareInfo objects to rows of a twelve-column SQLite table through greenDAO's
 * AbstractDao. createTable lays out the columns and Properties names them by position. readKey and
 * both readEntity methods read them from a cursor at a given offset, and bindValues writes an
 * entity into a prepared statement. All of these must agree on one column order, because every
 * read and write goes by index, not by name. The key is a primitive long, so 0 marks an entity not
 * yet stored, and updateKeyAfterInsert copies the row id SQLite assigns back into the entity.
 */
package com.zendarel.sample.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.overseagrapher.Bean.FirmwareInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 描述：FirmwareInfo表 数据操作类 (written like DeviceInfoDao; one row per device SSID)
 */
public class FirmwareInfoDao extends AbstractDao<FirmwareInfo, Long> {
    /**
     * The SQL in createTable and dropTable spells this name out again, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "device_firmware";

    /**
     * Properties of entity FirmwareInfo. The column position must match createTable and readEntity.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, and bindValues binds at that position plus
         * one: Id is bound at 1, and LocalFirmSvaedPath, at position 11, is bound at 12. Id is a
         * primitive long and the only primary key, which is why readKey reads it without a null
         * check.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property DeviceSsid = new Property(1, String.class, "deviceSsid", false, "deviceSsid");
        public final static Property OriginMd5Code = new Property(2, String.class, "originMd5Code", false, "originMd5Code");
        public final static Property Code = new Property(3, String.class, "code", false, "code");
        public final static Property FirmwareCode = new Property(4, String.class, "firmwareCode", false, "firmwareCode");
        public final static Property UploadTime = new Property(5, String.class, "uploadTime", false, "uploadTime");
        public final static Property FirmwareUrl = new Property(6, String.class, "firmwareUrl", false, "firmwareUrl");
        public final static Property FirmwareMemo = new Property(7, String.class, "firmwareMemo", false, "firmwareMemo");
        public final static Property Md5Code = new Property(8, String.class, "md5Code", false, "md5Code");
        public final static Property HardwareCode = new Property(9, String.class, "hardwareCode", false, "hardwareCode");
        public final static Property FirmwareSize = new Property(10, String.class, "firmwareSize", false, "firmwareSize");
        public final static Property LocalFirmSvaedPath = new Property(11, String.class, "localFirmSvaedPath", false, "localFirmSvaedPath");
    }

    /**
     * Set only by the two-argument constructor and handed to every entity in attachEntity.
     */
    private DaoSession daoSession;

    public FirmwareInfoDao(DaoConfig config) {
        super(config);
    }

    public FirmwareInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column is named id here. AUTOINCREMENT makes SQLite hand out ids larger than any
        // used before in this table, even after rows are deleted. Every other column is nullable
        // TEXT, including uploadTime and firmwareSize.
        db.execSQL("CREATE TABLE " + constraint + "\"device_firmware\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"deviceSsid\" TEXT," + // 1: deviceSsid
                "\"originMd5Code\" TEXT," + // 2: originMd5Code
                "\"code\" TEXT," + // 3: code
                "\"firmwareCode\" TEXT," + // 4: firmwareCode
                "\"uploadTime\" TEXT," + // 5: uploadTime
                "\"firmwareUrl\" TEXT," + // 6: firmwareUrl
                "\"firmwareMemo\" TEXT," + // 7: firmwareMemo
                "\"md5Code\" TEXT," + // 8: md5Code
                "\"hardwareCode\" TEXT," + // 9: hardwareCode
                "\"firmwareSize\" TEXT," + // 10: firmwareSize
                "\"localFirmSvaedPath\" TEXT);"); // 11: localFirmSvaedPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, execSQL fails when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"device_firmware\"";
        db.execSQL(sql);
    }

    @Override
    public final void attachEntity(FirmwareInfo entity) {
        // Runs the base class bookkeeping first, then gives the entity this DAO's session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long getKey(FirmwareInfo entity) {
        // A null entity yields a null key instead of an exception; an entity that was never stored
        // yields 0, not null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FirmwareInfo entity) {
        // The id is a primitive: 0 is what a new entity carries, so it counts as "no key yet".
        return entity.getId() != 0;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column; offset is where this table's columns begin in the cursor, so
        // the row may sit after other columns in a wider result.
        return cursor.getLong(offset + 0);
    }

    @Override
    public FirmwareInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its twelve-argument constructor in column order; each text
        // column is checked with isNull first, so an SQL NULL reaches the entity as null.
        return new FirmwareInfo(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceSsid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // originMd5Code
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firmwareCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uploadTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // firmwareUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // firmwareMemo
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // md5Code
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hardwareCode
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // firmwareSize
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // localFirmSvaedPath
        );
    }

    @Override
    public void readEntity(Cursor cursor, FirmwareInfo entity, int offset) {
        // Refills an existing entity in place, column by column, with the same offsets and null
        // handling as the constructor form above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDeviceSsid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOriginMd5Code(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirmwareCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFirmwareUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFirmwareMemo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMd5Code(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHardwareCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFirmwareSize(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalFirmSvaedPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    public final Long updateKeyAfterInsert(FirmwareInfo entity, long rowId) {
        // rowId is the id SQLite assigned on insert; writing it into the entity replaces its 0, so
        // a later hasKey call returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, FirmwareInfo entity) {
        // If the statement is reused, clearing matters: without it a value bound for one entity
        // would stay on a column left unbound for the next, where a null field should store NULL.
        stmt.clearBindings();
        // A new entity (id 0) leaves the key unbound, so SQLite gives it the next row id.
        if (entity.getId() != 0) {
            stmt.bindLong(1, entity.getId());
        }

        // Each text field is bound only when non-null; a column left unbound after clearBindings
        // is stored as NULL. For example, deviceSsid at position 1 is bound at 2.
        String deviceSsid = entity.getDeviceSsid();
        if (deviceSsid != null) {
            stmt.bindString(2, deviceSsid);
        }

        String originMd5Code = entity.getOriginMd5Code();
        if (originMd5Code != null) {
            stmt.bindString(3, originMd5Code);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }

        String firmwareCode = entity.getFirmwareCode();
        if (firmwareCode != null) {
            stmt.bindString(5, firmwareCode);
        }

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(6, uploadTime);
        }

        String firmwareUrl = entity.getFirmwareUrl();
        if (firmwareUrl != null) {
            stmt.bindString(7, firmwareUrl);
        }

        String firmwareMemo = entity.getFirmwareMemo();
        if (firmwareMemo != null) {
            stmt.bindString(8, firmwareMemo);
        }

        String md5Code = entity.getMd5Code();
        if (md5Code != null) {
            stmt.bindString(9, md5Code);
        }

        String hardwareCode = entity.getHardwareCode();
        if (hardwareCode != null) {
            stmt.bindString(10, hardwareCode);
        }

        String firmwareSize = entity.getFirmwareSize();
        if (firmwareSize != null) {
            stmt.bindString(11, firmwareSize);
        }

        String localFirmSvaedPath = entity.getLocalFirmSvaedPath();
        if (localFirmSvaedPath != null) {
            stmt.bindString(12, localFirmSvaedPath);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, FirmwareInfo entity) {
        // Wraps the Android statement in greenDAO's DatabaseStatement, so both binding paths share
        // the one implementation above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

}
