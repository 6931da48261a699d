package com.fenrino.android.liveneko;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class array {
        public static final int defaultedit=2130903040;
        public static final int defaultpic=2130903041;
        public static final int defaultpicval=2130903042;
        public static final int faqa=2130903043;
        public static final int faqq=2130903044;
        public static final int nekocolor=2130903045;
        public static final int nekocolorvals=2130903046;
        public static final int personality=2130903047;
        public static final int personalityvals=2130903048;
        public static final int pettype=2130903049;
        public static final int pettypevals=2130903050;
        public static final int widgettimer=2130903051;
        public static final int widgettimervals=2130903052;

        private array() {}
    }
    public static final class color {
        public static final int black=2131099681;
        public static final int purple_200=2131100219;
        public static final int purple_500=2131100220;
        public static final int purple_700=2131100221;
        public static final int teal_200=2131100235;
        public static final int teal_700=2131100236;
        public static final int white=2131100242;

        private color() {}
    }
    public static final class drawable {
        public static final int drapes=2131230821;
        public static final int ham_awake=2131230822;
        public static final int ham_down1=2131230823;
        public static final int ham_down2=2131230824;
        public static final int ham_dtogi1=2131230825;
        public static final int ham_dtogi2=2131230826;
        public static final int ham_dwleft1=2131230827;
        public static final int ham_dwleft2=2131230828;
        public static final int ham_dwright1=2131230829;
        public static final int ham_dwright2=2131230830;
        public static final int ham_eat1=2131230831;
        public static final int ham_eat2=2131230832;
        public static final int ham_jare2=2131230833;
        public static final int ham_kaki1=2131230834;
        public static final int ham_kaki2=2131230835;
        public static final int ham_left1=2131230836;
        public static final int ham_left2=2131230837;
        public static final int ham_ltogi1=2131230838;
        public static final int ham_ltogi2=2131230839;
        public static final int ham_mati2=2131230840;
        public static final int ham_mati3=2131230841;
        public static final int ham_right1=2131230842;
        public static final int ham_right2=2131230843;
        public static final int ham_rtogi1=2131230844;
        public static final int ham_rtogi2=2131230845;
        public static final int ham_sleep1=2131230846;
        public static final int ham_sleep2=2131230847;
        public static final int ham_up1=2131230848;
        public static final int ham_up2=2131230849;
        public static final int ham_upleft1=2131230850;
        public static final int ham_upleft2=2131230851;
        public static final int ham_upright1=2131230852;
        public static final int ham_upright2=2131230853;
        public static final int ham_utogi1=2131230854;
        public static final int ham_utogi2=2131230855;
        public static final int house=2131230856;
        public static final int ic_launcher_background=2131230859;
        public static final int ic_launcher_foreground=2131230860;
        public static final int icon=2131230868;
        public static final int inu_awake=2131230869;
        public static final int inu_down1=2131230870;
        public static final int inu_down2=2131230871;
        public static final int inu_dtogi1=2131230872;
        public static final int inu_dtogi2=2131230873;
        public static final int inu_dwleft1=2131230874;
        public static final int inu_dwleft2=2131230875;
        public static final int inu_dwright1=2131230876;
        public static final int inu_dwright2=2131230877;
        public static final int inu_eat1=2131230878;
        public static final int inu_eat2=2131230879;
        public static final int inu_jare2=2131230880;
        public static final int inu_kaki1=2131230881;
        public static final int inu_kaki2=2131230882;
        public static final int inu_left1=2131230883;
        public static final int inu_left2=2131230884;
        public static final int inu_ltogi1=2131230885;
        public static final int inu_ltogi2=2131230886;
        public static final int inu_mati2=2131230887;
        public static final int inu_mati3=2131230888;
        public static final int inu_right1=2131230889;
        public static final int inu_right2=2131230890;
        public static final int inu_rtogi1=2131230891;
        public static final int inu_rtogi2=2131230892;
        public static final int inu_sleep1=2131230893;
        public static final int inu_sleep2=2131230894;
        public static final int inu_up1=2131230895;
        public static final int inu_up2=2131230896;
        public static final int inu_upleft1=2131230897;
        public static final int inu_upleft2=2131230898;
        public static final int inu_upright1=2131230899;
        public static final int inu_upright2=2131230900;
        public static final int inu_utogi1=2131230901;
        public static final int inu_utogi2=2131230902;
        public static final int menu_feed=2131230921;
        public static final int menu_home=2131230922;
        public static final int menu_settings=2131230923;
        public static final int neko_awake=2131230935;
        public static final int neko_down1=2131230936;
        public static final int neko_down2=2131230937;
        public static final int neko_dtogi1=2131230938;
        public static final int neko_dtogi2=2131230939;
        public static final int neko_dwleft1=2131230940;
        public static final int neko_dwleft2=2131230941;
        public static final int neko_dwright1=2131230942;
        public static final int neko_dwright2=2131230943;
        public static final int neko_eat1=2131230944;
        public static final int neko_eat2=2131230945;
        public static final int neko_jare2=2131230946;
        public static final int neko_kaki1=2131230947;
        public static final int neko_kaki2=2131230948;
        public static final int neko_left1=2131230949;
        public static final int neko_left2=2131230950;
        public static final int neko_ltogi1=2131230951;
        public static final int neko_ltogi2=2131230952;
        public static final int neko_mati2=2131230953;
        public static final int neko_mati3=2131230954;
        public static final int neko_right1=2131230955;
        public static final int neko_right2=2131230956;
        public static final int neko_rtogi1=2131230957;
        public static final int neko_rtogi2=2131230958;
        public static final int neko_sleep1=2131230959;
        public static final int neko_sleep2=2131230960;
        public static final int neko_up1=2131230961;
        public static final int neko_up2=2131230962;
        public static final int neko_upleft1=2131230963;
        public static final int neko_upleft2=2131230964;
        public static final int neko_upright1=2131230965;
        public static final int neko_upright2=2131230966;
        public static final int neko_utogi1=2131230967;
        public static final int neko_utogi2=2131230968;
        public static final int qficon=2131230981;
        public static final int usagi_awake=2131230986;
        public static final int usagi_down1=2131230987;
        public static final int usagi_down2=2131230988;
        public static final int usagi_dtogi1=2131230989;
        public static final int usagi_dtogi2=2131230990;
        public static final int usagi_dwleft1=2131230991;
        public static final int usagi_dwleft2=2131230992;
        public static final int usagi_dwright1=2131230993;
        public static final int usagi_dwright2=2131230994;
        public static final int usagi_eat1=2131230995;
        public static final int usagi_eat2=2131230996;
        public static final int usagi_jare2=2131230997;
        public static final int usagi_kaki1=2131230998;
        public static final int usagi_kaki2=2131230999;
        public static final int usagi_left1=2131231000;
        public static final int usagi_left2=2131231001;
        public static final int usagi_ltogi1=2131231002;
        public static final int usagi_ltogi2=2131231003;
        public static final int usagi_mati2=2131231004;
        public static final int usagi_mati3=2131231005;
        public static final int usagi_right1=2131231006;
        public static final int usagi_right2=2131231007;
        public static final int usagi_rtogi1=2131231008;
        public static final int usagi_rtogi2=2131231009;
        public static final int usagi_sleep1=2131231010;
        public static final int usagi_sleep2=2131231011;
        public static final int usagi_up1=2131231012;
        public static final int usagi_up2=2131231013;
        public static final int usagi_upleft1=2131231014;
        public static final int usagi_upleft2=2131231015;
        public static final int usagi_upright1=2131231016;
        public static final int usagi_upright2=2131231017;
        public static final int usagi_utogi1=2131231018;
        public static final int usagi_utogi2=2131231019;

        private drawable() {}
    }
    public static final class id {
        public static final int drapes=2131296401;
        public static final int list=2131296463;
        public static final int petimg=2131296549;
        public static final int scroll=2131296570;
        public static final int submit=2131296619;
        public static final int widgetlayout=2131296682;
        public static final int widgetmsg=2131296683;

        private id() {}
    }
    public static final class layout {
        public static final int deletepet=2131492893;
        public static final int faq=2131492909;
        public static final int homerelease=2131492910;
        public static final int nekowidget=2131492957;

        private layout() {}
    }
    public static final class mipmap {
        public static final int ic_launcher=2131623936;
        public static final int ic_launcher_round=2131623937;

        private mipmap() {}
    }
    public static final class string {
        public static final int FAQ=2131755008;
        public static final int addpet=2131755036;
        public static final int addpetsfirst=2131755037;
        public static final int app_name=2131755039;
        public static final int array_faqa_1=2131755041;
        public static final int array_faqa_10=2131755042;
        public static final int array_faqa_11=2131755043;
        public static final int array_faqa_12=2131755044;
        public static final int array_faqa_13=2131755045;
        public static final int array_faqa_2=2131755046;
        public static final int array_faqa_3=2131755047;
        public static final int array_faqa_4=2131755048;
        public static final int array_faqa_5=2131755049;
        public static final int array_faqa_6=2131755050;
        public static final int array_faqa_7=2131755051;
        public static final int array_faqa_8=2131755052;
        public static final int array_faqa_9=2131755053;
        public static final int array_faqq_1=2131755054;
        public static final int array_faqq_10=2131755055;
        public static final int array_faqq_11=2131755056;
        public static final int array_faqq_12=2131755057;
        public static final int array_faqq_13=2131755058;
        public static final int array_faqq_2=2131755059;
        public static final int array_faqq_3=2131755060;
        public static final int array_faqq_4=2131755061;
        public static final int array_faqq_5=2131755062;
        public static final int array_faqq_6=2131755063;
        public static final int array_faqq_7=2131755064;
        public static final int array_faqq_8=2131755065;
        public static final int array_faqq_9=2131755066;
        public static final int array_nekocolor_1=2131755067;
        public static final int array_nekocolor_2=2131755068;
        public static final int array_nekocolor_3=2131755069;
        public static final int array_nekocolor_4=2131755070;
        public static final int array_nekocolor_5=2131755071;
        public static final int array_nekocolor_6=2131755072;
        public static final int array_per_1=2131755073;
        public static final int array_per_2=2131755074;
        public static final int array_per_3=2131755075;
        public static final int array_ptype_1=2131755076;
        public static final int array_ptype_2=2131755077;
        public static final int array_ptype_3=2131755078;
        public static final int array_ptype_4=2131755079;
        public static final int array_timer_1=2131755080;
        public static final int array_timer_2=2131755081;
        public static final int array_timer_3=2131755082;
        public static final int array_timer_4=2131755083;
        public static final int array_timer_5=2131755084;
        public static final int close=2131755092;
        public static final int delete=2131755093;
        public static final int deletepet=2131755094;
        public static final int description=2131755095;
        public static final int doubletapfail=2131755096;
        public static final int letout=2131755104;
        public static final int livewallrunning=2131755105;
        public static final int none=2131755187;
        public static final int nopetstodelete=2131755188;
        public static final int nopetstorelease=2131755189;
        public static final int outofmem=2131755190;
        public static final int petselection_color_summary=2131755196;
        public static final int petselection_color_title=2131755197;
        public static final int petselection_name_default=2131755198;
        public static final int petselection_name_summary=2131755199;
        public static final int petselection_name_title=2131755200;
        public static final int petselection_personality_summary=2131755201;
        public static final int petselection_personality_title=2131755202;
        public static final int petselection_save_summary=2131755203;
        public static final int petselection_save_title=2131755204;
        public static final int petselection_title=2131755205;
        public static final int petselection_type_summary=2131755206;
        public static final int petselection_type_title=2131755207;
        public static final int picfail=2131755208;
        public static final int resizedfailed=2131755209;
        public static final int resizedfailedmem=2131755210;
        public static final int sendfeedback=2131755212;
        public static final int settings=2131755213;
        public static final int settings_background_summary=2131755214;
        public static final int settings_background_title=2131755215;
        public static final int settings_lw_FAQ_summary=2131755216;
        public static final int settings_lw_FAQ_title=2131755217;
        public static final int settings_lw_about_dialog=2131755218;
        public static final int settings_lw_about_title=2131755219;
        public static final int settings_lw_addpet_title=2131755220;
        public static final int settings_lw_backgroundcolor_summary=2131755221;
        public static final int settings_lw_backgroundcolor_title=2131755222;
        public static final int settings_lw_backgroundpic_summary=2131755223;
        public static final int settings_lw_backgroundpic_title=2131755224;
        public static final int settings_lw_deletepet_title=2131755225;
        public static final int settings_lw_editpet_title=2131755226;
        public static final int settings_lw_feedback_summary=2131755227;
        public static final int settings_lw_feedback_title=2131755228;
        public static final int settings_lw_imagenull_dialog=2131755229;
        public static final int settings_lw_imagenull_title=2131755230;
        public static final int settings_lw_launch_summary=2131755231;
        public static final int settings_lw_launch_title=2131755232;
        public static final int settings_lw_letpetout_summary=2131755233;
        public static final int settings_lw_letpetout_title=2131755234;
        public static final int settings_lw_size_default=2131755235;
        public static final int settings_lw_size_large=2131755236;
        public static final int settings_lw_size_small=2131755237;
        public static final int settings_lw_size_summary=2131755238;
        public static final int settings_lw_size_title=2131755239;
        public static final int settings_lw_title=2131755240;
        public static final int settings_lw_title_summary=2131755241;
        public static final int settings_lw_title_title=2131755242;
        public static final int settings_picture_summary=2131755243;
        public static final int settings_picture_title=2131755244;
        public static final int settings_showhome_summary=2131755245;
        public static final int settings_showhome_title=2131755246;
        public static final int settings_widget_summary=2131755247;
        public static final int settings_widget_title=2131755248;
        public static final int settingstitle=2131755249;
        public static final int title_living=2131755251;
        public static final int title_qf=2131755252;
        public static final int translation_chinese=2131755253;
        public static final int whatsnew=2131755254;
        public static final int whatsnewpre=2131755255;
        public static final int widgetname=2131755256;

        private string() {}
    }
    public static final class style {
        public static final int Theme_Sampleandroidproject=2131821117;

        private style() {}
    }
    public static final class xml {
        public static final int backup_rules=2131951616;
        public static final int data_extraction_rules=2131951617;
        public static final int limitedsettings=2131951618;
        public static final int livenekowallpaper=2131951619;
        public static final int livenekowidget=2131951620;
        public static final int petselectionsetting=2131951621;
        public static final int settings=2131951622;

        private xml() {}
    }
}
