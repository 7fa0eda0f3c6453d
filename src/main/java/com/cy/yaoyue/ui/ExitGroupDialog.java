/*
 * Shows a confirmation sheet for leaving a group, with a default hint that the "deleteToast" extra
 * replaces when present. Only logout sets RESULT_OK; cancel, and any touch that no child view
 * consumes, close the sheet without a result.
 */
package com.cy.yaoyue.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cy.yaoyue.R;

public class ExitGroupDialog extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_logout_actionsheet);
		TextView text_hint = (TextView) findViewById(R.id.tv_text);
		Button btn_exit = (Button) findViewById(R.id.btn_exit);
		text_hint.setText(R.string.exit_group_hint);
		String deleteToast = getIntent().getStringExtra("deleteToast");
		if(deleteToast != null)
		    text_hint.setText(deleteToast);
		btn_exit.setText(R.string.exit_group);
	}

	public void logout(View view) {
		setResult(RESULT_OK);
		finish();
	}
	public void cancel(View view){
        finish();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the touch after finishing.
		finish();
		return true;
	}
}
