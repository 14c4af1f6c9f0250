package androidx.cardview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int cardBackgroundColor = 0x7f04009a;
        public static final int cardCornerRadius = 0x7f04009b;
        public static final int cardElevation = 0x7f04009c;
        public static final int cardMaxElevation = 0x7f04009e;
        public static final int cardPreventCornerOverlap = 0x7f04009f;
        public static final int cardUseCompatPadding = 0x7f0400a0;
        public static final int cardViewStyle = 0x7f0400a1;
        public static final int contentPadding = 0x7f040107;
        public static final int contentPaddingBottom = 0x7f040108;
        public static final int contentPaddingLeft = 0x7f04010a;
        public static final int contentPaddingRight = 0x7f04010b;
        public static final int contentPaddingTop = 0x7f04010d;

        private attr() {}
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7f0601cc;
        public static final int cardview_light_background = 0x7f0601cd;
        public static final int cardview_shadow_end_color = 0x7f0601ce;
        public static final int cardview_shadow_start_color = 0x7f0601cf;

        private color() {}
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f07008e;
        public static final int cardview_default_elevation = 0x7f07008f;
        public static final int cardview_default_radius = 0x7f070090;

        private dimen() {}
    }

    public static final class style {
        public static final int Base_CardView = 0x7f120014;
        public static final int CardView = 0x7f1200ea;
        public static final int CardView_Dark = 0x7f1200eb;
        public static final int CardView_Light = 0x7f1200ec;

        private style() {}
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 0x00000001;
        public static final int CardView_android_minWidth = 0x00000000;
        public static final int CardView_cardBackgroundColor = 0x00000002;
        public static final int CardView_cardCornerRadius = 0x00000003;
        public static final int CardView_cardElevation = 0x00000004;
        public static final int CardView_cardMaxElevation = 0x00000005;
        public static final int CardView_cardPreventCornerOverlap = 0x00000006;
        public static final int CardView_cardUseCompatPadding = 0x00000007;
        public static final int CardView_contentPadding = 0x00000008;
        public static final int CardView_contentPaddingBottom = 0x00000009;
        public static final int CardView_contentPaddingLeft = 0x0000000a;
        public static final int CardView_contentPaddingRight = 0x0000000b;
        public static final int CardView_contentPaddingTop = 0x0000000c;
        public static final int[] CardView = {
                16843071, 16843072, 2130968730, 2130968731, 2130968732,
                2130968734, 2130968735, 2130968736, 2130968839, 2130968840,
                2130968842, 2130968843, 2130968845
        };

        private styleable() {}
    }
}
