/*
 * Publishes a daily report from the background. doBackground drops empty content and saves the
 * task to the draft box when the login and network check fails. Otherwise it marks the task as
 * doing and either uploads every photo, then posts the report with the returned ids, or posts the
 * report at once. taskSuccess and taskFail end each attempt with a status, a toast and a
 * broadcast; failure keeps the task as a draft.
 */
package com.dalbevex.xfbroker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.draft.DraftBox;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布日报的任务
 */
public class RiBaoTask extends AbsTask{
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -883579230683884388L;

	private String content;
	private List<File> photoList; // 关联的图片列表
	private int mActionType;
	private String fileToken;
	private SyDailyWorkReport result;
	/**
	 * Its key is sent as Bs, so it must be non-null before faGuangBo runs.
	 */
	private SyDictVm visiableRegion;

	public String getContent() {
		return content;
	}

	public void setContent(String mContent) {
		this.content = mContent;
	}

	public List<File> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<File> mPhotoList) {
		this.photoList = mPhotoList;
	}

	public int getmActionType() {
		return mActionType;
	}

	public void setmActionType(int mActionType) {
		this.mActionType = mActionType;
	}

	public String getFileToken() {
		return fileToken;
	}

	public void setFileToken(String fileToken) {
		this.fileToken = fileToken;
	}
	
	public SyDailyWorkReport getResult(){
		return this.result;
	}
	
	public void setResult(SyDailyWorkReport result){
		this.result=result;
	}
	
	public SyDictVm getVisiableRegion() {
		return visiableRegion;
	}
	public void setVisiableRegion(SyDictVm visiableRegion) {
		this.visiableRegion = visiableRegion;
	}

	private void taskSuccess(SyDailyWorkReport result) {
		setStatus(STATUS_SUCCESS);
		UiHelper.showToast(BrokerApplication.gApplication, "日报发布成功", R.drawable.ok);
		setResult(result);
		// The draft is looked up by the task id string, so a report resent from the draft box
		// leaves it once it succeeds.
		DraftBox.removeFromDraftBox(getTaskId().toString());
		BrokerBroadcast.broadcastFaRiBao(this);
	}

	private void taskFail(String msg) {
		setStatus(STATUS_FAILURE);
		String mResp = StringUtils.isEmpty(msg)?"日报发布失败,存入草稿箱!":"日报发布失败:\r\n"
				+ msg + "\r\n稍后可以在草稿箱中进行查看!";
		UiHelper.showToast(BrokerApplication.gApplication, mResp, R.drawable.error);
		// A failed report is kept as a draft so it can be sent again later.
		saveToDraftBox();
		BrokerBroadcast.broadcastFaRiBao(this);
	}

	/**
	 * 保存到草稿箱
	 */
	private void saveToDraftBox() {
		DraftBox db = DraftBox.getInstance();
		// The task is added first, then the whole box is persisted.
		db.addRiBaoToDraftBox(this);
		db.save();
	}

	
	private static void uploadPhoto(final RiBaoTask task){
		if (task.photoList != null || task.photoList.size() != 0) {
			// 需要上传图片
			ApiInputParams p = new ApiInputParams();
			p.put("Token", task.fileToken);
			p.put("Mark", 7);
			p.put("Dir", 19);
			
			//图片数组
			File[] files;
			files = new File[task.photoList.size()];
			
			// Only compressed copies that are new File objects go here; when compressImage returns
			// the original instance, that file is kept.
			List<File> tempFiles=new ArrayList<File>();
			//图片压缩
			for (int i = 0; i < task.photoList.size(); i++) {
				String pathName = task.photoList.get(i).toString();
				File fCompress = ImageUtils.compressImage(BrokerApplication.gApplication, pathName, 1024,1024);
				if(fCompress!=task.photoList.get(i))
					tempFiles.add(fCompress);
				// Slot i holds the compressed form of photoList item i, keeping the original
				// order.
				files[i] = fCompress;
			}
			// 上传照片;
			OpenApi.uploadRelatedPhoto(p, files, new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					// Temporary copies are deleted before the result is checked, so they are
					// removed on both success and failure.
					String msg="";
					//删除临时文件
					if(tempFiles.size()>0)
						for(File f:tempFiles)
							f.delete();
					
					if (ret!=null && ret.getStatusCode() == 1) {
						// 发布日报
						String[] photos = ret.fromExtend(String[].class);
						faGuangBo(task, photos);
					} else {
						if (ret != null && ret.getContent() != null) {
							msg = ret.getContent();
						}
						// When both are present the title replaces the content as the message; an
						// empty message gives the generic draft-box text.
						if (ret != null && ret.getTitle() != null) {
							msg = ret.getTitle();
						}
						task.taskFail(msg);

					}
				}
			});
		}
	}
	
	private static void faGuangBo(final RiBaoTask task, String[] photos) {
		ApiInputParams p = new ApiInputParams();
		p.put("Cn", task.content);
		p.put("Bs", task.visiableRegion.getKey());
		// With null or no photos the Pid parameter is left out.
		if (photos != null && photos.length > 0) {
			String pids = photos[0];
			// Ids are comma-joined, e.g. ["a","b","c"] gives "a,b,c".
			for (int i = 1; i < photos.length; i++) {
				pids += "," + photos[i];
			}
			p.put("Pid", pids);
		}
		OpenApi.getAddDailyWorkReport(p, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				String msg="";
				if (ret!=null && ret.getStatusCode() == 1) {
					// The parsed report is stored on the task by taskSuccess before the broadcast.
					SyDailyWorkReport gb = ret.fromExtend(SyDailyWorkReport.class);
					task.taskSuccess(gb);
				} else {
					if (ret != null && ret.getContent() != null) {
						msg = ret.getContent();
					}
					if (ret != null && ret.getTitle() != null) {
						msg = ret.getTitle();
					}
					task.taskFail(msg);
				}
			}
		});
	}

	/**
	 * 发布日报
	 */
	public static void doBackground(final RiBaoTask task) {
		// Empty content returns with no status change, toast or broadcast.
		if(StringUtils.isEmpty(task.content))
			return;
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			// The task goes to the draft box without changing status or showing a toast.
			task.saveToDraftBox();
		} else {
			// The status is set before the async calls, so it reads as doing until a callback sets
			// success or failure.
			task.setStatus(STATUS_DOING);
			UiHelper.showToast(BrokerApplication.gApplication,
					R.string.background_ribao_hint);

			if (task.photoList != null && task.photoList.size()>0) {
				uploadPhoto(task);
			} else {
				faGuangBo(task, null);
			}
		}
	}

}
