/*
 * Drives the app from its launcher intent to a loaded home screen and reports what appears. The
 * city row from findCity sets the weather.place property and the device location before any
 * activity is built, so both must come first. SettingActivity is built with the launch intent, and
 * the intent it starts, at once or after a press on Done, builds MainActivity. The test then polls
 * until the current page shows text, prints the views and renders the window to a PNG.
 */
package com.bridatro.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bridatro.weather.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app in its host, Robolectric. Starts the proxy stand-in, grants the
 * location permissions, gives the device the location of -Dcity (default Paris, from the app's own
 * city tables), launches the launcher intent, presses Done on the first-run settings, lets the
 * home page load its weather, prints what it shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String city = System.getProperty("city", "Paris");
        String[] place = findCity(city);
        // Cells 1 to 4 are country, city, lat and lng, so cells France, Paris, 48.8566 and 2.3522
        // give Paris;France;;48.8566;2.3522, with the third field left empty.
        System.setProperty("weather.place", place[2] + ";" + place[1] + ";;" + place[3] + ";" + place[4]);
        AppHost.startProxy();
        AppHost.grantLocation();
        AppHost.setLocation(Double.parseDouble(place[3]), Double.parseDouble(place[4]));

        Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity activity = Robolectric.buildActivity(SettingActivity.class, launch).setup().get();
        // getNextStartedActivity removes what it returns; null means nothing was started on
        // creation, so Done is pressed and the shadow is asked again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            activity.findViewById(R.id.tvDone).performClick();
            next = shadowOf(activity).getNextStartedActivity();
        }
        final MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Polls until both texts are non-empty or the 30000 limit runs out; the null checks keep
        // currentPage from being asked before the pager has an adapter.
        AppHost.runUntil(30000, () -> {
            Fragment page = home.getViewPager() == null || home.getViewPager().getAdapter() == null ? null : AppHost.currentPage(home);
            return page != null && page.getView() != null && !AppHost.text(page.getView(), R.id.tvTemperature).isEmpty()
                    && !AppHost.text(page.getView(), R.id.tvSummary).isEmpty();
        });
        Fragment page = AppHost.currentPage(home);
        View root = page.getView();
        System.out.println("Title:       " + AppHost.text(home.findViewById(R.id.toolbar), R.id.tvTitle));
        System.out.println("Temperature: " + AppHost.text(root, R.id.tvTemperature) + AppHost.text(root, R.id.tvTypeTemperature));
        System.out.println("Summary:     " + AppHost.text(root, R.id.tvSummary));
        System.out.println("Min / max:   " + AppHost.text(root, R.id.tvMinTemperature) + " / " + AppHost.text(root, R.id.tvMaxTemperature));
        System.out.println("Pages:       " + home.getViewPager().getAdapter().getCount());

        View screen = home.getWindow().getDecorView();
        // The qualifiers give 360×640 dp at density 2, so the bitmap is about 720×1280 pixels;
        // createBitmap throws on a zero size, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:      " + png.getAbsolutePath());
    }

    // x;"Country";"City";"lat";"lng" rows of the app's city tables
    static String[] findCity(String name) throws Exception {
        // The first match wins, so a name found in two files depends on listFiles order, which is
        // not sorted.
        for (File file : new File("src/main/assets/cities").listFiles()) {
            StringBuilder text = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                // Lines are joined without separators; rows are told apart only by the [dev]
                // marker.
                for (String line; (line = reader.readLine()) != null; ) {
                    text.append(line);
                }
            }
            for (String row : text.toString().split("\\[dev\\]")) {
                String[] cells = row.replace("\"", "").split(";");
                if (cells.length >= 5 && cells[2].trim().equalsIgnoreCase(name.trim())) {
                    return cells;
                }
            }
        }
        throw new IllegalArgumentException("No city named " + name + " in src/main/assets/cities");
    }
}
