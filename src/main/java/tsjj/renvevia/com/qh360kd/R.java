package tsjj.renvevia.com.qh360kd;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static int app_icon = 0x7f020000;
    }

    public static final class style {
        public static int Theme_UMDialog = 0x7f040000;
    }

    public static final class string {
        public static int msg_title_userinfo = 0x7f030001;
        public static int msg_content_userinfo = 0x7f030002;
        public static int msg_pay_token_invalid = 0x7f030003;
        public static int msg_pay_fail = 0x7f030004;
        public static int msg_pay_data_error = 0x7f030005;
        public static int app_name = 0x7f030000;
    }
}
