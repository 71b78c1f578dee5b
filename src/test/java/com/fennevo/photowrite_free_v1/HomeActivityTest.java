/*
 * Robolectric tests of the home screen: what start-up does to the app folder, log file and title
 * font, taking a photo with the camera, picking one from the gallery, the about page and the
 * feedback mail. clickAPhoto registers MediaProvider under the MediaStore authority so the home
 * activity's media call reaches it; it records the path passed in and answers with a fixed content
 * uri. takePhoto plays the camera: it writes the files asked for, delivers RESULT_OK, waits for
 * the progress dialog to close and then reports which activity, if any, was started.
 */
package com.fennevo.photowrite_free_v1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennevo.photowrite_free_v1.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** The media provider that turns the camera's file:// uri into a MediaStore one; it records the path. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static so a test can read the path after the framework-made provider instance handled
		 * the call; each call overwrites it.
		 */
		static String scannedPath;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// arg is the path the app hands over, which takePhoto then treats as the file the
			// camera must write.
			scannedPath = arg;
			Bundle out = new Bundle();
			// The uri comes back under EXTRA_STREAM in the returned Bundle.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		/**
		 * Only call is used; the other operations return null or 0, so nothing can be queried or
		 * stored through this provider.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void openTheApp() throws Exception {
		// Writes a log with earlier content so the test can check that start-up replaces it.
		new File(HomeActivity.SDCARD, "PhotoWrite").mkdirs();
		FileOutputStream old = new FileOutputStream(AppConstants.LOG_FILE_PATH);
		old.write("earlier run".getBytes());
		old.close();

		HomeActivity home = AppFlow.startHome();

		// After start-up the app folder exists, and the log holds a fresh "New Run At" entry
		// without the earlier text, so it is rewritten rather than appended to.
		assertTrue(new File(AppConstants.APP_DIR).isDirectory());
		String log = new String(java.nio.file.Files.readAllBytes(new File(AppConstants.LOG_FILE_PATH).toPath()));
		assertTrue(log.contains("New Run At"));
		assertFalse(log.contains("earlier run"));
		AppFlow.assertDrawnIn((TextView) home.findViewById(R.id.homeScreenTitleTextView), "LHANDW.TTF");
	}

	/** The camera writes the photo where it is told, if given one, and its own copy, if given one. */
	private static Intent takePhoto(HomeActivity home, Bitmap photo, File copy) throws Exception {
		home.findViewById(R.id.clickPhotoButtonInHome).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent is an image capture started with request code 4322.
		assertEquals(4322, camera.requestCode);
		File shot = new File(MediaProvider.scannedPath);
		// The app must ask for a file inside APP_DIR; deleting it first means a null photo leaves
		// no file, as when the camera writes nothing.
		assertEquals(AppConstants.APP_DIR, shot.getParent());
		shot.delete();
		if (photo != null) AppFlow.write(photo, shot, Bitmap.CompressFormat.JPEG);
		// The copy's timestamp is set one second ahead so it is the newest file in the camera
		// folder.
		if (copy != null) AppFlow.write(photo, copy, Bitmap.CompressFormat.JPEG).setLastModified(System.currentTimeMillis() + 1000);
		// An empty result intent, as a camera that wrote to a given location returns no data.
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		// The processing finishes asynchronously, so this waits up to 100 rounds of 50 ms, about 5
		// seconds, running main-looper tasks each round until the dialog closes.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowActivity.IntentForResult editor = shadowOf(home).getNextStartedActivityForResult();
		// Null means the home activity did not open the editor.
		return editor == null ? null : editor.intent;
	}

	@Test
	public void clickAPhoto() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		HomeActivity home = AppFlow.startHome();
		// older.jpg is dated far back, 1000000000000 ms after the epoch, so only the copy can be
		// the newest file.
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dcim.mkdirs();
		File older = new File(dcim, "older.jpg");
		File copy = new File(dcim, "copy.jpg");
		older.createNewFile();
		older.setLastModified(1000000000000L);

		Intent editor = takePhoto(home, AppFlow.photo(60, 40, Color.BLUE), copy);
		File shot = new File(MediaProvider.scannedPath);
		assertEquals(WritePhotoActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("0", editor.getStringExtra("TextCount"));
		assertEquals("0", editor.getStringExtra("SignCount"));
		assertEquals("Captured", editor.getStringExtra("PhotoType"));
		// The editor gets only the shot's file name, and zero counts are passed as the strings
		// "0".
		assertEquals(shot.getName(), editor.getStringExtra("PhotoPath"));
		// The shot was written as JPEG, so reading PNG here shows the app re-encoded it.
		assertEquals("image/png", decodedType(shot));
		// The older camera file survives while the copy is removed, and a zero-count row is stored
		// under the shot's name.
		assertTrue(older.exists());
		assertFalse(copy.exists());
		assertArrayEquals(new int[] { 0, 0 }, AppFlow.savedCounts(shot.getName()));

		// A camera that keeps no copy of its own: the newest photo in its folder is another one.
		assertNotNull(takePhoto(home, AppFlow.photo(60, 40, Color.BLUE), null));
		assertTrue(older.exists());
		// Nothing was written: the editor is not opened.
		assertNull(takePhoto(home, null, null));
	}

	private static String decodedType(File file) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Reads only the header, so outMimeType reports the real format whatever the file's
		// extension.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		return o.outMimeType;
	}

	@Test
	public void pickFromGallery() throws Exception {
		HomeActivity home = AppFlow.startHome();
		File known = AppFlow.write(AppFlow.photo(30, 20, Color.RED), new File(HomeActivity.SDCARD, "known.jpg"), Bitmap.CompressFormat.JPEG);
		File unknown = AppFlow.write(AppFlow.photo(30, 20, Color.RED), new File(HomeActivity.SDCARD, "unknown.png"), Bitmap.CompressFormat.PNG);
		// Only known.jpg gets a stored row, with one text and no signatures.
		AppFlow.storeCounts("known.jpg", 1, 0);

		home.findViewById(R.id.pickPhotoButtonInHome).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(4323, chooser.requestCode);
		// The request code 4323 chooser wraps an ACTION_PICK for any image type.
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(known)));
		Intent editor = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(WritePhotoActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("known.jpg", editor.getStringExtra("PhotoPath"));
		// Counts come from the stored row as strings, and the static photoBitmap holds the decoded
		// 30-pixel-wide photo.
		assertEquals("1", editor.getStringExtra("TextCount"));
		assertEquals("0", editor.getStringExtra("SignCount"));
		assertEquals(30, HomeActivity.photoBitmap.getWidth());

		editor = AppFlow.pick(home, unknown);
		// A file with no stored row opens with both counts "0".
		assertEquals("0", editor.getStringExtra("TextCount"));
		assertEquals("0", editor.getStringExtra("SignCount"));

		File notAnImage = new File(HomeActivity.SDCARD, "notes.txt");
		// An empty .txt file cannot be decoded, so no editor opens and the error toast is shown.
		new FileOutputStream(notAnImage).close();
		assertNull(AppFlow.pick(home, notAnImage));
		assertEquals(home.getString(R.string.EXTERNAL_PHOTO_PICKED_ERROR_MESSAGE), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutTheApp() {
		HomeActivity home = AppFlow.startHome();
		home.findViewById(R.id.aboutAppButton).performClick();
		// The about page is started for result with request code 1001.
		AboutApp about = AppFlow.startedBy(home, AboutApp.class, 1001);
		WebView page = (WebView) about.findViewById(R.id.webViewInAboutApp);
		assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
		about.findViewById(R.id.okInAboutApp).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void tellUs() {
		HomeActivity home = AppFlow.startHome();
		home.findViewById(R.id.tellUsButton).performClick();
		// Feedback is started without a result: a chooser wrapping an ACTION_SEND mail with one
		// address and a fixed subject.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "info@photowrite.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("PhotoWrite Suggestions/Feedback/Issues", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// With activity checks on, Robolectric makes startActivity throw ActivityNotFoundException
		// when nothing resolves the intent, which the app answers with a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		home.findViewById(R.id.tellUsButton).performClick();
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}
}
