package com.telnotia.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened from the order notification: shows its message and the order's details.
 */
public class NotificationListActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView txt_message = new TextView(this);
		txt_message.setPadding(24, 24, 24, 24);
		txt_message.setText(getIntent().getStringExtra("message") + "\n\n" + getIntent().getStringExtra("orderDetails"));
		setContentView(txt_message);
	}
}
