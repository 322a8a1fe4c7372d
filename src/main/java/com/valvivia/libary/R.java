package com.valvivia.libary;

public final class R {

	public static final class anim {
		public static final int slide_in_from_top = 0x7f04000c;
		public static final int slide_in_from_bottom = 0x7f04000b;
		public static final int slide_out_to_top = 0x7f04000e;
		public static final int slide_out_to_bottom = 0x7f04000d;
	}
	public static final class attr {
		public static final int mode = 2130771968;
		public static final int viewAbove = 2130771969;
		public static final int viewBehind = 2130771970;
		public static final int behindOffset = 2130771971;
		public static final int behindWidth = 2130771972;
		public static final int behindScrollScale = 2130771973;
		public static final int touchModeAbove = 2130771974;
		public static final int touchModeBehind = 2130771975;
		public static final int shadowDrawable = 2130771976;
		public static final int shadowWidth = 2130771977;
		public static final int fadeEnabled = 2130771978;
		public static final int fadeDegree = 2130771979;
		public static final int selectorEnabled = 2130771980;
		public static final int selectorDrawable = 2130771981;
		public static final int border_thickness = 2130771982;
		public static final int border_inside_color = 2130771983;
		public static final int border_outside_color = 2130771984;
		public static final int ptrRefreshableViewBackground = 2130771985;
		public static final int ptrHeaderBackground = 2130771986;
		public static final int ptrHeaderTextColor = 2130771987;
		public static final int ptrHeaderSubTextColor = 2130771988;
		public static final int ptrMode = 2130771989;
		public static final int ptrShowIndicator = 2130771990;
		public static final int ptrDrawable = 2130771991;
		public static final int ptrDrawableStart = 2130771992;
		public static final int ptrDrawableEnd = 2130771993;
		public static final int ptrOverScroll = 2130771994;
		public static final int ptrHeaderTextAppearance = 2130771995;
		public static final int ptrSubHeaderTextAppearance = 2130771996;
		public static final int ptrAnimationStyle = 2130771997;
		public static final int ptrScrollingWhileRefreshingEnabled = 2130771998;
		public static final int ptrListViewExtrasEnabled = 2130771999;
		public static final int ptrRotateDrawableWhilePulling = 2130772000;
		public static final int ptrAdapterViewBackground = 2130772001;
		public static final int ptrDrawableTop = 2130772002;
		public static final int ptrDrawableBottom = 2130772003;
		public static final int guidelines = 2130772004;
		public static final int fixAspectRatio = 2130772005;
		public static final int aspectRatioX = 2130772006;
		public static final int aspectRatioY = 2130772007;
		public static final int imageResource = 2130772008;
	}
	public static final class color {
		public static final int transparent = 2131099648;
		public static final int white = 2131099649;
		public static final int black = 2131099650;
		public static final int province_line_border = 2131099651;
	}
	public static final class drawable {
		public static final int ic_launcher = 2130837572;
		public static final int default_ptr_rotate = 2130837553;
		public static final int default_ptr_flip = 2130837552;
		public static final int wheel_val = 2130837838;
		public static final int wheel_bg = 2130837837;
		public static final int pull_down_arrow = 2130837771;
		public static final int indicator_bg_top = 2130837634;
		public static final int indicator_bg_bottom = 2130837633;
		public static final int indicator_arrow = 2130837632;
	}
	public static final class id {
		public static final int pull_to_refresh_header = 2131296758;
		public static final int pull_to_load_progress = 2131296759;
		public static final int pull_to_load_image = 2131296760;
		public static final int pull_to_load_text = 2131296761;
		public static final int head_contentLayout = 2131296762;
		public static final int id_head_tip_text = 2131296763;
		public static final int head_arrowImageView = 2131296764;
		public static final int head_progressBar = 2131296765;
		public static final int head_tipsTextView = 2131296766;
		public static final int head_lastUpdatedTextView = 2131296767;
		public static final int pull_to_refresh_image = 2131296768;
		public static final int pull_to_refresh_progress = 2131296769;
		public static final int pull_to_refresh_text = 2131296770;
		public static final int pull_to_refresh_sub_text = 2131296771;
		public static final int fl_inner = 2131296772;
		public static final int ImageView_image = 2131296512;
		public static final int CropOverlayView = 2131296513;
		public static final int left = 2131296259;
		public static final int right = 2131296260;
		public static final int fullscreen = 2131296261;
		public static final int margin = 2131296262;
		public static final int none = 2131296263;
		public static final int both = 2131296264;
		public static final int disabled = 2131296265;
		public static final int manualOnly = 2131296266;
		public static final int pullDownFromTop = 2131296267;
		public static final int pullFromEnd = 2131296268;
		public static final int pullFromStart = 2131296269;
		public static final int pullUpFromBottom = 2131296270;
		public static final int flip = 2131296271;
		public static final int rotate = 2131296272;
		public static final int off = 2131296273;
		public static final int on = 2131296274;
		public static final int onTouch = 2131296275;
		public static final int gridview = 2131296256;
		public static final int webview = 2131296257;
		public static final int scrollview = 2131296258;
		public static final int down_pb = 2131296723;
		public static final int download_txt = 2131296722;
		public static final int n_progress = 2131296728;
		public static final int n_text = 2131296727;
		public static final int n_title = 2131296726;
		public static final int slidingmenumain = 2131296817;
	}
	public static final class layout {
		public static final int pull_list_footer = 2130903126;
		public static final int pull_list_head = 2130903127;
		public static final int pull_to_refresh_header_horizontal = 2130903129;
		public static final int pull_to_refresh_header_vertical = 2130903130;
		public static final int pull_to_refresh_header = 2130903128;
		public static final int slidingmenu = 2130903137;
		public static final int crop_image_view = 2130903074;
		public static final int layout_progress = 2130903114;
		public static final int notification_version = 2130903116;
	}
	public static final class string {
		public static final int app_name = 2131361798;
		public static final int pull_to_refresh_pull_label = 2131361792;
		public static final int pull_to_refresh_refreshing_label = 2131361794;
		public static final int pull_to_refresh_release_label = 2131361793;
		public static final int pull_to_refresh_from_bottom_pull_label = 2131361795;
		public static final int pull_to_refresh_from_bottom_release_label = 2131361796;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 2131361797;
		public static final int update_load_txt = 2131361799;
		public static final int update_hide_txt = 2131361800;
		public static final int update_dow_ok_txt = 2131361801;
		public static final int update_com_dialog_tit = 2131361802;
		public static final int update_old_txt = 2131361803;
		public static final int update_new_txt = 2131361804;
		public static final int update_com_up_txt = 2131361805;
		public static final int update_ok_txt = 2131361806;
		public static final int update_no_txt = 2131361807;
		public static final int update_com_no_txt = 2131361808;
		public static final int update_dialog_tit = 2131361809;
		public static final int update_tit_txt = 2131361810;
		public static final int progress_txt = 2131361811;
	}
	public static final class style {
		public static final int AppTheme = 2131165184;
		public static final int fill = 2131165185;
		public static final int wrap = 2131165186;
		public static final int wrap_horizontal = 2131165187;
		public static final int fill_horizontal = 2131165188;
		public static final int fill_vertical = 2131165189;
		public static final int wrap_vertical = 2131165190;
		public static final int height_wrap = 2131165191;
		public static final int width_wrap = 2131165192;
		public static final int width_wrap_horizontal = 2131165193;
		public static final int height_wrap_horizontal = 2131165194;
		public static final int width_wrap_vertical = 2131165195;
		public static final int height_wrap_vertical = 2131165196;
		public static final int listview = 2131165197;
		public static final int nodividerlistview = 2131165198;
		public static final int v_line = 2131165199;
		public static final int h_line = 2131165200;
	}
	public static final class dimen {
		public static final int indicator_right_padding = 2131230720;
		public static final int indicator_corner_radius = 2131230721;
		public static final int indicator_internal_padding = 2131230722;
		public static final int header_footer_left_right_padding = 2131230723;
		public static final int header_footer_top_bottom_padding = 2131230724;
		public static final int header_footer_internal_padding = 2131230725;
	}
	public static final class styleable {
		public static final int[] CropImageView = { 0x7f010024, 0x7f010025,
				0x7f010026, 0x7f010027, 0x7f010028 };
		public static final int CropImageView_guidelines = 0;
		public static final int CropImageView_fixAspectRatio = 1;
		public static final int CropImageView_aspectRatioX = 2;
		public static final int CropImageView_aspectRatioY = 3;
		public static final int CropImageView_imageResource = 4;
		public static final int[] PullToRefresh = { 0x7f010011, 0x7f010012,
				0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
				0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
				0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
				0x7f010022, 0x7f010023 };
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int[] RoundedImageView = { 0x7f01000e, 0x7f01000f,
				0x7f010010 };
		public static final int RoundedImageView_border_thickness = 0;
		public static final int RoundedImageView_border_inside_color = 1;
		public static final int RoundedImageView_border_outside_color = 2;
		public static final int[] SlidingMenu = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
				0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d };
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_selectorDrawable = 13;
	}
}
