/*
 * Fills an inflated bottom sheet: an optional title row, then one 55 dp row per option in the
 * container, with 1 px dividers between rows and colors chosen by theme. Each option row carries a
 * ClickActionListener with the callback, the dialog and its option, and the cancel view dismisses
 * the dialog.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branodex.cocoadialog.CocoaDialog;
import com.galnonex.lib.ui.DialogBuilder;
import com.galnonex.lib.utils.DismissClickListener;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ClickActionListener;
import com.galnonex.galnonex33.util.AppUtils;

public final class OptionListBinder implements DialogBuilder.OnViewInflatedListener {

    public final String title;
    public final Context context;
    public final Boolean darkTheme;
    public final String[] options;
    /**
     * Raw type, so the callback's option type is not checked here.
     */
    public final DialogFactory.OptionCallback callback;

    public OptionListBinder(final String title, final Context context, final Boolean darkTheme, final String[] options, final DialogFactory.OptionCallback callback) {
        this.title = title;
        this.context = context;
        this.darkTheme = darkTheme;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public final void onViewInflated(final CocoaDialog dialog, View contentView) {
        final String title = this.title;
        final Context context = this.context;
        // Unboxed on each use below, so a null darkTheme throws NullPointerException.
        final Boolean darkTheme = this.darkTheme;
        final String[] options = this.options;
        final DialogFactory.OptionCallback callback = this.callback;
        final LinearLayout container = contentView.findViewById(R.id.linearLayout_container);

        // no divider above the first row
        boolean notAddDivider = true;
        // A title row counts as a previous row, so the first option then gets a divider: title
        // plus two options gives title, line, option, line, option, while no title gives option,
        // line, option.
        if (!TextUtils.isEmpty(title)) {
            final TextView titleView = new TextView(context);
            titleView.setText(title);
            // View.setForeground exists only from API 23 (M); on older devices the rows get no
            // ripple.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Dark sheets take the light ripple and white text, light sheets the regular
                // ripple and black_2f2f38 text.
                titleView.setForeground(context.getResources().getDrawable(darkTheme ? com.galnonex.lib.R.drawable.ripple_light : com.galnonex.lib.R.drawable.ripple, context.getTheme()));
            }
            titleView.setTextColor(darkTheme ? Color.WHITE : AppUtils.getColor2(R.color.black_2f2f38));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            titleView.setGravity(Gravity.CENTER);
            titleView.setBackgroundColor(AppUtils.getColor2(darkTheme ? R.color.grey_2c2c34 : R.color.transparent));
            // Row height is 55 dp converted to pixels for this context's density.
            container.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 55f)));
            notAddDivider = false;
        }
        // An empty options array skips the loop, leaving only the title row, if any.
        for (final String option : options) {
            if (notAddDivider) {
                notAddDivider = false;
            } else {
                final View lineView = new View(context);
                lineView.setBackgroundColor(AppUtils.getColor2(darkTheme ? R.color.grey_212126 : R.color.grey_f0f0f9));
                container.addView(lineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final TextView textView = new TextView(context);
            textView.setText(option);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setForeground(context.getResources().getDrawable(darkTheme ? com.galnonex.lib.R.drawable.ripple_light : com.galnonex.lib.R.drawable.ripple, context.getTheme()));
            }
            textView.setTextColor(darkTheme ? Color.WHITE : AppUtils.getColor2(R.color.black_2f2f38));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(AppUtils.getColor2(darkTheme ? R.color.grey_2c2c34 : R.color.transparent));
            textView.setTag(option);
            container.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 55f)));
            textView.setOnClickListener(new ClickActionListener(callback, dialog, option));
            // Set inside the loop, so every option re-attaches the same dismiss listener, and with
            // no options the cancel view never gets one.
            contentView.findViewById(R.id.textView_cancel)
                    .setOnClickListener(new DismissClickListener(dialog, 4));
        }
    }

}
