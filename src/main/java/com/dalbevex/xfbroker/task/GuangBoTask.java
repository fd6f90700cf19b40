/*
 * Holds a broadcast post (text, optional linked demand, photos, target groups, visibility,
 * location) and publishes it in the background. doBackground checks the content and the
 * login/network state, then broadcasts the DOING status. It then either uploads compressed photos
 * and hands their ids to faGuangBo, or calls faGuangBo directly. The chain ends in taskSuccess,
 * which clears the draft for this task id, or in taskFail, which stores the task in the draft box;
 * both broadcast the final state.
 */
package com.dalbevex.xfbroker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyGuangBo;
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
import java.util.ArrayList;
import java.util.List;

public class GuangBoTask extends AbsTask {
	private static final long serialVersionUID = -733579230683884388L;
	/**
	 * Broadcast kind codes 0 to 5; none of them is read within this class.
	 */
	public final static int GUANGBO_PUTONG = 0;
	public final static int GUANGBO_CHUSHOU = 1;
	public final static int GUANGBO_CHUZU = 2;
	public final static int GUANGBO_QIUGOU = 3;
	public final static int GUANGBO_QIUZU = 4;
	public final static int GUANGBO_QUNZU = 5;

	private String content;
	private String demandId;
	private SySingleDemand demand;
	private List<File> photoList;
	/**
	 * Sent as Isp only when group ids are given and this flag is true.
	 */
	private boolean open;
	/**
	 * Each id is sent as its own Gid entry.
	 */
	private List<String> groupIds;
	private String fileToken;
	private LocationInfo location;
	private SyGuangBo result;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public SySingleDemand getDemand() {
		return demand;
	}

	public void setDemand(SySingleDemand demand) {
		this.demand = demand;
		// A null demand also sets demandId to null, so no stale id is left behind.
		if (demand != null)
			this.demandId = demand.getId();
		else
			this.demandId = null;
	}

	public List<File> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<File> photoList) {
		this.photoList = photoList;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public List<String> getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(List<String> groupIds) {
		this.groupIds = groupIds;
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

	public SyGuangBo getResult() {
		return result;
	}

	public void setResult(SyGuangBo result) {
		this.result = result;
	}

	/**
	 * Status and result are set before the broadcast, and the draft keyed by the task id string is
	 * removed.
	 */
	private void taskSuccess(SyGuangBo result) {
		setStatus(STATUS_SUCCESS);
		UiHelper.showToast(BrokerApplication.gApplication, "广播发布成功", R.drawable.ok);
		setResult(result);
		DraftBox.removeFromDraftBox(getTaskId().toString());
		BrokerBroadcast.broadcastFaGuangBo(this);
	}

	/**
	 * Every failure, with or without a server reply, uses this single fixed message and saves the
	 * task as a draft.
	 */
	private void taskFail() {
		setStatus(STATUS_FAILURE);
		UiHelper.showToast(BrokerApplication.gApplication, "广播发布失败,存入草稿箱!", R.drawable.error);
		saveToDraftBox();
		BrokerBroadcast.broadcastFaGuangBo(this);
	}

	private void saveToDraftBox() {
		DraftBox db = DraftBox.getInstance();
		db.addGuangBoToDraftBox(this);
		db.save();
	}

	private static void uploadPhoto(final GuangBoTask task) {
		if (task.photoList == null && task.photoList.size() == 0)
			return;

		ApiInputParams params = new ApiInputParams();
		params.put("Token", task.fileToken);
		params.put("Mark", 7);
		// Token and Mark match FollowTask; only Dir differs (3 here, 12 there).
		params.put("Dir", 3);

		final File[] files = new File[task.photoList.size()];
		final List<File> tempFiles = new ArrayList<File>();

		for (int i = 0; i < task.photoList.size(); i++) {
			File f = ImageUtils.compressImage(BrokerApplication.gApplication, task.photoList.get(i).toString(), 1024, 1024);
			// Reference comparison: only a new File returned by compressImage is treated as a
			// temporary copy to delete.
			if (f != task.photoList.get(i)) {
				// 如果压缩图片成功,纳入待删除列表
				tempFiles.add(f);
			}

			files[i] = f;
		}

		OpenApi.uploadRelatedPhoto(params, files, new ApiResponseBase() {
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// 删除压缩图片
				if (tempFiles.size() > 0) {
					// Temporary copies are deleted whatever the upload result.
					for (File f : tempFiles)
						f.delete();
				}

				if (ret != null && ret.getStatusCode() == 1) {
					String[] photoGuids = ret.fromExtend(String[].class);
					faGuangBo(task, photoGuids);
				} else
					task.taskFail();
			}
		});
	}

	private static void faGuangBo(final GuangBoTask task, String[] photoGuids) {
		ApiInputParams params = new ApiInputParams();
		params.put("Cn", task.content);
		// Id is read from demand, not from demandId, so calling setDemandId alone adds no Id.
		if (task.demand != null)
			params.put("Id", task.demand.getId());

		if (photoGuids != null && photoGuids.length > 0) {
			String pid = photoGuids[0];
			for (int i = 1; i < photoGuids.length; i++)
				pid += "," + photoGuids[i];

			params.put("Pid", pid);
		}

		// With groups, Isp is added only when open is true; with no groups the post is always sent
		// with Isp true.
		if (task.groupIds != null && task.groupIds.size() > 0) {
			for (String gid : task.groupIds)
				params.put(new String("Gid"), gid);

			if (task.open)
				params.put("Isp", task.open);
		} else {
			params.put("Isp", true);
		}

		if (task.location != null) {
			params.put("Ad", task.location.toString());
			params.put("Lat", task.location.getLatitude());
			params.put("Lon", task.location.getLongitude());
		}

		OpenApi.addGuangBo(params, new ApiResponseBase() {
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Any non-success reply, including one with a title, gets the generic failure
				// toast.
				if (ret != null && ret.getStatusCode() == 1) {
					SyGuangBo gb = ret.fromExtend(SyGuangBo.class);
					task.taskSuccess(gb);
				} else {
					task.taskFail();
				}
			}
		});
	}

	public static void doBackground(final GuangBoTask task) {
		// Empty content ends the call with no status change, draft or broadcast.
		if (StringUtils.isEmpty(task.content))
			return;

		// When the user is offline or logged out, the task is only saved as a draft and no status
		// is broadcast.
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			task.saveToDraftBox();
			return;
		}

		// The DOING status is broadcast before any network call so listeners can show progress.
		task.setStatus(STATUS_DOING);
		BrokerBroadcast.broadcastFaGuangBo(task);
		UiHelper.showToast(BrokerApplication.gApplication, R.string.background_faguangbo_hint);
		if (task.photoList != null && task.photoList.size() > 0) {
			// 上传图片
			uploadPhoto(task);
		} else {
			// 没有图片,直接发布广播
			faGuangBo(task, null);
		}
	}
}
