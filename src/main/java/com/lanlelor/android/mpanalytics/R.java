package com.lanlelor.android.mpanalytics;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int buttonSize = 2130837573;
        public static final int circleCrop = 2130837588;
        public static final int colorScheme = 2130837603;
        public static final int imageAspectRatio = 2130837679;
        public static final int imageAspectRatioAdjust = 2130837680;
        public static final int scopeUris = 2130837803;
    }

    public static final class color {
        private color() {
        }

        public static final int common_google_signin_btn_text_dark = 2130968650;
        public static final int common_google_signin_btn_text_dark_default = 2130968651;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968652;
        public static final int common_google_signin_btn_text_dark_focused = 2130968653;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968654;
        public static final int common_google_signin_btn_text_light = 2130968655;
        public static final int common_google_signin_btn_text_light_default = 2130968656;
        public static final int common_google_signin_btn_text_light_disabled = 2130968657;
        public static final int common_google_signin_btn_text_light_focused = 2130968658;
        public static final int common_google_signin_btn_text_light_pressed = 2130968659;
        public static final int common_google_signin_btn_tint = 2130968660;

    }

    public static final class drawable {
        private drawable() {
        }

        public static final int common_full_open_on_phone = 2131099783;
        public static final int common_google_signin_btn_icon_dark = 2131099784;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099785;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099786;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131099787;
        public static final int common_google_signin_btn_icon_disabled = 2131099788;
        public static final int common_google_signin_btn_icon_light = 2131099789;
        public static final int common_google_signin_btn_icon_light_focused = 2131099790;
        public static final int common_google_signin_btn_icon_light_normal = 2131099791;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131099792;
        public static final int common_google_signin_btn_text_dark = 2131099793;
        public static final int common_google_signin_btn_text_dark_focused = 2131099794;
        public static final int common_google_signin_btn_text_dark_normal = 2131099795;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131099796;
        public static final int common_google_signin_btn_text_disabled = 2131099797;
        public static final int common_google_signin_btn_text_light = 2131099798;
        public static final int common_google_signin_btn_text_light_focused = 2131099799;
        public static final int common_google_signin_btn_text_light_normal = 2131099800;
        public static final int common_google_signin_btn_text_light_normal_background = 2131099801;
        public static final int googleg_disabled_color_18 = 2131099826;
        public static final int googleg_standard_color_18 = 2131099827;

    }

    public static final class id {
        private id() {
        }

        public static final int adjust_height = 2131165217;
        public static final int adjust_width = 2131165218;
        public static final int auto = 2131165262;
        public static final int dark = 2131165326;
        public static final int icon_only = 2131165367;
        public static final int light = 2131165381;
        public static final int none = 2131165414;
        public static final int standard = 2131165507;
        public static final int wide = 2131165567;

    }

    public static final class integer {
        private integer() {
        }

        public static final int google_play_services_version = 2131230724;

    }

    public static final class string {
        private string() {
        }

        public static final int common_google_play_services_enable_button = 2131558487;
        public static final int common_google_play_services_enable_text = 2131558488;
        public static final int common_google_play_services_enable_title = 2131558489;
        public static final int common_google_play_services_install_button = 2131558490;
        public static final int common_google_play_services_install_text = 2131558491;
        public static final int common_google_play_services_install_title = 2131558492;
        public static final int common_google_play_services_notification_ticker = 2131558494;
        public static final int common_google_play_services_unknown_issue = 2131558495;
        public static final int common_google_play_services_unsupported_text = 2131558496;
        public static final int common_google_play_services_update_button = 2131558497;
        public static final int common_google_play_services_update_text = 2131558498;
        public static final int common_google_play_services_update_title = 2131558499;
        public static final int common_google_play_services_updating_text = 2131558500;
        public static final int common_google_play_services_wear_update_text = 2131558501;
        public static final int common_open_on_phone = 2131558502;
        public static final int common_signin_button_text = 2131558503;
        public static final int common_signin_button_text_long = 2131558504;

    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] LoadingImageView = {2130837588, 2130837679, 2130837680};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130837573, 2130837603, 2130837803};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
