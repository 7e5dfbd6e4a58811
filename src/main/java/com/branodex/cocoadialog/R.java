package com.branodex.cocoadialog;

public final class R
{

    private R() {
    }

    public static final class anim
    {

        public static final int cocoa_dialog_action_sheet_enter = 2130771996;
        public static final int cocoa_dialog_action_sheet_exit = 2130771997;

        private anim() {
        }
    }

    public static final class drawable
    {

        public static final int cocoa_dialog_bottom_left_radius = 2131230965;
        public static final int cocoa_dialog_bottom_radius = 2131230966;
        public static final int cocoa_dialog_bottom_right_radius = 2131230967;
        public static final int cocoa_dialog_corner_radius = 2131230968;
        public static final int cocoa_dialog_edit_text_background = 2131230969;
        public static final int cocoa_dialog_top_radius = 2131230970;

        private drawable() {
        }
    }

    public static final class id
    {

        public static final int buttonPanel = 2131362080;
        public static final int contentPanel = 2131362127;
        public static final int headPanel = 2131362395;
        public static final int message = 2131362745;
        public static final int panelBorder = 2131362825;
        public static final int title = 2131363404;

        private id() {
        }
    }

    public static final class layout
    {

        public static final int cocoa_dialog_action_sheet = 2131558543;
        public static final int cocoa_dialog_alert = 2131558544;

        private layout() {
        }
    }

    public static final class string
    {

        public static final int app_name = 2131820632;

        private string() {
        }
    }

    public static final class style
    {

        public static final int Animation_CocoaDialog_ActionSheet = 2131886088;

        private style() {
        }
    }
}
