package prisano.icraft.android;

/**
 *  자동으로 생성된 파일 입니다. 건드리지 마세요
 */

public final class R {
    public static final class anim {
        /** Rotate 애니매이션 */
        public static final int lib_rotate=0x7f04000a;
        /** 왼쪽으로 드러나는 에디메이션 */
        public static final int lib_in_from_left=0x7f040006;
        /** 왼쪽에서 가려지는 에니메이션 */
        public static final int lib_out_to_left=0x7f040008;
        /** 오른쪽으로 드러나는 애니메이션 */
        public static final int lib_in_from_right=0x7f040007;
        /** 오른쪽에서 가려지는 애니메이션 */
        public static final int lib_out_to_right=0x7f040009;
        /** 재촬영 안내의 앙각 개도 애니매이션 */
        public static final int lib_angle_simulation_down_l_ani=0x7f040000;
        /** 재촬영 안내의 앙각 덮음 애니매이션 */
        public static final int lib_angle_simulation_down_r_ani=0x7f040001;
        /** 재촬영 안내의 부각 개도 애니매이션 */
        public static final int lib_angle_simulation_up_l_ani=0x7f040002;
        /** 재촬영 안내의 부각 덮음 애니매이션 */
        public static final int lib_angle_simulation_up_r_ani=0x7f040003;
        /** 기존 화면이 뒤로 이동하도록 하는 애니메이션 */
        public static final int lib_fade=0x7f040004;
        /** 입력한 이미지를 유지 */
        public static final int lib_hold=0x7f040005;
        public static final int tutorial_a_ani=0x7f04000b;
        public static final int tutorial_b_ani=0x7f04000c;
        public static final int tutorial_c_ani=0x7f04000d;
    }
    public static final class array {
        /** 도움말 화면 목차 내용 */
        public static final int help_content_array=0x7f0a0001;
        /** 도움말 화면 목차 타이틀 */
        public static final int help_title_array=0x7f0a0000;
    }
    public static final class attr {
        /** 사용자 설정 카메라 ID */
        public static final int camera_id=0x7f010001;
        /** FPS */
        public static final int show_fps=0x7f010000;
    }
    public static final class color {
        public static final int transparent=0x7f060000;
        public static final int white=0x7f060001;
        public static final int black=0x7f060002;
        public static final int red=0x7f060004;
        public static final int transparent_b=0x7f060003;
        public static final int pressed=0x7f060005;
        /** 버튼 클릭 안됬을때 */
        public static final int nonpressed=0x7f060006;
        public static final int agreement_title=0x7f060008;
        public static final int agreement_text=0x7f060007;
        public static final int viewfinder_frame=0x7f060009;
        public static final int viewfinder_laser=0x7f06000a;
        public static final int viewfinder_mask=0x7f06000b;
        public static final int result_view=0x7f06000c;
        public static final int possible_result_points=0x7f06000d;
        public static final int cert_mode_text=0x7f06000e;
        public static final int c_343740=0x7f06000f;
        public static final int notice_line=0x7f060010;
        public static final int notice_text=0x7f060011;
        public static final int c_3c3c3c=0x7f060012;
        public static final int c_d2d2d2=0x7f060013;
        public static final int c_f0f0f0=0x7f060014;
        public static final int c_787878=0x7f060016;
        public static final int c_4b9fd0=0x7f060015;
        public static final int detail_line=0x7f060017;
        public static final int setting_term_tab=0x7f060018;
        public static final int setting_cert_text=0x7f060019;
        public static final int report_text_title=0x7f06001a;
        public static final int report_text_desc=0x7f06001b;
        public static final int information_text=0x7f06001c;
    }
    public static final class dimen {
        public static final int angle_guide_margin=0x7f070000;
        public static final int main_bg_top_margin=0x7f070001;
        public static final int main_bg_bottom_margin=0x7f070002;
        public static final int main_bg_left_margin=0x7f070003;
        public static final int main_bg_right_margin=0x7f070004;
        public static final int main_banner_left_margin=0x7f070005;
        public static final int main_banner_right_margin=0x7f070006;
        public static final int main_center_area_top_margin=0x7f070007;
        public static final int main_center_area_bottom_margin=0x7f070008;
        public static final int main_center_area_left_margin=0x7f070009;
        public static final int main_center_area_right_margin=0x7f07000a;
    }
    public static final class drawable {
        /** 앱 아이콘 이미지 */
        public static final int app_icon=0x7f020000;
        public static final int background_lnp=0x7f020001;
        public static final int cert_choice_back_n=0x7f020002;
        public static final int cert_choice_back_s=0x7f020003;
        public static final int cert_choice_bg=0x7f020004;
        public static final int cert_choice_home_n=0x7f020005;
        public static final int cert_choice_home_s=0x7f020006;
        public static final int cert_choice_top=0x7f020007;
        public static final int cert_help_btn_n_n=0x7f020008;
        public static final int cert_help_btn_n_s=0x7f020009;
        public static final int cert_help_btn_p_n=0x7f02000a;
        public static final int cert_help_btn_p_s=0x7f02000b;
        public static final int cert_loading_bar=0x7f02000c;
        public static final int cert_main_bar_03=0x7f02000d;
        public static final int cert_main_bar_gr=0x7f02000e;
        public static final int cert_main_bar_scroll=0x7f02000f;
        public static final int cert_main_btn_back_n=0x7f020010;
        public static final int cert_main_btn_back_s=0x7f020011;
        public static final int cert_main_btn_info_n=0x7f020012;
        public static final int cert_main_btn_info_s=0x7f020013;
        public static final int cert_main_btn_mode_n=0x7f020014;
        public static final int cert_main_btn_mode_s=0x7f020015;
        public static final int cert_main_btn_setting_n=0x7f020016;
        public static final int cert_main_btn_setting_s=0x7f020017;
        public static final int cert_main_chechbox=0x7f020018;
        public static final int cert_main_dim=0x7f020019;
        public static final int cert_main_point_0=0x7f02001a;
        public static final int cert_main_point_1=0x7f02001b;
        public static final int cert_main_point_10=0x7f02001c;
        public static final int cert_main_point_11=0x7f02001d;
        public static final int cert_main_point_12=0x7f02001e;
        public static final int cert_main_point_13=0x7f02001f;
        public static final int cert_main_point_14=0x7f020020;
        public static final int cert_main_point_15=0x7f020021;
        public static final int cert_main_point_16=0x7f020022;
        public static final int cert_main_point_17=0x7f020023;
        public static final int cert_main_point_18=0x7f020024;
        public static final int cert_main_point_19=0x7f020025;
        public static final int cert_main_point_2=0x7f020026;
        public static final int cert_main_point_3=0x7f020027;
        public static final int cert_main_point_4=0x7f020028;
        public static final int cert_main_point_5=0x7f020029;
        public static final int cert_main_point_6=0x7f02002a;
        public static final int cert_main_point_7=0x7f02002b;
        public static final int cert_main_point_8=0x7f02002c;
        public static final int cert_main_point_9=0x7f02002d;
        public static final int cert_main_point_l=0x7f02002e;
        public static final int cert_main_point_r=0x7f02002f;
        public static final int cert_main_point_re_0=0x7f020030;
        public static final int cert_main_point_re_1=0x7f020031;
        public static final int cert_main_point_re_10=0x7f020032;
        public static final int cert_main_point_re_11=0x7f020033;
        public static final int cert_main_point_re_12=0x7f020034;
        public static final int cert_main_point_re_13=0x7f020035;
        public static final int cert_main_point_re_14=0x7f020036;
        public static final int cert_main_point_re_15=0x7f020037;
        public static final int cert_main_point_re_16=0x7f020038;
        public static final int cert_main_point_re_17=0x7f020039;
        public static final int cert_main_point_re_18=0x7f02003a;
        public static final int cert_main_point_re_19=0x7f02003b;
        public static final int cert_main_point_re_2=0x7f02003c;
        public static final int cert_main_point_re_3=0x7f02003d;
        public static final int cert_main_point_re_4=0x7f02003e;
        public static final int cert_main_point_re_5=0x7f02003f;
        public static final int cert_main_point_re_6=0x7f020040;
        public static final int cert_main_point_re_7=0x7f020041;
        public static final int cert_main_point_re_8=0x7f020042;
        public static final int cert_main_point_re_9=0x7f020043;
        public static final int cert_main_point_up2_0=0x7f020044;
        public static final int cert_main_point_up2_1=0x7f020045;
        public static final int cert_main_point_up2_10=0x7f020046;
        public static final int cert_main_point_up2_11=0x7f020047;
        public static final int cert_main_point_up2_12=0x7f020048;
        public static final int cert_main_point_up2_13=0x7f020049;
        public static final int cert_main_point_up2_14=0x7f02004a;
        public static final int cert_main_point_up2_15=0x7f02004b;
        public static final int cert_main_point_up2_16=0x7f02004c;
        public static final int cert_main_point_up2_17=0x7f02004d;
        public static final int cert_main_point_up2_18=0x7f02004e;
        public static final int cert_main_point_up2_19=0x7f02004f;
        public static final int cert_main_point_up2_2=0x7f020050;
        public static final int cert_main_point_up2_3=0x7f020051;
        public static final int cert_main_point_up2_4=0x7f020052;
        public static final int cert_main_point_up2_5=0x7f020053;
        public static final int cert_main_point_up2_6=0x7f020054;
        public static final int cert_main_point_up2_7=0x7f020055;
        public static final int cert_main_point_up2_8=0x7f020056;
        public static final int cert_main_point_up2_9=0x7f020057;
        public static final int cert_main_point_up_0=0x7f020058;
        public static final int cert_main_point_up_1=0x7f020059;
        public static final int cert_main_point_up_10=0x7f02005a;
        public static final int cert_main_point_up_11=0x7f02005b;
        public static final int cert_main_point_up_12=0x7f02005c;
        public static final int cert_main_point_up_13=0x7f02005d;
        public static final int cert_main_point_up_14=0x7f02005e;
        public static final int cert_main_point_up_15=0x7f02005f;
        public static final int cert_main_point_up_16=0x7f020060;
        public static final int cert_main_point_up_17=0x7f020061;
        public static final int cert_main_point_up_18=0x7f020062;
        public static final int cert_main_point_up_19=0x7f020063;
        public static final int cert_main_point_up_2=0x7f020064;
        public static final int cert_main_point_up_3=0x7f020065;
        public static final int cert_main_point_up_4=0x7f020066;
        public static final int cert_main_point_up_5=0x7f020067;
        public static final int cert_main_point_up_6=0x7f020068;
        public static final int cert_main_point_up_7=0x7f020069;
        public static final int cert_main_point_up_8=0x7f02006a;
        public static final int cert_main_point_up_9=0x7f02006b;
        public static final int cert_main_squre_n=0x7f02006c;
        public static final int cert_main_squre_r_=0x7f02006d;
        public static final int cert_main_text_bar=0x7f02006e;
        public static final int cert_main_type_div=0x7f02006f;
        public static final int cert_main_type_selected=0x7f020070;
        public static final int cert_result_bg=0x7f020071;
        public static final int cert_result_btn_home_n=0x7f020072;
        public static final int cert_result_btn_home_s=0x7f020073;
        public static final int cert_result_btn_re_n=0x7f020074;
        public static final int cert_result_btn_re_s=0x7f020075;
        public static final int cert_result_btn_report_n=0x7f020076;
        public static final int cert_result_btn_report_s=0x7f020077;
        public static final int cert_result_btn_reshoot_n=0x7f020078;
        public static final int cert_result_btn_reshoot_s=0x7f020079;
        /** 상품 권리만료  텍스트 이미지 */
        public static final int cert_result_expiration_logo=0x7f02007a;
        /** 상품 권리만료  Nomal/Select  이미지 */
        public static final int cert_result_expiration_n=0x7f02007b;
        public static final int cert_result_expiration_s=0x7f02007c;
        /** 상품 권리만료  텍스트 이미지 */
        public static final int cert_result_expiration_text=0x7f02007d;
        public static final int cert_result_genuine_frame_d=0x7f02007e;
        public static final int cert_result_genuine_frame_n=0x7f02007f;
        /** 상품 정품 텍스트 Image */
        public static final int cert_result_genuine_logo=0x7f020080;
        /** 상품 정품  Nomal/Select  이미지 */
        public static final int cert_result_genuine_n=0x7f020081;
        public static final int cert_result_genuine_s=0x7f020082;
        /** 상품 정품  텍스트 이미지 */
        public static final int cert_result_genuine_text=0x7f020083;
        public static final int cert_result_hologram_tutorial_n=0x7f020084;
        public static final int cert_result_hologram_tutorial_s=0x7f020085;
        public static final int cert_result_holotag_bar=0x7f020086;
        /** 정품판별결과 홀로텍 텍스트 */
        public static final int cert_result_holotag_logo=0x7f020087;
        /** 정품판별결과 홀로텍  텍스트 이미지 */
        public static final int cert_result_holotag_text=0x7f020088;
        public static final int cert_result_imitation_dim=0x7f020089;
        public static final int cert_result_imitation_logo=0x7f02008a;
        public static final int cert_result_imitation_n=0x7f02008b;
        public static final int cert_result_imitation_report_n=0x7f02008c;
        public static final int cert_result_imitation_report_s=0x7f02008d;
        public static final int cert_result_imitation_s=0x7f02008e;
        public static final int cert_result_imitation_text=0x7f02008f;
        public static final int cert_type_bg=0x7f020090;
        public static final int common_checkbox_n=0x7f020091;
        public static final int common_checkbox_s=0x7f020092;
        public static final int common_checkbox_st=0x7f020093;
        public static final int common_close_n=0x7f020094;
        public static final int common_close_s=0x7f020095;
        public static final int common_ic_down_ns=0x7f020096;
        public static final int common_ic_left_n=0x7f020097;
        public static final int common_ic_left_s=0x7f020098;
        public static final int common_ic_right_n=0x7f020099;
        public static final int common_ic_right_s=0x7f02009a;
        public static final int common_line_horizon=0x7f02009b;
        public static final int common_line_vertical=0x7f02009c;
        public static final int common_popup_bg=0x7f02009d;
        public static final int common_terms_agree_n=0x7f02009e;
        public static final int common_terms_agree_st=0x7f02009f;
        public static final int common_terms_bottom_bg=0x7f0200a0;
        public static final int common_terms_cancel_n=0x7f0200a1;
        public static final int common_terms_cancel_s=0x7f0200a2;
        public static final int common_terms_ok_n=0x7f0200a3;
        public static final int common_terms_ok_s=0x7f0200a4;
        public static final int common_terms_titlebar=0x7f0200a5;
        public static final int common_textfield_bg=0x7f0200a6;
        public static final int common_titlebar_bg=0x7f0200a7;
        public static final int common_titlebar_btn_back_n=0x7f0200a8;
        public static final int common_titlebar_btn_back_s=0x7f0200a9;
        public static final int eeee_maindfdsf13_03=0x7f0200aa;
        public static final int lib_selector_cert_btn_reshoot=0x7f0200ab;
        public static final int lib_selector_cert_choice_back=0x7f0200ac;
        public static final int lib_selector_cert_choice_home=0x7f0200ad;
        public static final int lib_selector_cert_help_btn_n=0x7f0200ae;
        public static final int lib_selector_cert_help_btn_p=0x7f0200af;
        public static final int lib_selector_cert_main_btn_back=0x7f0200b0;
        public static final int lib_selector_cert_main_btn_info=0x7f0200b1;
        public static final int lib_selector_cert_main_btn_mode=0x7f0200b2;
        public static final int lib_selector_cert_main_btn_setting=0x7f0200b3;
        public static final int lib_selector_cert_main_menu_btn=0x7f0200b4;
        public static final int lib_selector_cert_result_btn_ask=0x7f0200b5;
        public static final int lib_selector_cert_result_btn_camera=0x7f0200b6;
        public static final int lib_selector_cert_result_btn_cancel=0x7f0200b7;
        public static final int lib_selector_cert_result_btn_home=0x7f0200b8;
        public static final int lib_selector_cert_result_btn_report=0x7f0200b9;
        public static final int lib_selector_cert_result_expiration=0x7f0200ba;
        public static final int lib_selector_cert_result_genuine=0x7f0200bb;
        public static final int lib_selector_cert_result_hologram_tutorial=0x7f0200bc;
        public static final int lib_selector_cert_result_imitation=0x7f0200bd;
        public static final int lib_selector_cert_result_imitation_report=0x7f0200be;
        public static final int lib_selector_cert_result_reshoot=0x7f0200bf;
        public static final int lib_selector_common_checkbox=0x7f0200c0;
        public static final int lib_selector_common_close=0x7f0200c1;
        public static final int lib_selector_common_ic_left=0x7f0200c2;
        public static final int lib_selector_common_ic_right=0x7f0200c3;
        public static final int lib_selector_common_terms_agree=0x7f0200c4;
        public static final int lib_selector_common_terms_cancel=0x7f0200c5;
        public static final int lib_selector_common_terms_ok=0x7f0200c6;
        public static final int lib_selector_common_titlebar_btn_back=0x7f0200c7;
        public static final int lib_selector_detail_notice_button=0x7f0200c8;
        public static final int lib_selector_detail_notice_content=0x7f0200c9;
        public static final int lib_selector_detail_notice_text=0x7f0200ca;
        public static final int lib_selector_intro_tutorial_check=0x7f0200cb;
        public static final int lib_selector_intro_tutorial_start=0x7f0200cc;
        public static final int lib_selector_list_item=0x7f0200cd;
        public static final int lib_selector_main_banner=0x7f0200ce;
        public static final int lib_selector_main_btn_cert=0x7f0200cf;
        public static final int lib_selector_notice_ic_new=0x7f0200d0;
        public static final int lib_selector_setting_actions=0x7f0200d1;
        public static final int lib_selector_setting_bg_loc=0x7f0200d2;
        public static final int lib_selector_setting_bg_svc=0x7f0200d3;
        public static final int lib_selector_setting_btn_cancel=0x7f0200d4;
        public static final int lib_selector_setting_btn_report=0x7f0200d5;
        public static final int lib_selector_setting_terms_text=0x7f0200d6;
        public static final int lib_selector_setting_txt_loc=0x7f0200d7;
        public static final int lib_selector_tutorial_page_guide=0x7f0200d8;
        public static final int lib_selector_txt_cert_mode=0x7f0200d9;
        public static final int lnp_logo=0x7f0200da;
        public static final int main_bg=0x7f0200db;
        public static final int main_btn_cert_n=0x7f0200dc;
        public static final int main_btn_cert_s=0x7f0200dd;
        public static final int main_co=0x7f0200de;
        public static final int main_img=0x7f0200df;
        public static final int main_menu_bg_left=0x7f0200e0;
        public static final int main_menu_bg_right=0x7f0200e1;
        public static final int main_menu_btn_n=0x7f0200e2;
        public static final int main_menu_btn_s=0x7f0200e3;
        public static final int main_menu_ic_faq=0x7f0200e4;
        public static final int main_menu_ic_help=0x7f0200e5;
        public static final int main_menu_ic_notice=0x7f0200e6;
        public static final int main_menu_ic_setting=0x7f0200e7;
        public static final int main_menu_ic_tutorial=0x7f0200e8;
        public static final int main_title=0x7f0200e9;
        public static final int notice_ic_new_n=0x7f0200ea;
        public static final int notice_ic_new_s=0x7f0200eb;
        public static final int result_lnp_text=0x7f0200ec;
        /** 설정버튼 - 선택전 */
        public static final int setting_btn=0x7f0200ed;
        public static final int setting_btn_cancel_n=0x7f0200ee;
        public static final int setting_btn_cancel_s=0x7f0200ef;
        public static final int setting_btn_cmr_n=0x7f0200f0;
        public static final int setting_btn_cmr_s=0x7f0200f1;
        /** 설정버튼 - 선택전 */
        public static final int setting_btn_n=0x7f0200f2;
        public static final int setting_btn_o_a_n=0x7f0200f3;
        public static final int setting_btn_o_a_s=0x7f0200f4;
        public static final int setting_btn_o_b_n=0x7f0200f5;
        public static final int setting_btn_o_b_s=0x7f0200f6;
        public static final int setting_btn_off=0x7f0200f7;
        /** 설정버튼 - 선택 */
        public static final int setting_btn_on=0x7f0200f8;
        public static final int setting_btn_question_n=0x7f0200f9;
        public static final int setting_btn_question_s=0x7f0200fa;
        public static final int setting_btn_report_n=0x7f0200fb;
        public static final int setting_btn_report_s=0x7f0200fc;
        /** 설정버튼 - 선택 */
        public static final int setting_btn_s=0x7f0200fd;
        public static final int setting_btn_sv_n=0x7f0200fe;
        public static final int setting_btn_sv_s=0x7f0200ff;
        public static final int setting_ic_cls=0x7f020100;
        public static final int setting_ic_e=0x7f020101;
        public static final int setting_ic_h=0x7f020102;
        public static final int setting_ic_v=0x7f020103;
        public static final int setting_terms_btn_a_n=0x7f020104;
        public static final int setting_terms_btn_a_s=0x7f020105;
        public static final int setting_terms_btn_b_n=0x7f020106;
        public static final int setting_terms_btn_b_s=0x7f020107;
        public static final int setting_terms_tab_dir_n=0x7f020108;
        public static final int setting_terms_tab_dir_s=0x7f020109;
        public static final int sfdsfsd_12_03=0x7f02010a;
        public static final int splash_bg=0x7f02010b;
        public static final int splash_co=0x7f02010c;
        public static final int splash_progress_bar=0x7f02010d;
        public static final int splash_progress_bg=0x7f02010e;
        public static final int splash_title=0x7f02010f;
        public static final int textbox_set=0x7f020110;
        public static final int textbox_set_a=0x7f020111;
        public static final int textbox_set_b=0x7f020112;
        public static final int tutorial_bg=0x7f020113;
        public static final int tutorial_bg_arrow=0x7f020114;
        public static final int tutorial_page_a_a=0x7f020115;
        public static final int tutorial_page_a_b=0x7f020116;
        public static final int tutorial_page_a_c=0x7f020117;
        public static final int tutorial_page_a_d=0x7f020118;
        public static final int tutorial_page_a_e=0x7f020119;
        public static final int tutorial_page_a_f=0x7f02011a;
        public static final int tutorial_page_a_g=0x7f02011b;
        public static final int tutorial_page_a_h=0x7f02011c;
        public static final int tutorial_page_a_i=0x7f02011d;
        public static final int tutorial_page_a_text=0x7f02011e;
        public static final int tutorial_page_b_a=0x7f02011f;
        public static final int tutorial_page_b_a_03=0x7f020120;
        public static final int tutorial_page_b_b_03=0x7f020121;
        public static final int tutorial_page_b_c_03=0x7f020122;
        public static final int tutorial_page_b_d_03=0x7f020123;
        public static final int tutorial_page_b_e_03=0x7f020124;
        public static final int tutorial_page_b_f=0x7f020125;
        public static final int tutorial_page_b_f_03=0x7f020126;
        public static final int tutorial_page_b_g=0x7f020127;
        public static final int tutorial_page_b_g_03=0x7f020128;
        public static final int tutorial_page_b_h=0x7f020129;
        public static final int tutorial_page_b_h_03=0x7f02012a;
        public static final int tutorial_page_b_i=0x7f02012b;
        public static final int tutorial_page_b_i_03=0x7f02012c;
        public static final int tutorial_page_b_j_03=0x7f02012d;
        public static final int tutorial_page_b_k=0x7f02012e;
        public static final int tutorial_page_b_k_03=0x7f02012f;
        public static final int tutorial_page_b_l=0x7f020130;
        public static final int tutorial_page_b_l_03=0x7f020131;
        public static final int tutorial_page_b_m=0x7f020132;
        public static final int tutorial_page_b_m_03_03=0x7f020133;
        public static final int tutorial_page_b_n=0x7f020134;
        public static final int tutorial_page_b_n_03_03_03=0x7f020135;
        public static final int tutorial_page_b_text=0x7f020136;
        public static final int tutorial_page_c_a=0x7f020137;
        public static final int tutorial_page_c_b=0x7f020138;
        public static final int tutorial_page_c_c=0x7f020139;
        public static final int tutorial_page_c_d=0x7f02013a;
        public static final int tutorial_page_c_e=0x7f02013b;
        public static final int tutorial_page_c_f=0x7f02013c;
        public static final int tutorial_page_c_g=0x7f02013d;
        public static final int tutorial_page_c_h=0x7f02013e;
        public static final int tutorial_page_c_i=0x7f02013f;
        public static final int tutorial_page_c_j=0x7f020140;
        public static final int tutorial_page_c_text=0x7f020141;
        public static final int tutorial_page_d_a=0x7f020142;
        public static final int tutorial_page_d_text=0x7f020143;
        public static final int tutorial_page_dot_n=0x7f020144;
        public static final int tutorial_page_dot_s=0x7f020145;
        public static final int tutorial_page_e=0x7f020146;
        public static final int tutorial_page_e_6_b=0x7f020147;
        public static final int tutorial_page_e_text=0x7f020148;
        public static final int tutorial_page_f_a=0x7f020149;
        public static final int tutorial_page_f_btn_n=0x7f02014a;
        public static final int tutorial_page_f_btn_s=0x7f02014b;
        public static final int tutorial_page_f_checkbox_n=0x7f02014c;
        public static final int tutorial_page_f_checkbox_s=0x7f02014d;
        public static final int tutorial_page_f_text=0x7f02014e;
        public static final int white=0x7f02014f;
    }
    public static final class id {
        public static final int preview_view=0x7f080030;
        public static final int viewfinder_view=0x7f080031;
        public static final int ll_progress=0x7f08002d;
        public static final int imgCertProgress=0x7f08002e;
        public static final int main_layout=0x7f08002f;
        public static final int capture_controls_layout=0x7f080032;
        public static final int auto_focus=0x7f08000a;
        public static final int check_flash_mode=0x7f08000d;
        public static final int txtReadGuide=0x7f080035;
        public static final int lay_simulation=0x7f080033;
        public static final int imgSimulation_l=0x7f080038;
        public static final int imgSimulation_r=0x7f080039;
        public static final int angle_attention=0x7f080011;
        public static final int rlCertMain=0x7f080036;
        public static final int btnCertBack=0x7f080037;
        public static final int btnCertInfo=0x7f08003a;
        public static final int txtStatus=0x7f08003b;
        public static final int btnInfo=0x7f08005f;
        public static final int rlHelpDetailTitlebar=0x7f08003d;
        public static final int btnHelpDetailBack=0x7f08003e;
        public static final int vHelpDetailTitleLine=0x7f080042;
        public static final int txtHelpTitle=0x7f08003f;
        public static final int rootview_help_detail=0x7f08003c;
        public static final int tv_help_content=0x7f080044;
        public static final int vHelpDetailContentLine=0x7f080045;
        public static final int tv_help_title=0x7f080041;
        public static final int llHelpACTitle=0x7f080040;
        public static final int btnHelpPrevious=0x7f080046;
        public static final int btnHelpBack=0x7f080062;
        public static final int search_book_contents_succeeded=0x7f080018;
        public static final int llNoticeACTitle=0x7f08004c;
        public static final int btnNoticePrevious=0x7f080051;
        public static final int btnNoticeBack=0x7f08007b;
        public static final int show_message=0x7f080019;
        public static final int rlNoticeListItem=0x7f0800b1;
        public static final int launch_product_query=0x7f080012;
        public static final int enable_capture=0x7f08000b;
        public static final int return_scan_result=0x7f080016;
        public static final int decode=0x7f08000e;
        public static final int high_ambient_light=0x7f08000c;
        public static final int restart_preview=0x7f080015;
        public static final int no_sample_conditions=0x7f080013;
        public static final int quit=0x7f080014;
        public static final int decode_failed=0x7f08000f;
        public static final int search_book_contents_failed=0x7f080017;
        public static final int decode_succeeded=0x7f080010;
        public static final int front=0x7f08001c;
        public static final int imgCertLogo=0x7f080082;
        public static final int buttonOk=0x7f08002b;
        public static final int imgCertTitle=0x7f080083;
        public static final int txtCertDesc=0x7f080084;
        public static final int btnInfoCancel=0x7f080060;
        public static final int rlProgress=0x7f080067;
        public static final int ll_startbtn_area=0x7f0800ae;
        public static final int llInformationFrame=0x7f080057;
        public static final int rl_result_msg_area=0x7f080081;
        public static final int dummy_bottom_area=0x7f08006f;
        public static final int any=0x7f08001a;
        public static final int btnMainstart=0x7f0800b0;
        public static final int txt_app_name=0x7f08001e;
        public static final int imgInfoFrame=0x7f080059;
        public static final int btnCertAsk=0x7f080085;
        public static final int checkLocation=0x7f080023;
        public static final int llTabsLocation=0x7f080099;
        public static final int txtInformationTitle=0x7f080056;
        public static final int btnMenuHelp=0x7f080077;
        public static final int buttonCancel=0x7f08002c;
        public static final int tvSettingSound=0x7f080092;
        public static final int ll_title_Location_area=0x7f080021;
        public static final int main_bottom_area=0x7f080072;
        public static final int listHelps=0x7f080063;
        public static final int chkSettingVibrate=0x7f080091;
        public static final int btnCertification=0x7f080095;
        public static final int imgLineHorizon=0x7f080071;
        public static final int txtCoTitle=0x7f080089;
        public static final int btnTermsBack=0x7f08008e;
        public static final int back=0x7f08001b;
        public static final int rootview_sendback=0x7f080053;
        public static final int tvSettingVibrate=0x7f080090;
        public static final int btnMenuTutorial=0x7f080076;
        public static final int rdoGp_page=0x7f0800a4;
        public static final int txtProDesc=0x7f08008b;
        public static final int btnImgDelete=0x7f08005a;
        public static final int rootview_main=0x7f08006c;
        public static final int llTabsService=0x7f08009b;
        public static final int llInformationContent=0x7f08005b;
        public static final int flInformationFrame=0x7f080058;
        public static final int btnMenuSetting=0x7f080079;
        public static final int chkNoticeNeverShow=0x7f0800a1;
        public static final int llImageProgress=0x7f080034;
        public static final int imgCertFrame=0x7f080088;
        public static final int tvSubTerm=0x7f08002a;
        public static final int btnHelpNext=0x7f080047;
        public static final int ll_chkNoticeNeverShow=0x7f08009f;
        public static final int vNoticeDetailTitleLine=0x7f08004e;
        public static final int rootview_ll_banner=0x7f08009d;
        public static final int rlNoticeDetailTitlebar=0x7f080049;
        public static final int iv_bannerimg=0x7f08009e;
        public static final int btnMenuNotice=0x7f080078;
        public static final int tv_notice_content=0x7f08004f;
        public static final int checkTerm=0x7f080028;
        public static final int btnNoticeDetailBack=0x7f08004a;
        public static final int main_top_area=0x7f080070;
        public static final int tv_notice_date=0x7f0800b2;
        public static final int txtNoticeTitle=0x7f08004b;
        public static final int rootview_help=0x7f080061;
        public static final int txtReportValue=0x7f08008c;
        public static final int iconNotice=0x7f0800b3;
        public static final int vf_banner=0x7f080073;
        public static final int dummy_top_area=0x7f08006e;
        public static final int editContents=0x7f08005d;
        public static final int view_flipper=0x7f0800a3;
        public static final int llMainBtn=0x7f080075;
        public static final int rootview_checkagreement=0x7f080096;
        public static final int rlInformationTitlebar=0x7f080054;
        public static final int tvTabsLocation=0x7f08009a;
        public static final int tvTermDate=0x7f080098;
        public static final int btnCertificate=0x7f080074;
        public static final int rootview_notice_detail=0x7f080048;
        public static final int rootview_report=0x7f08007d;
        public static final int txtCoDesc=0x7f08008a;
        public static final int rlSplashBg=0x7f080064;
        public static final int btnNoticeNext=0x7f080052;
        public static final int btnReportHome=0x7f080080;
        public static final int rootview_setting=0x7f08008d;
        public static final int tvSplashNumber=0x7f08006a;
        public static final int tv_notice_title=0x7f08004d;
        public static final int btnNoticeClose=0x7f0800a0;
        public static final int rootview_tutorial=0x7f0800a2;
        public static final int imgSplashProgressbar=0x7f080069;
        public static final int tvSubLocation=0x7f080025;
        public static final int img_app_icon=0x7f08001d;
        public static final int btnReportBack=0x7f08007e;
        public static final int tvTitleLocation=0x7f080022;
        public static final int rootview_notice=0x7f08007a;
        public static final int ll_main_bg=0x7f08006d;
        public static final int editEmail=0x7f08005c;
        public static final int scroll2=0x7f080029;
        public static final int rl_bottom_area=0x7f080043;
        public static final int imgInfoCamera=0x7f08005e;
        public static final int ll_title_terms_area=0x7f080026;
        public static final int listNotices=0x7f08007c;
        public static final int btnCertRetry=0x7f080087;
        public static final int rootview_serviceagreement=0x7f08001f;
        public static final int scroll1=0x7f080024;
        public static final int imgSplashTitle=0x7f080065;
        public static final int tvTabsService=0x7f08009c;
        public static final int tvTitleTerms=0x7f080027;
        public static final int imgTutorial4=0x7f0800a9;
        public static final int chkTutorialShowAgain=0x7f0800af;
        public static final int vNoticeDetailContentLine=0x7f080050;
        public static final int tvSplashPercent=0x7f08006b;
        public static final int txtTermsTitle=0x7f08008f;
        public static final int txtReportTitle=0x7f08007f;
        public static final int chkSettingSound=0x7f080093;
        public static final int imgTutorial2=0x7f0800a7;
        public static final int btnInformationBack=0x7f080055;
        public static final int process_pic=0x7f080000;
        public static final int process_pic_noflash=0x7f080001;
        public static final int process_pic_torch=0x7f080002;
        public static final int process_pic_noflash_done=0x7f080009;
        public static final int process_pic_torch_done=0x7f080008;
        public static final int process_pic_start=0x7f080003;
        public static final int process_pic_done=0x7f080004;
        public static final int process_takepic_save=0x7f080006;
        public static final int process_takepic=0x7f080005;
        public static final int process_takepic_done=0x7f080007;
        public static final int imgSplashCo=0x7f080066;
        public static final int imgTutorial_text2=0x7f0800a8;
        public static final int rl_taginfo_msg_area=0x7f080086;
        public static final int ll_bottom_area=0x7f080020;
        public static final int imgTutorial1=0x7f0800a5;
        public static final int imgTutorial5=0x7f0800ab;
        public static final int imgTutorial_text5=0x7f0800ac;
        public static final int btnClose=0x7f0800ad;
        public static final int btnPopupBarcode=0x7f0800b5;
        public static final int btnPopupHologram=0x7f0800b4;
        public static final int imgSplashProgress=0x7f080068;
        public static final int imgTutorial_text1=0x7f0800a6;
        public static final int imgTutorial_text4=0x7f0800aa;
        public static final int rlTermsTop=0x7f080097;
        public static final int tvSettingVer=0x7f080094;
    }
    public static final class layout {
        public static final int lib_activity_capture=0x7f030003;
        public static final int lib_activity_detail_notices=0x7f030006;
        public static final int lib_ll_list_notices_child=0x7f03001a;
        public static final int lib_dialog_notices=0x7f030015;
        public static final int lib_activity_main=0x7f03000a;
        public static final int lib_activity_notices=0x7f03000d;
        public static final int lib_ll_list_help=0x7f030018;
        public static final int lib_activity_detail_help=0x7f030005;
        public static final int lib_ll_list_notices_group=0x7f03001c;
        public static final int lib_activity_help=0x7f030008;
        public static final int lib_ll_list_notices_footer=0x7f03001b;
        public static final int lib_activity_intro=0x7f030009;
        public static final int lib_ll_list_notices=0x7f030019;
        public static final int applist_dialog_view=0x7f030001;
        public static final int lib_activity_agreements=0x7f030002;
        public static final int lib_activity_capture_controls=0x7f030004;
        public static final int lib_activity_give_information=0x7f030007;
        public static final int lib_activity_main_back=0x7f03000b;
        public static final int lib_activity_main_back2=0x7f03000c;
        public static final int lib_activity_report=0x7f03000e;
        public static final int lib_activity_report_dev=0x7f03000f;
        public static final int lib_activity_setting=0x7f030010;
        public static final int lib_activity_terms=0x7f030011;
        public static final int lib_activity_terms_location=0x7f030012;
        public static final int lib_activity_terms_service=0x7f030013;
        public static final int lib_banner_item=0x7f030014;
        public static final int lib_dialog_tutorial=0x7f030016;
        public static final int lib_dialog_tutorial_intro=0x7f030017;
        public static final int lib_popup_mode=0x7f03001d;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    /** ********************************************************************  
     *                       라이브러리 관련                                                      *
     * ********************************************************************  
     */
    public static final class string {
        public static final int text_intro_certificate=0x7f090002;
        /** 네트워크 비활성화 메세지 */
        public static final int network_not_enable=0x7f090001;
        /** Show Location Settings */
        public static final int gps_btn_setting=0x7f090004;
        /** app_name */
        public static final int app_name=0x7f090000;
        /** 업데이트 타이틀 메시지 */
        public static final int text_noti_update_title=0x7f090007;
        /** 업데이트 메시지 */
        public static final int text_noti_update_text=0x7f090008;
        /** 전송실패 메시지 */
        public static final int text_noti_fail_receive=0x7f090009;
        /** 서버에 불편을 드려 죄송 메시지 */
        public static final int no_response_from_the_server=0x7f090006;
        /** 정상적으로 처리할 수 없습니다 메시지 */
        public static final int text_noti_fail_server_error=0x7f09000a;
        /** 통신환경이 불안정... 메시지 */
        public static final int text_noti_fail_retry=0x7f09000b;
        /** 네트워크가 원활하지 않습니다 메시지 */
        public static final int text_noti_fail_network=0x7f09000c;
        /** 카메라 이동/미지원... 메시지 */
        public static final int text_noti_fail_camera_set=0x7f09000d;
        /** 카메라 권한 설정... 메시지 */
        public static final int text_noti_fail_camera_on=0x7f09000e;
        /** 정품판별 네비게이션 메시지 */
        public static final int text_certificate_angle=0x7f090018;
        public static final int text_intro_resource=0x7f090003;
        /** 정품판별 - 밝기조정 메시지 */
        public static final int text_certificate_bright=0x7f090017;
        /** 모드 선택메뉴 메시지 */
        public static final int text_mode_select=0x7f090016;
        public static final int text_main_faq=0x7f090010;
        public static final int text_main_tutorial=0x7f09000f;
        /** 공지사항 뉴 아이콘 표시 설정 메시지 */
        public static final int text_notice_show_check=0x7f090014;
        public static final int text_main_notice=0x7f090011;
        /** MAIN - 설정 메시지 */
        public static final int text_main_setting=0x7f090012;
        /** 동영상 작동 설정 메시지 */
        public static final int text_tutorial_check=0x7f090013;
        /** MAIN - 모드선택 메시지 */
        public static final int text_main_modechoice=0x7f090015;
        /** Location Services Notice */
        public static final int text_noti_fail_gps=0x7f090005;
        /** 정품판별 - 재촬영 및 간과가림 메시지 */
        public static final int text_certificate_reshoot=0x7f090027;
        /** 정품판별 - 정품판별중 메시지 */
        public static final int text_certificate_guide=0x7f090019;
        /** 정품판별 - 정도경과로 인한 재촬영 메시지 */
        public static final int text_certificate_reshoot_timeout=0x7f090028;
        public static final int text_certificate_reshoot_all_msg=0x7f09002a;
        public static final int text_certificate_invaild=0x7f09002d;
        public static final int text_certificate_expiration=0x7f09002c;
        public static final int text_certificate_reshoot_nonvalidated_code=0x7f090029;
        /** 정품판별 - 위조 코드 검출  메시지 */
        public static final int text_certificate_imitation=0x7f09002b;
        /** 정품 판별결과 메시지 */
        public static final int text_certificate_result=0x7f090024;
        public static final int text_certificate_send_success=0x7f090025;
        /** 신고 설정 메시지 */
        public static final int text_report=0x7f09002e;
        public static final int text_certificate_genuine=0x7f090026;
        /** 신고 하시겠습니까? (취소) 메시지 */
        public static final int text_report_send_cancel=0x7f09002f;
        public static final int text_setting_version=0x7f09001b;
        /** 문의 */
        public static final int text_ask=0x7f090039;
        public static final int text_ask_content=0x7f09003a;
        public static final int text_setting_scan_sound=0x7f09001c;
        public static final int text_setting_homepage_title=0x7f090020;
        /** 메일발송 메시지 */
        public static final int text_ask_send_success=0x7f09003d;
        /** 스캔 진동 설정 메시지 */
        public static final int text_setting_scan_vibrate=0x7f09001d;
        /** 카메라 촬영 설정 메시지 */
        public static final int text_report_camera=0x7f090032;
        /** 갤러리 설정 메시지 */
        public static final int text_report_gallery=0x7f090033;
        /** 홈페이지 주소 설정 메시지 */
        public static final int text_setting_homepage=0x7f090022;
        /** 사용자 서비스 약관 설정 메시지 */
        public static final int text_ask_terms=0x7f090040;
        public static final int text_setting_mail_account=0x7f09001e;
        public static final int text_ask_terms_local=0x7f09003e;
        /** Agree Button 메시지 */
        public static final int text_ask_terms_all=0x7f090042;
        /** 메일  주소  설정 메시지 */
        public static final int text_setting_email=0x7f090023;
        /** 사용자 서비스 약관 설정 메시지 */
        public static final int text_ask_terms_service=0x7f09003f;
        /** 신고 메일 발송 등록 메시지 */
        public static final int text_report_write_content=0x7f090035;
        /** 신고 완료하시겠습니까? ? (확인) 메시지 */
        public static final int text_report_send_report=0x7f090036;
        /** 첨부 설정 메시지 */
        public static final int text_report_share_popup=0x7f090038;
        public static final int text_ask_quit=0x7f090041;
        /** 문의 작성 메시지 */
        public static final int text_ask_write=0x7f09003b;
        public static final int text_announce_check=0x7f09001a;
        public static final int text_ask_terms_date=0x7f090043;
        public static final int text_setting_terms=0x7f09001f;
        public static final int text_setting_email_title=0x7f090021;
        public static final int text_report_email=0x7f090030;
        public static final int text_report_content=0x7f090031;
        public static final int text_report_write_email=0x7f090034;
        public static final int text_report_send_success=0x7f090037;
        public static final int text_ask_ok=0x7f09003c;
        public static final int text_ask_terms_notagree=0x7f090044;
        public static final int text_btn_ok=0x7f090045;
        public static final int text_btn_cancel=0x7f090046;
        public static final int text_btn_quit=0x7f090047;
        public static final int text_btn_complete=0x7f090048;
        public static final int text_button_close=0x7f090049;
        public static final int update_title=0x7f09004a;
        public static final int update_msg=0x7f09004b;
        public static final int version=0x7f09004c;
        public static final int read_guide_now_search=0x7f09004d;
        public static final int read_guide_now_reading=0x7f09004e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int CustomAlertDialogStyle=0x7f0b0003;
        public static final int Theme_CustomDialog=0x7f0b0004;
        public static final int TransparentTheme=0x7f0b0002;
    }
    public static final class styleable {
        /**  Attributes that can be used with a CameraBridgeViewBase.
             @see #CameraBridgeViewBase_camera_id
             @see #CameraBridgeViewBase_show_fps
          */
        public static final int[] CameraBridgeViewBase={
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link prisano.icraft.android.R.attr#camera_id}
          attribute's value can be found in the {@link #CameraBridgeViewBase} array.
        */
        public static final int CameraBridgeViewBase_camera_id = 1;
        /**
          <p>This symbol is the offset where the {@link prisano.icraft.android.R.attr#show_fps}
          attribute's value can be found in the {@link #CameraBridgeViewBase} array.
        */
        public static final int CameraBridgeViewBase_show_fps = 0;
    }
}
