package data;

import android.content.Context;

import com.example.overseagrapher.Bean.FirmwareInfo;
import com.zendarel.sample.greendao.FirmwareInfoDao;

import java.util.List;

/**
 * The firmware repository: the newest firmware known for each camera, keyed by the camera's
 * SSID (table device_firmware).
 */
public class FirmwareRepository {
    public final Context context;
    public final FirmwareInfoDao dao;
    public final FirmwareInfoDao firmwareDao;

    public FirmwareRepository(Context context, FirmwareInfoDao dao) {
        this.context = context;
        this.dao = dao;
        this.firmwareDao = dao;
    }

    /** The firmware saved for this SSID, or null. */
    public FirmwareInfo findBySsid(String ssid) {
        if (ssid == null) {
            return null;
        }
        List<FirmwareInfo> rows = dao.queryBuilder()
                .where(FirmwareInfoDao.Properties.DeviceSsid.eq(ssid)).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The firmware saved for the camera with this SSID, or null. */
    public FirmwareInfo getFirmwareInfo(String ssid) {
        return findBySsid(ssid);
    }

    /** Saves the firmware of one camera, replacing what was saved for its SSID. */
    public void save(FirmwareInfo info) {
        FirmwareInfo old = findBySsid(info.getDeviceSsid());
        if (old != null && info.getId() == 0) {
            info.setId(old.getId());
        }
        dao.insertOrReplace(info);
    }
}
