/*
 * Searches contacts and shows the matches in a pull-to-load list, either inside a list passed in
 * the intent or in the whole address book through AddressBookDao. Each search clears the adapter
 * and refills it with the new matches. Online status is marked first from the local broker table
 * and then from an OpenApi call whose answer also updates that table. Tapping a result either
 * returns it as the activity result in selector mode or opens its broker card; both paths finish
 * the screen.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.db.AddressBookDao;
import com.dalbevex.xfbroker.db.BrokerInfoDao;
import com.dalbevex.xfbroker.ui.adapter.AddressBookListAdapter2;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PtrListContent;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录搜索，可以直接打开经纪人名片，也可以选取通讯录。
 * 
 * 不支持多选
 * 
 */
public class AddressBookSearchActivity extends BaseActivity {

	private CleanableEditText mEdtSearch;
	private PtrListContent mPtrContent;
	private ListView mListView;
	private AddressBookListAdapter2 mAdapter;
	/**
	 * True when started through select(); a tapped entry is then returned instead of opening a
	 * broker card.
	 */
	private boolean mIsSelector;
	/**
	 * Null means search through the DAO; a non-null list, even an empty one, restricts matching to
	 * its entries.
	 */
	private List<SyAddressBook> mSearchScope;
	/**
	 * Created on the first DAO search and reused for later ones.
	 */
	private AddressBookDao abDao;

	public static void show(Context context) {
		Intent intent = new Intent(context, AddressBookSearchActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The scope travels as a Serializable extra; onCreate reads it back as an ArrayList.
	 */
	public static void show(Context context, List<SyAddressBook> scope) {
		Intent intent = new Intent(context, AddressBookSearchActivity.class);
		intent.putExtra("SearchScope", (Serializable) scope);
		context.startActivity(intent);
	}

	public static void select(Activity act, int requestCode) {
		Intent intent = new Intent(act, AddressBookSearchActivity.class);
		intent.putExtra("IsSelector", true);
		act.startActivityForResult(intent, requestCode);
	}

	public static void select(Activity act, List<SyAddressBook> scope, int requestCode) {
		Intent intent = new Intent(act, AddressBookSearchActivity.class);
		intent.putExtra("SearchScope", (Serializable) scope);
		intent.putExtra("IsSelector", true);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so both fields are set before the views and
		// their listeners are built; mPtrContent is already available right after super.onCreate.
		Intent intent = getIntent();
		mSearchScope = (ArrayList<SyAddressBook>) intent.getSerializableExtra("SearchScope");
		mIsSelector = intent.getBooleanExtra("IsSelector", false);
		
		super.onCreate(savedInstanceState);

		mPtrContent.setHint("您可以输入姓名、姓名首字母或姓名拼音进行搜索。");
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
	protected void initView() {

		mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
		mEdtSearch.setHint(R.string.search_contacts_hint);
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text starts a search, so clearing the box leaves the previous
				// results on screen.
				if (s != null && !StringUtils.isEmpty(s.toString())) {
					doSearch();
				}
			}
		});
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean eventConsumed = false;
				// The keyboard search key runs the search and hides the keyboard only for
				// non-empty text; returning false otherwise leaves the key to its default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!StringUtils.isEmpty(mEdtSearch.getText().toString())) {
						doSearch();
						((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						eventConsumed = true;
					}
				}
				return eventConsumed;
			}
		});

		mAdapter = new AddressBookListAdapter2();
		mListView = mPtrContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(0);

		// 点击结果进入经纪人名片或获取经纪人
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				// Null items and items of any other type are ignored, and the screen stays open.
				if (obj != null && obj instanceof SyAddressBook) {
					SyAddressBook ab = (SyAddressBook) obj;
					
					if (mIsSelector) {
						Intent data = new Intent();
						data.putExtra("Selected", ab);
						// In selector mode the tapped entry goes back to the caller under the key
						// Selected with RESULT_OK.
						setResult(Activity.RESULT_OK, data);
					} else {
						BrokerCardActivity.show(AddressBookSearchActivity.this, ab.getId(), ab.getNa());
					}

					finish();
				}
			}
		});
	}
	
	@Override
	protected View getContentView() {
		// Pull To Load
		mPtrContent = new PtrListContent(this) {
			@Override
			protected void getPage(int page, boolean isLoadMore) {
				// Every pull or load-more reruns the full search on the current text and ignores
				// the page number; doSearch ends with loadComplete.
				doSearch();
			}
		};
		return mPtrContent.getView();
	}

	/**
	 * A scoped search filters the list in memory with matchAddressBook; otherwise the DAO is
	 * queried. Example: a scope of 3 entries with 1 match shows 1 row, marked from the broker
	 * table, and then sends one network request for that id.
	 */
	private void doSearch() {
		String key = mEdtSearch.getText().toString();
		
		List<SyAddressBook> abList = null;
		if (mSearchScope != null) {
			abList = new ArrayList<SyAddressBook>();
			for (SyAddressBook ab : mSearchScope) {
				if (matchAddressBook(ab, key)) {
					abList.add(ab);
				}
			}
		} else {
			if (abDao == null) {
				abDao = new AddressBookDao();
			}
			abList = abDao.searchAddressBook(key);
		}
		
		// Cleared before adding, so the list only ever holds the latest matches; a null DAO result
		// leaves it empty and shows the no-result hint.
		mAdapter.clearAddressBookList();

		if (abList != null) {
			mAdapter.addAddressBookList(abList);
			// 从经纪人表读取一些在线状态显示
			readOnlineStatusFromDb(abList);
			mAdapter.notifyDataSetChanged();
			
			// 后台获取其他经纪人在线状态
			updateOnlineStatus(abList);
		}
		
		if (mAdapter.getCount() == 0) {
			mPtrContent.setHint("抱歉，没有搜索结果！");
		}
		
		mPtrContent.loadComplete();
	}
	
	
	@SuppressLint("DefaultLocale")
	private boolean matchAddressBook(SyAddressBook ab, String key) {
		String content = ab.getNa();
		if (content != null) {
			content = content.toUpperCase();
			if (content.contains(key.toUpperCase())) {
				return true;
			}
		}
		
		content = ab.getFsp();
		if (content != null) {
			content = content.toUpperCase();
			if (content.contains(key.toUpperCase())) {
				return true;
			}
		}
		
		content = ab.getSp();
		if (content != null) {
			content = content.toUpperCase();
			if (content.contains(key.toUpperCase())) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Looks up all match ids in the local broker table and applies the stored online flags to the
	 * adapter at once, before the network answer arrives; the caller then notifies the list.
	 * Nothing changes when no broker rows are found.
	 */
	private void readOnlineStatusFromDb(List<SyAddressBook> abList) {
		if (abList == null || abList.size() == 0) {
			return;
		}

		List<String> ids = new ArrayList<String>();
		for (SyAddressBook ab : abList) {
			ids.add(ab.getId());
		}
		BrokerInfoDao biDao = new BrokerInfoDao();
		List<SyBrokerInfoVm> brokers = biDao.getBrokerInfo(ids);
		if (brokers != null && brokers.size() > 0) {
			SyBrokerOnlineList boList = new SyBrokerOnlineList();
			for (SyBrokerInfoVm bi : brokers) {
				boList.add(new SyBrokerOnlineVm(bi.getId(), bi.getOl()));
			}
			
			mAdapter.updateOnlineStatus(boList);
		}
	}

	/**
	 * Sends all ids under the key Ids in one request. On status code 1 each returned online flag
	 * is written to the broker table, then applied to the adapter and the list is redrawn; any
	 * other status or a null return leaves the list as it is.
	 */
	private void updateOnlineStatus(List<SyAddressBook> abList) {
		if (abList == null || abList.size() == 0) {
			return;
		}
		
		ApiInputParams params = new ApiInputParams();
		for (SyAddressBook ab : abList) {
			params.put(new String("Ids"), ab.getId());
		}
		OpenApi.getBrokerOnline(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean ok, ApiBaseReturn aRet) {
				if (aRet != null && aRet.getStatusCode() == 1) {
					SyBrokerOnlineList boList = aRet.fromExtend(SyBrokerOnlineList.class);
					if (boList != null && boList.size() > 0) {
						// update db
						BrokerInfoDao biDao = new BrokerInfoDao();
						for (SyBrokerOnlineVm bo : boList) {
							biDao.updateOnline(bo);
						}
					}

					// update list UI
					mAdapter.updateOnlineStatus(boList);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

}
