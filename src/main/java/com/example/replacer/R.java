package com.example.replacer;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837707;
    }

    public static final class string {
        public static final int app_name = 2131427451;
        public static final int vc_share_click_jump_title = 2131427471;
        public static final int vc_share_click_jump_url = 2131427470;
        public static final int vc_share_facebook_appid = 2131427466;
        public static final int vc_share_renren_consumer_appid = 2131427462;
        public static final int vc_share_renren_consumer_key = 2131427463;
        public static final int vc_share_renren_consumer_secret = 2131427464;
        public static final int vc_share_twitter_consumer_key = 2131427467;
        public static final int vc_share_twitter_consumer_secret = 2131427468;
        public static final int vc_share_twitter_redirecturl = 2131427469;
        public static final int vc_share_weibo_qq_consumer_key = 2131427459;
        public static final int vc_share_weibo_qq_consumer_secret = 2131427460;
        public static final int vc_share_weibo_qq_redirecturl = 2131427461;
        public static final int vc_share_weibo_sina_consumer_key = 2131427454;
        public static final int vc_share_weibo_sina_consumer_secret = 2131427455;
        public static final int vc_share_weibo_sina_redirecturl = 2131427456;
        public static final int vc_share_weibo_sohu_consumer_key = 2131427457;
        public static final int vc_share_weibo_sohu_consumer_secret = 2131427458;
        public static final int vc_share_weixin_appid = 2131427465;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131493161;
        public static final int AppTheme = 2131493162;
    }
}
