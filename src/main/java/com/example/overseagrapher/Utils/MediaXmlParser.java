/*
 * Turns the camera's XML file listing into MediaDataInfo entries, one per File element, kept in
 * document order. A pull parser walks the events: a File start tag creates the current entry, each
 * known child tag moves the parser to its text and fills one field, and the File end tag derives
 * thumbnail, start time, day header and display time before adding the entry. Entries whose time
 * failed to parse or whose size is 0 are dropped. The camera type held in RequestBuilder2 and the
 * base URLs from AppConfig decide the thumbnail and file addresses.
 */
package com.example.overseagrapher.Utils;

import android.text.TextUtils;
import android.util.Xml;

import com.example.overseagrapher.Bean.MediaDataInfo;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import config.AppConfig;
import request.RequestBuilder2;
import app.ftp.CameraClient;

import org.xmlpull.v1.XmlPullParser;

public class MediaXmlParser {

    /**
     * 解析XML
     */
    public static ArrayList<MediaDataInfo> parseMediaList(byte[] xml) throws Exception {
        // Comes back empty when the document holds no File element or every entry was dropped.
        ArrayList<MediaDataInfo> list = new ArrayList<>();;
        MediaDataInfo mediaDataInfo = null;

        XmlPullParser pullParser = Xml.newPullParser();
        new String(xml);
        pullParser.setInput(new ByteArrayInputStream(xml), "UTF-8");
        int type = pullParser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {

            switch (type) {

                case XmlPullParser.START_TAG:  //开始节点

                    // Precondition: each child tag handled below arrives after its File start tag,
                    // since they all write into the current entry.
                    if (pullParser.getName().equals("File")) {

                        mediaDataInfo = new MediaDataInfo();
                    } else if (pullParser.getName().equals("NAME")) {
                        //获取文件名
                        type = pullParser.next();
                        // next() has moved to the element's text, which the loop's own next() then
                        // steps past; on an empty element it lands on the end tag and getText()
                        // returns null.
                        String text = pullParser.getText();
                        mediaDataInfo.fileName = text;
                    } else if (pullParser.getName().equals("FPATH")) {

                        type = pullParser.next();
                        String filePath = pullParser.getText();
                        if (filePath == null) {
                            filePath = "";
                        }
                        // A path containing MOV is a video, filed as emr when it also contains
                        // EMERGENCYMEDIA and as loop otherwise; any other path, an empty one
                        // included, is a photo.
                        if (filePath.contains("MOV")) {
                            //视频
                            if(filePath.contains("EMERGENCYMEDIA")){
                                mediaDataInfo.type = "emr";
                            }else {
                                mediaDataInfo.type = "loop";
                            }
                        } else {
                            //图片
                            mediaDataInfo.type = "photo";
                        }
                        //原始路径
                        mediaDataInfo.originPath = filePath;
                        //将设备路径转换为访问地址
                        String url;
                        if (TextUtils.isEmpty(filePath)) {
                            url = "";
                        } else {
                            // The regex matches one backslash. Example: C:\DIR\a.MOV becomes
                            // C:/DIR/a.MOV, then C:/ is swapped for the base URL; a path with
                            // neither prefix is kept as it is.
                            url = filePath.replaceAll("\\\\", "/");
                            if (url.startsWith("C:/")) {
                                url = url.replace("C:/", AppConfig.getBaseUrl());
                            } else if (url.startsWith("storage/sd1/C/")) {
                                // This form keeps the whole relative path and only gets the file
                                // base URL in front.
                                url = AppConfig.getFileBaseUrl() + url;
                            }
                        }
                        mediaDataInfo.filePath = url;
                    } else if (pullParser.getName().equals("TIME")) {
                        type = pullParser.next();
                        String endTime = pullParser.getText();
                        if (endTime == null) {
                            endTime = "";
                        }
                        //数据格式---》yyyy/MM/dd HH:mm:ss
                        long endTimeMilli = -1;
                        try {
                            // Parsed in the device's default time zone. An unparsable value leaves
                            // the time at -1.
                            endTimeMilli = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).parse(endTime).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //毫秒
                        mediaDataInfo.endTime = endTimeMilli;
                    } else if (pullParser.getName().equals("STARTTIME")) {
                        // STARTTIME, ATTR and SUBSIZE are stepped over without reading; the start
                        // time is taken from TIME instead.
                        type = pullParser.next();
                    } else if (pullParser.getName().equals("SIZE")) {
                        //文件大小（byte）
                        type = pullParser.next();
                        String text = pullParser.getText();
                        int size = 0;
                        try {
                            // A SIZE that is neither decimal nor hexadecimal ends up as 0, which
                            // drops the entry at the closing File tag.
                            size = Integer.parseInt(text);
                        } catch (Exception e04) {
                            try {
                                // Hex fallback: 1A2B fails as decimal and parses here as 6699; a
                                // missing text makes both parses throw.
                                size = Integer.parseInt(text, 16);
                            } catch (Exception e0416) {
                                size = 0;
                            }
                        }
                        mediaDataInfo.size = size;

                    } else if (pullParser.getName().equals("ATTR")) {
                        type = pullParser.next();
                    } else if (pullParser.getName().equals("SUB")) {
                        //是否有低画质小分辨率文件
                        boolean isHasSF = false;

                        type = pullParser.next();
                        String isSub = pullParser.getText();

                        // parseBoolean gives true only for the word true in any letter case;
                        // anything else, null included, gives sub 0.
                        isHasSF = Boolean.parseBoolean(isSub);

                        mediaDataInfo.sub = isHasSF ? 1 : 0;

                        String subFilePath = null;
                        // Built from the converted URL, so FPATH must come before SUB, and it is
                        // set whether or not sub is 1. Example: .../MOVIE/a.MOV becomes
                        // .../MOVIE_s/a.MOV, then _s goes before the extension, giving
                        // .../MOVIE_s/a_s.MOV. EMR is checked before MOVIE, and every occurrence
                        // of the matched word is replaced.
                        if (mediaDataInfo.filePath != null) {
                            String filePath = mediaDataInfo.filePath;
                            if (filePath.contains("EMR")) {
                                filePath = filePath.replace("EMR", "EMR_s");
                                int end = filePath.lastIndexOf(".");
                                subFilePath = filePath.substring(0, end) + "_s" + filePath.substring(end);
                            } else if (filePath.contains("MOVIE")) {
                                filePath = filePath.replace("MOVIE", "MOVIE_s");
                                int end = filePath.lastIndexOf(".");
                                subFilePath = filePath.substring(0, end) + "_s" + filePath.substring(end);
                            }
                        }
                        mediaDataInfo.subFilePath = subFilePath;

                    } else if (pullParser.getName().equals("SUBSIZE")) {
                        type = pullParser.next();
                    }
                    

                    break;
                case XmlPullParser.END_TAG: //结束元素事件
                    if (pullParser.getName().equals("File")) {

                        //根据相机类型生成缩略图地址
                        switch (RequestBuilder2.cameraType) {
                            case xiaoYi:
                                mediaDataInfo.thumbnailPath = CameraClient.getThumbnailPath(mediaDataInfo.filePath);
                                break;
                            case boShi:
                                mediaDataInfo.thumbnailPath = CameraClient.getThumbnailPath(mediaDataInfo.originPath);
                                break;
                            default:
                                mediaDataInfo.thumbnailPath = CameraClient.getThumbnailPath(mediaDataInfo.filePath);
                                break;
                        }
                        //开始时间取结束时间，毫秒
                        mediaDataInfo.startTime = mediaDataInfo.endTime;
                        // startTime was just copied from endTime, so duration always comes out 0
                        // here.
                        mediaDataInfo.duration = (int) ((mediaDataInfo.endTime - mediaDataInfo.startTime) / 1000L);

                        // headerId is midnight, local time, of the entry's day, so all entries of
                        // one day share it; a time of 08:32:10 maps to 00:00:00 of the same day.
                        // Milliseconds are not reset, but times parsed to the second carry none.
                        GregorianCalendar calendar = new GregorianCalendar();
                        calendar.setTimeInMillis(mediaDataInfo.startTime);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        mediaDataInfo.headerId = calendar.getTimeInMillis();
                        //时：分 08:32
                        SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm");
                        mediaDataInfo.breviaryTime = sdfDate.format(new Date(mediaDataInfo.startTime)).toString();

                        //跳过无效记录
                        if (mediaDataInfo.startTime != -1 && mediaDataInfo.size != 0) {
                            list.add(mediaDataInfo);
                        }

                        // Cleared so each File starts from a new entry and none already in the
                        // list is changed afterwards.
                        mediaDataInfo = null;

                    }

                    break;
            }

            // Advances for every event, including text and the end tags of child elements, which
            // fall through the switch.
            type = pullParser.next();

        }
        return list;
    }
}
