/*
 * Builds a small form in code, with time, head count and note fields and a submit button, and
 * posts it to one of two visit endpoints. The static show methods pack the record Id, an optional
 * PId and the apply flag into the intent. getContentView reads them back while it builds the form,
 * and submit picks the endpoint from the flag. A successful reply closes the screen.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;

/**
 * 添加到访: records a customer's arrival visit for a want-to-buy (Home/AddNHArriveVisit); from the
 * intention list (apply = true) it applies for the visit instead (Home/ApplyNHArriveVisit).
 */
public class AddQGDaoFangActivity extends BaseBackActivity {

	private String mId;
	private String mPId;
	private boolean mApply;
	private EditText etTime;
	private EditText etCount;
	private EditText etNote;

	/**
	 * Shortcut with no PId, so submit leaves PId out of the request.
	 */
	public static void show(Activity activity, String id, boolean apply) {
		show(activity, id, null, apply);
	}

	public static void show(Activity activity, String id, String PId, boolean apply) {
		Intent intent = new Intent(activity, AddQGDaoFangActivity.class);
		intent.putExtra("Id", id);
		intent.putExtra("PId", PId);
		intent.putExtra("apply", apply);
		activity.startActivity(intent);
	}

	@Override
	protected View getContentView() {
		// initView reads mApply to choose the title, so these extras must be read before it runs.
		mId = getIntent().getStringExtra("Id");
		mPId = getIntent().getStringExtra("PId");
		mApply = getIntent().getBooleanExtra("apply", false);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		int px = LocalDisplay.dp2px(12);
		ll.setPadding(px, px, px, px);
		etTime = addField(ll, "到访时间（如 2026-01-10 10:00）");
		etCount = addField(ll, "到访人数");
		etNote = addField(ll, "备注");
		Button btn = new Button(this);
		btn.setText("提交");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, the same sizes addField gives
		// each input.
		ll.addView(btn, -1, -2);
		return ll;
	}

	@Override
	protected void initView() {
		setTitle(mApply ? "申请到访" : "添加到访");
	}

	private EditText addField(LinearLayout ll, String hint) {
		EditText et = new EditText(this);
		et.setHint(hint);
		et.setTextSize(15);
		ll.addView(et, -1, -2);
		return et;
	}

	private void submit() {
		String time = etTime.getText().toString().trim();
		// Only the time is required. An empty head count or note is sent as an empty string.
		if (TextUtils.isEmpty(time)) {
			UiHelper.showToast(this, "请填写到访时间");
			return;
		}
		ApiInputParams params = new ApiInputParams();
		params.put("Id", mId);
		if (mPId != null) {
			params.put("PId", mPId);
		}
		params.put("Time", time);
		params.put("Num", etCount.getText().toString().trim());
		params.put("Note", etNote.getText().toString().trim());
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Status code 1 means success. Any other reply shows its title as the error text,
				// while a null reply shows nothing and leaves the form open.
				if (ret != null && ret.getStatusCode() == 1) {
					UiHelper.showToast(AddQGDaoFangActivity.this, "提交成功");
					finish();
				} else if (ret != null) {
					UiHelper.showToast(AddQGDaoFangActivity.this, ret.getTitle());
				}
			}
		};
		if (mApply) {
			OpenApi.ApplyNHArriveVisit(params, cb);
		} else {
			OpenApi.AddNHArriveVisit(params, cb);
		}
	}
}
