package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.util.SystemUtils;
import com.dalbevex.xfbroker.xbui.UpgradeManager1;
import com.dalbevex.xfbroker.xbui.activity.CodeFXActivity;

import java.io.IOException;
import java.io.InputStream;

public class AboutActivity extends BaseBackActivity implements View.OnClickListener {

	private PopupWindow mPopupWindow;
	private View mHeader;
	private ImageView mIvLogo;
	private TextView mTvName;
	private TextView mTvVersion;
	private LinearLayout mLlOfficial;
	private LinearLayout ll_Code_fx;
	private TextView mTvCopyRightCn;
	private TextView mTvCopyRightEn;

	/**
	 * Starts the screen from any Context; the intent carries no extras because all shown data is
	 * read from BrokerConfig.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getTitleResId() {
		return R.string.about;
	}

	@Override
	protected int getContentResId() {
		return R.layout.panel_about;
	}

	@Override
	protected void initView() {
		// Hide right button
		mBtnRight.setVisibility(View.GONE);

		// Header
		mHeader = findViewById(R.id.ll_header);
		mIvLogo = (ImageView) findViewById(R.id.iv_logo);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvVersion = (TextView) findViewById(R.id.tv_version_name);
		// With no last company stored, name and version keep their layout defaults; the version is
		// only set together with the name.
		if (BrokerConfig.getInstance().getLastCompany() != null) {
			mTvName.setText(BrokerConfig.getInstance().getLastCompany().getAppFullName());
			mTvVersion.setText(BrokerApplication.getVersionName());
		}
		mIvLogo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showVersionInfo();
				// Returning true consumes the long press, so no normal click is delivered after
				// it.
				return true;
			}
		});

		// Official contents
		mLlOfficial = (LinearLayout) findViewById(R.id.ll_official_holder);
		ll_Code_fx=(LinearLayout) findViewById(R.id.ll_Code_fx);
		// The code-fx row is made visible only for companies whose id equals one of these two
		// values; otherwise it keeps its layout visibility. Its click listener below is set either
		// way.
		if (BrokerConfig.getInstance().getLastCompany() != null
				&& (BrokerConfig.getInstance().getLastCompany().getId().equals("1031")
				|| BrokerConfig.getInstance().getLastCompany().getId().equals("1005"))) {
			ll_Code_fx.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.ll_Code_fx).setOnClickListener(this);
		findViewById(R.id.ll_check_version_row).setOnClickListener(this);
		findViewById(R.id.ll_help_feedback).setOnClickListener(this);

		// company website
		findViewById(R.id.tv_website).setOnClickListener(this);
		findViewById(R.id.tv_weibo).setOnClickListener(this);
		findViewById(R.id.tv_weixin).setOnClickListener(this);

		// Copy Rights
		mTvCopyRightCn = (TextView) findViewById(R.id.tv_copyright_cn);
		mTvCopyRightEn = (TextView) findViewById(R.id.tv_copyright_en);
		if (BrokerConfig.getInstance().getLastCompany() != null) {
			mTvCopyRightCn.setText(BrokerConfig.getInstance().getLastCompany().getCopyrightCn());
			mTvCopyRightEn.setText(BrokerConfig.getInstance().getLastCompany().getCopyrightEn());
		}
	}

	/**
	 * Reads the whole asset into one buffer sized by available() and decodes it with the platform
	 * default charset; an IOException leaves the empty string as the result.
	 */
	private String getVersionHistory() {
		String text = "";
		try {
			InputStream input = getResources().getAssets().open("VersionHistory.txt");
			// Read content
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);
			input.close();

			// byte to String
			text = new String(buffer);
		} catch (IOException e) {
		}

		return text;
	}

	/**
	 * Builds a new popup on each long press, fills it with both version values and the history
	 * text, and sizes it to the whole screen. Because it is created focusable and touchable
	 * outside, a tap outside it dismisses it.
	 */
	private void showVersionInfo() {
		// Inflate
		View contentView = getLayoutInflater().inflate(R.layout.panel_version_history, null);

		// version code
		TextView vc = (TextView) contentView.findViewById(R.id.tv_cur_version_code);
		vc.setText("版本代码: " + BrokerApplication.getVersionCode());

		// version name
		TextView vn = (TextView) contentView.findViewById(R.id.tv_cur_version_name);
		vn.setText("版本名称: " + BrokerApplication.getVersionName());

		// version history
		EditText vh = (EditText) contentView.findViewById(R.id.edt_version_history);
		vh.setText(getVersionHistory());

		// PopupWindow
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null)); // 需要设置一个背景才响应back事件
		// Anchored to the header with a one-pixel vertical offset, so it opens just below the
		// header.
		mPopupWindow.showAsDropDown(mHeader, 0, 1);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The help-and-feedback row is registered but does nothing. The website row acts only when
		// a last company exists and its website is not empty.
		if (id == R.id.ll_check_version_row) {
			UpgradeManager1.checkUpdate(this, false);
		} else if (id == R.id.ll_help_feedback) {
			// No action
		} else if (id == R.id.tv_website) {
			if (BrokerConfig.getInstance().getLastCompany() != null
					&& !StringUtils.isEmpty(BrokerConfig.getInstance().getLastCompany().getWebsite())) {
				openUrl(BrokerConfig.getInstance().getLastCompany().getWebsite());
			}
		} else if (id == R.id.tv_weibo) {
			openUrl("http://weibo.com/example");
		} else if (id == R.id.tv_weixin) {
			openUrl("http://weixin.qq.com/r/EXAMPLE_ID");
		} else if (id == R.id.ll_Code_fx) {
			CodeFXActivity.show(this);
		}
	}

	/**
	 * 打开网址，没有默认应用时使用自带浏览器
	 * 
	 * @param url
	 */
	private void openUrl(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		// Without a preferred app for this URL, the intent is aimed at the stock browser; if that
		// component does not resolve, clearing it turns the intent back into an implicit one for
		// the system to resolve.
		if (!SystemUtils.hasPreferredApplication(this, intent)) {
			// 使用自带浏览器
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			if (intent.resolveActivity(getPackageManager()) == null) {
				intent.setComponent(null);
			}
		}
		// From Android N on the intent is started plainly; older versions start it with request
		// code 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			startActivity(intent);
		} else {
			startActivityForResult(intent, 0);
		}
	}
}
