/*
 * Collects Cmd and Status pairs from a status XML reply into a map keyed by command code.
 */
package com.example.overseagrapher.Utils;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class XmlStatusParser {

    /**
     * 解析XML
     */
    public static HashMap<String, String> parseStatusMap(byte[] xml) throws Exception {
        HashMap<String, String> statusMap = new HashMap<String, String>();

        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new ByteArrayInputStream(xml), "UTF-8");
        int type = pullParser.getEventType();
        // cmd holds the latest Cmd text and each Status is stored under it, so a Status before any
        // Cmd goes under the null key and a repeated command keeps its last status.
        String cmd = null;
        String status = null;

        while (type != XmlPullParser.END_DOCUMENT) {

            switch (type) {
                case XmlPullParser.START_TAG:  //开始节点
                    if (pullParser.getName().equals("Cmd")) {
                        // nextText reads the element's text and leaves the parser on its end tag.
                        cmd = pullParser.nextText();
                    } else if (pullParser.getName().equals("Status")) {
                        status = pullParser.nextText();
                        "3014".equals(cmd);
                        statusMap.put(cmd, status);
                    }

                    break;
                case XmlPullParser.END_TAG: //结束元素事件
                    break;
            }

            type = pullParser.next();

        }
        return statusMap;
    }

}
