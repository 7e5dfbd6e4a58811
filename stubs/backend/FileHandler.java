// Part of the backend stand-in (see BackendServer): the file and web hosts. Multipart uploads (one
// file, or a batch) are kept in memory and answered with their paths, which the app puts after
// Hosts.fileBaseUrl; the file host then serves them, and makes the files the seed names without
// bytes (a manual chapter as a one-page PDF, a plain picture for each image path). The web host
// serves the seed's pages (the agreements under html/instructions/, the pages under m-portal/), the
// after-sale page of each model and a share page for each post.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.Raw;
import stubs.backend.Store.Post;
import stubs.backend.Store.StoredFile;
import stubs.backend.Store.User;

/**
 * Takes multipart uploads and serves the file and web hosts, all under the store lock that
 * BackendServer.handle holds for every route. Both upload routes share one byte-level multipart
 * parser, which saves each part that has a filename under files/<id>/<name with odd characters
 * replaced by _>. A part's type is guessed from its bytes, then from its name, then from its
 * declared type. The single-file route refuses any count but one. Any other path goes to serve,
 * which answers only GET and HEAD and counts each request. It tries, in order: an uploaded file; a
 * generated manual PDF or a one-colour picture for an image path the seed mentions and setServed
 * has not marked lost; an HTML page built from the seed, or a share page for a post that is not
 * deleted. Failing all of these, it answers a plain 404.
 */
final class FileHandler {

    static final int MAX_FILE = 50 * 1024 * 1024;

    private final Store store;

    FileHandler(BackendServer server, Store store) {
        this.store = store;
        server.post("rest/v1/file/uploadBatch/{bucket}", c -> {
            List<String> paths = upload(c);
            c.say(paths.size() + " file(s) uploaded");
            return paths;
        });
        server.post("rest/v1/file/upload/{bucket}", c -> {
            List<String> paths = upload(c);
            if (paths.size() != 1) {
                throw new ApiError("400", "Send exactly one file");
            }
            c.say("File uploaded");
            return paths.get(0);
        });
        server.fallback(this::serve);
    }

    /** Whether the path (relative to the file host, or a full URL under it) names an uploaded file. */
    static boolean isPath(Store store, String path) {
        return store.files.containsKey(relative(store, path));
    }

    private static String relative(Store store, String path) {
        String p = path.trim();
        if (p.startsWith(store.baseUrl)) {
            p = p.substring(store.baseUrl.length());
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    static String save(Store store, String name, String contentType, byte[] bytes) {
        String safe = name == null || name.isBlank() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "files/" + store.id() + "/" + safe;
        store.files.put(path, new StoredFile(contentType, bytes));
        Store.log("stored " + path + " (" + bytes.length + " bytes, " + contentType + ")");
        return path;
    }

    private static String typeOf(String name, String declared, byte[] bytes) {
        try {
            String sniffed = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
            if (sniffed != null) {
                return sniffed;
            }
        } catch (IOException ignored) {
            // fall through to the name
        }
        if (bytes.length > 12 && new String(bytes, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp")) {
            return "video/mp4";
        }
        String byName = name == null ? null : URLConnection.guessContentTypeFromName(name);
        if (byName != null) {
            return byName;
        }
        return declared != null && !declared.startsWith("multipart/") ? declared : "application/octet-stream";
    }

    /** Saves every file part of the multipart body, in order; the paths are the answer. */
    private List<String> upload(Call c) {
        User u = store.user(c);
        String type = c.contentType();
        int at = type.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/") || at < 0) {
            throw new ApiError("400", "Send the files as a multipart body");
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<String> paths = new ArrayList<>();
        String category = null;
        int pos = indexOf(c.body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < c.body.length && c.body[start] == '-' && c.body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headersEnd = indexOf(c.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(c.body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(c.body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(c.body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String filename = attribute(headers, "filename");
            if (filename != null) {
                if (content.length > MAX_FILE) {
                    throw new ApiError("400", "A file may have at most 50 MB");
                }
                String declared = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                        declared = line.substring(13).trim();
                    }
                }
                paths.add(save(store, filename, typeOf(filename, declared, content), content));
            } else if ("path".equals(attribute(headers, "name"))) {
                category = new String(content, StandardCharsets.UTF_8).trim();
            }
            pos = next;
        }
        if (paths.isEmpty()) {
            throw new ApiError("400", "No file was sent");
        }
        Store.log("account " + u.id + " uploaded " + paths + (category == null ? "" : " as " + category));
        return paths;
    }

    private static String attribute(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                continue;
            }
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- file and web hosts ----

    private Object serve(Call c) {
        String method = c.exchange.getRequestMethod();
        String path = String.join("/", c.parts);
        if (!method.equals("GET") && !method.equals("HEAD")) {
            throw new ApiError("404", "No such endpoint");
        }
        store.fileRequests.merge(path, 1, Integer::sum);
        StoredFile file = store.files.get(path);
        if (file != null) {
            return new Raw(200, file.contentType, method.equals("HEAD") ? new byte[0] : file.bytes);
        }
        Raw made = made(path, method.equals("HEAD"));
        if (made != null) {
            return made;
        }
        String html = page(path);
        if (html == null) {
            return new Raw(404, "text/plain;charset=UTF-8", ("Not found: /" + path).getBytes(StandardCharsets.UTF_8));
        }
        return new Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The files the seed names but holds no bytes for, made here: a model's user manual chapter as
     * a one-page PDF (resource/instructions/<model>/<chapter>.pdf) and a plain picture for each
     * image path in the seed (the shop ad, the tutorials' pictures).
     */
    private Raw made(String path, boolean head) {
        String[] parts = path.split("/");
        if (parts.length == 4 && parts[0].equals("resource") && parts[1].equals("instructions")
                && parts[3].endsWith(".pdf")) {
            JsonObject type = store.carType(parts[2]);
            JsonObject chapter = store.seed.getAsJsonObject("manuals").getAsJsonObject(parts[3].substring(0, parts[3].length() - 4));
            if (type == null || chapter == null) {
                return null;
            }
            byte[] pdf = pdf(type.get("name").getAsString() + ": " + chapter.get("title").getAsString(),
                    chapter.get("body").getAsString().replaceAll("<[^>]*>", " ").trim());
            return new Raw(200, "application/pdf", head ? new byte[0] : pdf);
        }
        String lower = path.toLowerCase(Locale.ROOT);
        boolean png = lower.endsWith(".png");
        if ((png || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) && store.seed.toString().contains("\"" + path + "\"")
                && !store.lost.contains(path)) {
            BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(path.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 120, 120);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, png ? "png" : "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Raw(200, png ? "image/png" : "image/jpeg", head ? new byte[0] : out.toByteArray());
        }
        return null;
    }

    /** A one-page PDF (A4, Helvetica) with the title and the text, which must be Latin-1. */
    static byte[] pdf(String title, String text) {
        String content = "BT /F1 18 Tf 50 780 Td (" + pdfString(title) + ") Tj /F1 11 Tf 0 -30 Td ("
                + pdfString(text) + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfString(String s) {
        StringBuilder out = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch == '\\' || ch == '(' || ch == ')') {
                out.append('\\').append(ch);
            } else {
                out.append(ch < 32 || ch > 255 ? '?' : ch);
            }
        }
        return out.toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String page(String path) {
        for (JsonElement e : store.seedArray("agreements")) {
            JsonObject a = e.getAsJsonObject();
            if (path.equals("html/instructions/" + a.get("page").getAsString())) {
                return html(a.get("title").getAsString(), "<p>Version " + a.get("version").getAsString() + "</p>" + a.get("text").getAsString());
            }
        }
        JsonObject pages = store.seed.getAsJsonObject("pages");
        if (pages.has(path)) {
            JsonObject p = pages.getAsJsonObject(path);
            return html(p.get("title").getAsString(), p.get("body").getAsString());
        }
        if (path.startsWith("m-portal/aftersale/") && path.endsWith(".html")) {
            JsonObject type = store.carType(path.substring(19, path.length() - 5));
            return type == null ? null : html(type.get("name").getAsString() + " after-sale service", type.get("afterSale").getAsString());
        }
        // The user manual of a model: m-portal/app-instructions/instructions-<model>/<chapter>.html
        String[] parts = path.split("/");
        if (parts.length == 4 && parts[1].equals("app-instructions") && parts[2].startsWith("instructions-")
                && parts[3].endsWith(".html")) {
            JsonObject type = store.carType(parts[2].substring(13));
            JsonObject chapter = store.seed.getAsJsonObject("manuals").getAsJsonObject(parts[3].substring(0, parts[3].length() - 5));
            return type == null || chapter == null ? null
                    : html(type.get("name").getAsString() + ": " + chapter.get("title").getAsString(), chapter.get("body").getAsString());
        }
        if (path.startsWith("m-portal/share/") && path.endsWith(".html")) {
            try {
                long id = Long.parseLong(path.substring(15, path.length() - 5));
                for (Post p : store.posts) {
                    if (p.id == id && !p.deleted) {
                        return sharePage(p);
                    }
                }
            } catch (NumberFormatException ignored) {
                // not a post
            }
        }
        return null;
    }

    private String sharePage(Post p) {
        User author = store.users.get(p.userId);
        StringBuilder body = new StringBuilder("<p>" + escape(author == null ? "" : author.name) + " · " + p.created + "</p>");
        if (p.content != null) {
            body.append(p.type == 1 ? p.content : "<p>" + escape(p.content) + "</p>");
        }
        if (p.fileUrl != null) {
            for (String f : p.fileUrl.split(",")) {
                StoredFile file = store.files.get(f);
                String url = store.baseUrl + f;
                body.append(file != null && file.contentType.startsWith("video/")
                        ? "<video controls src=\"" + url + "\"></video>" : "<img src=\"" + url + "\">");
            }
        }
        return html(p.title == null || p.title.isEmpty() ? "Post" : p.title, body.toString());
    }
}
