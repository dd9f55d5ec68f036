package com.norsarix.sea_battle;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black=0x7f050021;
    public static int colorAccent=0x7f050030;
    public static int colorPrimary=0x7f050031;
    public static int colorPrimaryDark=0x7f050032;
    public static int colorPrimaryLight=0x7f050033;
    public static int dark_blue=0x7f05003f;
    public static int light_gray=0x7f050082;
    public static int medium_gray=0x7f0502da;
    public static int native_asset_text_color=0x7f05032f;
    public static int native_button_background=0x7f050330;
    public static int native_warning_background=0x7f050331;
    public static int purple_200=0x7f05033c;
    public static int purple_500=0x7f05033d;
    public static int purple_700=0x7f05033e;
    public static int quantum_black_secondary_text=0x7f05033f;
    public static int quantum_black_text=0x7f050340;
    public static int teal_200=0x7f05034e;
    public static int teal_700=0x7f05034f;
    public static int transparent_white=0x7f050352;
    public static int white=0x7f050353;
    public static int yellow=0x7f050354;
  }

  public static final class dimen {
    private dimen() {}

    public static int item_height=0x7f0600ed;
    public static int item_padding=0x7f0600ee;
    public static int native_asset_text_size_large=0x7f0603de;
    public static int native_asset_text_size_medium=0x7f0603df;
    public static int native_asset_text_size_small=0x7f0603e0;
    public static int native_call_to_action_asset_min_height=0x7f0603e1;
    public static int native_favicon_height=0x7f0603e2;
    public static int native_favicon_width=0x7f0603e3;
    public static int native_image_height=0x7f0603e4;
    public static int native_image_width=0x7f0603e5;
    public static int native_offset_large=0x7f0603e6;
    public static int native_offset_medium=0x7f0603e7;
    public static int native_offset_small=0x7f0603e8;
    public static int ship_item_height=0x7f0603fb;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg=0x7f070079;
    public static int close_white_24dp=0x7f070083;
    public static int fiber_manual_record_white_24dp=0x7f0700aa;
    public static int help_outline_white_24dp=0x7f0700ad;
    public static int ic_baseline_home_24=0x7f0700af;
    public static int ic_baseline_more_vert_24=0x7f0700b0;
    public static int ic_baseline_person_24=0x7f0700b1;
    public static int ic_baseline_settings_24=0x7f0700b2;
    public static int ic_no_data_for_ico=0x7f0700c4;
    public static int lock_white_24dp=0x7f0700c7;
    public static int sailing_white_24dp=0x7f070170;
    public static int ship=0x7f070171;
    public static int star_white_24dp=0x7f070172;
    public static int water=0x7f070179;
  }

  public static final class id {
    private id() {}

    public static int action_settings=0x7f090040;
    public static int age=0x7f09004c;
    public static int banner_ad_view=0x7f09005b;
    public static int barrier_body=0x7f09005d;
    public static int barrier_domain=0x7f09005e;
    public static int barrier_footer=0x7f09005f;
    public static int barrier_icon=0x7f090060;
    public static int barrier_rating=0x7f090061;
    public static int barrier_top=0x7f090062;
    public static int body=0x7f090069;
    public static int btn_create_server=0x7f09006d;
    public static int btn_join_ip=0x7f09006e;
    public static int btn_lan_game=0x7f09006f;
    public static int btn_random=0x7f090070;
    public static int btn_solo_game=0x7f090071;
    public static int btn_start=0x7f090072;
    public static int call_to_action=0x7f090074;
    public static int components=0x7f090087;
    public static int domain=0x7f0900ba;
    public static int drawer_layout=0x7f0900c2;
    public static int edit_ip=0x7f0900c8;
    public static int favicon=0x7f0900d6;
    public static int feedback=0x7f0900d8;
    public static int group_main=0x7f0900ef;
    public static int icon=0x7f0900f7;
    public static int img_cell=0x7f090102;
    public static int img_secured=0x7f090103;
    public static int img_status=0x7f090104;
    public static int layout_ads=0x7f090123;
    public static int layout_buttons=0x7f090124;
    public static int layout_difficulty=0x7f090125;
    public static int layout_empty=0x7f090126;
    public static int layout_opponent_delay=0x7f090127;
    public static int layout_rating=0x7f090128;
    public static int layout_settings=0x7f090129;
    public static int media=0x7f09014f;
    public static int native_ad_container=0x7f090173;
    public static int native_banner_ad_view=0x7f090174;
    public static int nav_help=0x7f090175;
    public static int nav_home=0x7f090176;
    public static int nav_rate=0x7f090177;
    public static int nav_settings=0x7f090178;
    public static int nav_view=0x7f090179;
    public static int price=0x7f0901ac;
    public static int rating=0x7f0901b0;
    public static int review_count=0x7f0901b8;
    public static int rv_servers=0x7f0901c1;
    public static int rv_table=0x7f0901c2;
    public static int sponsored=0x7f0901e9;
    public static int switch_animate_cell=0x7f0901fe;
    public static int switch_sounds=0x7f0901ff;
    public static int title=0x7f090223;
    public static int toolbar=0x7f090227;
    public static int txt_description=0x7f09023b;
    public static int txt_difficulty=0x7f09023c;
    public static int txt_help=0x7f09023d;
    public static int txt_name=0x7f09023e;
    public static int txt_opponent_delay=0x7f09023f;
    public static int view_line=0x7f09024c;
    public static int view_my_ships=0x7f09024d;
    public static int view_opponent_ships=0x7f09024f;
    public static int warning=0x7f090256;
  }

  public static final class layout {
    private layout() {}

    public static int activity_game=0x7f0c001d;
    public static int activity_help=0x7f0c001e;
    public static int activity_lan=0x7f0c001f;
    public static int activity_main=0x7f0c0020;
    public static int activity_settings=0x7f0c0021;
    public static int activity_solo_table=0x7f0c0022;
    public static int dialog_join_ip=0x7f0c003c;
    public static int include_avatar=0x7f0c003f;
    public static int include_banner_ads=0x7f0c0040;
    public static int include_native_ads=0x7f0c0041;
    public static int include_native_custom_medium=0x7f0c0042;
    public static int include_native_yandex_large=0x7f0c0043;
    public static int include_native_yandex_medium=0x7f0c0044;
    public static int item_server=0x7f0c0045;
    public static int item_ship=0x7f0c0046;
    public static int item_ship_letter=0x7f0c0047;
    public static int item_ship_number=0x7f0c0048;
    public static int nav_header=0x7f0c0090;
    public static int toolbar=0x7f0c009b;
    public static int view_empty=0x7f0c009c;
    public static int view_ship_table=0x7f0c009d;
  }

  public static final class menu {
    private menu() {}

    public static int activity_settings_drawer=0x7f0e0000;
    public static int menu_main=0x7f0e0001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0f0000;
    public static int ic_launcher_round=0x7f0f0001;
  }

  public static final class raw {
    private raw() {}

    public static int error=0x7f110000;
    public static int lose=0x7f110001;
    public static int ok=0x7f110005;
    public static int start=0x7f110006;
    public static int win=0x7f110007;
  }

  public static final class string {
    private string() {}

    public static int action_close=0x7f12001b;
    public static int action_open=0x7f12001c;
    public static int admob_app_id=0x7f12001e;
    public static int admob_banner_id=0x7f12001f;
    public static int admob_interstitial_id=0x7f120020;
    public static int admob_native_id=0x7f120021;
    public static int admob_rewarded_id=0x7f120022;
    public static int app_name=0x7f120028;
    public static int label_animate_cell=0x7f120067;
    public static int label_create_server=0x7f120068;
    public static int label_dark=0x7f120069;
    public static int label_difficulty=0x7f12006a;
    public static int label_error=0x7f12006b;
    public static int label_high=0x7f12006c;
    public static int label_join_ip=0x7f12006d;
    public static int label_light=0x7f12006e;
    public static int label_low=0x7f12006f;
    public static int label_make_random=0x7f120070;
    public static int label_medium=0x7f120071;
    public static int label_ms=0x7f120072;
    public static int label_multiplayer=0x7f120073;
    public static int label_my_turn=0x7f120074;
    public static int label_network_unavailable=0x7f120075;
    public static int label_no_data=0x7f120076;
    public static int label_no_servers=0x7f120077;
    public static int label_opponent_connected=0x7f120078;
    public static int label_opponent_delay=0x7f120079;
    public static int label_opponent_disconnected=0x7f12007a;
    public static int label_opponent_ready=0x7f12007b;
    public static int label_opponent_turn=0x7f12007c;
    public static int label_password=0x7f12007d;
    public static int label_rate=0x7f12007e;
    public static int label_solo_game=0x7f12007f;
    public static int label_sounds=0x7f120080;
    public static int label_start=0x7f120081;
    public static int label_system=0x7f120082;
    public static int label_theme=0x7f120083;
    public static int message_cancel=0x7f1200ac;
    public static int message_exit=0x7f1200ad;
    public static int message_no=0x7f1200ae;
    public static int message_not_filled=0x7f1200af;
    public static int message_opponent_win=0x7f1200b0;
    public static int message_quit=0x7f1200b1;
    public static int message_yes=0x7f1200b2;
    public static int message_you_win=0x7f1200b3;
    public static int title_help=0x7f120125;
    public static int title_home=0x7f120126;
    public static int title_lan=0x7f120127;
    public static int title_make_ships=0x7f120128;
    public static int title_settings=0x7f120129;
    public static int yandex_banner_id=0x7f12012b;
    public static int yandex_interstitial_id=0x7f12012c;
    public static int yandex_native_id=0x7f120130;
    public static int yandex_rewarded_id=0x7f120131;
  }

  public static final class style {
    private style() {}

    public static int AppTheme=0x7f13000b;
    public static int AppTheme_AppBarOverlay=0x7f13000c;
    public static int AppTheme_PopupOverlay=0x7f13000d;
    public static int BaseTheme=0x7f130123;
    public static int TextCommentStyle=0x7f13022e;
    public static int TextPrimaryMiddleStyle=0x7f13022f;
    public static int TextPrimaryStyle=0x7f130230;
    public static int TextQuickWidgetStyle=0x7f130231;
    public static int TextSecondaryStyle=0x7f130232;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=0x7f150000;
    public static int data_extraction_rules=0x7f150001;
  }
}
