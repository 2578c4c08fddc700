/*
 * Keeps fixed integer resource ids for two drawables, the app name string and two themes, grouped
 * by resource kind in nested static classes.
 */
package gnnt.MEBS.gnntUtil;

/**
 * 资源ID
 */
public final class AppResources {
    public static final class DrawableResources {
        public static final int dialog_icon=0x7f020090;
        public static final int ic_launcher=0x7f0200d6;
    }
    public static final class StringResources {
        public static final int app_name=0x7f080006;
    }
    public static final class StyleResources {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
