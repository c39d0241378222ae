package com.calnevan.ybbnetlibrary;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 0x7f0300fe;
        public static final int fontProviderAuthority = 0x7f030100;
        public static final int fontProviderCerts = 0x7f030101;
        public static final int fontProviderFetchStrategy = 0x7f030102;
        public static final int fontProviderFetchTimeout = 0x7f030103;
        public static final int fontProviderPackage = 0x7f030104;
        public static final int fontProviderQuery = 0x7f030105;
        public static final int fontStyle = 0x7f030106;
        public static final int fontWeight = 0x7f030107;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 0x7f0500aa;
        public static final int notification_icon_bg_color = 0x7f0500ab;
        public static final int ripple_material_light = 0x7f0500b8;
        public static final int secondary_text_default_material_light = 0x7f0500bb;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 0x7f060059;
        public static final int compat_button_inset_vertical_material = 0x7f06005a;
        public static final int compat_button_padding_horizontal_material = 0x7f06005b;
        public static final int compat_button_padding_vertical_material = 0x7f06005c;
        public static final int compat_control_corner_material = 0x7f06005d;
        public static final int notification_action_icon_size = 0x7f0600ab;
        public static final int notification_action_text_size = 0x7f0600ac;
        public static final int notification_big_circle_margin = 0x7f0600ad;
        public static final int notification_content_margin_start = 0x7f0600ae;
        public static final int notification_large_icon_height = 0x7f0600af;
        public static final int notification_large_icon_width = 0x7f0600b0;
        public static final int notification_main_column_padding_top = 0x7f0600b1;
        public static final int notification_media_narrow_margin = 0x7f0600b2;
        public static final int notification_right_icon_size = 0x7f0600b3;
        public static final int notification_right_side_padding_top = 0x7f0600b4;
        public static final int notification_small_icon_background_padding = 0x7f0600b5;
        public static final int notification_small_icon_size_as_large = 0x7f0600b6;
        public static final int notification_subtext_size = 0x7f0600b7;
        public static final int notification_top_pad = 0x7f0600b8;
        public static final int notification_top_pad_large_text = 0x7f0600b9;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 0x7f070095;
        public static final int notification_bg = 0x7f070096;
        public static final int notification_bg_low = 0x7f070097;
        public static final int notification_bg_low_normal = 0x7f070098;
        public static final int notification_bg_low_pressed = 0x7f070099;
        public static final int notification_bg_normal = 0x7f07009a;
        public static final int notification_bg_normal_pressed = 0x7f07009b;
        public static final int notification_icon_background = 0x7f07009c;
        public static final int notification_template_icon_bg = 0x7f07009d;
        public static final int notification_template_icon_low_bg = 0x7f07009e;
        public static final int notification_tile_bg = 0x7f07009f;
        public static final int notify_panel_notification_icon_bg = 0x7f0700a0;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 0x7f08001f;
        public static final int action_divider = 0x7f080021;
        public static final int action_image = 0x7f080022;
        public static final int action_text = 0x7f080028;
        public static final int actions = 0x7f080029;
        public static final int async = 0x7f080032;
        public static final int blocking = 0x7f080043;
        public static final int chronometer = 0x7f08007d;
        public static final int forever = 0x7f0800d2;
        public static final int icon = 0x7f0800ff;
        public static final int icon_group = 0x7f080101;
        public static final int info = 0x7f080117;
        public static final int italic = 0x7f08011a;
        public static final int line1 = 0x7f080135;
        public static final int line3 = 0x7f080136;
        public static final int normal = 0x7f08016f;
        public static final int notification_background = 0x7f080170;
        public static final int notification_main_column = 0x7f080171;
        public static final int notification_main_column_container = 0x7f080172;
        public static final int right_icon = 0x7f0801b7;
        public static final int right_side = 0x7f0801b9;
        public static final int tag_transition_group = 0x7f080219;
        public static final int text = 0x7f08021c;
        public static final int text2 = 0x7f08021d;
        public static final int time = 0x7f08023a;
        public static final int title = 0x7f08023b;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 0x7f09000e;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 0x7f0a0082;
        public static final int notification_action_tombstone = 0x7f0a0083;
        public static final int notification_template_custom_big = 0x7f0a008a;
        public static final int notification_template_icon_group = 0x7f0a008b;
        public static final int notification_template_part_chronometer = 0x7f0a008f;
        public static final int notification_template_part_time = 0x7f0a0090;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e0020;
        public static final int status_bar_notification_info_overflow = 0x7f0e00c0;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 0x7f0f00fe;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0f00ff;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f0101;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0f0104;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0f0106;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0f017c;
        public static final int Widget_Compat_NotificationActionText = 0x7f0f017d;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = new int[]{
            0x7f030100, 0x7f030101, 0x7f030102, 0x7f030103,
            0x7f030104, 0x7f030105
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{
            0x01010532, 0x01010533, 0x0101053f, 0x7f0300fe,
            0x7f030106, 0x7f030107
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
