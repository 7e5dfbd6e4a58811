package com.branodex.cocoadialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * An iOS-like dialog (vendored dialog library). Built by {@link Builder}: an alert card, a bottom
 * action sheet, or a custom view placed by the builder's size and gravity. A tap on an action
 * dismisses the dialog, then calls the action's listener.
 */
public class CocoaDialog extends Dialog {

    private static final int TINT_COLOR = Color.parseColor("#007AFF");
    private static final int DESTRUCTIVE_COLOR = Color.parseColor("#FF3B30");
    private static final int DIVIDER_COLOR = Color.parseColor("#DBDBDF");

    public final CocoaDialogStyle style;
    public final List<CocoaDialogAction> actions;

    protected CocoaDialog(@NonNull Builder builder) {
        super(builder.context, android.R.style.Theme_Dialog);
        this.style = builder.style;
        this.actions = new ArrayList<>(builder.actions);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content;
        switch (style) {
            case alert:
                content = inflatePanels(R.layout.cocoa_dialog_alert, builder);
                setCanceledOnTouchOutside(false);
                break;
            case actionSheet:
                content = inflatePanels(R.layout.cocoa_dialog_action_sheet, builder);
                break;
            default:
                content = builder.f;
                break;
        }
        if (content != null) {
            setContentView(content);
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(builder.e);
            window.setLayout(builder.c, builder.d);
            if (builder.g != 0) {
                window.setWindowAnimations(builder.g);
            }
        }
    }

    /**
     * Fills the title, the message, the builder's view (under the message) and the action buttons.
     * In an action sheet the cancel actions go in their own card under the others.
     */
    private View inflatePanels(int layoutId, Builder builder) {
        Context context = getContext();
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        LinearLayout headPanel = root.findViewById(R.id.headPanel);
        TextView titleView = root.findViewById(R.id.title);
        TextView messageView = root.findViewById(R.id.message);
        LinearLayout buttonPanel = root.findViewById(R.id.buttonPanel);
        boolean hasTitle = !TextUtils.isEmpty(builder.h);
        boolean hasMessage = !TextUtils.isEmpty(builder.i);
        titleView.setText(builder.h);
        titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        messageView.setText(builder.i);
        messageView.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
        if (builder.f != null) {
            headPanel.addView(builder.f);
        }
        boolean hasHead = hasTitle || hasMessage || builder.f != null;
        headPanel.setVisibility(hasHead ? View.VISIBLE : View.GONE);

        List<CocoaDialogAction> panelActions = new ArrayList<>();
        List<CocoaDialogAction> cancelActions = new ArrayList<>();
        for (CocoaDialogAction action : actions) {
            if (style == CocoaDialogStyle.actionSheet && action.style == CocoaDialogActionStyle.cancel) {
                cancelActions.add(action);
            } else {
                panelActions.add(action);
            }
        }
        root.findViewById(R.id.panelBorder).setVisibility(hasHead && !panelActions.isEmpty() ? View.VISIBLE : View.GONE);
        // Two alert actions sit side by side, as on iOS; otherwise they are stacked.
        boolean sideBySide = style == CocoaDialogStyle.alert && panelActions.size() == 2;
        buttonPanel.setOrientation(sideBySide ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int index = 0; index < panelActions.size(); index++) {
            if (index > 0) {
                buttonPanel.addView(createDivider(sideBySide));
            }
            int background;
            if (sideBySide) {
                background = index == 0 ? R.drawable.cocoa_dialog_bottom_left_radius : R.drawable.cocoa_dialog_bottom_right_radius;
            } else if (index == panelActions.size() - 1) {
                background = !hasHead && index == 0 ? R.drawable.cocoa_dialog_corner_radius : R.drawable.cocoa_dialog_bottom_radius;
            } else {
                background = !hasHead && index == 0 ? R.drawable.cocoa_dialog_top_radius : 0;
            }
            TextView button = createButton(panelActions.get(index), background);
            buttonPanel.addView(button, sideBySide
                    ? new LinearLayout.LayoutParams(0, dp(44), 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        }
        if (panelActions.isEmpty() && !hasHead) {
            root.findViewById(R.id.contentPanel).setVisibility(View.GONE);
        }
        for (CocoaDialogAction action : cancelActions) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56));
            params.topMargin = dp(8);
            root.addView(createButton(action, R.drawable.cocoa_dialog_corner_radius), params);
        }
        return root;
    }

    private View createDivider(boolean vertical) {
        View divider = new View(getContext());
        divider.setBackgroundColor(DIVIDER_COLOR);
        divider.setLayoutParams(vertical
                ? new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    private TextView createButton(final CocoaDialogAction action, int background) {
        TextView button = new TextView(getContext());
        button.setText(action.title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setTextColor(action.style == CocoaDialogActionStyle.destructive ? DESTRUCTIVE_COLOR : TINT_COLOR);
        if (action.style == CocoaDialogActionStyle.cancel) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (background != 0) {
            button.setBackgroundResource(background);
        }
        button.setOnClickListener(v -> onActionClicked(action));
        return button;
    }

    /**
     * Dismisses the dialog, then tells the action's listener (a null listener only dismisses).
     */
    public void onActionClicked(CocoaDialogAction action) {
        dismiss();
        if (action.listener != null) {
            action.listener.onClick(this, action);
        }
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Collects the dialog's parts; the short field names are the ones the app's callers set.
     */
    public static class Builder {
        public final Context context;
        public final CocoaDialogStyle style;
        public final List<CocoaDialogAction> actions = new ArrayList<>();
        /** Window width in px, or a LayoutParams constant. */
        public int c;
        /** Window height in px, or a LayoutParams constant. */
        public int d;
        /** Window gravity. */
        public int e;
        /** The custom content view (custom style), or a view under the message (alert, action sheet). */
        public View f;
        /** Window animation style, 0 for the default. */
        public int g;
        /** Title. */
        public String h;
        /** Message. */
        public String i;

        public Builder(@NonNull Context context, @NonNull CocoaDialogStyle style) {
            this.context = context;
            this.style = style;
            this.d = ViewGroup.LayoutParams.WRAP_CONTENT;
            switch (style) {
                case alert:
                    this.c = Math.round(270 * context.getResources().getDisplayMetrics().density);
                    this.e = Gravity.CENTER;
                    break;
                case actionSheet:
                    this.c = ViewGroup.LayoutParams.MATCH_PARENT;
                    this.e = Gravity.BOTTOM;
                    this.g = R.style.Animation_CocoaDialog_ActionSheet;
                    break;
                default:
                    this.c = ViewGroup.LayoutParams.WRAP_CONTENT;
                    this.e = Gravity.CENTER;
                    break;
            }
        }

        /**
         * Adds an action button; actions keep the order they were added in.
         */
        public Builder a(String title, @NonNull CocoaDialogActionStyle actionStyle, CocoaDialogAction.CocoaDialogActionListener listener) {
            actions.add(new CocoaDialogAction(title, actionStyle, listener));
            return this;
        }

        /**
         * Builds a new dialog from the current fields; it is not shown.
         */
        public CocoaDialog b() {
            return new CocoaDialog(this);
        }
    }
}
