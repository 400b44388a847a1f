/*
 * Holds named int constants and nothing else, split into a uwmediapicker_ group and a second group
 * with abc_, material_, mtrl_ and other prefixes. No two fields share a value. Across the whole
 * class, listing the names alphabetically gives strictly ascending values, so value order follows
 * the names, not the order of declaration.
 */
package com.beltelio.uwmediapicker;

/**
 * Every field is static final and set from an int literal, so each is a compile-time constant that
 * javac copies into the classes reading it; a changed value here reaches such a class only once
 * that class is recompiled.
 */
public final class UwMediaPickerStrings {

    /**
     * The eighteen uwmediapicker_ fields take every value from 2131953032 to 2131953049 exactly
     * once, and the two time_format fields sit at 2131953039 and 2131953040, mid-run, because
     * values follow name order, not the order of declaration.
     */
    public static final int uwmediapicker_time_format_hour_min_sec = 2131953039;
    public static final int uwmediapicker_time_format_min_sec = 2131953040;

    /**
     * toolbar_done and the selected_media_count field hold the adjacent values 2131953045 and
     * 2131953046, and the three toolbar_title fields below continue at 2131953047 to 2131953049,
     * the top of the run.
     */
    public static final int uwmediapicker_toolbar_done = 2131953045;
    public static final int uwmediapicker_toolbar_text_uw_media_picker_selected_media_count = 2131953046;

    public static final int uwmediapicker_toolbar_title_image_and_video_library = 2131953047;
    public static final int uwmediapicker_toolbar_title_image_library = 2131953048;
    public static final int uwmediapicker_toolbar_title_video_library = 2131953049;

    /**
     * Declaration order inverts value order here: the snackbar error field, listed first, is
     * 2131953038, while the retry action is 2131953037, since snackbar_action sorts before
     * snackbar_error.
     */
    public static final int uwmediapicker_snackbar_error_gallery_open_failed = 2131953038;
    public static final int uwmediapicker_snackbar_action_retry = 2131953037;

    /**
     * The five content_description fields cover 2131953032 to 2131953036, the bottom of the run;
     * back_button at 2131953033 falls between album and image because b sorts after a and before
     * i.
     */
    public static final int uwmediapicker_content_description_album_thumbnail = 2131953032;
    public static final int uwmediapicker_content_description_image_thumbnail = 2131953034;
    public static final int uwmediapicker_content_description_video_thumbnail = 2131953036;
    public static final int uwmediapicker_content_description_back_button = 2131953033;
    public static final int uwmediapicker_content_description_selected_icon = 2131953035;

    /**
     * The four toast_error fields fill 2131953041 to 2131953044, with max_media_selected lowest
     * because max sorts before media and some.
     */
    public static final int uwmediapicker_toast_error_media_bucket_open_failed = 2131953042;
    public static final int uwmediapicker_toast_error_media_select_failed = 2131953043;
    public static final int uwmediapicker_toast_error_some_media_select_failed = 2131953044;
    public static final int uwmediapicker_toast_error_max_media_selected = 2131953041;



    /**
     * From here on the values run from 2131951622 to 2131952922, all below 2131953032, so none can
     * collide with the uwmediapicker_ group; the 27 abc_ fields take every value from 2131951622
     * to 2131951648 without a gap.
     */
    public static final int abc_action_bar_home_description = 2131951622;
    public static final int abc_action_bar_up_description = 2131951623;
    public static final int abc_action_menu_overflow_description = 2131951624;
    public static final int abc_action_mode_done = 2131951625;
    public static final int abc_activity_chooser_view_see_all = 2131951626;
    public static final int abc_activitychooserview_choose_application = 2131951627;
    public static final int abc_capital_off = 2131951628;
    public static final int abc_capital_on = 2131951629;
    public static final int abc_menu_alt_shortcut_label = 2131951630;
    public static final int abc_menu_ctrl_shortcut_label = 2131951631;
    public static final int abc_menu_delete_shortcut_label = 2131951632;
    public static final int abc_menu_enter_shortcut_label = 2131951633;
    public static final int abc_menu_function_shortcut_label = 2131951634;
    public static final int abc_menu_meta_shortcut_label = 2131951635;
    public static final int abc_menu_shift_shortcut_label = 2131951636;
    public static final int abc_menu_space_shortcut_label = 2131951637;
    public static final int abc_menu_sym_shortcut_label = 2131951638;
    public static final int abc_prepend_shortcut_label = 2131951639;
    public static final int abc_search_hint = 2131951640;
    public static final int abc_searchview_description_clear = 2131951641;
    public static final int abc_searchview_description_query = 2131951642;
    public static final int abc_searchview_description_search = 2131951643;
    public static final int abc_searchview_description_submit = 2131951644;
    public static final int abc_searchview_description_voice = 2131951645;
    public static final int abc_shareactionprovider_share_with = 2131951646;
    public static final int abc_shareactionprovider_share_with_application = 2131951647;
    public static final int abc_toolbar_collapse_description = 2131951648;
    /**
     * After the abc_ run the values jump to 2131951733, so in this group neighbouring names need
     * not hold neighbouring values, while the abc_, material_ and mtrl_ runs are each gapless.
     */
    public static final int appbar_scrolling_view_behavior = 2131951733;
    public static final int bottom_sheet_behavior = 2131951767;
    /**
     * bottom_sheet_behavior at 2131951767 comes before bottomsheet_action_expand_halfway at
     * 2131951768 because the character '_' sorts before 's', which decides the comparison after
     * the shared prefix bottom.
     */
    public static final int bottomsheet_action_expand_halfway = 2131951768;
    public static final int character_counter_content_description = 2131951781;
    public static final int character_counter_overflowed_content_description = 2131951782;
    public static final int character_counter_pattern = 2131951783;
    public static final int chip_text = 2131951785;
    public static final int clear_text_end_icon_content_description = 2131951787;
    public static final int error_icon_content_description = 2131951927;
    public static final int exposed_dropdown_menu_content_description = 2131951983;
    public static final int fab_transformation_scrim_behavior = 2131951984;
    public static final int fab_transformation_sheet_behavior = 2131951985;
    public static final int hide_bottom_view_on_scroll_behavior = 2131952048;
    public static final int icon_content_description = 2131952066;
    public static final int item_view_role_description = 2131952093;
    /**
     * The 20 material_ fields fill 2131952136 to 2131952155 without a gap, ordered by full name;
     * for example material_timepicker_am at 2131952149 precedes
     * material_timepicker_clock_mode_description at 2131952150.
     */
    public static final int material_clock_display_divider = 2131952136;
    public static final int material_clock_toggle_content_description = 2131952137;
    public static final int material_hour_selection = 2131952138;
    public static final int material_hour_suffix = 2131952139;
    public static final int material_minute_selection = 2131952140;
    public static final int material_minute_suffix = 2131952141;
    public static final int material_motion_easing_accelerated = 2131952142;
    public static final int material_motion_easing_decelerated = 2131952143;
    public static final int material_motion_easing_emphasized = 2131952144;
    public static final int material_motion_easing_linear = 2131952145;
    public static final int material_motion_easing_standard = 2131952146;
    public static final int material_slider_range_end = 2131952147;
    public static final int material_slider_range_start = 2131952148;
    public static final int material_timepicker_am = 2131952149;
    public static final int material_timepicker_clock_mode_description = 2131952150;
    public static final int material_timepicker_hour = 2131952151;
    public static final int material_timepicker_minute = 2131952152;
    public static final int material_timepicker_pm = 2131952153;
    public static final int material_timepicker_select_time = 2131952154;
    public static final int material_timepicker_text_input_mode_description = 2131952155;
    /**
     * The 35 mtrl_ fields fill 2131952160 to 2131952194 without a gap, with the badge and chip
     * names first and the mtrl_picker_ names after them in alphabetical order.
     */
    public static final int mtrl_badge_numberless_content_description = 2131952160;
    public static final int mtrl_chip_close_icon_content_description = 2131952161;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131952162;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131952163;
    public static final int mtrl_picker_a11y_next_month = 2131952164;
    public static final int mtrl_picker_a11y_prev_month = 2131952165;
    public static final int mtrl_picker_announce_current_selection = 2131952166;
    public static final int mtrl_picker_cancel = 2131952167;
    public static final int mtrl_picker_confirm = 2131952168;
    public static final int mtrl_picker_date_header_selected = 2131952169;
    public static final int mtrl_picker_date_header_title = 2131952170;
    public static final int mtrl_picker_date_header_unselected = 2131952171;
    public static final int mtrl_picker_day_of_week_column_header = 2131952172;
    public static final int mtrl_picker_invalid_format = 2131952173;
    public static final int mtrl_picker_invalid_format_example = 2131952174;
    public static final int mtrl_picker_invalid_format_use = 2131952175;
    public static final int mtrl_picker_invalid_range = 2131952176;
    public static final int mtrl_picker_navigate_to_year_description = 2131952177;
    public static final int mtrl_picker_out_of_range = 2131952178;
    public static final int mtrl_picker_range_header_only_end_selected = 2131952179;
    public static final int mtrl_picker_range_header_only_start_selected = 2131952180;
    public static final int mtrl_picker_range_header_selected = 2131952181;
    public static final int mtrl_picker_range_header_title = 2131952182;
    public static final int mtrl_picker_range_header_unselected = 2131952183;
    public static final int mtrl_picker_save = 2131952184;
    public static final int mtrl_picker_text_input_date_hint = 2131952185;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131952186;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131952187;
    public static final int mtrl_picker_text_input_day_abbr = 2131952188;
    public static final int mtrl_picker_text_input_month_abbr = 2131952189;
    public static final int mtrl_picker_text_input_year_abbr = 2131952190;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131952191;
    public static final int mtrl_picker_toggle_to_day_selection = 2131952192;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131952193;
    public static final int mtrl_picker_toggle_to_year_selection = 2131952194;
    /**
     * password_toggle_content_description at 2131952237 is followed by the four path_password_
     * fields at 2131952238 to 2131952241, again alphabetical: eye, eye_mask_strike_through,
     * eye_mask_visible, strike_through.
     */
    public static final int password_toggle_content_description = 2131952237;
    public static final int path_password_eye = 2131952238;
    public static final int path_password_eye_mask_strike_through = 2131952239;
    public static final int path_password_eye_mask_visible = 2131952240;
    public static final int path_password_strike_through = 2131952241;
    public static final int search_menu_title = 2131952292;
    /**
     * At 2131952922 this is the largest value outside the uwmediapicker_ run, 630 above
     * search_menu_title at 2131952292.
     */
    public static final int status_bar_notification_info_overflow = 2131952922;
}
