/*
 * Maps DownloadInfo objects (an id and one nullable path) to rows of the user_download table for
 * greenDAO. Properties, createTable, readEntity and bindValues must agree on the two columns in
 * the same order: id first, path second. Inserted rows get their generated id through
 * updateKeyAfterInsert, and attachEntity gives loaded entities this DAO's session.
 */
package com.zendarel.sample.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.overseagrapher.Bean.DownloadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 描述：DAO for the table of download file paths
 */
public class DownloadInfoDao extends AbstractDao<DownloadInfo, Long> {

    public static final String TABLENAME = "user_download";

    /**
     * Properties of entity DownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        /**
         * The property name is downLoadPath but the column name, the last argument, is
         * downloadPath, which matches the column in createTable.
         */
        public final static Property DownLoadPath = new Property(1, String.class, "downLoadPath", false, "downloadPath");
    }


    private DaoSession daoSession;

    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false the CREATE throws if
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_download\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"downloadPath\" TEXT);"); // 1: downLoadPath
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_download\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // Clearing first stops a previous entity's path from staying bound when this entity's path
        // is null, so a null path is written as NULL.
        stmt.clearBindings();
        long id = entity.getId();
        // The id always binds at parameter 1 and the path at 2, each one more than its property
        // ordinal.
        stmt.bindLong(1, id);
        String path = entity.getDownLoadPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so the two must be
        // edited together.
        stmt.clearBindings();
        long id = entity.getId();
        stmt.bindLong(1, id);
        String path = entity.getDownLoadPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
    }

    @Override
    public final void attachEntity(DownloadInfo entity) {
        super.attachEntity(entity);
        // This runs after the base attach so that each entity handed out carries the session. The
        // session is null if the single-argument constructor was used.
        entity.setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and the path at offset + 1
        // maps SQL NULL to null.
        return new DownloadInfo(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // 用户的文件路径
        );
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setDownLoadPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DownloadInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownloadInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }


    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's rowId is the new id, which is copied into
        // the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

}
