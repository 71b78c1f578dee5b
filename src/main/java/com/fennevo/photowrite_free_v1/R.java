package com.fennevo.photowrite_free_v1;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f060003;
        public static final int blue=0x7f060002;
        public static final int cache_color=0x7f060007;
        public static final int popup_background=0x7f060005;
        public static final int popup_border=0x7f060004;
        public static final int titleBandColor=0x7f060001;
        public static final int titleTextColor=0x7f060000;
        public static final int white=0x7f060006;
    }
    public static final class dimen {
        public static final int ambilwarna_hsvHeight=0x7f040000;
        public static final int ambilwarna_hsvWidth=0x7f040001;
        public static final int ambilwarna_hueWidth=0x7f040002;
        public static final int ambilwarna_spacer=0x7f040003;
    }
    public static final class drawable {
        public static final int ambilwarna_arrow_down=0x7f020000;
        public static final int ambilwarna_arrow_right=0x7f020001;
        public static final int ambilwarna_cursor=0x7f020002;
        public static final int ambilwarna_hue=0x7f020003;
        public static final int ambilwarna_target=0x7f020004;
        public static final int backrepeat=0x7f020005;
        public static final int custom_button=0x7f020006;
        public static final int custom_view_back=0x7f020007;
        public static final int flip_bg=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int latest=0x7f02000a;
        public static final int line1=0x7f02000b;
        public static final int line2=0x7f02000c;
        public static final int line3=0x7f02000d;
        public static final int line4=0x7f02000e;
        public static final int line5=0x7f02000f;
        public static final int line6=0x7f020010;
        public static final int location=0x7f020011;
        public static final int popup=0x7f020012;
        public static final int pw_free_logo=0x7f020013;
        public static final int rotate=0x7f020014;
        public static final int share=0x7f020015;
        public static final int sign=0x7f020016;
        public static final int text=0x7f020017;
        public static final int time=0x7f020018;
        public static final int undo=0x7f020019;
        public static final int warning=0x7f02001a;
        public static final int watermark=0x7f02001b;
    }
    public static final class id {
        public static final int aboutAppButton=0x7f08001d;
        public static final int aboutAppScreenTitleTextView=0x7f080001;
        public static final int addLocLL=0x7f080030;
        public static final int addSignLL=0x7f080031;
        public static final int addTextLL=0x7f08002e;
        public static final int addTimeLL=0x7f08002f;
        public static final int ambilwarna_cursor=0x7f080007;
        public static final int ambilwarna_state=0x7f080009;
        public static final int ambilwarna_target=0x7f080008;
        public static final int ambilwarna_viewContainer=0x7f080004;
        public static final int ambilwarna_viewHue=0x7f080006;
        public static final int ambilwarna_viewSatBri=0x7f080005;
        public static final int ambilwarna_warnaBaru=0x7f08000b;
        public static final int ambilwarna_warnaLama=0x7f08000a;
        public static final int cancelButtonInTextEntry=0x7f080022;
        public static final int cancelInConfirmAlert=0x7f08000f;
        public static final int clearButtonInSigntureScreen=0x7f080014;
        public static final int clickPhotoButtonInHome=0x7f08001b;
        public static final int colorButtonInSigntureScreen=0x7f080015;
        public static final int colorButtonInTextEntry=0x7f080023;
        public static final int colorFontLabel=0x7f080020;
        public static final int editTextBoxInPopup=0x7f08001f;
        public static final int flipBGButtonInSignatureScreen=0x7f080012;
        public static final int fontButtonInTextEntry=0x7f080024;
        public static final int footer=0x7f08002d;
        public static final int freeVersionAlertTextViewId=0x7f080018;
        public static final int header=0x7f080026;
        public static final int homeScreenTitleTextView=0x7f08001a;
        public static final int leftPad=0x7f08002a;
        public static final int locationAlertText=0x7f08000c;
        public static final int mainLayout=0x7f080000;
        public static final int noInConfirmAlert=0x7f08000e;
        public static final int okButtonInSigntureScreen=0x7f080017;
        public static final int okButtonInTextEntry=0x7f080025;
        public static final int okInAboutApp=0x7f080003;
        public static final int okInFreeVersionAlert=0x7f080019;
        public static final int parent=0x7f080013;
        public static final int pickPhotoButtonInHome=0x7f08001c;
        public static final int previewText=0x7f080021;
        public static final int rLayout=0x7f08002b;
        public static final int rightPad=0x7f080011;
        public static final int rotateButtonInWritePhoto=0x7f080029;
        public static final int shareInWritePhoto=0x7f080027;
        public static final int tellUsButton=0x7f08001e;
        public static final int thicknessButtonInSigntureScreen=0x7f080016;
        public static final int titleTextViewInSigntureScreen=0x7f080010;
        public static final int undoLL=0x7f080032;
        public static final int watermarkLayout=0x7f08002c;
        public static final int webViewInAboutApp=0x7f080002;
        public static final int writeImgeScreenTitleTextView=0x7f080028;
        public static final int yesInConfirmAlert=0x7f08000d;
    }
    public static final class layout {
        public static final int about_app=0x7f030000;
        public static final int ambilwarna_dialog=0x7f030001;
        public static final int confirm_save=0x7f030002;
        public static final int draw_signature=0x7f030003;
        public static final int font_type_context_menu_item=0x7f030004;
        public static final int free_version_alert=0x7f030005;
        public static final int home=0x7f030006;
        public static final int text_entry=0x7f030007;
        public static final int write_photo=0x7f030008;
    }
    public static final class string {
        public static final int ALREADY_SIGNATURE_ADDED_ALERT_MESSAGE=0x7f05001f;
        public static final int ALREADY_TEXT_ELEMENT_ADDED_ALERT_MESSAGE=0x7f05001e;
        public static final int EXTERNAL_PHOTO_PICKED_ERROR_MESSAGE=0x7f050020;
        public static final int HomeScreenTitle=0x7f050001;
        public static final int LOCATION_ALERT_IN_FREE_VERSION=0x7f05001a;
        public static final int SHARING_ALERT_IN_FREE_VERSION=0x7f05001c;
        public static final int SIGNATURE_ALERT_IN_FREE_VERSION=0x7f05001b;
        public static final int TEXT_ALERT_IN_FREE_VERSION=0x7f05001d;
        public static final int TIME_ALERT_IN_FREE_VERSION=0x7f050019;
        public static final int aboutAppButtonText=0x7f050002;
        public static final int aboutAppTitle=0x7f050015;
        public static final int addLocButton=0x7f050008;
        public static final int addSignButton=0x7f05000a;
        public static final int addTextButton=0x7f050007;
        public static final int addTimeButton=0x7f050009;
        public static final int app_name=0x7f050000;
        public static final int backButtonAlertTitle=0x7f050013;
        public static final int bitmapRotationAlert=0x7f050018;
        public static final int buyFullversion=0x7f05002c;
        public static final int cancelButtonInSigntureScreen=0x7f05000c;
        public static final int cancelButtonTextInConfirmSaveScreen=0x7f050026;
        public static final int cancelButtonTextInTextEntryScreen=0x7f050028;
        public static final int clickPhotoButtonText=0x7f050004;
        public static final int colorButtonInSigntureScreen=0x7f05000f;
        public static final int colorButtonTextInTextEntryScreen=0x7f050029;
        public static final int confirmSaveScreenTitle=0x7f050022;
        public static final int currentColorAndFontText=0x7f05000d;
        public static final int fontButtonTextInTextEntryScreen=0x7f05002a;
        public static final int link=0x7f050035;
        public static final int noButtonTextInConfirmSaveScreen=0x7f050025;
        public static final int nothingToUndo=0x7f050034;
        public static final int okButtonInSigntureScreen=0x7f050011;
        public static final int okButtonTextInAboutApp=0x7f050021;
        public static final int okButtonTextInFreeVersionAlertScreen=0x7f050027;
        public static final int okButtonTextInTextEntryScreen=0x7f05002b;
        public static final int photowriteProcessing=0x7f050030;
        public static final int pickFont=0x7f050032;
        public static final int pickPhotoButtonText=0x7f050005;
        public static final int pleaseWait=0x7f050031;
        public static final int resignButtonInSigntureScreen=0x7f05000e;
        public static final int saveAlertInConfirmSaveScreen=0x7f050023;
        public static final int saveAlertTitle=0x7f050017;
        public static final int sdCardAlertTitle=0x7f050014;
        public static final int selectThickness=0x7f05002e;
        public static final int shareAlertMessage=0x7f050016;
        public static final int tellUsButtonText=0x7f050003;
        public static final int thicknessButtonInSigntureScreen=0x7f050010;
        public static final int titleTextViewInSigntureScreen=0x7f050012;
        public static final int undoTextInWritePhotoScreen=0x7f05000b;
        public static final int writeImageScreenTitle=0x7f050006;
        public static final int yesButtonTextInConfirmSaveScreen=0x7f050024;
        public static final int youHaveNotAddedText=0x7f050033;
        public static final int youHaveNotDrawnSignature=0x7f05002f;
        public static final int yourPhotoSavedAt=0x7f05002d;
    }
    public static final class style {
        public static final int Theme_Translucent=0x7f070000;
    }
}
