/*
 * Holds int arrays of attribute resource ids, the shape Android's styled-attribute lookups take,
 * in one place. The first group lists ids literally and is named after the first id each array
 * holds. The rest alias arrays from the app's R.styleable class, so they follow that class rather
 * than fixed values.
 */
package app;

public final class StyleableIds {
    public static final int[] attrs010100c4 = {
            0x010100c4
    };
    public static final int[] attrs7f040060 = {
            0x7f040060
    };
    public static final int[] attrs7f04024a = {
            0x7f04024a
    };
    public static final int[] attrs7f0403d0 = {
            0x7f0403d0, 0x7f0403d1, 0x7f0403d2
    };
    public static final int[] attrs7f04047f = {
            0x7f04047f
    };
    public static final int[] attrs7f040252 = {
            0x7f040252
    };
    public static final int[] attrs7f040253 = {
            0x7f040253, 0x7f04025b, 0x7f0404a6
    };
    /**
     * Holds the same single id as attrs7f040252, but as a separate array object.
     */
    public static final int[] duplicateAttrs7f040252 = {
            0x7f040252
    };
    public static final int[] WaveButton = com.privolor.waveradio.R.styleable.WaveButton;
    public static final int[] TextImageButton = com.privolor.waveradio.R.styleable.TextImageButton;
    public static final int[] SwipeUpDetectorLayout = com.privolor.waveradio.R.styleable.SwipeUpDetectorLayout;
    public static final int[] bannerViewAttrs = com.privolor.waveradio.R.styleable.BannerView;
    public static final int[] badgeView = com.privolor.waveradio.R.styleable.BadgeView;
    public static final int[] redBlueGamePlate = com.privolor.waveradio.R.styleable.view;
}
