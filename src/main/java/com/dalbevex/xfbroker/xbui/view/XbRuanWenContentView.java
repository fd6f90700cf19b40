/*
 * Inflates a card that shows one item's time and content text. It also has a share button, whose
 * click only shows a toast.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListHaiBaoVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;

public class XbRuanWenContentView {
	private Activity activity;
	private View mView;
	private TextView rnTime;
	private TextView rnContent;
	private Button rnFenxiang;
	private SyListHaiBaoVm syRuanWenContent;
	
	public XbRuanWenContentView(final Activity act) {
		this.activity = act;
		// The layout is inflated with a null parent, so the caller must attach getView() to its
		// own container.
		mView = LayoutInflater.from(act).inflate(R.layout.xb_ruanwen_content_item, null);
		rnTime = (TextView) mView.findViewById(R.id.tv_time);
		rnContent = (TextView) mView.findViewById(R.id.tv_ruanwen_content);
		
		
		rnFenxiang = (Button) mView.findViewById(R.id.btnFenXiang);
		rnFenxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				UiHelper.showToast(act, "一键分享");
			}
		});
		
	}
	
	public View getView() {
		return mView;
	}
	
	public void bindRuanWenContent(SyListHaiBaoVm rn) {
		// A null item is ignored and the same reference is not bound again, so in both cases the
		// card keeps its previous text.
		if(rn != null && rn != syRuanWenContent) {
			syRuanWenContent  = rn;
			rnTime.setText(StringUtils.friendlyTime(rn.getTi(), false));
			rnContent.setText(rn.getCon());
		}
	
	}
}
