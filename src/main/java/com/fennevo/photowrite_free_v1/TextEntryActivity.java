/*
 * Collects a piece of text, a font and a color, and hands them back to the calling activity as a
 * result. The chosen color lives in mPaint and the chosen font file name in tf. Both are mirrored
 * onto previewTextView, which shows the font's name drawn in that font and color. OK reads the
 * text from editText and the color back from the preview, then finishes with the "Text",
 * "TypeFace" and "Color" extras. Cancel and the back key finish with RESULT_CANCELED.
 */
package com.fennevo.photowrite_free_v1;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevo.photowrite_free_v1.utilities.AppConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextEntryActivity extends CustomFontTypeContextMenuActivity implements View.OnClickListener, AppConstants{

	private EditText editText;
	private TextView previewTextView;
	private Button cancelButton;
	private Button okButton;
	private Button colorButton;
	private Button fontButton;
	private String tf = null;
	private Paint mPaint;
	
	/**
	 * Keeps mPaint and the preview color in step, since setDataToSendBack reads the color from the
	 * preview.
	 */
	public void colorChanged(int color) {
		mPaint.setColor(color);
		previewTextView.setTextColor(mPaint.getColor());
	}
	
	private void setTypeFace(String type){
		tf = type;
	}
	
	private String getTypeFace(){
		return tf;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_entry);
		
		setColorInitialPickerValues();
		editText = (EditText)findViewById(R.id.editTextBoxInPopup);
		previewTextView = (TextView)findViewById(R.id.previewText);
		cancelButton = (Button)findViewById(R.id.cancelButtonInTextEntry);
		okButton = (Button)findViewById(R.id.okButtonInTextEntry);
		colorButton = (Button)findViewById(R.id.colorButtonInTextEntry);
		fontButton = (Button)findViewById(R.id.fontButtonInTextEntry);
		setTypeFace(DEFAULT_TYPEFACE_OF_TEXTENTRY);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		colorButton.setOnClickListener(this);
		// Shows the font file name without its extension, e.g. "Arial.ttf" becomes "Arial".
		previewTextView.setText(getTypeFace().replace(".TTF", "").replace(".ttf", ""));
		Typeface tf=Typeface.createFromAsset(this.getApplicationContext().getAssets(), getTypeFace());
		previewTextView.setTypeface(tf);
		// Depends on setColorInitialPickerValues having already created mPaint, so its call must
		// stay above this line.
		previewTextView.setTextColor(mPaint.getColor());
		
		registerForContextMenu(fontButton);
		String[] items = getAllFilesFromAssets();
		// The menu items are the asset file names, so a chosen index maps straight back to a file
		// that Typeface.createFromAsset can load.
		registerForCustomContextMenu(fontButton,getResources().getString(R.string.pickFont),items);
		
		// Prefills the box from the caller's "Text" extra; without it a toast prompts for input
		// instead.
		String data = getIntent().getStringExtra("Text");
		if(data != null){
			editText.setText(data);
		}else{
			showToast("Please Enter Address");
		}
	}


	private void setColorInitialPickerValues()
	{
		// Red is the starting text color; the stroke settings are not read anywhere in this class.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(12);
	}
	
	private void showToast(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.okButtonInTextEntry:
			setDataToSendBack();
			this.finish();
			break;
		case R.id.cancelButtonInTextEntry:
			Intent data1 = new Intent();
			this.setResult(RESULT_CANCELED,data1);
			this.finish();
			break;
		case R.id.colorButtonInTextEntry:
			openColorPicker();
			break;
		default:
			break;
		}
	}
	
	private void setDataToSendBack() {
		String text = editText.getText().toString().trim();
		// The text is trimmed, so input made only of whitespace counts as empty. In that case no
		// result is set here and only a toast is shown.
		if(text.length()>=1){
			int c = previewTextView.getCurrentTextColor();
			String type = getTypeFace();
			
			Intent data = new Intent();
			data.putExtra("Text", text);
			if(type!= null){
				data.putExtra("TypeFace", type);
			}
			data.putExtra("Color", c);
			this.setResult(RESULT_OK,data);
		}else{
			showToast(getResources().getString(R.string.youHaveNotAddedText));
		}
	}
	
	@Override
	protected void onCustomContextMenuItemSelected(String[] items, int which) {
		// The index which comes from the menu built from getAllFilesFromAssets, so items[which] is
		// a font file name.
		setTypeFace(items[which]);
		Typeface tf=Typeface.createFromAsset(this.getApplicationContext().getAssets(), getTypeFace());
		previewTextView.setTypeface(tf);
		previewTextView.setTextColor(mPaint.getColor());
		previewTextView.setText(getTypeFace().replace(".TTF", "").replace(".ttf", ""));
	}
	
	private String[] getAllFilesFromAssets(){
		List<String> list = new ArrayList<String>();
		AssetManager assetManager = getAssets();
		try {
			// Lists only the asset root and keeps names ending in ".ttf" or ".TTF". If listing
			// throws IOException, the list stays empty and an empty array is returned.
			String[] filelist = assetManager.list("");
			if(filelist!= null && filelist.length != 0){
				for (int i = 0; i < filelist.length; i++) {
					String filename = filelist[i];
					if(filename.endsWith(".ttf") || (filename.endsWith(".TTF"))){
						list.add(filename);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list.toArray(new String[list.size()]);
	}
	
	private void openColorPicker(){

		// The dialog starts at the current color. On cancel nothing changes, and on OK both the
		// preview and mPaint take the new color.
		int initialColor = mPaint.getColor();
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(TextEntryActivity.this, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
			public void onOk(AmbilWarnaDialog dialog, int color) {
				previewTextView.setTextColor(color);
				mPaint.setColor(color);
			}
		});
		dialog.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK :
			// Back sets a cancelled result before finishing, the same as the Cancel button. The
			// key is then still passed on to the superclass.
			Intent data1 = new Intent();
			this.setResult(RESULT_CANCELED,data1);
			this.finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
