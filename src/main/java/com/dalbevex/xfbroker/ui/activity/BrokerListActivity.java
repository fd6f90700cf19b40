/*
 * Shows a fixed list of demand brokers handed over by the caller, without loading anything over
 * the network. Tapping a row opens that broker's card. The list arrives as an intent extra and is
 * read before the base onCreate builds the views. It is then drawn through a row-reusing adapter
 * inside a pull-to-refresh list.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.bean.SyDemandBroker;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.view.DemandBrokerRowOneView;
import com.dalbevex.xfbroker.ui.view.PtrListContent;

import java.util.ArrayList;

public class BrokerListActivity extends BaseBackActivity {
	private ArrayList<SyDemandBroker> mBrokers;
	private PtrListContent mPtrListContent;
	private ListView mListView;
	private BrokerAdapter mAdapter;

	public static void showDemandBrokers(Context context,
			ArrayList<SyDemandBroker> brokers) {
		Intent intent = new Intent(context, BrokerListActivity.class);
		// ArrayList is Serializable, so this picks the Serializable extra overload, and the
		// elements must be serializable too.
		intent.putExtra("DemandBrokers", brokers);
		context.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Read before super.onCreate because getContentView and initView run inside it. Any
		// failure leaves mBrokers null, which the adapter's getCount treats as an empty list.
		try {
			mBrokers = (ArrayList<SyDemandBroker>) intent.getExtras().get(
					"DemandBrokers");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View getContentView() {
		mPtrListContent = new PtrListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// A pull only redraws the same list; nothing is fetched.
				mAdapter.notifyDataSetChanged();
			}
		};
		return mPtrListContent.getView();
	}

	@Override
	protected void initView() {
		super.initView();
		mBtnRight.setVisibility(View.GONE);
		mTvTitle.setText(R.string.all_broker);
		mPtrListContent.setHint("没有经纪人信息!");

		mAdapter = new BrokerAdapter();
		mListView = mPtrListContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SyDemandBroker broker = mBrokers.get(position);
				if (broker != null) {
					BrokerCardActivity.show(BrokerListActivity.this,
							broker.getId(), broker.getNa());
				}
			}
		});
	}

	private class BrokerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBrokers == null ? 0 : mBrokers.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DemandBrokerRowOneView br = null;
			// The row wrapper is kept in the view's tag, so recycled rows skip creation and only
			// rebind.
			if (convertView != null && convertView.getTag() != null) {
				br = (DemandBrokerRowOneView) convertView.getTag();
			}
			if (br == null) {
				br = new DemandBrokerRowOneView(BrokerListActivity.this);
				convertView = br.getView();
				convertView.setTag(br);
			}
			br.bindBroker(mBrokers.get(position));
			return convertView;
		}
	}
}
