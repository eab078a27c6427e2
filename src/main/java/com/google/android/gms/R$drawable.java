/*
 * Maps drawable names to integer ids through static fields. Fields with an initializer are
 * compile-time constants that each reading class inlines, so editing one of those values needs the
 * readers recompiled. The six blank finals are set in the static initializer, so reads of them go
 * through this class at run time. The first such read triggers class initialization, which assigns
 * all six together.
 */
package com.google.android.gms;

public final class R$drawable {
    /**
     * Blank final: it takes its value only in the static block, and any read from another class
     * loads it from here.
     */
    public static final int common_ic_googleplayservices;
    public static final int common_signin_btn_icon_normal_dark = 2130837765;
    public static final int common_signin_btn_icon_focus_dark = 2130837762;
    public static final int common_signin_btn_icon_focus_light = 2130837763;
    public static final int common_signin_btn_icon_disabled_dark = 2130837758;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837760;
    /**
     * Like the other blank finals, this needs exactly one assignment in the static block or the
     * class does not compile.
     */
    public static final int common_signin_btn_text_light;
    public static final int common_signin_btn_text_disabled_light = 2130837773;
    public static final int common_signin_btn_text_focus_light = 2130837775;
    public static final int common_signin_btn_text_dark;
    public static final int common_signin_btn_text_focus_dark = 2130837774;
    public static final int common_signin_btn_icon_pressed_light = 2130837768;
    public static final int common_signin_btn_text_disabled_dark = 2130837770;
    public static final int common_full_open_on_phone;
    public static final int common_signin_btn_icon_normal_light = 2130837766;
    public static final int common_signin_btn_icon_pressed_dark = 2130837767;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837772;
    public static final int common_signin_btn_icon_disabled_light = 2130837761;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837771;
    public static final int common_signin_btn_text_normal_light = 2130837778;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837759;
    public static final int common_signin_btn_text_normal_dark = 2130837777;
    public static final int common_signin_btn_text_pressed_dark = 2130837779;
    public static final int common_signin_btn_text_pressed_light = 2130837780;
    /**
     * The plus-one ids run medium 993, small 994, standard 995, tall 996, which is not the order
     * in which the fields are declared.
     */
    public static final int ic_plusone_medium_off_client = 2130837993;
    public static final int common_signin_btn_icon_light;
    public static final int common_signin_btn_icon_dark;
    public static final int ic_plusone_small_off_client = 2130837994;
    public static final int ic_plusone_tall_off_client = 2130837996;
    public static final int powered_by_google_dark = 2130838087;
    public static final int powered_by_google_light = 2130838088;
    public static final int ic_plusone_standard_off_client = 2130837995;

    // Assigned here so these ids are not compile-time constants.
    static {
        // Each of the six blank finals must be assigned here exactly once. A missing or second
        // assignment is a compile error, and a static final cannot be assigned anywhere else.
        common_full_open_on_phone = 2130837755;
        common_ic_googleplayservices = 2130837756;
        common_signin_btn_icon_dark = 2130837757;
        common_signin_btn_icon_light = 2130837764;
        common_signin_btn_text_dark = 2130837769;
        common_signin_btn_text_light = 2130837776;
    }

    /**
     * Public no-arg constructor, though an instance holds nothing because every field is static.
     */
    public R$drawable() {
    }
}
