// Part of the dash-camera stand-in (CameraStandIn): the camera's SD card as a real folder. The
// camera's device paths (C:\CARDV\MOVIE\x.MOV) name files under CARDV/ in it; they are listed in the
// 3015 XML form, served, deleted and formatted for real. New recordings and snapshots are written
// at the camera's clock: photos as tiny JPEGs drawn with java.awt, videos as a tiny MP4 header (an
// "ftyp" box, no frames: nothing here decodes them). Thumbnails (4001) are JPEGs drawn on demand.
package stubs.camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class SdCard {

    /** A 32 GB card. */
    public static final long CAPACITY = 32L * 1000 * 1000 * 1000;

    private static final String[] FOLDERS = {"MOVIE", "EMERGENCYMEDIA", "PHOTO"};

    private final Path root;
    private final Path cardv;
    private int counter;

    SdCard(Path root) throws IOException {
        this.root = root;
        this.cardv = root.resolve("CARDV");
        for (String folder : FOLDERS) {
            Files.createDirectories(cardv.resolve(folder));
        }
    }

    /** Two loop videos, one emergency video and one photo, taken an hour ago. */
    void fillWithSamples() throws IOException {
        long start = System.currentTimeMillis() - 3600_000L;
        record("MOVIE", ".MOV", start);
        record("MOVIE", ".MOV", start + 180_000L);
        record("EMERGENCYMEDIA", ".MOV", start + 240_000L);
        record("PHOTO", ".JPG", start + 300_000L);
    }

    /** Writes a new file in a folder, named by its time as the camera names them; returns it. */
    public synchronized Path record(String folder, String extension, long timeMillis) throws IOException {
        counter++;
        String name = new SimpleDateFormat("yyyy_MMdd_HHmmss", Locale.US).format(timeMillis)
                + String.format(Locale.US, "_%03d", counter) + extension;
        Path file = cardv.resolve(folder).resolve(name);
        Files.write(file, extension.equals(".JPG") ? jpeg(name, 64, 36) : mp4Header());
        Files.setLastModifiedTime(file, FileTime.fromMillis(timeMillis));
        return file;
    }

    /** Every file on the card, oldest first. */
    public synchronized List<Path> files() throws IOException {
        List<Path> files = new ArrayList<>();
        for (String folder : FOLDERS) {
            try (Stream<Path> list = Files.list(cardv.resolve(folder))) {
                list.filter(Files::isRegularFile).forEach(files::add);
            }
        }
        files.sort(Comparator.comparing(p -> p.toFile().lastModified()));
        return files;
    }

    /** The camera's device path of a file: C:\CARDV\MOVIE\x.MOV. */
    public String devicePath(Path file) {
        return "C:\\" + root.relativize(file).toString().replace('/', '\\');
    }

    /** The 3015 reply: one File element per file. */
    synchronized String listXml() throws IOException {
        SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n<ALLFile>\n");
        for (Path file : files()) {
            xml.append("<File>\n<NAME>").append(file.getFileName()).append("</NAME>\n<FPATH>").append(devicePath(file))
                    .append("</FPATH>\n<SIZE>").append(Files.size(file)).append("</SIZE>\n<TIME>")
                    .append(time.format(file.toFile().lastModified())).append("</TIME>\n<ATTR>32</ATTR>\n<SUB>false</SUB>\n</File>\n");
        }
        return xml.append("</ALLFile>\n</LIST>\n").toString();
    }

    /**
     * The file a device path (C:\CARDV\...) or a URL path (/CARDV/..., any case) names, if it is on
     * the card.
     */
    public synchronized Path file(String path) {
        if (path == null) {
            return null;
        }
        String relative = path.replace('\\', '/');
        if (relative.regionMatches(true, 0, "C:/", 0, 3)) {
            relative = relative.substring(3);
        }
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        if (relative.isEmpty()) {
            return null;
        }
        Path file = root.resolve(relative).normalize();
        if (!file.startsWith(cardv)) {
            return null;
        }
        if (Files.isRegularFile(file)) {
            return file;
        }
        // xiaoYi upper-cases the paths it asks for.
        try {
            for (Path candidate : files()) {
                if (root.relativize(candidate).toString().equalsIgnoreCase(root.relativize(file).toString())) {
                    return candidate;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    public synchronized boolean delete(String path) throws IOException {
        Path file = file(path);
        return file != null && Files.deleteIfExists(file);
    }

    public synchronized void format() throws IOException {
        for (Path file : files()) {
            Files.delete(file);
        }
    }

    /** Bytes taken by the files of one folder, or of the whole card. */
    public synchronized long bytesIn(String folder) throws IOException {
        long sum = 0;
        for (Path file : files()) {
            if (folder == null || file.getParent().getFileName().toString().equals(folder)) {
                sum += Files.size(file);
            }
        }
        return sum;
    }

    public long bytesUsed() throws IOException {
        return bytesIn(null);
    }

    /** A JPEG for a file: a photo is its own thumbnail; a video gets one drawn with its name. */
    public byte[] thumbnail(String path) throws IOException {
        Path file = file(path);
        if (file == null) {
            return null;
        }
        if (file.getFileName().toString().endsWith(".JPG")) {
            return Files.readAllBytes(file);
        }
        return jpeg(file.getFileName().toString(), 32, 18);
    }

    /** The uploaded firmware image (firmware.bin), kept at the card's root. */
    synchronized void storeFirmware(byte[] content) throws IOException {
        Files.write(root.resolve("firmware.bin"), content);
    }

    /** The version named in the uploaded image ("SOCO DVR firmware V1.2.3"), or null. */
    synchronized String firmwareVersion() throws IOException {
        Path image = root.resolve("firmware.bin");
        if (!Files.exists(image)) {
            return null;
        }
        byte[] bytes = Files.readAllBytes(image);
        String text;
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b) {
            try (GZIPInputStream in = new GZIPInputStream(Files.newInputStream(image))) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } else {
            text = new String(bytes, StandardCharsets.UTF_8);
        }
        String prefix = "SOCO DVR firmware ";
        int at = text.indexOf(prefix);
        if (at < 0) {
            return null;
        }
        int end = text.indexOf('\n', at);
        return text.substring(at + prefix.length(), end < 0 ? text.length() : end).trim();
    }

    static String contentType(Path file) {
        String name = file.getFileName().toString().toUpperCase(Locale.US);
        return name.endsWith(".JPG") ? "image/jpeg" : name.endsWith(".MOV") || name.endsWith(".MP4") ? "video/mp4"
                : "application/octet-stream";
    }

    private static byte[] jpeg(String label, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(label.hashCode() | 0x404040));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillRect(2, height - 6, Math.max(1, (label.length() * 2) % (width - 4)), 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** An MP4 file type box ("ftyp", brand isom) and an empty media data box. */
    private static byte[] mp4Header() {
        ByteBuffer box = ByteBuffer.allocate(32 + 8);
        box.putInt(32).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        box.putInt(8).put("mdat".getBytes(StandardCharsets.US_ASCII));
        return box.array();
    }
}
