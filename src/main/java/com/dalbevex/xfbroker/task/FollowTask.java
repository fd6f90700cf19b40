/*
 * Holds one follow-up record (text, category, visibility, photos, location, follow way) and posts
 * it to the server in the background through chained async callbacks. doBackground checks the
 * content and the login/network state, marks the task as doing and broadcasts it. It then either
 * uploads compressed photos and passes the returned photo ids into addFollow, or calls addFollow
 * directly. doDaiKanBackground takes the same first steps but posts a viewing record through
 * AddTakeLook, with no photos. Each path ends in taskSuccess, which removes the draft keyed by the
 * task id, or in a taskFail variant, which saves the task to the draft box; both broadcast the
 * final status.
 */
package com.dalbevex.xfbroker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.draft.DraftBox;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FollowTask extends AbsTask {
	private static final long serialVersionUID = -733579230683884388L;
	/**
	 * Sent as Id for every action other than 4; setDemand keeps it in step with demand when a
	 * demand is given.
	 */
	private String demandId;
	private String customerId;
	private String content;
	private SyDictVm type;
	private boolean baobei;
	private SyDictVm visiableRegion;
	private SySingleDemand demand;
	private SySingleDemand relatedRemand;
	private List<File> photoList;
	private String fileToken;
	private LocationInfo location;
	/**
	 * Only the value 4 is tested, in addFollow, where it swaps the demand id for the customer id.
	 */
	private int action;
	/**
	 * Filled by taskSuccess from the server reply before the final broadcast, so listeners can
	 * read it from the task.
	 */
	private SyCustomerFollow result;
	private SyDictVm followWay;
	/**
	 * Sent unchanged as the Time field of a viewing record; no format is applied to it here.
	 */
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public SyDictVm getType() {
		return type;
	}

	public void setType(SyDictVm type) {
		this.type = type;
	}

	public boolean isBaobei() {
		return baobei;
	}

	public void setBaobei(boolean baobei) {
		this.baobei = baobei;
	}

	public SyDictVm getVisiableRegion() {
		return visiableRegion;
	}

	public void setVisiableRegion(SyDictVm visiableRegion) {
		this.visiableRegion = visiableRegion;
	}

	public SySingleDemand getDemand() {
		return demand;
	}

	public void setDemand(SySingleDemand demand) {
		this.demand = demand;
		// A null demand leaves the previous demandId in place, unlike GuangBoTask, which clears
		// it.
		if (demand != null)
			this.demandId = demand.getId();
	}

	public SySingleDemand getRelatedRemand() {
		return relatedRemand;
	}

	public void setRelatedRemand(SySingleDemand relatedRemand) {
		this.relatedRemand = relatedRemand;
	}

	public List<File> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<File> photoList) {
		this.photoList = photoList;
	}

	public String getFileToken() {
		return fileToken;
	}

	public void setFileToken(String fileToken) {
		this.fileToken = fileToken;
	}

	public LocationInfo getLocation() {
		return location;
	}

	public void setLocation(LocationInfo location) {
		this.location = location;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public SyCustomerFollow getResult() {
		return result;
	}

	public void setResult(SyCustomerFollow result) {
		this.result = result;
	}

	public SyDictVm getFollowWay() {
		return followWay;
	}

	public void setFollowWay(SyDictVm followWay) {
		this.followWay = followWay;
	}

	/**
	 * Status and result are set before the broadcast so receivers see the finished task, and the
	 * draft copy, keyed by the task id string, is dropped.
	 */
	private void taskSuccess(SyCustomerFollow result) {
		setStatus(STATUS_SUCCESS);
		UiHelper.showToast(BrokerApplication.gApplication, "发布成功!", R.drawable.ok);
		setResult(result);
		DraftBox.removeFromDraftBox(getTaskId().toString());
		BrokerBroadcast.broadcastWriteFollow(this);
	}

	/**
	 * Used when upload fails or the server gives no reply; the task is stored as a draft so it can
	 * be sent again, then listeners are told of the failure.
	 */
	private void taskFail() {
		setStatus(STATUS_FAILURE);
		UiHelper.showToast(BrokerApplication.gApplication, "发布失败,存入草稿箱!", R.drawable.error);
		saveToDraftBox();
		BrokerBroadcast.broadcastWriteFollow(this);
	}

	/**
	 * Same steps as taskFail() but shows the given text, which addFollow and AddTakeLook take from
	 * the title of a non-success reply.
	 */
	private void taskFail(String msg) {
		setStatus(STATUS_FAILURE);
		UiHelper.showToast(BrokerApplication.gApplication, msg, R.drawable.error);
		saveToDraftBox();
		BrokerBroadcast.broadcastWriteFollow(this);
	}

	/**
	 * Adds this task to the shared draft box and persists the box at once.
	 */
	private void saveToDraftBox() {
		DraftBox db = DraftBox.getInstance();
		db.addFollowToDraftBox(this);
		db.save();
	}

	private static void uploadPhoto(final FollowTask task) {
		if (task.photoList == null && task.photoList.size() == 0)
			return;

		// Token plus fixed Mark 7 and Dir 12; GuangBoTask sends Dir 3 instead.
		ApiInputParams params = new ApiInputParams();
		params.put("Token", task.fileToken);
		params.put("Mark", 7);
		params.put("Dir", 12);
		final File[] files = new File[task.photoList.size()];
		final List<File> tempFiles = new ArrayList<File>();

		for (int i = 0; i < task.photoList.size(); i++) {
			// Each photo path goes through compressImage with 1024, 1024 bounds.
			File f = ImageUtils.compressImage(BrokerApplication.gApplication, task.photoList.get(i).toString(), 1024, 1024);
			// Reference comparison: only a File object different from the original counts as a
			// temporary copy to delete, so the caller's originals are not added.
			if (f != task.photoList.get(i)) {
				// 如果压缩图片成功,纳入待删除列表
				tempFiles.add(f);
			}

			// files keeps the same index order as photoList.
			files[i] = f;
		}

		OpenApi.uploadRelatedPhoto(params, files, new ApiResponseBase() {
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// 删除压缩图片
				if (tempFiles.size() > 0) {
					// Temporary files are deleted before the result is checked, so they are
					// removed on success and on failure alike.
					for (File f : tempFiles)
						f.delete();
				}

				if (ret != null && ret.getStatusCode() == 1) {
					// On status 1 the extended payload is an array of photo ids, which is handed
					// on to addFollow.
					String[] photoGuids = ret.fromExtend(String[].class);
					addFollow(task, photoGuids);
				} else
					task.taskFail();
			}
		});
	}

	private static void addFollow(final FollowTask task, String[] photoGuids) {
		ApiInputParams params = new ApiInputParams();
		// Action 4 posts against a customer with a fixed Id plus Cid; every other action posts
		// against demandId.
		if (task.getAction() == 4)// 联系人跟进
		{
			params.put("Id", "00000000-0000-0000-0000-000000000000");
			params.put("Cid", task.customerId);
		} else
			params.put("Id", task.demandId);

		params.put("Cn", task.content);
		// type, visiableRegion and followWay are dereferenced without checks, so all three must be
		// set before the task runs.
		params.put("St", task.type.getKey());
		params.put("Bst", task.visiableRegion.getKey());
		// Photo ids are joined with commas, e.g. [a, b, c] gives "a,b,c"; a single id is sent
		// alone.
		if (photoGuids != null && photoGuids.length > 0) {
			String pid = photoGuids[0];
			for (int i = 1; i < photoGuids.length; i++)
				pid += "," + photoGuids[i];

			params.put("Pid", pid);
		}
		// The address text comes from LocationInfo.toString().
		if (task.location != null) {
			params.put("Ad", task.location.toString());
			params.put("Lat", task.location.getLatitude());
			params.put("Lon", task.location.getLongitude());
		}
		// Type key 2 is the only case that sends the related demand id.
		if (task.type.getKey() == 2 && task.relatedRemand != null) {
			params.put("RdId", task.relatedRemand.getId());
		}

		params.put("FollowWay", task.followWay.getKey());

		OpenApi.followDemand(params, new ApiResponseBase() {
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Status 1 is success; a reply with another status fails with its title as the
				// message, and a missing reply uses the generic failure text.
				if (ret != null && ret.getStatusCode() == 1) {
					SyCustomerFollow gj = ret.fromExtend(SyCustomerFollow.class);
					task.taskSuccess(gj);
				} else if (ret != null) {
					task.taskFail(ret.getTitle());
				} else {
					task.taskFail();
				}
			}
		});
	}

	// 添加带看记录
	private static void AddTakeLook(final FollowTask task,String[] photoGuids) {
		ApiInputParams params = new ApiInputParams();
		params.put("CustomerId", "");
		params.put("DemandId", task.demandId);
		params.put("Content", task.content);
		// 类型--带看为4
		params.put("BrowseStatus", "4");
		// 访问时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");       
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
		formatter.format(curDate); 
		// Time comes from the date set through setDate.
		params.put("Time",task.getDate());
		if (photoGuids != null && photoGuids.length > 0) {
			String pid = photoGuids[0];
			for (int i = 1; i < photoGuids.length; i++)
				pid += "," + photoGuids[i];

			params.put("Photoid", pid);
		}

		// The reply is handled the same way as in addFollow, ending in taskSuccess or one of the
		// taskFail variants.
		OpenApi.AddTakeLook(params, new ApiResponseBase() {
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyCustomerFollow gj = ret.fromExtend(SyCustomerFollow.class);
					task.taskSuccess(gj);
				} else if (ret != null) {
					task.taskFail(ret.getTitle());
				} else {
					task.taskFail();
				}
			}
		});
	}

	public static void doBackground(final FollowTask task) {
		// Empty content ends the call with no status change, toast, draft or broadcast.
		if (StringUtils.isEmpty(task.content))
			return;

		// When the user is offline or logged out, the task is kept as a draft without a status
		// change or broadcast.
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			task.saveToDraftBox();
			return;
		}

		// The DOING status is broadcast before any network call so listeners can show progress.
		task.setStatus(STATUS_DOING);
		BrokerBroadcast.broadcastWriteFollow(task);
		UiHelper.showToast(BrokerApplication.gApplication, R.string.background_writegenjin_hint);
		if (task.photoList != null && task.photoList.size() > 0) {
			// 上传图片
			uploadPhoto(task);
		} else {
			// 没有图片,直接发布跟进
			addFollow(task, null);
		}
	}
	
	/**
	 * 带看
	 * @param task
	 */
	public static void doDaiKanBackground(final FollowTask task) {
		if (StringUtils.isEmpty(task.content))
			return;

		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			task.saveToDraftBox();
			return;
		}

		task.setStatus(STATUS_DOING);
		BrokerBroadcast.broadcastWriteFollow(task);
		UiHelper.showToast(BrokerApplication.gApplication, R.string.background_daikan_hint);
		// Always passes null, so the viewing record is posted without photos even when photoList
		// is set.
		AddTakeLook(task,null);
	}
}
