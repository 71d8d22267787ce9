package Config;

public class Config {
    /** True until the first interstitial of the session shows. */
    public static boolean isFirstClick = true;
}
