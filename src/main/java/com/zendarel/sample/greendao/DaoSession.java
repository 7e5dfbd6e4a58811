/*
 * Holds one DAO per table for a single session. Each DAO is built from a private copy of the
 * master's config, so its identity scope (the cache mapping keys to loaded entity objects) belongs
 * to this session alone. The constructor clones and scopes the configs, builds the DAOs against
 * this session, and registers each one under its entity class for the base class's generic entity
 * methods. The getters expose the DAOs, and clear empties every cache.
 */
package com.zendarel.sample.greendao;

import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Bean.DownloadInfo;
import com.example.overseagrapher.Bean.FirmwareInfo;
import com.example.overseagrapher.Bean.VOEConnectInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

//在添加、删除表的时候，注意这里要做相应的添加和删除
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig firmwareInfoDaoConfig;
    private final DaoConfig vOEConnectInfoDaoConfig;
    private final DaoConfig downloadInfoDaoConfig;

    private final DeviceInfoDao deviceInfoDao;
    private final FirmwareInfoDao firmwareInfoDao;
    private final VOEConnectInfoDao vOEConnectInfoDao;
    private final DownloadInfoDao downloadInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's cache apart from other sessions sharing the same master. If
        // DaoMaster did not register the class, get returns null and clone throws.
        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        firmwareInfoDaoConfig = daoConfigMap.get(FirmwareInfoDao.class).clone();
        firmwareInfoDaoConfig.initIdentityScope(type);

        vOEConnectInfoDaoConfig = daoConfigMap.get(VOEConnectInfoDao.class).clone();
        vOEConnectInfoDaoConfig.initIdentityScope(type);

        downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDaoConfig.initIdentityScope(type);

        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        firmwareInfoDao = new FirmwareInfoDao(firmwareInfoDaoConfig, this);
        vOEConnectInfoDao = new VOEConnectInfoDao(vOEConnectInfoDaoConfig, this);
        downloadInfoDao = new DownloadInfoDao(downloadInfoDaoConfig, this);

        // Mapping each entity class to its DAO lets the base session's generic calls that take an
        // entity find the right table.
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(FirmwareInfo.class, firmwareInfoDao);
        registerDao(VOEConnectInfo.class, vOEConnectInfoDao);
        registerDao(DownloadInfo.class, downloadInfoDao);
    }

    /**
     * Only cached entities are dropped; rows in the database are untouched, and later loads build
     * fresh objects.
     */
    public void clear() {
        deviceInfoDaoConfig.clearIdentityScope();
        firmwareInfoDaoConfig.clearIdentityScope();
        vOEConnectInfoDaoConfig.clearIdentityScope();
        downloadInfoDaoConfig.clearIdentityScope();
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public FirmwareInfoDao getFirmwareInfoDao() {
        return firmwareInfoDao;
    }

    public VOEConnectInfoDao getVOEConnectInfoDao() {
        return vOEConnectInfoDao;
    }

    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }
}
