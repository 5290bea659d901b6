package com.dravano.kinside;

public final class R {

	public static final class style {
		public static final int AppBaseTheme = 2131427495;
		public static final int AppTheme = 2131427496;
		public static final int Dialog_Fullscreen = 2131427547;
	}


	public static final class layout {
        public static final int kinside_bug_activity = 2130968626;
		public static final int kinside_main_activity = 2130968627;
		public static final int yx_webview = 2130968691;
		
	}
	
	/**
	 * ID
	 */
	public static final class id {
		public static final int FrameLayout1 = 2131689946;
		public static final int bug_text = 2131689785;
		public static final int button1 = 2131689786;
		public static final int imageView1 = 2131689787;
		public static final int progressbar = 2131689493;
		public static final int reloadlayout = 2131689947;
		public static final int tag_uri = 2131689495;
		public static final int textView1 = 2131689784;
		public static final int textview = 2131689496;
		public static final int tv_reload = 2131689948;
		public static final int webView = 2131689949;
	}
	
	/**
	 * Drawable
	 */
	public static final class drawable {
		public static final int chaoge = 2130837665;
		public static final int klogo = 2130837915;
		public static final int dorvazo_splash = 2130837931;
		public static final int pop_line = 2130837963;
		public static final int progress_large_white = 2130837966;
		public static final int spinner_black_76 = 2130838008;
		public static final int spinner_white_76 = 2130838009;
	}
}
