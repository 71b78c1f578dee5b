/*
 * Shows the photo held in HomeActivity.photoBitmap as the background of a layout sized to fit the
 * screen, and lets the user lay at most one text element and one signature over it, each as an
 * ImageView that can be dragged, pinch-scaled and twisted. Text and signatures come back from
 * TextEntryActivity and DrawSignature through onActivityResult, which records their order in
 * entriesOrder so undo can take off the newest one and lower its count. Rotation re-renders the
 * base photo in 90-degree steps from the original bitmap. On back, an edited photo goes to
 * ConfirmSaveActivity, whose OK result stores the element counts in PhotoDetailsDB and finishes.
 * The static saveFinalPhotoIntoFile captures the shared layout, with everything drawn on it, as a
 * PNG.
 */
package com.fennevo.photowrite_free_v1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevo.photowrite_free_v1.utilities.AppConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WritePhotoActivity extends Activity implements
		View.OnClickListener, AppConstants, View.OnTouchListener
{
	/**
	 * Static so that the static saveFinalPhotoIntoFile can reach it; it refers to the layout of
	 * the most recently created instance and holds the background photo plus every added element
	 * view.
	 */
	private static RelativeLayout photoViewLayout;
	private RelativeLayout headerLayout;
	private LinearLayout footerLayout;
	private LinearLayout addTextLayout;
	private ImageView share;
	private LinearLayout addTimeLayout;
	private LinearLayout addSignLayout;
	private LinearLayout addLocLayout;
	private LinearLayout undoLayout;
	private ImageView rotatePhoto;
	private Display display;

	/**
	 * Only the latest rendered text bitmap is kept here; each convertTvToIv call replaces the
	 * reference, and releaseResources recycles whatever it holds.
	 */
	private static Bitmap textBitmap;
	Bitmap rotatedBitmap = null;
	/**
	 * Element views in the order they were added; undo removes from the end, and an empty list
	 * means nothing to undo.
	 */
	List<ImageView> addedChildViews = new ArrayList<ImageView>();

	/**
	 * Total rotation applied to the original bitmap, kept at 0, 90, 180 or 270 by the modulo in
	 * rotateImageBitmap.
	 */
	private float curAngle = 0f;
	private TextView titleTV;
	private TextView tvToAdd;

	/**
	 * Working matrix shared by every element; ACTION_DOWN reloads it from the touched view, so
	 * each element keeps its own transform.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	Matrix savedMatrix2 = new Matrix();

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	// Remember some things for zooming
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	/**
	 * Non-null only while two fingers are down; ACTION_MOVE applies rotation only when it is set.
	 */
	float[] lastEvent = null;
	float degrees = 0f;
	float newRot = 0f;

	/**
	 * Counts of elements added in this session only; the counts already stored for the photo
	 * arrive as intent extras and are added to these when saving.
	 */
	private int addedTextElementsCount = 0;
	private int addedSignatureElementsCount = 0;
	private LinearLayout.LayoutParams photoViewParams;
	private boolean isPhotoEdited = false;
	private boolean isphotoRotated = false;

	/**
	 * Slot 0 holds the kind ("Text" or "Signature") of the first element added and slot 1 the
	 * second; an empty string marks a free slot.
	 */
	String[] entriesOrder = { "", "" };

	String curAddressVar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.write_photo);

		titleTV = (TextView) findViewById(R.id.writeImgeScreenTitleTextView);
		photoViewLayout = (RelativeLayout) findViewById(R.id.rLayout);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		footerLayout = (LinearLayout) findViewById(R.id.footer);

		addTextLayout = (LinearLayout) findViewById(R.id.addTextLL);
		share = (ImageView) findViewById(R.id.shareInWritePhoto);
		addLocLayout = (LinearLayout) findViewById(R.id.addLocLL);
		addTimeLayout = (LinearLayout) findViewById(R.id.addTimeLL);
		addSignLayout = (LinearLayout) findViewById(R.id.addSignLL);
		undoLayout = (LinearLayout) findViewById(R.id.undoLL);
		rotatePhoto = (ImageView) findViewById(R.id.rotateButtonInWritePhoto);

		share.setOnClickListener(this);
		addLocLayout.setOnClickListener(this);
		addSignLayout.setOnClickListener(this);
		addTextLayout.setOnClickListener(this);
		addTimeLayout.setOnClickListener(this);
		undoLayout.setOnClickListener(this);
		rotatePhoto.setOnClickListener(this);

		// Touch listeners only drive the press highlight; the text and signature buttons get their
		// highlight in onClick instead, cleared by resetBGColorsOfFooter.
		share.setOnTouchListener(this);
		rotatePhoto.setOnTouchListener(this);
		undoLayout.setOnTouchListener(this);
		addLocLayout.setOnTouchListener(this);
		addTimeLayout.setOnTouchListener(this);

		display = getWindowManager().getDefaultDisplay();

		titleTV.setTypeface(Typeface.createFromAsset(getAssets(), TITLE_FONT_TYPE));

		// Any failure, such as a missing photo bitmap, is only printed, leaving the layout as
		// inflated.
		try
		{
			setBGImage(HomeActivity.photoBitmap);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	void setCurAddressVar(String address)
	{
		curAddressVar = address;
	}

	String getCurAddressVar()
	{
		return curAddressVar;
	}

	/**
	 * Fits the bitmap into the screen area left between header and footer, keeping its aspect
	 * ratio and centring it with margins. Header and footer heights come from their layout params,
	 * so they count only when the layout gives them an exact size. Example: 480x800 display,
	 * header 60, footer 80, so 660 px of height.
	 */
	private void setBGImage(Bitmap b) throws Exception
	{
		int bWidth = b.getWidth();
		int bHeight = b.getHeight();

		ViewGroup.LayoutParams headerParams = headerLayout.getLayoutParams();
		int headerheight = headerParams.height;

		ViewGroup.LayoutParams footerParams = footerLayout.getLayoutParams();
		int footerHeight = footerParams.height;

		int availableLayoutWidth = getAvailableLayoutWidth();
		int availableLayoutHeight = getAvailableLayoutHeight() - (headerheight + footerHeight);

		int newRelHeight = 0;
		int newRelWidth = 0;

		double wdSf = 0;
		double htSF = 0;

		// Fit to height first. A 1000x1500 bitmap gives 660/1500 = 0.44, so width 440, which fits
		// 480 and leads to side margins of (480-440)/2 = 20.
		htSF = (double) availableLayoutHeight / (double) bHeight;

		newRelHeight = availableLayoutHeight;
		newRelWidth = (int) (bWidth * htSF);

		photoViewParams = new LinearLayout.LayoutParams(newRelWidth,
				newRelHeight);

		// Too wide at full height: fit to width instead. A 2000x1000 bitmap gives 2000*0.66 = 1320
		// > 480, so the scale becomes 0.24, the height 240, and top and bottom margins (660-240)/2
		// = 210.
		if (newRelWidth > availableLayoutWidth)
		{
			wdSf = (double) availableLayoutWidth / (double) bWidth;

			newRelHeight = (int) (bHeight * wdSf);
			newRelWidth = availableLayoutWidth;

			photoViewParams = new LinearLayout.LayoutParams(newRelWidth,
					newRelHeight);

			if (newRelHeight < availableLayoutHeight)
			{
				// setting margin
				int margin = (availableLayoutHeight - newRelHeight) / 2;

				photoViewParams.setMargins(0, margin, 0, margin);

			}
		} else
		{
			// setting margin
			int margin = (availableLayoutWidth - newRelWidth) / 2;

			photoViewParams.setMargins(margin, 0, margin, 0);

		}

		photoViewLayout.setLayoutParams(photoViewParams);
		photoViewLayout.setBackgroundColor(Color.TRANSPARENT);

		// The bitmap becomes the layout background, so it is stretched to the computed size and
		// sits beneath the added element views.
		photoViewLayout.setBackgroundDrawable(new BitmapDrawable(this
				.getResources(), b));
	}

	private int getAvailableLayoutHeight()
	{
		return display.getHeight();
	}

	private int getAvailableLayoutWidth()
	{
		return display.getWidth();
	}

	private void rotateImageBitmap(Bitmap orgBitmap)
	{
		if (rotatedBitmap != null)
		{
			rotatedBitmap = null;
		}

		Matrix matrix = new Matrix();
		// Rotation always starts from the unrotated original using the accumulated angle, so four
		// taps go 90, 180, 270, 0 and quality does not degrade with repeated turns.
		curAngle = (curAngle + 90f) % 360;
		matrix.postRotate(curAngle);

		int orgWidth = orgBitmap.getWidth();
		int orgHeight = orgBitmap.getHeight();

		try
		{
			rotatedBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgWidth,
					orgHeight, matrix, true);
			writeLog("rotatedBitmap created.. onclick of Rotate icon");

			writeLog("After rotation, photo W & H : "
					+ rotatedBitmap.getWidth() + " , "
					+ rotatedBitmap.getHeight());
		} catch (Exception e)
		{
			e.printStackTrace();
			writeLog("" + e);
			showToast("" + e, Toast.LENGTH_LONG);
			// On failure the unrotated original is shown, although curAngle has already advanced.
			rotatedBitmap = orgBitmap;
		}

	}

	@Override
	public void onClick(View v)
	{
		int count = 0;
		switch (v.getId())
		{
		case R.id.shareInWritePhoto:
			startActivity(new Intent(WritePhotoActivity.this,
					FreeVersionAlert.class).putExtra(
					"alert_message",
					getResources().getString(
							R.string.SHARING_ALERT_IN_FREE_VERSION)));

			break;

		case R.id.rotateButtonInWritePhoto:
			writeLog("Rotate icon clicked");
			try
			{
				// Sets rotatedBitmap; marking the photo rotated keeps the back-key save prompt
				// even after every element is undone.
				rotateImageBitmap(HomeActivity.photoBitmap);
				if (rotatedBitmap != null)
				{
					setBGImage(rotatedBitmap);
					isphotoRotated = true;
				} else
				{
					writeLog("RotatedBitmap is null");
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				writeLog("" + e);
			}

			break;

		case R.id.addTextLL:
			writeLog("Text icon clicked");
			// Free-version rule: text may be added only if none is stored for this photo and none
			// was added this session; undo lowers the session count so text can be added again.
			count = getNumOfTextElementsOnCurrentPhoto();
			if (count < 1)
			{
				if (addedTextElementsCount < 1)
				{
					addTextLayout.setBackgroundColor(DEFAULT_BG_COLOR_OF_MENU_ONCLICK);
					startActivityForResult(new Intent(
							WritePhotoActivity.this, TextEntryActivity.class)
							.putExtra("Text", ""), WRITEIMAGE_ACTIVITY_CONSTANT_FOR_TEXT_ENTRY);
				} else
					startActivity(new Intent(WritePhotoActivity.this,
							FreeVersionAlert.class).putExtra(
							"alert_message",
							getResources().getString(
									R.string.TEXT_ALERT_IN_FREE_VERSION)));
			} else
			{
				startActivity(new Intent(WritePhotoActivity.this,
						FreeVersionAlert.class).putExtra(
						"alert_message",
						getResources().getString(
								R.string.ALREADY_TEXT_ELEMENT_ADDED_ALERT_MESSAGE)));
			}
			break;

		case R.id.addTimeLL:

			startActivity(new Intent(WritePhotoActivity.this,
					FreeVersionAlert.class).putExtra(
					"alert_message",
					getResources().getString(
							R.string.TIME_ALERT_IN_FREE_VERSION)));

			break;

		case R.id.addLocLL:

			startActivity(new Intent(WritePhotoActivity.this,
					FreeVersionAlert.class).putExtra(
					"alert_message",
					getResources().getString(
							R.string.LOCATION_ALERT_IN_FREE_VERSION)));

			break;

		case R.id.addSignLL:
			writeLog("Signature icon clicked");
			count = getNumOfSignaturesOnCurrentPhoto();
			if (count < 1)
			{
				if (addedSignatureElementsCount < 1)
				{
					addSignLayout.setBackgroundColor(DEFAULT_BG_COLOR_OF_MENU_ONCLICK);
					// The signature screen needs external storage, so without it the alert is
					// shown and the highlight is cleared by its button.
					if (isSDCardMounted())
					{
						startActivityForResult(new Intent(
								WritePhotoActivity.this, DrawSignature.class),
								WRITEIMAGE_ACTIVITY_CONSTANT_FOR_SIGNATURE);
					} else
					{
						this.showAlert("Alert", getResources().getString(
								R.string.sdCardAlertTitle), R.drawable.warning);
					}
				} else
					startActivity(new Intent(WritePhotoActivity.this,
							FreeVersionAlert.class).putExtra("alert_message",
							getResources().getString(R.string.SIGNATURE_ALERT_IN_FREE_VERSION)));
			} else
			{
				startActivity(new Intent(WritePhotoActivity.this,
						FreeVersionAlert.class).putExtra(
						"alert_message",
						getResources().getString(R.string.ALREADY_SIGNATURE_ADDED_ALERT_MESSAGE)));
			}
			break;

		case R.id.undoLL:
			writeLog("Undo icon clicked");
			if (photoViewLayout != null && addedChildViews.size() > 0)
			{
				// Walks from the newest view backwards, removes the first ImageView found, and the
				// break below limits each click to one removal.
				for (int indexOfChildernToBeRemoved = addedChildViews.size(); indexOfChildernToBeRemoved > 0; indexOfChildernToBeRemoved--)
				{
					if (addedChildViews.get(indexOfChildernToBeRemoved - 1) instanceof ImageView)
					{
						photoViewLayout.removeView(addedChildViews
								.get(indexOfChildernToBeRemoved - 1));
						addedChildViews.remove(indexOfChildernToBeRemoved - 1);

						// If all elements were removed and also no photo
						// rotation, then reset isphotoEdited as false so that
						// no confirmation when back icon is clicked.
						if ((addedChildViews.size() == 0) && !isphotoRotated)
							isPhotoEdited = false;

						// Undoes the kind in the later filled slot: with ["Text","Signature"] a
						// click lowers the signature count and frees slot 1; the next click lowers
						// the text count and frees slot 0.
						if (!entriesOrder[0].equals("")
								&& !entriesOrder[1].equals(""))
						{
							if (entriesOrder[1].equals("Text"))
								addedTextElementsCount--;
							else
								addedSignatureElementsCount--;
							entriesOrder[1] = "";
						} else if (!entriesOrder[0].equals(""))
						{
							if (entriesOrder[0].equals("Text"))
								addedTextElementsCount--;
							else
								addedSignatureElementsCount--;
							entriesOrder[0] = "";
						}
						break;
					}
				}
			} else
				showToast(
						getResources().getString(R.string.nothingToUndo));

			break;

		default:
			break;
		}

	}

	private int getNumOfSignaturesOnCurrentPhoto()
	{
		String str = getIntent().getStringExtra("SignCount");
		// The TextCount/SignCount extras arrive as strings; "0" short-circuits and anything else
		// must parse as an integer.
		int count = str.equals("0") ? 0 : Integer.parseInt(str);
		return count;

	}

	private int getNumOfTextElementsOnCurrentPhoto()
	{
		String str = getIntent().getStringExtra("TextCount");
		int count = str.equals("0") ? 0 : Integer.parseInt(str);
		return count;
	}

	private void handleOKResultOfTextEntry(Intent data)
	{
		int c;
		ImageView img;
		String text;
		if (data.hasExtra("Text"))
		{
			c = data.getExtras().getInt("Color");
			text = data.getStringExtra("Text");
			tvToAdd = new TextView(getApplicationContext());
			tvToAdd.setText(text);
			tvToAdd.setTextColor(c);
			if (data.hasExtra("TypeFace"))
			{
				String tf = data.getExtras().getString("TypeFace");
				Typeface type = Typeface.createFromAsset(
						getApplicationContext().getAssets(), tf);
				tvToAdd.setTypeface(type);
			} else
			{
				tvToAdd.setTypeface(Typeface.DEFAULT_BOLD);
			}

			// The text is rasterised into an ImageView so it is moved and scaled by the same
			// matrix code as signatures.
			img = convertTvToIv(tvToAdd);
			addedChildViews.add(img);
			photoViewLayout.addView(img);
			img.setOnTouchListener(touchAction);

		}

	}

	private void handleOKResultOfDrawSignture(Intent data)
	{
		ImageView validSignatureImageView = new ImageView(
				getApplicationContext());
		// Fills the photo layout so the signature can be placed anywhere over the photo by its
		// matrix.
		validSignatureImageView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		validSignatureImageView.setImageURI(Uri.parse(data
				.getStringExtra("SignImagePath")));
		addedChildViews.add(validSignatureImageView);
		photoViewLayout.addView(validSignatureImageView);
		validSignatureImageView.setOnTouchListener(touchAction);
	}

	private void showAlert(String title, String message, int imageId)
	{
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setIcon(imageId);
		b.setTitle(title);
		b.setMessage(message);
		// The only button is the positive one, labelled "Cancel", and it also clears the footer
		// highlights.
		b.setPositiveButton("Cancel", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
				resetBGColorsOfFooter();

			}

		});
		b.show();
	}

	public static boolean isSDCardMounted()
	{
		String extStorageState = Environment.getExternalStorageState();
		// Only the fully mounted, writable state counts; read-only media returns false.
		if (extStorageState.equals(Environment.MEDIA_MOUNTED))
		{
			return true;
		}
		return false;
	}

	private void showToast(String string)
	{
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG)
				.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// Resets the working transform; each touch starts again from the touched element's matrix.
		matrix = new Matrix();
		savedMatrix = new Matrix();

		// Each OK result adds its view, fills the next free entriesOrder slot and raises the
		// matching session count.
		if (requestCode == WRITEIMAGE_ACTIVITY_CONSTANT_FOR_TEXT_ENTRY)
		{
			if (resultCode == RESULT_OK)
			{
				handleOKResultOfTextEntry(data);
				if (entriesOrder[0].equals(""))
				{
					entriesOrder[0] = "Text";
				} else
				{
					entriesOrder[1] = "Text";
				}
				addedTextElementsCount++;
				isPhotoEdited = true;
			}
		} else if (requestCode == WRITEIMAGE_ACTIVITY_CONSTANT_FOR_SIGNATURE)
		{
			if (resultCode == RESULT_OK)
			{
				handleOKResultOfDrawSignture(data);
				if (entriesOrder[0].equals(""))
				{
					entriesOrder[0] = "Signature";
				} else
				{
					entriesOrder[1] = "Signature";
				}
				// Deletes the file at ORIGINAL_SIGNATURE_IMAGE_PATH, if present, once the
				// signature view has been added.
				this.removeFile(ORIGINAL_SIGNATURE_IMAGE_PATH);
				addedSignatureElementsCount++;
				isPhotoEdited = true;
			}
		}

		// Result of the save confirmation: RESULT_OK closes the editor. Only Yes, once the photo is
		// saved, returns data: element counts are stored keyed by its "savedPath"; for a photo
		// already in the DB they are added to the counts it was opened with.
		if (requestCode == WRITEPHOTO_ACTIVITY_CONSTANT_FOR_CONFIRM_SAVE && resultCode == RESULT_OK)
		{
			releaseResources();
			finish();
		}
		if (requestCode == WRITEPHOTO_ACTIVITY_CONSTANT_FOR_CONFIRM_SAVE && resultCode == RESULT_OK && data != null)
		{
			String path = data.getStringExtra("savedPath");

			// For an existing row the stored totals become the opening counts plus this session's,
			// e.g. 1 text on opening plus 0 added stores 1.
			if (existsInDB(path))
			{
				int textCount = getNumOfTextElementsOnCurrentPhoto();
				int signCount = getNumOfSignaturesOnCurrentPhoto();

				updateElementsCount(path, addedTextElementsCount + textCount,
						addedSignatureElementsCount + signCount);
			} else
			{
				saveElementsCount(path, addedTextElementsCount,
						addedSignatureElementsCount);
			}
		}

		// Runs after every result, including cancelled ones, so the text and signature buttons
		// never stay highlighted.
		resetBGColorsOfFooter();
	}

	private void updateElementsCount(String path, int textElementsCount,
			int signElementsCount)
	{
		PhotoDetailsDB pdb = new PhotoDetailsDB(getApplicationContext());
		pdb.open();
		// Writes both counts, as strings, to the row for the photo path this activity was opened
		// with.
		pdb.updateRow(getPathOfCurrentPhoto(), String
				.valueOf(textElementsCount), String
				.valueOf(signElementsCount));
		pdb.close();
	}

	private boolean existsInDB(String path)
	{
		boolean flag = false;
		PhotoDetailsDB pDb = null;
		Cursor c = null;
		try
		{
			pDb = new PhotoDetailsDB(getApplicationContext());
			pDb.open();
			// Linear scan of every stored path, compared after trimming against the "_id" column;
			// it continues past a match and returns true if any row matched.
			c = pDb.fetchAllFilePaths();
			startManagingCursor(c);
			c.moveToFirst();
			if (c != null && c.getCount() > 0)
			{
				for (int i = 0; i < c.getCount(); i++)
				{
					String currPath = c.getString(
							c.getColumnIndex("_id")).trim();
					if (path.equals(currPath))
						flag = true;
					c.moveToNext();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			c.close();
			pDb.close();
		}

		return flag;
	}

	private void saveElementsCount(String path, int textElementsCount,
			int signatureElementsCount)
	{
		try
		{
			PhotoDetailsDB pdb = new PhotoDetailsDB(getApplicationContext());
			pdb.open();

			// Failures are printed and logged only, so a missing counts row does not stop the
			// editor from finishing.
			pdb.createRow(path, textElementsCount,
					signatureElementsCount);
			pdb.close();
		} catch (Exception e)
		{
			e.printStackTrace();
			writeLog("EXCEPTION " + e);
		}
	}

	private void removeFile(String originalSignatureImagePath)
	{
		File f = new File(originalSignatureImagePath);
		// A missing file is ignored; the result of delete is not checked.
		if (f.exists())
		{
			f.delete();
		}
	}

	private void resetBGColorsOfFooter()
	{

		addTextLayout.setBackgroundColor(Color.TRANSPARENT);
		addSignLayout.setBackgroundColor(Color.TRANSPARENT);
	}

	private ImageView convertTvToIv(TextView tv)
	{
		// The bitmap is a square as wide as the displayed photo, e.g. 440x440, and the text view
		// is laid out into that square before drawing. It needs setBGImage to have run, since
		// photoViewParams supplies the width.
		int width = photoViewParams.width;

		textBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		writeLog("textBitmap created");

		Canvas c = new Canvas(textBitmap);
		tv.layout(0, 0, width, width);
		tv.draw(c);
		ImageView iv = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		iv.setLayoutParams(layoutParams);

		iv.setImageBitmap(textBitmap);

		// MATRIX scale type lets dragZoomRotate position the text freely from its first touch.
		iv.setScaleType(ImageView.ScaleType.MATRIX);
		return iv;
	}

	/**
	 * Returns true so the element keeps receiving the rest of each gesture, including the second
	 * finger's events.
	 */
	View.OnTouchListener touchAction = new View.OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			dragZoomRotate((ImageView) v, event);
			return true;
		}
	};

	/**
	 * One finger drags; two fingers scale around their midpoint and rotate around the view centre.
	 * Both are applied on top of the matrix saved at the last pointer-down, which starts from the
	 * touched element's own matrix.
	 */
	private void dragZoomRotate(ImageView view, MotionEvent event)
	{
		view.setScaleType(ImageView.ScaleType.MATRIX);
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			// Starting from the view's own image matrix is what lets one shared matrix field serve
			// several elements.
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			lastEvent = null;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Records the two-finger baseline: spacing, midpoint and angle; later moves are
			// measured against these.
			oldDist = spacing(event);
			savedMatrix.set(matrix);
			midPoint(mid, event);
			mode = ZOOM;
			lastEvent = new float[4];
			lastEvent[0] = event.getX(0);
			lastEvent[1] = event.getX(1);
			lastEvent[2] = event.getY(0);
			lastEvent[3] = event.getY(1);
			degrees = rotation(event);
			break;

		case MotionEvent.ACTION_UP:

		// ACTION_UP falls through here; after a second finger lifts, the remaining finger does
		// nothing until a new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			lastEvent = null;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG)
			{
				matrix.set(savedMatrix);
				// Translation is relative to the touch-down point and applied to savedMatrix, so
				// moves do not accumulate drift.
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			}

			else if (mode == ZOOM && event.getPointerCount() == 2)
			{
				float newDist = spacing(event);
				matrix.set(savedMatrix);
				// Spacings of 10 px or less are skipped to avoid extreme scales from nearly
				// touching fingers; 100 px at the start and 150 px now gives scale 1.5.
				if (newDist > 10f)
				{
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
				if (lastEvent != null)
				{
					newRot = rotation(event);
					// Rotation is the angle change since the second finger went down, e.g. 30 - 10
					// = 20 degrees, pivoting on the view centre.
					float r = newRot - degrees;
					matrix.postRotate(r, view.getMeasuredWidth() / 2, view
							.getMeasuredHeight() / 2);
				}
			}
			break;
		}

		// Applied after every event, so down and up also re-apply the current matrix.
		view.setImageMatrix(matrix);
	}

	private float rotation(MotionEvent event)
	{
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// Angle of the line from pointer 1 to pointer 0 in degrees, within -180 to 180; pointers
		// at (100,100) and (0,0) give 45.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Straight-line distance between the first two pointers: (0,0) and (30,40) give 50.
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public static void writeLog(String data)
	{

		try
		{
			// Opens, appends and closes the log file on every call, with a blank line after each
			// entry; IO errors are only printed.
			FileWriter fstream = new FileWriter(LOG_FILE_PATH, true);

			BufferedWriter out = new BufferedWriter(fstream);
			out.append(data + "\n\n");
			out.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		try
		{
			// Display size is read afresh, so a new orientation gets a new fitted size and
			// margins.
			setBGImage(HomeActivity.photoBitmap);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private String getNewPhotoName()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyy-HHmmss");
		// RESULTANT_PHOTO_PATH plus a timestamp of day, three-letter month, two-digit year, then
		// hours, minutes and seconds, with a .png suffix.
		return RESULTANT_PHOTO_PATH + "-" + sdf.format(new Date()) + ".png";
	}

	/**
	 * Only Toast.LENGTH_LONG and Toast.LENGTH_SHORT show anything; any other value is ignored.
	 */
	private void showToast(String string, int length)
	{
		if (length == Toast.LENGTH_LONG)
			Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG)
					.show();
		else if (length == Toast.LENGTH_SHORT)
			Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT)
					.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			writeLog("BACK button clicked");
			// Unedited photos close at once; edited ones without storage also close without a
			// prompt.
			if(isPhotoEdited || isphotoRotated)
			{
				String photoName = getNewPhotoName();
				// Only the file name after the last "/" is passed on, unless the photo is already
				// in the DB, in which case its full stored path replaces it.
				photoName = photoName.substring(photoName.lastIndexOf("/") + 1)
						.trim();
				if (isSDCardMounted())
				{
					try
					{
						// Checking whether the path exists in db or not
						if (existsInDB(getPathOfCurrentPhoto()))
						{
							photoName = getPathOfCurrentPhoto();
						}
						// This extra contains path of already present photo if
						// present in db
	
					} catch (Exception e)
					{
						e.printStackTrace();
						showToast("Exception : " + e.getMessage(), Toast.LENGTH_LONG);
						releaseResources();
						finish();
					}
	
					// The answer returns to onActivityResult under
					// WRITEPHOTO_ACTIVITY_CONSTANT_FOR_CONFIRM_SAVE.
					startActivityForResult(new Intent(WritePhotoActivity.this,
							ConfirmSaveActivity.class).putExtra("path",
							photoName), WRITEPHOTO_ACTIVITY_CONSTANT_FOR_CONFIRM_SAVE);
					// Consumes the back key so the activity stays open while the confirmation is
					// shown.
					return true;
	
				}
				else
				{
					releaseResources();
					finish();
				}
			}
			else
			{
				releaseResources();
				finish();
			}
		}
		// Reached after finish() or for other keys; the default handling of back also finishes.
		return super.onKeyDown(keyCode, event);
	}

	private void releaseResources()
	{
		// Recycles each shared bitmap and nulls it so a second call skips it;
		// HomeActivity.photoBitmap and DrawSignature.signBitmap are also unusable by their own
		// screens afterwards.
		if (HomeActivity.photoBitmap != null)
		{
			HomeActivity.photoBitmap.recycle();
			HomeActivity.photoBitmap = null;
			
			writeLog("photoBitmap released");
		}

		if (rotatedBitmap != null)
		{
			rotatedBitmap.recycle();
			rotatedBitmap = null;

			writeLog("rotatedBitmap released");
		}

		if (textBitmap != null)
		{
			textBitmap.recycle();
			textBitmap = null;

			writeLog("textBitmap released");
		}

		if (DrawSignature.signBitmap != null)
		{
			DrawSignature.signBitmap.recycle();
			DrawSignature.signBitmap = null;

			writeLog("signBitmap released");
		}
	}

	private String getPathOfCurrentPhoto()
	{

		return getIntent().getStringExtra("PhotoPath");
	}

	public static void saveFinalPhotoIntoFile(String finalPath,
			Activity activity) throws Exception
	{
		writeLog(" enabling drawing cache");
		// Renders the layout, background photo and every element view with its current matrix,
		// into the drawing cache.
		photoViewLayout.setDrawingCacheEnabled(true);
		photoViewLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		// Copies the cache so it can be disabled and destroyed before saving.
		Bitmap finalPhotoBitmap = Bitmap.createBitmap(photoViewLayout
				.getDrawingCache());
		writeLog("finalPhotoBitmap created");
		photoViewLayout.setDrawingCacheEnabled(false);
		photoViewLayout.destroyDrawingCache();

		writeLog("drawing cache destroyed");

		File dir = new File(APP_DIR);
		if (!dir.exists())
		{
			// mkdir creates only the last directory level and its result is not checked.
			dir.mkdir();
		}

		writeLog("Saving the photo with W&H : "
				+ finalPhotoBitmap.getWidth() + " , "
				+ finalPhotoBitmap.getHeight());

		FileOutputStream fos = new FileOutputStream(finalPath);
		// PNG is lossless, so the quality value has no effect on the output.
		finalPhotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		finalPhotoBitmap.recycle();

		writeLog("finalPhotoBitmap released");

		// it can be used for updating photogallery.
		MediaScannerConnection.scanFile(activity, new String[] { finalPath },
				null, null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Highlights a button while pressed and clears it on release; a cancelled gesture does not
		// reach the ACTION_UP branch.
		switch (v.getId())
		{
		case R.id.shareInWritePhoto:
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				share.setBackgroundColor(DEFAULT_BG_COLOR_OF_MENU_ONCLICK);
				break;

			case MotionEvent.ACTION_UP:
				share.setBackgroundColor(Color.TRANSPARENT);
				break;
			default:
				break;
			}
			break;

		case R.id.rotateButtonInWritePhoto:
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				rotatePhoto.setBackgroundColor(DEFAULT_BG_COLOR_OF_MENU_ONCLICK);
				break;

			case MotionEvent.ACTION_UP:
				rotatePhoto.setBackgroundColor(Color.TRANSPARENT);
				break;
			default:
				break;
			}
			break;

		case R.id.addTimeLL:
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				addTimeLayout.setBackgroundColor(DEFAULT_BG_COLOR_OF_MENU_ONCLICK);
				break;

			case MotionEvent.ACTION_UP:
				addTimeLayout.setBackgroundColor(Color.TRANSPARENT);
				break;
			default:
				break;
			}
			break;

		case R.id.addLocLL:
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				addLocLayout.setBackgroundColor(DEFAULT_BG_COLOR_OF_MENU_ONCLICK);
				break;

			case MotionEvent.ACTION_UP:
				addLocLayout.setBackgroundColor(Color.TRANSPARENT);
				break;
			default:
				break;
			}
			break;

		case R.id.undoLL:
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				undoLayout.setBackgroundColor(DEFAULT_BG_COLOR_OF_MENU_ONCLICK);
				break;

			case MotionEvent.ACTION_UP:
				undoLayout.setBackgroundColor(Color.TRANSPARENT);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}

		// Returning false lets the same event go on to the click listener, so onClick still fires.
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void startManagingCursor(Cursor c)
	{
		// From then on cursors are not managed by the activity and existsInDB closes its own
		// cursor in its finally block.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.CUPCAKE) // means 1 or 2
			super.startManagingCursor(c);
	}

}
