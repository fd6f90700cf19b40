/*
 * Shows the "mine" page: a header with the current broker's avatar, name and a department/role
 * line, and a nine-button grid that opens other screens or logs out. getContentView must run
 * before initView, because initView looks up every view in the mView it stores. onCreate builds
 * the button array and registers a receiver for login, logout, icon and reminder broadcasts;
 * onDestroy unregisters it. The unread counts on the first and third buttons come from
 * UnReadRelatedMeDao on each resume and on reminder broadcasts. Pull-to-refresh only re-reads the
 * cached broker into the header.
 */
package com.dalbevex.xfbroker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.AboutActivity;
import com.dalbevex.xfbroker.ui.activity.CallRecordActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.activity.LoginActivity;
import com.dalbevex.xfbroker.ui.activity.MyIntegralActivity;
import com.dalbevex.xfbroker.ui.activity.MyTurnoverActivity;
import com.dalbevex.xfbroker.ui.activity.RelatedMeActivity;
import com.dalbevex.xfbroker.ui.activity.TraceActivity;
import com.dalbevex.xfbroker.ui.activity.UserInfoActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;

public class MineFragment1 extends BaseTitlebarFragment implements View.OnClickListener {

    /**
     * View references cached on each grid cell through setTag, so recycled cells skip the
     * findViewById calls.
     */
    public class ButtonHolder {
        private ImageView ivImage;
        private TextView tvName;
        private TextView tvBadge;
    }

    /**
     * Backs the grid directly with mButtons, so the item count is the array length and the item id
     * is the position.
     */
    public class ButtonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mButtons.length;
        }

        @Override
        public Object getItem(int position) {
            return mButtons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView only when its tag is a ButtonHolder; otherwise it inflates a new
         * cell. After that it binds the background, icon, label and badge from the ButtonModel at
         * this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ButtonHolder holder = null;
            // A null convertView, or one with a missing or foreign tag, leaves holder null so a
            // fresh cell is built below.
            if (convertView != null && convertView.getTag() != null && (convertView.getTag() instanceof ButtonHolder)) {
                holder = (ButtonHolder) convertView.getTag();
            }

            if (holder == null) {
                // Each new cell gets a fixed height of 120dp, the same per-row height initView
                // uses to size the grid.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_mine_button, null);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        LocalDisplay.dp2px(120));
                convertView.setLayoutParams(lp);

                holder = new ButtonHolder();
                holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvBadge = (TextView) convertView.findViewById(R.id.tv_badge);
                convertView.setTag(holder);
            }

            ButtonModel bm = mButtons[position];
            // A background id of 0 or less leaves the cell's current background as it is. Every
            // button built in onCreate passes a positive drawable id.
            if (bm.bgResId > 0) {
                holder.ivImage.setBackgroundResource(bm.bgResId);
            }
            holder.ivImage.setImageResource(bm.iconResId);
            holder.tvName.setText(bm.name);
            holder.tvBadge.setText(StringUtils.badgeNumber(bm.badge));
            // The badge view shows only for a positive count, so zero or negative counts hide it
            // whatever text badgeNumber returns.
            holder.tvBadge.setVisibility(bm.badge > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }

    }

    /**
     * Holds one grid button. badge starts at 0 and is written only by the two badge-update
     * methods, which reach it by array index.
     */
    public class ButtonModel {

        private int bgResId;
        private int iconResId;
        private String name;
        private int badge;

        public ButtonModel(int bgResId, int iconResId, String name) {
            this.bgResId = bgResId;
            this.iconResId = iconResId;
            this.name = name;
        }

        /**
         * Resolves the label from a string resource through getResources, so this form can only be
         * used while the fragment is attached.
         */
        public ButtonModel(int bgResId, int iconResId, int nameResId) {
            String name = getResources().getString(nameResId);
            this.bgResId = bgResId;
            this.iconResId = iconResId;
            this.name = name;
        }
    }

    private PtrScrollContent mPtrScroll;
    private View mView;
    private GridView mGvButtons;
    private ButtonAdapter mButtonAdapter;
    /**
     * The order is fixed in onCreate. Index 0 receives the related-to-me badge and index 2 the
     * integral badge, and the click handler picks the action by label, so changing an entry's
     * label or position changes which action or badge it gets.
     */
    private ButtonModel[] mButtons;
    private ImageView mIcon;
    private TextView mTvName;
    private TextView mTvDepRole;
    private LinearLayout mLlHeader;
    private String id;
    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nine entries fill three rows. The last entry has an empty label and matches no branch in
        // the click handler, so tapping it does nothing.
        mButtons = new ButtonModel[] { new ButtonModel(R.drawable.dot_button_null, R.drawable.yuwoxiangguan, "与我相关"),
                new ButtonModel(R.drawable.dot_button_null, R.drawable.gerenguizhi, "个人轨迹"),
                new ButtonModel(R.drawable.dot_button_null, R.drawable.jifen, "我的积分"),
                new ButtonModel(R.drawable.dot_button_null, R.drawable.chengjiao, "我的成交"),
                new ButtonModel(R.drawable.dot_button_null, R.drawable.tonghuajilu, "通话记录"),
                new ButtonModel(R.drawable.dot_button_null, R.drawable.shezhi, "设置"),
                new ButtonModel(R.drawable.dot_button_null, R.drawable.guanyu, "关于"),
                new ButtonModel(R.drawable.dot_button_null, R.drawable.tuichu, "退出"),
                new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, "") };
        // The broker id is read once here. Both badge lookups use it for the whole life of the
        // fragment, even if the broker changes later.
        id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected int getTitleResId() {
        return R.string.mine;
    }

    /**
     * Badges are re-read on every resume, so counts cleared on another screen show up when the
     * user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateIntegralBadge();
        updateRelatedMeBadge();
    };

    @Override
    protected View getContentView() {
        // The anonymous subclass sends every page request, first load or refresh, to getData. The
        // page index is ignored because the content is a single page.
        mPtrScroll = new PtrScrollContent(getActivity(), R.layout.content_mine1) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getData(refresh);
            }
        };
        mPtrScroll.setBackgroundResource(R.color.white);
        mView = mPtrScroll.getView();
        return mPtrScroll.getView();
    }

    @Override
    protected void initView() {

        // The fields looked up here are used later by updateView and onClick.
        mLlHeader = (LinearLayout) mView.findViewById(R.id.ll_header);
        mIcon = (ImageView) mView.findViewById(R.id.iv_icon);
        mIcon.setOnClickListener(this);

        mTvName = (TextView) mView.findViewById(R.id.tv_name);
        mTvDepRole = (TextView) mView.findViewById(R.id.tv_dep_role);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        // The header height is 45% of the screen width. For example, w = 1080 gives h = 1080 * 45
        // / 100 = 486 pixels, and the header image is clipped to 1080×486.
        int h = w * 45 / 100;
        Bitmap bmp = ImageUtils.clipImage(getResources(), R.drawable.header_bg, w, h);
        mLlHeader.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));

        mGvButtons = (GridView) mView.findViewById(R.id.gv_buttons);

        // three rows of buttons
        int count = 3;
        // The grid height is set explicitly so all rows show inside the scroll container. With
        // three rows of 120dp cells this is 360dp.
        int gvHeight = LocalDisplay.dp2px(120) * count;
        ViewGroup.LayoutParams lp = mGvButtons.getLayoutParams();
        lp.height = gvHeight;
        mGvButtons.setLayoutParams(lp);

        mButtonAdapter = new ButtonAdapter();
        mGvButtons.setAdapter(mButtonAdapter);
        mGvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check guards against positions outside mButtons before the array is
                // indexed.
                if (position < mButtons.length) {
                    ButtonModel buttonModel = mButtons[position];
                    // Actions are chosen by comparing the label string, so each label here must
                    // match the one set in onCreate exactly.
                    if ("与我相关".equals(buttonModel.name)) {
                        RelatedMeActivity.showRelatedMe(getActivity());

                    } else if ("个人轨迹".equals(buttonModel.name)) {
                        TraceActivity.show(getActivity());

                    } else if ("我的积分".equals(buttonModel.name)) {
                        MyIntegralActivity.show(getActivity());

                    } else if ("我的成交".equals(buttonModel.name)) {
                        MyTurnoverActivity.show(getActivity());

                    } else if ("通话记录".equals(buttonModel.name)) {
                        CallRecordActivity.show(getActivity(), null, true);

                    } else if ("设置".equals(buttonModel.name)) {
                        UserInfoActivity.show(getActivity());

                    } else if ("关于".equals(buttonModel.name)) {
                        AboutActivity.show(getActivity());

                    } else if ("退出".equals(buttonModel.name)) {
                        doLogout();

                    }
                }
            }
        });
        updateView();
    }

    /**
     * Only re-renders the header from the locally stored broker, then ends the refresh indicator.
     * No network call is made.
     */
    protected void getData(boolean refresh) {
        updateView();
        mPtrScroll.loadComplete();
    }

    private void updateView() {
        SyBroker broker = BrokerConfig.getInstance().getLastBroker();
        if (broker != null) {
            UiHelper.setIconImage(broker.getIconUrl(), mIcon, null);
            mTvName.setText(broker.getName());
            String str = "";
            String roles = "";
            // Departments are joined with "、", and at most two are shown. For example, one entry
            // gives "A", two give "A、B", and three or more give "A、B...". Roles below follow the
            // same rule.
            if (broker.getDepartment() != null && broker.getDepartment().size() > 0) {
                if (broker.getDepartment().size() == 1) {
                    str = broker.getDepartment().get(0);
                } else if (broker.getDepartment().size() == 2) {
                    String str1 = broker.getDepartment().get(0);
                    String str2 = broker.getDepartment().get(1);
                    str = str1 + "、" + str2;
                } else if (broker.getDepartment().size() > 2) {
                    String str1 = broker.getDepartment().get(0);
                    String str2 = broker.getDepartment().get(1);
                    str = str1 + "、" + str2 + "...";
                }
            }
            if (broker.getRoles() != null && broker.getRoles().size() > 0) {
                if (broker.getRoles().size() == 1) {
                    roles = broker.getRoles().get(0);
                } else if (broker.getRoles().size() == 2) {
                    String str1 = broker.getRoles().get(0);
                    String str2 = broker.getRoles().get(1);
                    roles = str1 + "、" + str2;
                } else if (broker.getRoles().size() > 2) {
                    String str1 = broker.getRoles().get(0);
                    String str2 = broker.getRoles().get(1);
                    roles = str1 + "、" + str2 + "...";
                }
            }

            // Departments and roles share one text view, separated by four spaces. If both lists
            // are empty the view shows only those spaces. A null broker leaves the header
            // unchanged.
            mTvDepRole.setText(str + "    " + roles);
        }

    }

    /**
     * Logout happens only when a network is reported available; otherwise the tap has no effect.
     * The server-side logout runs only if a session exists, but the screen switch happens either
     * way.
     */
    private void doLogout() {
        if (BrokerApplication.checkNetwork()) {
            if (BrokerApplication.isLogined()) {
                BrokerApplication.logout();
            }
            // finish only marks the activity to close, so it can still be used below as the
            // context for starting the login screen.
            getActivity().finish();
            LoginActivity.showLoginActivity(getActivity());
        }
    }

    /**
     * Reads the stored integral count for the broker id and puts it on the third button, then
     * redraws the grid.
     */
    private void updateIntegralBadge() {
        UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
        int extra = dao.getIntegral(id);
        // Index 2 must stay the integral button in onCreate's array.
        mButtons[2].badge = extra;
        mButtonAdapter.notifyDataSetChanged();
    }

    private void updateRelatedMeBadge() {
        UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
        int extra = dao.getReview(id);
        // Index 0 must stay the related-to-me button in onCreate's array.
        mButtons[0].badge = extra;
        mButtonAdapter.notifyDataSetChanged();
    }

    private void registBroadcast() {
        // Login, logout and icon-change broadcasts re-render the header. The two reminder actions
        // refresh only their matching badge.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                if (BrokerBroadcast.ACTION_MESSAGE_REMIND.equals(act)) {
                } else if (BrokerBroadcast.ACTION_LOGIN.equals(act) || BrokerBroadcast.ACTION_LOGOUT.equals(act)
                        || BrokerBroadcast.ACTION_ICON_CHANGED.equals(act)) {
                    updateView();
                }
                // This is a separate if chain, so an action is checked against both groups. Each
                // action still matches at most one branch overall.
                if (BrokerBroadcast.ACTION_INTEGRAL_REMIND.equals(act)) {
                    updateIntegralBadge();
                } else if (BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(act)) {
                    updateRelatedMeBadge();
                }
            }
        };
        // The action list must cover every action tested in onReceive; an action left out here
        // would never reach the receiver.
        BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_LOGIN,
                BrokerBroadcast.ACTION_LOGOUT, BrokerBroadcast.ACTION_MESSAGE_REMIND,
                BrokerBroadcast.ACTION_ICON_CHANGED, BrokerBroadcast.ACTION_INTEGRAL_REMIND,
                BrokerBroadcast.ACTION_RELATEDME_REMIND }, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the avatar opens the current broker's icon in the image browser. Nothing happens
        // when no broker is stored.
        if (v == mIcon) {
            SyBroker broker = BrokerConfig.getInstance().getLastBroker();
            if (broker != null)
                ImageBrowserActivity.reviewIcon(getActivity(), broker.getIconUrl());
        }

    }

}
