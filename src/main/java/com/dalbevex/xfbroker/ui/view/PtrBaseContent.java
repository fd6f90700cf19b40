/*
 * Forms the base for pull-to-refresh screens. It wraps a PtrFrameLayout and a ViewSwitcher whose
 * child 0 is a loading/hint panel and whose child 1 is the real content. Subclasses supply the
 * layout, through getLayoutResId, and the data loading, through getPage. Callers start with
 * loadInitialPage or autoRefresh and must call loadComplete when data arrives, which stops the
 * refresh indicator and shows the content. Refreshes that need the network fall back to
 * non-refresh loads when offline, after a toast.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;

public abstract class PtrBaseContent {
    protected Context mContext;
    protected View mView;
    protected PtrFrameLayout mPtrFrameLayout;

    private ViewSwitcher mVsContent;
    private ProgressBar mPbLoading;
    private TextView mTvLoading;
    private TextView mTvHint;
    /**
     * A drawable resource to show above the hint text. Only values above 0 are applied, in
     * showHint.
     */
    int DrawableTopresid =-1;
    private boolean mRefreshNeedNetwork = true;
    /**
     * Records whether the last loadInitialPage actually asked for a refresh after the network
     * check.
     */
    protected boolean mRefreshed = false;

    /**
     * getLayoutResId is called here, before any subclass field is set. The layout it names must
     * contain ptr_frame, vs_content, pb_loading, tv_loading and tv_hint.
     */
    public PtrBaseContent(Context context) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        mView = inflater.inflate(getLayoutResId(), null);
        mPtrFrameLayout = (PtrFrameLayout) mView.findViewById(R.id.ptr_frame);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setLoadingMinTime(0);
        mVsContent = (ViewSwitcher) mView.findViewById(R.id.vs_content);

        mPbLoading = (ProgressBar) mView.findViewById(R.id.pb_loading);
        mTvLoading = (TextView) mView.findViewById(R.id.tv_loading);

        mTvHint = (TextView) mView.findViewById(R.id.tv_hint);

        showContent();
    }

    public View getView() {
        return mView;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    protected boolean checkNetwork() {
        boolean connected = isNetworkConnected();
        if (!connected) {
            UiHelper.showToast(mContext, R.string.network_not_connected);
        }
        return connected;
    }

    protected abstract int getLayoutResId();

    public void autoRefresh() {
        // Posted so the refresh starts after the frame is attached and laid out.
        mPtrFrameLayout.post(new Runnable() {

            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        });
    }

    public void loadInitialPage(boolean refresh) {
        loadInitialPage(refresh, true);
    }

    public void loadInitialPage(boolean refresh, boolean showLoading) {
        loadInitialPage(refresh, showLoading, null);
    }

    /**
     * When offline and a network is required, the load is downgraded to a non-refresh load instead
     * of being cancelled. Page 1 is still requested, and the loading panel appears only if
     * showLoading is true.
     */
    public void loadInitialPage(boolean refresh, boolean showLoading, String loadingHint) {
        if (refresh && mRefreshNeedNetwork && !checkNetwork()) {
            refresh = false;
        }
        mRefreshed = refresh;
        if (showLoading) {
            showLoading(loadingHint);
        }
        getPage(1, refresh);
    }

    /**
     * Subclasses that override this should call it so that both the indicator and the switcher are
     * reset.
     */
    public void loadComplete() {
        mPtrFrameLayout.refreshComplete();
        showContent();
    }

    protected abstract void getPage(int page, boolean refresh);

    public boolean isRefreshNeedNetwork() {
        return mRefreshNeedNetwork;
    }

    public void setRefreshNeedNetwork(boolean needNetwork) {
        mRefreshNeedNetwork = needNetwork;
    }

    public void setHint(String hint) {
        mTvHint.setText(hint);
    }

    public void setHint(int resid) {
        mTvHint.setText(resid);
    }
    public void setHintdrawtop(int resid) {
        DrawableTopresid =resid;

    }
    public void showLoading() {
        mPbLoading.setVisibility(View.VISIBLE);
        mTvLoading.setVisibility(View.VISIBLE);
        mTvHint.setVisibility(View.GONE);
        // Child 0 is the shared loading/hint panel. The spinner and loading text replace the hint
        // inside it.
        mVsContent.setDisplayedChild(0);
    }

    public void showLoading(String loadingHint) {
        // A null or empty hint keeps the previous loading text.
        if (loadingHint != null && loadingHint.length() > 0) {
            mTvLoading.setText(loadingHint);
        }
        showLoading();
    }

    public void showLoading(int resId) {
        // Only positive resource ids replace the text.
        if (resId > 0) {
            mTvLoading.setText(resId);
        }
        showLoading();
    }

    public void showHint() {
    	// Once a drawable id is set it is reapplied on every call. Setting -1 or 0 later leaves
    	// the last drawable in place.
    	if(DrawableTopresid > 0){
    	Drawable drawable = mTvHint.getContext().getResources().getDrawable(DrawableTopresid);
    	mTvHint.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    		}
        mPbLoading.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.GONE);
        mTvHint.setVisibility(View.VISIBLE);
        mVsContent.setDisplayedChild(0);
    }

    public void showHint(String hint) {
        mTvHint.setText(hint);
        showHint();
    }

    public void showHint(int resId) {
        mTvHint.setText(resId);
        showHint();
    }

    public void showContent() {
        mVsContent.setDisplayedChild(1);
    }
}
