// Stand-in for the dash camera that the module com.example.overseagrapher talks to over the
// camera's own Wi-Fi, which can't be had here (a device is not rebuilt). On free ports of
// 127.0.0.1 it runs, from its own state:
// - the HTTP commands (GET /?custom=1&cmd=N[&par=..][&str=..]) answered in the XML forms the module
//   parses (<Function><Cmd>/<Status>, the 3014 status dump, the 3039 storage figures, the 3015
//   file list), the SD card's files and their thumbnails (4001), and the xiaoYi firmware upload
//   (multipart POST /);
// - the event socket, which pushes <Cmd>/<Status> pairs: 3016/0 on connect, 3020/8 and 3020/9
//   when an emergency recording starts and ends, 3020/10 and 3020/11 around a firmware install;
// - the vendor's firmware server (GET /firmware/download, GET /firmware/files/<name>);
// - for the boShi camera, the firmware upload over FTP (Apache FtpServer, user FTPX, password
//   FTP_PASSWORD, a home folder of its own holding the folder "**" the module stores into).
// The SD card is a real folder (SdCard.java). start() sets the system properties that
// config.AppConfig reads (stubs.camera.host, httpPort, fileHttpPort, socketPort, ftpPort and
// stubs.firmware.url); startXiaoYi() makes it a xiaoYi camera (one that takes its firmware by HTTP
// upload). No RTSP stream is run: the live view is not served.
package stubs.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/**
 * Runs three loopback servers for the module's camera code and keeps one shared camera state that
 * they all read and change. The HTTP server has two handlers: "/" carries out commands, serves
 * card files and thumbnails and takes POST uploads, while "/firmware/" answers from the firmware
 * last given to publishFirmware. The event socket keeps its accepted clients in a list, and push()
 * writes each event to every client in that list. The FTP server's ftplet, like the POST handler,
 * stores an upload on the card and sets the uploaded-firmware flag. Command 3013 installs firmware
 * only after such an upload and after 3001 has set mode 3; it then pushes 3020/10 and 3020/11 and
 * puts the mode back to 1. The settings, the Wi-Fi name and password that 3003 and 3004 stage and
 * 3018 applies, the mode and the clock offset are guarded by the instance's lock, while answering
 * and filesHeld are volatile so another thread can change them at any time.
 */
public final class CameraStandIn {

    /** Status of a command the camera carried out; anything else is a refusal. */
    public static final int OK = 0;
    public static final int FAILED = -1;
    public static final int UNKNOWN_COMMAND = -256;

    private static CameraStandIn shared;

    public final SdCard sdCard;
    private final HttpServer http;
    private final ServerSocket socket;
    private final ExecutorService executor;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final String baseUrl;
    private final Path ftpHome;
    private final int ftpPort;
    private final FtpServer ftp;

    // The camera's own state.
    private final Map<String, String> settings = new LinkedHashMap<>();
    private String serialNumber = "SOCO0000012326450001";
    private String firmwareVersion = "V1.0.0";
    private String ssid = "SOCO_DVR_A1B2C3";
    private String password = "12345678";
    private String pendingSsid;
    private String pendingPassword;
    private int mode = 1;
    private long clockOffsetMillis;
    private boolean uploadedFirmware;
    private volatile boolean answering = true;
    private volatile CountDownLatch filesHeld;
    private boolean xiaoYi;
    private final List<String> commands = new CopyOnWriteArrayList<>();

    // The vendor firmware server's newest firmware.
    private String publishedVersion;
    private byte[] publishedGzip;

    private CameraStandIn(Path sdRoot) throws IOException {
        sdCard = new SdCard(sdRoot);
        resetSettings();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        socket = new ServerSocket(0, 10, loopback);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "camera-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.createContext("/firmware/", this::handleFirmware);
        ftpHome = Files.createTempDirectory("camera-ftp");
        Files.createDirectories(ftpHome.resolve("**"));
        try (ServerSocket free = new ServerSocket(0, 1, loopback)) {
            ftpPort = free.getLocalPort();
        }
        ftp = ftpServer();
    }

    /** The boShi firmware upload: FTPX / FTP_PASSWORD, home ftpHome; a stored file is the uploaded firmware. */
    private FtpServer ftpServer() throws IOException {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(ftpPort);
        factory.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        factory.setUserManager(users.createUserManager());
        BaseUser user = new BaseUser();
        user.setName("FTPX");
        user.setPassword("FTP_PASSWORD");
        user.setHomeDirectory(ftpHome.toString());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        try {
            factory.getUserManager().save(user);
        } catch (FtpException e) {
            throw new IOException(e);
        }
        // A mutable map: the server clears it when it stops.
        factory.setFtplets(new LinkedHashMap<>(Collections.singletonMap("camera", new DefaultFtplet() {
            @Override
            public FtpletResult onConnect(FtpSession session) {
                return answering ? FtpletResult.DEFAULT : FtpletResult.DISCONNECT;
            }

            @Override
            public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
                Object stored = session.getFileSystemView().getFile(request.getArgument()).getPhysicalFile();
                if (stored instanceof File) {
                    sdCard.storeFirmware(Files.readAllBytes(((File) stored).toPath()));
                    synchronized (CameraStandIn.this) {
                        uploadedFirmware = true;
                    }
                }
                return FtpletResult.DEFAULT;
            }
        })));
        return factory.createServer();
    }

    /**
     * A xiaoYi camera: the module probes boShi first, at stubs.camera.boShi.host, which is set to
     * 127.0.0.2 (this machine, where nothing listens), then xiaoYi at 127.0.0.1. A xiaoYi camera
     * takes its firmware by HTTP upload.
     */
    public static CameraStandIn startXiaoYi() {
        CameraStandIn camera = start();
        camera.xiaoYi = true;
        camera.applyProperties();
        return camera;
    }

    /** Starts a camera with a fresh SD card in a temporary folder and points AppConfig at it. */
    public static CameraStandIn start() {
        try {
            System.setProperty("java.awt.headless", "true");
            CameraStandIn camera = new CameraStandIn(Files.createTempDirectory("camera-sd"));
            camera.sdCard.fillWithSamples();
            camera.http.start();
            camera.ftp.start();
            camera.executor.execute(camera::acceptLoop);
            camera.applyProperties();
            System.out.println("camera stand-in listening on " + camera.baseUrl + ", socket port " + camera.socket.getLocalPort()
                    + ", FTP port " + camera.ftpPort);
            return camera;
        } catch (IOException | FtpException e) {
            throw new IllegalStateException("camera stand-in could not start", e);
        }
    }

    /** One camera per class loader, started on first use. */
    public static synchronized CameraStandIn shared() {
        if (shared == null) {
            shared = start();
        }
        shared.applyProperties();
        return shared;
    }

    public void applyProperties() {
        if (xiaoYi) {
            System.clearProperty("stubs.camera.host");
            System.setProperty("stubs.camera.xiaoYi.host", "127.0.0.1");
            System.setProperty("stubs.camera.boShi.host", "127.0.0.2");
        } else {
            System.setProperty("stubs.camera.host", "127.0.0.1");
        }
        System.setProperty("stubs.camera.httpPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("stubs.camera.fileHttpPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("stubs.camera.socketPort", String.valueOf(socket.getLocalPort()));
        System.setProperty("stubs.camera.ftpPort", String.valueOf(ftpPort));
        System.setProperty("stubs.firmware.url", baseUrl);
    }

    public void stop() {
        releaseFiles();
        http.stop(0);
        ftp.stop();
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Socket client : clients) {
            close(client);
        }
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    // ---- what the tests (and a person at the camera) can do to it

    /** Off: the camera takes connections but drops them without an answer, as out of Wi-Fi range. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** A slow card: each file served from now on stops half sent until releaseFiles(). */
    public void holdFiles() {
        filesHeld = new CountDownLatch(1);
    }

    public void releaseFiles() {
        CountDownLatch held = filesHeld;
        filesHeld = null;
        if (held != null) {
            held.countDown();
        }
    }

    /** The commands received, "cmd" or "cmd par" / "cmd str", oldest first. */
    public List<String> commands() {
        return new ArrayList<>(commands);
    }

    public synchronized String setting(String cmd) {
        return settings.get(cmd);
    }

    public synchronized String ssid() {
        return ssid;
    }

    public synchronized String password() {
        return password;
    }

    public synchronized String serialNumber() {
        return serialNumber;
    }

    public synchronized String firmwareVersion() {
        return firmwareVersion;
    }

    public synchronized int mode() {
        return mode;
    }

    /** The camera's clock, as last set by command 3034. */
    public synchronized long clockMillis() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    /** The G-sensor fires: an emergency recording starts (3020/8), is written to the card, ends (3020/9). */
    public void emergencyRecordingStarts() {
        push("3020", "8");
    }

    public void emergencyRecordingEnds() throws IOException {
        sdCard.record("EMERGENCYMEDIA", ".MOV", clockMillis());
        push("3020", "9");
    }

    /** The vendor server publishes a firmware version (a small gzip file of its own). */
    public synchronized void publishFirmware(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(("SOCO DVR firmware " + version + "\n").repeat(64).getBytes(StandardCharsets.UTF_8));
        }
        publishedVersion = version;
        publishedGzip = bytes.toByteArray();
    }

    public synchronized long publishedFirmwareSize() {
        return publishedGzip == null ? 0 : publishedGzip.length;
    }

    /** Pushes one event to every connected client, in the camera's XML form. */
    public void push(String cmd, String status) {
        byte[] event = ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>"
                + status + "</Status>\n</Function>\n").getBytes(StandardCharsets.UTF_8);
        for (Socket client : clients) {
            try {
                OutputStream out = client.getOutputStream();
                out.write(event);
                out.flush();
            } catch (IOException e) {
                close(client);
            }
        }
    }

    public int connectedClients() {
        return clients.size();
    }

    // ---- the event socket

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                clients.add(client);
                executor.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            if (!answering) {
                close(client);
                return;
            }
            // The camera greets a new client with "connected, ready" (3016/0).
            OutputStream out = client.getOutputStream();
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>3016</Cmd>\n<Status>0</Status>\n</Function>\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            // Whatever the client sends (heartbeats) is read and dropped until it closes.
            InputStream in = client.getInputStream();
            byte[] buffer = new byte[512];
            while (in.read(buffer) != -1) {
                // keep reading
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            close(client);
        }
    }

    private void close(Socket client) {
        clients.remove(client);
        try {
            client.close();
        } catch (IOException ignored) {
            // closed anyway
        }
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!answering) {
                // No answer at all: the client sees the connection end.
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            if ("POST".equals(exchange.getRequestMethod())) {
                receiveUpload(exchange);
            } else if ("1".equals(query.get("custom")) && "4001".equals(query.get("cmd"))) {
                String file = query.containsKey("str") ? query.get("str") : path;
                byte[] thumbnail = sdCard.thumbnail(file);
                send(exchange, thumbnail == null ? 404 : 200, "image/jpeg", thumbnail == null ? new byte[0] : thumbnail);
            } else if ("1".equals(query.get("custom")) && query.containsKey("cmd")) {
                command(exchange, query.get("cmd"), query.get("par"), query.get("str"));
            } else {
                Path file = sdCard.file(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    sendFile(exchange, SdCard.contentType(file), Files.readAllBytes(file), filesHeld);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private void command(HttpExchange exchange, String cmd, String par, String str) throws IOException {
        commands.add(cmd + (par != null ? " " + par : "") + (str != null ? " " + str : ""));
        switch (cmd) {
            case "8001": // which camera: answers that it is there
            case "3001": // mode: 1 record, 2 playback, 3 firmware upload
                synchronized (this) {
                    if (par != null) {
                        mode = Integer.parseInt(par);
                    }
                }
                status(exchange, cmd, OK);
                return;
            case "3034":
                status(exchange, cmd, setClock(str) ? OK : FAILED);
                return;
            case "3014":
                xml(exchange, statusDump());
                return;
            case "3039":
                xml(exchange, storage());
                return;
            case "3015":
                xml(exchange, sdCard.listXml());
                return;
            case "4003":
                status(exchange, cmd, str != null && sdCard.delete(str) ? OK : FAILED);
                return;
            case "2021":
                send(exchange, 200, "image/jpeg", Files.readAllBytes(sdCard.record("PHOTO", ".JPG", clockMillis())));
                return;
            case "2002":
            case "2201":
            case "2040":
            case "2008":
            case "2011":
            case "9101":
                status(exchange, cmd, set(cmd, par) ? OK : FAILED);
                return;
            case "3010": // format the card
                sdCard.format();
                status(exchange, cmd, OK);
                return;
            case "666": // back to the factory settings
                if ("99".equals(par)) {
                    resetSettings();
                }
                status(exchange, cmd, "99".equals(par) ? OK : FAILED);
                return;
            case "3003":
            case "3004":
                status(exchange, cmd, setWifi(cmd, str) ? OK : FAILED);
                return;
            case "3018": // restart the Wi-Fi with the new name and password
                synchronized (this) {
                    ssid = pendingSsid != null ? pendingSsid : ssid;
                    password = pendingPassword != null ? pendingPassword : password;
                    pendingSsid = null;
                    pendingPassword = null;
                }
                status(exchange, cmd, OK);
                return;
            case "3013": // install the uploaded firmware
                installFirmware(exchange);
                return;
            default:
                status(exchange, cmd, UNKNOWN_COMMAND);
        }
    }

    private synchronized void resetSettings() {
        settings.put("2002", "0");
        settings.put("2201", "1");
        settings.put("9101", "0");
        settings.put("2040", "1");
        settings.put("2008", "0");
        settings.put("2011", "2");
    }

    private synchronized boolean set(String cmd, String par) {
        String[] allowed = "2011".equals(cmd) ? new String[] {"0", "1", "2"} : new String[] {"0", "1"};
        for (String value : allowed) {
            if (value.equals(par)) {
                settings.put(cmd, par);
                return true;
            }
        }
        return false;
    }

    private synchronized boolean setClock(String str) {
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA).parse(str).getTime();
            clockOffsetMillis = time - System.currentTimeMillis();
            return true;
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    private synchronized boolean setWifi(String cmd, String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        if ("3003".equals(cmd)) {
            pendingSsid = str;
            return true;
        }
        if (str.length() < 8) {
            return false;
        }
        pendingPassword = str;
        return true;
    }

    private synchronized String statusDump() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
        pair(xml, "3037", serialNumber);
        pair(xml, "3012", firmwareVersion);
        pair(xml, "3001", String.valueOf(mode));
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            pair(xml, setting.getKey(), setting.getValue());
        }
        return xml.append("</Function>\n").toString();
    }

    private String storage() throws IOException {
        long movies = sdCard.bytesIn("MOVIE");
        long emergency = sdCard.bytesIn("EMERGENCYMEDIA");
        long used = sdCard.bytesUsed();
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<CARDCAPACITY>" + SdCard.CAPACITY
                + "</CARDCAPACITY>\n<REMAINSPACE>" + (SdCard.CAPACITY - used) + "</REMAINSPACE>\n<MOVSPACE>" + movies
                + "</MOVSPACE>\n<EMRSPACE>" + emergency + "</EMRSPACE>\n</Function>\n";
    }

    private void installFirmware(HttpExchange exchange) throws IOException {
        String version;
        synchronized (this) {
            if (!uploadedFirmware || mode != 3) {
                status(exchange, "3013", FAILED);
                return;
            }
            uploadedFirmware = false;
            version = sdCard.firmwareVersion();
        }
        status(exchange, "3013", OK);
        push("3020", "10");
        synchronized (this) {
            if (version != null) {
                firmwareVersion = version;
            }
            mode = 1;
        }
        push("3020", "11");
    }

    /** xiaoYi firmware upload: multipart POST with the part "uploadFile"; the file goes to the card's root. */
    private void receiveUpload(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        byte[] delimiter = ("\r\n--" + type.substring(b + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String head = new String(body, 0, Math.min(body.length, 1024), StandardCharsets.ISO_8859_1);
        int start = head.indexOf("\r\n\r\n");
        int end = indexOf(body, delimiter, Math.max(start, 0));
        if (!head.contains("name=\"uploadFile\"") || start < 0 || end < 0) {
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        byte[] content = java.util.Arrays.copyOfRange(body, start + 4, end);
        sdCard.storeFirmware(content);
        synchronized (this) {
            uploadedFirmware = true;
        }
        send(exchange, 201, "text/plain", new byte[0]);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- the vendor's firmware server

    private void handleFirmware(HttpExchange exchange) throws IOException {
        try {
            if (!answering) {
                return;
            }
            String path = exchange.getRequestURI().getPath();
            byte[] gzip;
            String version;
            synchronized (this) {
                gzip = publishedGzip;
                version = publishedVersion;
            }
            if (path.equals("/firmware/download")) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String serial = query.get("serialNumber");
                if (gzip == null || serial == null || serial.isEmpty()) {
                    send(exchange, 200, "application/json", "{\"code\":\"40004\",\"message\":\"no firmware\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String name = "Firmware_" + version + ".gzip";
                String json = "{\"code\":\"20000\",\"firmwareCode\":\"" + version + "\",\"firmwareUrl\":\"" + baseUrl
                        + "firmware/files/" + name + "\",\"firmwareSize\":\"" + gzip.length + "\",\"md5Code\":\"" + md5(gzip)
                        + "\",\"originMd5Code\":\"" + md5(gzip) + "\",\"hardwareCode\":\"SOCO_DVR\",\"uploadTime\":\"2026-01-01 00:00:00\""
                        + ",\"firmwareMemo\":\"Firmware " + version + "\"}";
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if (gzip != null && path.equals("/firmware/files/Firmware_" + version + ".gzip")) {
                send(exchange, 200, "application/gzip", gzip);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- replies

    private static void pair(StringBuilder xml, String cmd, String status) {
        xml.append("<Cmd>").append(cmd).append("</Cmd>\n<Status>").append(status).append("</Status>\n");
    }

    private static void status(HttpExchange exchange, String cmd, int status) throws IOException {
        xml(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status
                + "</Status>\n</Function>\n");
    }

    private static void xml(HttpExchange exchange, String xml) throws IOException {
        send(exchange, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A card file; while held, the first half goes out and the rest waits for the release. */
    private static void sendFile(HttpExchange exchange, String type, byte[] body, CountDownLatch held) throws IOException {
        if (held == null) {
            send(exchange, 200, type, body);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, 0, body.length / 2);
            out.flush();
            held.await(60, TimeUnit.SECONDS);
            out.write(body, body.length / 2, body.length - body.length / 2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) {
            return query;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
