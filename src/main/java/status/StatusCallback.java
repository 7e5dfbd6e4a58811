package status;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;

/**
 * A camera command whose reply carries a &lt;Status&gt; element: the status goes to
 * onStatus(int); a transport failure or a reply without a status goes to onError.
 */
public abstract class StatusCallback implements Callback {

    public abstract void onStatus(int status);

    public abstract void onError(String message);

    @Override
    public void onFailure(Call call, IOException e) {
        onError(e.getMessage() == null ? e.toString() : e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        response.close();
        if (!response.isSuccessful()) {
            onError("HTTP " + response.code());
            return;
        }
        Integer status = parseStatus(text);
        if (status == null) {
            onError("no status in reply: " + text);
        } else {
            onStatus(status);
        }
    }

    /** The text of the first &lt;Status&gt; element as a number, or null. */
    public static Integer parseStatus(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "Status".equalsIgnoreCase(parser.getName())) {
                    return Integer.parseInt(parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
