/*
 * Maps VOEConnectInfo objects to a three-column SQLite table through greenDAO's AbstractDao, with
 * the same position-based contract as the firmware DAO. Properties, createTable, readEntity and
 * bindValues must all list id, videoName and albumName in one order. Here the key is a nullable
 * Long in a column named _id, so null, not 0, marks an entity not yet stored. In that case
 * bindValues leaves the key unbound and SQLite assigns it.
 */
package com.zendarel.sample.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.overseagrapher.Bean.VOEConnectInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 描述：VOEConnectInfo表 数据操作类 (written like DeviceInfoDao; the id is a nullable Long)
 */
public class VOEConnectInfoDao extends AbstractDao<VOEConnectInfo, Long> {
    public static final String TABLENAME = "voe_connect";

    /**
     * Properties of entity VOEConnectInfo. The column position must match createTable and readEntity.
     */
    public static class Properties {
        /**
         * Long.class rather than long.class: the key may be null, which readKey and both
         * readEntity methods allow for by checking the cursor before reading it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoName = new Property(1, String.class, "videoName", false, "videoName");
        public final static Property AlbumName = new Property(2, String.class, "albumName", false, "albumName");
    }

    private DaoSession daoSession;

    public VOEConnectInfoDao(DaoConfig config) {
        super(config);
    }

    public VOEConnectInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is not declared NOT NULL, but as an INTEGER PRIMARY KEY it aliases SQLite's row id,
        // so a NULL inserted there is replaced by a newly assigned id.
        db.execSQL("CREATE TABLE " + constraint + "\"voe_connect\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"videoName\" TEXT," + // 1: videoName
                "\"albumName\" TEXT);"); // 2: albumName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"voe_connect\"";
        db.execSQL(sql);
    }

    @Override
    public final void attachEntity(VOEConnectInfo entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long getKey(VOEConnectInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VOEConnectInfo entity) {
        // Unlike the firmware table, an entity with id 0 counts as having a key here; only null
        // means not yet stored.
        return entity.getId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VOEConnectInfo readEntity(Cursor cursor, int offset) {
        return new VOEConnectInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // albumName
        );
    }

    @Override
    public void readEntity(Cursor cursor, VOEConnectInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlbumName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public final Long updateKeyAfterInsert(VOEConnectInfo entity, long rowId) {
        // Replaces the null id with the row id from the insert, boxed to Long, and returns that
        // same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VOEConnectInfo entity) {
        stmt.clearBindings();

        // A null id leaves position 1 unbound, so the insert stores NULL in _id and SQLite picks
        // the next id; an id that is already set is written as is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(2, videoName);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(3, albumName);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VOEConnectInfo entity) {
        // The same wrapper as in the firmware DAO, sending Android statements through the
        // DatabaseStatement binder above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

}
