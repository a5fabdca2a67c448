/*
 * Holds a fixed table of int identifiers for layouts, one public static final field per name, with
 * no behavior beyond the constants themselves. Every value shares the upper 16 bits 0x7f0b. The
 * lower 16 bits count up by one from 0x0000 in declaration order, which is alphabetical with
 * underscore-led names first. Each field is a compile-time constant, so javac copies its number
 * into every class that reads it, and callers see a changed value only after they are recompiled.
 * The same property lets the constants serve as case labels in a switch.
 */
package resource.layout;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * from outside, and its fields are read statically, as in LayoutId.activity_main.
 */
public final class LayoutId {
  /**
   * First entry of the run, with lower 16 bits 0x0000, so each entry's position in declaration
   * order equals its lower 16 bits.
   */
  public static final int _xpopup_adapter_text = 0x7f0b0000;

  public static final int _xpopup_attach_impl_list = 0x7f0b0001;

  public static final int _xpopup_attach_popup_view = 0x7f0b0002;

  public static final int _xpopup_bottom_popup_view = 0x7f0b0003;

  public static final int _xpopup_center_impl_confirm = 0x7f0b0004;

  public static final int _xpopup_center_impl_list = 0x7f0b0005;

  public static final int _xpopup_center_impl_loading = 0x7f0b0006;

  public static final int _xpopup_center_popup_view = 0x7f0b0007;

  public static final int _xpopup_divider = 0x7f0b0008;

  public static final int _xpopup_drawer_popup_view = 0x7f0b0009;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0b000a;

  public static final int _xpopup_part_shadow_popup_view = 0x7f0b000b;

  /**
   * The twelve underscore-led names above took 0x0000 through 0x000b, since an underscore sorts
   * before letters, so this one starts at 0x000c, which is 12.
   */
  public static final int abc_action_bar_title_item = 0x7f0b000c;

  public static final int abc_action_bar_up_container = 0x7f0b000d;

  public static final int abc_action_menu_item_layout = 0x7f0b000e;

  public static final int abc_action_menu_layout = 0x7f0b000f;

  public static final int abc_action_mode_bar = 0x7f0b0010;

  public static final int abc_action_mode_close_item_material = 0x7f0b0011;

  public static final int abc_activity_chooser_view = 0x7f0b0012;

  public static final int abc_activity_chooser_view_list_item = 0x7f0b0013;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0014;

  public static final int abc_alert_dialog_material = 0x7f0b0015;

  public static final int abc_alert_dialog_title_material = 0x7f0b0016;

  public static final int abc_cascading_menu_item_layout = 0x7f0b0017;

  public static final int abc_dialog_title_material = 0x7f0b0018;

  public static final int abc_expanded_menu_layout = 0x7f0b0019;

  public static final int abc_list_menu_item_checkbox = 0x7f0b001a;

  public static final int abc_list_menu_item_icon = 0x7f0b001b;

  public static final int abc_list_menu_item_layout = 0x7f0b001c;

  public static final int abc_list_menu_item_radio = 0x7f0b001d;

  public static final int abc_popup_menu_header_item_layout = 0x7f0b001e;

  public static final int abc_popup_menu_item_layout = 0x7f0b001f;

  public static final int abc_screen_content_include = 0x7f0b0020;

  public static final int abc_screen_simple = 0x7f0b0021;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0022;

  public static final int abc_screen_toolbar = 0x7f0b0023;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0024;

  public static final int abc_search_view = 0x7f0b0025;

  public static final int abc_select_dialog_material = 0x7f0b0026;

  public static final int abc_tooltip = 0x7f0b0027;

  /**
   * Entry 40 (0x28): the forty names above it fill 0x00 through 0x27 without gaps.
   */
  public static final int activity_main = 0x7f0b0028;

  public static final int activity_sellang = 0x7f0b0029;

  public static final int activity_splash = 0x7f0b002a;

  public static final int activity_swipe_back = 0x7f0b002b;

  public static final int admob_native_banner = 0x7f0b002c;

  public static final int admob_native_unified = 0x7f0b002d;

  /**
   * admob_native_unified_1 sorts right after admob_native_unified because the shorter name is a
   * prefix of it, so it takes the next value, 0x2e after 0x2d.
   */
  public static final int admob_native_unified_1 = 0x7f0b002e;

  public static final int admob_par_view = 0x7f0b002f;

  public static final int admob_par_view_banner = 0x7f0b0030;

  public static final int bd_ocr_activity_camera = 0x7f0b0031;

  public static final int bd_ocr_confirm_result = 0x7f0b0032;

  public static final int bd_ocr_crop = 0x7f0b0033;

  public static final int bd_ocr_take_picture = 0x7f0b0034;

  public static final int browser_actions_context_menu_page = 0x7f0b0035;

  public static final int browser_actions_context_menu_row = 0x7f0b0036;

  public static final int crop_image_activity = 0x7f0b0037;

  public static final int crop_image_view = 0x7f0b0038;

  public static final int custom_dialog = 0x7f0b0039;

  public static final int def_section_head = 0x7f0b003a;

  public static final int def_section_head_1 = 0x7f0b003b;

  /**
   * The design_ names form a contiguous run of fourteen values, 0x3c through 0x49.
   */
  public static final int design_bottom_navigation_item = 0x7f0b003c;

  public static final int design_bottom_sheet_dialog = 0x7f0b003d;

  public static final int design_layout_snackbar = 0x7f0b003e;

  public static final int design_layout_snackbar_include = 0x7f0b003f;

  public static final int design_layout_tab_icon = 0x7f0b0040;

  public static final int design_layout_tab_text = 0x7f0b0041;

  public static final int design_menu_item_action_area = 0x7f0b0042;

  public static final int design_navigation_item = 0x7f0b0043;

  public static final int design_navigation_item_header = 0x7f0b0044;

  public static final int design_navigation_item_separator = 0x7f0b0045;

  public static final int design_navigation_item_subheader = 0x7f0b0046;

  public static final int design_navigation_menu = 0x7f0b0047;

  public static final int design_navigation_menu_item = 0x7f0b0048;

  public static final int design_text_input_password_icon = 0x7f0b0049;

  /**
   * Values run on without gaps across name groups: the last design_ entry holds 0x49 and item_rv
   * takes 0x4a.
   */
  public static final int item_rv = 0x7f0b004a;

  public static final int item_rv_detail = 0x7f0b004b;

  public static final int kprogresshud_hud = 0x7f0b004c;

  public static final int mtrl_layout_snackbar = 0x7f0b004d;

  public static final int mtrl_layout_snackbar_include = 0x7f0b004e;

  public static final int notification_action = 0x7f0b004f;

  public static final int notification_action_tombstone = 0x7f0b0050;

  public static final int notification_template_custom_big = 0x7f0b0051;

  public static final int notification_template_icon_group = 0x7f0b0052;

  public static final int notification_template_part_chronometer = 0x7f0b0053;

  public static final int notification_template_part_time = 0x7f0b0054;

  public static final int person_item = 0x7f0b0055;

  public static final int person_pinned_header_listview = 0x7f0b0056;

  public static final int pinnedheaderlistview_header_layout = 0x7f0b0057;

  public static final int progressbar = 0x7f0b0058;

  public static final int quick_view_load_more = 0x7f0b0059;

  public static final int select_dialog_item_material = 0x7f0b005a;

  public static final int select_dialog_multichoice_material = 0x7f0b005b;

  public static final int select_dialog_singlechoice_material = 0x7f0b005c;

  public static final int support_simple_spinner_dropdown_item = 0x7f0b005d;

  public static final int swipeback_layout = 0x7f0b005e;

  /**
   * tab1 through tab4 occupy four adjacent values, 0x5f to 0x62, in digit order.
   */
  public static final int tab1 = 0x7f0b005f;

  public static final int tab2 = 0x7f0b0060;

  public static final int tab3 = 0x7f0b0061;

  public static final int tab4 = 0x7f0b0062;

  /**
   * Last entry, 0x63 or 99, so the class defines 100 layout constants; a name added in sorted
   * position would need every later value raised by one to keep the run unbroken and the order
   * intact.
   */
  public static final int yinsi = 0x7f0b0063;

  private LayoutId() {
  }
}
