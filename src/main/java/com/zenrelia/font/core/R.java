package com.zenrelia.font.core;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int flBorderColor = 0x7f01021c;
        public static final int flBorderWidth = 0x7f01021d;
        public static final int flFont = 0x7f01021e;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] Fonts = {
                0x01010097, 0x7f01021c, 0x7f01021d, 0x7f01021e
        };
        // Offsets into the Fonts array
        public static final int Fonts_android_textStyle = 0;
        public static final int Fonts_flBorderColor = 1;
        public static final int Fonts_flBorderWidth = 2;
        public static final int Fonts_flFont = 3;
    }

    public static final class id {

        public static final int flFontsExtraData = 0x7f090219;

        private id() {
        }
    }
}
