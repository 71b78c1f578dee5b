/*
 * Robolectric tests of the signature flow started from the editor: a drawn stroke saved as PNG and
 * placed on the photo, the refusal to save an empty pad, and the storage alert shown instead of
 * the pad when external storage is unmounted. stroke sends touch events straight to the pad view,
 * and openSignature checks that the editor started DrawSignature with request code 4325.
 */
package com.fennevo.photowrite_free_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennevo.photowrite_free_v1.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DrawSignatureTest {

	/** A finger stroke across the pad from (20, 30) to (80, 30). */
	static void stroke(DrawSignature sign) {
		// DrawSignature adds its pad to R.id.parent in onCreate, and it is the child read at index
		// 0.
		View pad = ((ViewGroup) sign.findViewById(R.id.parent)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp; the down draws a dot at (20, 30), the move draws
		// the line to (80, 30) and the up a zero-length line there.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 30, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80, 30, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 30, 0));
	}

	private static DrawSignature openSignature(WritePhotoActivity editor) {
		editor.findViewById(R.id.addSignLL).performClick();
		return AppFlow.startedBy(editor, DrawSignature.class, 4325);
	}

	@Test
	public void addASignature() throws Exception {
		WritePhotoActivity editor = AppFlow.openEditor("sign.png", AppFlow.photo(200, 200, Color.GRAY));
		DrawSignature sign = openSignature(editor);
		stroke(sign);
		sign.findViewById(R.id.okButtonInSigntureScreen).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
		String path = shadowOf(sign).getResultIntent().getStringExtra("SignImagePath");
		assertEquals(AppConstants.ORIGINAL_SIGNATURE_IMAGE_PATH, path);
		Bitmap saved = BitmapFactory.decodeFile(path);
		// With the default black stroke of width 8 along y = 30, (50, 30) lies on the line, while
		// (50, 60) is 30 pixels off, well past the half width of 4, so it stays transparent and
		// shows no background was saved.
		assertEquals(Color.BLACK, saved.getPixel(50, 30));
		assertEquals(Color.TRANSPARENT, saved.getPixel(50, 60));

		// Once the result reaches the editor, the photo layout holds exactly one image view with a
		// drawable, and the signature file no longer exists.
		AppFlow.giveResult(editor, sign);
		ViewGroup photoView = (ViewGroup) editor.findViewById(R.id.rLayout);
		assertEquals(1, photoView.getChildCount());
		assertNotNull(((ImageView) photoView.getChildAt(0)).getDrawable());
		assertFalse(new File(path).exists());

		// A second signature on the same photo is refused with the free-version alert.
		editor.findViewById(R.id.addSignLL).performClick();
		WritePhotoActivityTest.assertAlert(editor, R.string.SIGNATURE_ALERT_IN_FREE_VERSION);
	}

	@Test
	public void nothingDrawn() throws Exception {
		DrawSignature sign = openSignature(AppFlow.openEditor("blank.png", AppFlow.photo(200, 200, Color.GRAY)));
		// Nothing drawn yet: OK only shows the toast and the screen stays open.
		sign.findViewById(R.id.okButtonInSigntureScreen).performClick();
		assertEquals(sign.getString(R.string.youHaveNotDrawnSignature), ShadowToast.getTextOfLatestToast());
		assertFalse(sign.isFinishing());

		stroke(sign);
		// Clear resets the drawn flag, so the pad counts as empty again; resetting the toasts
		// makes the next check see a fresh toast, not the first one.
		sign.findViewById(R.id.clearButtonInSigntureScreen).performClick();
		ShadowToast.reset();
		sign.findViewById(R.id.okButtonInSigntureScreen).performClick();
		assertEquals(sign.getString(R.string.youHaveNotDrawnSignature), ShadowToast.getTextOfLatestToast());
		assertFalse(sign.isFinishing());
	}

	@Test
	public void noSDCard() throws Exception {
		WritePhotoActivity editor = AppFlow.openEditor("nocard.png", AppFlow.photo(200, 200, Color.GRAY));
		// Storage is unmounted only after the editor is open, so the check under test is the one
		// made when the signature item is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		editor.findViewById(R.id.addSignLL).performClick();
		// The alert carries the storage message and the warning icon, and no activity is started.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(R.string.sdCardAlertTitle), shadowOf(alert).getMessage());
		assertEquals(R.drawable.warning, shadowOf(alert).getIconId());
		assertTrue(alert.isShowing());
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
	}
}
