package com.solletor.hongwai;

public final class R {
    private R() {}

    public static final class array {
        public static int spinner_color_type = 2130903040;

        public static int spinner_emissivity = 2130903041;

        public static int spinner_temp_type = 2130903042;

        private array() {}
    }

    public static final class color {
        public static int black = 2131099681;

        public static int purple_200 = 2131100376;

        public static int purple_500 = 2131100377;

        public static int purple_700 = 2131100378;

        public static int red = 2131100379;

        public static int teal_200 = 2131100392;

        public static int teal_700 = 2131100393;

        public static int white = 2131100396;

        private color() {}
    }

    public static final class drawable {
        public static int custom_checkbox = 2131230850;

        public static int edittext_border = 2131230856;

        public static int ic_launcher_background = 2131230861;

        public static int ic_launcher_foreground = 2131230862;

        public static int selector_for_custom_spinner = 2131230943;

        public static int shape_for_custom_spinner = 2131230944;

        private drawable() {}
    }

    public static final class dimen {
        public static int _17sp = 2131165184;

        public static int _dierlie = 2131165185;

        private dimen() {}
    }

    public static final class id {
        public static int b_save_img = 2131296343;

        public static int bar_temp_lower_limit = 2131296344;

        public static int bar_temp_upper_limit = 2131296345;

        public static int cb_temp_dw = 2131296362;

        public static int cb_x_order = 2131296363;

        public static int cb_y_order = 2131296364;

        public static int center_temp = 2131296369;

        public static int center_temp_value = 2131296370;

        public static int et_emissivity = 2131296442;

        public static int image_color_hint = 2131296483;

        public static int image_mat = 2131296484;

        public static int imageview = 2131296485;

        public static int ll_center_temp = 2131296506;

        public static int ll_color_type = 2131296507;

        public static int ll_emissivity = 2131296508;

        public static int ll_image_mat = 2131296509;

        public static int ll_image_right = 2131296510;

        public static int ll_image_switch = 2131296511;

        public static int ll_max_temp = 2131296512;

        public static int ll_temp_lower_limit = 2131296513;

        public static int ll_temp_type = 2131296514;

        public static int ll_temp_upper_limit = 2131296515;

        public static int main_layout = 2131296517;

        public static int max_temp = 2131296543;

        public static int max_temp_right = 2131296544;

        public static int max_temp_value = 2131296545;

        public static int min_temp = 2131296548;

        public static int min_temp_right = 2131296549;

        public static int min_temp_value = 2131296550;

        public static int my_act_chinese = 2131296583;

        public static int my_act_english = 2131296584;

        public static int my_toolbar = 2131296585;

        public static int reverse_switch = 2131296646;

        public static int sample_text = 2131296653;

        public static int spinner_color_type = 2131296694;

        public static int spinner_emissivity = 2131296695;

        public static int spinner_temp_type = 2131296696;

        public static int textview = 2131296748;

        public static int tv_color_type = 2131296765;

        public static int tv_emissivity = 2131296766;

        public static int tv_temp_lower_limit = 2131296767;

        public static int tv_temp_lower_limit_value = 2131296768;

        public static int tv_temp_type = 2131296769;

        public static int tv_temp_upper_limit = 2131296770;

        public static int tv_temp_upper_limit_value = 2131296771;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131492892;

        public static int custom_spinner_dropdown = 2131492894;

        private layout() {}
    }

    public static final class menu {
        public static int menu_main = 2131623936;

        private menu() {}
    }

    public static final class mipmap {
        public static int baire_hint = 2131689472;

        public static int caihong_hint = 2131689473;

        public static int hongwai_logo = 2131689474;

        public static int ic_launcher = 2131689475;

        public static int ic_launcher_round = 2131689476;

        public static int lancheng_hint = 2131689477;

        public static int lanhuang_hint = 2131689478;

        public static int tiehong_hint = 2131689479;

        public static int xiangxia = 2131689480;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131820572;

        public static int asphalt = 2131820574;

        public static int auto_track = 2131820575;

        public static int blue_orange = 2131820576;

        public static int blue_yellow = 2131820577;

        public static int brick = 2131820584;

        public static int cardboard = 2131820585;

        public static int celsius = 2131820586;

        public static int central_temp = 2131820587;

        public static int ceramic = 2131820588;

        public static int color_palette = 2131820593;

        public static int concrete = 2131820594;

        public static int cotton = 2131820595;

        public static int emissivity = 2131820596;

        public static int fahrenheit = 2131820602;

        public static int iron_red = 2131820605;

        public static int language_chinese = 2131820607;

        public static int language_english = 2131820608;

        public static int manual = 2131820625;

        public static int manual_entry = 2131820626;

        public static int max_temp = 2131820649;

        public static int min_temp = 2131820650;

        public static int paint = 2131820713;

        public static int pcb = 2131820719;

        public static int picture_saved_successfully = 2131820720;

        public static int rainbow = 2131820721;

        public static int rubber = 2131820722;

        public static int sand = 2131820723;

        public static int save_image = 2131820724;

        public static int screen_rotation = 2131820725;

        public static int skin = 2131820732;

        public static int soil = 2131820733;

        public static int storage_permission = 2131820735;

        public static int temp_lower_limit = 2131820736;

        public static int temp_range = 2131820737;

        public static int temp_upper_limit = 2131820738;

        public static int usb_device_not_connected = 2131820739;

        public static int water = 2131820740;

        public static int white_hot = 2131820741;

        public static int white_paper = 2131820742;

        public static int wood = 2131820743;

        public static int x_axis_switch = 2131820744;

        public static int y_axis_switch = 2131820745;

        private string() {}
    }

    public static final class style {
        public static int Theme_Solletor_hongwairexiang = 2131886705;

        public static int ToolBarStyle = 2131886820;

        public static int customSpinnerStyle = 2131887197;

        public static int customTheme = 2131887198;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132017152;

        public static int data_extraction_rules = 2132017153;

        public static int device_filter = 2132017154;

        private xml() {}
    }
}
