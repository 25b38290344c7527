package android.app.wallpaper;

// Named by Robolectric's ShadowWallpaperManager, absent from the SDK 35 jar.
public final class WallpaperDescription {
}
