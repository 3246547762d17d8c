/*
 * Host fix, not app code: Robolectric's WallpaperManager on sdk 35 refers to this sdk 36 class
 * and fails to load without it. An empty class is enough.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
