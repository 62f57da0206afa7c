package com.fensaria.threedqsrace;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int icon = 0x7f020000;
	}

	public static final class string {
		public static final int app_name = 0x7f030000;
		public static final int button_buy = 0x7f030003;
		public static final int button_no = 0x7f030002;
		public static final int button_yes = 0x7f030001;
		public static final int update_valid_message = 0x7f030005;
		public static final int update_valid_title = 0x7f030004;
	}
}
