/*
 * Runs a signature pad screen: onCreate builds one shared stroke Paint and adds an inner drawing
 * view to the layout, every button goes through a single onClick switch, and touches draw into the
 * static signBitmap that the view recreates whenever its size changes. The color and thickness
 * dialogs only change the Paint, so they affect later strokes and never ones already drawn. The
 * isSignatureDrawn flag decides whether OK saves; any touch sets it and only Clear resets it.
 * Clear needs signBitmap to exist, which holds once the pad has been laid out.
 */
package com.fennevo.photowrite_free_v1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fennevo.photowrite_free_v1.utilities.AppConstants;

import java.io.FileOutputStream;
import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * A finger draws into signBitmap, which stays transparent off the strokes so that the signature
 * lies over the photo without a background. Flipping the background only changes what the pad
 * shows behind it. OK writes signBitmap as PNG to ORIGINAL_SIGNATURE_IMAGE_PATH and returns that
 * path as "SignImagePath".
 */
public class DrawSignature extends Activity implements View.OnClickListener, AppConstants {

	/**
	 * Static, so it outlives this activity instance; it is null until the pad's first
	 * onSizeChanged and is replaced on every later one.
	 */
	public static Bitmap signBitmap;
	/**
	 * Stroke widths in pixels offered by the thickness dialog; the chosen string is parsed back to
	 * a float, so "12" gives a width of 12.
	 */
	private static final String[] THICKNESS_ITEMS = { "4", "8", "12", "16", "20" };
	private SignaturePad signaturePad;
	private Paint mPaint;
	/**
	 * True after any touch on the pad and false again after Clear; while false, OK shows a toast
	 * and keeps the screen open.
	 */
	private boolean isSignatureDrawn = false;
	private boolean isDarkBG = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draw_signature);

		// Round joins and caps smooth the stroke ends and make the point drawn on a lone tap a
		// round dot of the stroke width.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// Starting width 8 matches the second entry of THICKNESS_ITEMS.
		mPaint.setStrokeWidth(8);

		// The pad is made in code and appended to the FrameLayout, so it is that layout's last
		// child; the view's white background is drawn behind signBitmap, not into it.
		signaturePad = new SignaturePad(this);
		signaturePad.setBackgroundColor(Color.WHITE);
		((FrameLayout)findViewById(R.id.parent)).addView(signaturePad);

		findViewById(R.id.clearButtonInSigntureScreen).setOnClickListener(this);
		findViewById(R.id.colorButtonInSigntureScreen).setOnClickListener(this);
		findViewById(R.id.thicknessButtonInSigntureScreen).setOnClickListener(this);
		findViewById(R.id.flipBGButtonInSignatureScreen).setOnClickListener(this);
		findViewById(R.id.okButtonInSigntureScreen).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearButtonInSigntureScreen:
			// Erasing to transparent rather than white keeps the saved PNG free of any background.
			signBitmap.eraseColor(Color.TRANSPARENT);
			isSignatureDrawn = false;
			signaturePad.invalidate();
			break;
		case R.id.colorButtonInSigntureScreen:
			openColorPicker();
			break;
		case R.id.thicknessButtonInSigntureScreen:
			openThicknessPicker();
			break;
		case R.id.flipBGButtonInSignatureScreen:
			isDarkBG = !isDarkBG;
			// Only the view background changes; signBitmap and the saved image are unaffected.
			signaturePad.setBackgroundColor(isDarkBG ? Color.DKGRAY : Color.WHITE);
			break;
		case R.id.okButtonInSigntureScreen:
			saveSignature();
			break;
		default:
			break;
		}
	}

	private void saveSignature() {
		if (isSignatureDrawn) {
			try {
				FileOutputStream fos = new FileOutputStream(ORIGINAL_SIGNATURE_IMAGE_PATH);
				// PNG keeps the alpha channel, so untouched pixels stay transparent in the file;
				// the quality value is ignored for this lossless format.
				signBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				Intent data = new Intent();
				data.putExtra("SignImagePath", ORIGINAL_SIGNATURE_IMAGE_PATH);
				// The result is set only after the file is written and closed; on an IOException
				// no result is set, the error is logged and the screen stays open.
				setResult(RESULT_OK, data);
				finish();
			} catch (IOException e) {
				e.printStackTrace();
				WritePhotoActivity.writeLog("Exception : " + e);
			}
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.youHaveNotDrawnSignature), Toast.LENGTH_SHORT).show();
		}
	}

	private void openColorPicker() {
		// The dialog opens on the current stroke color; cancelling leaves the Paint unchanged.
		new AmbilWarnaDialog(this, mPaint.getColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				mPaint.setColor(color);
			}
		}).show();
	}

	private void openThicknessPicker() {
		new AlertDialog.Builder(this).setTitle(R.string.selectThickness).setItems(THICKNESS_ITEMS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the row index, so it maps straight onto THICKNESS_ITEMS.
				mPaint.setStrokeWidth(Float.parseFloat(THICKNESS_ITEMS[which]));
			}
		}).show();
	}

	/**
	 * Draws each finger move as a line into signBitmap, which is made anew at the pad's size.
	 */
	private class SignaturePad extends View {

		private Canvas signCanvas;
		/**
		 * The previous touch point, so each new event draws a segment from where the last one
		 * ended.
		 */
		private float lastX, lastY;

		SignaturePad(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// A new ARGB_8888 bitmap starts fully transparent, so any strokes drawn before a
			// resize are lost.
			signBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			signCanvas = new Canvas(signBitmap);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// A null Paint draws the bitmap as is over the background color set on the view.
			canvas.drawBitmap(signBitmap, 0, 0, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			// DOWN draws a dot so a tap alone leaves a mark; every other action draws a line from
			// the last point. A DOWN at (20, 30) then a MOVE to (80, 30) gives a dot and a segment
			// between them, and an UP at the same place adds a zero-length line.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				signCanvas.drawPoint(x, y, mPaint);
			} else {
				signCanvas.drawLine(lastX, lastY, x, y, mPaint);
			}
			lastX = x;
			lastY = y;
			isSignatureDrawn = true;
			invalidate();
			// Returning true keeps the rest of the gesture coming to this view after DOWN.
			return true;
		}
	}
}
