/*
 * Gives callers 114 int constants, one per string-resource name, with no methods that act on them
 * and no per-instance data. Each field is a static final int set from a literal, so the compiler
 * treats it as a constant: it may appear as a switch case label or an annotation value, and its
 * number is copied into any code that names it. Names such as empty_string that exist only in the
 * permissions class are missing here, so code naming them through this class does not compile.
 */
package com.dorvedor.presentation;

/**
 * Holds integer string-resource IDs under the same scheme as com.dorvedor.permissions.R$string. Each
 * value has the high half 0x7f13, and the low half rises with the alphabetical order of the names.
 * This class has 114 fields, three fewer than the permissions class.
 */
public final class R$string {
    /**
     * These 27 abc_ fields use every value from 0x7f130007 to 0x7f130021 with no gap, one step per
     * name down the list.
     */
    public static final int abc_action_bar_home_description = 0x7f130007;
    public static final int abc_action_bar_up_description = 0x7f130008;
    public static final int abc_action_menu_overflow_description = 0x7f130009;
    public static final int abc_action_mode_done = 0x7f13000a;
    public static final int abc_activity_chooser_view_see_all = 0x7f13000b;
    public static final int abc_activitychooserview_choose_application = 0x7f13000c;
    public static final int abc_capital_off = 0x7f13000d;
    public static final int abc_capital_on = 0x7f13000e;
    public static final int abc_menu_alt_shortcut_label = 0x7f13000f;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f130010;
    public static final int abc_menu_delete_shortcut_label = 0x7f130011;
    public static final int abc_menu_enter_shortcut_label = 0x7f130012;
    public static final int abc_menu_function_shortcut_label = 0x7f130013;
    public static final int abc_menu_meta_shortcut_label = 0x7f130014;
    public static final int abc_menu_shift_shortcut_label = 0x7f130015;
    public static final int abc_menu_space_shortcut_label = 0x7f130016;
    public static final int abc_menu_sym_shortcut_label = 0x7f130017;
    public static final int abc_prepend_shortcut_label = 0x7f130018;
    public static final int abc_search_hint = 0x7f130019;
    public static final int abc_searchview_description_clear = 0x7f13001a;
    public static final int abc_searchview_description_query = 0x7f13001b;
    public static final int abc_searchview_description_search = 0x7f13001c;
    public static final int abc_searchview_description_submit = 0x7f13001d;
    public static final int abc_searchview_description_voice = 0x7f13001e;
    public static final int abc_shareactionprovider_share_with = 0x7f13001f;
    public static final int abc_shareactionprovider_share_with_application = 0x7f130020;
    public static final int abc_toolbar_collapse_description = 0x7f130021;
    /**
     * Comes straight after abc_toolbar_collapse_description here, as androidx_startup and
     * aura_text_field_content_description_error_icon are absent, yet its value still jumps from
     * 0x7f130021 to 0x7f1300ce; dropping names from the list moves no other number.
     */
    public static final int call_notification_answer_action = 0x7f1300ce;
    public static final int call_notification_answer_video_action = 0x7f1300cf;
    public static final int call_notification_decline_action = 0x7f1300d0;
    public static final int call_notification_hang_up_action = 0x7f1300d1;
    public static final int call_notification_incoming_text = 0x7f1300d2;
    public static final int call_notification_ongoing_text = 0x7f1300d3;
    public static final int call_notification_screening_text = 0x7f1300d4;
    public static final int close_drawer = 0x7f13011a;
    public static final int close_sheet = 0x7f13011b;
    /**
     * 0x7f130177 and the next value, 0x7f13017b, differ by four, a gap inside what reads as one
     * group of default_ names.
     */
    public static final int default_error_message = 0x7f130177;
    public static final int default_popup_window_title = 0x7f13017b;
    public static final int dropdown_menu = 0x7f130266;
    /**
     * Directly after dropdown_menu in this class, because empty_string is absent; the value still
     * rises from 0x7f130266 to 0x7f130501.
     */
    public static final int in_progress = 0x7f130501;
    public static final int indeterminate = 0x7f130502;
    /**
     * Every value shown here equals the one under the same name in
     * com.dorvedor.permissions.R$string. Code that mixes fields from both classes gets consistent
     * IDs only while the two lists agree.
     */
    public static final int m3c_bottom_sheet_collapse_description = 0x7f13053e;
    public static final int m3c_bottom_sheet_dismiss_description = 0x7f13053f;
    public static final int m3c_bottom_sheet_drag_handle_description = 0x7f130540;
    public static final int m3c_bottom_sheet_expand_description = 0x7f130541;
    public static final int m3c_bottom_sheet_pane_title = 0x7f130542;
    public static final int m3c_date_input_headline = 0x7f130543;
    public static final int m3c_date_input_headline_description = 0x7f130544;
    public static final int m3c_date_input_invalid_for_pattern = 0x7f130545;
    public static final int m3c_date_input_invalid_not_allowed = 0x7f130546;
    public static final int m3c_date_input_invalid_year_range = 0x7f130547;
    public static final int m3c_date_input_label = 0x7f130548;
    public static final int m3c_date_input_no_input_description = 0x7f130549;
    public static final int m3c_date_input_title = 0x7f13054a;
    public static final int m3c_date_picker_headline = 0x7f13054b;
    public static final int m3c_date_picker_headline_description = 0x7f13054c;
    public static final int m3c_date_picker_navigate_to_year_description = 0x7f13054d;
    public static final int m3c_date_picker_no_selection_description = 0x7f13054e;
    public static final int m3c_date_picker_scroll_to_earlier_years = 0x7f13054f;
    public static final int m3c_date_picker_scroll_to_later_years = 0x7f130550;
    public static final int m3c_date_picker_switch_to_calendar_mode = 0x7f130551;
    public static final int m3c_date_picker_switch_to_day_selection = 0x7f130552;
    public static final int m3c_date_picker_switch_to_input_mode = 0x7f130553;
    public static final int m3c_date_picker_switch_to_next_month = 0x7f130554;
    public static final int m3c_date_picker_switch_to_previous_month = 0x7f130555;
    public static final int m3c_date_picker_switch_to_year_selection = 0x7f130556;
    public static final int m3c_date_picker_title = 0x7f130557;
    public static final int m3c_date_picker_today_description = 0x7f130558;
    public static final int m3c_date_picker_year_picker_pane_title = 0x7f130559;
    public static final int m3c_date_range_input_invalid_range_input = 0x7f13055a;
    public static final int m3c_date_range_input_title = 0x7f13055b;
    public static final int m3c_date_range_picker_day_in_range = 0x7f13055c;
    public static final int m3c_date_range_picker_end_headline = 0x7f13055d;
    public static final int m3c_date_range_picker_scroll_to_next_month = 0x7f13055e;
    public static final int m3c_date_range_picker_scroll_to_previous_month = 0x7f13055f;
    public static final int m3c_date_range_picker_start_headline = 0x7f130560;
    public static final int m3c_date_range_picker_title = 0x7f130561;
    public static final int m3c_dialog = 0x7f130562;
    public static final int m3c_dropdown_menu_collapsed = 0x7f130563;
    public static final int m3c_dropdown_menu_expanded = 0x7f130564;
    public static final int m3c_dropdown_menu_toggle = 0x7f130565;
    public static final int m3c_search_bar_search = 0x7f130566;
    public static final int m3c_snackbar_dismiss = 0x7f130567;
    public static final int m3c_suggestions_available = 0x7f130568;
    /**
     * The am and pm labels are not neighbours: m3c_time_picker_pm is 0x7f130574, 0xb or 11 steps
     * on, since the ten hour, minute and period names sort between them. Code must look each one
     * up by name rather than add an offset.
     */
    public static final int m3c_time_picker_am = 0x7f130569;
    public static final int m3c_time_picker_hour = 0x7f13056a;
    public static final int m3c_time_picker_hour_24h_suffix = 0x7f13056b;
    public static final int m3c_time_picker_hour_selection = 0x7f13056c;
    public static final int m3c_time_picker_hour_suffix = 0x7f13056d;
    public static final int m3c_time_picker_hour_text_field = 0x7f13056e;
    public static final int m3c_time_picker_minute = 0x7f13056f;
    public static final int m3c_time_picker_minute_selection = 0x7f130570;
    public static final int m3c_time_picker_minute_suffix = 0x7f130571;
    public static final int m3c_time_picker_minute_text_field = 0x7f130572;
    public static final int m3c_time_picker_period_toggle_description = 0x7f130573;
    public static final int m3c_time_picker_pm = 0x7f130574;
    public static final int m3c_tooltip_long_press_label = 0x7f130575;
    public static final int m3c_tooltip_pane_description = 0x7f130576;
    public static final int navigation_menu = 0x7f130629;
    public static final int not_selected = 0x7f130646;
    public static final int range_end = 0x7f130865;
    public static final int range_start = 0x7f130866;
    public static final int search_menu_title = 0x7f1308eb;
    /**
     * selected is 0x7f1308f6 while not_selected is 0x7f130646, far apart because order follows the
     * spelling of the names and not their meaning; neither value can be derived from the other.
     */
    public static final int selected = 0x7f1308f6;
    public static final int snackbar_pane_title = 0x7f1309d1;
    public static final int state_empty = 0x7f130a21;
    public static final int state_off = 0x7f130a22;
    public static final int state_on = 0x7f130a23;
    public static final int status_bar_notification_info_overflow = 0x7f130a24;
    /**
     * The last few values are uneven: switch_role is 0x7f130b6c, tab four steps on at 0x7f130b70,
     * and template_percent right after at 0x7f130b71.
     */
    public static final int switch_role = 0x7f130b6c;
    public static final int tab = 0x7f130b70;
    public static final int template_percent = 0x7f130b71;
    public static final int tooltip_description = 0x7f130c4f;
    /**
     * The last and largest value, 0x7f130c50, equals the permissions class's last field, so both
     * classes span the same range from 0x7f130007 and all values are positive ints.
     */
    public static final int tooltip_label = 0x7f130c50;

    /**
     * The empty public constructor creates an object with no fields of its own; every constant is
     * static and is read through the class name.
     */
    public R$string() {
    }
}
