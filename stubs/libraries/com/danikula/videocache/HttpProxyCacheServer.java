// Stand-in for AndroidVideoCache (not served by the registry here): a small local HTTP proxy on
// 127.0.0.1. getProxyUrl(url) gives the player a local address; the proxy fetches the remote url
// with OkHttp, streams it to the player and, for a whole-file request, writes it into the cache
// directory (under the name from the FileNameGenerator) while it does. Once a file is complete,
// getProxyUrl returns the cached file's own file:// URL. Byte ranges are served from a cached file,
// or forwarded upstream (uncached) while it is not complete. After each completed file the regular
// files directly inside the cache directory are trimmed, oldest first, to maxCacheSize.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final String TEMP_SUFFIX = ".download";
    private static final Pattern RANGE = Pattern.compile("(?i)^range:\\s*bytes=(\\d+)-(\\d*)");
    private static final long STALE_TEMP_MS = 60 * 60 * 1000L;

    private final File cacheDir;
    private final long maxCacheSize;
    private final FileNameGenerator fileNameGenerator;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "video-cache-proxy");
        thread.setDaemon(true);
        return thread;
    });
    /** URLs whose full download is being written to the cache right now. */
    private final Set<String> caching = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private ServerSocket serverSocket;

    private HttpProxyCacheServer(Builder builder) {
        cacheDir = builder.cacheDirectory;
        maxCacheSize = builder.maxCacheSize;
        fileNameGenerator = builder.fileNameGenerator;
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
            workers.execute(this::acceptLoop);
        } catch (IOException e) {
            // Without a proxy the player is given the remote urls themselves.
            Log.w(TAG, "proxy not started", e);
            // If the socket cannot be opened, this stub logs a warning and goes on with no proxy.
            // AndroidVideoCache's constructor instead throws IllegalStateException when the local
            // proxy server fails to start.
            serverSocket = null;
        }
        workers.execute(this::trimCache);
    }

    /**
     * The url to give the player: the cached file's URL when url is fully cached, otherwise the
     * proxy's address for it (or url itself if the proxy could not start).
     */
    public String getProxyUrl(String url) {
        File cached = getCacheFile(url);
        if (cached.isFile()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        if (serverSocket == null || serverSocket.isClosed()) {
            return url;
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    private File getCacheFile(String url) {
        return new File(cacheDir, fileNameGenerator.generate(url));
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException e) {
                if (serverSocket.isClosed()) {
                    break;
                }
                Log.w(TAG, "accept failed", e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            InputStream in = client.getInputStream();
            OutputStream out = new BufferedOutputStream(client.getOutputStream());
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            long rangeStart = -1;
            long rangeEnd = -1;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                Matcher matcher = RANGE.matcher(line);
                if (matcher.find()) {
                    rangeStart = Long.parseLong(matcher.group(1));
                    rangeEnd = matcher.group(2).isEmpty() ? -1 : Long.parseLong(matcher.group(2));
                }
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
            boolean head = "HEAD".equalsIgnoreCase(parts[0]);
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File cached = getCacheFile(url);
            if (cached.isFile()) {
                serveFile(out, cached, rangeStart, rangeEnd, head);
            } else {
                serveUpstream(out, url, cached, rangeStart, rangeEnd, head);
            }
            out.flush();
        } catch (IOException e) {
            Log.d(TAG, "request ended: " + e);
        }
    }

    private void serveFile(OutputStream out, File file, long rangeStart, long rangeEnd, boolean head)
            throws IOException {
        long length = file.length();
        long start = Math.max(rangeStart, 0);
        long end = rangeEnd < 0 || rangeEnd >= length ? length - 1 : rangeEnd;
        if (rangeStart >= 0 && (start >= length || start > end)) {
            writeHead(out, "416 Range Not Satisfiable", null, 0, "bytes */" + length);
            return;
        }
        file.setLastModified(System.currentTimeMillis());
        boolean partial = rangeStart >= 0;
        writeHead(out, partial ? "206 Partial Content" : "200 OK",
                URLConnection.guessContentTypeFromName(file.getName()), end - start + 1,
                partial ? "bytes " + start + "-" + end + "/" + length : null);
        if (head) {
            return;
        }
        try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
            input.seek(start);
            byte[] buffer = new byte[16 * 1024];
            long left = end - start + 1;
            while (left > 0) {
                int read = input.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                left -= read;
            }
        }
    }

    private void serveUpstream(OutputStream out, String url, File cached, long rangeStart, long rangeEnd,
                               boolean head) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (rangeStart >= 0) {
            request.header("Range", "bytes=" + rangeStart + "-" + (rangeEnd >= 0 ? rangeEnd : ""));
        }
        if (head) {
            request.head();
        }
        Response response;
        try {
            response = client.newCall(request.build()).execute();
        } catch (IOException e) {
            writeHead(out, "502 Bad Gateway", null, 0, null);
            return;
        }
        File temp = null;
        boolean cacheIt = false;
        try {
            ResponseBody body = response.body();
            String contentType = response.header("Content-Type");
            long contentLength = body != null ? body.contentLength() : -1;
            writeHead(out, response.code() + " " + (response.message().isEmpty() ? "OK" : response.message()),
                    contentType, contentLength, response.header("Content-Range"));
            if (head || body == null) {
                return;
            }
            boolean wholeFile = rangeStart <= 0 && rangeEnd < 0;
            cacheIt = response.code() == 200 && wholeFile && caching.add(url);
            OutputStream file = null;
            if (cacheIt) {
                temp = File.createTempFile(cached.getName() + ".", TEMP_SUFFIX, cacheDir);
                file = new FileOutputStream(temp);
            }
            boolean clientGone = false;
            try (InputStream input = body.byteStream()) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    if (!clientGone) {
                        try {
                            out.write(buffer, 0, read);
                        } catch (IOException e) {
                            // The player went away (e.g. it seeks with a new request); a download
                            // that is being cached goes on to the end so the file completes.
                            clientGone = true;
                            if (file == null) {
                                return;
                            }
                        }
                    }
                    if (file != null) {
                        file.write(buffer, 0, read);
                    }
                }
            } finally {
                if (file != null) {
                    file.close();
                }
            }
            if (cacheIt && (contentLength < 0 || temp.length() == contentLength)) {
                if (cached.exists()) {
                    cached.delete();
                }
                if (temp.renameTo(cached)) {
                    trimCache();
                }
            }
        } finally {
            response.close();
            if (cacheIt) {
                caching.remove(url);
            }
            if (temp != null && temp.exists()) {
                temp.delete();
            }
        }
    }

    private static void writeHead(OutputStream out, String status, String contentType, long contentLength,
                                  String contentRange) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        if (contentType != null) {
            head.append("Content-Type: ").append(contentType).append("\r\n");
        }
        if (contentLength >= 0) {
            head.append("Content-Length: ").append(contentLength).append("\r\n");
        }
        if (contentRange != null) {
            head.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        head.append("Accept-Ranges: bytes\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }

    /** Deletes the least recently used cached files until the rest fit in maxCacheSize. */
    private synchronized void trimCache() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        List<File> cachedFiles = new ArrayList<>();
        long total = 0;
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            if (file.getName().endsWith(TEMP_SUFFIX)) {
                // Left behind by a download that was cut off in an earlier run.
                if (now - file.lastModified() > STALE_TEMP_MS) {
                    file.delete();
                }
                continue;
            }
            cachedFiles.add(file);
            total += file.length();
        }
        if (total <= maxCacheSize) {
            return;
        }
        Collections.sort(cachedFiles, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : cachedFiles) {
            if (total <= maxCacheSize) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }

    public static final class Builder {

        private File cacheDirectory;
        private long maxCacheSize = 512L * 1024 * 1024;
        private FileNameGenerator fileNameGenerator = Builder::md5Name;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        /** Upper bound in bytes for the files kept in the cache directory. */
        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }

        /** Default names: MD5 of the url. */
        private static String md5Name(String url) {
            // This stub's default name is the bare 32-digit hex MD5 of the url, with no file
            // extension. AndroidVideoCache's Md5FileNameGenerator adds the url's extension to the
            // hash. As a result, guessContentTypeFromName in serveFile finds no extension in these
            // default names, so those responses carry no Content-Type header.
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (Exception e) {
                return Integer.toHexString(url.hashCode());
            }
        }
    }
}
