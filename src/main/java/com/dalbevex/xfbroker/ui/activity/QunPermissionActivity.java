/*
 * Shows a work group's permissions by role: a row of radio buttons with one button per role, and
 * under it a list of the selected role's permission texts. onCreate stores the group id before
 * super.onCreate, then loadInitialPage leads to getQunPermission, which replaces mPermissionList
 * and calls updatePermission. updatePermission rebuilds the buttons and calls showPermission,
 * which checks the button at mRoleIndex and refreshes PermissionAdapter. The adapter reads that
 * same shared list and index.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyWorkGroupPermissionList;
import com.dalbevex.api.bean.SyWorkGroupPermissionVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.view.PtrListContent;

/**
 * 类功能描述:群权限
 */
public class QunPermissionActivity extends BaseBackActivity {

    public static void show(Context context, String groupId) {
        Intent intent = new Intent(context, QunPermissionActivity.class);
        intent.putExtra("Id", groupId);
        context.startActivity(intent);
    }

    private RadioGroup mRgRoles;

    private PtrListContent mPtrContent;
    private String mGroupId;
    private ListView mListView;
    private SyWorkGroupPermissionList mPermissionList;
    private int mRoleIndex;
    private PermissionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mGroupId = getIntent().getStringExtra("Id");
        super.onCreate(savedInstanceState);
        mPtrContent.loadInitialPage(true);
    }

    @Override
    protected void initView() {
        setTitle(R.string.qun_permission);
        mRgRoles = (RadioGroup) findViewById(R.id.rg_roles);
        mPtrContent = new PtrListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                // Every load fetches the whole permission list, so the page index is ignored.
                getQunPermission(refresh);
            }
        };
        mPtrContent.setHint("未设置群组盘客权限！");
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_root);
        ll.addView(mPtrContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mAdapter = new PermissionAdapter();
        mListView = mPtrContent.getListView();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.content_qun_permission;
    }

    private void getQunPermission(boolean refresh) {
        ApiInputParams params = new ApiInputParams("Id", mGroupId);
        OpenApi.getWorkGroupPermission(params, refresh, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // A failed or unparseable reply keeps the previous list on screen; completed alone
                // decides whether loading ends.
                if (ret != null && ret.getStatusCode() == 1) {
                    SyWorkGroupPermissionList pers = ret.fromExtend(SyWorkGroupPermissionList.class);
                    if (pers != null) {
                        mPermissionList = pers;
                        updatePermission();
                    }
                }

                if (completed) {
                    mPtrContent.loadComplete();
                }
            }
        });
    }

    private void updatePermission() {
        // Keeps the selected role valid after a refresh that returns fewer roles: index 3 with 2
        // roles falls back to 0, and an empty list also gives 0, with no buttons created.
        if (mRoleIndex < 0 || mRoleIndex >= mPermissionList.size()) {
            mRoleIndex = 0;
        }

        // Buttons are rebuilt from scratch each time, and each one's tag holds its list index,
        // which the click handler reads back into mRoleIndex.
        mRgRoles.removeAllViews();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRoleIndex = (Integer) v.getTag();
                showPermission();
            }
        };

        for (int i = 0; i < mPermissionList.size(); i++) {
            SyWorkGroupPermissionVm per = mPermissionList.get(i);
            RadioButton btn = new RadioButton(this);
            btn.setTag(i);
            btn.setText(per.getRna());
            // A transparent ColorDrawable hides the radio circle, leaving only the selector
            // background and text.
            btn.setButtonDrawable(new ColorDrawable(0));
            btn.setBackgroundResource(R.drawable.titlebar_radio_bg_selector);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            btn.setTextColor(getResources().getColorStateList(R.drawable.titlebar_radio_text_color_selector));
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(20, 20, 20, 20);
            btn.setOnClickListener(click);
            mRgRoles.addView(btn);
        }

        showPermission();
    }

    private void showPermission() {
        // No role buttons exist when the permission list is empty
        RadioButton btn = (RadioButton) mRgRoles.getChildAt(mRoleIndex);
        if (btn != null) {
            btn.setChecked(true);
        }

        mAdapter.notifyDataSetChanged();
    }

    private class PermissionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 until a list has loaded, when the index is out of range, or when the role
            // has no permission list, so getView is only called with valid positions.
            return (mPermissionList != null && mRoleIndex >= 0 && mRoleIndex < mPermissionList.size() && mPermissionList.get(mRoleIndex).getPer() != null)
                    ? mPermissionList.get(mRoleIndex).getPer().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows read the list directly in getView, so item and id lookups are not used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            // A recycled row is reused as a TextView, and only its text is reset below.
            if (convertView == null) {
                tv = new TextView(QunPermissionActivity.this);
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                int pd = LocalDisplay.dp2px(10);
                tv.setPadding(pd, pd, pd, pd);
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                convertView = tv;
            } else {
                tv = (TextView) convertView;
            }

            tv.setText(mPermissionList.get(mRoleIndex).getPer().get(position));


            return convertView;
        }
    }

}
