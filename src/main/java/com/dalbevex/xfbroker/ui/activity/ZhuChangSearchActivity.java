/*
 * Searches, through OpenApi.getZhuChang, for people tied to one house and hands the tapped one
 * back to the calling activity. show() passes HouseID and starts this screen for a result. Each
 * text edit and each page request of the pull-to-refresh list calls doSearch, which sends the
 * whole current text plus houseId and replaces the list with the response. Tapping a row returns
 * it under "SyZhuChangBrokerVm" with RESULT_KEYMAN; the right button finishes without setting a
 * result, so the caller sees RESULT_CANCELED.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyZhuChangBrokerVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.adapter.ZhuChangSearchAdapter;
import com.dalbevex.xfbroker.ui.view.PtrListContent;

import java.util.ArrayList;
import java.util.List;

public class ZhuChangSearchActivity extends BaseActivity {
	public static final int REQUESTCODE_KEYMAN = 20;
	public static final int RESULT_KEYMAN = 21;
	private ListView mListView;
	private EditText edtSearch;
	private String key = "";
	private PtrListContent mPtrContent;
	private ZhuChangSearchAdapter mAdapter;
	private String houseId;
	public static void show(Activity act, String houseid, int requestCode) {
		Intent intent = new Intent(act,
				ZhuChangSearchActivity.class);
		intent.putExtra("HouseID", houseid);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so houseId is already set if setup triggers a search.
		houseId = getIntent().getStringExtra("HouseID");
		super.onCreate(savedInstanceState);
		mPtrContent.loadInitialPage(true);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_zhuchangsearch;
	}

	@Override
	protected void onRightButtonClick() {
		finish();
	}

	@Override
	protected View getContentView() {
		mPtrContent = new PtrListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				doSearch();
			}
		};
		return mPtrContent.getView();
	}

	@Override
	protected void initView() {
		edtSearch = (EditText) findViewById(R.id.edt_search);
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit, including one that empties the field, sends a new request with the
				// full current text.
				doSearch();
			}
		});
		mPtrContent.setHint("抱歉,没有相关驻场人员的信息...");
		mListView = mPtrContent.getListView();
		mAdapter = new ZhuChangSearchAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Checking for null and type ignores positions that hold no person entry.
				Object object = mListView.getItemAtPosition(position);
				if (object == null) {
					return;
				}
				if (object instanceof SyZhuChangBrokerVm) {
					SyZhuChangBrokerVm vm = (SyZhuChangBrokerVm) object;
					Intent data = new Intent();
					data.putExtra("SyZhuChangBrokerVm", vm);
					setResult(RESULT_KEYMAN, data);
					finish();
				}
			}
		});
	}

	private void doSearch() {
		key = edtSearch.getText().toString();

		ApiInputParams params = new ApiInputParams();
		params.put("q", key);
		params.put("houseId", houseId);
		ApiResponseBase responseBase = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Status 1 marks success; a null return or other status only ends the loading
				// state, leaving the previous rows in place. Calls with completed false are
				// ignored in both branches.
				if (ret == null || ret.getStatusCode() != 1) {
					if (!completed) {
						return;
					}
					mPtrContent.loadComplete();
				} else {
					if (!completed) {
						return;
					}
					SyZhuChangBrokerVm[] listVm = ret
							.fromExtend(SyZhuChangBrokerVm[].class);
					// Cleared before refilling, so a successful but empty or null result array
					// leaves the list empty.
					mAdapter.clearData();
					if (listVm != null && listVm.length > 0) {
						List<SyZhuChangBrokerVm> list = new ArrayList<SyZhuChangBrokerVm>();
						for (int i = 0; i < listVm.length; i++) {
							SyZhuChangBrokerVm vm = listVm[i];
							list.add(vm);
						}
						mAdapter.setData(list);

					}
					mPtrContent.loadComplete();

				}
			}

		};
		// Loading is shown before the request, and each response branch ends it with loadComplete.
		mPtrContent.showLoading(R.string.search_hint);
		OpenApi.getZhuChang(params, true, responseBase);
	}
}
