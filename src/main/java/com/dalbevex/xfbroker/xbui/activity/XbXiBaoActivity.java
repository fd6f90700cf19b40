/*
 * Shows a full-screen pager of happy-news items loaded from the server. onCreate sets the layout,
 * stretches the window, wires the close image, sends the request and links the tab strip to the
 * pager. When a response with status code 1 carries items, one XbXiBaoFragment is built per model,
 * with the model under the "Xi" argument, and a new adapter is set on the pager. Only then does
 * setupTabViews give every tab its custom view and click listener. The list field is shared by the
 * response callback and MyAdapter.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyHappyNewsPaperEditViewModel;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.xbui.fragment.XbXiBaoFragment;

import java.util.ArrayList;

public class XbXiBaoActivity extends FragmentActivity {
    private ViewPager vpAddressDialog;
    private TabLayout tbAddressDialog;
    private XbXiBaoFragment xiBaoFragment;
    private MyAdapter myAdapter;
    private ImageView imgClose;
    /**
     * Fragments behind MyAdapter; cleared and refilled on every status-1 response.
     */
    ArrayList<Fragment> list;
    private int ONE_ALPHE = 10;
    /**
     * Set true when a request starts and false only after a status-1 response, so it stays true
     * when the request fails.
     */
    private boolean loading = true;

    public static void show(Context c) {
        Intent i = new Intent(c, XbXiBaoActivity.class);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs inside one try; an exception is printed and the activity stays open with
        // whatever was set up by then.
        try {
            setContentView(R.layout.xb_xibao_viewpager);
            show();
            vpAddressDialog = (ViewPager) this.findViewById(R.id.vp_address_dialog);
            tbAddressDialog = (TabLayout) this.findViewById(R.id.tb_address_dialog);
            imgClose = (ImageView) this.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            list = new ArrayList<>();
            xiBaoData();
            // Links tabs to the pager before any adapter exists; tabs are created once the
            // response sets the adapter.
            tbAddressDialog.setupWithViewPager(vpAddressDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTabViews() {
        // The click listener and index tag go on each custom view's parent, so a tap anywhere on
        // the tab reaches mTabOnClickListener.
        for (int i = 0; i < tbAddressDialog.getTabCount(); i++) {
            TabLayout.Tab tab = tbAddressDialog.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                if (tab.getCustomView() != null) {
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                    tabView.setOnClickListener(mTabOnClickListener);
                }
            }
        }
    }

    public View getTabView(int position) {
        // Every tab gets a fresh copy of the same layout; the position does not change its
        // content.
        View v = LayoutInflater.from(this).inflate(R.layout.tab_item_dialog_address, null);
        ImageView view = (ImageView) v.findViewById(R.id.iv_indicator);
        return v;
    }

    /**
     * 点击标签切换到对应页面
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            // Reveals the pager if it was hidden, then selects the tapped tab, which moves the
            // pager through the link made in onCreate.
            if (vpAddressDialog.getVisibility() == View.INVISIBLE) {
                vpAddressDialog.setVisibility(View.VISIBLE);
            }
            TabLayout.Tab tab = tbAddressDialog.getTabAt(pos);
            if (tab != null)
                tab.select();
        }
    };

    private void xiBaoData() {
        loading = true;
        ApiInputParams params = new ApiInputParams();
        params.put("pf", 12);
        ApiResponseBase cb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == 1) {
                    list.clear();
                    // Empty, null or "[]" extend data leaves the list cleared and sets no adapter,
                    // so the pager shows nothing.
                    if (!"".equals(ret.getExtend()) && ret.getExtend() != null && !"[]".equals(ret.getExtend())) {
                        SyHappyNewsPaperEditViewModel[] rmList = ret
                                .fromExtend(SyHappyNewsPaperEditViewModel[].class);
                        for (SyHappyNewsPaperEditViewModel model : rmList) {
                            xiBaoFragment = new XbXiBaoFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Xi", model);
                            xiBaoFragment.setArguments(bundle);
                            list.add(xiBaoFragment);
                        }
                        // A new adapter is built for each response, so the pager reads the
                        // refilled list from scratch.
                        myAdapter = new MyAdapter(getSupportFragmentManager());
                        vpAddressDialog.setAdapter(myAdapter);
                        setupTabViews();
                    }
                    loading = false;
                }
            }
        };
        OpenApi.GetHappyNewspaperList(params, true, cb);
    }

    private void show() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the window at the left edge with y set to the display height and full width and
        // height, then applies the changed attributes.
        wl.x = 0;
        //设置窗口显示的位置
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(wl);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the activity's list directly, so its page count always equals the list's current size.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
