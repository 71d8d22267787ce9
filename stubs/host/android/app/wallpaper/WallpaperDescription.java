/*
 * Host stand-in (stubs/, tests only): Robolectric 4.18.1's WallpaperManager shadow names this
 * API 36 class, which the SDK 35 android-all lacks. Nothing uses it beyond being found.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
