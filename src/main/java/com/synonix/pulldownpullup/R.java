package com.synonix.pulldownpullup;

public final class R {
	private R() {
	}

	public static final class color {
		public static final int top_bottom_layout_color = 0x7f04008e;

		private color() {
		}
	}

	public static final class drawable {
		public static final int article_background = 0x7f060055;
		public static final int center_layout_background = 0x7f060066;
		public static final int ic_launcher = 0x7f0600b4;

		private drawable() {
		}
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050050;
		public static final int height_threashold = 0x7f0500b2;
		public static final int height_threashold_percentage = 0x7f0500b3;
		public static final int top_bottom_padding = 0x7f05011d;
		public static final int pull_threashold = 0x7f0500fa;

		private dimen() {
		}
	}

	public static final class id {
		public static final int action_settings = 0x7f070017;
		public static final int pull_control_bottom_layout = 0x7f070100;
		public static final int pull_control_center_layout = 0x7f070101;
		public static final int pull_control_scroll = 0x7f070102;
		public static final int pull_control_top_layout = 0x7f070103;

		private id() {
		}
	}

	public static final class layout {
		public static final int pull_control_structure = 0x7f090062;

		private layout() {
		}
	}

	public static final class menu {
		public static final int main = 0x7f0a0003;
		public static final int main_activity2 = 0x7f0a0004;
		public static final int main_activity_temp = 0x7f0a0005;

		private menu() {
		}
	}

	public static final class string {
		public static final int action_settings = 0x7f0d0022;
		public static final int app_name = 0x7f0d002c;
		public static final int hello_world = 0x7f0d008e;
		public static final int title_activity_main_activity2 = 0x7f0d00c4;
		public static final int title_activity_main_activity_temp = 0x7f0d00c5;

		private string() {
		}
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0e0005;
		public static final int AppTheme = 0x7f0e0006;

		private style() {
		}
	}
}
