/*
 * Screen for choosing a visibility range, with a header row above a pull-to-refresh list whose
 * rows toggle a check mark on tap. Rows are not fetched: each page request builds fifteen
 * identical local labels, clears the adapter and refills it, so refreshing or loading more always
 * leaves fifteen rows. Checked state lives only on each row's image tag, and both back paths
 * simply finish.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.KeJianAdapter;

import java.util.ArrayList;
import java.util.List;

public class KeJianActivity extends BaseActivity {
    private RelativeLayout reAll, reQun;

    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private String id;
    private View header;
    private KeJianAdapter mAdapter;

    public static void show(Context context) {
        Intent intent = new Intent(context, KeJianActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects BrokerConfig to hold a last broker, since both chained results are dereferenced
        // directly.
        id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.xb_titlebar_mine;
    }

    @Override
    protected View getContentView() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        header = getLayoutInflater().inflate(R.layout.xb_kejian_item, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header takes its natural height and the
        // list below fills the rest.
        ll.addView(header, -1, -2);
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int page, boolean loadOlder) {
                getData(page, loadOlder);
            }
        };
        ll.addView(mPtrlContent.getView(), -1, -1);

        return ll;
    }

    @Override
    protected void initView() {
        mBtnRight.setVisibility(View.GONE);
        setTitle("选择可见范围");
        LayoutInflater.from(this).inflate(
                R.layout.xb_kejian_item, null);
        mListView = mPtrlContent.getListView();
        mAdapter = new KeJianAdapter();
        mListView.setAdapter(mAdapter);
        // Each row's checked flag is kept in a keyed tag on that row's check image, so a tap flips
        // only the state of the tapped row.
        mListView.setTag(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long itemId) {
                ImageView im = (ImageView) view
                        .findViewById(R.id.im_noCheck);
                // A tag that was never set reads as null, which Boolean.TRUE.equals treats as
                // unchecked, so a row's first tap turns it on.
                if (Boolean.TRUE.equals(im.getTag(R.id.im_noCheck))) {

                    UiHelper.setImage(
                            R.drawable.sy_alertdialog_btn_check_off, im, null);
                    im.setTag(R.id.im_noCheck, false);
                } else {
                    UiHelper.setImage(
                            R.drawable.sy_alertdialog_btn_check_on, im, null);
                    im.setTag(R.id.im_noCheck, true);
                }
            }
        });
    }

    /**
     * pageIndex and loadOlder are ignored; clearing before adding keeps the list at fifteen rows
     * on every call, and loadComplete gets no paging values.
     */
    private void getData(int pageIndex, boolean loadOlder) {

        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 15; i++) {
            list.add("QQ群");
        }

        mAdapter.clearRelatedMeList();
        mAdapter.addRelatedMeList(list);
        mAdapter.notifyDataSetChanged();
        mPtrlContent.loadComplete();

    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
