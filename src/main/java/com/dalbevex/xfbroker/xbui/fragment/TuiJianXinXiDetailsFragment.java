/*
 * Shows one recommendation record as a column of label and value rows inside a pull-to-refresh
 * scroll container. getData reads the record id from shared preferences, sends it through
 * OpenApi.getNewHouseDemandInfo, and on a successful response updateBasis clears the rows and
 * builds them again from the parsed record. A load starts on every onStart and whenever a
 * related-to-me reminder or login broadcast arrives. The receiver is registered in onCreate and
 * removed in onDestroy, and onStart depends on mPtrScroll having been created in getContentView.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.xbui.view.LineModelView;

/**
 * 推荐信息详情
 *
 */
public class TuiJianXinXiDetailsFragment extends BaseTitlebarFragment{
	private View more;
	private View view;
	private TextView tvMore;
    private TextView tvMore1;
    private LinearLayout llMore;
    /**
     * The request that is still pending, kept so that the next getData call can cancel it before
     * it starts a new one.
     */
    private ApiResponseBase mApiResponseBase;
    private PtrScrollContent mPtrScroll;
    /**
     * Holds the detail rows; updateBasis empties it and fills it again on each rebuild.
     */
    private LinearLayout content;
    private View basis;
	/**
	 * While true, the next successful response rebuilds the rows. It is set back to true on every
	 * start and before every request, so each load redraws the rows.
	 */
	private boolean needBasisUpdate = true;
	private BroadcastReceiver mReceiver;
	/**
	 * The record parsed from the latest successful response.
	 */
	private SyViewNewHouseDemandInfo mNewHouseDemand;
	SyServiceCustomerVm syServiceCustomerVm;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registering here and unregistering in onDestroy keeps the receiver active for the
		// fragment's whole lifetime, not only while it is visible.
		registBroadcast();
	}
	@Override
	public void onDestroy() {
		unregistBroadcast();

		super.onDestroy();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Reset before the load so that the response it triggers redraws the rows.
		needBasisUpdate = true;
		// Reloads the record each time the fragment starts; the container's getPage override
		// passes the request on to getData.
		mPtrScroll.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false),false);
	}

	@Override
	protected View getContentView() {
		// Inflated with no parent, so the rows container takes its layout parameters from the
		// scroll container that holds it.
		content = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.xb_linearlayout_moban, null);
		basis=LayoutInflater.from(getActivity()).inflate(R.layout.xb_tuijian_details_item, null);
		// The anonymous subclass passes each page request to getData; only the refresh flag
		// reaches the API call.
		mPtrScroll = new PtrScrollContent(getActivity(),content) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getData(pageIndex,refresh);
			}

		};
		// The scroll container's own root view, not the rows container, becomes the fragment's
		// body.
		view = mPtrScroll.getView();
		return view;
	}

	@Override
	protected void initView() {
	}

	/**
	 *获取信息
	 */
	protected void getData(int pageIndex, boolean refresh) {

		// The record to show is chosen by the id stored under key "id" in this private preferences
		// file.
		SharedPreferences sp = getContext().getSharedPreferences("NewHouseDemandInfoId", Context.MODE_PRIVATE);
		String id = sp.getString("id","");

		ApiInputParams params = new ApiInputParams();
		params.put("Id",id);

		// Cancelling the earlier request leaves only the newest one pending.
		if (mApiResponseBase != null) {
			mApiResponseBase.cancel();
		}
		needBasisUpdate = true;
		mApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Callbacks with completed set to false are ignored, so nothing changes until a
				// completed callback arrives.
				if(completed) {
					// On success the rows are rebuilt, and loadComplete is called in every case.
					if(ret != null && ret.getStatusCode() == 1) {
						// Parses the response's extension data into the record type.
						mNewHouseDemand =ret.fromExtend(SyViewNewHouseDemandInfo.class);
						// The flag is set before each request, so every response rebuilds the rows.
						if(needBasisUpdate){
							updateBasis(mNewHouseDemand);
						}
						mPtrScroll.loadComplete();
					}else if(completed) {
						mPtrScroll.loadComplete();
					}
				}
			}
		};
		// The refresh flag from the container is passed through to the API call.
		OpenApi.getNewHouseDemandInfo(params, refresh, mApiResponseBase);
	}
	/**
	 * 刷新
	 */
	private void  updateBasis(SyViewNewHouseDemandInfo syServiceCustomerVm){
		// Old rows are removed first, so a null record leaves the container empty and
		// needBasisUpdate stays true.
		content.removeAllViews();
		// Any exception while building the rows is caught and ignored, and the rows added before
		// it stay on screen.
		try{
			if(syServiceCustomerVm!=null){
				// Each optional field adds its row only when the field is non-null, so rows keep a
				// fixed order with absent fields left out.
				if (syServiceCustomerVm.getIId()!=null) {
					LineModelView line=new LineModelView(getActivity());
					line.bindContent("编号", syServiceCustomerVm.getIId());
					content.addView(line.getView());
				}

				//推荐日期
				if (syServiceCustomerVm.getDt()!=null) {
					LineModelView line2=new LineModelView(getActivity());
					line2.bindContent("推荐日期", syServiceCustomerVm.getDt());
					content.addView(line2.getView());
				}
				//更新日期
				if (syServiceCustomerVm.getUT()!=null) {
					LineModelView line3=new LineModelView(getActivity());
					line3.bindContent("更新日期", syServiceCustomerVm.getUT());
					content.addView(line3.getView());
				}
				//当前状态
				if (syServiceCustomerVm.getDd()!=null) {
					LineModelView line4=new LineModelView(getActivity());
					// The row appears when getDd() is non-null, but its text is statusLabel
					// applied to getNRS(); for example, NRS 7 shows 到访.
					line4.bindContent("当前状态", statusLabel(syServiceCustomerVm.getNRS()));
					content.addView(line4.getView());
				}
				//所属楼盘
				if (syServiceCustomerVm.getPn()!=null) {
					LineModelView line5=new LineModelView(getActivity());
					line5.bindContent("所属楼盘", syServiceCustomerVm.getPn());
					content.addView(line5.getView());
				}
				//客户姓名
				if (syServiceCustomerVm.getName()!=null) {
					LineModelView line6=new LineModelView(getActivity());
					line6.bindContent("客户姓名", syServiceCustomerVm.getName());
					content.addView(line6.getView());
				}
				//联系电话
				if (syServiceCustomerVm.getTel()!=null) {
					LineModelView line7=new LineModelView(getActivity());
					line7.bindContent("联系电话", syServiceCustomerVm.getTel());
					content.addView(line7.getView());
				}
				//到访方式pc=1表示派车，否则不派车
				int Pc = syServiceCustomerVm.getPc();
				LineModelView line8=new LineModelView(getActivity());
				String s = (Pc == 1) ? "派车":"不派车";
				line8.bindContent("到访方式", s);
				content.addView(line8.getView());
				if (Pc == 1){
					LineModelView line9=new LineModelView(getActivity());
					line9.bindContent("客人数", "" + syServiceCustomerVm.getCc());
					LineModelView line10=new LineModelView(getActivity());
					line10.bindContent("业务员人数", "" + syServiceCustomerVm.getSc());
					LineModelView line11=new LineModelView(getActivity());
					line11.bindContent("接客时间", syServiceCustomerVm.getSt());
				}

				//驻场经纪人
				if (syServiceCustomerVm.getZb()!=null) {
					LineModelView line12=new LineModelView(getActivity());
					line12.bindContent("驻场经纪人", syServiceCustomerVm.getZb());
					content.addView(line12.getView());
				}
				//售楼员
				if (syServiceCustomerVm.getSb()!=null) {
					LineModelView line13=new LineModelView(getActivity());
					line13.bindContent("售楼员", syServiceCustomerVm.getSb());
					content.addView(line13.getView());
				}
				//联系电话
				if (syServiceCustomerVm.getSp()!=null) {
					LineModelView line14=new LineModelView(getActivity());
					line14.bindContent("联系电话", syServiceCustomerVm.getSp());
					content.addView(line14.getView());
				}

				// Cleared only after a non-null record has been fully built; if an exception
				// occurs before this point, the flag stays true.
				needBasisUpdate = false;
			}
		}catch(Exception e){}
	}
	/**
	 * 监听刷新
	 */
	private void registBroadcast() {
		// Both handled actions reload the first page; any other action is ignored.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();

				if(BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(act)) {//与我相关提醒
					mPtrScroll.loadInitialPage(true);
				}

				else if(BrokerBroadcast.ACTION_LOGIN.equals(act)) {//重新登录
					mPtrScroll.loadInitialPage(true);
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] {
						BrokerBroadcast.ACTION_RELATEDME_REMIND, BrokerBroadcast.ACTION_LOGIN},
				mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	@Override
	protected boolean isTitlebarShow() {
		// This fragment hides the base class title bar.
		return false;
	}
	/**
	 * Codes 0 to 23 map to fixed status labels; 24, 25 and any other value, negatives included,
	 * give an empty string.
	 */
	private  String statusLabel(int NRS){
		int i=NRS;
		switch (i){
			case 0:return "界定中";
			case 1:return "有效推荐";
			case 2:return "无效推荐";
			case 3:return "即将失效";
			case 4:return "推荐失效";
			case 5: return "流失";
			case 6:return "申请到访";
			case 7:return "到访";
			case 8:return "申请带看";
			case 9:return "带看";
			case 10:return "申请认筹";
			case 11:return "认筹";
			case 12:return "申请认购";
			case 13:return "认购";
			case 14:return "申请成交";
			case 15:return "成交";
			case 16:return "申请结佣";
			case 17:return "结佣";
			case 18:return "无效到访";
			case 19:return "无效带看";
			case 20:return "无效认筹";
			case 21:return "无效认购";
			case 22:return "无效成交";
			case 23:return "无效结佣";
			case 24:return "";
			case 25:return "";

		}
		return "";
	}
}
