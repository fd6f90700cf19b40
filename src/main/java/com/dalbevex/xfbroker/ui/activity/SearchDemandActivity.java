/*
 * Lets the user edit a set of demand search filters and returns them to the launching screen as
 * result extras. initView first reads the current filters and a demand category (0 to 11) from the
 * launching intent. It then builds a list of tappable select rows and a collapsible list of
 * free-text input rows, both chosen by category. Tapping a select row opens a full-screen popup
 * list, or a city/area picker for the area row. A pick writes a field, and the popup's dismiss
 * listener redraws every row from the fields. The search button copies all fields and input rows
 * into a result intent and finishes.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictRegionVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog.CityAreaSelectorListener;
import com.dalbevex.xfbroker.ui.view.RowItemInput;
import com.dalbevex.xfbroker.ui.view.RowItemSelect;
import com.dalbevex.xfbroker.util.ConstDefine;

import java.util.ArrayList;
import java.util.List;

// 需求搜索
public class SearchDemandActivity extends BaseBackActivity {
	/**
	 * Each Dlg_ constant is set as the tag of a select row and also of that row's view. rowClick
	 * reads the view tag to choose a popup, and updateRowSelectorValue reads the row tag to choose
	 * the field it shows, so the values must stay distinct.
	 */
	private static final int Dlg_Type = 0; // 类型
	private static final int Dlg_ZongJia = 1; // 总价
	private static final int Dlg_DanJia = 2; // 单价
	private static final int Dlg_ZuJin = 3; // 租金
	private static final int Dlg_HuXing = 4; // 户型
	private static final int Dlg_MianJi = 5; // 面积
	private static final int Dlg_FangShi = 6; // 方式
	private static final int Dlg_JiaJu = 7; // 家具
	private static final int Dlg_JiaDian = 8; // 家电
	private static final int Dlg_WeiZhi = 9; // 位置
	private static final int Dlg_Status = 10; // 状态
	private static final int Dlg_ShenHe = 11; // 审核
	private static final int Dlg_ShuiFei = 12; // 税费
	private static final int Dlg_FangLin = 13; // 房龄
	private static final int Dlg_LouCen = 14; // 楼层
	private static final int Dlg_WoShi = 15; // 卧室
	private static final int Dlg_ZhuanXiu = 16; // 装修
	private static final int Dlg_QuYu = 17; // 区域

	private ScrollView mSvSearchCond;
	private TextView mTvXiaoQu;
	/**
	 * Its key listener is removed in initView, so its text changes only in a few ways: the
	 * intent's initial value, the name picker's result, or the area picker clearing it.
	 */
	private EditText mEdtXiaoQu;
	/**
	 * The first holds the select rows; the second holds the input rows that moreClick shows or
	 * hides.
	 */
	private LinearLayout mSelectItemsHolder, mInputItemsHolder;
	private Button mBtnOk;
	private TextView mTvMoreOpt;

	/**
	 * Read from the DemandCategory extra. Every row choice and popup list branches on it in groups
	 * of three: 0 to 2, 3 to 5, 6 to 8 and 9 to 11. In several popups the position within the
	 * group (first, second or third) also picks the dictionary.
	 */
	private int mDemandCategory = 0; // 需求类型
	/**
	 * City, second area and area together form the area filter; getQuYuName shows the most
	 * specific one that is set.
	 */
	private SyCityVm mCity;
	private SySecondAreaVm mSecondArea;
	private SyAreaVm mArea;
	/**
	 * initCondition replaces these defaults with whatever the intent carries for each key. The
	 * add*Row methods then call getValue() on them, so the launching intent is expected to carry
	 * each select key the chosen category shows.
	 */
	private SyDictVm mType = ConstDefine.BuXian; // 类型
	private SyDictRegionVm mZongJia = ConstDefine.BuXianRegion, // 总价
			mZuJin = ConstDefine.BuXianRegion, // 租金
			mDanJia = ConstDefine.BuXianRegion, // 单价
			mHuXing = ConstDefine.BuXianRegion, // 户型
			mMianJi = ConstDefine.BuXianRegion; // 面积
	private SyDictVm mFangShi = ConstDefine.BuXian, // 方式
			mJiaJu = ConstDefine.BuXian, // 家具
			mJiaDian = ConstDefine.BuXian, // 家电
			mWeiZhi = ConstDefine.BuXian, // 位置
			mStatus = ConstDefine.BuXian, // 状态
			mShenHe = ConstDefine.BuXian, // 审核
			mShuiFei = ConstDefine.BuXian; // 税费
	private SyDictRegionVm mFangLin = ConstDefine.BuXianRegion; // 房龄
	/**
	 * Backs the LouCen select row. It is separate from mLouCen, which only seeds the LouCen text
	 * input row.
	 */
	private SyDictVm mLouCenBuy = ConstDefine.BuXian; // 楼层
	private SyDictRegionVm mWoShi = ConstDefine.BuXianRegion; // 卧室
	private SyDictVm mZhuanXiu = ConstDefine.BuXian; // 装修
	/**
	 * Kept so onActivityResult can refresh the area row's text. It stays null for categories 0 to
	 * 5, which never add that row.
	 */
	private RowItemSelect mQuYuRow;
	/**
	 * Each stays null unless initInputItems builds it for the current category, which is why
	 * okClick null-checks every one.
	 */
	private RowItemInput mDengZuoRow, mDanYuanRow, mLouCenRow, mFangHaoRow,
			mDiZhiRow, mMenPaiHaoRow, mDemandIdRow, mYeZhuRow, mKeHuRow,
			mBrokerRow, mXueQuRow, mDiDuanRow;
	/**
	 * Initial texts from the intent, used only to seed the input rows; okClick reads the rows, not
	 * these fields.
	 */
	private String mDengZuo, mDanYuan, mLouCen, mFangHao, mDiZhi, mMenPaiHao,
			mDemandId, mYeZhu, mKeHu, mBroker, mXueQu, mDiDuan;

	/**
	 * Holds the select rows in display order so updateRowSelectorValue can refresh them. It is
	 * cleared together with the holder's views so a rebuild leaves no stale rows.
	 */
	private List<RowItemSelect> mRowSelectorList = new ArrayList<RowItemSelect>();
	/**
	 * The popup list currently showing, or null; dismissDialog and showQuYuDialog close it through
	 * this reference.
	 */
	private PopupWindow mPopupWindow;

	@Override
	protected int getContentResId() {
		return R.layout.content_search_fang_yuan;
	}

	@Override
	protected void initView() {
		setTitle(R.string.more_filter);
		mBtnRight.setVisibility(View.GONE);

		mSvSearchCond = (ScrollView) findViewById(R.id.sv_search_cond);
		mSelectItemsHolder = (LinearLayout) findViewById(R.id.ll_row_items);
		mInputItemsHolder = (LinearLayout) findViewById(R.id.ll_more_opt);
		// The extra input rows start collapsed; moreClick toggles them.
		mInputItemsHolder.setVisibility(View.GONE);
		mTvMoreOpt = (TextView) findViewById(R.id.tv_more_opt);
		mTvMoreOpt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreClick();
			}
		});
		mTvXiaoQu = (TextView) findViewById(R.id.tv_xiaoqu);
		mEdtXiaoQu = (EditText) findViewById(R.id.edt_xiaoqu);
		// Removing the key listener stops typing into the field while it still takes clicks, and a
		// click opens the picker screen set up below.
		mEdtXiaoQu.setKeyListener(null);
		mBtnOk = (Button) findViewById(R.id.btn_search);
		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				okClick();
			}
		});

		// initCondition must run first, because both builders read mDemandCategory and the filter
		// fields it fills from the intent.
		initCondition();
		initRowItems();
		initInputItems();

		mEdtXiaoQu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The 0 passed here is the same value onActivityResult checks as requestCode
				// before reading the picked item.
				XiaoQuSearchActivity.searchXiaoQu(SearchDemandActivity.this, 0,
						mCity);
			}
		});
	}

	/**
	 * Toggles the input rows. When opening them, it scrolls down by half the ScrollView's height;
	 * for a view 1200 px tall that is 600 px.
	 */
	private void moreClick() {
		if (mInputItemsHolder.getVisibility() == View.VISIBLE)
			mInputItemsHolder.setVisibility(View.GONE);
		else {
			mInputItemsHolder.setVisibility(View.VISIBLE);
			// Posted so the scroll runs after the newly visible holder has been laid out and has
			// grown the scrollable content. Scrolling at once would still see the old content
			// height.
			mSvSearchCond.post(new Runnable() {
				@Override
				public void run() {
					mSvSearchCond.scrollBy(0, mSvSearchCond.getHeight() / 2);
				}
			});
		}
	}

	/**
	 * The result mirrors the extras read in initCondition, so the caller can launch this screen
	 * again with the same keys.
	 */
	private void okClick() {
		// A filter cleared through its popup's first entry is returned as the BuXian or
		// BuXianRegion object, not as null.
		Intent data = new Intent();
		data.putExtra("XiaoQu", mEdtXiaoQu.getText().toString());
		data.putExtra("City", mCity);
		data.putExtra("SecondArea", mSecondArea);
		data.putExtra("Area", mArea);
		data.putExtra("Type", mType);
		data.putExtra("ZongJia", mZongJia);
		data.putExtra("DanJia", mDanJia);
		data.putExtra("ZuJin", mZuJin);
		data.putExtra("HuXing", mHuXing);
		data.putExtra("MianJi", mMianJi);
		data.putExtra("FangShi", mFangShi);
		data.putExtra("JiaJu", mJiaJu);
		data.putExtra("JiaDian", mJiaDian);
		data.putExtra("WeiZhi", mWeiZhi);
		data.putExtra("Status", mStatus);
		data.putExtra("ShenHe", mShenHe);
		data.putExtra("ShuiFei", mShuiFei);
		data.putExtra("FangLin", mFangLin);
		data.putExtra("LouCenBuy", mLouCenBuy);
		data.putExtra("WoShi", mWoShi);
		data.putExtra("ZhuanXiu", mZhuanXiu);
		// A row that was never built sends a null extra. For category 3, for example, DengZuo,
		// DanYuan, LouCen, FangHao, DiZhi, MenPaiHao, XueQu, DiDuan and KeHu all come back null,
		// while DemandId, YeZhu and Broker carry row text.
		data.putExtra("DengZuo", mDengZuoRow == null ? null : mDengZuoRow
				.getValue());
		data.putExtra("DanYuan", mDanYuanRow == null ? null : mDanYuanRow
				.getValue());
		data.putExtra("LouCen", mLouCenRow == null ? null : mLouCenRow
				.getValue());
		data.putExtra("FangHao", mFangHaoRow == null ? null : mFangHaoRow
				.getValue());
		data.putExtra("DiZhi", mDiZhiRow == null ? null : mDiZhiRow.getValue());
		data.putExtra("MenPaiHao", mMenPaiHaoRow == null ? null : mMenPaiHaoRow
				.getValue());
		data.putExtra("DemandId", mDemandIdRow == null ? null : mDemandIdRow
				.getValue());
		data.putExtra("YeZhu", mYeZhuRow == null ? null : mYeZhuRow.getValue());
		data.putExtra("Broker", mBrokerRow == null ? null : mBrokerRow
				.getValue());
		data.putExtra("XueQu", mXueQuRow == null ? null : mXueQuRow.getValue());
		data.putExtra("DiDuan", mDiDuanRow == null ? null : mDiDuanRow
				.getValue());
		data.putExtra("KeHu",
				mKeHuRow == null ? null : mKeHuRow.getValue());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Reads the category and every filter from the launching intent, using the same keys okClick
	 * writes. DemandCategory is read here but is not put back into the result.
	 */
	private void initCondition() {
		Intent intent = getIntent();
		mDemandCategory = intent.getIntExtra("DemandCategory", 0);
		// Categories 2 and 5 relabel the name field and its hint with the search_loupan strings;
		// every other category keeps the layout's text.
		if (mDemandCategory == 2 || mDemandCategory == 5) {
			mTvXiaoQu.setText(R.string.search_loupan);
			mEdtXiaoQu.setHint(R.string.search_loupan_hint);
		}
		mEdtXiaoQu.setText(intent.getStringExtra("XiaoQu"));
		mType = (SyDictVm) intent.getSerializableExtra("Type");
		mCity = (SyCityVm) intent.getSerializableExtra("City");
		mSecondArea = (SySecondAreaVm) intent
				.getSerializableExtra("SecondArea");
		mArea = (SyAreaVm) intent.getSerializableExtra("Area");
		mZongJia = (SyDictRegionVm) intent.getSerializableExtra("ZongJia");
		mDanJia = (SyDictRegionVm) intent.getSerializableExtra("DanJia");
		mZuJin = (SyDictRegionVm) intent.getSerializableExtra("ZuJin");
		mHuXing = (SyDictRegionVm) intent.getSerializableExtra("HuXing");
		mMianJi = (SyDictRegionVm) intent.getSerializableExtra("MianJi");
		mFangShi = (SyDictVm) intent.getSerializableExtra("FangShi");
		mJiaJu = (SyDictVm) intent.getSerializableExtra("JiaJu");
		mJiaDian = (SyDictVm) intent.getSerializableExtra("JiaDian");
		mWeiZhi = (SyDictVm) intent.getSerializableExtra("WeiZhi");
		mStatus = (SyDictVm) intent.getSerializableExtra("Status");
		mShenHe = (SyDictVm) intent.getSerializableExtra("ShenHe");
		mShuiFei = (SyDictVm) intent.getSerializableExtra("ShuiFei");
		mFangLin = (SyDictRegionVm) intent.getSerializableExtra("FangLin");
		mLouCenBuy = (SyDictVm) intent.getSerializableExtra("LouCenBuy");
		mWoShi = (SyDictRegionVm) intent.getSerializableExtra("WoShi");
		mZhuanXiu = (SyDictVm) intent.getSerializableExtra("ZhuanXiu");
		mDengZuo = intent.getStringExtra("DengZuo");
		mDanYuan = intent.getStringExtra("DanYuan");
		mLouCen = intent.getStringExtra("LouCen");
		mFangHao = intent.getStringExtra("FangHao");
		mDiZhi = intent.getStringExtra("DiZhi");
		mMenPaiHao = intent.getStringExtra("MenPaiHao");
		mDemandId = intent.getStringExtra("DemandId");
		mYeZhu = intent.getStringExtra("YeZhu");
		mBroker = intent.getStringExtra("Broker");
		mXueQu = intent.getStringExtra("XueQu");
		mDiDuan = intent.getStringExtra("DiDuan");
		mKeHu = intent.getStringExtra("KeHu");
	}

	/**
	 * Builds the select rows for the category, and the call order fixes their on-screen order.
	 * Every category starts with the type row, and a category outside 0 to 11 gets only that row.
	 * Category 0 gets nine rows: type, ZongJia, DanJia, HuXing, MianJi, status, ShenHe, ShuiFei
	 * and FangLin. Category 4 gets type, ZuJin, MianJi, WeiZhi, status and ShenHe.
	 */
	private void initRowItems() {
		// Both are emptied first so the views and the refresh list stay in step if this runs
		// again.
		mSelectItemsHolder.removeAllViews();
		mRowSelectorList.clear();

		addTypeRow();
		if (mDemandCategory == 0
				|| mDemandCategory == 1
				|| mDemandCategory == 2) {
			addZonJiaRow();
			addDanJiaRow();
			if (mDemandCategory == 0)
				addHuXingRow();
			addMianJiRow();
			if (mDemandCategory == 1)
				addWeiZhiRow();
			addStatusRow();
			addShenHeRow();
			if (mDemandCategory == 0) {
				addShuiFeiRow();
				addFangLinRow();
			}
		} else if (mDemandCategory == 3
				|| mDemandCategory == 4
				|| mDemandCategory == 5) {
			addZuJinRow();
			if (mDemandCategory == 3) {
				addFangShiRow();
				addHuXingRow();
			}
			addMianJiRow();
			if (mDemandCategory == 3) {
				addJiaJuRow();
				addJiaDianRow();
			}
			if (mDemandCategory == 4)
				addWeiZhiRow();
			addStatusRow();
			addShenHeRow();
		} else if (mDemandCategory == 6
				|| mDemandCategory == 7
				|| mDemandCategory == 8) {
			// Categories 6 to 11 show the area row instead of price rows. Category 7, for
			// instance, gets type, QuYu, status, LouCen, MianJi and ZhuanXiu.
			addQuYuRow();
			addStatusRow();
			addLouCenRow();
			if (mDemandCategory == 6)
				addWoShiRow();
			addMianJiRow();
			addZhuanXiuRow();
		} else if (mDemandCategory == 9
				|| mDemandCategory == 10
				|| mDemandCategory == 11) {
			addQuYuRow();
			addStatusRow();
			if (mDemandCategory == 9)
				addHuXingRow();
		}
	}

	/**
	 * Builds the text input rows, each seeded with the intent string read in initCondition.
	 * Category-specific rows come first, then the DemandId row for every category. Next comes
	 * YeZhu for categories up to 5 or KeHu above 5, and the broker row comes last. Category 1
	 * yields DiZhi, MenPaiHao, DemandId, YeZhu and Broker, while categories 3 to 5 yield only
	 * DemandId, YeZhu and Broker.
	 */
	private void initInputItems() {
		mInputItemsHolder.removeAllViews();
		if (mDemandCategory == 0) {
			mDengZuoRow = new RowItemInput(this, getString(R.string.search_dengzuo),
					mDengZuo, getString(R.string.search_dengzuo_hint));
			mInputItemsHolder.addView(mDengZuoRow.getView());
			mDanYuanRow = new RowItemInput(this, getString(R.string.search_danyuan),
					mDanYuan, getString(R.string.search_danyuan_hint));
			mInputItemsHolder.addView(mDanYuanRow.getView());
			mLouCenRow = new RowItemInput(this, getString(R.string.search_loucen),
					mLouCen, getString(R.string.search_loucen_hint));
			mInputItemsHolder.addView(mLouCenRow.getView());
			mFangHaoRow = new RowItemInput(this, getString(R.string.search_fanghao),
					mFangHao, getString(R.string.search_fanghao_hint));
			mInputItemsHolder.addView(mFangHaoRow.getView());
		} else if (mDemandCategory == 1) {
			mDiZhiRow = new RowItemInput(this, getString(R.string.search_dizhi),
					mDiZhi, getString(R.string.search_dizhi_hint));
			mInputItemsHolder.addView(mDiZhiRow.getView());
			mMenPaiHaoRow = new RowItemInput(this,
					getString(R.string.search_menpaihao), mMenPaiHao,
					getString(R.string.search_menpaihao_hint));
			mInputItemsHolder.addView(mMenPaiHaoRow.getView());
		} else if (mDemandCategory == 2) {
			mDengZuoRow = new RowItemInput(this, getString(R.string.search_dengzuo),
					mDengZuo, getString(R.string.search_dengzuo_hint));
			mInputItemsHolder.addView(mDengZuoRow.getView());
			mDanYuanRow = new RowItemInput(this, getString(R.string.search_danyuan),
					mDanYuan, getString(R.string.search_danyuan_hint));
			mInputItemsHolder.addView(mDanYuanRow.getView());
			mLouCenRow = new RowItemInput(this, getString(R.string.search_loucen),
					mLouCen, getString(R.string.search_loucen_hint));
			mInputItemsHolder.addView(mLouCenRow.getView());
			mFangHaoRow = new RowItemInput(this, getString(R.string.search_fanghao),
					mFangHao, getString(R.string.search_fanghao_hint));
			mInputItemsHolder.addView(mFangHaoRow.getView());
		} else if (mDemandCategory == 6
				|| mDemandCategory == 9) {
			mXueQuRow = new RowItemInput(this, getString(R.string.search_xuequ),
					mXueQu, getString(R.string.search_xuequ_hint));
			mInputItemsHolder.addView(mXueQuRow.getView());
		} else if (mDemandCategory == 7
				|| mDemandCategory == 8
				|| mDemandCategory == 10
				|| mDemandCategory == 11) {
			mDiDuanRow = new RowItemInput(this, getString(R.string.search_diduan),
					mDiDuan, getString(R.string.search_diduan_hint));
			mInputItemsHolder.addView(mDiDuanRow.getView());
		}
		mDemandIdRow = new RowItemInput(this, getString(R.string.search_bianhao),
				mDemandId, getString(R.string.search_bianhao_hint));
		mInputItemsHolder.addView(mDemandIdRow.getView());
		// The split at 5 matches the grouping in initRowItems: categories up to 5 get the YeZhu
		// row, higher ones the KeHu row.
		if (mDemandCategory <= 5) {
			mYeZhuRow = new RowItemInput(this, getString(R.string.search_yezhu),
					mYeZhu, getString(R.string.search_yezhu_hint));
			mInputItemsHolder.addView(mYeZhuRow.getView());	
		}else{
			mKeHuRow = new RowItemInput(this, getString(R.string.search_kehu),
					mKeHu, getString(R.string.search_kehu_hint));
			mInputItemsHolder.addView(mKeHuRow.getView());
		}
		
		mBrokerRow = new RowItemInput(this, getString(R.string.search_jingjiren),
				mBroker, getString(R.string.search_jingjiren_hint));
		mInputItemsHolder.addView(mBrokerRow.getView());
	}

	/**
	 * Picks the most specific level that is set: area, else second area, else city, else an empty
	 * string. With a city and a second area but no area, it returns the second area's name.
	 */
	private String getQuYuName() {
		String name = mArea != null ? mArea.getName() : mSecondArea != null ? mSecondArea
				.getName() : mCity != null ? mCity.getName() : "";
		return name;
	}

	/**
	 * Each add*Row method follows this pattern. The row shows the field's current getValue(). The
	 * same Dlg_ constant goes on the row, for updateRowSelectorValue, and on its view, for
	 * rowClick. Adding the row to mRowSelectorList is what lets a later pick redraw it.
	 */
	private void addTypeRow() {
		RowItemSelect row = new RowItemSelect(this, getString(R.string.search_type),
				mType.getValue());
		row.setTag(Dlg_Type);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_Type);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addZonJiaRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_zongjia), mZongJia.getValue());
		row.setTag(Dlg_ZongJia);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_ZongJia);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addDanJiaRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_danjia), mDanJia.getValue());
		row.setTag(Dlg_DanJia);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_DanJia);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addZuJinRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_zujin), mZuJin.getValue());
		row.setTag(Dlg_ZuJin);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_ZuJin);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addFangShiRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_rent_fangshi), mFangShi.getValue());
		row.setTag(Dlg_FangShi);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_FangShi);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addHuXingRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_huxing), mHuXing.getValue());
		row.setTag(Dlg_HuXing);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_HuXing);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addMianJiRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_mianji), mMianJi.getValue());
		row.setTag(Dlg_MianJi);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_MianJi);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addJiaJuRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_jiaju), mJiaJu.getValue());
		row.setTag(Dlg_JiaJu);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_JiaJu);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addJiaDianRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_jiadian), mJiaDian.getValue());
		row.setTag(Dlg_JiaDian);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_JiaDian);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addWeiZhiRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_weizhi), mWeiZhi.getValue());
		row.setTag(Dlg_WeiZhi);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_WeiZhi);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addStatusRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_status), mStatus.getValue());
		row.setTag(Dlg_Status);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_Status);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addShenHeRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_shenhe), mShenHe.getValue());
		row.setTag(Dlg_ShenHe);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_ShenHe);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addShuiFeiRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_shuifei), mShuiFei.getValue());
		row.setTag(Dlg_ShuiFei);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_ShuiFei);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addFangLinRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_fanglin), mFangLin.getValue());
		row.setTag(Dlg_FangLin);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_FangLin);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	/**
	 * Unlike the other rows, it shows getQuYuName() and is kept in mQuYuRow so onActivityResult
	 * can update it directly.
	 */
	private void addQuYuRow() {
		mQuYuRow = new RowItemSelect(this, getString(R.string.search_quyu),
				getQuYuName());
		mQuYuRow.setTag(Dlg_QuYu);
		mRowSelectorList.add(mQuYuRow);
		View view = mQuYuRow.getView();
		view.setTag(Dlg_QuYu);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	/**
	 * Shows mLouCenBuy, the selected floor entry, not the mLouCen text that seeds the input row
	 * with the same label.
	 */
	private void addLouCenRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_loucen), mLouCenBuy.getValue());
		row.setTag(Dlg_LouCen);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_LouCen);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addWoShiRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_woshi), mWoShi.getValue());
		row.setTag(Dlg_WoShi);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_WoShi);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	private void addZhuanXiuRow() {
		RowItemSelect row = new RowItemSelect(this,
				getString(R.string.search_zhuanxiu), mZhuanXiu.getValue());
		row.setTag(Dlg_ZhuanXiu);
		mRowSelectorList.add(row);
		View view = row.getView();
		view.setTag(Dlg_ZhuanXiu);
		view.setOnClickListener(rowClick);
		mSelectItemsHolder.addView(view);
	}

	/**
	 * Shared by every select row view. It casts the view tag to the Integer Dlg_ constant set in
	 * add*Row, so any view given this listener must carry such a tag.
	 */
	private OnClickListener rowClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer type = (Integer) v.getTag();
			showSelectorDialog(type);
		}
	};

	/**
	 * Maps a Dlg_ constant to its popup; a value with no branch opens nothing.
	 */
	private void showSelectorDialog(int dlgType) {
		if (dlgType == Dlg_Type)
			showTypeDialog();
		else if (dlgType == Dlg_ZongJia)
			showZongJiaDialog();
		else if (dlgType == Dlg_HuXing)
			showHuXingDialog();
		else if (dlgType == Dlg_DanJia)
			showDanJiaDialog();
		else if (dlgType == Dlg_ZuJin)
			showZuJinDialog();
		else if (dlgType == Dlg_FangShi)
			showFangShiDialog();
		else if (dlgType == Dlg_JiaJu)
			showJiaJuDialog();
		else if (dlgType == Dlg_JiaDian)
			showJiaDianDialog();
		else if (dlgType == Dlg_MianJi)
			showMianJiDialog();
		else if (dlgType == Dlg_WeiZhi)
			showWeiZhiDialog();
		else if (dlgType == Dlg_Status)
			showStatusDialog();
		else if (dlgType == Dlg_ShenHe)
			showShenHeDialog();
		else if (dlgType == Dlg_ShuiFei)
			showShuiFeiDialog();
		else if (dlgType == Dlg_FangLin)
			showFangLinDialog();
		else if (dlgType == Dlg_LouCen)
			showLouCenDialog();
		else if (dlgType == Dlg_WoShi)
			showWoShiDialog();
		else if (dlgType == Dlg_ZhuanXiu)
			showZhuanXiuDialog();
		else if (dlgType == Dlg_QuYu)
			showQuYuDialog();
	}

	/**
	 * The dictionary follows the category's position in its group of three. Categories 0, 3, 6 and
	 * 9 use KEY_ZHU_ZAI_TYPE; 1, 4, 7 and 10 use KEY_SHANG_PU_TYPE; 2, 5, 8 and 11 use
	 * KEY_XIE_ZI_LOU_TYPE. Any other category leaves dicts null, and showDialog then returns
	 * without a popup.
	 */
	private void showTypeDialog() {
		List<SyDictVm> dicts = null;
		if (mDemandCategory == 0
				|| mDemandCategory == 3
				|| mDemandCategory == 6
				|| mDemandCategory == 9)
			dicts = CommonDict.getInstance().getCommonDict(
					SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
		else if (mDemandCategory == 1
				|| mDemandCategory == 4
				|| mDemandCategory == 7
				|| mDemandCategory == 10)
			dicts = CommonDict.getInstance().getCommonDict(
					SyCommonDictVm.KEY_SHANG_PU_TYPE);
		else if (mDemandCategory == 2
				|| mDemandCategory == 5
				|| mDemandCategory == 8
				|| mDemandCategory == 11)
			dicts = CommonDict.getInstance().getCommonDict(
					SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);

		showDialog(getString(R.string.search_type), dicts, mType,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						// The tapped TextView carries its dictionary entry as its tag. The field
						// is set before dismissDialog because dismissing fires the listener that
						// redraws the rows from the fields.
						mType = (SyDictVm) v.getTag();
						dismissDialog();
					}
				});
	}

	/**
	 * Categories 0 and 6 use SaleHousePrice; 1, 2, 7 and 8 use SaleShopPrice. Any other category
	 * gets no list and so no popup.
	 */
	private void showZongJiaDialog() {
		List<SyDictRegionVm> dicts = null;
		if (mDemandCategory == 0
				|| mDemandCategory == 6)
			dicts = SyConstDict.SaleHousePrice;
		else if (mDemandCategory == 1
				|| mDemandCategory == 2
				|| mDemandCategory == 7
				|| mDemandCategory == 8)
			dicts = SyConstDict.SaleShopPrice;

		showDialog(getString(R.string.search_zongjia), dicts, mZongJia,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mZongJia = (SyDictRegionVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showDanJiaDialog() {
		List<SyDictRegionVm> dicts = null;
		// Category 0 uses SaleHouseUnitPrice, 1 and 2 use SaleShopUnitPrice, and others get no
		// popup.
		if (mDemandCategory == 0)
			dicts = SyConstDict.SaleHouseUnitPrice;
		else if (mDemandCategory == 1
				|| mDemandCategory == 2)
			dicts = SyConstDict.SaleShopUnitPrice;

		showDialog(getString(R.string.search_danjia), dicts, mDanJia,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mDanJia = (SyDictRegionVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showZuJinDialog() {
		List<SyDictRegionVm> dicts = null;
		// The list depends on what ConstDefine.propertyCategoryOfDemand returns for the category.
		// A result of 1 selects RentHousePrice, 2 or 3 selects RentShopPrice, and anything else
		// leaves no list and so no popup.
		int dc = ConstDefine.propertyCategoryOfDemand(mDemandCategory);
		if (dc == 1)
			dicts = SyConstDict.RentHousePrice;
		else if (dc == 2
				|| dc == 3)
			dicts = SyConstDict.RentShopPrice;

		showDialog(getString(R.string.search_zujin), dicts, mZuJin,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mZuJin = (SyDictRegionVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showFangShiDialog() {
		List<SyDictVm> dicts = null;
		// Only category 3 has a list here, which matches initRowItems adding this row for category
		// 3 alone; the JiaJu and JiaDian popups below follow the same rule.
		if (mDemandCategory == 3)
			dicts = SyConstDict.Sharing;

		showDialog(getString(R.string.search_rent_fangshi), dicts, mFangShi,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mFangShi = (SyDictVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showJiaJuDialog() {
		List<SyDictVm> dicts = null;
		if (mDemandCategory == 3)
			dicts = CommonDict.getInstance().getCommonDict(
					SyCommonDictVm.KEY_FURNITURE);

		showDialog(getString(R.string.search_jiaju), dicts, mJiaJu,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mJiaJu = (SyDictVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showJiaDianDialog() {
		List<SyDictVm> dicts = null;
		if (mDemandCategory == 3)
			dicts = CommonDict.getInstance().getCommonDict(
					SyCommonDictVm.KEY_APPLIANCES);

		showDialog(getString(R.string.search_jiadian), dicts, mJiaDian,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mJiaDian = (SyDictVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showHuXingDialog() {
		List<SyDictRegionVm> dicts = null;
		// Only categories 0 and 3 get SyConstDict.Room here; for any other category showDialog
		// returns without a popup.
		if (mDemandCategory == 0
				|| mDemandCategory == 3)
			dicts = SyConstDict.Room;

		showDialog(getString(R.string.search_huxing), dicts, mHuXing,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mHuXing = (SyDictRegionVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showLouCenDialog() {
		// The floor list comes from the common dictionary for every category, and the pick is
		// stored in mLouCenBuy.
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(
				SyCommonDictVm.KEY_FLOOR_NUMBER);

		showDialog(getString(R.string.search_loucen), dicts, mLouCenBuy,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mLouCenBuy = (SyDictVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showWoShiDialog() {
		// Same Room list as the HuXing popup, but the pick is stored in mWoShi.
		List<SyDictRegionVm> dicts = SyConstDict.Room;
		showDialog(getString(R.string.search_woshi), dicts, mWoShi,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mWoShi = (SyDictRegionVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showZhuanXiuDialog() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(
				SyCommonDictVm.KEY_FITMENT);
		showDialog(getString(R.string.search_zhuanxiu), dicts, mZhuanXiu,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mZhuanXiu = (SyDictVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showMianJiDialog() {
		List<SyDictRegionVm> dicts = null;
		// Area lists follow the position in the group of three: HouseArea for 0, 3, 6 and 9,
		// ShopArea for 1, 4, 7 and 10, and OfficeArea for 2, 5, 8 and 11.
		if (mDemandCategory == 0
				|| mDemandCategory == 3
				|| mDemandCategory == 6
				|| mDemandCategory == 9)
			dicts = SyConstDict.HouseArea;
		else if (mDemandCategory == 1
				|| mDemandCategory == 4
				|| mDemandCategory == 7
				|| mDemandCategory == 10)
			dicts = SyConstDict.ShopArea;
		else if (mDemandCategory == 2
				|| mDemandCategory == 5
				|| mDemandCategory == 8
				|| mDemandCategory == 11)
			dicts = SyConstDict.OfficeArea;

		showDialog(getString(R.string.search_mianji), dicts, mMianJi,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mMianJi = (SyDictRegionVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showWeiZhiDialog() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(
				SyCommonDictVm.KEY_SHOP_TYPE);

		showDialog(getString(R.string.search_weizhi), dicts, mWeiZhi,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mWeiZhi = (SyDictVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showStatusDialog() {
		List<SyDictVm> dicts = null;
		// Each group of three shares one status list: DemandStatusForSale for 0 to 2,
		// DemandStatusForRent for 3 to 5, DemandStatusToBuy for 6 to 8, and DemandStatusToRent for
		// 9 to 11.
		if (mDemandCategory == 0
				|| mDemandCategory == 1
				|| mDemandCategory == 2)
			dicts = SyConstDict.DemandStatusForSale;
		else if (mDemandCategory == 3
				|| mDemandCategory == 4
				|| mDemandCategory == 5)
			dicts = SyConstDict.DemandStatusForRent;
		else if (mDemandCategory == 6
				|| mDemandCategory == 7
				|| mDemandCategory == 8)
			dicts = SyConstDict.DemandStatusToBuy;
		else if (mDemandCategory == 9
				|| mDemandCategory == 10
				|| mDemandCategory == 11)
			dicts = SyConstDict.DemandStatusToRent;

		showDialog(getString(R.string.search_status), dicts, mStatus,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mStatus = (SyDictVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showShenHeDialog() {
		// The approval list is the same for every category.
		List<SyDictVm> dicts = SyConstDict.ApproveStatus;

		showDialog(getString(R.string.search_shenhe), dicts, mShenHe,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mShenHe = (SyDictVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showShuiFeiDialog() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(
				SyCommonDictVm.KEY_TAXES);

		showDialog(getString(R.string.search_shuifei), dicts, mShuiFei,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mShuiFei = (SyDictVm) v.getTag();
						dismissDialog();
					}
				});
	}

	private void showFangLinDialog() {
		List<SyDictRegionVm> dicts = SyConstDict.HouseAge;
		showDialog(getString(R.string.search_fanglin), dicts, mFangLin,
				new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						mFangLin = (SyDictRegionVm) v.getTag();
						dismissDialog();
					}
				});
	}

	/**
	 * Uses CityAreaDialog instead of a popup list, so any open popup is closed first and its
	 * reference cleared. No popup dismiss follows a pick here, so the listener redraws the rows
	 * itself.
	 */
	private void showQuYuDialog() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		CityAreaDialog dlg = new CityAreaDialog();
		dlg.setTitle(getString(R.string.search_quyu));
		dlg.setCancelSelected(true);
		dlg.setOnCityAreaSelectorListener(new CityAreaSelectorListener() {
			@Override
			public void onCityAreaSelected(SyCityVm city,
					SySecondAreaVm secondArea, SyAreaVm area) {
				// These are reference comparisons, so any change of city, second area or area
				// clears the name field, even a distinct object that is equal. This keeps a name
				// picked under the old area from being returned with the new one.
				if (city != mCity || secondArea != mSecondArea
						|| area != mArea)
					mEdtXiaoQu.setText(null);
				mCity = city;
				mSecondArea = secondArea;
				mArea = area;
				updateRowSelectorValue();
			}
		});
		dlg.selectCityArea(getFragmentManager(), mCity, mSecondArea, mArea,
				true, true, true);
	}

	/**
	 * Shows a full-screen popup list of plain dictionary entries, and returns at once without
	 * showing anything when the list is null or empty. A BuXian entry goes first so the user can
	 * clear the filter; three dictionary entries give a popup of four rows. The row equal to the
	 * current selection is drawn in app_red. Tapping a row runs the caller's listener with that
	 * row's entry as the view tag.
	 */
	@SuppressWarnings("unchecked")
	private void showDialog(String title, List<SyDictVm> dicts,
			SyDictVm selected, OnClickListener click) {
		if (dicts == null || dicts.size() == 0)
			return;

		View contentView = getLayoutInflater().inflate(R.layout.base_dialog,
				null);
		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView
				.findViewById(R.id.ll_dialog_body_holder);
		// Tapping the blank area closes the popup the same way a pick does, so the rows are still
		// refreshed through the dismiss listener.
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		// 12 dp is converted to pixels once and used for all four sides of every row.
		int px = LocalDisplay.dp2px(12);
		// A new list receives BuXian and the entries, so the list passed in is not modified.
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		list.add(0, ConstDefine.BuXian);
		list.addAll(dicts);
		for (int i = 0; i < list.size(); i++) {
			SyDictVm dict = list.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());

			// The last row gets clickable_row_bg_selector and every earlier row gets
			// bottom_border_bg_selector; in a four-row list only index 3 differs.
			if (i == list.size() - 1)
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);

			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Matching uses equals, so the highlight depends on how the dictionary type defines
			// equality. A null selection highlights no row.
			if (dict.equals(selected))
				tv.setTextColor(getResources().getColor(R.color.app_red));
			else
				tv.setTextColor(getResources().getColor(
						R.color.content_text_color));

			llBody.addView(tv, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// Focusable and MATCH_PARENT in both directions, so it covers the window and takes input
		// until dismissed; the reference is kept for dismissDialog.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 如果要实现 点击PopupWindow外边(dimiss PopupWindow)需要实现下面的代码
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAtLocation(mSelectItemsHolder, Gravity.NO_GRAVITY, 0,
				0);
		// Every way of closing the popup ends here: a pick, the blank area or an outside touch.
		// Each one redraws all select rows from the fields.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				updateRowSelectorValue();
			}
		});
	}

	/**
	 * Same popup as the SyDictVm overload, but for range entries led by BuXianRegion; it also
	 * hides the soft keyboard before showing.
	 */
	@SuppressWarnings("unchecked")
	private void showDialog(String title, List<SyDictRegionVm> dicts,
			SyDictRegionVm selected, OnClickListener click) {
		if (dicts == null || dicts.size() == 0)
			return;

		View contentView = getLayoutInflater().inflate(R.layout.base_dialog,
				null);
		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView
				.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);
		List<SyDictRegionVm> list = new ArrayList<SyDictRegionVm>();
		list.add(0, ConstDefine.BuXianRegion);
		list.addAll(dicts);
		for (int i = 0; i < list.size(); i++) {
			SyDictRegionVm dict = list.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());

			if (i == list.size() - 1)
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);

			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.equals(selected))
				tv.setTextColor(getResources().getColor(R.color.app_red));
			else
				tv.setTextColor(getResources().getColor(
						R.color.content_text_color));

			llBody.addView(tv, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// Closes the soft keyboard before the popup is placed over the window.
		hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 如果要实现 点击PopupWindow外边(dimiss PopupWindow)需要实现下面的代码
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAtLocation(mSelectItemsHolder, Gravity.NO_GRAVITY, 0,
				0);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				updateRowSelectorValue();
			}
		});
	}

	/**
	 * Closes the popup only if it is showing, then drops the reference. Dismissing fires the
	 * listener that calls updateRowSelectorValue.
	 */
	private void dismissDialog() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * Asks the input method manager to hide the keyboard for the window of the currently focused
	 * view. HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
	 */
	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Rewrites every select row's value from its backing field, choosing the field by the row's
	 * Dlg_ tag; rows without an Integer tag are skipped. It runs after each popup closes and after
	 * an area pick, so every row matches the fields, not only the one just edited.
	 */
	private void updateRowSelectorValue() {
		for (RowItemSelect row : mRowSelectorList) {
			Object tag = row.getTag();
			if (tag != null && tag instanceof Integer) {
				int type = ((Integer) tag).intValue();
				if (type == Dlg_Type)
					row.setValue(mType.getValue());
				else if (type == Dlg_ZongJia)
					row.setValue(mZongJia.getValue());
				else if (type == Dlg_DanJia)
					row.setValue(mDanJia.getValue());
				else if (type == Dlg_ZuJin)
					row.setValue(mZuJin.getValue());
				else if (type == Dlg_HuXing)
					row.setValue(mHuXing.getValue());
				else if (type == Dlg_MianJi)
					row.setValue(mMianJi.getValue());
				else if (type == Dlg_FangShi)
					row.setValue(mFangShi.getValue());
				else if (type == Dlg_JiaJu)
					row.setValue(mJiaJu.getValue());
				else if (type == Dlg_JiaDian)
					row.setValue(mJiaDian.getValue());
				else if (type == Dlg_WeiZhi)
					row.setValue(mWeiZhi.getValue());
				else if (type == Dlg_Status)
					row.setValue(mStatus.getValue());
				else if (type == Dlg_ShenHe)
					row.setValue(mShenHe.getValue());
				else if (type == Dlg_ShuiFei)
					row.setValue(mShuiFei.getValue());
				else if (type == Dlg_FangLin)
					row.setValue(mFangLin.getValue());
				else if (type == Dlg_LouCen)
					row.setValue(mLouCenBuy.getValue());
				else if (type == Dlg_WoShi)
					row.setValue(mWoShi.getValue());
				else if (type == Dlg_ZhuanXiu)
					row.setValue(mZhuanXiu.getValue());
				else if (type == Dlg_QuYu)
					row.setValue(getQuYuName());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the name picker launched from the name field; a cancelled pick or any other
		// request code changes nothing.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Object obj = data.getExtras().get("Selected");
			// The picked entry's getPn() becomes the name field's text; anything else under
			// Selected is ignored.
			if (obj != null && obj instanceof SyAutomaticHouseRepository) {
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
				mEdtXiaoQu.setText(xq.getPn());
				// The picker returns its own City. Second area and area are cleared so the area
				// filter falls back to that city alone, and getQuYuName then shows the city's
				// name.
				SyCityVm city = (SyCityVm) data.getExtras().get("City");
				mCity = city;
				mSecondArea = null;
				mArea = null;
				// Only the area row depends on the city, so it is updated alone; the row exists
				// only for categories 6 to 11.
				if (mQuYuRow != null)
					mQuYuRow.setValue(getQuYuName());
			}
		}
	}
}
