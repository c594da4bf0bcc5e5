package me.dm7.barcodescanner.zbar;

public final class R {
    private R() {}

    public static final class attr {
        public static final int borderAlpha = 2130968653;
        public static final int borderColor = 2130968654;
        public static final int borderLength = 2130968655;
        public static final int borderWidth = 2130968656;
        public static final int cornerRadius = 2130968794;
        public static final int finderOffset = 2130968935;
        public static final int laserColor = 2130969037;
        public static final int laserEnabled = 2130969038;
        public static final int maskColor = 2130969147;
        public static final int roundedCorner = 2130969293;
        public static final int shouldScaleToFill = 2130969317;
        public static final int squaredFinder = 2130969339;

        private attr() {}
    }

    public static final class color {
        public static final int viewfinder_border = 2131099893;
        public static final int viewfinder_laser = 2131099894;
        public static final int viewfinder_mask = 2131099895;

        private color() {}
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131427352;
        public static final int viewfinder_border_width = 2131427353;

        private integer() {}
    }

    public static final class styleable {
        public static final int[] BarcodeScannerView = {
                attr.borderAlpha,
                attr.borderColor,
                attr.borderLength,
                attr.borderWidth,
                attr.cornerRadius,
                attr.finderOffset,
                attr.laserColor,
                attr.laserEnabled,
                attr.maskColor,
                attr.roundedCorner,
                attr.shouldScaleToFill,
                attr.squaredFinder
        };
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6;
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;

        private styleable() {}
    }
}
