/*
 * Searches work groups by name and lists the matches in a pull-to-refresh list; tapping a match
 * opens QunGuangBoActivity for that group. Typing, the keyboard's search action and the list's
 * page requests all call doSearch. doSearch reads the edit box, cancels any callback still held in
 * mLastCb, and sends a new request with a fresh callback. The "SearchAll" extra chooses the Im
 * value sent with each query.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyWorkGroupList;
import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.adapter.QunZuListAdapter;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PtrListContent;
import com.dalbevex.xfbroker.util.StringUtils;

public class QunSearchActivity extends BaseActivity {
	/**
	 * searchAll true sends Im 0 and false sends Im 1; if the extra is missing, onCreate falls back
	 * to true.
	 */
	public static void show(Context context, boolean searchAll) {
		Intent i = new Intent(context, QunSearchActivity.class);
		i.putExtra("SearchAll", searchAll);
		context.startActivity(i);
	}
	
	private CleanableEditText mEdtSearch;
	private PtrListContent mPtrContent;
	private ListView mListView;
	private QunZuListAdapter mAdapter;
	private boolean mSearchAll;
	
	/**
	 * Holds the callback of the request in flight; it is set back to null once that request
	 * completes, so only a pending request is ever cancelled.
	 */
	private ApiResponseBase mLastCb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mSearchAll = this.getIntent().getBooleanExtra("SearchAll", true);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_search;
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
				// pageIndex and refresh are ignored, so every pull or page load reruns the same
				// query for its first 20 results.
				doSearch();
			}
		};
		
		mPtrContent.setHint("您可以输入群组名称进行搜索。");
		
		return mPtrContent.getView();
	}
	
	@Override
	protected void initView() {
		mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
		mEdtSearch.setHint(R.string.search_qunzu_hint);
		
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each non-empty edit starts a search. Clearing the box starts none, so the last
				// results stay on screen.
				if (s != null && !StringUtils.isEmpty(s.toString())) {
					doSearch();
				}
			}
		});
		mEdtSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				
				// The action is consumed only for IME search with non-empty text; returning false
				// lets other actions get their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						&& !StringUtils.isEmpty(mEdtSearch.getText().toString())) {
					// search
					doSearch();

					// hide keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					handled = true;
				}
				
				return handled;
			}
		});

		mAdapter = new QunZuListAdapter();

		mListView = mPtrContent.getListView();
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				
				// The instanceof check skips rows that are not groups, and also null.
				if (obj != null && obj instanceof SyWorkGroupVm) {
					SyWorkGroupVm group = (SyWorkGroupVm) obj;
					
					QunGuangBoActivity.show(QunSearchActivity.this, group);
				}
			}
		});
	}

	private void doSearch() {
		String key = mEdtSearch.getText().toString();
		
		if (!StringUtils.isEmpty(key)) {
			ApiInputParams params = new ApiInputParams("Key", key);
			// Ps asks for 20 results per query; Im is 0 when searching all groups, otherwise 1.
			params.put("Ps", 20);
			params.put("Im", mSearchAll ? 0 : 1);

			// The older callback is cancelled before being replaced, so typing fast leaves only
			// the newest query's callback tracked.
			if (mLastCb != null) {
				mLastCb.cancel();
			}
			
			mLastCb = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					// A null reply leaves the list as it was. Otherwise the list is cleared and
					// refilled from the reply's extended data, and an empty result set shows the
					// not-found hint.
					if (ret != null) {
						mAdapter.clear();

						SyWorkGroupList qzList = ret.fromExtend(SyWorkGroupList.class);
						
						if (qzList != null && qzList.getList() != null) {
							mAdapter.addQunZuList(qzList.getList());
						}
						
						mAdapter.notifyDataSetChanged();

						if (mAdapter.getCount() == 0) {
							mPtrContent.setHint("抱歉，没有找到相应的群组！");
						}
					}

					// Loading ends only when completed is true; clearing mLastCb then keeps the
					// next search from cancelling a finished callback.
					if (completed) {
						mPtrContent.loadComplete();
						mLastCb = null;
					}
				}
			};

			// The loading state is shown before the request is sent, and loadComplete in the
			// callback ends it.
			mPtrContent.showLoading(R.string.search_hint);
			OpenApi.getWorkGroupList(params, true, mLastCb);
		}
	}
	
}
