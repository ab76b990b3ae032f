/*
 * Checks nothing. It builds GreetingCardAct with Robolectric, renders the decor view into a bitmap
 * and writes it as a PNG to target/screen.png, relative to the working directory. It then prints
 * the text, its position and size, the background's resource name and the latest dialog's title.
 * The class does not extend CardTestBase, so Settings starts from whatever the process holds.
 */
package com.jt.greetingcard;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: Robolectric hosts GreetingCardAct as Android starts a launcher activity (native
 * graphics, set in robolectric.properties), then the screen is written to target/screen.png.
 * Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		GreetingCardAct act = Robolectric.buildActivity(GreetingCardAct.class).setup().get();
		// The decor view needs a layout pass with a nonzero size before createBitmap, which
		// rejects a zero width or height.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = act.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		TextView txt = act.findViewById(R.id.txtview);
		System.out.println("GreetingCard started: text \"" + txt.getText() + "\" at " + txt.getLeft() + "," + txt.getTop()
				+ ", size " + txt.getTextSize() + " px, background "
				+ act.getResources().getResourceEntryName(Integer.parseInt(Settings.bgImage)) + "; dialog: "
				+ shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle() + "; screen " + screen.getWidth() + "x"
				+ screen.getHeight() + " written to target/screen.png");
	}
}
