package scan;

/** Result of a Wi-Fi scan started by ScanManager.startScan. */
public interface ScanCallback {
    /** Fresh scan results are available from the WifiManager. */
    void onScanSuccess();

    /** Location permission denied, Wi-Fi off, or the scan could not run. */
    void onScanFailure();
}
