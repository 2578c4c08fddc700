package gnnt.MEBS.HttpTrade;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070005;
        public static final int activity_vertical_margin=0x7f070006;
    }
    public static final class drawable {
        public static final int dialog_icon=0x7f020090;
        public static final int ic_launcher=0x7f0200d6;
    }
    public static final class id {
        public static final int action_settings=0x7f0502d8;
    }
    public static final class layout {
        public static final int activity_main=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f0b0001;
    }
    public static final class string {
        public static final int action_settings=0x7f08000a;
        public static final int app_name=0x7f080006;
        public static final int btnHttpTest=0x7f08000f;
        public static final int btnRedirect=0x7f08000b;
        public static final int btnReflect=0x7f08000c;
        public static final int btnReq2Str=0x7f08000d;
        public static final int btnStr2Rep=0x7f08000e;
        public static final int btnTestBinary=0x7f080010;
        public static final int communicate_info=0x7f080011;
        public static final int hello_world=0x7f080007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
