/*
 * Drives the card screen through the CardTestBase helpers and checks what the activity shows and
 * what it leaves in the static Settings fields. Each test calls start(). Unless a test is checking
 * the opening prompt, it first dismisses the "Change Text" dialog that start leaves open, so later
 * dialog() calls return the dialog the test opened itself. The options-menu test calls
 * onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected directly on one menu, while
 * the other test files pick items through the window with menu(id).
 */
package com.jt.greetingcard;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import org.junit.Test;

/** The card screen: start, greeting text, moving it, the options menu. */
public class CardTest extends CardTestBase {
	@Test
	public void startAppliesDefaultsAndAsksForText() {
		start();
		// The 36 px follows from the "36" that resetSettings puts in Settings.fSize.
		assertEquals(36f, txt.getTextSize(), 0);
		assertEquals(colourOf(R.drawable.greeting3), background());
		// assertSame passes only if the view holds the very instance that a fresh createFromAsset
		// call for the same path returns.
		assertSame(Typeface.createFromAsset(act.getAssets(), "Fonts/ARIAL.TTF"), txt.getTypeface());
		assertEquals("Change Text", shadowOf(dialog()).getTitle());
		assertEquals("Enter Greeting Text", field(null).getHint());
	}

	@Test
	public void firstStartOkSetsTextAndCancelLeavesLayoutText() {
		start();
		field("Happy Birthday");
		press(BUTTON_POSITIVE);
		assertEquals("Happy Birthday", txt.getText().toString());
		assertEquals("Happy Birthday", Settings.gText);

		// Settings is not reset between these two starts, so the second start begins with the
		// first text still in Settings.gText. Cancelling must still show the layout's
		// R.string.hello and store that string.
		start();
		field("Unused");
		press(BUTTON_NEGATIVE);
		assertEquals(act.getString(R.string.hello), txt.getText().toString());
		assertEquals(act.getString(R.string.hello), Settings.gText);
	}

	@Test
	public void longPressChangesText() {
		start();
		press(BUTTON_NEGATIVE);
		txt.performLongClick();
		// The long press opens its dialog through the main looper, so idle runs before dialog() is
		// read.
		idle();
		assertEquals("Change Text", shadowOf(dialog()).getTitle());
		assertEquals(act.getString(R.string.hello), field(null).getText().toString());
		field("Season's Greetings");
		press(BUTTON_POSITIVE);
		assertEquals("Season's Greetings", txt.getText().toString());
		assertEquals("Season's Greetings", Settings.gText);

		txt.performLongClick();
		idle();
		field("Unused");
		press(BUTTON_NEGATIVE);
		assertEquals("Season's Greetings", txt.getText().toString());
		assertEquals("Season's Greetings", Settings.gText);
	}

	@Test
	public void arrowsMoveTextAndSettingsHoldTheNewPosition() {
		start();
		press(BUTTON_NEGATIVE);
		// Each press moves the text 5 px. Right twice gives x 10 and left once brings it to 5;
		// down three times gives y 15 and up once brings it to 10.
		click(R.id.btnRight, R.id.btnRight, R.id.btnDown, R.id.btnDown, R.id.btnDown, R.id.btnLeft, R.id.btnUp);
		assertEquals(5, txt.getLeft());
		assertEquals(10, txt.getTop());
		assertEquals("5", Settings.x);
		assertEquals("10", Settings.y);
	}

	@Test
	public void upAndLeftStopNearTheEdges() {
		Settings.x = "10";
		Settings.y = "10";
		start();
		press(BUTTON_NEGATIVE);
		// From 10, the first up or left press gives 5 and the second leaves it at 5, so the arrows
		// stop 5 px from the edge.
		click(R.id.btnUp, R.id.btnUp, R.id.btnLeft, R.id.btnLeft);
		assertEquals(5, txt.getLeft());
		assertEquals(5, txt.getTop());
		assertEquals("5", Settings.x);
		assertEquals("5", Settings.y);
	}

	@Test
	public void optionsMenuListsItsItemsWithIconsAndStartsEachJob() {
		start();
		press(BUTTON_NEGATIVE);
		// PopupMenu only supplies an empty Menu for the activity to fill.
		Menu menu = new PopupMenu(act, txt).getMenu();
		act.onCreateOptionsMenu(menu);
		act.onPrepareOptionsMenu(menu);
		String[] titles = { "Font Color", "Font Style", "Background", "Save", "Clear", "Exit" };
		int[] icons = { R.drawable.font_color, R.drawable.font_size, R.drawable.gallery, R.drawable.save,
				R.drawable.delete, R.drawable.close };
		assertEquals(titles.length, menu.size());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], menu.getItem(i).getTitle().toString());
			// Icons are compared by centre colour, because the placeholder pictures differ only in
			// colour there.
			assertEquals(colourOf(icons[i]), colourOf(menu.getItem(i).getIcon()));
		}
		assertTrue(pick(menu, 0) instanceof ColorDialog);
		assertTrue(pick(menu, 1) instanceof FontStyleDialog);
		assertTrue(pick(menu, 2) instanceof ImageDialog);
		// Save opens no dialog, so pick's return value here is the previous dialog and is ignored.
		pick(menu, 3);
		assertTrue(saved("greeting.png").exists());
		assertEquals("Change Text", shadowOf(pick(menu, 4)).getTitle());
		assertEquals("Save", shadowOf(pick(menu, 5)).getTitle());
	}

	/**
	 * Selects the item directly on the activity, then returns the latest dialog; that is an older
	 * dialog if the item showed none.
	 */
	private AlertDialog pick(Menu menu, int position) {
		MenuItem item = menu.getItem(position);
		act.onOptionsItemSelected(item);
		idle();
		return dialog();
	}
}
