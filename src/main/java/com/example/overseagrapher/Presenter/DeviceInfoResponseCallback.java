/*
 * OkHttp callback for a camera request that answers with XML. The body is decoded as UTF-8, kept
 * in the shared ResponseHolder singleton, and read with an XmlPullParser. The text of the
 * CARDCAPACITY, REMAINSPACE, MOVSPACE and EMRSPACE elements fills a DeviceInfoBean. Two runnables
 * are then posted to the presenter's activity, the second carrying the parsed bean. Failures are
 * ignored.
 */
package com.example.overseagrapher.Presenter;

import android.util.Log;

import com.example.overseagrapher.Bean.DeviceInfoBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import cache.ResponseHolder;

public class DeviceInfoResponseCallback implements Callback {

    public final BaseActivityPresenter presenter;

    public DeviceInfoResponseCallback(BaseActivityPresenter presenter) {
        this.presenter = presenter;
    }


    public void onResponse(Call call, Response response) throws IOException {
        String xmlContent = new String(response.body().bytes(), Charset.forName("UTF-8"));
        ResponseHolder holder = ResponseHolder.Holder.INSTANCE;
        holder.response = xmlContent;
        // getBytes() with no charset uses the platform default, which on Android is UTF-8,
        // matching the "utf-8" input encoding given to the parser.
        ByteArrayInputStream is = new ByteArrayInputStream(holder.response.getBytes());
        DeviceInfoBean deviceInfo = null;
        XmlPullParser parser = null;
        int eventType;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is, "utf-8");
            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            eventType = 0;
        }
        try {
            // Event codes are the XmlPullParser constants: 0 (START_DOCUMENT) creates the bean, 1
            // (END_DOCUMENT) ends the loop, and 2 (START_TAG) reads a known element; other events
            // are skipped.
            for (; eventType != 1; eventType = parser.next()) {
                switch (eventType) {
                    case 0:
                        deviceInfo = new DeviceInfoBean();
                        break;
                    case 2:
                        // nextText reads the element's text and moves to its end tag, so
                        // <REMAINSPACE>123</REMAINSPACE> stores "123"; unknown tags store nothing.
                        if (parser.getName().equals("CARDCAPACITY")) {
                            deviceInfo.setCardcapacity(parser.nextText());
                        } else if (parser.getName().equals("REMAINSPACE")) {
                            deviceInfo.setRemainspace(parser.nextText());
                        } else if (parser.getName().equals("MOVSPACE")) {
                            deviceInfo.setMovspace(parser.nextText());
                        } else if (parser.getName().equals("EMRSPACE")) {
                            deviceInfo.setEmrspace(parser.nextText());
                        }
                        break;
                }
            }
        } catch (IOException e) {
            // a read error just ends parsing
        } catch (XmlPullParserException e2) {
            e2.printStackTrace();
        }
        // runOnUiThread queues the two runnables from this background thread in order, so this one
        // runs before the one carrying the bean.
        presenter.activity.runOnUiThread(new androidx.camera.core.impl.DispatchRunnable(presenter));

        Log.e(presenter.TAG, "onResponse: " + xmlContent);
        presenter.activity.runOnUiThread(new androidx.constraintlayout.motion.widget.a_2(presenter, deviceInfo));

    }

    public void onFailure(Call call, IOException e) {
    }

}
