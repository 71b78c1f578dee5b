/*
 * Robolectric tests of the text entry screen, built directly with an empty "Text" extra: picking a
 * font from the font menu and a color from the color picker and checking the returned extras, then
 * blank text, Cancel and Back, each ending with RESULT_CANCELED. open types the given text after
 * setup, so each test starts from that string.
 */
package com.fennevo.photowrite_free_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextEntryActivityTest {

	private static TextEntryActivity open(String text) {
		// setup runs the full start-up before the text is typed, so the typed text replaces
		// whatever onCreate put in the box.
		TextEntryActivity entry = Robolectric.buildActivity(TextEntryActivity.class,
				new Intent().putExtra("Text", "")).setup().get();
		((EditText) entry.findViewById(R.id.editTextBoxInPopup)).setText(text);
		return entry;
	}

	@Test
	public void enterText() {
		TextEntryActivity entry = open("Hello");

		entry.findViewById(R.id.fontButtonInTextEntry).performClick();
		AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(entry.getString(R.string.pickFont), shadowOf(fonts).getTitle());
		// The font menu holds two entries; the row at index 1 shows its font file name and is
		// drawn in that font before it is chosen.
		String font = (String) fonts.getListView().getAdapter().getItem(1);
		assertEquals(2, fonts.getListView().getAdapter().getCount());
		TextView row = (TextView) fonts.getListView().getAdapter().getView(1, null, fonts.getListView());
		assertEquals(font, row.getText().toString());
		AppFlow.assertDrawnIn(row, font);
		shadowOf(fonts).clickOnItem(1);

		entry.findViewById(R.id.colorButtonInTextEntry).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Runs pending main-thread work before the hue view's height is read for the touch
		// position.
		ShadowLooper.idleMainLooper();
		View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		long t = SystemClock.uptimeMillis();
		// A touch at x = 5, halfway down the hue bar; the new-color swatch's background then gives
		// the chosen color, which must differ from 0xFFFF0000.
		hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 2f, 0));
		hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, hue.getHeight() / 2f, 0));
		int chosen = ((ColorDrawable) picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
		assertNotEquals(0xFFFF0000, chosen);
		// OK on the picker applies the color, and idling lets its listener run before the entry's
		// OK is pressed.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		entry.findViewById(R.id.okButtonInTextEntry).performClick();
		Intent result = shadowOf(entry).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
		// The returned intent carries the typed text, the chosen font file name and the picked
		// color.
		assertEquals("Hello", result.getStringExtra("Text"));
		assertEquals(font, result.getStringExtra("TypeFace"));
		assertEquals(chosen, result.getIntExtra("Color", 0));
	}

	@Test
	public void blankTextCancelAndBack() {
		// Spaces alone count as no text: a toast appears and the result code stays at the activity
		// default of RESULT_CANCELED.
		TextEntryActivity entry = open("   ");
		entry.findViewById(R.id.okButtonInTextEntry).performClick();
		assertEquals(entry.getString(R.string.youHaveNotAddedText), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());

		entry = open("Hello");
		// Cancel and Back both end without setting a result, even with valid text typed.
		entry.findViewById(R.id.cancelButtonInTextEntry).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());

		entry = open("Hello");
		AppFlow.pressBack(entry);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());
	}
}
