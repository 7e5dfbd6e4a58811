/*
 * Copies the message dialog's strings into the inflated layout; null and empty values are handled
 * differently for each view.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branodex.cocoadialog.CocoaDialog;
import com.galnonex.lib.ui.DialogBuilder;
import com.galnonex.galnonex33.R;

public final class TextContentBinder implements DialogBuilder.OnViewInflatedListener {

    public final String title;
    public final String message;
    public final String cancelText;
    public final String extraText;

    public TextContentBinder(final String title, final String message, final String cancelText, final String extraText) {
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.extraText = extraText;
    }

    @Override
    public final void onViewInflated(final CocoaDialog dialog, final View contentView) {
        final String title = this.title;
        final String message = this.message;
        final String textCancel = this.cancelText;
        final String textConfirm = this.extraText;
        // Title and message views become visible only for non-empty text; otherwise they keep
        // whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(title)) {
            contentView.findViewById(R.id.textView_title).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.textView_title)).setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            contentView.findViewById(R.id.textView_message).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.textView_message)).setText(message);
        }
        TextView cancelView = contentView
                .findViewById(R.id.textView_cancel);
        // The cancel button has three states: null hides it, an empty string leaves it visible
        // with the layout's text, and any other value replaces that text.
        if (textCancel == null) {
            cancelView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(textCancel)) {
            cancelView.setText(textCancel);
        }
        // The confirm button is never hidden here; empty or null text just keeps its layout text.
        if (!TextUtils.isEmpty(textConfirm)) {
            ((TextView) contentView.findViewById(R.id.textView_confirm))
                    .setText(textConfirm);
        }
    }
}
