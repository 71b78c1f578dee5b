/*
 * Robolectric tests that drive the photo editor screen through AppFlow helpers: each opens the
 * editor on a generated photo, clicks its buttons or feeds it touch events, then checks the
 * laid-out photo, the added element views, the screens it starts and the saved file. Child screens
 * such as the signature pad and the save prompt are started by the editor, acted on, then handed
 * back with AppFlow.giveResult, so each test keeps that order. The helpers here locate the photo
 * container, check its fitted layout, follow a started alert screen to its close and scan a bitmap
 * for a colour.
 */
package com.fennevo.photowrite_free_v1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennevo.photowrite_free_v1.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class WritePhotoActivityTest {

	/**
	 * The container's background holds the photo bitmap, and each text or signature added becomes
	 * one ImageView child of it.
	 */
	private static ViewGroup photoView(Activity editor) {
		return (ViewGroup) editor.findViewById(R.id.rLayout);
	}

	/** The photo's shown size and margins, as setBGImage lays them out between header and footer. */
	private static void assertFittedAndCentred(WritePhotoActivity editor, int photoWidth, int photoHeight) {
		LinearLayout.LayoutParams shown = (LinearLayout.LayoutParams) photoView(editor).getLayoutParams();
		int screenWidth = editor.getWindowManager().getDefaultDisplay().getWidth();
		// Room for the photo is the display height less the header and footer heights.
		int available = editor.getWindowManager().getDefaultDisplay().getHeight()
				- editor.findViewById(R.id.header).getLayoutParams().height - editor.findViewById(R.id.footer).getLayoutParams().height;
		// One side must reach its limit and neither may pass it, so the photo is scaled up to fit
		// without cropping.
		assertTrue(shown.width == screenWidth || shown.height == available);
		assertTrue(shown.width <= screenWidth && shown.height <= available);
		// The 0.05 tolerance absorbs rounding the shown size to whole pixels.
		assertEquals((double) photoWidth / photoHeight, (double) shown.width / shown.height, 0.05);
		assertEquals((screenWidth - shown.width) / 2, shown.leftMargin);
		assertEquals(shown.leftMargin, shown.rightMargin);
		// Vertical centring applies only when the width is the bound side; if the height fills,
		// the top margin is 0. With width 480, room 600 and a 400x100 photo, the shown size is
		// 480x120 and the top margin is (600-120)/2 = 240.
		assertEquals(shown.width == screenWidth ? (available - shown.height) / 2 : 0, shown.topMargin);
		assertEquals(shown.topMargin, shown.bottomMargin);
	}

	@Test
	public void editAPhoto() throws Exception {
		// A tall and a wide photo, so each limit can be the one reached.
		assertFittedAndCentred(AppFlow.openEditor("tall.png", AppFlow.photo(100, 400, Color.GRAY)), 100, 400);
		assertFittedAndCentred(AppFlow.openEditor("wide.png", AppFlow.photo(400, 100, Color.GRAY)), 400, 100);
	}

	@Test
	public void rotate() throws Exception {
		Bitmap photo = AppFlow.photo(40, 20, Color.GRAY);
		// A red marker in the top-left corner shows which way the turn goes.
		photo.setPixel(0, 0, Color.RED);
		WritePhotoActivity editor = AppFlow.openEditor("rotate.png", photo);
		editor.findViewById(R.id.rotateButtonInWritePhoto).performClick();
		Bitmap shown = ((BitmapDrawable) photoView(editor).getBackground()).getBitmap();
		assertEquals(20, shown.getWidth());
		assertEquals(40, shown.getHeight());
		// A clockwise quarter turn of the 40x20 image takes the old (0,0) to (20-1, 0) = (19, 0)
		// in the new 20x40 image.
		assertEquals(Color.RED, shown.getPixel(19, 0));
		assertFittedAndCentred(editor, 20, 40);
	}

	@Test
	public void addText() throws Exception {
		WritePhotoActivity editor = AppFlow.openEditor("text.png", AppFlow.photo(200, 200, Color.GRAY));
		AppFlow.addText(editor, "Hello");
		assertEquals(1, photoView(editor).getChildCount());
		Bitmap text = ((BitmapDrawable) ((ImageView) photoView(editor).getChildAt(0)).getDrawable()).getBitmap();
		// Exact colour match, so the text must be drawn with pure red pixels.
		assertTrue(containsColor(text, Color.RED));

		// A second text in the same session hits the free version's one-text limit.
		editor.findViewById(R.id.addTextLL).performClick();
		assertAlert(editor, R.string.TEXT_ALERT_IN_FREE_VERSION);

		// The first count is for text and the second for signatures, as the saved counts in the
		// save tests show; a photo stored with one text already refuses another.
		AppFlow.storeCounts("hasText.png", 1, 0);
		editor = AppFlow.openEditor("hasText.png", AppFlow.photo(200, 200, Color.GRAY));
		editor.findViewById(R.id.addTextLL).performClick();
		assertAlert(editor, R.string.ALREADY_TEXT_ELEMENT_ADDED_ALERT_MESSAGE);
	}

	/**
	 * Stops at the first pixel whose full ARGB value matches; an empty bitmap gives false.
	 */
	static boolean containsColor(Bitmap bitmap, int color) {
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	/** The next started screen is FreeVersionAlert with that message; it shows it and OK closes it. */
	static void assertAlert(Activity editor, int message) {
		// Each call takes the next queued intent, so alerts must be checked in the order their
		// buttons were clicked.
		Intent started = shadowOf(editor).getNextStartedActivity();
		assertEquals(editor.getString(message), started.getStringExtra("alert_message"));
		// Built from the very intent the editor started, so the alert reads the same extra.
		FreeVersionAlert alert = Robolectric.buildActivity(FreeVersionAlert.class, started).setup().get();
		assertEquals(editor.getString(message), ((android.widget.TextView) alert.findViewById(R.id.freeVersionAlertTextViewId)).getText().toString());
		alert.findViewById(R.id.okInFreeVersionAlert).performClick();
		assertTrue(alert.isFinishing());
	}

	@Test
	public void moveZoomAndTurnAnElement() throws Exception {
		WritePhotoActivity editor = AppFlow.openEditor("move.png", AppFlow.photo(200, 200, Color.GRAY));
		AppFlow.addText(editor, "Move me");
		editor.findViewById(R.id.addSignLL).performClick();
		DrawSignature sign = AppFlow.startedBy(editor, DrawSignature.class, 4325);
		// Draws a stroke so the signature pad has something to return on OK.
		DrawSignatureTest.stroke(sign);
		sign.findViewById(R.id.okButtonInSigntureScreen).performClick();
		AppFlow.giveResult(editor, sign);
		// Child 0 is the text, child 1 the signature added after it.
		ImageView element = (ImageView) photoView(editor).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A drag from (10,10) to (40,25) should translate the element by (30,15).
		element.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		element.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 25, 0));
		element.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, 25, 0));
		// The nine values of the 3x3 matrix, read by the Matrix index constants.
		float[] values = new float[9];
		element.getImageMatrix().getValues(values);
		assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
		assertEquals(15f, values[Matrix.MTRANS_Y], 0.01f);

		// Two fingers 100 apart spread to 200 and turn by 90 degrees: twice the size, turned.
		element.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The pointer index 1 goes in the action's index bits; the two fingers start 100 apart on
		// a horizontal line.
		element.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		// The second finger moves to (100,300): 200 from the first and now straight below it, so
		// the spread doubles and the line turns 90 degrees.
		element.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
		element.getImageMatrix().getValues(values);
		// Scale 2 with a 90-degree turn gives cos = 0 on the diagonal and 2 in the skew slot; the
		// skew's sign depends on the turn direction, hence the absolute value.
		assertEquals(0f, values[Matrix.MSCALE_X], 0.01f);
		assertEquals(2f, Math.abs(values[Matrix.MSKEW_X]), 0.01f);

		// The signature, touched next, starts from where it is, not from the text's place.
		ImageView signature = (ImageView) photoView(editor).getChildAt(1);
		// A copy, so the comparison is against the values before the touch.
		Matrix before = new Matrix(signature.getImageMatrix());
		signature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// A lone touch-down must not move the element, which shows each view starts from its own
		// matrix.
		assertEquals(before, signature.getImageMatrix());
	}

	/**
	 * Two pointers with ids 0 and 1; ids[0] keeps the default id of 0.
	 */
	private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		long t = SystemClock.uptimeMillis();
		// Two pointers, no meta or button state, precision 1, and zero device, edge flags, source
		// and flags.
		return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void undo() throws Exception {
		WritePhotoActivity editor = AppFlow.openEditor("undo.png", AppFlow.photo(200, 200, Color.GRAY));
		editor.findViewById(R.id.undoLL).performClick();
		// Undo with nothing added only shows a toast.
		assertEquals(editor.getString(R.string.nothingToUndo), ShadowToast.getTextOfLatestToast());

		AppFlow.addText(editor, "Undo me");
		editor.findViewById(R.id.undoLL).performClick();
		assertEquals(0, photoView(editor).getChildCount());
		// After undo a new text is allowed again, so undo also frees the one-text limit.
		AppFlow.addText(editor, "Again");
		assertEquals(1, photoView(editor).getChildCount());
	}

	@Test
	public void lockedFeatures() throws Exception {
		WritePhotoActivity editor = AppFlow.openEditor("locked.png", AppFlow.photo(200, 200, Color.GRAY));
		editor.findViewById(R.id.addTimeLL).performClick();
		assertAlert(editor, R.string.TIME_ALERT_IN_FREE_VERSION);
		editor.findViewById(R.id.addLocLL).performClick();
		assertAlert(editor, R.string.LOCATION_ALERT_IN_FREE_VERSION);
		editor.findViewById(R.id.shareInWritePhoto).performClick();
		assertAlert(editor, R.string.SHARING_ALERT_IN_FREE_VERSION);
	}

	@Test
	public void saveOnBack() throws Exception {
		WritePhotoActivity editor = AppFlow.openEditor("save.png", AppFlow.photo(200, 200, Color.GRAY));
		AppFlow.addText(editor, "Saved");
		// Back after an edit does not finish the editor; it starts the save prompt.
		AppFlow.pressBack(editor);
		assertFalse(editor.isFinishing());
		ConfirmSaveActivity confirm = AppFlow.startedBy(editor, ConfirmSaveActivity.class, 4330);
		String name = confirm.getIntent().getStringExtra("path");
		// A photo without stored counts is saved under a new name.
		assertTrue(name.startsWith("photowrite-"));
		confirm.findViewById(R.id.yesInConfirmAlert).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		assertEquals(name, shadowOf(confirm).getResultIntent().getStringExtra("savedPath"));
		Bitmap saved = BitmapFactory.decodeFile(AppConstants.APP_DIR + "/" + name);
		// The saved file holds both the grey photo and the red text, so elements are drawn into
		// it.
		assertTrue(containsColor(saved, Color.GRAY) && containsColor(saved, Color.RED));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(AppConstants.APP_DIR + "/" + name));

		AppFlow.giveResult(editor, confirm);
		// Only the prompt's result closes the editor.
		assertTrue(editor.isFinishing());
		// The counts are stored under the new name: one text, no signature.
		assertArrayEquals(new int[] { 1, 0 }, AppFlow.savedCounts(name));
	}

	@Test
	public void saveAddsToTheOpenedCounts() throws Exception {
		AppFlow.storeCounts("signed.png", 0, 1);
		WritePhotoActivity editor = AppFlow.openEditor("signed.png", AppFlow.photo(200, 200, Color.GRAY));
		AppFlow.addText(editor, "Not kept");
		AppFlow.pressBack(editor);
		ConfirmSaveActivity confirm = AppFlow.startedBy(editor, ConfirmSaveActivity.class, 4330);
		// Answering No keeps the stored counts as they were and still closes the editor.
		confirm.findViewById(R.id.noInConfirmAlert).performClick();
		AppFlow.giveResult(editor, confirm);
		assertTrue(editor.isFinishing());
		assertArrayEquals(new int[] { 0, 1 }, AppFlow.savedCounts("signed.png"));

		editor = AppFlow.openEditor("signed.png", AppFlow.photo(200, 200, Color.GRAY));
		AppFlow.addText(editor, "More");
		AppFlow.pressBack(editor);
		confirm = AppFlow.startedBy(editor, ConfirmSaveActivity.class, 4330);
		// A photo that already has counts keeps its own name when saved.
		assertEquals("signed.png", confirm.getIntent().getStringExtra("path"));
		confirm.findViewById(R.id.yesInConfirmAlert).performClick();
		AppFlow.giveResult(editor, confirm);
		// The new text is added to the opened counts, giving one text and one signature.
		assertArrayEquals(new int[] { 1, 1 }, AppFlow.savedCounts("signed.png"));
	}

	@Test
	public void cancelAndBackWithoutAnEdit() throws Exception {
		WritePhotoActivity editor = AppFlow.openEditor("cancel.png", AppFlow.photo(200, 200, Color.GRAY));
		AppFlow.addText(editor, "Keep editing");
		AppFlow.pressBack(editor);
		ConfirmSaveActivity confirm = AppFlow.startedBy(editor, ConfirmSaveActivity.class, 4330);
		confirm.findViewById(R.id.cancelInConfirmAlert).performClick();
		// Cancel returns RESULT_CANCELED, which leaves the editor open with its edit still there
		// for undo.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
		AppFlow.giveResult(editor, confirm);
		assertFalse(editor.isFinishing());
		editor.findViewById(R.id.undoLL).performClick();
		assertEquals(0, photoView(editor).getChildCount());

		editor = AppFlow.openEditor("untouched.png", AppFlow.photo(200, 200, Color.GRAY));
		// Without an edit, back closes the editor directly and starts no prompt.
		AppFlow.pressBack(editor);
		assertTrue(editor.isFinishing());
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
	}
}
