/*
 * Hosts GreetingCardAct under Robolectric for the tests that extend it. resetSettings restores the
 * static Settings fields before each test, and start builds and resumes the activity and keeps its
 * text view in txt. The helpers then click, pick menu items and press dialog buttons, idling the
 * main looper after each step so posted work is done before the next check. Colours are compared
 * through the centre pixel of bitmaps, and saved and writeCard point at the card's files under
 * external storage.
 */
package com.jt.greetingcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts GreetingCardAct as the launcher does and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class CardTestBase {
	/**
	 * Both fields are set by start(), so helpers that read them need start() to have run.
	 */
	GreetingCardAct act;
	TextView txt;

	/** Settings is process-wide, and the sandbox outlives a test. */
	@Before
	public void resetSettings() {
		Settings.gText = "";
		Settings.fFace = "Arial";
		Settings.fSize = "36";
		Settings.fStyle = "0";
		Settings.fColor = String.valueOf(Color.BLACK);
		// The resource id is kept as a decimal string; Launch reads it back with Integer.parseInt.
		Settings.bgImage = Integer.toString(R.drawable.greeting3);
		Settings.x = "0";
		Settings.y = "0";
	}

	void start() {
		// setup() takes the activity through create, start, resume and becoming visible. The idle
		// that follows lets the work it posts, such as the opening dialog, run.
		act = Robolectric.buildActivity(GreetingCardAct.class).setup().get();
		txt = act.findViewById(R.id.txtview);
		idle();
	}

	/** Runs what is due on the main thread, layout passes included. */
	static void idle() {
		// idleFor also advances the paused clock by 100 ms, so tasks posted with a delay of up to
		// 100 ms run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Picks an options menu item through the window, as a tap on it does. */
	void menu(int id) {
		act.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
		idle();
	}

	/** Taps each button in turn, as a user presses the arrows. */
	void click(int... buttons) {
		for (int id : buttons) {
			act.findViewById(id).performClick();
			idle();
		}
	}

	static AlertDialog dialog() {
		// Returns null when no alert dialog has been shown. A dismissed dialog stays the latest
		// until another is shown, so calls made after pressing its buttons still see it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Types into the "Change Text" dialog's field. */
	static EditText field(String text) {
		// Works only while the latest dialog's content view is a bare EditText. A null text leaves
		// the field as it is, so its hint or current text can be read.
		EditText field = (EditText) shadowOf(dialog()).getView();
		if (text != null) {
			field.setText(text);
		}
		return field;
	}

	/** The colour at the centre of a placeholder picture: each one is a single colour there. */
	static int colourOf(Drawable d) {
		Bitmap bmp = ((BitmapDrawable) d).getBitmap();
		// For a 40×20 bitmap the pixel read is (20, 10); any drawable other than a BitmapDrawable
		// throws ClassCastException.
		return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
	}

	int colourOf(int drawable) {
		return colourOf(act.getResources().getDrawable(drawable, null));
	}

	int background() {
		return colourOf(act.getImg().getDrawable());
	}

	static File saved(String name) {
		return new File(Environment.getExternalStorageDirectory(), "GreetingCard/" + name);
	}

	/** Leaves a saved card for the next start to find. */
	static void writeCard(String body) throws IOException {
		// saved("") is the GreetingCard directory itself, and FileWriter fails if that directory
		// is missing.
		saved("").mkdirs();
		try (FileWriter w = new FileWriter(saved("greetingdata.xml"))) {
			w.write("<?xml version='1.0' encoding='UTF-8' ?><GreetingData>" + body + "</GreetingData>");
		}
	}
}
