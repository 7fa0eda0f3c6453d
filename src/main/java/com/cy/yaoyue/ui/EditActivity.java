/*
 * Shows the text from the "data" extra under an optional "title" for viewing or editing. The
 * "editable" extra, which defaults to false, enables both the field and the save button. save
 * returns the text as "data" with RESULT_OK, and back finishes without setting a result.
 */
package com.cy.yaoyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.yaoyue.R;

public class EditActivity extends BaseActivity{
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_edit);
		editText = (EditText) findViewById(R.id.edittext);
		String title = getIntent().getStringExtra("title");
		String data = getIntent().getStringExtra("data");
		Boolean editable = getIntent().getBooleanExtra("editable", false);
		if(title != null) ((TextView) findViewById(R.id.tv_title)).setText(title);
		if(data != null) editText.setText(data);
		editText.setEnabled(editable);
		// Puts the cursor after the last character.
		editText.setSelection(editText.length());
		findViewById(R.id.btn_save).setEnabled(editable);
	}
	
	public void save(View view){
		setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString()));
		finish();
	}

	@Override
	public void back(View view) {
		finish();
	}

}
