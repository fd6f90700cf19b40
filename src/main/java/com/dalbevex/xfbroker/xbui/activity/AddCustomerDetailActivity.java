/*
 * Shows a form where a broker enters a customer's name, gender, up to three phones, a note and a
 * visiting channel, and in "edit" mode first loads an existing customer into it. The show
 * launchers pass a "Flag" string, an optional customer view model and an id; onCreate reads them
 * before calling super.onCreate, and initView, getPage, setData and onClick all branch on that
 * flag. Each loaded field arrives as a permission wrapper whose getV is the value and getE the
 * edit right; non-editable fields are made non-focusable and routed to onClick, which shows a
 * no-permission dialog. Saving runs through onRightButtonClick, which validates, sends a request
 * through OpenApi and finishes on success. Gender and salesperson come back from sub-screens
 * through onActivityResult, while the channel is picked in a full-screen PopupWindow built by
 * showDialog.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.CustomerInfo;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.SexSelectActivity;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddCustomerDetailActivity extends BaseBackActivity implements OnClickListener {

    private EditText etName;
    private EditText etSex;
    private EditText etPhone1;
    private EditText etPhone2;
    private EditText etPhone3;
    private EditText etBeiZhu;
    private TextView tvLaiFangQuDao;
    /**
     * Only the four-argument show supplies this; getData reads its id, so "edit" mode needs that
     * launcher.
     */
    private SyViewCustomerVm syViewCustomerVm;
    /**
     * Set from the load response in getData; in "edit" mode onRightButtonClick copies its id and
     * version into the saved record.
     */
    private SyServiceCustomerVm syServiceCustomerVm;
    private PtrScrollContent mPtrScroll;
    /**
     * Each wrapper pairs a value (getV) with an edit right (getE); setData and onClick treat
     * getE() == 0 as read-only.
     */
    private SyPermissionDemandString nameObject;
    private SyPermissionDemandBool sexObject;
    private SyPermissionDemandString tel1Object;
    private SyPermissionDemandString tel2Object;
    private SyPermissionDemandString tel3Object;
    private SyPermissionDemandString beizhuObject;
    private Button btnSave;
    /**
     * Holds the pending customer load so that a newer getData call can cancel it before starting
     * another.
     */
    private ApiResponseBase mApiResponseBase;
    /**
     * Non-null only while the channel picker is on screen; dismissDialog clears it again.
     */
    private PopupWindow mPopupWindow;
    /**
     * Starts as the first visiting-channel entry and is evaluated at construction, so that
     * dictionary must already hold at least one entry when the activity is created.
     */
    private SyDictVm mLaiFangQuDao = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_VISITINGCHANNEL).get(0);
    /**
     * Decides the mode: "edit" loads a customer, "add" enables the fields at once; the same string
     * also becomes the title and the initial tv_add text.
     */
    private String flag;
    private TextView tv_add;
    /**
     * Sent as NewHouseId on save; onCreate replaces this default with the intent extra, and a
     * request-1 result from the salesperson picker replaces it again.
     */
    private String id = "";

    /**
     * Starts the form with request code 0, carrying the customer to edit and an id.
     */
    public static void show(Activity context, SyViewCustomerVm syViewCustomerVm, String data, String Id) {
        Intent intent = new Intent(context, AddCustomerDetailActivity.class);
        intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
        intent.putExtra("Flag", data);
        intent.putExtra("id", Id);
        context.startActivityForResult(intent, 0);
    }

    /**
     * Starts with request code 1 and no id, so onCreate sets id to null until the salesperson
     * picker returns one.
     */
    public static void show(Activity context, String data) {
        Intent intent = new Intent(context, AddCustomerDetailActivity.class);
        intent.putExtra("Flag", data);
        context.startActivityForResult(intent, 1);
    }

    public static void show(Activity context, String data, String id) {
        Intent intent = new Intent(context, AddCustomerDetailActivity.class);
        intent.putExtra("Flag", data);
        intent.putExtra("id", id);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_updata_customer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are read before super.onCreate, so flag, id and the customer are set before
        // any of the overridden setup methods can run.
        Intent intent = getIntent();
        syViewCustomerVm = (SyViewCustomerVm) intent.getSerializableExtra("SyViewCustomerVm");
        flag = intent.getStringExtra("Flag");
        id = intent.getStringExtra("id");

        super.onCreate(savedInstanceState);
        // In edit mode getPage below loads the customer first. Otherwise it only ends the refresh
        // and shows the save button, so the form can be filled in at once.
        mPtrScroll.loadInitialPage(true);

    }

    @Override
    protected View getContentView() {

        // Wraps the form layout in a refreshable scroll container whose load hook decides between
        // fetching a customer and showing the empty form.
        mPtrScroll = new PtrScrollContent(this, R.layout.add_content_customer) {
            @Override
            protected void getPage(int page, boolean refresh) {
                if ("edit".equals(flag)) {
                    getData(page, refresh);
                    return;
                }
                mPtrScroll.loadComplete();
                mBtnRight.setVisibility(View.VISIBLE);
            }
        };
        return mPtrScroll.getView();
    }

    /**
     * Only a response with status code 1 and completed true stores the customer, ends the refresh,
     * fills the form and shows the save button; any other response leaves all of these untouched.
     */
    protected void getData(int page, boolean refresh) {
        ApiInputParams params = new ApiInputParams();
        if (mApiResponseBase != null) {
            mApiResponseBase.cancel();
        }

        mApiResponseBase = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {

                if (ret != null && ret.getStatusCode() == 1) {
                    if (completed) {
                        syServiceCustomerVm = ret.fromExtend(SyServiceCustomerVm.class);
                        // 通知加载完毕
                        mPtrScroll.loadComplete();
                        setData(syServiceCustomerVm);
                        mBtnRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The customer is looked up by the id of the view model passed in, and the refresh flag
        // goes straight through to OpenApi.getCustomerDeta.
        params.put("Id", syViewCustomerVm.getId());
        OpenApi.getCustomerDeta(params, refresh, mApiResponseBase);
    }

    /**
     * Copies the wrappers into fields so that onClick can check their edit rights later, then
     * fills each view; loaded values are shown in gray and empty ones get a hint instead.
     */
    protected void setData(SyServiceCustomerVm syServiceCustomerVm) {
        if (syServiceCustomerVm != null) {
            nameObject = syServiceCustomerVm.getName();
            sexObject = syServiceCustomerVm.getGender();
            tel1Object = syServiceCustomerVm.getTel1();
            tel2Object = syServiceCustomerVm.getTel2();
            tel3Object = syServiceCustomerVm.getTel3();
            beizhuObject = syServiceCustomerVm.getAddress();
            // Maps the stored channel key back to a dictionary entry; when no entry matches,
            // mLaiFangQuDao becomes null, the label keeps its earlier text and a later save sends
            // no channel.
            mLaiFangQuDao = SyDictVm.findDict(CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_VISITINGCHANNEL), syServiceCustomerVm.getChannel());
            if (mLaiFangQuDao != null) {
                tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());
            }
            // 无修改权限的项不可编辑，点击时提示
            if (nameObject.getE() == 0) {
                etName.setFocusableInTouchMode(false);
                etName.setOnClickListener(this);
            }
            // Gender always gets a listener in "edit" mode because its edit right is checked in
            // onClick rather than here.
            etSex.setOnClickListener(this);

            if (tel1Object.getE() == 0) {
                etPhone1.setFocusableInTouchMode(false);
                etPhone1.setOnClickListener(this);
            }
            if (tel2Object.getE() == 0) {
                etPhone2.setFocusableInTouchMode(false);
                etPhone2.setOnClickListener(this);
            }
            if (tel3Object.getE() == 0) {
                etPhone3.setFocusableInTouchMode(false);
                etPhone3.setOnClickListener(this);
            }
            if (beizhuObject.getE() == 0) {
                etBeiZhu.setFocusableInTouchMode(false);
                etBeiZhu.setOnClickListener(this);
            }

            if (!"".equals(nameObject.getV())) {
                etName.setText(nameObject.getV());
                etName.setTextColor(Color.GRAY);
            } else {
                etName.setHint("姓名");
            }
            // True maps to 女 and false to 男, matching onRightButtonClick, which sends false only
            // when the text is exactly 男.
            if (sexObject.getV()) {
                etSex.setText("女");
                etSex.setTextColor(Color.GRAY);
            } else if (!sexObject.getV()) {
                etSex.setText("男");
                etSex.setTextColor(Color.GRAY);
            }

            if (!"".equals(tel1Object.getV())) {
                etPhone1.setText(tel1Object.getV());
                etPhone1.setTextColor(Color.GRAY);
            } else {
                etPhone1.setHint("请输入电话");
            }
            if (!"".equals(tel2Object.getV())) {
                etPhone2.setText(tel2Object.getV());
                etPhone2.setTextColor(Color.GRAY);
            } else {
                etPhone2.setHint("请输入电话");
            }
            if (!"".equals(tel3Object.getV())) {
                etPhone3.setText(tel3Object.getV());
                etPhone3.setTextColor(Color.GRAY);
            } else {
                etPhone3.setHint("请输入电话");
            }
            // Unlike the other fields, an empty note gets no hint.
            if (!"".equals(beizhuObject.getV())) {
                etBeiZhu.setText(beizhuObject.getV());
                etBeiZhu.setTextColor(Color.GRAY);
            }

        }
    }

    @Override
    protected void initView() {
        // The raw flag stays as the title unless it is exactly "edit" or "add", in which case a
        // string resource replaces it.
        setTitle(flag);
        if ("edit".equals(flag)) {
            setTitle(R.string.update_content);
        } else if ("add".equals(flag)) {
            setTitle(R.string.add_content);
        }
        etName = (EditText) findViewById(R.id.edt_customer_name);
        etSex = (EditText) findViewById(R.id.edt_customer_sex);
        // Not focusable, so a tap goes to onClick and opens the gender picker instead of the
        // keyboard.
        etSex.setFocusable(false);
        etPhone1 = (EditText) findViewById(R.id.edt_customer_phone1);
        etPhone2 = (EditText) findViewById(R.id.edt_customer_phone2);
        etPhone3 = (EditText) findViewById(R.id.edt_customer_phone3);
        etBeiZhu = (EditText) findViewById(R.id.edt_customer_beizhu);
        tvLaiFangQuDao = (TextView) findViewById(R.id.tv_laifangqudao);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setText(flag);

        tvLaiFangQuDao.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        if (mLaiFangQuDao != null) {
            tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());
        }
        // In "add" mode the gender listener is attached here; in "edit" mode setData attaches it
        // after the customer has loaded.
        if ("add".equals(flag)) {
            etSex.setOnClickListener(this);
            etName.setFocusableInTouchMode(true);
        }
    }

    @Override
    protected void onRightButtonClick() {

        String name = etName.getText().toString();
        String tel1 = etPhone1.getText().toString();
        String tel2 = etPhone2.getText().toString();
        String tel3 = etPhone3.getText().toString();
        // Symbols are stripped from the phones before the empty checks, so the checks and the sent
        // values use the filtered text.
        tel1 = StringUtils.filterSymbol(tel1);
        tel2 = StringUtils.filterSymbol(tel2);
        tel3 = StringUtils.filterSymbol(tel3);
        // The name is tested against the exact empty string only, without trimming.
        if (name.equals("")) {
            UiHelper.showToast(this, "请输入客户姓名");
            return;
        }
        if (StringUtils.isEmpty(tel1)&&StringUtils.isEmpty(tel2)&&StringUtils.isEmpty(tel3)) {
            UiHelper.showToast(this, "请输入客户电话");
            return;
        }
        UiHelper.showToast(this, "正在为你保存...");
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.dimAmount = 0.0f;// 去掉灰色
        // The save button stays disabled until the API callback runs, which blocks a second
        // submission while one is in flight.
        mBtnRight.setEnabled(false);
        final List<CustomerInfo> data = new ArrayList<>();
        CustomerInfo ModelCoustomerInfo = new CustomerInfo();
        // In "edit" mode the id and version come from the loaded customer, so a load must have
        // completed before saving.
        if ("edit".equals(flag)) {
            ModelCoustomerInfo.setId(syServiceCustomerVm.getId());
            ModelCoustomerInfo.setVersion(syServiceCustomerVm.getVersion());
        }
        ModelCoustomerInfo.setName(etName.getText().toString());
        // Any text other than 男, including an empty field, is saved as true.
        ModelCoustomerInfo.setGender(etSex.getText().toString().equals("男") ? false : true);
        ModelCoustomerInfo.setTel1(tel1);
        ModelCoustomerInfo.setTel2(tel2);
        ModelCoustomerInfo.setTel3(tel3);
        ModelCoustomerInfo.setAddress(etBeiZhu.getText().toString());
        if (mLaiFangQuDao != null) {
            ModelCoustomerInfo.setChannel(mLaiFangQuDao.getKey());
        }
        data.add(ModelCoustomerInfo);
        if (data.size() > 0) {
            final Gson gson = new Gson();
            gson.toJson(data);
            ApiInputParams params = new ApiInputParams();
            // Only the house id, the first non-empty phone and the name are sent. The other fields
            // gathered above do not reach this call.
            params.put("NewHouseId", id);
            // Picks the first non-empty phone: with tel1 "", tel2 "a" and tel3 "b", "a" is sent.
            params.put("Phone", !StringUtils.isEmpty(tel1) ? tel1 : (!StringUtils.isEmpty(tel2) ? tel2 : tel3));
            params.put("Name", name);

            // On status code 1 the screen finishes and a success toast shows; on another code the
            // server's title is shown; on a null result only the button is re-enabled.
            OpenApi.AddNewHouseSalesDemandByCustomerPhone(params, new IApiCallback() {
                @Override
                public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
                    mBtnRight.setEnabled(true);
                    if (ret != null && ret.getStatusCode() == 1) {
                        finish();
                        UiHelper.showToast(AddCustomerDetailActivity.this, "新增成功!", R.drawable.ok);
                    } else if (ret != null) {
                        UiHelper.showToast(AddCustomerDetailActivity.this, ret.getTitle(), R.drawable.error);
                    }
                }
            });
        }
    }

    /**
     * Single-button dialog telling the user they lack permission to change the tapped field.
     */
    private void showFunction() {
        SyMessageDialog messageDialog = new SyMessageDialog(this, 1);
        messageDialog.setTitleText("抱歉，您没有修改此项的权限...");
        messageDialog.setPositiveButton("知道了", null);
        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * 来访渠道
     */
    private void showLaiFangquDaoDlg() {
        // If the dictionary is null or empty, showDialog returns without showing anything.
        List<SyDictVm> channls = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_VISITINGCHANNEL);
        showDialog(getString(R.string.laifangqudao), channls, mLaiFangQuDao, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's tag holds the SyDictVm that showDialog attached to it, so the tapped
                // row yields the chosen entry directly.
                mLaiFangQuDao = (SyDictVm) v.getTag();
                if (mLaiFangQuDao != null) {
                    tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());
                }
                dismissDialog();
            }
        });
    }

    /**
     * Builds one text row per entry, with the last row on a background without a bottom border;
     * the entry equal to selectedItem is drawn blue with a tick. Tapping the blank area dismisses
     * the popup, and the keyboard is hidden before the full-screen focusable popup opens over the
     * title bar.
     */
    private void showDialog(String title, List<SyDictVm> items, SyDictVm selectedItem, OnClickListener click) {
        if (items == null || items.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        tvTitle.setText(title);
        int padding = LocalDisplay.dp2px(12);
        for (int i = 0; i < items.size(); i++) {
            SyDictVm item = items.get(i);
            TextView tv = new TextView(this);
            tv.setTag(item);
            tv.setOnClickListener(click);
            tv.setText(item.getValue());
            if (i == items.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (item.equals(selectedItem)) {
                tv.setTextColor(getResources().getColor(R.color.app_blue));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        hideSoftInputWindow();
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Does nothing when no popup is showing, so it can be called from both the blank area and a
     * row click.
     */
    private void dismissDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Does nothing when no view holds focus, since the keyboard is hidden through the focused
     * view's window token.
     */
    private void hideSoftInputWindow() {
        View v = getCurrentFocus();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the salesperson picker, returning a name for tv_add and an id for the save
        // call; request 2 is the gender picker, returning the text for etSex.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String salespersonName = data.getStringExtra("name");
                id = data.getStringExtra("id");
                tv_add.setText(salespersonName);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            etSex.setText(data.getStringExtra("Sex"));
        }
    }

    @Override
    public void onClick(View v) {
        // In "edit" mode gender opens the picker only with edit right 1; every other field has a
        // listener only when it is read-only, so a tap on it always shows the dialog.
        if (v == etSex) {
            if ("edit".equals(flag)) {
                if (sexObject.getE() == 1) {
                    String strsex = etSex.getText().toString();
                    SexSelectActivity.select(this, 2, strsex);
                } else {
                    showFunction();
                }
            } else {
                String strsex = etSex.getText().toString();
                SexSelectActivity.select(this, 2, strsex);
            }
        } else if (v == etName) {
            showFunction();

        } else if (v == etPhone1) {
            showFunction();
        } else if (v == etPhone2) {
            showFunction();
        } else if (v == etPhone3) {
            showFunction();
        } else if (v == etBeiZhu) {
            showFunction();
        } else if (v == tvLaiFangQuDao) {
            showLaiFangquDaoDlg();
        } else if (v == tv_add) {
            // This local id hides the field, so the picker is always started with an empty string.
            String id = "";
            AddSLListActivty.select(this, 1, id);
        }
    }
}
