// Placeholder for an SDK 36 class that Robolectric's ShadowWallpaperManager names in its method
// signatures; SDK 35 lacks it, so without this WallpaperManager cannot load under Robolectric.
package android.app.wallpaper;

/**
 * Kept empty: only the name must resolve when the shadow loads.
 */
public final class WallpaperDescription {
}
