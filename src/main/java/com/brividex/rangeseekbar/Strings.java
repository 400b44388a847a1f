/*
 * Holds named int constants, read by callers as Strings.name. Most fields use literal
 * initializers, so they are compile-time constants copied into callers when those are compiled.
 * The three text_ fields are blank finals set in the static block, so callers fetch them at run
 * time, which initializes this class first.
 */
package com.brividex.rangeseekbar;

public final  class Strings {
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
     * Values jump from 2131951648 to 2131951732 here, and jump again on the next lines, so a
     * field's value cannot be computed from a neighbour's.
     */
    public static final int app_name = 2131951732;

    public static final int search_menu_title = 2131952292;

    public static final int status_bar_notification_info_overflow = 2131952922;

    /**
     * Not a compile-time constant, since the static block sets it, so it cannot serve as a switch
     * case label.
     */
    public static final int text_center;

    public static final int text_left;

    public static final int text_right;

    static {
        // Assigned once at class initialization; the values run consecutively from 2131953013 to
        // 2131953015, in the order text_center, text_left, text_right.
        text_center = 2131953013;
        text_left = 2131953014;
        text_right = 2131953015;
    }
}
