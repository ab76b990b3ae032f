/*
 * Opens each of the three option dialogs through menu(id) and changes its controls as a user
 * would. Each test checks that OK applies the change to the text view or background and to
 * Settings, while Cancel leaves both as they were. Reopening a dialog after OK checks that its
 * controls start from the values just applied. The helpers reach into the dialogs' views by id,
 * and preview reads ColorDialog's preview field directly.
 */
package com.jt.greetingcard;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;

/** The font colour, font style and background dialogs, each opened from the options menu. */
public class DialogsTest extends CardTestBase {
	@Test
	public void fontColorAppliesSwatchAndBarsAndCancelLeavesIt() {
		start();
		press(BUTTON_NEGATIVE);
		int before = txt.getCurrentTextColor();
		menu(R.id.fontcolor);
		ColorDialog dlg = (ColorDialog) dialog();
		swatch(dlg, 7);
		// Swatch 7 is expected to be pure red and to set the bars from it. Raising blue to 255
		// then turns 0xFFFF0000 into 0xFFFF00FF, which is Color.MAGENTA.
		assertEquals(Color.RED, preview(dlg));
		bar(dlg, R.id.Blue).setProgress(255);
		assertEquals(Color.MAGENTA, preview(dlg));
		press(BUTTON_NEGATIVE);
		// The preview changes must reach neither the text nor Settings.fColor, which stores the
		// colour as a decimal string.
		assertEquals(before, txt.getCurrentTextColor());
		assertEquals(String.valueOf(before), Settings.fColor);

		menu(R.id.fontcolor);
		swatch((ColorDialog) dialog(), 7);
		press(BUTTON_POSITIVE);
		assertEquals(Color.RED, txt.getCurrentTextColor());
		assertEquals(String.valueOf(Color.RED), Settings.fColor);

		menu(R.id.fontcolor);
		dlg = (ColorDialog) dialog();
		// After OK, the dialog reopens on swatch 7 with the red bar at 255 and the blue bar at 0.
		assertEquals(7, ((Gallery) dlg.findViewById(R.id.gal)).getSelectedItemPosition());
		assertEquals(255, bar(dlg, R.id.Red).getProgress());
		assertEquals(0, bar(dlg, R.id.Blue).getProgress());
		assertEquals(Color.RED, preview(dlg));
		assertTrue(bar(dlg, R.id.Red).getProgressDrawable() instanceof ColorDialog.TextSeekBarDrawable);
	}

	@Test
	public void fontStyleAppliesFaceSizeAndStyleAndCancelLeavesThem() {
		start();
		press(BUTTON_NEGATIVE);
		menu(R.id.fontstyle);
		FontStyleDialog dlg = (FontStyleDialog) dialog();
		assertEquals("Arial", spinner(dlg, R.id.spnFont).getSelectedItem());
		assertEquals("36", spinner(dlg, R.id.spnFontSize).getSelectedItem());
		spinner(dlg, R.id.spnFont).setSelection(2);
		spinner(dlg, R.id.spnFontSize).setSelection(4);
		((CheckBox) dlg.findViewById(R.id.chkBold)).setChecked(true);
		((CheckBox) dlg.findViewById(R.id.chkItalic)).setChecked(true);
		// Spinner selections are delivered after a layout pass, which idle runs before OK reads
		// them.
		idle();
		press(BUTTON_POSITIVE);
		// Item 4 of the size spinner is expected to be 48. Bold plus italic give style 3, which is
		// Typeface.BOLD_ITALIC (1 | 2).
		assertEquals(48f, txt.getTextSize(), 0);
		assertEquals(Typeface.BOLD_ITALIC, txt.getTypeface().getStyle());
		assertSame(Typeface.createFromAsset(act.getAssets(), "Fonts/COURIER.TTF"), Settings.fontface);
		// Settings keeps the size as the float string "48.0", while the spinner lists "48".
		assertEquals("48.0", Settings.fSize);
		assertEquals("Courier", Settings.fFace);
		assertEquals("3", Settings.fStyle);

		menu(R.id.fontstyle);
		dlg = (FontStyleDialog) dialog();
		assertEquals("Courier", spinner(dlg, R.id.spnFont).getSelectedItem());
		assertEquals("48", spinner(dlg, R.id.spnFontSize).getSelectedItem());
		assertTrue(((CheckBox) dlg.findViewById(R.id.chkBold)).isChecked());
		assertTrue(((CheckBox) dlg.findViewById(R.id.chkItalic)).isChecked());
		spinner(dlg, R.id.spnFont).setSelection(1);
		((CheckBox) dlg.findViewById(R.id.chkBold)).setChecked(false);
		idle();
		// Cancel after switching the font and clearing bold must keep Courier and style 3.
		press(BUTTON_NEGATIVE);
		assertEquals(Typeface.BOLD_ITALIC, txt.getTypeface().getStyle());
		assertEquals("Courier", Settings.fFace);
		assertEquals("3", Settings.fStyle);
	}

	@Test
	public void backgroundAppliesClickedPictureAndCancelOrNoClickLeavesIt() {
		start();
		press(BUTTON_NEGATIVE);
		menu(R.id.bkground);
		ImageDialog dlg = (ImageDialog) dialog();
		((Gallery) dlg.findViewById(R.id.imggal)).performItemClick(null, 3, 3);
		// Clicking position 3 is expected to pick greeting4, and only OK applies it.
		press(BUTTON_POSITIVE);
		assertEquals(colourOf(R.drawable.greeting4), background());
		assertEquals(Integer.toString(R.drawable.greeting4), Settings.bgImage);

		menu(R.id.bkground);
		((Gallery) dialog().findViewById(R.id.imggal)).performItemClick(null, 1, 1);
		// A click followed by Cancel must leave greeting4 in place.
		press(BUTTON_NEGATIVE);
		assertEquals(colourOf(R.drawable.greeting4), background());
		assertEquals(Integer.toString(R.drawable.greeting4), Settings.bgImage);

		menu(R.id.bkground);
		// OK with no click keeps the current picture rather than falling back to the default.
		press(BUTTON_POSITIVE);
		assertEquals(Integer.toString(R.drawable.greeting4), Settings.bgImage);
	}

	/**
	 * Passes a null view, so this helper works only while the dialog's click handling uses the
	 * position and not the view.
	 */
	private static void swatch(ColorDialog dlg, int position) {
		((Gallery) dlg.findViewById(R.id.gal)).performItemClick(null, position, position);
	}

	private static int preview(ColorDialog dlg) {
		// Throws ClassCastException unless the preview's background is a ColorDrawable.
		return ((ColorDrawable) dlg.preview.getBackground()).getColor();
	}

	private static SeekBar bar(ColorDialog dlg, int id) {
		return dlg.findViewById(id);
	}

	private static Spinner spinner(FontStyleDialog dlg, int id) {
		return dlg.findViewById(id);
	}
}
