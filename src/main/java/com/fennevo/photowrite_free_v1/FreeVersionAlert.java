package com.fennevo.photowrite_free_v1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Tells the user that a feature is locked or limited in the free version. OK only closes it.
 */
public class FreeVersionAlert extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_version_alert);
		TextView alertTextView = (TextView)findViewById(R.id.freeVersionAlertTextViewId);
		alertTextView.setText(getIntent().getStringExtra("alert_message"));
		findViewById(R.id.okInFreeVersionAlert).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
