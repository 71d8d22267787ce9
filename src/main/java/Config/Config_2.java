package Config;

public class Config_2 {
    /** True until the first interstitial of the session shows. */
    public static boolean isFirstClick = true;
}
