package com.cyvivan.pushlibrary;

public final class R {
    public static final class anim {
        public static final int fade_in = 2131034123;
        public static final int fade_out = 2131034124;
        public static final int flip_in = 2131034125;
        public static final int flip_out = 2131034126;
        public static final int slide_down_in = 2131034132;
        public static final int slide_down_out = 2131034133;
        public static final int slide_left_in = 2131034134;
        public static final int slide_left_out = 2131034135;
        public static final int slide_right_in = 2131034136;
        public static final int slide_right_out = 2131034137;
        public static final int slide_up_in = 2131034138;
        public static final int slide_up_out = 2131034139;
    }

    public static final class animator {
        public static final int slide_down = 2131099648;
        public static final int slide_left_in = 2131099649;
        public static final int slide_right_in = 2131099650;
        public static final int slide_up = 2131099651;
    }

    public static final class attr {
        public static final int ambientEnabled = 2130772260;
        public static final int cameraBearing = 2130772245;
        public static final int cameraTargetLat = 2130772246;
        public static final int cameraTargetLng = 2130772247;
        public static final int cameraTilt = 2130772248;
        public static final int cameraZoom = 2130772249;
        public static final int circleCrop = 2130772243;
        public static final int imageAspectRatio = 2130772242;
        public static final int imageAspectRatioAdjust = 2130772241;
        public static final int liteMode = 2130772250;
        public static final int mapType = 2130772244;
        public static final int uiCompass = 2130772251;
        public static final int uiMapToolbar = 2130772259;
        public static final int uiRotateGestures = 2130772252;
        public static final int uiScrollGestures = 2130772253;
        public static final int uiTiltGestures = 2130772254;
        public static final int uiZoomControls = 2130772255;
        public static final int uiZoomGestures = 2130772256;
        public static final int useViewLifecycle = 2130772257;
        public static final int zOrderOnTop = 2130772258;
    }

    public static final class bool {
        public static final int isLand = 2131492864;
        public static final int isTablet = 2131492865;
    }

    public static final class color {
        public static final int colorAccent = 2131558475;
        public static final int colorPrimary = 2131558476;
        public static final int colorPrimaryDark = 2131558477;
        public static final int primary_text_default_material_light = 2131558550;
        public static final int secondary_text_default_material_light = 2131558556;
    }

    public static final class dimen {
        public static final int horizontal_margin = 2131361819;
        public static final int notification_badge_size = 2131361952;
        public static final int notification_large_icon_circle_padding = 2131361954;
        public static final int notification_large_icon_height = 2131361955;
        public static final int notification_large_icon_width = 2131361956;
        public static final int notification_subtext_size = 2131361960;
        public static final int notification_text_size = 2131361961;
        public static final int notification_title_text_size = 2131361962;
        public static final int notification_top_pad = 2131361963;
        public static final int notification_top_pad_large_text = 2131361964;
        public static final int notification_top_pad_large_text_narrow = 2131361965;
        public static final int notification_top_pad_narrow = 2131361966;
        public static final int vertical_margin = 2131361982;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837692;
        public static final int ic_arrow_left = 2130837718;
        public static final int ic_arrow_right = 2130837719;
        public static final int moe_close = 2130837932;
        public static final int powered_by_google_dark = 2130837964;
        public static final int powered_by_google_light = 2130837965;
        public static final int title_bar_shadow = 2130838011;
    }

    public static final class id {
        public static final int MOEactionButton = 2131689798;
        public static final int MOEheaderText = 2131689796;
        public static final int MOEimage = 2131689800;
        public static final int MOEmessageText = 2131689797;
        public static final int MOEviewHolder = 2131689795;
        public static final int action1 = 2131689830;
        public static final int action2 = 2131689831;
        public static final int action3 = 2131689832;
        public static final int actions = 2131689829;
        public static final int adjust_height = 2131689534;
        public static final int adjust_width = 2131689535;
        public static final int base_layout = 2131689670;
        public static final int big_picture = 2131689666;
        public static final int flip_picture1 = 2131689853;
        public static final int flip_picture2 = 2131689854;
        public static final int flip_picture3 = 2131689855;
        public static final int flipper_layout = 2131689667;
        public static final int hybrid = 2131689536;
        public static final int icon = 2131689613;
        public static final int icon_group = 2131689845;
        public static final int line1 = 2131689846;
        public static final int line2 = 2131689848;
        public static final int line3 = 2131689847;
        public static final int moeCloseButton = 2131689799;
        public static final int moeDialogParent = 2131689769;
        public static final int next_btn = 2131689669;
        public static final int none = 2131689503;
        public static final int normal = 2131689499;
        public static final int notification_main_column = 2131689838;
        public static final int prev_btn = 2131689668;
        public static final int profile_badge_line2 = 2131689849;
        public static final int profile_badge_line3 = 2131689850;
        public static final int right_icon = 2131689844;
        public static final int satellite = 2131689537;
        public static final int status_bar_latest_event_content = 2131689665;
        public static final int terrain = 2131689538;
        public static final int text = 2131689706;
        public static final int text2 = 2131689526;
        public static final int time = 2131689840;
        public static final int title = 2131689614;
        public static final int viewFlipper = 2131689852;
        public static final int webViewInAppMessaging = 2131689770;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131755012;
        public static final int notification_type_multiple = 2131755016;
        public static final int notification_type_single = 2131755017;
    }

    public static final class layout {
        public static final int carousel_custom = 2130968607;
        public static final int in_app_template = 2130968621;
        public static final int moe_header_message_button = 2130968636;
        public static final int moe_image_message_button = 2130968637;
        public static final int moe_message_button = 2130968638;
        public static final int notification_material_action_list_custom = 2130968647;
        public static final int notification_template_icon_group_custom = 2130968656;
        public static final int notification_template_material_base = 2130968658;
        public static final int notification_view_flipper = 2130968663;
    }

    public static final class string {
        public static final int app_name = 2131296593;
        public static final int common_google_play_services_enable_button = 2131296332;
        public static final int common_google_play_services_enable_text = 2131296333;
        public static final int common_google_play_services_enable_title = 2131296334;
        public static final int common_google_play_services_install_button = 2131296335;
        public static final int common_google_play_services_install_title = 2131296337;
        public static final int common_google_play_services_notification_ticker = 2131296338;
        public static final int common_google_play_services_unknown_issue = 2131296339;
        public static final int common_google_play_services_unsupported_text = 2131296340;
        public static final int common_google_play_services_update_button = 2131296341;
        public static final int common_google_play_services_update_text = 2131296342;
        public static final int common_google_play_services_update_title = 2131296343;
        public static final int common_google_play_services_updating_text = 2131296344;
        public static final int common_open_on_phone = 2131296346;
        public static final int common_signin_button_text = 2131296347;
        public static final int common_signin_button_text_long = 2131296348;
        public static final int invalid_number = 2131296596;
        public static final int moe_inbox_name = 2131296650;
        public static final int moe_notification_center_empty = 2131296651;
        public static final int notification_work_profile_content_description = 2131296652;
    }

    public static final class style {
        public static final int ActionButton = 2131427490;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{2130772241, 2130772242, 2130772243};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MapAttrs = new int[]{2130772244, 2130772245, 2130772246, 2130772247, 2130772248, 2130772249, 2130772250, 2130772251, 2130772252, 2130772253, 2130772254, 2130772255, 2130772256, 2130772257, 2130772258, 2130772259, 2130772260, 2130772261, 2130772262, 2130772263, 2130772264, 2130772265, 2130772266};
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
    }
}
