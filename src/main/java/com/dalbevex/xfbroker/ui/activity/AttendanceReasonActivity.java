/*
 * Shows a text passed in the intent under "content" on a back-navigable screen titled with
 * R.string.reason.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;

/**
 * @Title: AttendanceReasonActivity.java
 * @Description: 显示考勤原因
 */
public class AttendanceReasonActivity extends BaseBackActivity {

	private TextView tv_attendance_reason;
	private String content;

	/**
	 * Puts the text under the same key that initView reads.
	 */
	public static void show(Context context, String content) {
		Intent intent = new Intent(context, AttendanceReasonActivity.class);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.reason;
	}

	@Override
	protected void initView() {
		tv_attendance_reason =(TextView) findViewById(R.id.tv_attendance_reason);
		// Expects the activity to be started through show(), which always adds extras; a null
		// content string shows as empty text.
		content=getIntent().getExtras().getString("content");
		tv_attendance_reason.setText(content);
	}

	@Override
	protected View getContentView() {
		View mView = getLayoutInflater().inflate(R.layout.activity_attendance_reason, null);
		return mView;
	}

}
