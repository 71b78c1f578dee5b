/*
 * Test helpers that drive the app through its real screens under Robolectric. startHome prepares
 * mounted external storage and builds the home activity; pick and openEditor push a photo file
 * through the gallery flow into the editor; startedBy and giveResult pair an activity started for
 * result with its caller, building it from the recorded intent and replaying its result back. The
 * rest store and read per-photo counts in PhotoDetailsDB and check by text width that a view uses
 * a given asset font.
 */
package com.fennevo.photowrite_free_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Test helper: walks the app's own screens the way a user does. */
class AppFlow {

	static HomeActivity startHome() {
		// Set before the activity is built, so it is created with storage reported as mounted and
		// the SDCARD directory already present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(HomeActivity.SDCARD).mkdirs();
		// setup runs the activity through create, start, resume and becoming visible.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	static Bitmap photo(int width, int height, int color) {
		// A single-color bitmap; photo(200, 200, Color.GRAY) gives a flat gray square.
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		return photo;
	}

	/**
	 * Returns the file so a caller can chain on it, as with setLastModified.
	 */
	static File write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(format, 100, out);
		out.close();
		return file;
	}

	/** Picks the file from the gallery on the home screen; returns the intent the editor gets, or null. */
	static Intent pick(HomeActivity home, File file) {
		home.findViewById(R.id.pickPhotoButtonInHome).performClick();
		// The pick button starts a chooser for result; answering it with the file's uri plays a
		// user choosing that file.
		ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Null when the home activity started nothing new, which callers read as the editor not
		// being opened.
		ShadowActivity.IntentForResult editor = shadowOf(home).getNextStartedActivityForResult();
		return editor == null ? null : editor.intent;
	}

	/** Opens the editor on the photo, saved under the given name and picked from the gallery. */
	static WritePhotoActivity openEditor(String name, Bitmap photo) throws Exception {
		HomeActivity home = startHome();
		// The photo is stored as PNG directly under SDCARD with the given name.
		File file = write(photo, new File(HomeActivity.SDCARD, name), Bitmap.CompressFormat.PNG);
		// The editor is built from the intent the home activity sent, so it starts with the same
		// extras.
		return Robolectric.buildActivity(WritePhotoActivity.class, pick(home, file)).setup().get();
	}

	/** Returns the result that the started activity gives, once a user has done its part. */
	static <T extends Activity> T startedBy(Activity caller, Class<T> type, int requestCode) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		// Both the request code and the target class must match, for example 4324 and
		// TextEntryActivity in addText; otherwise the AssertionError names the intent and code
		// actually started.
		if (started.requestCode != requestCode || !started.intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + started.intent + " for " + started.requestCode);
		}
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	static void giveResult(Activity caller, Activity callee) {
		ShadowActivity shadow = shadowOf(callee);
		// Hands the callee's result code and intent to the caller as an activity result; idling
		// the main looper then runs any work that result posted.
		shadowOf(caller).receiveResult(callee.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Text item, then the text entry screen with the given text and its OK. */
	static void addText(WritePhotoActivity editor, String text) {
		editor.findViewById(R.id.addTextLL).performClick();
		TextEntryActivity entry = startedBy(editor, TextEntryActivity.class, 4324);
		((EditText) entry.findViewById(R.id.editTextBoxInPopup)).setText(text);
		entry.findViewById(R.id.okButtonInTextEntry).performClick();
		giveResult(editor, entry);
	}

	static void pressBack(Activity activity) {
		// A full press needs both events, because default Activity handling acts on the up event
		// after a tracked down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static void storeCounts(String name, int textCount, int signCount) throws Exception {
		// Each helper opens its own connection and closes it after one use.
		PhotoDetailsDB db = new PhotoDetailsDB(RuntimeEnvironment.getApplication()).open();
		db.createRow(name, textCount, signCount);
		db.close();
	}

	static int[] savedCounts(String name) {
		PhotoDetailsDB db = new PhotoDetailsDB(RuntimeEnvironment.getApplication()).open();
		Cursor row = db.fetchRowOf(name);
		// Returns {text count, signature count} from the row for that name.
		int[] counts = { row.getInt(row.getColumnIndex(PhotoDetailsDB.KEY_TEXT)), row.getInt(row.getColumnIndex(PhotoDetailsDB.KEY_SIGNATURE)) };
		row.close();
		db.close();
		return counts;
	}

	/** The view's text is drawn in the font from the assets, not in the default one. */
	static void assertDrawnIn(TextView view, String font) {
		// Two copies of the view's paint differ only in typeface: the measured width must match
		// the asset font within 0.01 and differ from the default font, so text that happens to
		// measure the same in both fonts would fail.
		String text = view.getText().toString();
		Paint inFont = new Paint(view.getPaint());
		inFont.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), font));
		Paint plain = new Paint(view.getPaint());
		plain.setTypeface(Typeface.DEFAULT);
		assertEquals(inFont.measureText(text), view.getPaint().measureText(text), 0.01f);
		assertNotEquals(plain.measureText(text), view.getPaint().measureText(text), 0.01f);
	}
}
