/*
 * Runs the home screen, where the user takes a photo with the camera, picks one from the gallery,
 * opens the about screen or sends feedback by email. Before a photo goes to WritePhotoActivity it
 * is decoded, downsampled if large, and stored in the static photoBitmap. On the camera path,
 * openDefaultCameraApp fills photoname, clickedPhotoPath and cameraOpenedAt, and the capture
 * result reads them on a worker thread. That thread rewrites the file as PNG, removes the camera's
 * DCIM copy, adds a PhotoDetailsDB row and opens the editor. On the gallery path, the picked
 * file's name is looked up in PhotoDetailsDB to recover its text and sign counts.
 */
package com.fennevo.photowrite_free_v1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.fennevo.photowrite_free_v1.utilities.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;


public class HomeActivity extends Activity implements View.OnClickListener,AppConstants{

private TextView homeTitleTV;
private Button aboutMenthaButton,aboutAppButton;
private TextView clickPhotoButton,pickPhotoButton;
/**
 * Replaced on each capture or gallery pick just before WritePhotoActivity is started; null when
 * the last decode failed.
 */
public static Bitmap photoBitmap=null;
/**
 * Display form of the last capture time, set by getClickedTimeOfPhoto.
 */
public static String clickedTime;
private ProgressDialog progDailog;
/**
 * Bare file name of the pending capture; it is also the key of its PhotoDetailsDB row.
 */
private String photoname;
/**
 * Full path under APP_DIR that the camera is asked to write to, later decoded and overwritten as
 * PNG.
 */
private String clickedPhotoPath;
/**
 * Wall-clock milliseconds when the camera was launched; deleteLastPhotoFromDCIM compares file
 * times against it.
 */
private long cameraOpenedAt;
private AdView adView;
public static final String SDCARD = String.valueOf(Environment.getExternalStorageDirectory());

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home);
    // The banner is added to mainLayout and a load is started without waiting for it.
    adView=new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
   	LinearLayout layout = (LinearLayout)findViewById(R.id.mainLayout);
   	layout.addView(adView);
   	AdRequest request = new AdRequest();
   	adView.loadAd(request);
   
    // The app directory must exist before the camera is told to write into it.
    createAppDirectories();
    // The old log is removed before the header is written, so each run starts a fresh log.
    deleteLog();
    WritePhotoActivity.writeLog("-------------------------------------------\n\n" +
									"New Run At : " +
									new SimpleDateFormat("dd MMM yyyy, HH:mm:ss").format(new Date()));
    
    homeTitleTV = (TextView)findViewById(R.id.homeScreenTitleTextView);
    
    clickPhotoButton=(TextView)findViewById(R.id.clickPhotoButtonInHome);
    pickPhotoButton=(TextView)findViewById(R.id.pickPhotoButtonInHome);
    aboutMenthaButton=(Button)findViewById(R.id.tellUsButton);
    aboutAppButton=(Button)findViewById(R.id.aboutAppButton);
    
    // All four views share this listener; onClick tells them apart by view id.
    aboutAppButton.setOnClickListener(this);
    aboutMenthaButton.setOnClickListener(this);
    clickPhotoButton.setOnClickListener(this);
    pickPhotoButton.setOnClickListener(this);
}
//Delete Log file
private void deleteLog() {
	File log = new File(LOG_FILE_PATH);
	if(log.exists()){
		log.delete();
	}
}
@Override
protected void onStart() {
	super.onStart();
	// The title typeface is loaded from assets each time the screen becomes visible.
	homeTitleTV.setTypeface(Typeface.createFromAsset(getAssets(), TITLE_FONT_TYPE));
}
@Override
public void onClick(View v) {
	// Request code 1001 is the about screen's. onActivityResult only acts on the camera's and the
	// gallery's results.
	switch (v.getId()) {
		case R.id.clickPhotoButtonInHome:
			WritePhotoActivity.writeLog("\"Click a Photo\" button clicked");
			openDefaultCameraApp();
			break;
		case R.id.pickPhotoButtonInHome:
			WritePhotoActivity.writeLog("\"Pick from Gallery\" button clicked");
			openDefaultGalleryApp();
			break;
		case R.id.aboutAppButton:
			startActivityForResult(new Intent(this,AboutApp.class), 1001);
			break;
		case R.id.tellUsButton:
			sendEmail("info@photowrite.example", FEEDBACK_EMAIL_SUBJECT);
			break;
	}
}
private void sendEmail(String email,String subject)
{
	Intent i = new Intent(Intent.ACTION_SEND);
	i.setType("message/rfc822");
	i.putExtra(Intent.EXTRA_EMAIL  , new String[]{email});
	    i.putExtra(Intent.EXTRA_SUBJECT, subject);
		
	    try {
	    	// If no app handles the send intent, ActivityNotFoundException is caught and a toast
	    	// is shown.
	    	startActivity(Intent.createChooser(i, "Send mail..."));
	    } catch (ActivityNotFoundException ex) {
	    	Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
	    }
}
//following method returns the timestamp of the photo.
public static String getClickedTimeOfPhoto() {
	WritePhotoActivity.writeLog("Reading Time");
	// The same call yields two formats: the display one kept in clickedTime, and a compact one
	// with no spaces or colons that is returned for use in file names.
	clickedTime= new SimpleDateFormat("dd MMM yyyy, HH:mm:ss").format(new Date());
	return new SimpleDateFormat("ddMMMyy-HHmmss").format(new Date());
}
private void openDefaultGalleryApp() {

	// The chosen image comes back to onActivityResult under SELECT_IMAGE_FROM_GALLERY_CONSTANT.
	Intent intent=new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
	intent.setType("image/*");
    startActivityForResult(Intent.createChooser(intent,"Pick any photo"), SELECT_IMAGE_FROM_GALLERY_CONSTANT); 		
}
private void openDefaultCameraApp() {
	Intent i=new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	// The file name is "photowrite-" plus the compact timestamp plus ".png".
	photoname="photowrite-"+getClickedTimeOfPhoto()+".png";
	clickedPhotoPath=APP_DIR+"/"+photoname;
	// Recorded before launch, so any camera copy written afterwards has a modification time at or
	// past this value.
	cameraOpenedAt=System.currentTimeMillis();
	// EXTRA_OUTPUT asks the camera to write the full image to clickedPhotoPath rather than
	// returning a thumbnail.
	i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(clickedPhotoPath)));
	startActivityForResult(i, CAPTURE_PHOTO_CONSTANT);
}

private void createAppDirectories() {
	File f1=new File(APP_DIR);
	if(!f1.exists()){
		// mkdir creates only the last level of APP_DIR, so its parent must already exist.
		f1.mkdir();
	}
}
/**
 * Runs on a worker thread while the progress dialog blocks the screen. It re-encodes the capture
 * as PNG at the same path, deletes the copy the camera may have left in DCIM, and records the photo
 * with zero text and sign elements. A failed decode or write ends it there, without opening the editor.
 */
private void processClickedPhoto() {
	photoBitmap=getAllowedPhotoBitmap(clickedPhotoPath);
	if(photoBitmap==null)
		return;
	WritePhotoActivity.writeLog("Photo bitmap created");
	WritePhotoActivity.writeLog("Photo W & H : "+photoBitmap.getWidth()+" , "+photoBitmap.getHeight());
	try {
		savePhotoIntoFile(clickedPhotoPath,photoBitmap);
	} catch (Exception e) {
		e.printStackTrace();
		WritePhotoActivity.writeLog("Exception : "+e);
		return;
	}
	deleteLastPhotoFromDCIM();
	WritePhotoActivity.writeLog("DisplayPhoto in PhotoWriteScreen");
	// Counts are passed as strings and parsed to ints by savePhotoDetailsInDB.
	savePhotoDetailsInDB(photoname,"0","0");
	Intent i= new Intent(HomeActivity.this,WritePhotoActivity.class);
	i.putExtra("TextCount", "0");
	i.putExtra("SignCount", "0");
	// Only the capture path sets PhotoType; the gallery path leaves it out.
	i.putExtra("PhotoType", "Captured");
	i.putExtra("PhotoPath", photoname);
	// Results under HOMEACTIVITY_CONSTANT match neither branch of onActivityResult, so returning
	// from the editor does nothing here.
	startActivityForResult(i, HOMEACTIVITY_CONSTANT);
}

/**
 * Parse or database errors are logged and swallowed, so the editor still opens without a row.
 */
private void savePhotoDetailsInDB(String pwPath, String textCount,String signCount) {
	try {
			PhotoDetailsDB pdb= new PhotoDetailsDB(getApplicationContext());
			pdb.open();
			pdb.createRow(pwPath, Integer.parseInt(textCount), Integer.parseInt(signCount));
			pdb.close();
	} catch (Exception e) {
		e.printStackTrace();
		WritePhotoActivity.writeLog("Exception : "+e);
	}
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	//clicked photo case
	if(requestCode==CAPTURE_PHOTO_CONSTANT)	{
		if (resultCode == RESULT_OK) {	  
			// The dialog is indeterminate and can't be cancelled; the worker thread dismisses it
			// once processing ends, whether it succeeds or not.
			progDailog=ProgressDialog.show(HomeActivity.this,getResources().getString(R.string.photowriteProcessing), getResources().getString(R.string.pleaseWait)+"...",true);
			progDailog.setCancelable(false);
			// Decoding and the PNG write run off the main thread.
			new Thread() {
				@Override
				public void run() {
					processClickedPhoto();
					progDailog.dismiss();
				}
			}.start();
		} 
	}
	//picked photo case
	else{
		if (requestCode==SELECT_IMAGE_FROM_GALLERY_CONSTANT) {
			if (resultCode == RESULT_OK) {
			    Uri selectedImageUri = data.getData();
			    String selectedPhotoPath=null;
			    
			    // This returns the MediaStore file path when the provider has one, else the URI's
			    // own path.
			    String filename=getPhotoPath(selectedImageUri);
			    if(filename!=null){
			    	selectedPhotoPath=filename.trim();		    	
			    	WritePhotoActivity.writeLog("Selected photo path : "+selectedPhotoPath);
			    } else{
			    	selectedPhotoPath=selectedImageUri.getPath().trim();
			    	WritePhotoActivity.writeLog("Selected photo path : "+selectedPhotoPath);	
			    }
			 
			    // A null bitmap means the file couldn't be decoded, and the user sees an error
			    // toast instead of the editor.
			    photoBitmap=getAllowedPhotoBitmap(selectedPhotoPath);
			    if(photoBitmap==null)
			    {
			    	Toast.makeText(getApplicationContext(), getResources().getString(R.string.EXTERNAL_PHOTO_PICKED_ERROR_MESSAGE), Toast.LENGTH_LONG).show();
			    }
			    else{
			    	WritePhotoActivity.writeLog("photoBitmap created for gallery pick");
			    	WritePhotoActivity.writeLog("Photo W & H : "+photoBitmap.getWidth()+" , "+photoBitmap.getHeight());
			    	// Only the part after the last "/" is kept, so "/a/b/pic.png" gives "pic.png",
			    	// matching how captured photos are keyed in the database.
			    	String photoName=selectedPhotoPath.substring(selectedPhotoPath.lastIndexOf("/")+1).trim();
			    	String textCount = getTextElementsCountOfSelectedPhoto(photoName);
			    	String signCount = getSignElementsCountOfSelectedPhoto(photoName);
			    	Intent i= new Intent(HomeActivity.this,WritePhotoActivity.class);
			    	// "NOT EXIST" marks a photo with no row; only when both lookups miss are zero
			    	// counts sent.
			    	if(textCount.equals("NOT EXIST") &&	signCount.equals("NOT EXIST")){
			    		i.putExtra("TextCount", "0");
				    	i.putExtra("SignCount", "0");
			    	}else{
				    	i.putExtra("TextCount", textCount);
				    	i.putExtra("SignCount", signCount);
					}
			    	i.putExtra("PhotoPath",photoName);
			    	WritePhotoActivity.writeLog("DisplayPhoto in PhotoWriteScreen");
			    	startActivityForResult(i, HOMEACTIVITY_CONSTANT);
			    }	
		    }
		}
  }
}
/**
 * Scans every stored path and compares each trimmed value with the argument; any match sets the
 * flag, and an exception leaves it false.
 */
private boolean existsInDB(String selectedPhotoPath) {
	PhotoDetailsDB pDb = null;
	Cursor c=null;
	boolean flag=false;
	try{
			pDb= new PhotoDetailsDB(getApplicationContext());
			pDb.open();
			c = pDb.fetchAllFilePaths();
			startManagingCursor(c);
			c.moveToFirst();
			if(	c!=null && c.getCount()>0){
				for (int i = 0; i < c.getCount(); i++) {
					String path = c.getString(c.getColumnIndex(PhotoDetailsDB.KEY_PHOTO_PATH)).trim();
					if(selectedPhotoPath.equals(path)){
						flag = true;
					}
					c.moveToNext();
				}
			}
	}catch (Exception e) {
		e.printStackTrace();
	}
	finally{
	    c.close();
		pDb.close();
	}
	return flag;
}
/**
 * Returns the Text column as a string, or "NOT EXIST" when no row matches; existsInDB runs first
 * because the count query's cursor would be empty otherwise.
 */
private String getTextElementsCountOfSelectedPhoto(String selectedPhotoPath) {
	String textCount;
	if(existsInDB(selectedPhotoPath)){
		PhotoDetailsDB pDb= new PhotoDetailsDB(getApplicationContext());
		pDb.open();
		Cursor c = pDb.fetchTextCountOfPhoto(selectedPhotoPath);
		startManagingCursor(c);
		c.moveToFirst();
		textCount= c.getString(c.getColumnIndex(PhotoDetailsDB.KEY_TEXT));
		c.close();
		pDb.close();
	}else{
		textCount="NOT EXIST";
	}		
	return textCount;
}
/**
 * Same as the text lookup, but reads the Signature column.
 */
private String getSignElementsCountOfSelectedPhoto(String selectedPhotoPath) {
	String signCount;
	if(existsInDB(selectedPhotoPath)){
		PhotoDetailsDB pDb= new PhotoDetailsDB(getApplicationContext());
		pDb.open();
		Cursor c = pDb.fetchSignCountOfPhoto(selectedPhotoPath);
		startManagingCursor(c);
		c.moveToFirst();
		signCount = c.getString(c.getColumnIndex(PhotoDetailsDB.KEY_SIGNATURE));
		c.close();
		pDb.close();
	}else{
		signCount = "NOT EXIST";
	}		
	return signCount;
}
//Gets the file path from uri, falling back to the uri's own path.
public String getPhotoPath(Uri uri) {
	String selectedImagePath = null;
	String[] projection = { MediaStore.Images.Media.DATA };
	// Asks the content provider for the DATA column, which holds a file path for MediaStore
	// images.
	Cursor cursor = managedQuery(uri, projection, null, null, null);
	if (cursor != null) {
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		selectedImagePath = cursor.getString(column_index);
		cursor.close();
	}
	if (selectedImagePath == null) {
		// Used when the provider returns no cursor or a null path.
		selectedImagePath = uri.getPath();
	}
	return selectedImagePath;
}
//after saving clicked photo , we delete the copy the camera wrote into DCIM of the sdcard, if any.
private boolean deleteLastPhotoFromDCIM() {
	boolean success=false; 
	try {
	// Finds the newest file in DCIM/Camera by modification time; an empty or missing folder
	// throws, is caught, and the method returns false.
	File DCIM = new File(Environment.getExternalStorageDirectory()+ File.separator +"DCIM/Camera");
	File[] images = DCIM.listFiles();
	File latestSavedImage = images[0];

	for (int i=1; i < images.length; i++)  {
	  if(images[i].lastModified() > latestSavedImage.lastModified()){
	    latestSavedImage = images[i];
	  }
	}
	 // A file older than the camera's start is another photo, not this one's copy.
	 success=latestSavedImage.lastModified() >= cameraOpenedAt && latestSavedImage.delete();
	} catch (Exception e) {
		e.printStackTrace();
	} 
return success;

}
//saving photos into app directory
private void savePhotoIntoFile(String path, Bitmap b) throws Exception {
	FileOutputStream fos = new FileOutputStream(path);
	// PNG is lossless, so the quality value 100 has no effect on the output.
	b.compress(Bitmap.CompressFormat.PNG, 100, fos);
	fos.close();
	// The media scanner is asked to scan the new file, so it shows up in galleries.
	MediaScannerConnection.scanFile(this, new String[] { path }, null, null);
}
@Override
public void onDestroy() {
	if (adView != null) {
	// The ad view is destroyed before the activity's own teardown.
	adView.destroy();
	}
	super.onDestroy();
}
@Override
public void startManagingCursor(Cursor c) {
	// The framework call is made only below CUPCAKE; on any later version this does nothing, and
	// callers close their cursors themselves.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.CUPCAKE) // yes use SDK_INT, not SDK
	{
	super.startManagingCursor(c);
	}
}
//Decodes the photo, downsampling it when it is large
private Bitmap getAllowedPhotoBitmap(String photoPath )
{
    BitmapFactory.Options o = new BitmapFactory.Options();
    // The first pass reads only the dimensions and allocates no pixels.
    o.inJustDecodeBounds = true;

    BitmapFactory.decodeFile(photoPath, o);
    
    int h=o.outHeight;
    int w=o.outWidth;
    
    WritePhotoActivity.writeLog("Photo W & H : "+w+" , "+h);

    // The pixel count, not file size, picks the scale. If the file can't be read, both bounds are
    // -1, so hw is 1 and the second decode returns null.
    int hw=h*w;
    WritePhotoActivity.writeLog("Photosize = "+hw);
    
    int scale=1;
       
    if(hw <= SIZE_OF_3MP_BITMAP)
	{	}
	else
	{
		WritePhotoActivity.writeLog("Photo is large");
		if(hw < SIZE_OF_5MP_BITMAP)
		{ 	scale=2;  }
		else if(hw< SIZE_OF_8MP_BITMAP)
		{ 	scale=4;  }
		else if(hw < SIZE_OF_10MP_BITMAP)
		{ 	scale=8;  }
		else if(hw < SIZE_OF_12MP_BITMAP)
		{ 	scale=16; }
		else
	    {	scale=32; } 
	}  
    // inSampleSize divides each side by the scale. Example: a photo between the 3MP and 5MP limits
    // gets scale 2, so 2000x1600 decodes as 1000x800, a quarter of the pixels.
    o.inSampleSize = scale;
    WritePhotoActivity.writeLog("sdf = "+scale);

    o.inJustDecodeBounds = false;
   return BitmapFactory.decodeFile(photoPath, o);
}

}
