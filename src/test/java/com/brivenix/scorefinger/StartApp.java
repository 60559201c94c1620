package com.brivenix.scorefinger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"): does the host's part, starting the activity that the
 * manifest names for MAIN/LAUNCHER, then writes the screen to target/main-screen.png and prints
 * the texts it shows.
 * <pre>mvn -B -q test -Dtest=StartApp</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** Starts the launcher activity from the launch intent that the package manager resolves. */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// Null when the manifest names no MAIN/LAUNCHER activity, which then fails on the next
		// line.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup creates, starts and resumes the activity and makes it visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
		// Runs the work posted to the main looper, so the screen's content is in place before
		// drawing.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The texts of the views under v, in screen order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			// Button and EditText are TextViews too; a TextView's own children are not searched.
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	@Test
	public void start() throws Exception {
		Activity main = launch().get();
		View screen = main.getWindow().getDecorView();
		// The size of the laid-out decor view; a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, so it resolves against the directory mvn runs in, and target/ must
		// already exist.
		File png = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(main.getClass().getSimpleName() + " shows: " + texts(screen));
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
