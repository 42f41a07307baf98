package com.synonix.imagedownloader;

public final class R {
	
	private R(){
		
	}
	
	public static final class styleable{
		
		private styleable(){}

		public static final int[] image_with_url = new int[]{R.attr.image_url};
		public static final int image_with_url_image_url = 0;
	}
	
	public static final class style{
		
		private style(){}
		public static final int AppBaseTheme = 0x7f0e0005;
		public static final int AppTheme = 0x7f0e0006;
	}
	
	public static final class string{
		private string(){}
		public static final int action_settings= 0x7f0d0022;
		public static final int app_name = 0x7f0d002c;
		public static final int hello_world = 0x7f0d008e;
	}
	
	public static final class menu{
		
		private menu(){}
		public static final int main = 0x7f0a0003;
	}
	
	public static final class id{
		private id(){}
		public static final int action_settings = 0x7f070017;
		
		
	}
	
	public static final class drawable{
		
		private drawable(){}
		public static final int ic_launcher = 0x7f0600b4;
	}
	
	public static final class dimen{
		
		private dimen(){}
		public static final int activity_horizontal_margin = 0x7f050050;
		public static final int activity_vertical_margin = 0x7f050051;
	}
	
	public static final class attr{
		
		private attr(){}
		public static final int image_url = 0x7f0200b2;
	}
	
	

}
