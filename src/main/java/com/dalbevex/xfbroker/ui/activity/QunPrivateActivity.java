/*
 * Shows a private work group the user cannot yet view: a centred hint text plus a join panel whose
 * button asks to join the group and reports the result in a toast. The group comes in the intent
 * as the serialized "Group" extra and is stored in mGroup. mGroup is set before super.onCreate, so
 * it is ready if the base class builds the views there. The title, the request Id and the click
 * handler all read it.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;

public class QunPrivateActivity extends BaseBackActivity {
	/**
	 * Packs the group under the "Group" key, which onCreate reads back, so the two keys must stay
	 * the same.
	 */
	public static void show(Context context, SyWorkGroupVm group) {
		Intent i = new Intent(context, QunPrivateActivity.class);
		i.putExtra("Group", group);
		context.startActivity(i);
	}
	
	private SyWorkGroupVm mGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mGroup = (SyWorkGroupVm) this.getIntent().getSerializableExtra("Group");
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View getContentView() {
		// The hint text is the whole content view; the join panel is added separately in initView.
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		
		tv.setText(R.string.qun_private_hint);
		tv.setTextColor(getResources().getColor(R.color.content_text_color));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		return tv;
	}

	@Override
	protected void initView() {
		setTitle(mGroup.getTt());
		// The right title-bar button is hidden because this screen has no action for it.
		mBtnRight.setVisibility(View.GONE);
		
		View v = getLayoutInflater().inflate(R.layout.panel_qun_join, null);
		addContentView(v);
		
		// join button
		View btnJoint = v.findViewById(R.id.btn_qun_join);
		btnJoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request carries only the group's Id, for example {"Id": group.getId()}.
				ApiInputParams params = new ApiInputParams("Id", mGroup.getId());
				
				OpenApi.applyJointWorkGroup(params, new ApiResponseBase() {
					@Override
					public void onResponse(boolean completed, ApiBaseReturn ret) {
						// The defaults cover a null reply: failure text with the error icon.
						// Status 1 switches to the success text and icon and closes the screen.
						// Any other status keeps the error icon and uses the server's title when
						// it is not empty.
						String msg = "加群申请失败!";
						int res = R.drawable.error;
						
						if (ret != null) {
							if (ret.getStatusCode() == 1) {
								msg = "加群申请成功!";
								res = R.drawable.ok;
								
								finish();
							} else if (!StringUtils.isEmpty(ret.getTitle())) {
								msg = ret.getTitle();
							}
						}
						
						UiHelper.showToast(QunPrivateActivity.this, msg, res);
					}
				});
			}
		});
	}

}
