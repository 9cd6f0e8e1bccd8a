package com.dv;

public final class R {

    public static final class anim {
        public static final int actionsheet_dialog_in = 2130968586;
        public static final int actionsheet_dialog_out = 2130968587;
        public static final int fab_scale_down = 2130968593;
        public static final int fab_scale_up = 2130968594;
        public static final int fab_slide_in_from_left = 2130968595;
        public static final int fab_slide_in_from_right = 2130968596;
        public static final int fab_slide_out_to_left = 2130968597;
        public static final int fab_slide_out_to_right = 2130968598;
        public static final int progress_round = 2130968600;
        public static final int push_left_in = 2130968601;
        public static final int push_left_out = 2130968602;
        public static final int slide_down_out = 2130968604;
        public static final int slide_in_from_bottom = 2130968605;
        public static final int slide_in_from_top = 2130968606;
        public static final int slide_out_to_bottom = 2130968607;
        public static final int slide_out_to_top = 2130968608;
        public static final int slide_up_in = 2130968609;
    }

    public static final class array {
        public static final int config_newImMessageVibePattern = 2131492864;
        public static final int google_colors = 2131492865;
    }

    public static final class attr {
        public static final int SwipeBackLayoutStyle = 2130771968;
        public static final int actionSheetBackground = 2130772001;
        public static final int actionSheetPadding = 2130772009;
        public static final int actionSheetStyle = 2130772013;
        public static final int actionSheetTextSize = 2130772012;
        public static final int atg_backgroundColor = 2130772244;
        public static final int atg_borderColor = 2130772242;
        public static final int atg_borderStrokeWidth = 2130772253;
        public static final int atg_checkedBackgroundColor = 2130772251;
        public static final int atg_checkedBorderColor = 2130772248;
        public static final int atg_checkedMarkerColor = 2130772250;
        public static final int atg_checkedTextColor = 2130772249;
        public static final int atg_dashBorderColor = 2130772245;
        public static final int atg_horizontalPadding = 2130772257;
        public static final int atg_horizontalSpacing = 2130772255;
        public static final int atg_inputHint = 2130772241;
        public static final int atg_inputHintColor = 2130772246;
        public static final int atg_inputTextColor = 2130772247;
        public static final int atg_isAppendMode = 2130772239;
        public static final int atg_isSelectMode = 2130772240;
        public static final int atg_pressedBackgroundColor = 2130772252;
        public static final int atg_textColor = 2130772243;
        public static final int atg_textSize = 2130772254;
        public static final int atg_verticalPadding = 2130772258;
        public static final int atg_verticalSpacing = 2130772256;
        public static final int border_color = 2130771969;
        public static final int border_overlay = 2130772030;
        public static final int border_width = 2130771970;
        public static final int cancelButtonBackground = 2130772002;
        public static final int cancelButtonMarginTop = 2130772011;
        public static final int cancelButtonTextColor = 2130772007;
        public static final int colors = 2130772215;
        public static final int corner_radius = 2130772186;
        public static final int direction = 2130772214;
        public static final int edge_flag = 2130772210;
        public static final int edge_size = 2130772209;
        public static final int fab_colorDisabled = 2130772063;
        public static final int fab_colorNormal = 2130772061;
        public static final int fab_colorPressed = 2130772062;
        public static final int fab_colorRipple = 2130772064;
        public static final int fab_elevationCompat = 2130772074;
        public static final int fab_hideAnimation = 2130772072;
        public static final int fab_label = 2130772073;
        public static final int fab_progress = 2130772079;
        public static final int fab_progress_backgroundColor = 2130772076;
        public static final int fab_progress_color = 2130772075;
        public static final int fab_progress_indeterminate = 2130772077;
        public static final int fab_progress_max = 2130772078;
        public static final int fab_progress_showBackground = 2130772080;
        public static final int fab_shadowColor = 2130772066;
        public static final int fab_shadowRadius = 2130772067;
        public static final int fab_shadowXOffset = 2130772068;
        public static final int fab_shadowYOffset = 2130772069;
        public static final int fab_showAnimation = 2130772071;
        public static final int fab_showShadow = 2130772065;
        public static final int fab_size = 2130772070;
        public static final int isOpen = 2130772387;
        public static final int menu_animationDelayPerItem = 2130772100;
        public static final int menu_backgroundColor = 2130772115;
        public static final int menu_buttonSpacing = 2130772082;
        public static final int menu_buttonToggleAnimation = 2130772101;
        public static final int menu_colorNormal = 2130772111;
        public static final int menu_colorPressed = 2130772112;
        public static final int menu_colorRipple = 2130772113;
        public static final int menu_fab_hide_animation = 2130772118;
        public static final int menu_fab_label = 2130772116;
        public static final int menu_fab_show_animation = 2130772117;
        public static final int menu_fab_size = 2130772105;
        public static final int menu_icon = 2130772099;
        public static final int menu_labels_colorNormal = 2130772095;
        public static final int menu_labels_colorPressed = 2130772096;
        public static final int menu_labels_colorRipple = 2130772097;
        public static final int menu_labels_cornerRadius = 2130772093;
        public static final int menu_labels_ellipsize = 2130772103;
        public static final int menu_labels_hideAnimation = 2130772085;
        public static final int menu_labels_margin = 2130772083;
        public static final int menu_labels_maxLines = 2130772104;
        public static final int menu_labels_padding = 2130772090;
        public static final int menu_labels_paddingBottom = 2130772089;
        public static final int menu_labels_paddingLeft = 2130772087;
        public static final int menu_labels_paddingRight = 2130772088;
        public static final int menu_labels_paddingTop = 2130772086;
        public static final int menu_labels_position = 2130772098;
        public static final int menu_labels_showAnimation = 2130772084;
        public static final int menu_labels_showShadow = 2130772094;
        public static final int menu_labels_singleLine = 2130772102;
        public static final int menu_labels_style = 2130772106;
        public static final int menu_labels_textColor = 2130772091;
        public static final int menu_labels_textSize = 2130772092;
        public static final int menu_openDirection = 2130772114;
        public static final int menu_shadowColor = 2130772107;
        public static final int menu_shadowRadius = 2130772108;
        public static final int menu_shadowXOffset = 2130772109;
        public static final int menu_shadowYOffset = 2130772110;
        public static final int menu_showShadow = 2130772081;
        public static final int met_accentTypeface = 2130772132;
        public static final int met_autoValidate = 2130772138;
        public static final int met_baseColor = 2130772122;
        public static final int met_bottomTextSize = 2130772145;
        public static final int met_clearButton = 2130772142;
        public static final int met_errorColor = 2130772125;
        public static final int met_floatingLabel = 2130772124;
        public static final int met_floatingLabelAlwaysShown = 2130772146;
        public static final int met_floatingLabelAnimating = 2130772148;
        public static final int met_floatingLabelPadding = 2130772135;
        public static final int met_floatingLabelText = 2130772134;
        public static final int met_floatingLabelTextColor = 2130772144;
        public static final int met_floatingLabelTextSize = 2130772143;
        public static final int met_helperText = 2130772130;
        public static final int met_helperTextAlwaysShown = 2130772147;
        public static final int met_helperTextColor = 2130772131;
        public static final int met_hideUnderline = 2130772136;
        public static final int met_iconLeft = 2130772139;
        public static final int met_iconPadding = 2130772141;
        public static final int met_iconRight = 2130772140;
        public static final int met_maxCharacters = 2130772127;
        public static final int met_minBottomTextLines = 2130772129;
        public static final int met_minCharacters = 2130772126;
        public static final int met_primaryColor = 2130772123;
        public static final int met_singleLineEllipsis = 2130772128;
        public static final int met_textColor = 2130772149;
        public static final int met_textColorHint = 2130772150;
        public static final int met_typeface = 2130772133;
        public static final int met_underlineColor = 2130772137;
        public static final int mutate_background = 2130772187;
        public static final int otherButtonBottomBackground = 2130772005;
        public static final int otherButtonMiddleBackground = 2130772004;
        public static final int otherButtonSingleBackground = 2130772006;
        public static final int otherButtonSpacing = 2130772010;
        public static final int otherButtonTextColor = 2130772008;
        public static final int otherButtonTopBackground = 2130772003;
        public static final int oval = 2130772188;
        public static final int ptrAdapterViewBackground = 2130772179;
        public static final int ptrAnimationStyle = 2130772175;
        public static final int ptrDrawable = 2130772169;
        public static final int ptrDrawableBottom = 2130772181;
        public static final int ptrDrawableEnd = 2130772171;
        public static final int ptrDrawableStart = 2130772170;
        public static final int ptrDrawableTop = 2130772180;
        public static final int ptrHeaderBackground = 2130772164;
        public static final int ptrHeaderSubTextColor = 2130772166;
        public static final int ptrHeaderTextAppearance = 2130772173;
        public static final int ptrHeaderTextColor = 2130772165;
        public static final int ptrListViewExtrasEnabled = 2130772177;
        public static final int ptrMode = 2130772167;
        public static final int ptrOverScroll = 2130772172;
        public static final int ptrRefreshableViewBackground = 2130772163;
        public static final int ptrRotateDrawableWhilePulling = 2130772178;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772176;
        public static final int ptrShowIndicator = 2130772168;
        public static final int ptrSubHeaderTextAppearance = 2130772174;
        public static final int shadow_bottom = 2130772213;
        public static final int shadow_left = 2130772211;
        public static final int shadow_right = 2130772212;
        public static final int shape = 2130772388;
        public static final int tagGroupStyle = 2130772367;
        public static final int themeColor = 2130772386;
    }

    public static final class color {
        public static final int actionsheet_blue = 2131558410;
        public static final int actionsheet_gray = 2131558411;
        public static final int actionsheet_red = 2131558412;
        public static final int alertdialog_line = 2131558413;
        public static final int background = 2131558414;
        public static final int black = 2131558420;
        public static final int blue = 2131558423;
        public static final int default_text_color = 2131558548;
        public static final int dialog_bg = 2131558448;
        public static final int divider_color = 2131558453;
        public static final int green = 2131558466;
        public static final int hs = 2131558472;
        public static final int msg_color = 2131558484;
        public static final int radio_button_selected_color = 2131558498;
        public static final int radio_button_unselected_color = 2131558499;
        public static final int red = 2131558500;
        public static final int tips_content_color = 2131558528;
        public static final int trans = 2131558531;
        public static final int transparent = 2131558532;
        public static final int yellow = 2131558536;
    }

    public static final class dimen {
        public static final int Text_18sp = 2131230752;
        public static final int bottom_ellipsis_height = 2131230804;
        public static final int bottom_text_size = 2131230805;
        public static final int default_padding_bottom = 2131230806;
        public static final int default_padding_top = 2131230807;
        public static final int dialog_padding = 2131230808;
        public static final int fab_size_mini = 2131230814;
        public static final int fab_size_normal = 2131230815;
        public static final int floating_label_text_size = 2131230817;
        public static final int folder_cover_size = 2131230818;
        public static final int header_footer_left_right_padding = 2131230821;
        public static final int header_footer_top_bottom_padding = 2131230822;
        public static final int indicator_corner_radius = 2131230824;
        public static final int indicator_internal_padding = 2131230825;
        public static final int indicator_right_padding = 2131230826;
        public static final int inner_components_spacing = 2131230827;
        public static final int inner_padding_left = 2131230828;
        public static final int inner_padding_right = 2131230829;
        public static final int labels_text_size = 2131230831;
        public static final int radio_button_conner_radius = 2131230865;
        public static final int space_size = 2131230871;
        public static final int triangle_dp = 2131230874;
    }

    public static final class drawable {
        public static final int action_btn = 2130837563;
        public static final int actionsheet_bottom_normal = 2130837564;
        public static final int actionsheet_bottom_pressed = 2130837565;
        public static final int actionsheet_bottom_selector = 2130837566;
        public static final int actionsheet_middle_normal = 2130837567;
        public static final int actionsheet_middle_pressed = 2130837568;
        public static final int actionsheet_middle_selector = 2130837569;
        public static final int actionsheet_single_normal = 2130837570;
        public static final int actionsheet_single_pressed = 2130837571;
        public static final int actionsheet_single_selector = 2130837572;
        public static final int actionsheet_top_normal = 2130837573;
        public static final int actionsheet_top_pressed = 2130837574;
        public static final int actionsheet_top_selector = 2130837575;
        public static final int alert_bg = 2130837579;
        public static final int alert_btn_left_pressed = 2130837580;
        public static final int alert_btn_right_pressed = 2130837581;
        public static final int alert_btn_single_pressed = 2130837582;
        public static final int android = 2130837584;
        public static final int asv = 2130837590;
        public static final int asy = 2130837591;
        public static final int bg = 2130837596;
        public static final int btn_back = 2130837605;
        public static final int btn_selected = 2130837643;
        public static final int btn_unselected = 2130837649;
        public static final int btn_yun_shape = 2130837658;
        public static final int btn_yun_shape_white = 2130837659;
        public static final int button_text_color = 2130837663;
        public static final int check_left_btn = 2130837706;
        public static final int check_right_btn = 2130837707;
        public static final int check_single_btn = 2130837708;
        public static final int default_check = 2130837714;
        public static final int default_check_s = 2130837715;
        public static final int default_error = 2130837716;
        public static final int default_ptr_flip = 2130837718;
        public static final int default_ptr_rotate = 2130837719;
        public static final int delete_selector = 2130837721;
        public static final int dialog_shape_bg = 2130837722;
        public static final int dv_radio_group_bkg = 2130837725;
        public static final int fab_add = 2130837797;
        public static final int ic_menu_back = 2130837829;
        public static final int icon_my_doctor_empty = 2130837849;
        public static final int indicator_arrow = 2130837873;
        public static final int indicator_bg_bottom = 2130837874;
        public static final int indicator_bg_top = 2130837875;
        public static final int left_btn = 2130837891;
        public static final int left_btn_select = 2130837892;
        public static final int met_ic_clear = 2130837904;
        public static final int met_ic_close = 2130837905;
        public static final int progress_1 = 2130837924;
        public static final int progress_2 = 2130837925;
        public static final int progress_3 = 2130837926;
        public static final int progress_4 = 2130837927;
        public static final int progress_5 = 2130837928;
        public static final int progress_6 = 2130837929;
        public static final int progress_7 = 2130837930;
        public static final int progress_8 = 2130837931;
        public static final int radio_checked_default = 2130837938;
        public static final int radio_checked_left = 2130837939;
        public static final int radio_checked_middle = 2130837940;
        public static final int radio_checked_right = 2130837941;
        public static final int radio_group_bkg = 2130837942;
        public static final int radio_unchecked_default = 2130837943;
        public static final int radio_unchecked_left = 2130837944;
        public static final int radio_unchecked_middle = 2130837945;
        public static final int radio_unchecked_right = 2130837946;
        public static final int right_btn = 2130837979;
        public static final int right_btn_select = 2130837980;
        public static final int sdl_background_dark = 2130837985;
        public static final int sdl_background_light = 2130837986;
        public static final int search_clear_normal = 2130837989;
        public static final int search_clear_pressed = 2130837990;
        public static final int selector_indicator = 2130838001;
        public static final int shadow_bottom = 2130838003;
        public static final int shadow_left = 2130838004;
        public static final int shadow_right = 2130838005;
        public static final int sidebar_background = 2130838020;
        public static final int single_btn = 2130838023;
        public static final int skin_background = 2130838024;
        public static final int text_indicator = 2130838037;
        public static final int titlebar = 2130838041;
        public static final int trans_bg = 2130838046;
    }

    public static final class id {
        public static final int add_view = 2131624751;
        public static final int all = 2131624004;
        public static final int both = 2131623993;
        public static final int bottom = 2131623968;
        public static final int btn_back = 2131624558;
        public static final int btn_neg = 2131624752;
        public static final int btn_pos = 2131624753;
        public static final int category_btn = 2131624617;
        public static final int checkmark = 2131624632;
        public static final int circle = 2131624013;
        public static final int commit = 2131624559;
        public static final int cover = 2131624630;
        public static final int disabled = 2131623994;
        public static final int down = 2131623985;
        public static final int end = 2131623974;
        public static final int fab_label = 2131623940;
        public static final int fl_inner = 2131624692;
        public static final int flip = 2131624000;
        public static final int footer = 2131624616;
        public static final int grid = 2131624614;
        public static final int gridview = 2131623941;
        public static final int highlight = 2131623987;
        public static final int id_tv_loadingmsg = 2131624561;
        public static final int image = 2131624020;
        public static final int image_grid = 2131624148;
        public static final int indicator = 2131624209;
        public static final int lLayout_bg = 2131624749;
        public static final int lLayout_content = 2131624747;
        public static final int left = 2131623978;
        public static final int loadingImageView = 2131624560;
        public static final int manualOnly = 2131623995;
        public static final int marquee = 2131623983;
        public static final int message = 2131624691;
        public static final int middle = 2131623984;
        public static final int mini = 2131623982;
        public static final int name = 2131624418;
        public static final int none = 2131623957;
        public static final int normal = 2131623953;
        public static final int preview = 2131624618;
        public static final int pullDownFromTop = 2131623996;
        public static final int pullFromEnd = 2131623997;
        public static final int pullFromStart = 2131623998;
        public static final int pullUpFromBottom = 2131623999;
        public static final int pull_to_refresh_image = 2131624693;
        public static final int pull_to_refresh_progress = 2131624694;
        public static final int pull_to_refresh_sub_text = 2131624696;
        public static final int pull_to_refresh_text = 2131624695;
        public static final int rect = 2131624014;
        public static final int right = 2131623979;
        public static final int rotate = 2131624001;
        public static final int sLayout_content = 2131624746;
        public static final int scrollview = 2131623946;
        public static final int size = 2131624631;
        public static final int spinnerImageView = 2131624690;
        public static final int start = 2131623980;
        public static final int swipe = 2131624721;
        public static final int timeline_area = 2131624615;
        public static final int top = 2131623981;
        public static final int txt_cancel = 2131624748;
        public static final int txt_msg = 2131624750;
        public static final int txt_title = 2131624745;
        public static final int up = 2131623948;
        public static final int viewpager = 2131623950;
        public static final int webview = 2131623951;
    }

    public static final class layout {
        public static final int activity_default = 2130903079;
        public static final int cmp_customer_actionbar = 2130903179;
        public static final int customprogressdialog = 2130903180;
        public static final int fragment_multi_image = 2130903194;
        public static final int list_item_camera = 2130903201;
        public static final int list_item_folder = 2130903202;
        public static final int list_item_image = 2130903203;
        public static final int progress_custom = 2130903223;
        public static final int pull_to_refresh_header_horizontal = 2130903224;
        public static final int pull_to_refresh_header_vertical = 2130903225;
        public static final int swipeback_layout = 2130903242;
        public static final int view_actionsheet = 2130903249;
        public static final int view_alertdialog = 2130903250;
    }

    public static final class string {
        public static final int add_tag = 2131165214;
        public static final int app_name = 2131165218;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131165329;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165330;
        public static final int pull_to_refresh_from_bottom_release_label = 2131165331;
        public static final int pull_to_refresh_pull_label = 2131165332;
        public static final int pull_to_refresh_pull_label_botm = 2131165333;
        public static final int pull_to_refresh_refreshing_label = 2131165334;
        public static final int pull_to_refresh_release_label = 2131165335;
        public static final int pull_to_refresh_release_label_more = 2131165336;
    }

    public static final class style {
        public static final int ActionSheetDialogAnimation = 2131296373;
        public static final int ActionSheetDialogStyle = 2131296374;
        public static final int AlertDialogStyle = 2131296377;
        public static final int CustomDialog = 2131296433;
        public static final int CustomProgressDialog = 2131296434;
        public static final int Custom_Progress = 2131296435;
        public static final int DateDialog = 2131296436;
        public static final int RadioButton = 2131296448;
        public static final int SwipeBackLayout = 2131296449;
        public static final int TagGroup = 2131296451;
        public static final int TagGroup_Beauty_Red = 2131296452;
        public static final int TagGroup_Beauty_Red_Inverse = 2131296453;
        public static final int TagGroup_Large = 2131296454;
        public static final int TagGroup_Small = 2131296455;
        public static final int mystyle = 2131296612;
    }

    public static final class styleable {
        public static final int[] ActionSheet = new int[]{R.attr.actionSheetBackground, R.attr.cancelButtonBackground,
                R.attr.otherButtonTopBackground, R.attr.otherButtonMiddleBackground, R.attr.otherButtonBottomBackground,
                R.attr.otherButtonSingleBackground, R.attr.cancelButtonTextColor, R.attr.otherButtonTextColor,
                R.attr.actionSheetPadding, R.attr.otherButtonSpacing, R.attr.cancelButtonMarginTop,
                R.attr.actionSheetTextSize};
        public static final int ActionSheet_actionSheetBackground = 0;
        public static final int ActionSheet_actionSheetPadding = 8;
        public static final int ActionSheet_actionSheetTextSize = 11;
        public static final int ActionSheet_cancelButtonBackground = 1;
        public static final int ActionSheet_cancelButtonMarginTop = 10;
        public static final int ActionSheet_cancelButtonTextColor = 6;
        public static final int ActionSheet_otherButtonBottomBackground = 4;
        public static final int ActionSheet_otherButtonMiddleBackground = 3;
        public static final int ActionSheet_otherButtonSingleBackground = 5;
        public static final int ActionSheet_otherButtonSpacing = 9;
        public static final int ActionSheet_otherButtonTextColor = 7;
        public static final int ActionSheet_otherButtonTopBackground = 2;
        public static final int[] ActionSheets = new int[]{R.attr.actionSheetStyle};
        public static final int ActionSheets_actionSheetStyle = 0;
        public static final int[] CircleImageView = new int[]{R.attr.border_color, R.attr.border_width, R.attr.border_overlay};
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_overlay = 2;
        public static final int CircleImageView_border_width = 1;
        public static final int[] FloatingActionButton = new int[]{android.R.attr.background, 2130771998,
                2130772057, 2130772058, 2130772059, 2130772060,
                R.attr.fab_colorNormal, R.attr.fab_colorPressed, R.attr.fab_colorDisabled, R.attr.fab_colorRipple,
                R.attr.fab_showShadow, R.attr.fab_shadowColor, R.attr.fab_shadowRadius, R.attr.fab_shadowXOffset,
                R.attr.fab_shadowYOffset, R.attr.fab_size, R.attr.fab_showAnimation, R.attr.fab_hideAnimation, R.attr.fab_label,
                R.attr.fab_elevationCompat, R.attr.fab_progress_color, R.attr.fab_progress_backgroundColor, R.attr.fab_progress_indeterminate, R.attr.fab_progress_max,
                R.attr.fab_progress, R.attr.fab_progress_showBackground, 2130772383, 2130772384};
        public static final int FloatingActionButton_fab_colorDisabled = 8;
        public static final int FloatingActionButton_fab_colorNormal = 6;
        public static final int FloatingActionButton_fab_colorPressed = 7;
        public static final int FloatingActionButton_fab_colorRipple = 9;
        public static final int FloatingActionButton_fab_elevationCompat = 19;
        public static final int FloatingActionButton_fab_hideAnimation = 17;
        public static final int FloatingActionButton_fab_label = 18;
        public static final int FloatingActionButton_fab_progress = 24;
        public static final int FloatingActionButton_fab_progress_backgroundColor = 21;
        public static final int FloatingActionButton_fab_progress_color = 20;
        public static final int FloatingActionButton_fab_progress_indeterminate = 22;
        public static final int FloatingActionButton_fab_progress_max = 23;
        public static final int FloatingActionButton_fab_progress_showBackground = 25;
        public static final int FloatingActionButton_fab_shadowColor = 11;
        public static final int FloatingActionButton_fab_shadowRadius = 12;
        public static final int FloatingActionButton_fab_shadowXOffset = 13;
        public static final int FloatingActionButton_fab_shadowYOffset = 14;
        public static final int FloatingActionButton_fab_showAnimation = 16;
        public static final int FloatingActionButton_fab_showShadow = 10;
        public static final int FloatingActionButton_fab_size = 15;
        public static final int[] FloatingActionMenu = new int[]{R.attr.menu_showShadow, R.attr.menu_buttonSpacing,
                R.attr.menu_labels_margin, R.attr.menu_labels_showAnimation, R.attr.menu_labels_hideAnimation,
                R.attr.menu_labels_paddingTop, R.attr.menu_labels_paddingLeft, R.attr.menu_labels_paddingRight,
                R.attr.menu_labels_paddingBottom, R.attr.menu_labels_padding, R.attr.menu_labels_textColor,
                R.attr.menu_labels_textSize, R.attr.menu_labels_cornerRadius, R.attr.menu_labels_showShadow,
                R.attr.menu_labels_colorNormal, R.attr.menu_labels_colorPressed, R.attr.menu_labels_colorRipple, R.attr.menu_labels_position, R.attr.menu_icon,
                R.attr.menu_animationDelayPerItem, R.attr.menu_buttonToggleAnimation, R.attr.menu_labels_singleLine,
                R.attr.menu_labels_ellipsize, R.attr.menu_labels_maxLines, R.attr.menu_fab_size, R.attr.menu_labels_style, R.attr.menu_shadowColor, R.attr.menu_shadowRadius,
                R.attr.menu_shadowXOffset, R.attr.menu_shadowYOffset, R.attr.menu_colorNormal, R.attr.menu_colorPressed, R.attr.menu_colorRipple, R.attr.menu_openDirection,
                R.attr.menu_backgroundColor, R.attr.menu_fab_label, R.attr.menu_fab_show_animation, R.attr.menu_fab_hide_animation};
        public static final int FloatingActionMenu_menu_animationDelayPerItem = 19;
        public static final int FloatingActionMenu_menu_backgroundColor = 34;
        public static final int FloatingActionMenu_menu_buttonSpacing = 1;
        public static final int FloatingActionMenu_menu_buttonToggleAnimation = 20;
        public static final int FloatingActionMenu_menu_colorNormal = 30;
        public static final int FloatingActionMenu_menu_colorPressed = 31;
        public static final int FloatingActionMenu_menu_colorRipple = 32;
        public static final int FloatingActionMenu_menu_fab_hide_animation = 37;
        public static final int FloatingActionMenu_menu_fab_label = 35;
        public static final int FloatingActionMenu_menu_fab_show_animation = 36;
        public static final int FloatingActionMenu_menu_fab_size = 24;
        public static final int FloatingActionMenu_menu_icon = 18;
        public static final int FloatingActionMenu_menu_labels_colorNormal = 14;
        public static final int FloatingActionMenu_menu_labels_colorPressed = 15;
        public static final int FloatingActionMenu_menu_labels_colorRipple = 16;
        public static final int FloatingActionMenu_menu_labels_cornerRadius = 12;
        public static final int FloatingActionMenu_menu_labels_ellipsize = 22;
        public static final int FloatingActionMenu_menu_labels_hideAnimation = 4;
        public static final int FloatingActionMenu_menu_labels_margin = 2;
        public static final int FloatingActionMenu_menu_labels_maxLines = 23;
        public static final int FloatingActionMenu_menu_labels_padding = 9;
        public static final int FloatingActionMenu_menu_labels_paddingBottom = 8;
        public static final int FloatingActionMenu_menu_labels_paddingLeft = 6;
        public static final int FloatingActionMenu_menu_labels_paddingRight = 7;
        public static final int FloatingActionMenu_menu_labels_paddingTop = 5;
        public static final int FloatingActionMenu_menu_labels_position = 17;
        public static final int FloatingActionMenu_menu_labels_showAnimation = 3;
        public static final int FloatingActionMenu_menu_labels_showShadow = 13;
        public static final int FloatingActionMenu_menu_labels_singleLine = 21;
        public static final int FloatingActionMenu_menu_labels_style = 25;
        public static final int FloatingActionMenu_menu_labels_textColor = 10;
        public static final int FloatingActionMenu_menu_labels_textSize = 11;
        public static final int FloatingActionMenu_menu_openDirection = 33;
        public static final int FloatingActionMenu_menu_shadowColor = 26;
        public static final int FloatingActionMenu_menu_shadowRadius = 27;
        public static final int FloatingActionMenu_menu_shadowXOffset = 28;
        public static final int FloatingActionMenu_menu_shadowYOffset = 29;
        public static final int FloatingActionMenu_menu_showShadow = 0;
        public static final int[] FlowLayout = new int[]{android.R.attr.gravity};
        public static final int FlowLayout_android_gravity = 0;
        public static final int[] FlowLayout_Layout = new int[]{android.R.attr.layout_gravity};
        public static final int FlowLayout_Layout_android_layout_gravity = 0;
        public static final int[] MaterialEditText = new int[]{R.attr.met_baseColor, R.attr.met_primaryColor,
                R.attr.met_floatingLabel, R.attr.met_errorColor, R.attr.met_minCharacters,
                R.attr.met_maxCharacters, R.attr.met_singleLineEllipsis, R.attr.met_minBottomTextLines, R.attr.met_helperText, R.attr.met_helperTextColor,
                R.attr.met_accentTypeface, R.attr.met_typeface, R.attr.met_floatingLabelText, R.attr.met_floatingLabelPadding, R.attr.met_hideUnderline,
                R.attr.met_underlineColor, R.attr.met_autoValidate, R.attr.met_iconLeft, R.attr.met_iconRight, R.attr.met_iconPadding, R.attr.met_clearButton,
                R.attr.met_floatingLabelTextSize, R.attr.met_floatingLabelTextColor, R.attr.met_bottomTextSize, R.attr.met_floatingLabelAlwaysShown,
                R.attr.met_helperTextAlwaysShown, R.attr.met_floatingLabelAnimating, R.attr.met_textColor, R.attr.met_textColorHint};
        public static final int MaterialEditText_met_accentTypeface = 10;
        public static final int MaterialEditText_met_autoValidate = 16;
        public static final int MaterialEditText_met_baseColor = 0;
        public static final int MaterialEditText_met_bottomTextSize = 23;
        public static final int MaterialEditText_met_clearButton = 20;
        public static final int MaterialEditText_met_errorColor = 3;
        public static final int MaterialEditText_met_floatingLabel = 2;
        public static final int MaterialEditText_met_floatingLabelAlwaysShown = 24;
        public static final int MaterialEditText_met_floatingLabelAnimating = 26;
        public static final int MaterialEditText_met_floatingLabelPadding = 13;
        public static final int MaterialEditText_met_floatingLabelText = 12;
        public static final int MaterialEditText_met_floatingLabelTextColor = 22;
        public static final int MaterialEditText_met_floatingLabelTextSize = 21;
        public static final int MaterialEditText_met_helperText = 8;
        public static final int MaterialEditText_met_helperTextAlwaysShown = 25;
        public static final int MaterialEditText_met_helperTextColor = 9;
        public static final int MaterialEditText_met_hideUnderline = 14;
        public static final int MaterialEditText_met_iconLeft = 17;
        public static final int MaterialEditText_met_iconPadding = 19;
        public static final int MaterialEditText_met_iconRight = 18;
        public static final int MaterialEditText_met_maxCharacters = 5;
        public static final int MaterialEditText_met_minBottomTextLines = 7;
        public static final int MaterialEditText_met_minCharacters = 4;
        public static final int MaterialEditText_met_primaryColor = 1;
        public static final int MaterialEditText_met_singleLineEllipsis = 6;
        public static final int MaterialEditText_met_textColor = 27;
        public static final int MaterialEditText_met_textColorHint = 28;
        public static final int MaterialEditText_met_typeface = 11;
        public static final int MaterialEditText_met_underlineColor = 15;
        public static final int[] PullToRefresh = new int[]{R.attr.ptrRefreshableViewBackground,
                R.attr.ptrHeaderBackground, R.attr.ptrHeaderTextColor, R.attr.ptrHeaderSubTextColor,
                R.attr.ptrMode, R.attr.ptrShowIndicator, R.attr.ptrDrawable, R.attr.ptrDrawableStart,
                R.attr.ptrDrawableEnd, R.attr.ptrOverScroll, R.attr.ptrHeaderTextAppearance, R.attr.ptrSubHeaderTextAppearance,
                R.attr.ptrAnimationStyle, R.attr.ptrScrollingWhileRefreshingEnabled, R.attr.ptrListViewExtrasEnabled,
                R.attr.ptrRotateDrawableWhilePulling, R.attr.ptrAdapterViewBackground, R.attr.ptrDrawableTop, R.attr.ptrDrawableBottom};
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] RoundedImageView = new int[]{android.R.attr.scaleType, R.attr.border_color,
                R.attr.border_width, R.attr.corner_radius, R.attr.mutate_background, R.attr.oval};
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 1;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 3;
        public static final int RoundedImageView_mutate_background = 4;
        public static final int RoundedImageView_oval = 5;
        public static final int[] SwipeBackLayout = new int[]{R.attr.edge_size, R.attr.edge_flag, R.attr.shadow_left,
                R.attr.shadow_right, R.attr.shadow_bottom};
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_shadow_bottom = 4;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
        public static final int[] SwipyRefreshLayout = new int[]{R.attr.direction, R.attr.colors};
        public static final int SwipyRefreshLayout_colors = 1;
        public static final int SwipyRefreshLayout_direction = 0;
        public static final int[] TagGroup = new int[]{R.attr.atg_isAppendMode, R.attr.atg_isSelectMode,
                R.attr.atg_inputHint, R.attr.atg_borderColor, R.attr.atg_textColor,
                R.attr.atg_backgroundColor, R.attr.atg_dashBorderColor, R.attr.atg_inputHintColor,
                R.attr.atg_inputTextColor, R.attr.atg_checkedBorderColor, R.attr.atg_checkedTextColor,
                R.attr.atg_checkedMarkerColor, R.attr.atg_checkedBackgroundColor, R.attr.atg_pressedBackgroundColor,
                R.attr.atg_borderStrokeWidth, R.attr.atg_textSize, R.attr.atg_horizontalSpacing,
                R.attr.atg_verticalSpacing, R.attr.atg_horizontalPadding, R.attr.atg_verticalPadding};
        public static final int TagGroup_atg_backgroundColor = 5;
        public static final int TagGroup_atg_borderColor = 3;
        public static final int TagGroup_atg_borderStrokeWidth = 14;
        public static final int TagGroup_atg_checkedBackgroundColor = 12;
        public static final int TagGroup_atg_checkedBorderColor = 9;
        public static final int TagGroup_atg_checkedMarkerColor = 11;
        public static final int TagGroup_atg_checkedTextColor = 10;
        public static final int TagGroup_atg_dashBorderColor = 6;
        public static final int TagGroup_atg_horizontalPadding = 18;
        public static final int TagGroup_atg_horizontalSpacing = 16;
        public static final int TagGroup_atg_inputHint = 2;
        public static final int TagGroup_atg_inputHintColor = 7;
        public static final int TagGroup_atg_inputTextColor = 8;
        public static final int TagGroup_atg_isAppendMode = 0;
        public static final int TagGroup_atg_isSelectMode = 1;
        public static final int TagGroup_atg_pressedBackgroundColor = 13;
        public static final int TagGroup_atg_textColor = 4;
        public static final int TagGroup_atg_textSize = 15;
        public static final int TagGroup_atg_verticalPadding = 19;
        public static final int TagGroup_atg_verticalSpacing = 17;
        public static final int[] Themes = new int[]{R.attr.tagGroupStyle};
        public static final int Themes_tagGroupStyle = 0;
        public static final int[] slideswitch = new int[]{R.attr.themeColor, R.attr.isOpen, R.attr.shape};
        public static final int slideswitch_isOpen = 1;
        public static final int slideswitch_shape = 2;
        public static final int slideswitch_themeColor = 0;
    }
}
