/*
 * Lets the user pick one phone entry, from either the device address book or the call log, and
 * returns it to the calling screen. select starts the screen for a result, and onCreate asks the
 * pull-to-refresh list for its first page. Both getPage and the header radio buttons go through
 * getContacts, which reads the checked source on a new background thread. The result is posted to
 * the list view's UI thread and copied into mContacts, the one list ContactsAdapter reads.
 * updateContacts then sets an empty hint and ends the loading state.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.ContactsInfo;
import com.dalbevex.xfbroker.ui.view.PtrListContent;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImportContactsActivity extends BaseBackActivity{

	/**
	 * Backs ContactsAdapter; it is only cleared and refilled inside runnables posted to the list
	 * view, so the adapter never sees it change off the UI thread.
	 */
	private List<ContactsInfo> mContacts;
	private PtrListContent mPtrContent;
	private ListView mListView;

	private RadioButton btnAddressBook, btnCallLog;

	private ContactsAdapter mAdapter;
	private View headerSelector;

	{
		mContacts = new ArrayList<ContactsInfo>();
	}

	/**
	 * The caller receives RESULT_OK with a ContactsInfo under "Selected" for requestCode; leaving
	 * without a pick makes no setResult call here.
	 */
	public static void select(Activity act, int requestCode) {
		Intent intent = new Intent(act, ImportContactsActivity.class);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs mPtrContent to exist by now, and only getContentView creates it.
		mPtrContent.loadInitialPage(true);
	}

	@Override
	protected View getContentView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		// Inflated with no parent, so its size comes from the addView call below.
		headerSelector = getLayoutInflater().inflate(R.layout.header_import_contacts, null);
		ll.addView(headerSelector, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPtrContent = new PtrListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// Page index and refresh flag are ignored; every page request reloads the whole
				// checked source.
				getContacts();
			}
		};
		ll.addView(mPtrContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return ll;
	}

	@Override
	protected void initView() {
		setTitle(R.string.select_contacts);

		btnAddressBook = (RadioButton)headerSelector.findViewById(R.id.btn_addressbook);
		// A click on either button reloads; getContacts reads isChecked, so it picks up the tab
		// the click just selected.
		btnAddressBook.setOnClickListener(headClick);
		btnCallLog = (RadioButton)headerSelector.findViewById(R.id.btn_call_log);
		btnCallLog.setOnClickListener(headClick);

		mAdapter = new ContactsAdapter();
		mListView = mPtrContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Resolved through the ListView rather than the adapter, so any row that yields
				// null or a non-ContactsInfo item is ignored instead of being returned.
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && (obj instanceof ContactsInfo)) {
					ContactsInfo contacts = (ContactsInfo)obj;
					Intent data = new Intent();
					data.putExtra("Selected", contacts);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}

	private View.OnClickListener headClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getContacts();
		}
	};

	/**
	 * Every call starts a fresh query thread; nothing cancels an earlier one.
	 */
	private void getContacts() {
		if (btnAddressBook.isChecked()) {
			readAddressBook();
		} else {
			readCallLog();
		}
	}

	/**
	 * Posted after setContacts' runnable on the same view queue, so it runs second and sees the
	 * new list. It also runs when a stale result was dropped, ending the loading state either way.
	 */
	private void updateContacts() {
		mListView.post(new Runnable() {
			
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
				if (mContacts.size() == 0) {
					if (btnAddressBook.isChecked()) {
						mPtrContent.setHint("没有联系人信息");
					} else {
						mPtrContent.setHint("没有通话记录");
					}
				}
				mPtrContent.loadComplete();
			}
		});
	}

	/**
	 * Called from a worker thread. The tab flag lets the UI thread drop a result from a source
	 * that is no longer checked.
	 */
	private void setContacts(final boolean addressBook, final List<ContactsInfo> list) {
		mListView.post(new Runnable() {
			@Override
			public void run() {
				// A slower thread of the tab left behind hands over nothing.
				if (addressBook != btnAddressBook.isChecked()) return;
				mContacts.clear();
				mContacts.addAll(list);
				mAdapter.notifyDataSetChanged();
			}
		});
		updateContacts();
	}

	/**
	 * The query runs on a new thread each time, so quick tab switches can start several threads;
	 * each fills its own list and hands it to the UI thread, which keeps only the checked tab's.
	 */
	private void readAddressBook() {
		new Thread(){
			@Override
			public void run() {
				final List<ContactsInfo> list = new ArrayList<ContactsInfo>();
				ContentResolver resolver = getContentResolver();
				// One row per phone number, sorted by display name in locale order, so a contact
				// with two numbers gives two entries.
				Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name COLLATE LOCALIZED ASC");
				if (phoneCursor != null) {
					int nameColumn = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					int phoneColumn = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					while (phoneCursor.moveToNext()) {
						String name = phoneCursor.getString(nameColumn);
						String phone = phoneCursor.getString(phoneColumn);
						// Rows missing a name or a number are skipped.
						if (name != null && phone != null) {
							ContactsInfo contacts = new ContactsInfo();
							// Spaces are stripped from both fields, e.g. "555 0100" becomes
							// "5550100".
							contacts.setName(name.replace(" ", ""));
							contacts.setPhone(phone.replace(" ", ""));
							list.add(contacts);
						}
					}
					phoneCursor.close();
				}

				setContacts(true, list);
			}
		}.start();
	}

	private void readCallLog() {
		new Thread(){
			@Override
			public void run() {
				final List<ContactsInfo> list = new ArrayList<ContactsInfo>();
				ContentResolver resolver = getContentResolver();
				// The default sort order lists the newest calls first.
				Cursor phoneCursor = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
				if (phoneCursor != null) {
					int phoneColumn = phoneCursor.getColumnIndex(CallLog.Calls.NUMBER);
					// CACHED_NAME is null for numbers not saved as contacts, so the null check
					// below drops those calls.
					int nameColumn = phoneCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
					int timeColumn = phoneCursor.getColumnIndex(CallLog.Calls.DATE);
					while (phoneCursor.moveToNext()) {
						String name = phoneCursor.getString(nameColumn);
						String phone = phoneCursor.getString(phoneColumn);
						// DATE is in milliseconds since the epoch, which is what the Date
						// constructor takes.
						long timestamp = phoneCursor.getLong(timeColumn);
						if (name != null && phone != null) {
							ContactsInfo contacts = new ContactsInfo();
							contacts.setName(name.replace(" ", ""));
							contacts.setPhone(phone.replace(" ", ""));
							contacts.setTime(new Date(timestamp));
							list.add(contacts);
						}
					}
					phoneCursor.close();
				}

				setContacts(false, list);
			}
		}.start();
	}

	private class ContactsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return mContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; selection uses the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view keeps its holder in its tag; a view without one is inflated afresh.
			ContactsHolder holder = null;
			if (convertView != null) {
				holder = (ContactsHolder)convertView.getTag();
			}

			if (null == holder) {
				convertView = getLayoutInflater().inflate(R.layout.item_contacts, null);
				holder = new ContactsHolder();
				holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
				holder.tvNumber = (TextView)convertView.findViewById(R.id.tv_number);
				holder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}

			// Guards against a position beyond the list.
			if (position < mContacts.size()) {
				ContactsInfo contacts = mContacts.get(position);
				holder.tvName.setText(contacts.getName());
				holder.tvNumber.setText(contacts.getPhone());
				// The time column depends on the checked tab, not on the item; address-book
				// entries have no time set.
				if (btnCallLog.isChecked()) {
					holder.tvTime.setVisibility(View.VISIBLE);
					holder.tvTime.setText(StringUtils.friendlyTime(contacts.getTime(), false));
				} else {
					holder.tvTime.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	private class ContactsHolder {
		private TextView tvName, tvNumber, tvTime;
	}
}
