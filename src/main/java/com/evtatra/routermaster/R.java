package com.evtatra.routermaster;

/**
 * Wrapper class for the project resources.
 */
public final class R {

    /**
     * Resource ID for the application
     */
    public static final class drawable {

        public static final int actionbar_back_indicator = 0x7f020000;
        public static final int actionbar_background = 0x7f020001;
        public static final int actionbar_btn = 0x7f020002;
        public static final int actionbar_btn_normal = 0x7f020003;
        public static final int actionbar_btn_pressed = 0x7f020004;
        public static final int actionbar_compat_background = 0x7f020005;
        public static final int actionbar_compat_button = 0x7f020006;
        public static final int actionbar_compat_logo = 0x7f020007;
        public static final int actionbar_compat_separator = 0x7f020008;
        public static final int activated_background_holo_light = 0x7f020009;
        public static final int app_button_bg1 = 0x7f02000a;
        public static final int app_button_bg2 = 0x7f02000b;
        public static final int app_button_bg3 = 0x7f02000c;
        public static final int app_button_bg3_no_border = 0x7f02000d;
        public static final int app_button_bg3_no_border_no_corners = 0x7f02000e;
        public static final int app_button_bg4_no_border_no_corners = 0x7f02000f;
        public static final int apple = 0x7f020010;
        public static final int blackberry = 0x7f020011;
        public static final int btn_bg_pressed = 0x7f020012;
        public static final int btn_bg_selected = 0x7f020013;
        public static final int btn_code_lock_default_holo = 0x7f020014;
        public static final int btn_code_lock_touched_holo_green = 0x7f020015;
        public static final int btn_code_lock_touched_holo_red = 0x7f020016;
        public static final int btn_title_back = 0x7f020017;
        public static final int button_light_bg = 0x7f020018;
        public static final int dialog_bg_center_p = 0x7f020019;
        public static final int dialog_style_xml_icon = 0x7f02001a;
        public static final int dialog_style_xml_icon_bg = 0x7f02001b;
        public static final int drawer_shadow = 0x7f02001c;
        public static final int edit_input_bg = 0x7f02001d;
        public static final int haier = 0x7f02001e;
        public static final int htc = 0x7f02001f;
        public static final int huawei = 0x7f020020;
        public static final int ic_arrow_right_bg = 0x7f020021;
        public static final int ic_arrow_right_n = 0x7f020022;
        public static final int ic_arrow_right_p = 0x7f020023;
        public static final int ic_drawer = 0x7f020024;
        public static final int ic_dudu_dialog_normal_content_bg = 0x7f020025;
        public static final int ic_dudu_dialog_normal_title_bg = 0x7f020026;
        public static final int ic_item_line = 0x7f020027;
        public static final int ic_launcher = 0x7f020028;
        public static final int ic_limit_icon = 0x7f020029;
        public static final int ic_lock_pattern = 0x7f02002a;
        public static final int ic_login_account = 0x7f02002b;
        public static final int ic_login_pwd = 0x7f02002c;
        public static final int ic_start_dot_green = 0x7f02002d;
        public static final int ic_start_dot_grey = 0x7f02002e;
        public static final int ic_start_dot_red = 0x7f02002f;
        public static final int ic_start_icon = 0x7f020030;
        public static final int ic_title_home_default = 0x7f020031;
        public static final int ic_title_refresh_default = 0x7f020032;
        public static final int ic_title_share_default = 0x7f020033;
        public static final int icon = 0x7f020034;
        public static final int indicator_code_lock_drag_direction_green_up = 0x7f020035;
        public static final int indicator_code_lock_drag_direction_red_up = 0x7f020036;
        public static final int indicator_code_lock_point_area_default_holo = 0x7f020037;
        public static final int indicator_code_lock_point_area_green_holo = 0x7f020038;
        public static final int indicator_code_lock_point_area_red_holo = 0x7f020039;
        public static final int lenovo = 0x7f02003a;
        public static final int lg = 0x7f02003b;
        public static final int list_activated_holo = 0x7f02003c;
        public static final int list_item_select_bg = 0x7f02003d;
        public static final int ll_item_bg = 0x7f02003e;
        public static final int ll_setting_item_bg = 0x7f02003f;
        public static final int lock_bg = 0x7f020040;
        public static final int meizu = 0x7f020041;
        public static final int motorrola = 0x7f020042;
        public static final int nokia = 0x7f020043;
        public static final int oppo = 0x7f020044;
        public static final int others = 0x7f020045;
        public static final int samsung = 0x7f020046;
        public static final int sony = 0x7f020047;
        public static final int umeng_analytics = 0x7f020048;
        public static final int umeng_common_gradient_green = 0x7f020049;
        public static final int umeng_common_gradient_orange = 0x7f02004a;
        public static final int umeng_common_gradient_red = 0x7f02004b;
        public static final int umeng_example_banner_bg = 0x7f02004c;
        public static final int umeng_example_common_banner_promotion = 0x7f02004d;
        public static final int umeng_example_handler = 0x7f02004e;
        public static final int umeng_example_two_tab_left = 0x7f02004f;
        public static final int umeng_example_two_tab_right = 0x7f020050;
        public static final int umeng_example_xp_action_refresh = 0x7f020051;
        public static final int umeng_example_xp_admanage = 0x7f020052;
        public static final int umeng_example_xp_banner = 0x7f020053;
        public static final int umeng_example_xp_logo = 0x7f020054;
        public static final int umeng_example_xp_new_tip = 0x7f020055;
        public static final int umeng_example_xp_new_tip_bg = 0x7f020056;
        public static final int umeng_example_xp_shape_frame_grey = 0x7f020057;
        public static final int umeng_example_xp_shape_gradient_grey_list = 0x7f020058;
        public static final int umeng_fb_arrow_right = 0x7f020059;
        public static final int umeng_fb_back_normal = 0x7f02005a;
        public static final int umeng_fb_back_selected = 0x7f02005b;
        public static final int umeng_fb_back_selector = 0x7f02005c;
        public static final int umeng_fb_bar_bg = 0x7f02005d;
        public static final int umeng_fb_btn_bg_selector = 0x7f02005e;
        public static final int umeng_fb_conversation_bg = 0x7f02005f;
        public static final int umeng_fb_gradient_green = 0x7f020060;
        public static final int umeng_fb_gradient_orange = 0x7f020061;
        public static final int umeng_fb_gray_frame = 0x7f020062;
        public static final int umeng_fb_list_item = 0x7f020063;
        public static final int umeng_fb_list_item_pressed = 0x7f020064;
        public static final int umeng_fb_list_item_selector = 0x7f020065;
        public static final int umeng_fb_logo = 0x7f020066;
        public static final int umeng_fb_point_new = 0x7f020067;
        public static final int umeng_fb_point_normal = 0x7f020068;
        public static final int umeng_fb_reply_left_bg = 0x7f020069;
        public static final int umeng_fb_reply_right_bg = 0x7f02006a;
        public static final int umeng_fb_see_list_normal = 0x7f02006b;
        public static final int umeng_fb_see_list_pressed = 0x7f02006c;
        public static final int umeng_fb_see_list_selector = 0x7f02006d;
        public static final int umeng_fb_statusbar_icon = 0x7f02006e;
        public static final int umeng_fb_submit_selector = 0x7f02006f;
        public static final int umeng_fb_tick_normal = 0x7f020070;
        public static final int umeng_fb_tick_selected = 0x7f020071;
        public static final int umeng_fb_tick_selector = 0x7f020072;
        public static final int umeng_fb_top_banner = 0x7f020073;
        public static final int umeng_fb_user_bubble = 0x7f020074;
        public static final int umeng_fb_write_normal = 0x7f020075;
        public static final int umeng_fb_write_pressed = 0x7f020076;
        public static final int umeng_fb_write_selector = 0x7f020077;
        public static final int umeng_logo_big = 0x7f020078;
        public static final int umeng_logo_big_subtitle = 0x7f020079;
        public static final int umeng_strock_bg_1 = 0x7f02007a;
        public static final int umeng_tools = 0x7f02007b;
        public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f02007c;
        public static final int umeng_update_btn_check_off_holo_light = 0x7f02007d;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f02007e;
        public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f02007f;
        public static final int umeng_update_btn_check_on_holo_light = 0x7f020080;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f020081;
        public static final int umeng_update_button_cancel_bg_focused = 0x7f020082;
        public static final int umeng_update_button_cancel_bg_normal = 0x7f020083;
        public static final int umeng_update_button_cancel_bg_selector = 0x7f020084;
        public static final int umeng_update_button_cancel_bg_tap = 0x7f020085;
        public static final int umeng_update_button_check_selector = 0x7f020086;
        public static final int umeng_update_button_close_bg_selector = 0x7f020087;
        public static final int umeng_update_button_ok_bg_focused = 0x7f020088;
        public static final int umeng_update_button_ok_bg_normal = 0x7f020089;
        public static final int umeng_update_button_ok_bg_selector = 0x7f02008a;
        public static final int umeng_update_button_ok_bg_tap = 0x7f02008b;
        public static final int umeng_update_close_bg_normal = 0x7f02008c;
        public static final int umeng_update_close_bg_tap = 0x7f02008d;
        public static final int umeng_update_dialog_bg = 0x7f02008e;
        public static final int umeng_update_title_bg = 0x7f02008f;
        public static final int umeng_update_wifi_disable = 0x7f020090;
        public static final int window = 0x7f020091;
        public static final int xiaomi = 0x7f020092;
        public static final int zte = 0x7f020093;
    }

    /**
     * Resource ID for the application
     */
    public static final class layout {

        public static final int act_device_list = 0x7f030000;
        public static final int act_lock = 0x7f030001;
        public static final int act_lock_setup = 0x7f030002;
        public static final int act_login = 0x7f030003;
        public static final int act_main2 = 0x7f030004;
        public static final int act_setting = 0x7f030005;
        public static final int act_start = 0x7f030006;
        public static final int actionbar = 0x7f030007;
        public static final int actionbar_item = 0x7f030008;
        public static final int activity_navigation_drawer_empty = 0x7f030009;
        public static final int activity_singlepane_empty = 0x7f03000a;
        public static final int dialog_multi_msg_item = 0x7f03000b;
        public static final int dialog_multi_msg_layout = 0x7f03000c;
        public static final int dialog_normal = 0x7f03000d;
        public static final int dialog_progress = 0x7f03000e;
        public static final int dialog_single_msg_layout = 0x7f03000f;
        public static final int drawer_list_item = 0x7f030010;
        public static final int item_device_list = 0x7f030011;
        public static final int list = 0x7f030012;
        public static final int main = 0x7f030013;
        public static final int umeng_common_download_notification = 0x7f030014;
        public static final int umeng_example_about_update = 0x7f030015;
        public static final int umeng_example_analytics = 0x7f030016;
        public static final int umeng_example_analytics_fragment_stack = 0x7f030017;
        public static final int umeng_example_analytics_fragment_tabs = 0x7f030018;
        public static final int umeng_example_analytics_webview = 0x7f030019;
        public static final int umeng_example_auto_update = 0x7f03001a;
        public static final int umeng_example_common_splash_activity = 0x7f03001b;
        public static final int umeng_example_fb_home = 0x7f03001c;
        public static final int umeng_example_fb_main = 0x7f03001d;
        public static final int umeng_example_home_dashboard_fragment = 0x7f03001e;
        public static final int umeng_example_manual_update = 0x7f03001f;
        public static final int umeng_example_silent_update = 0x7f030020;
        public static final int umeng_example_tab_indicator = 0x7f030021;
        public static final int umeng_example_update_main = 0x7f030022;
        public static final int umeng_example_update_process = 0x7f030023;
        public static final int umeng_example_update_setting = 0x7f030024;
        public static final int umeng_fb_activity_contact = 0x7f030025;
        public static final int umeng_fb_activity_conversation = 0x7f030026;
        public static final int umeng_fb_list_header = 0x7f030027;
        public static final int umeng_fb_list_item = 0x7f030028;
        public static final int umeng_fb_new_reply_alert_dialog = 0x7f030029;
        public static final int umeng_update_dialog = 0x7f03002a;
        public static final int view_title_bar = 0x7f03002b;
    }

    /**
     * Resource ID for the application
     */
    public static final class id {

        public static final int actionbar1 = 0x7f0a0036;
        public static final int actionbar_actions = 0x7f0a0031;
        public static final int actionbar_home = 0x7f0a002c;
        public static final int actionbar_home_bg = 0x7f0a002e;
        public static final int actionbar_home_btn = 0x7f0a002f;
        public static final int actionbar_home_is_back = 0x7f0a0030;
        public static final int actionbar_home_logo = 0x7f0a002d;
        public static final int actionbar_item = 0x7f0a0034;
        public static final int actionbar_progress = 0x7f0a0032;
        public static final int actionbar_title = 0x7f0a0033;
        public static final int auto_popup_radiogroup = 0x7f0a0075;
        public static final int auto_popup_text = 0x7f0a0074;
        public static final int banner = 0x7f0a006b;
        public static final int blackList = 0x7f0a004e;
        public static final int btnCancel = 0x7f0a0008;
        public static final int btnConfirm = 0x7f0a0009;
        public static final int btnDeviceList = 0x7f0a0021;
        public static final int btnExit = 0x7f0a002a;
        public static final int btnFeedback = 0x7f0a0025;
        public static final int btnLimit = 0x7f0a004c;
        public static final int btnLogin = 0x7f0a000d;
        public static final int btnSetLock = 0x7f0a0020;
        public static final int btnSetting = 0x7f0a0022;
        public static final int btnSettingLock = 0x7f0a0023;
        public static final int btnSettingQuit = 0x7f0a0027;
        public static final int btnSettingUnLock = 0x7f0a0024;
        public static final int btnTitleEdit = 0x7f0a00c7;
        public static final int btnUpdate = 0x7f0a0026;
        public static final int btn_auto_popup_false = 0x7f0a0077;
        public static final int btn_auto_popup_true = 0x7f0a0076;
        public static final int btn_custom = 0x7f0a0089;
        public static final int btn_default = 0x7f0a0088;
        public static final int btn_delta_false = 0x7f0a00a1;
        public static final int btn_delta_true = 0x7f0a00a0;
        public static final int btn_normal_dialog_cancel = 0x7f0a0042;
        public static final int btn_normal_dialog_ok = 0x7f0a0041;
        public static final int btn_rich_notification_false = 0x7f0a00a5;
        public static final int btn_rich_notification_true = 0x7f0a00a4;
        public static final int btn_style_dialog = 0x7f0a00a8;
        public static final int btn_style_notification = 0x7f0a00a9;
        public static final int btn_wifi_only_false = 0x7f0a009d;
        public static final int btn_wifi_only_true = 0x7f0a009c;
        public static final int check_network = 0x7f0a0010;
        public static final int check_update_layout = 0x7f0a007b;
        public static final int code_space_text1 = 0x7f0a007f;
        public static final int code_space_text2 = 0x7f0a0081;
        public static final int container = 0x7f0a000e;
        public static final int content = 0x7f0a006a;
        public static final int content_frame = 0x7f0a0038;
        public static final int delta_radiogroup = 0x7f0a009f;
        public static final int delta_text = 0x7f0a009e;
        public static final int dialog_listener_check = 0x7f0a00aa;
        public static final int dialog_listener_code = 0x7f0a00ab;
        public static final int diy_update_layout = 0x7f0a0086;
        public static final int download_listener_check = 0x7f0a00ac;
        public static final int download_listener_code = 0x7f0a00ad;
        public static final int drawer_layout = 0x7f0a0037;
        public static final int edtLoginAccount = 0x7f0a000b;
        public static final int edtLoginPwd = 0x7f0a000c;
        public static final int enable_firewall = 0x7f0a0014;
        public static final int firewall_list = 0x7f0a0015;
        public static final int ivDeviceIcon = 0x7f0a0048;
        public static final int ivLimitIcon = 0x7f0a0046;
        public static final int ivLockPattern = 0x7f0a0002;
        public static final int ivTitleLeft = 0x7f0a00c5;
        public static final int kown_device = 0x7f0a000f;
        public static final int layout_dialog_multi_msg_container = 0x7f0a003c;
        public static final int layout_dialog_normal_msg = 0x7f0a003f;
        public static final int left_drawer = 0x7f0a0039;
        public static final int list = 0x7f0a004d;
        public static final int list_conn_device = 0x7f0a0017;
        public static final int list_devices = 0x7f0a0018;
        public static final int list_flow_info = 0x7f0a001a;
        public static final int list_flows = 0x7f0a0019;
        public static final int llDot = 0x7f0a0028;
        public static final int llItemTitle = 0x7f0a0045;
        public static final int lockBottom = 0x7f0a0004;
        public static final int lockPattern = 0x7f0a000a;
        public static final int lockSetupBottom = 0x7f0a0007;
        public static final int lockSetupTitle = 0x7f0a0006;
        public static final int lockText = 0x7f0a0003;
        public static final int lockTitle = 0x7f0a0001;
        public static final int lock_pattern = 0x7f0a0005;
        public static final int login_name = 0x7f0a0011;
        public static final int login_pwd = 0x7f0a0012;
        public static final int login_router = 0x7f0a0013;
        public static final int new_fragment = 0x7f0a0064;
        public static final int realtabcontent = 0x7f0a0065;
        public static final int recyclerView = 0x7f0a0000;
        public static final int rellayout = 0x7f0a00c4;
        public static final int restart_router = 0x7f0a001f;
        public static final int rich_notification_radiogroup = 0x7f0a00a3;
        public static final int rich_notification_text = 0x7f0a00a2;
        public static final int rootId = 0x7f0a0067;
        public static final int root_container = 0x7f0a0035;
        public static final int router_info = 0x7f0a001b;
        public static final int router_name = 0x7f0a001c;
        public static final int router_pwd = 0x7f0a001d;
        public static final int screen = 0x7f0a002b;
        public static final int set_firewall_enable = 0x7f0a0016;
        public static final int set_namepwd = 0x7f0a001e;
        public static final int simple_fragment = 0x7f0a0063;
        public static final int style_radiogroup = 0x7f0a00a7;
        public static final int style_text = 0x7f0a00a6;
        public static final int sv_dialog_multi = 0x7f0a003b;
        public static final int title = 0x7f0a0068;
        public static final int tvDeviceAddress = 0x7f0a004b;
        public static final int tvDeviceConnect = 0x7f0a004a;
        public static final int tvDeviceName = 0x7f0a0049;
        public static final int tvText = 0x7f0a0029;
        public static final int tvTitle = 0x7f0a00c6;
        public static final int tv_dialog_multi_msg = 0x7f0a003a;
        public static final int tv_dialog_normal_msg_title = 0x7f0a003e;
        public static final int tv_dialog_normal_title = 0x7f0a003d;
        public static final int tv_dialog_single_msg = 0x7f0a0044;
        public static final int tv_msg = 0x7f0a0043;
        public static final int tvlimitText = 0x7f0a0047;
        public static final int umeng_banner_promotion = 0x7f0a0069;
        public static final int umeng_common_icon_view = 0x7f0a004f;
        public static final int umeng_common_notification = 0x7f0a0053;
        public static final int umeng_common_notification_controller = 0x7f0a0050;
        public static final int umeng_common_progress_bar = 0x7f0a0056;
        public static final int umeng_common_progress_text = 0x7f0a0055;
        public static final int umeng_common_rich_notification_cancel = 0x7f0a0052;
        public static final int umeng_common_rich_notification_continue = 0x7f0a0051;
        public static final int umeng_common_title = 0x7f0a0054;
        public static final int umeng_example_analytics_duration = 0x7f0a005e;
        public static final int umeng_example_analytics_ekv = 0x7f0a005a;
        public static final int umeng_example_analytics_event = 0x7f0a0059;
        public static final int umeng_example_analytics_event_begin = 0x7f0a005b;
        public static final int umeng_example_analytics_event_end = 0x7f0a005c;
        public static final int umeng_example_analytics_flush = 0x7f0a0062;
        public static final int umeng_example_analytics_fragment_stack = 0x7f0a0060;
        public static final int umeng_example_analytics_fragment_tabs = 0x7f0a0061;
        public static final int umeng_example_analytics_js_analytic = 0x7f0a005f;
        public static final int umeng_example_analytics_make_crash = 0x7f0a0058;
        public static final int umeng_example_analytics_online_config = 0x7f0a0057;
        public static final int umeng_example_analytics_social = 0x7f0a005d;
        public static final int umeng_example_fb_home_btn_simple = 0x7f0a006c;
        public static final int umeng_example_home_btn_analytics = 0x7f0a006e;
        public static final int umeng_example_home_btn_fb = 0x7f0a0070;
        public static final int umeng_example_home_btn_plus = 0x7f0a0071;
        public static final int umeng_example_home_btn_update = 0x7f0a006f;
        public static final int umeng_example_tab_text = 0x7f0a0073;
        public static final int umeng_example_update_btn_auto_update = 0x7f0a0096;
        public static final int umeng_example_update_btn_check_update = 0x7f0a0072;
        public static final int umeng_example_update_btn_default = 0x7f0a0099;
        public static final int umeng_example_update_btn_download_file = 0x7f0a008f;
        public static final int umeng_example_update_btn_force_update = 0x7f0a0097;
        public static final int umeng_example_update_btn_ignore_update = 0x7f0a0094;
        public static final int umeng_example_update_btn_is_ignore = 0x7f0a008e;
        public static final int umeng_example_update_btn_show_dialog = 0x7f0a008b;
        public static final int umeng_example_update_btn_show_notification = 0x7f0a008c;
        public static final int umeng_example_update_btn_show_ui = 0x7f0a0090;
        public static final int umeng_example_update_btn_silent_update = 0x7f0a0098;
        public static final int umeng_example_update_btn_start_download = 0x7f0a0092;
        public static final int umeng_example_update_btn_start_install = 0x7f0a0093;
        public static final int umeng_example_update_check_update = 0x7f0a0095;
        public static final int umeng_fb_back = 0x7f0a00af;
        public static final int umeng_fb_contact_header = 0x7f0a00ae;
        public static final int umeng_fb_contact_info = 0x7f0a00b1;
        public static final int umeng_fb_contact_update_at = 0x7f0a00b2;
        public static final int umeng_fb_conversation_contact_entry = 0x7f0a00b4;
        public static final int umeng_fb_conversation_header = 0x7f0a00b3;
        public static final int umeng_fb_conversation_list_wrapper = 0x7f0a00b5;
        public static final int umeng_fb_conversation_umeng_logo = 0x7f0a00ba;
        public static final int umeng_fb_golist = 0x7f0a006d;
        public static final int umeng_fb_list_reply_header = 0x7f0a00bb;
        public static final int umeng_fb_reply_content = 0x7f0a00b9;
        public static final int umeng_fb_reply_content_wrapper = 0x7f0a00b7;
        public static final int umeng_fb_reply_date = 0x7f0a00bc;
        public static final int umeng_fb_reply_list = 0x7f0a00b6;
        public static final int umeng_fb_save = 0x7f0a00b0;
        public static final int umeng_fb_send = 0x7f0a00b8;
        public static final int umeng_update_content = 0x7f0a00bf;
        public static final int umeng_update_id_cancel = 0x7f0a00c2;
        public static final int umeng_update_id_check = 0x7f0a00c0;
        public static final int umeng_update_id_close = 0x7f0a00be;
        public static final int umeng_update_id_ignore = 0x7f0a00c3;
        public static final int umeng_update_id_ok = 0x7f0a00c1;
        public static final int umeng_update_wifi_indicator = 0x7f0a00bd;
        public static final int update_custom_layout = 0x7f0a008d;
        public static final int update_default_layout = 0x7f0a008a;
        public static final int update_listener_check = 0x7f0a007a;
        public static final int update_listener_code = 0x7f0a0079;
        public static final int update_listener_layout = 0x7f0a0078;
        public static final int update_plan_radiogroup = 0x7f0a0087;
        public static final int update_process_code_layout = 0x7f0a0082;
        public static final int update_process_text5 = 0x7f0a007d;
        public static final int update_result_code = 0x7f0a0080;
        public static final int update_result_end_text = 0x7f0a0085;
        public static final int update_return_code1 = 0x7f0a007e;
        public static final int update_return_layout = 0x7f0a007c;
        public static final int update_show_ui_code = 0x7f0a0084;
        public static final int update_tip_text = 0x7f0a0091;
        public static final int update_toast_code = 0x7f0a0083;
        public static final int view_h_divider = 0x7f0a0040;
        public static final int webview = 0x7f0a0066;
        public static final int wifi_only_radiogroup = 0x7f0a009b;
        public static final int wifi_only_text = 0x7f0a009a;
    }

    /**
     * Resource ID for the application
     */
    public static final class string {

        public static final int UMAppUpdate = 0x7f07004a;
        public static final int UMBreak_Network = 0x7f070042;
        public static final int UMDialog_InstallAPK = 0x7f07004e;
        public static final int UMGprsCondition = 0x7f070048;
        public static final int UMIgnore = 0x7f07004c;
        public static final int UMNewVersion = 0x7f070044;
        public static final int UMNotNow = 0x7f07004b;
        public static final int UMTargetSize = 0x7f070047;
        public static final int UMToast_IsUpdating = 0x7f07004d;
        public static final int UMUpdateCheck = 0x7f07004f;
        public static final int UMUpdateContent = 0x7f070045;
        public static final int UMUpdateNow = 0x7f070049;
        public static final int UMUpdateSize = 0x7f070046;
        public static final int UMUpdateTitle = 0x7f070043;
        public static final int about_update_text1 = 0x7f070055;
        public static final int about_update_text2 = 0x7f070056;
        public static final int action_settings = 0x7f0700ba;
        public static final int actionbar_activity_not_found = 0x7f070022;
        public static final int app_name = 0x7f0700ae;
        public static final int auto_popup_text_false = 0x7f07006d;
        public static final int auto_popup_text_true = 0x7f07006c;
        public static final int auto_update = 0x7f070050;
        public static final int auto_update_code = 0x7f070059;
        public static final int auto_update_text1 = 0x7f070058;
        public static final int btn_check = 0x7f070057;
        public static final int btn_default = 0x7f07005f;
        public static final int btn_download_file = 0x7f0700a0;
        public static final int btn_ignore_update = 0x7f0700a8;
        public static final int btn_is_ignore = 0x7f07009e;
        public static final int btn_show_dialog = 0x7f070098;
        public static final int btn_show_notification = 0x7f070099;
        public static final int btn_show_ui = 0x7f0700a2;
        public static final int btn_start_download = 0x7f0700a4;
        public static final int btn_start_install = 0x7f0700a6;
        public static final int build_log_cat = 0x7f0700ab;
        public static final int build_log_file = 0x7f0700ac;
        public static final int build_type = 0x7f0700ad;
        public static final int cancel = 0x7f0700bb;
        public static final int code_space = 0x7f07008b;
        public static final int confirm = 0x7f0700be;
        public static final int default_text = 0x7f07005e;
        public static final int delta_text_false = 0x7f07006a;
        public static final int delta_text_true = 0x7f070069;
        public static final int dialog_listener_not_null = 0x7f07007f;
        public static final int dialog_listener_null = 0x7f07007e;
        public static final int dialog_listener_text = 0x7f07007d;
        public static final int dialog_text = 0x7f070074;
        public static final int download_file_code = 0x7f07009f;
        public static final int download_listener_not_null = 0x7f070083;
        public static final int download_listener_null = 0x7f070082;
        public static final int download_listener_text = 0x7f070081;
        public static final int drawer_close = 0x7f070054;
        public static final int drawer_open = 0x7f070053;
        public static final int event_begin = 0x7f070004;
        public static final int event_duration = 0x7f070006;
        public static final int event_end = 0x7f070005;
        public static final int false_text = 0x7f070061;
        public static final int flush_cache = 0x7f07000b;
        public static final int force_update = 0x7f070051;
        public static final int goon = 0x7f0700bd;
        public static final int ignore_update_code = 0x7f0700a7;
        public static final int intro = 0x7f070024;
        public static final int is_ignore_code = 0x7f07009d;
        public static final int js_in_webview = 0x7f07000a;
        public static final int kv_event = 0x7f070002;
        public static final int lockpattern_error = 0x7f0700c0;
        public static final int lockpattern_recording_incorrect_too_short = 0x7f0700bf;
        public static final int lockscreen_access_pattern_cell_added = 0x7f0700c3;
        public static final int lockscreen_access_pattern_cleared = 0x7f0700c2;
        public static final int lockscreen_access_pattern_detected = 0x7f0700c4;
        public static final int lockscreen_access_pattern_start = 0x7f0700c1;
        public static final int login_account = 0x7f0700b0;
        public static final int login_account_hint = 0x7f0700b1;
        public static final int login_btn = 0x7f0700b4;
        public static final int login_pwd = 0x7f0700b2;
        public static final int login_pwd_hint = 0x7f0700b3;
        public static final int login_title = 0x7f0700af;
        public static final int make_crash = 0x7f070001;
        public static final int manual_update_code = 0x7f07005b;
        public static final int manual_update_text1 = 0x7f07005a;
        public static final int normal_event = 0x7f070003;
        public static final int notification_text = 0x7f070075;
        public static final int online_config = 0x7f070000;
        public static final int page_stack = 0x7f070007;
        public static final int page_tabs = 0x7f070008;
        public static final int rich_notification_text_false = 0x7f070070;
        public static final int rich_notification_text_true = 0x7f07006f;
        public static final int setting_add_limit = 0x7f0700b8;
        public static final int setting_cancel_limit = 0x7f0700b9;
        public static final int setting_lock = 0x7f0700b5;
        public static final int setting_quit_login = 0x7f0700b7;
        public static final int setting_unlock = 0x7f0700b6;
        public static final int show_dialog_code = 0x7f07009a;
        public static final int show_notification_code = 0x7f07009b;
        public static final int silent_update = 0x7f070052;
        public static final int silent_update_code = 0x7f07005d;
        public static final int silent_update_text1 = 0x7f07005c;
        public static final int social_analytics = 0x7f070009;
        public static final int start_download_code = 0x7f0700a3;
        public static final int start_install_code = 0x7f0700a5;
        public static final int style_text_dialog = 0x7f070072;
        public static final int style_text_notification = 0x7f070073;
        public static final int true_text = 0x7f070060;
        public static final int try_again = 0x7f0700bc;
        public static final int umeng_app_channel = 0x7f0700aa;
        public static final int umeng_app_key = 0x7f0700a9;
        public static final int umeng_common_action_cancel = 0x7f070029;
        public static final int umeng_common_action_continue = 0x7f070028;
        public static final int umeng_common_action_info_exist = 0x7f070025;
        public static final int umeng_common_action_pause = 0x7f070027;
        public static final int umeng_common_download_failed = 0x7f07002f;
        public static final int umeng_common_download_finish = 0x7f070030;
        public static final int umeng_common_download_notification_prefix = 0x7f07002a;
        public static final int umeng_common_icon = 0x7f070033;
        public static final int umeng_common_info_interrupt = 0x7f070026;
        public static final int umeng_common_network_break_alert = 0x7f07002e;
        public static final int umeng_common_patch_finish = 0x7f070031;
        public static final int umeng_common_pause_notification_prefix = 0x7f07002b;
        public static final int umeng_common_silent_download_finish = 0x7f070032;
        public static final int umeng_common_start_download_notification = 0x7f07002c;
        public static final int umeng_common_start_patch_notification = 0x7f07002d;
        public static final int umeng_example_fb_home_btn_simple = 0x7f070021;
        public static final int umeng_example_home_btn_ad = 0x7f07000e;
        public static final int umeng_example_home_btn_analytics = 0x7f07000c;
        public static final int umeng_example_home_btn_fb = 0x7f070010;
        public static final int umeng_example_home_btn_plus = 0x7f070012;
        public static final int umeng_example_home_btn_tools = 0x7f07000f;
        public static final int umeng_example_home_btn_update = 0x7f070011;
        public static final int umeng_example_home_btn_xp = 0x7f07000d;
        public static final int umeng_example_home_btn_xp_ufp = 0x7f070013;
        public static final int umeng_example_home_hint_wait = 0x7f070023;
        public static final int umeng_example_xp_home_btn_banner = 0x7f070015;
        public static final int umeng_example_xp_home_btn_banner_ufp = 0x7f070016;
        public static final int umeng_example_xp_home_btn_container = 0x7f070014;
        public static final int umeng_example_xp_home_btn_container_header = 0x7f07001f;
        public static final int umeng_example_xp_home_btn_custom = 0x7f07001b;
        public static final int umeng_example_xp_home_btn_handler = 0x7f070017;
        public static final int umeng_example_xp_home_btn_handler_ufp = 0x7f070018;
        public static final int umeng_example_xp_home_btn_push_header = 0x7f07001d;
        public static final int umeng_example_xp_home_btn_tab = 0x7f070019;
        public static final int umeng_example_xp_home_btn_textlink = 0x7f07001e;
        public static final int umeng_example_xp_home_btn_wap = 0x7f07001a;
        public static final int umeng_example_xp_home_btn_wap_ufp = 0x7f07001c;
        public static final int umeng_example_xp_home_handler_icons = 0x7f070020;
        public static final int umeng_fb_back = 0x7f070036;
        public static final int umeng_fb_contact_info = 0x7f070039;
        public static final int umeng_fb_contact_info_hint = 0x7f070034;
        public static final int umeng_fb_contact_title = 0x7f070038;
        public static final int umeng_fb_contact_update_at = 0x7f070035;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f070041;
        public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f070040;
        public static final int umeng_fb_notification_ticker_text = 0x7f07003f;
        public static final int umeng_fb_powered_by = 0x7f07003e;
        public static final int umeng_fb_reply_content_default = 0x7f07003c;
        public static final int umeng_fb_reply_content_hint = 0x7f07003a;
        public static final int umeng_fb_reply_date_default = 0x7f07003d;
        public static final int umeng_fb_send = 0x7f07003b;
        public static final int umeng_fb_title = 0x7f070037;
        public static final int update_callback_text1 = 0x7f070076;
        public static final int update_callback_text2 = 0x7f070077;
        public static final int update_callback_text3 = 0x7f070078;
        public static final int update_callback_text4 = 0x7f07007c;
        public static final int update_callback_text5 = 0x7f070080;
        public static final int update_code_end = 0x7f07008a;
        public static final int update_custom = 0x7f070096;
        public static final int update_default = 0x7f070095;
        public static final int update_listener_not_null = 0x7f07007b;
        public static final int update_listener_null = 0x7f07007a;
        public static final int update_listener_text = 0x7f070079;
        public static final int update_process_text1 = 0x7f070084;
        public static final int update_process_text2 = 0x7f070085;
        public static final int update_process_text3 = 0x7f070086;
        public static final int update_process_text4 = 0x7f070087;
        public static final int update_process_text5 = 0x7f070088;
        public static final int update_process_text6 = 0x7f070094;
        public static final int update_process_text7 = 0x7f070097;
        public static final int update_process_text8 = 0x7f07009c;
        public static final int update_process_text9 = 0x7f0700a1;
        public static final int update_result_no = 0x7f07008e;
        public static final int update_result_nonewifi = 0x7f070090;
        public static final int update_result_timeout = 0x7f070092;
        public static final int update_result_yes = 0x7f07008c;
        public static final int update_return_code = 0x7f070089;
        public static final int update_setting_text1 = 0x7f070062;
        public static final int update_setting_text2 = 0x7f070063;
        public static final int update_setting_text3 = 0x7f070064;
        public static final int update_setting_text4_1 = 0x7f070067;
        public static final int update_setting_text4_2 = 0x7f070068;
        public static final int update_setting_text5 = 0x7f07006b;
        public static final int update_setting_text6 = 0x7f070071;
        public static final int update_setting_text7 = 0x7f07006e;
        public static final int update_toast_no = 0x7f07008f;
        public static final int update_toast_nonewifi = 0x7f070091;
        public static final int update_toast_timeout = 0x7f070093;
        public static final int update_toast_yes = 0x7f07008d;
        public static final int wifi_only_text_false = 0x7f070066;
        public static final int wifi_only_text_true = 0x7f070065;
    }

    /**
     * Resource ID for the application
     */
    public static final class anim {

        public static final int push_left_in = 0x7f040000;
        public static final int push_left_out = 0x7f040001;
        public static final int push_right_in = 0x7f040002;
        public static final int push_right_out = 0x7f040003;
        public static final int umeng_fb_slide_in_from_left = 0x7f040004;
        public static final int umeng_fb_slide_in_from_right = 0x7f040005;
        public static final int umeng_fb_slide_out_from_left = 0x7f040006;
        public static final int umeng_fb_slide_out_from_right = 0x7f040007;
        public static final int zoom_in = 0x7f040008;
        public static final int zoom_out = 0x7f040009;
    }

    /**
     * Resource ID for the application
     */
    public static final class array {

        public static final int umeng_update_demo_array = 0x7f090000;
    }

    /**
     * Resource ID for the application
     */
    public static final class attr {

        public static final int aspect = 0x7f010001;
        public static final int title = 0x7f010000;
    }

    /**
     * Resource ID for the application
     */
    public static final class color {

        public static final int accent_1 = 0x7f050005;
        public static final int actionbar_background_end = 0x7f05000f;
        public static final int actionbar_background_item_pressed_end = 0x7f050012;
        public static final int actionbar_background_item_pressed_start = 0x7f050011;
        public static final int actionbar_background_start = 0x7f05000e;
        public static final int actionbar_separator = 0x7f05000d;
        public static final int actionbar_title = 0x7f050010;
        public static final int activity_background_color = 0x7f050020;
        public static final int activity_background_color_light = 0x7f050021;
        public static final int all_track_color = 0x7f050009;
        public static final int app_button_text_color1 = 0x7f05002c;
        public static final int app_button_text_color2 = 0x7f05002d;
        public static final int app_button_text_color4 = 0x7f05002e;
        public static final int app_button_text_red = 0x7f05002f;
        public static final int background_1 = 0x7f050007;
        public static final int bag_color = 0x7f05001d;
        public static final int ball_item_color = 0x7f05002b;
        public static final int ball_view_line_color = 0x7f05002a;
        public static final int black = 0x7f050016;
        public static final int block_column_1 = 0x7f05000a;
        public static final int block_column_2 = 0x7f05000b;
        public static final int block_column_3 = 0x7f05000c;
        public static final int body_text_1 = 0x7f050000;
        public static final int body_text_1_inverse = 0x7f050003;
        public static final int body_text_2 = 0x7f050001;
        public static final int body_text_2_inverse = 0x7f050004;
        public static final int body_text_disabled = 0x7f050002;
        public static final int button_light_color = 0x7f05001a;
        public static final int click_color = 0x7f05001e;
        public static final int click_color2 = 0x7f050025;
        public static final int color_7a7a7a = 0x7f050029;
        public static final int common_dialog_line_bg_color = 0x7f050027;
        public static final int dialog_red = 0x7f050019;
        public static final int fafafa = 0x7f050028;
        public static final int hyperlink = 0x7f050006;
        public static final int item_text_color = 0x7f050018;
        public static final int line_color = 0x7f05001b;
        public static final int ll_border_bg_color = 0x7f050026;
        public static final int login_line_color = 0x7f05001c;
        public static final int red = 0x7f050017;
        public static final int setting_text_color = 0x7f050030;
        public static final int text_gray = 0x7f05001f;
        public static final int title_background_color = 0x7f050022;
        public static final int title_text_color = 0x7f050023;
        public static final int transparent = 0x7f050024;
        public static final int umeng_fb_color_btn_normal = 0x7f050014;
        public static final int umeng_fb_color_btn_pressed = 0x7f050013;
        public static final int whats_on_separator = 0x7f050008;
        public static final int white = 0x7f050015;
    }

    /**
     * Resource ID for the application
     */
    public static final class style {

        public static final int ActionBar = 0x7f080001;
        public static final int ActionBarHomeItem = 0x7f080003;
        public static final int ActionBarHomeLogo = 0x7f080004;
        public static final int ActionBarItem = 0x7f080002;
        public static final int ActionBarProgressBar = 0x7f080005;
        public static final int AppBaseTheme = 0x7f080006;
        public static final int AppTheme = 0x7f080007;
        public static final int AppThemeDialogNoTitleBar2 = 0x7f080008;
        public static final int AppTheme_NoTitleBar = 0x7f080009;
        public static final int DashboardButton = 0x7f080000;
        public static final int app_button_style1 = 0x7f080017;
        public static final int app_button_style2 = 0x7f080018;
        public static final int app_button_style3 = 0x7f080019;
        public static final int app_button_style_3_no_border = 0x7f08001b;
        public static final int app_button_style_3_no_border_no_corners = 0x7f08001c;
        public static final int app_button_style_4_no_border_no_corners = 0x7f08001d;
        public static final int app_button_style_red = 0x7f08001a;
        public static final int customDialog = 0x7f080012;
        public static final int line = 0x7f08000a;
        public static final int line_1dp = 0x7f08000d;
        public static final int line_1px = 0x7f08000f;
        public static final int line_gone = 0x7f08000b;
        public static final int line_width = 0x7f080010;
        public static final int ll_setting_border = 0x7f080014;
        public static final int ll_setting_no_border = 0x7f080015;
        public static final int login_line_1dp = 0x7f08000e;
        public static final int normal_listview = 0x7f080011;
        public static final int progress_bar = 0x7f080013;
        public static final int tv_setting_no_border = 0x7f080016;
        public static final int setting_line = 0x7f08000c;
    }

    /**
     * Resource ID for the application
     */
    public static final class dimen {

        public static final int actionbar_height = 0x7f060009;
        public static final int actionbar_item_height = 0x7f06000a;
        public static final int actionbar_item_width = 0x7f06000b;
        public static final int activity_horizontal_margin = 0x7f06000c;
        public static final int activity_vertical_margin = 0x7f06000d;
        public static final int app_button_radius = 0x7f060010;
        public static final int app_face_size = 0x7f060015;
        public static final int body_padding_large = 0x7f060001;
        public static final int body_padding_medium = 0x7f060000;
        public static final int content_margin = 0x7f060011;
        public static final int content_padding = 0x7f060012;
        public static final int dialog_radius = 0x7f06000f;
        public static final int ll_border_line_05dp = 0x7f060013;
        public static final int ll_border_radius = 0x7f060014;
        public static final int speaker_image_padding = 0x7f060007;
        public static final int speaker_image_size = 0x7f060006;
        public static final int text_size_large = 0x7f060004;
        public static final int text_size_medium = 0x7f060003;
        public static final int text_size_small = 0x7f060002;
        public static final int text_size_xlarge = 0x7f060005;
        public static final int title_bar_height = 0x7f06000e;
        public static final int vendor_image_size = 0x7f060008;
    }

    /**
     * Resource ID for the application
     */
    public static final class styleable {

        public static final int ActionBar_title = 0x00000000;
        public static final int LockPatternView_aspect = 0x00000000;
        public static final int[] ActionBar = { 0x7F010000 };
        public static final int[] LockPatternView = { 0x7F010001 };
    }
}
