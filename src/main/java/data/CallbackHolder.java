package data;

import android.content.Context;

import com.example.overseagrapher.Bean.DeviceInfo;
import com.zendarel.sample.greendao.DeviceInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The device repository: the saved cameras (table user_device) and the selected one
 * (isDefault == 1). Lists are ArrayLists (callers cast them). New rows get the next free id,
 * because DeviceInfoDao always binds the primitive id.
 */
public class CallbackHolder {
    public final Context context;
    public final DeviceInfoDao deviceDao;

    public CallbackHolder(Context context, DeviceInfoDao deviceDao) {
        this.context = context;
        this.deviceDao = deviceDao;
    }

    public ArrayList<DeviceInfo> getDeviceList() {
        List<DeviceInfo> rows = deviceDao.queryBuilder().orderAsc(DeviceInfoDao.Properties.Id).list();
        return new ArrayList<>(rows);
    }

    public ArrayList<DeviceInfo> getDevices() {
        return getDeviceList();
    }

    public ArrayList<DeviceInfo> getDeviceInfos() {
        return getDeviceList();
    }

    /** The selected device, or null when none is selected. */
    public DeviceInfo getCurrentDevice() {
        List<DeviceInfo> rows = deviceDao.queryBuilder()
                .where(DeviceInfoDao.Properties.IsDefault.eq(1)).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public DeviceInfo getSelectedDevice() {
        return getCurrentDevice();
    }

    public DeviceInfo getDevice() {
        return getCurrentDevice();
    }

    public DeviceInfo getDeviceInfo() {
        return getCurrentDevice();
    }

    public DeviceInfo getBoundDevice() {
        return getCurrentDevice();
    }

    public DeviceInfo getActiveDevice() {
        return getCurrentDevice();
    }

    /** The saved device with this SSID, or null. */
    public DeviceInfo findBySsid(String ssid) {
        if (ssid == null) {
            return null;
        }
        List<DeviceInfo> rows = deviceDao.queryBuilder()
                .where(DeviceInfoDao.Properties.DeviceSsid.eq(ssid)).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Inserts or replaces the device. A new device (id 0) takes over the row of a saved device
     * with the same SSID, otherwise the next free id.
     */
    public synchronized void saveDevice(DeviceInfo device) {
        if (device == null) {
            return;
        }
        if (device.getId() == 0) {
            DeviceInfo same = findBySsid(device.getDeviceSsid());
            device.setId(same != null ? same.getId() : nextId());
        }
        deviceDao.insertOrReplace(device);
    }

    public void save(DeviceInfo device) {
        saveDevice(device);
    }

    public void updateDevice(DeviceInfo device) {
        saveDevice(device);
    }

    public void update(DeviceInfo device) {
        saveDevice(device);
    }

    /** Makes this device the only selected one and saves it. */
    public synchronized void selectDevice(DeviceInfo device) {
        if (device == null) {
            return;
        }
        for (DeviceInfo other : getDeviceList()) {
            if (other.getIsDefault() != 0 && other.getId() != device.getId()) {
                other.setIsDefault(0);
                deviceDao.insertOrReplace(other);
            }
        }
        device.setIsDefault(1);
        saveDevice(device);
    }

    public void delete(DeviceInfo device) {
        if (device != null) {
            deviceDao.deleteByKey(device.getId());
        }
    }

    private long nextId() {
        List<DeviceInfo> rows = deviceDao.queryBuilder().orderDesc(DeviceInfoDao.Properties.Id).limit(1).list();
        return rows.isEmpty() ? 1 : rows.get(0).getId() + 1;
    }
}
