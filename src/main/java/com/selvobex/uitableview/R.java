package com.selvobex.uitableview;

public final class R {
    public static final class color {
        public static final int base_end_color_default=0x7f060043;
        public static final int base_end_color_pressed=0x7f060045;
        public static final int base_start_color_default=0x7f060042;
        public static final int base_start_color_pressed=0x7f060044;
        public static final int rounded_container_border=0x7f060041;
        public static final int text_color_default=0x7f060046;
        public static final int text_color_pressed=0x7f060047;
        public static final int text_color_selector=0x7f0600b8;
    }
    public static final class drawable {
        public static final int bg_head_rounded=0x7f02001a;
        public static final int bg_view_rounded_bottom=0x7f020028;
        public static final int bg_view_rounded_container=0x7f020029;
        public static final int bg_view_rounded_head=0x7f02002a;
        public static final int bg_view_rounded_middle=0x7f02002b;
        public static final int bg_view_rounded_single=0x7f02002c;
        public static final int bg_view_rounded_top=0x7f02002d;
        public static final int chevron=0x7f02008d;
        public static final int chevron_default=0x7f02008e;
        public static final int chevron_white=0x7f02008f;
        public static final int head_rounded360=0x7f020129;
    }
    public static final class id {
        public static final int buttonsContainer=0x7f0b0637;
        public static final int chevron=0x7f0b063e;
        public static final int ck=0x7f0b02e3;
        public static final int ck_one=0x7f0b063c;
        public static final int ck_two=0x7f0b063d;
        public static final int four=0x7f0b0642;
        public static final int image=0x7f0b0292;
        public static final int itemContainer=0x7f0b0638;
        public static final int itemCount=0x7f0b063b;
        public static final int ll=0x7f0b011d;
        public static final int name=0x7f0b006b;
        public static final int one=0x7f0b063f;
        public static final int rl_image=0x7f0b0639;
        public static final int subtitle=0x7f0b063a;
        public static final int three=0x7f0b0641;
        public static final int title=0x7f0b001b;
        public static final int two=0x7f0b0640;
        public static final int viewsContainer=0x7f0b0337;
    }
    public static final class layout {
        public static final int view_list_container=0x7f030159;
        public static final int view_list_item_bottom=0x7f03015a;
        public static final int view_list_item_head=0x7f03015b;
        public static final int view_list_item_middle=0x7f03015c;
        public static final int view_list_item_single=0x7f03015d;
        public static final int view_list_item_top=0x7f03015e;
    }
    public static final class string {
        public static final int app_name=0x7f0c0081;
        public static final int hello_world=0x7f0c0082;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0033;
        public static final int AppTheme=0x7f0a0029;
        public static final int content_page_large_count_text=0x7f0a0032;
        public static final int content_page_large_text=0x7f0a0030;
        public static final int content_page_small_text=0x7f0a0031;
        public static final int list_item_bottom=0x7f0a002c;
        public static final int list_item_chevron=0x7f0a002f;
        public static final int list_item_head=0x7f0a002e;
        public static final int list_item_middle=0x7f0a002b;
        public static final int list_item_single=0x7f0a002d;
        public static final int list_item_top=0x7f0a002a;
    }
}
