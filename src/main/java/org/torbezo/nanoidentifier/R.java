package org.torbezo.nanoidentifier;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int adSize = 0x7f03002a;

    public static int adSizes = 0x7f03002b;

    public static int adUnitId = 0x7f03002c;

    public static int buttonSize = 0x7f0300a3;

    public static int circleCrop = 0x7f0300e3;

    public static int colorScheme = 0x7f030135;

    public static int imageAspectRatio = 0x7f0302a9;

    public static int imageAspectRatioAdjust = 0x7f0302aa;

    public static int scopeUris = 0x7f030456;
  }

  public static final class color {
    private color() {}

    public static int colorAccent = 0x7f050048;

    public static int colorPrimary = 0x7f050049;

    public static int colorPrimaryDark = 0x7f05004a;

    public static int common_google_signin_btn_text_dark = 0x7f05005c;

    public static int common_google_signin_btn_text_dark_default = 0x7f05005d;

    public static int common_google_signin_btn_text_dark_disabled = 0x7f05005e;

    public static int common_google_signin_btn_text_dark_focused = 0x7f05005f;

    public static int common_google_signin_btn_text_dark_pressed = 0x7f050060;

    public static int common_google_signin_btn_text_light = 0x7f050061;

    public static int common_google_signin_btn_text_light_default = 0x7f050062;

    public static int common_google_signin_btn_text_light_disabled = 0x7f050063;

    public static int common_google_signin_btn_text_light_focused = 0x7f050064;

    public static int common_google_signin_btn_text_light_pressed = 0x7f050065;

    public static int common_google_signin_btn_tint = 0x7f050066;
  }

  public static final class drawable {
    private drawable() {}

    public static int common_full_open_on_phone = 0x7f0700da;

    public static int common_google_signin_btn_icon_dark = 0x7f0700db;

    public static int common_google_signin_btn_icon_dark_focused = 0x7f0700dc;

    public static int common_google_signin_btn_icon_dark_normal = 0x7f0700dd;

    public static int common_google_signin_btn_icon_dark_normal_background = 0x7f0700de;

    public static int common_google_signin_btn_icon_disabled = 0x7f0700df;

    public static int common_google_signin_btn_icon_light = 0x7f0700e0;

    public static int common_google_signin_btn_icon_light_focused = 0x7f0700e1;

    public static int common_google_signin_btn_icon_light_normal = 0x7f0700e2;

    public static int common_google_signin_btn_icon_light_normal_background = 0x7f0700e3;

    public static int common_google_signin_btn_text_dark = 0x7f0700e4;

    public static int common_google_signin_btn_text_dark_focused = 0x7f0700e5;

    public static int common_google_signin_btn_text_dark_normal = 0x7f0700e6;

    public static int common_google_signin_btn_text_dark_normal_background = 0x7f0700e7;

    public static int common_google_signin_btn_text_disabled = 0x7f0700e8;

    public static int common_google_signin_btn_text_light = 0x7f0700e9;

    public static int common_google_signin_btn_text_light_focused = 0x7f0700ea;

    public static int common_google_signin_btn_text_light_normal = 0x7f0700eb;

    public static int common_google_signin_btn_text_light_normal_background = 0x7f0700ec;

    public static int googleg_disabled_color_18 = 0x7f07010d;

    public static int googleg_standard_color_18 = 0x7f07010e;

    public static int ic_launcher_background = 0x7f070121;

    public static int ic_launcher_foreground = 0x7f070122;
  }

  public static final class id {
    private id() {}

    public static int adjust_height = 0x7f080050;

    public static int adjust_width = 0x7f080051;

    public static int auto = 0x7f080072;

    public static int button = 0x7f080091;

    public static int center = 0x7f0800c4;

    public static int dark = 0x7f0800f6;

    public static int icon_only = 0x7f08017c;

    public static int light = 0x7f0801b1;

    public static int match_parent = 0x7f0801ca;

    public static int none = 0x7f0802d5;

    public static int normal = 0x7f0802d6;

    public static int radio = 0x7f080311;

    public static int slide = 0x7f080352;

    public static int standard = 0x7f080365;

    public static int text = 0x7f080391;

    public static int text2 = 0x7f080392;

    public static int wide = 0x7f080477;

    public static int wrap_content = 0x7f08047c;
  }

  public static final class integer {
    private integer() {}

    public static int google_play_services_version = 0x7f09000a;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0002;

    public static int ic_launcher_round = 0x7f0e0005;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f110022;

    public static int common_google_play_services_enable_button = 0x7f11005b;

    public static int common_google_play_services_enable_text = 0x7f11005c;

    public static int common_google_play_services_enable_title = 0x7f11005d;

    public static int common_google_play_services_install_button = 0x7f11005e;

    public static int common_google_play_services_install_text = 0x7f11005f;

    public static int common_google_play_services_install_title = 0x7f110060;

    public static int common_google_play_services_notification_ticker = 0x7f110062;

    public static int common_google_play_services_unknown_issue = 0x7f110063;

    public static int common_google_play_services_unsupported_text = 0x7f110064;

    public static int common_google_play_services_update_button = 0x7f110065;

    public static int common_google_play_services_update_text = 0x7f110066;

    public static int common_google_play_services_update_title = 0x7f110067;

    public static int common_google_play_services_updating_text = 0x7f110068;

    public static int common_google_play_services_wear_update_text = 0x7f110069;

    public static int common_open_on_phone = 0x7f11006a;

    public static int common_signin_button_text = 0x7f11006b;

    public static int common_signin_button_text_long = 0x7f11006c;

    public static int fcm_fallback_notification_channel_label = 0x7f11014f;

    public static int s1 = 0x7f11020c;

    public static int s2 = 0x7f11020d;

    public static int s3 = 0x7f11020e;

    public static int s4 = 0x7f11020f;

    public static int s5 = 0x7f110210;

    public static int s6 = 0x7f110211;

    public static int s7 = 0x7f110212;
  }

  public static final class style {
    private style() {}

    public static int Theme_IAPTheme = 0x7f1202c2;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] AdsAttrs = { 0x7f03002a, 0x7f03002b, 0x7f03002c };

    public static int AdsAttrs_adSize = 0;

    public static int AdsAttrs_adSizes = 1;

    public static int AdsAttrs_adUnitId = 2;

    public static int[] LoadingImageView = { 0x7f0300e3, 0x7f0302a9, 0x7f0302aa };

    public static int LoadingImageView_circleCrop = 0;

    public static int LoadingImageView_imageAspectRatio = 1;

    public static int LoadingImageView_imageAspectRatioAdjust = 2;

    public static int[] SignInButton = { 0x7f0300a3, 0x7f030135, 0x7f030456 };

    public static int SignInButton_buttonSize = 0;

    public static int SignInButton_colorScheme = 1;

    public static int SignInButton_scopeUris = 2;
  }
}
