/*
 * Maps each string resource name to its packed int ID. The ID is the prefix 0x7f0e plus an entry
 * index that runs without gaps from 0x0000 to 0x0081. Across the whole table, the indexes follow
 * the byte-wise order of the names.
 */
package resource.string;

/**
 * String IDs use type byte 0x0e. Calls such as getString take these ints, not text. The compiler
 * sees only int, so it cannot catch an ID of another type passed by mistake.
 */
public final class StringId {
  /**
   * Uppercase names sort before lowercase ones in ASCII order. That is why APPMarket_NotFound
   * through TrsResultActivity_trsing hold the lowest indexes, 0x0000 to 0x0008.
   */
  public static final int APPMarket_NotFound = 0x7f0e0000;

  /**
   * Index 1; names beginning with an uppercase letter fill indexes 0 to 8, before any lowercase
   * name.
   */
  public static final int GlobalParams_auto_str = 0x7f0e0001;

  public static final int GlobalParams_lang_filename = 0x7f0e0002;

  /**
   * 'S' sorts after 'G', so this follows both GlobalParams names.
   */
  public static final int SelLangActTitle = 0x7f0e0003;

  /**
   * TrsResultActivity_Title precedes TrsResultActivity_auto because 'T' (0x54) is below 'a'
   * (0x61).
   */
  public static final int TrsResultActivity_Title = 0x7f0e0004;

  public static final int TrsResultActivity_auto = 0x7f0e0005;

  public static final int TrsResultActivity_copyed = 0x7f0e0006;

  public static final int TrsResultActivity_mycountryLang = 0x7f0e0007;

  /**
   * Index 8, the last uppercase-led name.
   */
  public static final int TrsResultActivity_trsing = 0x7f0e0008;

  /**
   * Names beginning with abc_ run from 0x09 to 0x23, which is 27 entries.
   */
  public static final int abc_action_bar_home_description = 0x7f0e0009;

  public static final int abc_action_bar_up_description = 0x7f0e000a;

  public static final int abc_action_menu_overflow_description = 0x7f0e000b;

  public static final int abc_action_mode_done = 0x7f0e000c;

  /**
   * The '_' (0x5F) after "activity" sorts below the 'c' (0x63) in the next name, so this one comes
   * first.
   */
  public static final int abc_activity_chooser_view_see_all = 0x7f0e000d;

  public static final int abc_activitychooserview_choose_application = 0x7f0e000e;

  /**
   * abc_capital_off precedes abc_capital_on because 'f' sorts below 'n'.
   */
  public static final int abc_capital_off = 0x7f0e000f;

  public static final int abc_capital_on = 0x7f0e0010;

  public static final int abc_menu_alt_shortcut_label = 0x7f0e0011;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0012;

  public static final int abc_menu_delete_shortcut_label = 0x7f0e0013;

  public static final int abc_menu_enter_shortcut_label = 0x7f0e0014;

  public static final int abc_menu_function_shortcut_label = 0x7f0e0015;

  public static final int abc_menu_meta_shortcut_label = 0x7f0e0016;

  public static final int abc_menu_shift_shortcut_label = 0x7f0e0017;

  public static final int abc_menu_space_shortcut_label = 0x7f0e0018;

  public static final int abc_menu_sym_shortcut_label = 0x7f0e0019;

  public static final int abc_prepend_shortcut_label = 0x7f0e001a;

  /**
   * abc_search_hint sorts ahead of abc_searchview_… because '_' is below 'v'.
   */
  public static final int abc_search_hint = 0x7f0e001b;

  public static final int abc_searchview_description_clear = 0x7f0e001c;

  public static final int abc_searchview_description_query = 0x7f0e001d;

  public static final int abc_searchview_description_search = 0x7f0e001e;

  public static final int abc_searchview_description_submit = 0x7f0e001f;

  public static final int abc_searchview_description_voice = 0x7f0e0020;

  public static final int abc_shareactionprovider_share_with = 0x7f0e0021;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0e0022;

  public static final int abc_toolbar_collapse_description = 0x7f0e0023;

  /**
   * 'd' follows 'b', so ad_attribution comes right after the abc_ block at 0x24 = 36.
   */
  public static final int ad_attribution = 0x7f0e0024;

  /**
   * The ID only selects an entry. The text returned depends on the device locale and which
   * localized values the app packages, so one ID can yield different strings.
   */
  public static final int app_name = 0x7f0e0025;

  /**
   * Follows app_name because '_' (0x5F) sorts below 'b' (0x62).
   */
  public static final int appbar_scrolling_view_behavior = 0x7f0e0026;

  public static final int bottom_sheet_behavior = 0x7f0e0027;

  public static final int camera_permission_required = 0x7f0e0028;

  public static final int character_counter_content_description = 0x7f0e0029;

  public static final int character_counter_pattern = 0x7f0e002a;

  /**
   * common_OK precedes common_google… because 'O' (0x4F) is below 'g' (0x67).
   */
  public static final int common_OK = 0x7f0e002b;

  public static final int common_google_play_services_unknown_issue = 0x7f0e002c;

  public static final int common_warning = 0x7f0e002d;

  public static final int copyright = 0x7f0e002e;

  /**
   * The three crop_image_… names occupy 0x2f to 0x31.
   */
  public static final int crop_image_activity_no_permissions = 0x7f0e002f;

  public static final int crop_image_activity_title = 0x7f0e0030;

  public static final int crop_image_menu_crop = 0x7f0e0031;

  public static final int fab_transformation_scrim_behavior = 0x7f0e0032;

  public static final int fab_transformation_sheet_behavior = 0x7f0e0033;

  /**
   * The fgh_ names run from 0x34 to 0x3a, which is 7 entries.
   */
  public static final int fgh_mask_bottom = 0x7f0e0034;

  public static final int fgh_mask_top_pull = 0x7f0e0035;

  public static final int fgh_mask_top_release = 0x7f0e0036;

  public static final int fgh_text_game_over = 0x7f0e0037;

  public static final int fgh_text_loading = 0x7f0e0038;

  public static final int fgh_text_loading_failed = 0x7f0e0039;

  public static final int fgh_text_loading_finish = 0x7f0e003a;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f0e003b;

  /**
   * A name that is a prefix of another sorts first, so ic_flip_24 precedes
   * ic_flip_24_horizontally.
   */
  public static final int ic_flip_24 = 0x7f0e003c;

  public static final int ic_flip_24_horizontally = 0x7f0e003d;

  public static final int ic_flip_24_vertically = 0x7f0e003e;

  public static final int ic_rotate_left_24 = 0x7f0e003f;

  public static final int ic_rotate_right_24 = 0x7f0e0040;

  /**
   * load_end and load_failed come before loading because '_' is below 'i'.
   */
  public static final int load_end = 0x7f0e0041;

  public static final int load_failed = 0x7f0e0042;

  public static final int loading = 0x7f0e0043;

  public static final int local = 0x7f0e0044;

  /**
   * The main_ names run from 0x45 to 0x4d, which is 9 entries.
   */
  public static final int main_baidu_tokenFaile = 0x7f0e0045;

  /**
   * Every main_tab_N precedes main_tabtitle_N because '_' is below 't'.
   */
  public static final int main_tab_1 = 0x7f0e0046;

  public static final int main_tab_2 = 0x7f0e0047;

  public static final int main_tab_3 = 0x7f0e0048;

  public static final int main_tab_4 = 0x7f0e0049;

  public static final int main_tabtitle_1 = 0x7f0e004a;

  public static final int main_tabtitle_2 = 0x7f0e004b;

  public static final int main_tabtitle_3 = 0x7f0e004c;

  public static final int main_tabtitle_4 = 0x7f0e004d;

  public static final int mtrl_chip_close_icon_content_description = 0x7f0e004e;

  /**
   * The offline_ names run from 0x4f to 0x55, which is 7 entries.
   */
  public static final int offline_notification_text = 0x7f0e004f;

  public static final int offline_notification_title = 0x7f0e0050;

  public static final int offline_opt_in_confirm = 0x7f0e0051;

  public static final int offline_opt_in_confirmation = 0x7f0e0052;

  public static final int offline_opt_in_decline = 0x7f0e0053;

  public static final int offline_opt_in_message = 0x7f0e0054;

  public static final int offline_opt_in_title = 0x7f0e0055;

  public static final int password_toggle_content_description = 0x7f0e0056;

  /**
   * The path_ names take 0x57 to 0x5a.
   */
  public static final int path_password_eye = 0x7f0e0057;

  public static final int path_password_eye_mask_strike_through = 0x7f0e0058;

  public static final int path_password_eye_mask_visible = 0x7f0e0059;

  public static final int path_password_strike_through = 0x7f0e005a;

  /**
   * Index 0x5b = 91 directly precedes s1.
   */
  public static final int pick_image_intent_chooser_title = 0x7f0e005b;

  /**
   * s1 through s7 take the consecutive indexes 0x5c to 0x62, starting at 0x5c = 92.
   */
  public static final int s1 = 0x7f0e005c;

  /**
   * Each following sN adds one to the index of the previous one.
   */
  public static final int s2 = 0x7f0e005d;

  public static final int s3 = 0x7f0e005e;

  public static final int s4 = 0x7f0e005f;

  public static final int s5 = 0x7f0e0060;

  public static final int s6 = 0x7f0e0061;

  /**
   * Index 0x62 = 98, the last of the seven.
   */
  public static final int s7 = 0x7f0e0062;

  /**
   * search_… follows s7 because the digit '7' (0x37) sorts below 'e' (0x65).
   */
  public static final int search_menu_title = 0x7f0e0063;

  /**
   * The srl_ names run from 0x64 to 0x74, which is 17 entries. All srl_footer_ names precede
   * srl_header_ because 'f' is below 'h'.
   */
  public static final int srl_component_falsify = 0x7f0e0064;

  public static final int srl_content_empty = 0x7f0e0065;

  public static final int srl_footer_failed = 0x7f0e0066;

  public static final int srl_footer_finish = 0x7f0e0067;

  public static final int srl_footer_loading = 0x7f0e0068;

  public static final int srl_footer_nothing = 0x7f0e0069;

  public static final int srl_footer_pulling = 0x7f0e006a;

  public static final int srl_footer_refreshing = 0x7f0e006b;

  public static final int srl_footer_release = 0x7f0e006c;

  /**
   * First srl_header_ entry, at 0x6d = 109.
   */
  public static final int srl_header_failed = 0x7f0e006d;

  public static final int srl_header_finish = 0x7f0e006e;

  public static final int srl_header_loading = 0x7f0e006f;

  public static final int srl_header_pulling = 0x7f0e0070;

  public static final int srl_header_refreshing = 0x7f0e0071;

  public static final int srl_header_release = 0x7f0e0072;

  public static final int srl_header_secondary = 0x7f0e0073;

  public static final int srl_header_update = 0x7f0e0074;

  /**
   * Index 0x75 = 117, immediately before the tab_ block.
   */
  public static final int status_bar_notification_info_overflow = 0x7f0e0075;

  /**
   * The tab_ names run from 0x76 to 0x81, which is 12 entries.
   */
  public static final int tab_1_1 = 0x7f0e0076;

  /**
   * As a longer name with tab_1_1 as its prefix, it sorts directly after tab_1_1.
   */
  public static final int tab_1_1_detail = 0x7f0e0077;

  public static final int tab_1_2 = 0x7f0e0078;

  public static final int tab_1_2_detail = 0x7f0e0079;

  /**
   * tab_1_2_detail precedes this entry because '2' (0x32) sorts below 'l' (0x6C).
   */
  public static final int tab_1_loading = 0x7f0e007a;

  /**
   * 'o' follows 'l', so ocrFail comes after loading.
   */
  public static final int tab_1_ocrFail = 0x7f0e007b;

  /**
   * The tab_3_ entries take 0x7c to 0x7e. No tab_2_ names exist, so no indexes are reserved for
   * them.
   */
  public static final int tab_3_1 = 0x7f0e007c;

  public static final int tab_3_2 = 0x7f0e007d;

  public static final int tab_3_3 = 0x7f0e007e;

  /**
   * The tab_4_ entries start here at 0x7f = 127.
   */
  public static final int tab_4_1 = 0x7f0e007f;

  public static final int tab_4_2 = 0x7f0e0080;

  /**
   * This is the highest index, 0x0081 = 129, so the class holds 130 string IDs.
   */
  public static final int tab_4_3 = 0x7f0e0081;

  /**
   * The class is never instantiated; only its constants are used.
   */
  private StringId() {
  }
}
