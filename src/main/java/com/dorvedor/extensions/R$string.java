/*
 * Gives code in this package field names for Android string resource IDs, to be passed to lookups
 * such as Resources.getString(int). The class has no methods, only static final int fields, so
 * nothing changes after load. It carries every name the aura R$string class has except
 * aura_text_field_content_description_error_icon, each with the same number, so both packages
 * resolve a shared name to one resource. All fields here are compile-time constants that javac
 * inlines into callers, so a changed number only takes effect in classes recompiled against it.
 */
package com.dorvedor.extensions;

public final class R$string {
    /**
     * These call_notification_ IDs, 2131951822 to 2131951828, match the ones in the bluetooth data
     * and scan classes name for name.
     */
    public static final int call_notification_answer_action = 2131951822;

    public static final int call_notification_answer_video_action = 2131951823;

    public static final int call_notification_decline_action = 2131951824;

    public static final int call_notification_hang_up_action = 2131951825;

    public static final int call_notification_incoming_text = 2131951826;

    public static final int call_notification_ongoing_text = 2131951827;

    public static final int call_notification_screening_text = 2131951828;

    /**
     * Declared here out of numeric order, with 2131954212 placed between 2131951828 and
     * 2131951623. The position has no effect, because each field is read by name and only the
     * mapping from name to number counts.
     */
    public static final int status_bar_notification_info_overflow = 2131954212;

    /**
     * The abc_ fields take consecutive numbers from 2131951623 to 2131951649, so no two abc_ names
     * share an ID.
     */
    public static final int abc_action_bar_home_description = 2131951623;

    public static final int abc_action_bar_up_description = 2131951624;

    public static final int abc_action_menu_overflow_description = 2131951625;

    public static final int abc_action_mode_done = 2131951626;

    public static final int abc_activity_chooser_view_see_all = 2131951627;

    public static final int abc_activitychooserview_choose_application = 2131951628;

    public static final int abc_capital_off = 2131951629;

    public static final int abc_capital_on = 2131951630;

    public static final int abc_menu_alt_shortcut_label = 2131951631;

    public static final int abc_menu_ctrl_shortcut_label = 2131951632;

    public static final int abc_menu_delete_shortcut_label = 2131951633;

    public static final int abc_menu_enter_shortcut_label = 2131951634;

    public static final int abc_menu_function_shortcut_label = 2131951635;

    public static final int abc_menu_meta_shortcut_label = 2131951636;

    public static final int abc_menu_shift_shortcut_label = 2131951637;

    public static final int abc_menu_space_shortcut_label = 2131951638;

    public static final int abc_menu_sym_shortcut_label = 2131951639;

    public static final int abc_prepend_shortcut_label = 2131951640;

    public static final int abc_search_hint = 2131951641;

    public static final int abc_searchview_description_clear = 2131951642;

    public static final int abc_searchview_description_query = 2131951643;

    public static final int abc_searchview_description_search = 2131951644;

    public static final int abc_searchview_description_submit = 2131951645;

    public static final int abc_searchview_description_voice = 2131951646;

    public static final int abc_shareactionprovider_share_with = 2131951647;

    public static final int abc_shareactionprovider_share_with_application = 2131951648;

    public static final int abc_toolbar_collapse_description = 2131951649;

    /**
     * From close_drawer down, IDs ascend with gaps. close_sheet at 2131951899 is one above
     * close_drawer, while default_error_message jumps to 2131951991, so neighbouring names need
     * not have neighbouring numbers.
     */
    public static final int close_drawer = 2131951898;

    public static final int close_sheet = 2131951899;

    public static final int default_error_message = 2131951991;

    public static final int default_popup_window_title = 2131951995;

    public static final int dropdown_menu = 2131952230;

    public static final int in_progress = 2131952897;

    /**
     * in_progress and indeterminate sit at the adjacent IDs 2131952897 and 2131952898. Because
     * both are plain ints, using one in place of the other still compiles and only shows the wrong
     * text at run time.
     */
    public static final int indeterminate = 2131952898;

    /**
     * The m3c_ block runs from 2131952958 through 2131953014 with no gaps and no repeats. The same
     * numbers appear under the same names in the aura R$string class.
     */
    public static final int m3c_bottom_sheet_collapse_description = 2131952958;

    public static final int m3c_bottom_sheet_dismiss_description = 2131952959;

    public static final int m3c_bottom_sheet_drag_handle_description = 2131952960;

    public static final int m3c_bottom_sheet_expand_description = 2131952961;

    public static final int m3c_bottom_sheet_pane_title = 2131952962;

    public static final int m3c_date_input_headline = 2131952963;

    public static final int m3c_date_input_headline_description = 2131952964;

    public static final int m3c_date_input_invalid_for_pattern = 2131952965;

    public static final int m3c_date_input_invalid_not_allowed = 2131952966;

    public static final int m3c_date_input_invalid_year_range = 2131952967;

    public static final int m3c_date_input_label = 2131952968;

    public static final int m3c_date_input_no_input_description = 2131952969;

    public static final int m3c_date_input_title = 2131952970;

    public static final int m3c_date_picker_headline = 2131952971;

    public static final int m3c_date_picker_headline_description = 2131952972;

    public static final int m3c_date_picker_navigate_to_year_description = 2131952973;

    public static final int m3c_date_picker_no_selection_description = 2131952974;

    public static final int m3c_date_picker_scroll_to_earlier_years = 2131952975;

    public static final int m3c_date_picker_scroll_to_later_years = 2131952976;

    public static final int m3c_date_picker_switch_to_calendar_mode = 2131952977;

    public static final int m3c_date_picker_switch_to_day_selection = 2131952978;

    public static final int m3c_date_picker_switch_to_input_mode = 2131952979;

    public static final int m3c_date_picker_switch_to_next_month = 2131952980;

    public static final int m3c_date_picker_switch_to_previous_month = 2131952981;

    public static final int m3c_date_picker_switch_to_year_selection = 2131952982;

    public static final int m3c_date_picker_title = 2131952983;

    public static final int m3c_date_picker_today_description = 2131952984;

    public static final int m3c_date_picker_year_picker_pane_title = 2131952985;

    public static final int m3c_date_range_input_invalid_range_input = 2131952986;

    public static final int m3c_date_range_input_title = 2131952987;

    public static final int m3c_date_range_picker_day_in_range = 2131952988;

    public static final int m3c_date_range_picker_end_headline = 2131952989;

    public static final int m3c_date_range_picker_scroll_to_next_month = 2131952990;

    public static final int m3c_date_range_picker_scroll_to_previous_month = 2131952991;

    public static final int m3c_date_range_picker_start_headline = 2131952992;

    public static final int m3c_date_range_picker_title = 2131952993;

    public static final int m3c_dialog = 2131952994;

    public static final int m3c_dropdown_menu_collapsed = 2131952995;

    public static final int m3c_dropdown_menu_expanded = 2131952996;

    public static final int m3c_dropdown_menu_toggle = 2131952997;

    public static final int m3c_search_bar_search = 2131952998;

    public static final int m3c_snackbar_dismiss = 2131952999;

    public static final int m3c_suggestions_available = 2131953000;

    public static final int m3c_time_picker_am = 2131953001;

    public static final int m3c_time_picker_hour = 2131953002;

    public static final int m3c_time_picker_hour_24h_suffix = 2131953003;

    public static final int m3c_time_picker_hour_selection = 2131953004;

    public static final int m3c_time_picker_hour_suffix = 2131953005;

    public static final int m3c_time_picker_hour_text_field = 2131953006;

    public static final int m3c_time_picker_minute = 2131953007;

    public static final int m3c_time_picker_minute_selection = 2131953008;

    public static final int m3c_time_picker_minute_suffix = 2131953009;

    public static final int m3c_time_picker_minute_text_field = 2131953010;

    public static final int m3c_time_picker_period_toggle_description = 2131953011;

    public static final int m3c_time_picker_pm = 2131953012;

    public static final int m3c_tooltip_long_press_label = 2131953013;

    public static final int m3c_tooltip_pane_description = 2131953014;

    public static final int navigation_menu = 2131953193;

    public static final int not_selected = 2131953222;

    public static final int range_end = 2131953765;

    public static final int range_start = 2131953766;

    public static final int search_menu_title = 2131953899;

    public static final int selected = 2131953910;

    public static final int snackbar_pane_title = 2131954129;

    /**
     * state_empty, state_off and state_on take 2131954209 to 2131954211. In number they are
     * followed by status_bar_notification_info_overflow at 2131954212, which this class declares
     * near the top instead.
     */
    public static final int state_empty = 2131954209;

    public static final int state_off = 2131954210;

    public static final int state_on = 2131954211;

    public static final int switch_role = 2131954540;

    public static final int tab = 2131954544;

    /**
     * template_percent holds only the ID 2131954545. The text lives in the app's resources and may
     * differ per locale.
     */
    public static final int template_percent = 2131954545;

    public static final int tooltip_description = 2131954767;

    /**
     * tooltip_label, at 2131954768, is the highest ID in this class. Like every other field here,
     * it equals the value of the same name in the aura R$string class.
     */
    public static final int tooltip_label = 2131954768;
}
