/*
 * Boots the whole app on the JVM and saves one screenshot. start() first points system properties
 * at the two local servers, maps the CoreService component to a created service's binder, grants
 * permissions and feeds a location. Only then does it build the launcher activity, so all of this
 * is in place from its first lifecycle call. Next it pumps the main looper for about five seconds
 * of real time so the asynchronous forecast can arrive. Last, shot() draws the window's decor view
 * into a PNG file.
 */
package com.pritazo.renind;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import musicserver.MusicServer;
import weatherserver.WeatherServer;

import com.pritazo.renind.core.service.CoreService;

/**
 * The app's start, not a test (its name keeps it out of `mvn test`): starts the manifest's launcher
 * activity the way the launcher does, under Robolectric as the host, and writes what the screen shows
 * to target/screens/start.png. The weather and music replacement servers (stubs/) run on 127.0.0.1
 * and the app is pointed at them; the device has granted location and has a fix (London). As the
 * system would, the host runs the core service that the app starts and hands its binder to the app.
 * Run it with the command the README gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port; the URL it reports then becomes the property
        // value.
        System.setProperty("weather.server.url", WeatherServer.start(0).getUrl());
        // The music files are read from stubs/musicserver relative to the working directory, so
        // the run must start from the directory that holds stubs/.
        System.setProperty("music.server.url", new MusicServer(new File("stubs/musicserver")).start(0).url());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start a service on bind by itself; this mapping makes bindService
        // for CoreService hand back the binder of a real, created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(new Intent()));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before simulateLocation so the simulated fix is delivered for
        // it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);

        // The launch intent comes from the manifest's launcher filter, so the activity class is
        // looked up at run time rather than named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the window has a laid-out
        // decor view before the looper is pumped.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // the forecast comes from OkHttp's thread and is posted to the main looper
        for (int i = 0; i < 50; i++) {
            // idle alone runs only what is already posted; sleeping between 50 rounds gives the
            // network thread about 5 s (50 × 100 ms) of real time to post its result.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shot(activity, "start");
    }

    private static void shot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already have been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first run; its result is ignored because the
        // directory may already exist.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }
}
