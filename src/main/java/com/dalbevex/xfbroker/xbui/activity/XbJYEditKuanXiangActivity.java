/*
 * Shows an editable list of payment entries under a fixed title, seeded with two entries, and
 * drops an entry when a delete broadcast names it. initView fills the adapter and sizes the
 * ListView to the total height of its rows with setListViewHeight; the receiver repeats that
 * refill and resize after each deletion. The receiver is registered in onCreate and released in
 * onDestroy.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.xbui.adapter.XbJYEditKuanXiangListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 编辑款项
 */

public class XbJYEditKuanXiangActivity extends BaseBackActivity implements View.OnClickListener {
    private XbJYEditKuanXiangListAdapter mAdapter;
    private ListView mListView;
    private BroadcastReceiver mReceiver;
    private List<String> stringList;

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, XbJYEditKuanXiangActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBroadcast();
    }

    @Override
    protected void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected int getContentResId() {
        return R.layout.xb_jy_editkuanxiang;
    }

    @Override
    protected void initView() {
        setTitle("款项一");
        mBtnRight.setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new XbJYEditKuanXiangListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        // The adapter is always refilled from stringList; the delete receiver edits this list, not
        // the adapter.
        stringList = new ArrayList<>();
        stringList.add("实收一");
        stringList.add("实收二");
        mAdapter.clearDemandList();
        mAdapter.addDemandList(stringList);
        // Height is computed only after the adapter holds its rows, because setListViewHeight
        // measures each one.
        setListViewHeight(mListView);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Gives the ListView a fixed height equal to the measured heights of all rows, plus dividers
     * between them, plus 1dp. Example: two 60px rows with a 2px divider give 60 + 60 + 2 × 1 +
     * dp2px(1). With no rows the divider term is minus one divider height.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                // measure(0, 0) passes an UNSPECIFIED spec for width and height, so each row
                // reports the height it wants without a width limit.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)) + LocalDisplay.dp2px(1);
            listView.setLayoutParams(params);
        }
    }


    @Override
    public void onClick(View v) {

    }

    private void registBroadcast() {

        // Builds the receiver only once; unregistBroadcast sets it to null so a later registration
        // creates a new one.
        if (this.mReceiver == null) {
            this.mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_KUANXIANG_DELETE.equals(act)) {
                        // 删除款项
                        String obj = intent.getStringExtra(BrokerBroadcast.ACTION_KUANXIANG);
                        // A missing or empty extra is ignored and the list is left as it is.
                        if (obj != null && !"".equals(obj)) {
                            if (stringList != null && stringList.size() > 0) {
                                for (int i = 0; i < stringList.size(); i++) {
                                    // Entries are trimmed before the comparison but the extra is
                                    // not, so the extra must equal the trimmed text exactly.
                                    String str = stringList.get(i).trim();
                                    if (str.equals(obj)) {
                                        stringList.remove(i);
                                    }
                                }

                            }

                            // Refills the adapter from stringList and measures again, so the
                            // list's fixed height shrinks by the removed row.
                            mAdapter.clearDemandList();
                            mAdapter.addDemandList(stringList);
                            setListViewHeight(mListView);
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_KUANXIANG_DELETE}, this.mReceiver);

    }

    private void unregistBroadcast() {
        if (null != mReceiver) {
            BrokerBroadcast.unregistBroadcastReceiver(this.mReceiver);
            this.mReceiver = null;
        }
    }
}
