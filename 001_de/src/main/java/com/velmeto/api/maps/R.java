package com.velmeto.api.maps;

public final class R {
    public static final class attr {
        public static final int ambientEnabled = 0x7f010055;
        public static final int buttonSize = 0x7f010070;
        public static final int cameraBearing = 0x7f010046;
        public static final int cameraTargetLat = 0x7f010047;
        public static final int cameraTargetLng = 0x7f010048;
        public static final int cameraTilt = 0x7f010049;
        public static final int cameraZoom = 0x7f01004a;
        public static final int circleCrop = 0x7f010044;
        public static final int colorScheme = 0x7f010071;
        public static final int imageAspectRatio = 0x7f010043;
        public static final int imageAspectRatioAdjust = 0x7f010042;
        /**  Specifies whether the Maps lite mode should be enabled.
             */
        public static final int liteMode = 0x7f01004b;
        public static final int mapType = 0x7f010045;
        public static final int scopeUris = 0x7f010072;
        /**  Specifies whether the compass should be enabled.
             */
        public static final int uiCompass = 0x7f01004c;
        /**  Specifies whether the map toolbar should be enabled.
             */
        public static final int uiMapToolbar = 0x7f010054;
        /**  Specifies whether rotate gestures should be enabled.
             */
        public static final int uiRotateGestures = 0x7f01004d;
        /**  Specifies whether scroll gestures should be enabled.
             */
        public static final int uiScrollGestures = 0x7f01004e;
        /**  Specifies whether tilt gestures should be enabled.
             */
        public static final int uiTiltGestures = 0x7f01004f;
        /**  Specifies whether zoom controls should be enabled.
             */
        public static final int uiZoomControls = 0x7f010050;
        /**  Specifies whether zoom gestures should be enabled.
             */
        public static final int uiZoomGestures = 0x7f010051;
        /**  Specifies whether this fragment should use its view's lifecycle, rather than its own.
             */
        public static final int useViewLifecycle = 0x7f010052;
        /**  Specifies whether to render the map's surface on top of the window.
             */
        public static final int zOrderOnTop = 0x7f010053;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = {
                0x7f010042, 0x7f010043, 0x7f010044
        };
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        /**  Attributes for a MapFragment.
             */
        public static final int[] MapAttrs = {
                0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049,
                0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e,
                0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053,
                0x7f010054, 0x7f010055
        };
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int[] SignInButton = {
                0x7f010070, 0x7f010071, 0x7f010072
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090003;
        public static final int AppTheme = 0x7f09007a;
    }
    public static final class string {
        public static final int app_name = 0x7f0705fd;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f0705fe;
        public static final int auth_google_play_services_client_google_display_name = 0x7f0705ff;
        public static final int common_google_play_services_api_unavailable_text = 0x7f07000d;
        public static final int common_google_play_services_enable_button = 0x7f07000e;
        public static final int common_google_play_services_enable_text = 0x7f07000f;
        public static final int common_google_play_services_enable_title = 0x7f070010;
        public static final int common_google_play_services_install_button = 0x7f070011;
        public static final int common_google_play_services_install_text_phone = 0x7f070012;
        public static final int common_google_play_services_install_text_tablet = 0x7f070013;
        public static final int common_google_play_services_install_title = 0x7f070014;
        public static final int common_google_play_services_invalid_account_text = 0x7f070015;
        public static final int common_google_play_services_invalid_account_title = 0x7f070016;
        public static final int common_google_play_services_network_error_text = 0x7f070017;
        public static final int common_google_play_services_network_error_title = 0x7f070018;
        public static final int common_google_play_services_notification_ticker = 0x7f070019;
        public static final int common_google_play_services_restricted_profile_text = 0x7f07001a;
        public static final int common_google_play_services_restricted_profile_title = 0x7f07001b;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f07001c;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f07001d;
        public static final int common_google_play_services_unknown_issue = 0x7f07001e;
        public static final int common_google_play_services_unsupported_text = 0x7f07001f;
        public static final int common_google_play_services_unsupported_title = 0x7f070020;
        public static final int common_google_play_services_update_button = 0x7f070021;
        public static final int common_google_play_services_update_text = 0x7f070022;
        public static final int common_google_play_services_update_title = 0x7f070023;
        public static final int common_google_play_services_updating_text = 0x7f070024;
        public static final int common_google_play_services_updating_title = 0x7f070025;
        public static final int common_google_play_services_wear_update_text = 0x7f070026;
        public static final int common_open_on_phone = 0x7f070027;
        public static final int common_signin_button_text = 0x7f070028;
        public static final int common_signin_button_text_long = 0x7f070029;
        public static final int place_autocomplete_clear_button = 0x7f07002a;
        public static final int place_autocomplete_search_hint = 0x7f07002b;
    }
    public static final class layout {
        public static final int place_autocomplete_fragment = 0x7f030056;
        public static final int place_autocomplete_item_powered_by_google = 0x7f030057;
        public static final int place_autocomplete_item_prediction = 0x7f030058;
        public static final int place_autocomplete_progress = 0x7f030059;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0b000b;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0e001c;
        public static final int adjust_width = 0x7f0e001d;
        public static final int auto = 0x7f0e0029;
        public static final int dark = 0x7f0e002a;
        public static final int hybrid = 0x7f0e001e;
        public static final int icon_only = 0x7f0e0026;
        public static final int light = 0x7f0e002b;
        public static final int none = 0x7f0e0014;
        public static final int normal = 0x7f0e0010;
        public static final int place_autocomplete_clear_button = 0x7f0e015a;
        public static final int place_autocomplete_powered_by_google = 0x7f0e015c;
        public static final int place_autocomplete_prediction_primary_text = 0x7f0e015e;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f0e015f;
        public static final int place_autocomplete_progress = 0x7f0e015d;
        public static final int place_autocomplete_search_button = 0x7f0e0158;
        public static final int place_autocomplete_search_input = 0x7f0e0159;
        public static final int place_autocomplete_separator = 0x7f0e015b;
        public static final int satellite = 0x7f0e001f;
        public static final int standard = 0x7f0e0027;
        public static final int terrain = 0x7f0e0020;
        public static final int wide = 0x7f0e0028;
        public static final int MPA_FRAGMENT_ID = 0X7F0E0000;
        public static final int STREETVIEW_FRAGMENT_ID = 0X7F0E0001;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f0200c3;
        public static final int common_google_signin_btn_icon_dark = 0x7f0200c4;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f0200c5;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0200c6;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0200c7;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f0200c8;
        public static final int common_google_signin_btn_icon_light = 0x7f0200c9;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f0200ca;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0200cb;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0200cc;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f0200cd;
        public static final int common_google_signin_btn_text_dark = 0x7f0200ce;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0200cf;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0200d0;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0200d1;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0200d2;
        public static final int common_google_signin_btn_text_light = 0x7f0200d3;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0200d4;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0200d5;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0200d6;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0200d7;
        public static final int common_ic_googleplayservices = 0x7f0200d8;
        public static final int common_plus_signin_btn_icon_dark = 0x7f0200d9;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f0200da;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0200db;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0200dc;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0200dd;
        public static final int common_plus_signin_btn_icon_light = 0x7f0200de;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0200df;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0200e0;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0200e1;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0200e2;
        public static final int common_plus_signin_btn_text_dark = 0x7f0200e3;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0200e4;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0200e5;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0200e6;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0200e7;
        public static final int common_plus_signin_btn_text_light = 0x7f0200e8;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0200e9;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0200ea;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0200eb;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200ec;
        public static final int ic_launcher = 0x7f02016f;
        public static final int places_ic_clear = 0x7f0203d3;
        public static final int places_ic_search = 0x7f0203d4;
        public static final int powered_by_google_dark = 0x7f0203d6;
        public static final int powered_by_google_light = 0x7f0203d7;
    }
    public static final class dimen {
        public static final int place_autocomplete_button_padding = 0x7f08007c;
        public static final int place_autocomplete_powered_by_google_height = 0x7f08007d;
        public static final int place_autocomplete_powered_by_google_start = 0x7f08007e;
        public static final int place_autocomplete_prediction_height = 0x7f08007f;
        public static final int place_autocomplete_prediction_horizontal_margin = 0x7f080080;
        public static final int place_autocomplete_prediction_primary_text = 0x7f080081;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f080082;
        public static final int place_autocomplete_progress_horizontal_margin = 0x7f080083;
        public static final int place_autocomplete_progress_size = 0x7f080084;
        public static final int place_autocomplete_separator_start = 0x7f080085;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 0x7f0d0023;
        public static final int common_google_signin_btn_text_dark = 0x7f0d0078;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0d0024;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d0025;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0d0026;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d0027;
        public static final int common_google_signin_btn_text_light = 0x7f0d0079;
        public static final int common_google_signin_btn_text_light_default = 0x7f0d0028;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0d0029;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0d002a;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0d002b;
        public static final int common_plus_signin_btn_text_dark = 0x7f0d007a;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f0d002c;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0d002d;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0d002e;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0d002f;
        public static final int common_plus_signin_btn_text_light = 0x7f0d007b;
        public static final int common_plus_signin_btn_text_light_default = 0x7f0d0030;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0d0031;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0d0032;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0d0033;
        public static final int place_autocomplete_prediction_primary_text = 0x7f0d004c;
        public static final int place_autocomplete_prediction_primary_text_highlight = 0x7f0d004d;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f0d004e;
        public static final int place_autocomplete_search_hint = 0x7f0d004f;
        public static final int place_autocomplete_search_text = 0x7f0d0050;
        public static final int place_autocomplete_separator = 0x7f0d0051;
    }
}
