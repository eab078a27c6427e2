/*
 * Holds integer ids for color entries in static fields that other code reads by field name. Most
 * fields are compile-time constants, which Java copies into every class that reads them, so a
 * changed value reaches those classes only after they are recompiled. The two blank finals get
 * their values in the static initializer instead. Readers fetch those from this class at run time,
 * and the first such read runs that initializer.
 */
package com.google.android.gms;

/**
 * Color resource ids.
 */
public final class R$color {
    public static final int common_signin_btn_dark_text_pressed = 2131361793;
    public static final int common_signin_btn_dark_text_disabled = 2131361794;
    
    public static final int common_signin_btn_dark_text_focused = 2131361795;
    public static final int common_signin_btn_light_text_default = 2131361796;
    public static final int common_signin_btn_light_text_disabled = 2131361798;
    public static final int common_signin_btn_light_text_focused = 2131361799;
    /**
     * Declared out of numeric sequence: its value is one below the pressed entry declared above
     * it. Declaration order has no effect on the value any field holds.
     */
    public static final int common_signin_btn_dark_text_default = 2131361792;
    public static final int common_signin_btn_default_background = 2131361800;
    /**
     * Blank final with no initializer, so the static block must assign it exactly once or
     * compilation fails.
     */
    public static final int common_signin_btn_text_dark;
    public static final int common_signin_btn_light_text_pressed = 2131361797;
    public static final int common_signin_btn_text_light;
    public static final int common_action_bar_splitter = 2131361801;
    public static final int wallet_bright_foreground_holo_dark = 2131361802;
    public static final int wallet_dim_foreground_holo_dark = 2131361803;
    public static final int wallet_dim_foreground_disabled_holo_dark = 2131361804;
    public static final int wallet_dim_foreground_inverse_holo_dark = 2131361805;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131361806;
    public static final int wallet_bright_foreground_disabled_holo_light = 2131361807;
    public static final int wallet_bright_foreground_holo_light = 2131361808;
    public static final int wallet_hint_foreground_holo_light = 2131361809;
    public static final int wallet_hint_foreground_holo_dark = 2131361810;
    public static final int wallet_highlighted_text_holo_light = 2131361811;
    public static final int wallet_highlighted_text_holo_dark = 2131361812;
    public static final int wallet_holo_blue_light = 2131361813;
    public static final int wallet_link_text_light = 2131361814;
    public static final int wallet_primary_text_holo_light = 2131361926;
    public static final int wallet_secondary_text_holo_dark = 2131361927;

    // Assigned here so these ids are not compile-time constants.
    static {
        // These assignments run once, when the class is first initialized, and fix both values for
        // the rest of the run.
        common_signin_btn_text_dark = 2131361924;
        common_signin_btn_text_light = 2131361925;
    }

    /**
     * Instances carry no state, since every field is static.
     */
    public R$color() {
    }
}
