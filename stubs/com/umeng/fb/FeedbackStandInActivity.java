// Stand-in for the Umeng feedback service's screen, built in code: a typed message is "sent"
// (kept in an in-memory list standing in for the service) and the messages sent so far are shown.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackStandInActivity extends Activity {
	/**
	 * This list is static, so messages stay in it for every later feedback screen in the same
	 * process. The Umeng feedback SDK sends messages to its server instead.
	 */
	static final List<String> SENT = new ArrayList<String>();

	EditText edtMsg;
	TextView tvSent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		edtMsg = new EditText(this);
		Button btnSend = new Button(this);
		btnSend.setText("发送");
		tvSent = new TextView(this);
		layout.addView(edtMsg);
		layout.addView(btnSend);
		layout.addView(tvSent);
		setContentView(layout);
		showSent();

		btnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = edtMsg.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					SENT.add(text);
					edtMsg.setText("");
					showSent();
				}
			}
		});
	}

	void showSent() {
		tvSent.setText(TextUtils.join("\n", SENT));
	}
}
