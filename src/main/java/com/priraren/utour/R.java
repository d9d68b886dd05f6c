package com.priraren.utour;

public final class R {
    public static final class anim {
        public static final int loading_small = 2130968576;
        public static final int push_left_in = 2130968577;
        public static final int push_left_out = 2130968578;
        public static final int push_right_in = 2130968579;
        public static final int push_right_out = 2130968580;
        public static final int rotate_down = 2130968581;
        public static final int rotate_up = 2130968582;
    }
    public static final class attr {
        public static final int centered = 2130771969;
        public static final int selectedColor = 2130771970;
        public static final int strokeWidth = 2130771971;
        public static final int unselectedColor = 2130771972;
        public static final int vpiIconPageIndicatorStyle = 2130771968;
    }
    public static final class color {
        public static final int black = 2131034113;
        public static final int border_color = 2131034119;
        public static final int calendar_background = 2131034118;
        public static final int current_day_color = 2131034125;
        public static final int day_color = 2131034121;
        public static final int inner_grid_color = 2131034122;
        public static final int isPresentMonth_FontColor = 2131034132;
        public static final int prev_next_month_day_color = 2131034123;
        public static final int text_color = 2131034124;
        public static final int today_background_color = 2131034126;
        public static final int today_color = 2131034127;
        public static final int transparent = 2131034114;
        public static final int sunday_saturday_color = 2131034128;
        public static final int sunday_saturday_prev_next_month_day_color = 2131034129;
        public static final int txtcolor = 2131034130;
        public static final int unPresentMonth_FontColor = 2131034131;
        public static final int utour_font_color = 2131034116;
        public static final int utour_font_light_color = 2131034117;
        public static final int utour_pink = 2131034115;
        public static final int weekname_color = 2131034120;
        public static final int white = 2131034112;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int dip2pix = 2131099652;
        public static final int popmenu_width = 2131099650;
        public static final int popmenu_yoff = 2131099651;
        public static final int updatebar_content_height = 2131099654;
        public static final int updatebar_height = 2131099653;
        public static final int updatebar_padding = 2131099655;
    }
    public static final class drawable {
        public static final int all_start_place = 2130837504;
        public static final int arrow_back = 2130837505;
        public static final int arrow_down = 2130837506;
        public static final int arrow_rgt = 2130837507;
        public static final int arrow_up = 2130837508;
        public static final int bar_down = 2130837509;
        public static final int bar_down_on = 2130837510;
        public static final int bar_up = 2130837511;
        public static final int beijing = 2130837512;
        public static final int branch_detail_bg = 2130837513;
        public static final int branch_item_arrow = 2130837514;
        public static final int branch_item_bg = 2130837515;
        public static final int branch_item_divider = 2130837516;
        public static final int check_box_checked = 2130837517;
        public static final int check_box_unchecked = 2130837518;
        public static final int chengdu = 2130837519;
        public static final int chosen_day = 2130837520;
        public static final int current_pink = 2130837521;
        public static final int custom_info_bubble = 2130837522;
        public static final int dest_arrow_selector = 2130837523;
        public static final int dest_item_selector = 2130837524;
        public static final int dest_item_selector_spec = 2130837525;
        public static final int dialog_input_bg = 2130837526;
        public static final int dialog_left_btn = 2130837527;
        public static final int dialog_right_btn = 2130837528;
        public static final int dialog_text_bg = 2130837529;
        public static final int duobao_img_border = 2130837530;
        public static final int duobao_left_time = 2130837531;
        public static final int duobao_line_bg = 2130837532;
        public static final int duobao_score_btn_bg = 2130837533;
        public static final int f_arrow_down = 2130837534;
        public static final int find_brance_point = 2130837535;
        public static final int find_btn_header = 2130837536;
        public static final int form_editer_img = 2130837537;
        public static final int get_info = 2130837538;
        public static final int get_validate_code_btn = 2130837539;
        public static final int guide = 2130837540;
        public static final int history = 2130837541;
        public static final int home_arrow_black = 2130837542;
        public static final int home_arrow_white = 2130837543;
        public static final int home_close = 2130837544;
        public static final int home_left_line = 2130837545;
        public static final int home_left_red = 2130837546;
        public static final int home_left_white1 = 2130837547;
        public static final int home_left_white2 = 2130837548;
        public static final int home_right_line = 2130837549;
        public static final int home_right_red = 2130837550;
        public static final int home_right_white = 2130837551;
        public static final int home_right_white1 = 2130837552;
        public static final int home_right_white2 = 2130837553;
        public static final int home_start_selector = 2130837554;
        public static final int home_start_selector_spec = 2130837555;
        public static final int home_utour_android = 2130837556;
        public static final int hot_tourline_badge = 2130837557;
        public static final int icon = 2130837558;
        public static final int icon1_off = 2130837559;
        public static final int icon1_on = 2130837560;
        public static final int icon2_off = 2130837561;
        public static final int icon2_on = 2130837562;
        public static final int icon3_off = 2130837563;
        public static final int icon3_on = 2130837564;
        public static final int icon4_off = 2130837565;
        public static final int icon4_on = 2130837566;
        public static final int icon5_off = 2130837567;
        public static final int icon5_on = 2130837568;
        public static final int icon_download = 2130837569;
        public static final int input_text_bg = 2130837570;
        public static final int line = 2130837571;
        public static final int list_icon = 2130837572;
        public static final int loading1 = 2130837573;
        public static final int loading2 = 2130837574;
        public static final int loading3 = 2130837575;
        public static final int loading4 = 2130837576;
        public static final int loading5 = 2130837577;
        public static final int loading6 = 2130837578;
        public static final int loading_bg = 2130837579;
        public static final int login_page_header_bg = 2130837580;
        public static final int map_icon = 2130837581;
        public static final int member_activity_bg = 2130837582;
        public static final int member_activity_item_bg = 2130837583;
        public static final int member_cost_credit_bg = 2130837584;
        public static final int member_credit_header = 2130837585;
        public static final int member_credit_item_bg = 2130837586;
        public static final int member_credit_line = 2130837587;
        public static final int member_credit_sub_header = 2130837588;
        public static final int member_form_bg = 2130837589;
        public static final int member_help_bg = 2130837590;
        /**  for member info
         */
        public static final int member_info_bg = 2130837591;
        public static final int member_info_header = 2130837592;
        public static final int member_info_update_pass_header = 2130837593;
        public static final int member_manual_bg = 2130837594;
        public static final int member_privilege_bg = 2130837595;
        public static final int news_badge = 2130837596;
        public static final int news_icon = 2130837597;
        /**  for register
         */
        public static final int register_header_bg = 2130837598;
        public static final int register_user_arrow = 2130837599;
        public static final int register_validate_code_bg = 2130837600;
        public static final int same_line_btn_bg = 2130837601;
        public static final int search = 2130837602;
        public static final int search_arrow = 2130837603;
        public static final int search_date_arrow_left = 2130837604;
        public static final int search_date_arrow_right = 2130837605;
        public static final int search_date_bg = 2130837606;
        public static final int search_date_header = 2130837607;
        public static final int search_days_bg = 2130837608;
        public static final int search_days_header = 2130837609;
        public static final int search_days_item_selector = 2130837610;
        public static final int search_dest_bg = 2130837611;
        public static final int search_dest_header = 2130837612;
        public static final int search_dest_item_bg = 2130837613;
        public static final int search_dest_line = 2130837614;
        public static final int search_finish = 2130837615;
        public static final int search_finish_btn_selector = 2130837616;
        public static final int search_finish_on = 2130837617;
        public static final int search_price_bg = 2130837618;
        public static final int search_price_head = 2130837619;
        public static final int search_price_line = 2130837620;
        public static final int search_start_head = 2130837621;
        public static final int search_start_place_btn = 2130837622;
        public static final int selector_checkbox = 2130837623;
        public static final int shanghai = 2130837624;
        public static final int share = 2130837625;
        public static final int signin_icon = 2130837626;
        public static final int signout_icon = 2130837627;
        public static final int start = 2130837628;
        public static final int submit_btn_bg = 2130837629;
        public static final int textview_selector = 2130837630;
        public static final int tianjin = 2130837631;
        public static final int tips_xiaoyou = 2130837632;
        /**  for tour detail
         */
        public static final int tour_detail_divider = 2130837633;
        public static final int tour_detail_item_on_bg = 2130837634;
        public static final int tour_detail_picture_border = 2130837635;
        public static final int tour_detail_tab_bg = 2130837636;
        public static final int tour_detail_tab_on = 2130837637;
        public static final int tour_detail_tuan_item_line = 2130837638;
        public static final int tour_detail_tuan_item_selector = 2130837639;
        public static final int tourline_arrow = 2130837640;
        public static final int tourline_detail_header = 2130837641;
        public static final int tourline_no_data_alert = 2130837642;
        /**  for update info
         */
        public static final int update_info_address_edit_bg = 2130837643;
        public static final int update_info_address_header = 2130837644;
        public static final int welcome1 = 2130837645;
        public static final int welcome2 = 2130837646;
        public static final int welcome3 = 2130837647;
        public static final int welcome4 = 2130837648;
        public static final int welcome5 = 2130837649;
        public static final int welcome6 = 2130837650;
        /**  for welcome layout
         */
        public static final int welcome_circle_black = 2130837651;
        public static final int welcome_circle_white = 2130837652;
        public static final int welcome_indicator = 2130837653;
    }
    public static final class id {
        public static final int AmapView = 2131296323;
        public static final int BmapView = 2131296317;
        public static final int address_label_text = 2131296286;
        public static final int agreementBox = 2131296301;
        public static final int autoCheckBox = 2131296291;
        public static final int back_img = 2131296264;
        public static final int benefitContentText = 2131296362;
        public static final int bmapView = 2131296263;
        public static final int branchNearByBtn = 2131296466;
        public static final int branch_list_fragment = 2131296483;
        public static final int branch_list_view = 2131296321;
        public static final int btn_next_month = 2131296326;
        public static final int btn_pre_month = 2131296324;
        public static final int btn_title_popmenu = 2131296257;
        public static final int btn_tour_history = 2131296260;
        public static final int busRouteText = 2131296313;
        public static final int chatting_load_progress = 2131296392;
        public static final int closePopBtn = 2131296382;
        public static final int close_guide_layout = 2131296349;
        public static final int close_pop_layout = 2131296380;
        public static final int contactUsBtn = 2131296465;
        public static final int convert_branch_view_btn = 2131296480;
        public static final int credit_cost_sum_text = 2131296329;
        public static final int credit_history_listview = 2131296266;
        public static final int credit_marks_text = 2131296330;
        public static final int credit_product_name_text = 2131296328;
        public static final int credit_remark_text = 2131296333;
        public static final int credit_score_text = 2131296265;
        public static final int credit_state_text = 2131296332;
        public static final int credit_valid_date_text = 2131296331;
        public static final int daysListView = 2131296267;
        public static final int destLineTextView = 2131296379;
        public static final int destPlaceText = 2131296381;
        public static final int differPrice = 2131296388;
        public static final int divider_img = 2131296258;
        public static final int divider_img2 = 2131296261;
        public static final int downloadBtn = 2131296279;
        public static final int driveRouteText = 2131296315;
        public static final int duobao_display_img = 2131296270;
        public static final int duobao_submit_layout = 2131296274;
        public static final int empty_main = 2131296335;
        public static final int endSpinner = 2131296303;
        public static final int enterListView = 2131296361;
        public static final int et_my_price_text = 2131296384;
        public static final int faxText = 2131296312;
        public static final int findpassText = 2131296294;
        public static final int gameHistoryList = 2131296358;
        public static final int gameNameText = 2131296344;
        public static final int gamePriceText = 2131296345;
        public static final int gameRule = 2131296342;
        public static final int gameTimeLeft = 2131296346;
        public static final int game_date_price_text = 2131296272;
        public static final int game_display_img_layout = 2131296269;
        public static final int game_name_desc_text = 2131296271;
        public static final int game_rule_imgview = 2131296277;
        /**  for game rule layout
         */
        public static final int game_rule_last_result = 2131296276;
        public static final int game_rule_my_score = 2131296275;
        public static final int getUCoinBtn = 2131296464;
        /**  for getpass layout
         */
        public static final int get_new_pass_img = 2131296348;
        public static final int get_validate_code_img = 2131296299;
        public static final int image_item = 2131296351;
        public static final int img_browse_gallery = 2131296280;
        /**  for img_browser layout
         */
        public static final int img_browse_tv_count = 2131296282;
        public static final int img_browse_tv_index = 2131296281;
        public static final int img_tab1 = 2131296423;
        public static final int img_tab2 = 2131296425;
        public static final int img_tab3 = 2131296427;
        public static final int img_tab4 = 2131296429;
        public static final int img_tab5 = 2131296431;
        public static final int input_newpass_text = 2131296397;
        public static final int isSuccText = 2131296389;
        public static final int itemText = 2131296400;
        public static final int iv_content = 2131296396;
        public static final int journeyDays = 2131296304;
        public static final int lastBasePrice = 2131296357;
        public static final int last_result_display_img_layout = 2131296352;
        public static final int layTitleText = 2131296437;
        public static final int leftTimeText = 2131296273;
        public static final int ll_indicator = 2131296402;
        public static final int loginImg = 2131296363;
        public static final int lv_datalist = 2131296401;
        public static final int lv_tuanInfo_data = 2131296436;
        public static final int mapView = 2131296322;
        public static final int member_activity_img = 2131296339;
        public static final int member_activity_img_layout = 2131296338;
        public static final int member_activity_title_text = 2131296340;
        public static final int member_credit_img_layout = 2131296364;
        public static final int member_help_content_text = 2131296369;
        public static final int member_help_img_layout = 2131296368;
        public static final int member_info_address_text = 2131296287;
        public static final int member_info_img_layout = 2131296367;
        public static final int member_info_pass_text = 2131296284;
        public static final int member_info_phone_text = 2131296283;
        public static final int member_info_update_address_img = 2131296288;
        public static final int member_info_update_pass_img = 2131296285;
        public static final int member_manual_img_layout = 2131296366;
        public static final int member_privilege_img_layout = 2131296365;
        public static final int menuListView = 2131296421;
        public static final int myRecordList = 2131296371;
        public static final int my_custom_calendar = 2131296327;
        /**  for my score layout
         */
        public static final int my_score_display_img_layout = 2131296385;
        public static final int newsContent = 2131296377;
        public static final int newsImg = 2131296316;
        public static final int newsListView = 2131296378;
        public static final int newsNameText = 2131296375;
        public static final int newsTitle = 2131296376;
        public static final int news_badge_img = 2131296374;
        public static final int news_display_img = 2131296373;
        public static final int news_display_img_layout = 2131296372;
        public static final int news_img = 2131296307;
        public static final int news_img_btn = 2131296481;
        public static final int pass_confirm_register_text = 2131296297;
        public static final int pass_login_text = 2131296290;
        public static final int pass_register_text = 2131296296;
        public static final int pastimeContent = 2131296337;
        public static final int pastimeTitle = 2131296336;
        public static final int phoneText = 2131296311;
        public static final int phone_find_pass_text = 2131296341;
        public static final int phone_login_text = 2131296289;
        /**  for register layout
         */
        public static final int phone_register_text = 2131296295;
        public static final int picNameText = 2131296278;
        public static final int postCodeText = 2131296310;
        public static final int priceSpinner = 2131296306;
        public static final int privilegeContent = 2131296370;
        public static final int promotionContent = 2131296435;
        public static final int recordDate = 2131296386;
        public static final int recordDateText = 2131296355;
        /**  for record item  
         */
        public static final int recordImg = 2131296353;
        public static final int recordName = 2131296354;
        public static final int recordPrice = 2131296387;
        public static final int rectourListView = 2131296391;
        public static final int ref = 2131296393;
        public static final int refbar = 2131296394;
        public static final int registerText = 2131296293;
        public static final int relogin_btn_img = 2131296398;
        public static final int sameLineBtn = 2131296441;
        public static final int sameLineTitle = 2131296390;
        public static final int searchImg = 2131296262;
        public static final int search_date_text_selected = 2131296408;
        public static final int search_days_gridview = 2131296399;
        public static final int search_days_img = 2131296411;
        public static final int search_days_text_selected = 2131296412;
        public static final int search_dest_img = 2131296409;
        public static final int search_dest_text_selected = 2131296410;
        public static final int search_finish_btn_img = 2131296413;
        public static final int search_list = 2131296383;
        public static final int search_price_listview = 2131296414;
        public static final int search_price_text_selected = 2131296406;
        public static final int search_price_textview = 2131296415;
        public static final int search_start_all_img = 2131296416;
        public static final int search_start_beijing_img = 2131296417;
        public static final int search_start_chengdu_img = 2131296419;
        public static final int search_start_date_img = 2131296407;
        public static final int search_start_place_img = 2131296403;
        public static final int search_start_price_img = 2131296405;
        public static final int search_start_shanghai_img = 2131296418;
        public static final int search_start_text_selected = 2131296404;
        public static final int search_start_tianjin_img = 2131296420;
        public static final int shareImg = 2131296268;
        public static final int startDate = 2131296305;
        public static final int startPlaceText = 2131296259;
        public static final int startSpinner = 2131296302;
        public static final int start_click_lay = 2131296256;
        public static final int storeAddress = 2131296309;
        public static final int storeNameText = 2131296308;
        public static final int store_address_textview = 2131296319;
        public static final int store_name_textview = 2131296318;
        public static final int store_phone_textview = 2131296320;
        public static final int submit_to_login_btn = 2131296292;
        public static final int subwayRouteText = 2131296314;
        public static final int tab_journeyInfo_img = 2131296456;
        public static final int tab_journeyInfo_img_layout = 2131296454;
        public static final int tab_picsLabel_img = 2131296459;
        public static final int tab_picsLabel_img_layout = 2131296457;
        public static final int tab_remarkLabel_img = 2131296462;
        public static final int tab_remarkLabel_img_layout = 2131296460;
        public static final int tab_tuanInfo_img = 2131296453;
        public static final int tab_tuanInfo_img_layout = 2131296451;
        public static final int tabhost = 2131296433;
        public static final int textView = 2131296422;
        public static final int text_icon1 = 2131296424;
        public static final int text_icon2 = 2131296426;
        public static final int text_icon3 = 2131296428;
        public static final int text_icon4 = 2131296430;
        public static final int text_icon5 = 2131296432;
        public static final int tip_img_lay = 2131296343;
        public static final int title = 2131296334;
        public static final int top_date_text = 2131296325;
        /**  for tour detail view layout
         */
        public static final int tourContent = 2131296434;
        public static final int tourDateAndPriceText = 2131296449;
        public static final int tourHotel = 2131296440;
        public static final int tourJourney = 2131296438;
        public static final int tourMeals = 2131296439;
        public static final int tourNameText = 2131296448;
        public static final int tourPics = 2131296446;
        public static final int tourPullList = 2131296467;
        public static final int tourRemark = 2131296447;
        public static final int tour_brower_display_img_layout = 2131296350;
        public static final int tour_detail_display_img_layout = 2131296445;
        public static final int tour_list_history = 2131296469;
        /**  for tour list history layout
         */
        public static final int tour_list_no_date_layout = 2131296468;
        public static final int tourline_badge_img = 2131296472;
        public static final int tourline_display_img = 2131296471;
        public static final int tourline_display_img_layout = 2131296470;
        public static final int tuan_date_textview = 2131296442;
        public static final int tuan_id_textview = 2131296444;
        /**  for tour detail tuan info layout
         */
        public static final int tuan_price_textview = 2131296443;
        public static final int tv_alphabar = 2131296359;
        public static final int tv_data = 2131296360;
        public static final int tv_tab_content = 2131296455;
        public static final int tv_tab_journey = 2131296452;
        public static final int tv_tab_pics = 2131296458;
        public static final int tv_tab_remark = 2131296461;
        public static final int tv_title = 2131296395;
        public static final int update_address_edit_text = 2131296473;
        /**  for update info layout
         */
        public static final int update_address_submit_btn = 2131296474;
        public static final int update_pass_confirm_img = 2131296478;
        public static final int update_pass_confirm_pass_text = 2131296477;
        public static final int update_pass_new_pass_text = 2131296476;
        public static final int update_pass_old_pass_text = 2131296475;
        public static final int user_agreement_text = 2131296479;
        public static final int validate_get_pass_text = 2131296347;
        public static final int validate_register_text = 2131296298;
        public static final int vierPageTab = 2131296450;
        public static final int viewPager = 2131296463;
        public static final int view_agreement_layout = 2131296300;
        public static final int welcome_indicator = 2131296485;
        /**  for welcome layout
         */
        public static final int welcome_pager = 2131296484;
        public static final int winPriceText = 2131296356;
    }
    public static final class layout {
        public static final int activity_alldest = 2130903040;
        public static final int activity_cost = 2130903041;
        public static final int activity_days = 2130903042;
        public static final int activity_game = 2130903043;
        /**  for img_browser layout
         */
        public static final int activity_imagebrowser = 2130903044;
        public static final int activity_info = 2130903045;
        public static final int activity_login = 2130903046;
        public static final int activity_register = 2130903047;
        public static final int activity_search = 2130903048;
        /**  for branch detail layout
         */
        public static final int branch_detail = 2130903049;
        public static final int branch_lay = 2130903050;
        public static final int branch_list_item = 2130903051;
        public static final int branch_list_layout = 2130903052;
        public static final int branch_map_view = 2130903053;
        public static final int brancharound = 2130903054;
        public static final int calendar_main = 2130903055;
        public static final int credit_item = 2130903056;
        /**  for customized info window layout
         */
        public static final int custom_info_window = 2130903057;
        public static final int empty_main = 2130903058;
        public static final int enter_detail = 2130903059;
        public static final int enter_item = 2130903060;
        public static final int findpass = 2130903061;
        /**  for game rule layout
         */
        public static final int game_rule = 2130903062;
        public static final int game_submit_ok = 2130903063;
        /**  for getpass layout
         */
        public static final int getpass = 2130903064;
        /**  for guide layout
         */
        public static final int guide = 2130903065;
        public static final int item_imagebrower = 2130903066;
        public static final int last_item = 2130903067;
        public static final int lastlist = 2130903068;
        public static final int list_item = 2130903069;
        public static final int list_position = 2130903070;
        /**  customed loading layout for progressdialog
         */
        public static final int loading_process_dialog_anim = 2130903071;
        public static final int mebmer_entertainlist = 2130903072;
        /**  for member benefit layout
         */
        public static final int member_benefit = 2130903073;
        /**  for member center layout
         */
        public static final int member_center_layout = 2130903074;
        public static final int member_help = 2130903075;
        public static final int member_privilege = 2130903076;
        public static final int myrecordlist = 2130903077;
        public static final int news_item = 2130903078;
        public static final int newsdetail = 2130903079;
        public static final int newslist = 2130903080;
        public static final int popup_menu_item = 2130903081;
        public static final int popup_menu_layout = 2130903082;
        public static final int prompt_dialog = 2130903083;
        public static final int record_item = 2130903084;
        public static final int rectourlist = 2130903085;
        public static final int ref = 2130903086;
        public static final int ref2 = 2130903087;
        public static final int refresh_bar = 2130903088;
        public static final int relogin = 2130903089;
        public static final int search_days_detail = 2130903090;
        public static final int search_days_detail_item = 2130903091;
        public static final int search_dest_detail_layout = 2130903092;
        public static final int search_detail_page = 2130903093;
        public static final int search_price_detail = 2130903094;
        public static final int search_price_detail_item = 2130903095;
        public static final int search_start_place_detail = 2130903096;
        public static final int startmenu = 2130903097;
        public static final int startmenu_item = 2130903098;
        public static final int tab1 = 2130903099;
        public static final int tab2 = 2130903100;
        public static final int tab3 = 2130903101;
        public static final int tab4 = 2130903102;
        public static final int tab5 = 2130903103;
        public static final int tabhost = 2130903104;
        public static final int tour_content = 2130903105;
        public static final int tour_first = 2130903106;
        public static final int tour_journey = 2130903107;
        /**  for tour detail tuan info item
         */
        public static final int tour_line_detail_tuan_info_item = 2130903108;
        public static final int tour_pics = 2130903109;
        public static final int tour_remark = 2130903110;
        /**  for tour detail view
         */
        public static final int tourdetail = 2130903111;
        public static final int tourlist = 2130903112;
        /**  for tour list history view
         */
        public static final int tourlist_history = 2130903113;
        public static final int tourlist_item = 2130903114;
        /**  for update informatin layout
         */
        public static final int update_info_address = 2130903115;
        public static final int update_info_pass = 2130903116;
        /**  for user agreement layout
         */
        public static final int user_agreement = 2130903117;
        public static final int utourtoday = 2130903118;
        public static final int viewpager_item = 2130903119;
        public static final int welcome_viewpager = 2130903120;
    }
    public static final class string {
        public static final int addressText = 2131165279;
        public static final int agree_user_protocal = 2131165284;
        public static final int agreementError = 2131165285;
        public static final int app_name = 2131165184;
        public static final int autoLoginLabel = 2131165248;
        public static final int basePriceLabel = 2131165240;
        public static final int branchDetail = 2131165301;
        public static final int branchHere = 2131165220;
        public static final int can_receive_sms = 2131165256;
        public static final int cancel = 2131165214;
        public static final int confirm = 2131165213;
        public static final int confirmpassText = 2131165275;
        public static final int contactUs = 2131165219;
        public static final int costAmountLabel = 2131165289;
        public static final int creditMemo = 2131165293;
        public static final int creditName = 2131165290;
        public static final int creditProductName = 2131165288;
        public static final int creditRecordDetail = 2131165295;
        public static final int creditRecordTitle = 2131165294;
        public static final int dataError = 2131165224;
        public static final int daysAlertMsg = 2131165193;
        public static final int deadlineLabel = 2131165291;
        public static final int defaultStart = 2131165191;
        public static final int destination = 2131165185;
        public static final int diffToSuccLabel = 2131165239;
        public static final int drop_dowm = 2131165201;
        public static final int errorValidate = 2131165269;
        public static final int exitApp = 2131165216;
        public static final int exitMsg = 2131165212;
        public static final int findpassLabel = 2131165272;
        public static final int gameDealDate = 2131165242;
        public static final int gameSubInfo = 2131165244;
        public static final int gameSubTitle = 2131165243;
        public static final int game_rule = 2131165237;
        public static final int gamelabel = 2131165187;
        public static final int getNewPassword = 2131165277;
        public static final int getUCoin = 2131165218;
        public static final int getValidateCode = 2131165282;
        public static final int helpTitle = 2131165296;
        public static final int infocenter = 2131165188;
        public static final int inputError = 2131165229;
        public static final int input_your_price = 2131165233;
        public static final int journeyDays = 2131165205;
        public static final int journeyLabel = 2131165196;
        public static final int last_result = 2131165234;
        public static final int left_time = 2131165235;
        public static final int lengthError = 2131165265;
        public static final int loading = 2131165203;
        public static final int loginAlert = 2131165222;
        public static final int loginLabel = 2131165247;
        public static final int logoutMessage = 2131165215;
        public static final int memberEntertain = 2131165297;
        public static final int memberInfo = 2131165250;
        public static final int memberPrivilege = 2131165299;
        public static final int memberRights = 2131165298;
        public static final int myPriceLabel = 2131165238;
        public static final int my_result = 2131165236;
        public static final int newPassText = 2131165276;
        public static final int news_detail = 2131165302;
        public static final int news_label = 2131165300;
        public static final int nextTime = 2131165221;
        public static final int noGame = 2131165228;
        public static final int noNumericAlert = 2131165230;
        public static final int notReady = 2131165227;
        public static final int notSamePass = 2131165266;
        public static final int nullAddressAlert = 2131165263;
        public static final int nullConfirmPass = 2131165264;
        public static final int nullNewPassAlert = 2131165262;
        public static final int nullOldPassAlert = 2131165261;
        public static final int nullPassAlert = 2131165252;
        public static final int nullPhoneAlert = 2131165257;
        public static final int nullValidate = 2131165267;
        public static final int okText = 2131165246;
        public static final int oldPassText = 2131165268;
        public static final int outofDate = 2131165226;
        public static final int passwordText = 2131165274;
        public static final int phoneLengthAlert = 2131165260;
        public static final int phoneTab = 2131165273;
        public static final int picDownFail = 2131165208;
        public static final int picDownSucc = 2131165207;
        public static final int picsLabel = 2131165197;
        public static final int priceErrorAlert = 2131165287;
        public static final int priceScopeLabel = 2131165281;
        public static final int progressDialogTitle = 2131165210;
        public static final int recommend = 2131165186;
        public static final int registerLabel = 2131165251;
        public static final int registermeLabel = 2131165270;
        public static final int release_update = 2131165202;
        public static final int remarkLabel = 2131165198;
        public static final int resend_password_remark = 2131165255;
        public static final int resend_validate_code_remark = 2131165254;
        public static final int sameLineLabel = 2131165211;
        public static final int searchTitle = 2131165192;
        public static final int seen_more = 2131165204;
        public static final int sentSms = 2131165253;
        public static final int shareLabel = 2131165217;
        public static final int shareToFriend = 2131165271;
        public static final int smallThanPrice = 2131165280;
        public static final int smscodeText = 2131165278;
        public static final int startDate = 2131165206;
        public static final int startDateAlert = 2131165194;
        public static final int startPlaceLabel = 2131165190;
        public static final int statusLabel = 2131165292;
        public static final int submit_login = 2131165249;
        public static final int submit_to_win = 2131165231;
        public static final int takeUcoinAlert = 2131165286;
        public static final int thinkText = 2131165245;
        public static final int timeoutError = 2131165225;
        public static final int tip_submit_succ = 2131165232;
        public static final int tourListHistory = 2131165200;
        public static final int tourListTitle = 2131165199;
        public static final int tourTitle = 2131165209;
        public static final int tuanInfoLabel = 2131165195;
        public static final int updateInfoTitle = 2131165223;
        public static final int update_address = 2131165259;
        public static final int update_password = 2131165258;
        public static final int user_protocol = 2131165303;
        public static final int utourtoday = 2131165189;
        public static final int view_user_protocal = 2131165283;
        public static final int winPriceLabel = 2131165241;
    }
    public static final class style {
        /**  for custom progressdialog 
         */
        public static final int MyProgressDialog = 2131230721;
        public static final int customCheckBox = 2131230722;
        public static final int customTextView = 2131230720;
    }
    public static final class styleable {
        /** 
             Attributes that can be used with a ViewPagerIndicator.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #ViewPagerIndicator_vpiIconPageIndicatorStyle com.priraren.utour:vpiIconPageIndicatorStyle}</code></td><td></td></tr>
             </table>
             @see #ViewPagerIndicator_vpiIconPageIndicatorStyle
           */
        public static final int[] ViewPagerIndicator = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.priraren.utour.R.attr#vpiIconPageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.


          @attr name com.priraren.utour:vpiIconPageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0;
    }
}
