// Part of the replacement for the remote content servers: makes a small data folder, starts the stub server on it
// and points the app's "server" setting at it.
package contentserver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.computer.launcher.win11launcherpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StubData {
    public static ContentServer start(Context ctx) {
        try {
            File dir = Files.createTempDirectory("stubdata").toFile();
            png(dir, "wallpapers/Night Sky/full moon.png", Color.GREEN);
            png(dir, "wallpapers/Night Sky/stars.png", Color.BLUE);
            png(dir, "wallpapers/City/road.png", Color.GRAY);
            png(dir, "wallpapers/City/tower.png", Color.RED);
            write(dir, "wallpaper_apps.tsv", app(dir, "Wall Art", "com.demo.wallart", Color.MAGENTA)
                    + app(dir, "Photo Walls", "com.demo.photowalls", Color.CYAN));
            String[][] screens = {{"themeMarket", "Theme"}, {"lockMarket", "Lock"}, {"appsMarket", "App"}, {"gamesMarket", "Game"}};
            for (String[] s : screens) {
                String pkg = "com.demo." + s[1].toLowerCase();
                write(dir, "market/" + s[0] + ".tsv", app(dir, s[1] + " One", pkg + ".one", Color.YELLOW)
                        + app(dir, s[1] + " Two", pkg + ".two", Color.DKGRAY));
            }
            write(dir, "ad.tsv", app(dir, "Ad App", "com.demo.adapp", Color.RED));
            write(dir, "cities.tsv", "London\t51.5074\t-0.1278\t285.15\t01d\nParis\t48.8566\t2.3522\t290.15\t10d\n"
                    + "Tokyo\t35.6762\t139.6503\t280.15\t13d\n");
            write(dir, "weather_keys.txt", ctx.getResources().getStringArray(R.array.weather_keys)[1] + "\n");
            ContentServer server = new ContentServer(dir).start();
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("server", server.url()).commit();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String app(File dir, String name, String pkg, int color) throws IOException {
        png(dir, "icons/" + pkg + ".png", color);
        return name + "\t" + pkg + "\t" + pkg + ".png\n";
    }

    private static void png(File dir, String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void write(File dir, String name, String text) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
