/*
 * Collects a user name and password and hands them back to the calling activity: confirming
 * returns both trimmed texts as extras, while back or cancel finish with a cancelled result and no
 * data.
 */
package com.cy.yaoyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cy.yaoyue.R;

public class NamePasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_password);
		
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@Override
	public void back(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onOk(View v) {
		String username = ((EditText) findViewById(R.id.username)).getText().toString().trim();
		String password = ((EditText) findViewById(R.id.password)).getText().toString().trim();
		// The caller reads the values under the keys "username" and "password"; because of the
		// trim, a field holding only spaces comes back as an empty string.
		setResult(RESULT_OK, new Intent().putExtra("username", username).putExtra("password", password));
		finish();
	}

	public void onCancel(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	
	
}
