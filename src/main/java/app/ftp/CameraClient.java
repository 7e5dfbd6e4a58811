/*
 * Sends commands to a connected camera as RequestBuilder2 requests handed to CameraService.client,
 * builds file and thumbnail URLs, and uploads files. The static RequestBuilder2.cameraType is
 * shared state: detectCamera sets it by probing, and sendString, buildUrl and uploadFile branch on
 * it, so their results depend on the value detection left behind. Most public methods are thin
 * wrappers that fix a command code and a "par" value. Each upload runs on a new thread, so its
 * callbacks fire on that thread, not the caller's.
 */
package app.ftp;

import android.util.Log;

import com.fentera.sdk.base.CameraType;

import camera.CameraService;
import camera.RequestHelper;
import progress.ProgressCallback;
import request.RequestBuilder2;
import status.StatusCallback;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Callback;

import config.AppConfig;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class CameraClient {
    /**
     * All four fields hold the same singleton references, read once when the class initializes;
     * the sends in this class go through CameraService.client instead.
     */
    public static CameraService service = CameraService.instance;
    public static CameraService cameraService = CameraService.instance;
    /** The camera HTTP client, for callers that build their own request or URL. */
    public static CameraService http = CameraService.instance;
    public static RequestHelper helper = RequestHelper.instance;

    /**
     * Sends command 3001 with cmd written as a decimal string in "par", so cmd 2 gives par=2; the
     * reply goes to statusCallback.
     */
    public static void sendCommand(int cmd, StatusCallback statusCallback) {
        RequestBuilder2 builder = new RequestBuilder2("3001");
        builder.params.put("par", String.valueOf(cmd));
        CameraService.client.send(builder.build(), statusCallback);
    }

    public static void sendString(String str, Callback callback) {
        RequestBuilder2 builder = new RequestBuilder2("4003");
        // Only non-boShi cameras get the string URL-encoded; for boShi it is put into "str"
        // exactly as given.
        String value = RequestBuilder2.cameraType != CameraType.boShi ? URLEncoder.encode(str) : str;
        builder.params.put("str", value);
        CameraService.client.send(builder.build(), callback);
    }

    /**
     * Sends three requests in this order: 3001 with par 2, 3010 with par 1, then 3001 with par 1.
     * Every reply reaches the same callback, which has to tell them apart itself.
     */
    public static void sendQueries(Callback callback) {
        RequestBuilder2 query = new RequestBuilder2("3010");
        query.params.put("par", "1");
        ArrayList<RequestBuilder2> list = new ArrayList<>();
        RequestBuilder2 builder = new RequestBuilder2("3001");
        builder.params.put("par", "2");
        list.add(builder);
        list.add(query);
        builder = new RequestBuilder2("3001");
        builder.params.put("par", "1");
        list.add(builder);
        for (RequestBuilder2 request : list) {
            CameraService.client.send(request.build(), callback);
        }
    }

    /**
     * Returns "" for null, for strings of two characters or fewer, and for any camera type other
     * than xiaoYi or boShi. For xiaoYi the first three characters are dropped, the rest is
     * upper-cased and backslashes become slashes: "a:\dcim\x.jpg" yields the base URL plus
     * "DCIM/X.JPG?custom=1&cmd=4001". For boShi the whole string is appended unchanged as "str".
     */
    public static String buildUrl(String str) {
        if (str != null && str.length() > 2) {
            if (RequestBuilder2.cameraType == CameraType.xiaoYi) {
                String upperCase = str.substring(3).toUpperCase(Locale.US);
                String replaceAll = upperCase.replaceAll("\\\\", "\\/");
                return RequestBuilder2.getBaseUrl() + replaceAll + "?custom=1&cmd=" + "4001";
            } else if (RequestBuilder2.cameraType == CameraType.boShi) {
                return RequestBuilder2.getBaseUrl() + "?custom=1&cmd=" + "4001" + "&str=" + str;
            }
        }
        return "";
    }

    /**
     * Sends 9101 with par 1 when on is true and par 0 otherwise.
     */
    public static void sendFlag(boolean on, Callback callback) {
        RequestBuilder2 builder = new RequestBuilder2("9101");
        builder.params.put("par", on ? "1" : "0");
        CameraService.client.send(builder.build(), callback);
    }

    /** The settings' flag row sends the same 9101 command as the live-view switch. */
    public static void setFlag(boolean on, Callback callback) {
        sendFlag(on, callback);
    }

    /** Turns the camera's live view (real-time stream) on or off: command 9101. */
    public static void setRealtimeEnabled(boolean on, Callback callback) {
        sendFlag(on, callback);
    }

    /** Switches the camera mode (3001 par=mode; 1 record, 2 playback, 3 firmware upload). */
    public static void switchMode(int mode, StatusCallback statusCallback) {
        sendCommand(mode, statusCallback);
    }

    /** Same as sendCommand: 3001 with the code as "par". */
    public static void schedule(int mode, StatusCallback statusCallback) {
        sendCommand(mode, statusCallback);
    }

    /** Probes which camera is on the other end (detectCamera). */
    public static void execute(StatusCallback statusCallback) {
        detectCamera(statusCallback);
    }

    /** Deletes one file on the camera's SD card, given its device path (command 4003). */
    public static void deleteRemoteFile(String devicePath, Callback callback) {
        sendString(devicePath, callback);
    }

    /**
     * Takes the same path as uploadFile, so the current camera type decides between the HTTP and
     * FTP branches.
     */
    public static void uploadFirmware(File file, ProgressCallback progressCallback) {
        uploadFile(file, progressCallback);
    }

    /**
     * Ends this phone's session with the camera: the event socket is closed and the camera is put
     * back into record mode (3001 par=1, the same step that ends sendQueries); the reply goes to
     * the callback.
     */
    public static void closeSession(Callback callback) {
        // The connection is closed before the 3001 request is built, so the close takes place even
        // if the send later fails.
        app.net.ConnectionManager.Holder.INSTANCE.close();
        RequestBuilder2 builder = new RequestBuilder2("3001");
        builder.params.put("par", "1");
        CameraService.client.send(builder.build(), callback);
    }

    /**
     * Thumbnail URL of a file (command 4001). A path that is already a URL (xiaoYi, mapped by
     * MediaXmlParser) gets the command appended; a device path goes through buildUrl.
     */
    public static String getThumbnailPath(String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path + (path.contains("?") ? "&" : "?") + "custom=1&cmd=4001";
        }
        return buildUrl(path);
    }

    /**
     * Sends 8001 and, on failure, toggles the shared camera type before retrying or reporting.
     * Starting from boShi, a failure switches to xiaoYi and probes again, and a second failure
     * sets boShi back and reports, so at most two probes are made. Starting from any other type,
     * one failure resets it to boShi and reports. On a status reply the type stays at whichever
     * one answered.
     */
    public static void detectCamera(final StatusCallback callback) {
        CameraService.client.send(new RequestBuilder2("8001").build(), new StatusCallback() {
            @Override
            public void onError(String message) {
                Log.e("b", "onFailed");
                // Try the other camera type before reporting the failure
                if (RequestBuilder2.cameraType == CameraType.boShi) {
                    RequestBuilder2.cameraType = CameraType.xiaoYi;
                    CameraClient.detectCamera(callback);
                    return;
                }
                RequestBuilder2.cameraType = CameraType.boShi;
                callback.onError(message);
            }

            @Override
            public void onStatus(int status) {
                callback.onStatus(status);
            }
        });
    }

    /**
     * Closes a stream without letting an IOException escape and ignores null, so the finally block
     * below can call it on streams that were never opened or are already closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void uploadFile(final File file, final ProgressCallback progressCallback) {
        // xiaoYi cameras get a multipart HTTP POST to the base URL; every other type goes to the
        // FTP branch.
        if (RequestBuilder2.cameraType == CameraType.xiaoYi) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The header's character count feeds the fixed body length below, together
                    // with the file size and the closing boundary: a 1000-byte file declares 1000
                    // + header length + 13.
                    String header = "--*****\r\nContent-Disposition: form-data; name=\"uploadFile\";filename=\""
                            + file.getName() + "\"\r\n\r\n";
                    String url = RequestBuilder2.getBaseUrl();
                    HttpURLConnection connection = null;
                    DataOutputStream outputStream = null;
                    FileInputStream fileInputStream = null;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setRequestMethod("POST");
                        // 13 is the length of the closing boundary
                        connection.setFixedLengthStreamingMode((int) (file.length() + header.length() + 13));
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        connection.setRequestProperty("Charset", "UTF-8");
                        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
                        outputStream = new DataOutputStream(connection.getOutputStream());
                        outputStream.writeBytes(header);
                        fileInputStream = new FileInputStream(file);
                        byte[] buffer = new byte[10240];
                        long sent = 0L;
                        long total = file.length();
                        int read;
                        // Reads up to 10240 bytes at a time and reports the running total after
                        // each chunk, so onProgress sees sent climb to total; each chunk is
                        // flushed before the next read.
                        while ((read = fileInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                            sent += read;
                            if (progressCallback != null) {
                                progressCallback.onProgress(sent, total);
                            }
                            outputStream.flush();
                        }
                        outputStream.writeBytes("\r\n--*****--\r\n");
                        outputStream.flush();
                        fileInputStream.close();
                        outputStream.close();
                        // Reading the input stream completes the exchange; for an HTTP error
                        // status it throws, which sends control to the catch and onFailure instead
                        // of onSuccess.
                        connection.getInputStream();
                        int responseCode = connection.getResponseCode();
                        connection.disconnect();
                        // 201 is reported as onSuccess("0"); any other code that gets this far,
                        // for example 200, is passed to onSuccess as text, "200".
                        if (responseCode == 201) {
                            if (progressCallback != null) {
                                progressCallback.onSuccess("0");
                            }
                            return;
                        }
                        if (progressCallback != null) {
                            progressCallback.onSuccess("" + responseCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressCallback.onFailure(null, new IOException(e.getMessage()));
                    } finally {
                        // These run on every exit, closing the streams and the connection again in
                        // case an exception skipped the closes above.
                        closeQuietly(fileInputStream);
                        closeQuietly(outputStream);
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This branch never calls onProgress; it makes a single success or failure
                    // call after the connection is shut.
                    FTPClient client = new FTPClient();
                    String host = AppConfig.getHost(CameraType.boShi);
                    int port = AppConfig.getFtpPort();
                    // Stays false on any exception or failed step, so every path other than a
                    // completed storeFile ends in onFailure.
                    boolean uploaded = false;
                    try {
                        Log.d("FTPClientFunctions", "connecting to the ftp server " + host + " ：" + port);
                        client.connect(host, port);
                        // USER FTPX; PASS is sent only when the server asks for it (3xx)
                        if (client.login("FTPX", "FTP_PASSWORD")) {
                            client.setFileType(FTP.BINARY_FILE_TYPE);
                            client.enterLocalPassiveMode();
                            // Nothing is stored unless the directory change succeeds.
                            if (client.changeWorkingDirectory("/**")) {
                                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                                    // Stored under the file's bare name in the directory above.
                                    uploaded = client.storeFile(file.getName(), fileInputStream);
                                }
                                if (uploaded) {
                                    Log.w("b", "上传成功");
                                } else {
                                    Log.w("b", "上传失败");
                                }
                            } else {
                                Log.w("b", "切换ftp目录失败");
                            }
                        } else {
                            Log.w("b", "连接ftp服务器失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("FTPClientFunctions", "Error: could not upload to host " + host + ": " + e.getLocalizedMessage());
                    } finally {
                        // logout runs inside try/finally so disconnect still happens if logout
                        // throws; an IOException from either one is caught below.
                        try {
                            if (client.isConnected()) {
                                try {
                                    client.logout();
                                } finally {
                                    client.disconnect();
                                }
                            }
                            Log.e("b", "关闭ftp连接成功");
                        } catch (IOException e) {
                            // A failed close is only logged; the upload result stands.
                            Log.e("b", "关闭ftp连接失败");
                        }
                    }
                    // The callback runs after the finally block, on this worker thread, once the
                    // connection has been closed or the close has failed.
                    if (uploaded) {
                        progressCallback.onSuccess("上传成功");
                        return;
                    }
                    progressCallback.onFailure(null, new IOException("上传失败"));
                }
            }).start();
        }
    }

}
