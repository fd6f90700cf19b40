/*
 * Base API callback that inspects each result before passing it to the subclass's onResponse. It
 * refreshes the cached city-area and common-dictionary data when the cache is empty or the
 * response reports a different update time. It also shows error toasts and, on status code 2,
 * schedules a delayed re-login. The two static callback fields are shared by all instances, so a
 * refresh is not started again while one is still pending. Calling cancel() stops all of this,
 * including the call to onResponse.
 */
package com.dalbevex.xfbroker.api;

import android.os.Handler;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.umeng.socialize.utils.Log;

import java.util.Date;
import java.util.Random;

public abstract class ApiResponseBase implements IApiCallback {
	/**
	 * When false, a non-1 status code shows no title or content toast; the fixed toasts for codes
	 * 3 and -1 do not depend on this flag.
	 */
	private boolean handleError = true;
	private boolean showToast = true;
	/**
	 * Non-null while an area fetch is pending; it is set before the request is sent and cleared in
	 * its callback.
	 */
	private static IApiCallback updateAreaCb;
	private static IApiCallback updateDictCb;
	
	public ApiResponseBase(boolean handleError) {
		this.handleError = handleError;
	}
	
	public ApiResponseBase(){
		this(true);
	}
	
	public void setToast(boolean showToast){
		this.showToast = showToast;
	}
		
	private static void updateArea()
	{
		// Returns early if the login/network check fails or a fetch is already pending; the field
		// is cleared whatever the result, so a failed fetch can be retried on a later response.
		if(!BrokerApplication.checkLoginAndNetwork(false) || updateAreaCb!=null)
			return;
		
		updateAreaCb = new IApiCallback() {
			@Override
			public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
				// The cache is replaced only on status 1 with a non-null array; the update time is
				// set before the data, and then both are saved.
				if(ret!=null && ret.getStatusCode()==1){
					SyCityVm[] cas = ret.fromExtend(SyCityVm[].class);
					if(cas!=null){
						CityArea ca = CityArea.getInstance();
						ca.setUpdateTime(ret.getAreaUpdateTime());
						ca.setCityArea(cas);
						ca.save();
					}
				}
				updateAreaCb =null;
			}
		};
		OpenApi.getAllArea(updateAreaCb);
	}
	
	private static void updateDict()
	{
		// Same single-pending-fetch guard as updateArea, applied to the common dictionary.
		if(!BrokerApplication.checkLoginAndNetwork(false) || updateDictCb!=null)
			return;
		
		updateDictCb = new IApiCallback() {
			@Override
			public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
				if(ret!=null && ret.getStatusCode()==1){
					SyCommonDictVm[] cds = ret.fromExtend(SyCommonDictVm[].class);
					if(cds!=null){
						CommonDict cd = CommonDict.getInstance();
						cd.setUpdateTime(ret.getDictUpdateTime());
						cd.setCommonDict(cds);
						cd.save();
					}
				}
				updateDictCb =null;
			}
		};
		OpenApi.updateCommonDict(updateDictCb);
	}
	
	/**
	 * Set by cancel() and never cleared, so once an instance is cancelled, later results are
	 * ignored.
	 */
	private boolean canceled;
	public void cancel()
	{
		canceled = true;
	}
	public boolean isCanceled(){
		return canceled;
	}
	@Override
	public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
		Log.v("link");
		if (!canceled) {
			if(ret!=null)
			{
				Date areaUpdateTime = ret.getAreaUpdateTime();
				Date dictUpdateTime = ret.getDictUpdateTime();
				CityArea ca = CityArea.getInstance();
				CommonDict cd = CommonDict.getInstance();
				
				// Example: cached time T1 and response time T2 trigger a fetch; a null response
				// time with a non-empty cache triggers none.
				if( ca.getCityArea()==null ||
					ca.getCityArea().length==0 ||
					(areaUpdateTime!=null && !areaUpdateTime.equals(ca.getUpdateTime())) ){
					updateArea();
				}
				
				if( cd.getCommonDict()==null ||
					cd.getCommonDict().length==0 ||
					(dictUpdateTime!=null && !dictUpdateTime.equals(cd.getUpdateTime())) ){
					updateDict();
				}
				
				// The title is preferred over the content; an empty or absent message shows
				// nothing, and so does an incomplete status.
				if(ret.getStatusCode()!=1 ){
					if (handleError && status.completed) {
						String msg = null;
						if (ret.getTitle() != null) {
							msg = ret.getTitle();
						} else if (ret.getContent() != null) {
							msg = ret.getContent();
						}

						if (msg != null && msg.length() > 0&&showToast) {
							UiHelper.showToast(BrokerApplication.gApplication, msg, R.drawable.error);
						}
					}
				}
				
				// Codes 3 and -1 are also not 1, so with handleError on, one response can show
				// both its title toast and the fixed toast.
				if (ret.getStatusCode() == 3&&showToast) {
					 UiHelper.showToast(BrokerApplication.gApplication, "当前功能无权限",
					 R.drawable.error);
				}
				if (ret.getStatusCode() == -1&&showToast) {
					 UiHelper.showToast(BrokerApplication.gApplication, "当前网络出现异常",
					 R.drawable.error);
				}
				
				if (ret.getStatusCode() == 2) {
					Log.i("TAG","断线");
					// log in again after a random delay of 3 to 5 seconds
					 int delay =3+new Random().nextInt(3); 
					 Log.e("延迟", "time1"+new Date().getTime());
					// A Handler with no arguments binds to the current thread's Looper, so this
					// runs on a thread that has one. Example: nextInt(3) gives 0 to 2, so the
					// delay is 3000 to 5000 ms.
					new Handler().postDelayed(new Runnable() {
		        	    public void run() {
		        	    	Log.e("延迟", "延迟"+String.valueOf(delay)+"秒");
		        	    	Log.e("延迟", "time2"+new Date().getTime());
		        	    	BrokerApplication.login();
		        	    }     
		        	}, delay*1000);

				}
			}
			// Called even when ret is null, but only if the instance was not cancelled; status
			// must be non-null here.
			onResponse(status.completed, ret);
		}
		
	}

	public abstract void onResponse(boolean completed, ApiBaseReturn ret);
}
