package com.dalbevex.api;

public final class R {

	public static final class drawable {
		public static final int default_icon1;
		static {
			default_icon1 = 2131230981;
		}
	}

	public static final class string {
	    public static final int app_name = 2131558469;
	}
	
	public static final class style {
		public static final int AppTheme = 2131623947;

		public static final int AppBaseTheme = 2131623943;
	}
}
