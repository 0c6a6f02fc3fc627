/*
 * Email editing page. The field starts with the saved Email, and an unsaved value shows as empty.
 * Saving stores whatever was typed, trimmed, even an empty string. Back closes without storing or
 * setting a result, so the caller receives the default canceled result.
 */
package com.example.sqzc.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.config.Utils;
import com.example.sqzc.tool.StatusBar;

/**
 * 修改邮箱：UserDataActivity 以 type "2" 打开本页。保存时存下 Email，并以结果码 10002 把新邮箱
 * 放在 name 里带回。
 */
public class AmendUserActvity extends Activity implements View.OnClickListener {
	/**
	 * The caller checks this result code to recognize an email change.
	 */
	private static final int RESULT_EMAIL = 10002;
	private EditText edit_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amend_user);
		new StatusBar().statusBar((TextView) findViewById(R.id.status), this);
		((TextView) findViewById(R.id.title)).setText("修改邮箱");
		findViewById(R.id.top_right).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_email.setText(Utils.getValue(this, "Email"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			String email = edit_email.getText().toString().trim();
			Utils.putValue(this, "Email", email);
			// The new email is put under the key "name" so the caller can refresh its display
			// without reading the preferences again.
			setResult(RESULT_EMAIL, new Intent().putExtra("name", email));
			finish();
			break;
		case R.id.back:
			finish();
			break;
		}
	}
}
