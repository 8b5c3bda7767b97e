package exceed.besthomegallery;

public class Config {

    //  Native ads: items before the first ad and items between ads
    public static final int nativeAdsStart = 2;
    public static final int nativeAdsInterval = 10;

    /**
     * View type codes kept in ImageModel. Loading and native-ad rows take both grid columns in
     * MainActivity.
     */
    public static final int viewTypeLoading = 0;
    public static final int viewTypeImage = 1;
    public static final int viewTypeNativeAds = 2;

    //  Interstitial ads interval
    public static final int interstitialInterval = 3;

    //  Photo site that MainActivity lists, ending in "/"; runs and tests point it at another site
    public static String siteUrl = "https://www.pexels.com/";

}
