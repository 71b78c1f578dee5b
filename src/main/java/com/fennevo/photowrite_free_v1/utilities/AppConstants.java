package com.fennevo.photowrite_free_v1.utilities;

import android.graphics.Color;

import com.fennevo.photowrite_free_v1.HomeActivity;

/**
 * The Interface AppConstants.
 */
public interface AppConstants {

	
	/** The Constant APP_DIR. */
	public final static String APP_DIR = HomeActivity.SDCARD + "/PhotoWrite";
	
	/** The Constant ORIGINAL_SIGNATURE_IMAGE_PATH. */
	public final static String ORIGINAL_SIGNATURE_IMAGE_PATH = APP_DIR + "/signture.png";
	
	/** The Constant RESULTANT_PHOTO_PATH. */
	public final static String RESULTANT_PHOTO_PATH = APP_DIR + "/photowrite";
	
	/** The Constant LOG_FILE_PATH. */
	public final static String LOG_FILE_PATH = APP_DIR + "/log.txt";
	
	/** The Constant PAID_VERSION_LINK. */
	public final static String PAID_VERSION_LINK = "https://play.google.com/store/apps/details?id=com.fennevo.photowrite_v1";

	/** The Constant COMPANY_URL. */
	public final static String COMPANY_URL = "http://www.company.example";

	/** The Constant SIZE_OF_3MP_BITMAP. */
	public final static int SIZE_OF_3MP_BITMAP = 2999999;
	
	/** The Constant SIZE_OF_5MP_BITMAP. */
	public final static int SIZE_OF_5MP_BITMAP = 4999999;
	
	/** The Constant SIZE_OF_8MP_BITMAP. */
	public final static int SIZE_OF_8MP_BITMAP = 7999999;
	
	/** The Constant SIZE_OF_10MP_BITMAP. */
	public final static int SIZE_OF_10MP_BITMAP = 9999999;
	
	/** The Constant SIZE_OF_12MP_BITMAP. */
	public final static int SIZE_OF_12MP_BITMAP = 11999999;
	
	/** The Constant APP_CONSTANT. */
	public final static int APP_CONSTANT = 4321;
	
	/** The Constant CAPTURE_PHOTO_CONSTANT. */
	public final static int CAPTURE_PHOTO_CONSTANT = 4322;
	
	/** The Constant SELECT_IMAGE_FROM_GALLERY_CONSTANT. */
	public final static int SELECT_IMAGE_FROM_GALLERY_CONSTANT = 4323;
	
	/** The Constant WRITEIMAGE_ACTIVITY_CONSTANT_FOR_TEXT_ENTRY. */
	public final static int WRITEIMAGE_ACTIVITY_CONSTANT_FOR_TEXT_ENTRY = 4324;
	
	/** The Constant WRITEIMAGE_ACTIVITY_CONSTANT_FOR_SIGNATURE. */
	public final static int WRITEIMAGE_ACTIVITY_CONSTANT_FOR_SIGNATURE = 4325;
	
	/** The Constant FINGERPAINT_ACTIVITY_CONSTANT_FOR_SIGNATURE. */
	public final static int FINGERPAINT_ACTIVITY_CONSTANT_FOR_SIGNATURE = 4326;
	
	/** The Constant SHARE_CONSTANT. */
	public final static int SHARE_CONSTANT = 4327;
	
	/** The Constant HOMEACTIVITY_CONSTANT. */
	public final static int HOMEACTIVITY_CONSTANT = 4329;
	
	/** The Constant WRITEPHOTO_ACTIVITY_CONSTANT_FOR_CONFIRM_SAVE. */
	public final static int WRITEPHOTO_ACTIVITY_CONSTANT_FOR_CONFIRM_SAVE = 4330;

	/** The Constant DEFAULT_TYPEFACE_OF_TEXTENTRY. */
	public final static String DEFAULT_TYPEFACE_OF_TEXTENTRY = "TAHOMABD.TTF"; 
	
	/** The Constant TITLE_FONT_TYPE. */
	public final static String TITLE_FONT_TYPE = "LHANDW.TTF"; 

	/** The Constant MY_AD_UNIT_ID. */
	public final static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	/** The Constant SEND_TO. */
	public final static String SEND_TO = "info@company.example";
	
	/** The Constant FEEDBACK_EMAIL_SUBJECT. */
	public final static String FEEDBACK_EMAIL_SUBJECT = "PhotoWrite Suggestions/Feedback/Issues";
	
	/** The Constant LOCATION_COORDINATE_SEPARATOR. */
	public final static String LOCATION_COORDINATE_SEPARATOR = " , ";
	
	/** The default backround color of the menu item on click. */
	public final static int DEFAULT_BG_COLOR_OF_MENU_ONCLICK = Color.rgb(245, 235, 204);

	/** The max text elements count. */
	public static int MAX_TEXT_ELEMENTS_COUNT = 1;
	
	/** The max signature elements count. */
	public static int MAX_SIGNATURE_ELEMENTS_COUNT = 1;
}
