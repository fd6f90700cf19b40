/*
 * Fills one turnover list row from a SyAgreementVm: a title from project type and address, the
 * demand type, the yeji amount in yuan, the creation date and a status coloured by whether it is
 * confirmed.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAgreementVm;
import com.dalbevex.xfbroker.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public class TurnoverItemView {

	protected Activity mActivity;
	private View mView;
	private TextView mTvTitle;
	private TextView mTvType;
	private TextView mTvYeJi;
	private TextView mTvTitleTiCheng;
	private TextView mTvTiCheng;
	private TextView mTvTime;
	private TextView mTvStatus;

	public TurnoverItemView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_turnover, null);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mTvType = (TextView) mView.findViewById(R.id.tv_type);
		mTvYeJi = (TextView) mView.findViewById(R.id.tv_yeji);
		mTvTitleTiCheng = (TextView) mView.findViewById(R.id.tv_title_ticheng);
		mTvTiCheng = (TextView) mView.findViewById(R.id.tv_ticheng);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
		mTvStatus = (TextView) mView.findViewById(R.id.tv_status);
	}

	public View getView() {
		return mView;
	}

	public void bindAgreement(SyAgreementVm agreement) {
		// A null agreement leaves all views as they were, so a recycled row keeps its earlier
		// text.
		if (agreement != null) {
			// Default-locale number format with grouping; in an English locale 1234567.5 becomes
			// "1,234,567.5" before "元" is appended.
			NumberFormat nf = NumberFormat.getNumberInstance();
			mTvTitle.setText(String.format(
					"%s  %s",
					agreement.getProType(),
					agreement.getProAddr() == null ? "" : agreement
							.getProAddr()));
			mTvType.setText(agreement.getDmdType());
			mTvYeJi.setText(nf.format(agreement.getSumYeJi()) + "元");
			// The ticheng amount is still formatted into its view, but both the label and the
			// value are hidden.
			mTvTitleTiCheng.setVisibility(View.GONE);
			mTvTiCheng.setText(nf.format(agreement.getAssAm()) + "元");
			mTvTiCheng.setVisibility(View.GONE);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日创建");
			mTvTime.setText(sdf.format(agreement.getDlTm()));
			mTvStatus.setText(agreement.getIsLock());
			// Green only when the status text is exactly 已确认; null or any other text uses the
			// comment colour.
			mTvStatus.setTextColor(mActivity.getResources().getColor(
					"已确认".equals(agreement.getIsLock()) ? R.color.app_green
							: R.color.comment_text_color));
		}
	}

}
