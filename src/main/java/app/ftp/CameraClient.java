package app.ftp;

import android.util.Log;

import com.fentera.sdk.base.CameraType;

import camera.CameraService;
import camera.RequestHelper;
import progress.ProgressCallback;
import request.RequestBuilder2;
import reply.ReplyCodes;
import status.StatusCallback;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Callback;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;

public class CameraClient {
    public static CameraService service;
    public static RequestHelper helper;

    /**
     * Sends command 3001 with the given code as its "par" parameter.
     */
    public static void sendCommand(int cmd, StatusCallback statusCallback) {
        RequestBuilder2 builder = new RequestBuilder2("3001");
        builder.params.put("par", String.valueOf(cmd));
        CameraService.client.send(builder.build(), statusCallback);
    }

    /**
     * Every camera type except boShi gets the text URL-encoded; boShi receives it unchanged.
     */
    public static void sendString(String str, Callback callback) {
        RequestBuilder2 builder = new RequestBuilder2("4003");
        String value = RequestBuilder2.cameraType != CameraType.boShi ? URLEncoder.encode(str) : str;
        builder.params.put("str", value);
        CameraService.client.send(builder.build(), callback);
    }

    /**
     * The three requests are sent in list order, all with the same callback: 3001 with par 2, then
     * the 3010 query, then 3001 with par 1.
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
     * Inputs shorter than three characters, and camera types other than xiaoYi and boShi, yield
     * "".
     */
    public static String buildUrl(String str) {
        if (str != null && str.length() > 2) {
            if (RequestBuilder2.cameraType == CameraType.xiaoYi) {
                // The length check above keeps this substring in range; a three-character input
                // leaves an empty path.
                String upperCase = str.substring(3).toUpperCase(Locale.US);
                // Each backslash becomes a forward slash, e.g. "A:\dcim\x.jpg" becomes
                // "DCIM/X.JPG".
                String replaceAll = upperCase.replaceAll("\\\\", "\\/");
                return RequestBuilder2.getBaseUrl() + replaceAll + "?custom=1&cmd=" + "4001";
            } else if (RequestBuilder2.cameraType == CameraType.boShi) {
                // The string is appended as given, without encoding.
                return "http://192.168.1.168/?custom=1&cmd=" + "4001" + "&str=" + str;
            }
        }
        return "";
    }

    /**
     * Command 9101 carries the flag as "1" or "0".
     */
    public static void sendFlag(boolean on, Callback callback) {
        RequestBuilder2 builder = new RequestBuilder2("9101");
        builder.params.put("par", on ? "1" : "0");
        CameraService.client.send(builder.build(), callback);
    }

    /**
     * Starting from boShi, a call makes at most two probes: boShi first, then xiaoYi.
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
                // A failure with any type other than boShi resets the type to boShi, so the next
                // detection starts there again.
                RequestBuilder2.cameraType = CameraType.boShi;
                callback.onError(message);
            }

            @Override
            public void onStatus(int status) {
                callback.onStatus(status);
            }
        });
    }

    public static void uploadFile(final File file, final ProgressCallback progressCallback) {
        if (RequestBuilder2.cameraType == CameraType.xiaoYi) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Multipart body: this header, the raw file bytes, then a closing boundary
                    // that uses the same "*****" boundary as the Content-Type below.
                    String header = "--*****\r\nContent-Disposition: form-data; name=\"uploadFile\";filename=\""
                            + file.getName() + "\"\r\n\r\n";
                    String url = RequestBuilder2.getBaseUrl();
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setRequestMethod("POST");
                        // 13 is the length of the closing boundary
                        connection.setFixedLengthStreamingMode((int) (file.length() + header.length() + 13));
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        connection.setRequestProperty("Charset", "UTF-8");
                        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
                        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                        outputStream.writeBytes(header);
                        FileInputStream fileInputStream = new FileInputStream(file);
                        byte[] buffer = new byte[10240];
                        long sent = 0L;
                        long total = file.length();
                        int read;
                        while ((read = fileInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                            sent += read;
                            if (progressCallback != null) {
                                // Called on this worker thread after every chunk of up to 10240
                                // bytes.
                                progressCallback.onProgress(sent, total);
                            }
                            outputStream.flush();
                        }
                        outputStream.writeBytes("\r\n--*****--\r\n");
                        outputStream.flush();
                        fileInputStream.close();
                        outputStream.close();
                        // For status codes of 400 and above this throws, so those responses end in
                        // onFailure rather than onSuccess.
                        connection.getInputStream();
                        int responseCode = connection.getResponseCode();
                        connection.disconnect();
                        // Only 201 is reported as "0". Any other code that gets this far is passed
                        // to onSuccess as its decimal text.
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
                    }
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean connected;
                    FtpHolder ftpHolder = new FtpHolder();
                    // Stays true unless the disconnect block throws, so a failed close is only
                    // logged; the upload still counts as a success.
                    boolean closed = true;
                    try {
                        ftpHolder.client = new FTPClient();
                        Log.d("FTPClientFunctions", "connecting to the ftp server 192.168.1.168 ：21");
                        ftpHolder.client.connect("192.168.1.168", 21);
                        if (ReplyCodes.isPositive(ftpHolder.client.j)) {
                            Log.d("FTPClientFunctions", "login to the ftp server");
                            FTP ftpClient = ftpHolder.client;
                            Objects.requireNonNull(ftpClient);
                            ftpClient.sendCommand(FTPCmd.USER.getCommand(), "FTPX");
                            if (ReplyCodes.isPositive(ftpClient.j)) {
                                connected = true;
                            } else {
                                int replyCode = ftpClient.j;
                                // A 3xx reply to USER means the server expects PASS. Any other
                                // non-positive reply ends the login as failed.
                                connected = replyCode >= 300 && replyCode < 400;
                                if (connected) {
                                    connected = ReplyCodes.isPositive(ftpClient.sendCommand(FTPCmd.PASS.getCommand(), "FTP_PASSWORD"));
                                }
                            }
                            // switch to binary transfers
                            FTPClient client = ftpHolder.client;
                            // Runs whether or not login succeeded; only connected decides whether
                            // the upload proceeds.
                            if (ReplyCodes.isPositive(client.sendCommand(FTPCmd.TYPE, "I"))) {
                                client.w = 2;
                            }
                            client.s = 2;
                            client.v = null;
                            client.u = -1;
                        } else {
                            connected = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("FTPClientFunctions", "Error: could not connect to host 192.168.1.168");
                        connected = false;
                    }
                    if (connected) {
                        boolean changedDirectory = false;
                        try {
                            FTP ftpClient = ftpHolder.client;
                            Objects.requireNonNull(ftpClient);
                            // The upload is attempted only if this directory change gets a
                            // positive reply.
                            changedDirectory = ReplyCodes.isPositive(ftpClient.sendCommand(FTPCmd.CWD.getCommand(), "/**"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("FTPClientFunctions", "change directory failed: " + e.getLocalizedMessage());
                        }
                        if (changedDirectory) {
                            String absolutePath = file.getAbsolutePath();
                            String name = file.getName();
                            boolean uploaded = false;
                            try {
                                FileInputStream fileInputStream = new FileInputStream(absolutePath);
                                // Stored under the file's bare name in the directory selected
                                // above.
                                uploaded = ftpHolder.client.storeFile(name, fileInputStream);
                                fileInputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("FTPClientFunctions", "upload failed: " + e.getLocalizedMessage());
                            }
                            if (uploaded) {
                                Log.w("b", "上传成功");
                                FTP ftpClient = ftpHolder.client;
                                if (ftpClient != null) {
                                    try {
                                        // The QUIT reply is not checked. The local streams and
                                        // socket below are closed regardless.
                                        ftpClient.sendCommand(FTPCmd.QUIT);
                                        // close the connection and reset the client state
                                        FTPClient client = ftpHolder.client;
                                        Socket socket = client.a;
                                        if (socket != null) {
                                            try {
                                                socket.close();
                                            } catch (IOException ignored) {
                                            }
                                        }
                                        Closeable input = client.b;
                                        if (input != null) {
                                            try {
                                                input.close();
                                            } catch (IOException ignored) {
                                            }
                                        }
                                        Closeable output = client.c;
                                        if (output != null) {
                                            try {
                                                output.close();
                                            } catch (IOException ignored) {
                                            }
                                        }
                                        client.a = null;
                                        client.b = null;
                                        client.c = null;
                                        client.q = null;
                                        client.r = null;
                                        client.l = false;
                                        client.m = null;
                                        client.m();
                                    } catch (Exception e) {
                                        Log.d("FTPClientFunctions", "Error occurred while disconnecting from ftp server.");
                                        closed = false;
                                    }
                                }
                                if (closed) {
                                    Log.e("b", "关闭ftp连接成功");
                                } else {
                                    Log.e("b", "关闭ftp连接失败");
                                }
                                // Success is reported even when the disconnect above failed.
                                progressCallback.onSuccess("上传成功");
                                return;
                            }
                            Log.w("b", "上传失败");
                        } else {
                            Log.w("b", "切换ftp目录失败");
                        }
                    } else {
                        Log.w("b", "连接ftp服务器失败");
                    }
                    // Every failure path (connect, login, directory change, store) reaches this
                    // single generic failure, on the worker thread.
                    progressCallback.onFailure(null, new IOException("上传失败"));
                }
            }).start();
        }
    }

}
