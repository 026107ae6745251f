/*
 * Holds a table of int ids as public static final fields of one final class, laid out like the
 * drawable table: names in alphabetical order, values rising down the listing, and blank lines
 * where the values jump. Most fields are compile-time constants copied into readers when they
 * compile; four are blank finals filled by the static block at the end, so readers load those at
 * run time.
 */
package app.ui.resources;

public final class StringIds {

    /**
     * Values step by one from 2131558783 to 2131558802, then jump to 2131558813 at
     * abc_search_hint.
     */
    public static final int abc_action_bar_home_description = 2131558783;
    public static final int abc_action_bar_up_description = 2131558784;
    public static final int abc_action_menu_overflow_description = 2131558785;
    public static final int abc_action_mode_done = 2131558786;
    public static final int abc_activity_chooser_view_see_all = 2131558787;
    public static final int abc_activitychooserview_choose_application = 2131558788;
    public static final int abc_capital_off = 2131558789;
    public static final int abc_capital_on = 2131558790;
    public static final int abc_font_family_body_1_material = 2131558791;
    public static final int abc_font_family_body_2_material = 2131558792;
    public static final int abc_font_family_button_material = 2131558793;
    public static final int abc_font_family_caption_material = 2131558794;
    public static final int abc_font_family_display_1_material = 2131558795;
    public static final int abc_font_family_display_2_material = 2131558796;
    public static final int abc_font_family_display_3_material = 2131558797;
    public static final int abc_font_family_display_4_material = 2131558798;
    public static final int abc_font_family_headline_material = 2131558799;
    public static final int abc_font_family_menu_material = 2131558800;
    public static final int abc_font_family_subhead_material = 2131558801;
    public static final int abc_font_family_title_material = 2131558802;

    public static final int abc_search_hint = 2131558813;
    public static final int abc_searchview_description_clear = 2131558814;
    public static final int abc_searchview_description_query = 2131558815;
    public static final int abc_searchview_description_search = 2131558816;
    public static final int abc_searchview_description_submit = 2131558817;
    public static final int abc_searchview_description_voice = 2131558818;
    public static final int abc_shareactionprovider_share_with = 2131558819;
    public static final int abc_shareactionprovider_share_with_application = 2131558820;
    public static final int abc_toolbar_collapse_description = 2131558821;

    public static final int mr_button_content_description = 2131558968;
    public static final int mr_cast_button_connected = 2131558969;
    public static final int mr_cast_button_connecting = 2131558970;
    public static final int mr_cast_button_disconnected = 2131558971;
    public static final int mr_chooser_searching = 2131558972;
    public static final int mr_chooser_title = 2131558973;
    public static final int mr_controller_album_art = 2131558974;
    public static final int mr_controller_casting_screen = 2131558975;
    public static final int mr_controller_close_description = 2131558976;
    /**
     * Blank final assigned in the static block; its value 2131558977 fills the step between
     * mr_controller_close_description and mr_controller_disconnect, but as a non-constant it
     * cannot be a switch case label.
     */
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect = 2131558978;
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available = 2131558980;
    public static final int mr_controller_no_media_selected = 2131558981;
    public static final int mr_controller_pause = 2131558982;
    public static final int mr_controller_play = 2131558983;
    public static final int mr_controller_stop = 2131558984;
    public static final int mr_controller_stop_casting = 2131558985;
    public static final int mr_controller_volume_slider = 2131558986;
    /**
     * This and the next field are blank finals too, taking 2131558987 and 2131558988 right after
     * mr_controller_volume_slider at 2131558986.
     */
    public static final int mr_system_route_name;
    public static final int mr_user_route_category_name;

    /**
     * Values jump to 2131559082 after the mr_ run, and then to 2131559117 for the last field.
     */
    public static final int search_menu_title = 2131559082;

    public static final int status_bar_notification_info_overflow = 2131559117;

    // Assigned here rather than inline so these ids are not compile-time constants
    static {
        // Each of the four blank finals must be assigned exactly once here; the order of these
        // assignments does not matter, since none reads another field.
        mr_controller_collapse_group = 2131558977;
        mr_controller_expand_group = 2131558979;
        mr_system_route_name = 2131558987;
        mr_user_route_category_name = 2131558988;
    }
}
