/*
 * The launcher is taken from the package manager rather than named, and built with its own launch
 * intent. After one simulated second, the intent it started is built as a second activity. That
 * activity's decor view is drawn into a bitmap of the view's laid-out size. NATIVE graphics mode
 * makes that drawing produce real pixels, and the system property "startShot" overrides the output
 * path.
 */
package com.example.courierapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn test -Dtest=StartApp` runs the app under Robolectric, its host here. It starts the stub server
 * (which sets the proxy setting), launches the manifest's launcher activity through MApplication, lets the 1 s
 * routing delay pass, prints the activity it lands on and writes a screenshot of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		server.StubServer.startInProcess();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Null if the package declares no launcher activity, in which case the next line throws.
		Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Activity loading = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Null if the launcher started nothing within that second, which makes the following build
		// throw.
		Intent next = shadowOf(loading).getNextStartedActivity();
		Activity landed = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Runs work the landed screen posted during setup, so that it is drawn in its settled
		// state.
		ShadowLooper.idleMainLooper();
		View root = landed.getWindow().getDecorView();
		// createBitmap throws if the decor view has zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File(System.getProperty("startShot", "target/start.png"));
		// FileOutputStream throws if the output file's folder does not exist.
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Landed on " + landed.getClass().getName() + ", screenshot " + out.getAbsolutePath());
	}
}
