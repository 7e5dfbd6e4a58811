/*
 * Caps the feedback description at 200 characters and keeps a "count/200" label in step with each
 * edit, colouring the count and the limit in different colours.
 */
package app.repair.callback;

import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.repair.UserFeedBackActivity;

public class FeedBackTextLimitWatcher implements TextWatcher {
    public final UserFeedBackActivity activity;

    public FeedBackTextLimitWatcher(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Only a null sequence returns early; an empty field still updates the counter to zero.
        if (s == null) {
            return;
        }
        int length = s.length();
        // Over the limit, the text is cut to its first 200 characters and the cursor is moved to
        // the end. setText fires this watcher again, and that second pass, now at exactly 200,
        // updates the counter.
        if (length > 200) {
            CharSequence newText = s.subSequence(0, 200);
            activity.descriptionInput.setText(newText);
            Editable editable = activity.descriptionInput.getText();
            Selection.setSelection(editable, editable.length());
            return;
        }
        // The number of digits in the length sets the span boundaries. For 57 the label is
        // "57/200": the first span covers indices 0 to 2 ("57"), and the second starts at 3, after
        // the slash, and covers "200".
        int lengthCountSize = String.valueOf(length).length();
        SpannableString spanCountStr = new SpannableString(new StringBuffer().append(length).append("/").append(200).toString());
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.red_c8161d));
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.pickerview_wheelview_textcolor_center));
        spanCountStr.setSpan(blueSpan, 0, lengthCountSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanCountStr.setSpan(whiteSpan, lengthCountSize + 1, spanCountStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        activity.countView.setText(spanCountStr);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

}
