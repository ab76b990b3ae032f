/*
 * Covers how the card is kept between runs. Save writes greeting.png and greetingdata.xml where
 * saved() points, and a start that finds the XML restores the card from it instead of prompting.
 * Clear deletes the XML and resets the style, and Exit or Back asks whether to save before the
 * process exits. writeCard plants XML before start to test restoring, and exits() stops
 * System.exit with a SecurityManager so that the exit can be observed.
 */
package com.jt.greetingcard;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;

import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;

/** Save, restore, clear, exit and Back. */
public class SaveTest extends CardTestBase {
	/**
	 * A full card: FontStyle 1 is Typeface.BOLD, ForeColor is Color.RED as a signed decimal int,
	 * Image is a resource id, and 20,30 is the text position.
	 */
	private static final String CARD = "<GreetingText>Saved card</GreetingText><FontFace>Times</FontFace>"
			+ "<FontSize>48.0</FontSize><FontStyle>1</FontStyle><ForeColor>" + Color.RED + "</ForeColor>"
			+ "<Image>" + R.drawable.greeting4 + "</Image><xValue>20</xValue><yValue>30</yValue>";

	@Test
	public void saveWritesPictureWithoutArrowsAndData() throws Exception {
		start();
		field("Happy New Year");
		press(BUTTON_POSITIVE);
		click(R.id.btnRight);
		menu(R.id.save);
		byte[] bytes = Files.readAllBytes(saved("greeting.png").toPath());
		Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		View main = act.findViewById(R.id.LinearLayoutMain);
		assertEquals(main.getWidth(), png.getWidth());
		assertEquals(main.getHeight(), png.getHeight());
		View up = act.findViewById(R.id.btnUp);
		int[] at = new int[2];
		up.getLocationInWindow(at);
		// The pixel at the up arrow's centre must not be the arrow's colour, so the arrows are
		// left out of the picture while it is drawn. The button must still be visible again
		// afterwards.
		assertNotEquals(colourOf(R.drawable.up), png.getPixel(at[0] + up.getWidth() / 2, at[1] + up.getHeight() / 2));
		assertEquals(View.VISIBLE, up.getVisibility());
		String xml = new String(Files.readAllBytes(saved("greetingdata.xml").toPath()), "UTF-8");
		// The whole sequence must appear in this order. x is 5 from the single right press, and
		// FontSize keeps the unchanged "36".
		assertTrue(xml, xml.contains("<GreetingText>Happy New Year</GreetingText><FontFace>Arial</FontFace>"
				+ "<FontSize>36</FontSize><FontStyle>0</FontStyle><ForeColor>" + Settings.fColor + "</ForeColor><Image>"
				+ R.drawable.greeting3 + "</Image><xValue>5</xValue><yValue>0</yValue>"));
	}

	@Test
	public void startRestoresSavedCardWithoutPrompt() throws Exception {
		writeCard(CARD);
		start();
		// A data file makes start skip the Change Text prompt, so no alert dialog exists at all.
		assertNull(dialog());
		assertEquals("Saved card", txt.getText().toString());
		// The "48.0" in FontSize gives a 48 px text size.
		assertEquals(48f, txt.getTextSize(), 0);
		assertEquals(Typeface.BOLD, txt.getTypeface().getStyle());
		assertSame(Typeface.createFromAsset(act.getAssets(), "Fonts/TIMES.TTF"), Settings.fontface);
		assertEquals(Color.RED, txt.getCurrentTextColor());
		assertEquals(colourOf(R.drawable.greeting4), background());
		assertEquals(20, txt.getLeft());
		assertEquals(30, txt.getTop());
	}

	@Test
	public void offScreenPositionComesBackAtOriginAndEmptyElementKeepsValue() throws Exception {
		Settings.gText = "Kept";
		// An empty GreetingText and absent elements keep what Settings already held. An x of 5000
		// lies off screen, and both coordinates come back as 0 even though a y of 10 would fit.
		writeCard("<GreetingText></GreetingText><xValue>5000</xValue><yValue>10</yValue>");
		start();
		assertEquals("Kept", txt.getText().toString());
		assertEquals(0, txt.getLeft());
		assertEquals(0, txt.getTop());
	}

	@Test
	public void clearDeletesDataResetsStyleKeepsPositionAndAsksForText() throws Exception {
		writeCard(CARD);
		start();
		menu(R.id.clear);
		assertFalse(saved("greetingdata.xml").exists());
		assertEquals("Arial", Settings.fFace);
		assertEquals("36", Settings.fSize);
		assertEquals("0", Settings.fStyle);
		assertEquals(36f, txt.getTextSize(), 0);
		assertEquals(Typeface.NORMAL, txt.getTypeface().getStyle());
		assertEquals(colourOf(R.drawable.greeting3), background());
		// Clear leaves the restored position of 20,30 in place.
		assertEquals(20, txt.getLeft());
		assertEquals(30, txt.getTop());
		assertEquals("Change Text", shadowOf(dialog()).getTitle());
	}

	@Test
	public void exitAndBackAskToSaveThenEndTheProcess() {
		start();
		field("Bye");
		press(BUTTON_POSITIVE);
		menu(R.id.exit);
		AlertDialog exit = dialog();
		assertEquals("Do you want to save.", shadowOf(exit).getMessage());
		assertTrue(exits(BUTTON_POSITIVE));
		// Yes wrote the data file. Deleting it here also lets the Back check below tell whether No
		// writes one.
		assertTrue(saved("greetingdata.xml").delete());

		// Back is sent as a down and up pair, as a key press delivers it.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		// A new dialog, not the one from Exit, shows that Back asks again.
		assertNotSame(exit, dialog());
		assertEquals("Do you want to save.", shadowOf(dialog()).getMessage());
		assertTrue(exits(BUTTON_NEGATIVE));
		assertFalse(saved("greetingdata.xml").exists());
	}

	/** Presses a button with System.exit stopped, and tells whether the process would have ended. */
	private static boolean exits(int button) {
		// Permits every check except exit, so this manager does not refuse its own removal in the
		// finally block.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// A System.exit call made during the click throws this exception out through press
				// to the catch below.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			press(button);
			// press returned normally, so nothing called System.exit.
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			// Removes the manager so that later tests run without it.
			System.setSecurityManager(null);
		}
	}
}
