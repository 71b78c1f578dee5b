package com.fennevo.photowrite_free_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fennevo.photowrite_free_v1.utilities.AppConstants;

/**
 * Asked on Back after an edit. Yes saves the composed photo under the "path" extra in APP_DIR and
 * returns it as "savedPath", No leaves without saving, Cancel and Back return to editing.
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
				setResult(RESULT_OK, new Intent().putExtra("savedPath", path));
			} catch (Exception e) {
				e.printStackTrace();
				WritePhotoActivity.writeLog("Exception : " + e);
			}
			finish();
			break;
		case R.id.noInConfirmAlert:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.cancelInConfirmAlert:
			finish();
			break;
		default:
			break;
		}
	}
}
