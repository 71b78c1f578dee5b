package com.fennevo.photowrite_free_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fennevo.photowrite_free_v1.utilities.AppConstants;

/**
 * Asked on Back after an edit. Yes saves the composed photo under the "path" extra in APP_DIR, No
 * leaves without saving, Cancel and Back return to editing. Every result carries "savedPath".
 */
public class ConfirmSaveActivity extends Activity implements View.OnClickListener, AppConstants {

	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_save);
		path = getIntent().getStringExtra("path");
		findViewById(R.id.yesInConfirmAlert).setOnClickListener(this);
		findViewById(R.id.noInConfirmAlert).setOnClickListener(this);
		findViewById(R.id.cancelInConfirmAlert).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yesInConfirmAlert:
			String finalPath = APP_DIR + "/" + path;
			try {
				WritePhotoActivity.saveFinalPhotoIntoFile(finalPath, this);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.yourPhotoSavedAt) + " " + finalPath, Toast.LENGTH_LONG).show();
				sendBack(RESULT_OK);
			} catch (Exception e) {
				e.printStackTrace();
				WritePhotoActivity.writeLog("Exception : " + e);
				sendBack(RESULT_CANCELED);
			}
			break;
		case R.id.noInConfirmAlert:
			sendBack(RESULT_OK);
			break;
		case R.id.cancelInConfirmAlert:
			sendBack(RESULT_CANCELED);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		sendBack(RESULT_CANCELED);
	}

	private void sendBack(int resultCode) {
		Intent data = new Intent();
		data.putExtra("savedPath", path);
		setResult(resultCode, data);
		finish();
	}
}
