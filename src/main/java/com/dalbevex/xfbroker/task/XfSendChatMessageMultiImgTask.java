/*
 * Sends several chat images to one recipient one after another, each wrapped in its own
 * XfSendChatMessageTask. doBackground first creates one sub-task per file and stores a pending
 * record for each. uploadPhoto then takes the head of the taskMap queue, compresses and uploads
 * that image, and sends the returned picture reference as a chat message. taskSuccess and taskFail
 * record the outcome, broadcast it, and schedule the next uploadPhoto on the main looper five
 * seconds later, so only one image is in flight at a time and the files go out in list order.
 */
package com.dalbevex.xfbroker.task;

import android.os.Handler;
import android.os.Looper;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAppChatImgVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.ChatMessageDao;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XfSendChatMessageMultiImgTask extends AbsTask {

	private static final long serialVersionUID = -4008301993403521546L;

	/**
	 * Main-looper handler shared by all instances; it is used only to delay the next upload.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	private String brokerId;

	private List<File> imgFiles;

	/**
	 * Queue of pending sub-tasks, filled by generateChatData and consumed from index 0 by
	 * uploadPhoto; an empty list means the batch has nothing left to send.
	 */
	private ArrayList<XfSendChatMessageTask> taskMap = new ArrayList<XfSendChatMessageTask>();

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public List<File> getImgFiles() {
		return imgFiles;
	}

	public void setImgFiles(List<File> imgFiles) {
		this.imgFiles = imgFiles;
	}

	/**
	 * For each file, saves a local message row with status -1 whose id is the sub-task's id, so
	 * later success or failure writes can replace it. Each row is broadcast before any upload
	 * starts.
	 */
	private void generateChatData() {
		ChatMessageDao chatDao = new ChatMessageDao();
		taskMap.clear();
		for (File file : this.imgFiles) {
			XfSendChatMessageTask task = new XfSendChatMessageTask();
			task.setBrokerId(this.brokerId);
			task.setImgFile(file);
			task.setResend(false);
			task.setStatus(STATUS_DOING);
			taskMap.add(task);

			SyChatMessageVm chat = new SyChatMessageVm();
			chat.setId(task.getTaskId().toString());
			chat.setStatus(-1);
			chat.setCon(task.getContent());
			chat.setRe(this.brokerId);
			chat.setSe(BrokerConfig.getInstance().getLastBroker().getBrokerId());
			chat.setSt(new Date());
			chatDao.saveOrUpdate(chat);
			BrokerBroadcast.broadcastSendChatMessage(task);
		}
	}

	/**
	 * Deletes the placeholder row keyed by the local task id and stores the server's message,
	 * marked status 0, in its place.
	 */
	private void taskSuccess(XfSendChatMessageTask task, SyChatMessageVm result) {
		task.setStatus(STATUS_SUCCESS);
		result.setStatus(0);
		task.setResult(result);
		ChatMessageDao chatDao = new ChatMessageDao();
		chatDao.delete(task.getTaskId().toString());
		chatDao.saveOrUpdate(result);
		BrokerBroadcast.broadcastSendChatMessage(task);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				uploadPhoto();
			}
		}, 5000);
	}

	/**
	 * Reuses the task id, so saveOrUpdate overwrites the placeholder with a status 1 record that
	 * keeps the local file content.
	 */
	private void taskFail(XfSendChatMessageTask task) {
		task.setStatus(STATUS_FAILURE);
		SyChatMessageVm cm = new SyChatMessageVm();
		cm.setId(task.getTaskId().toString());
		cm.setCon(task.getContent());
		cm.setRe(this.brokerId);
		cm.setSe(BrokerConfig.getInstance().getLastBroker().getBrokerId());
		cm.setSt(new Date());
		cm.setStatus(1);
		ChatMessageDao chatDao = new ChatMessageDao();
		chatDao.saveOrUpdate(cm);
		BrokerBroadcast.broadcastSendChatMessage(task);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				uploadPhoto();
			}
		}, 5000);
	}

	private void uploadPhoto() {
		if (this.taskMap.size() == 0) {
			return;
		}
		final XfSendChatMessageTask task = this.taskMap.get(0);
		// The head is removed before any work, so a failing image is not retried and the next call
		// moves on.
		this.taskMap.remove(0);
		// A null or missing file fails at once, and taskFail still schedules the next image.
		if (task.getImgFile() == null || !task.getImgFile().exists()) {
			taskFail(task);
			return;
		}

		task.setContent("[pic_file:" + task.getImgFile().toString() + "]");
		ApiInputParams params = new ApiInputParams();
		params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
		params.put("Mark", 7);
		final File tempFiles = ImageUtils.compressImage(BrokerApplication.gApplication, task
				.getImgFile().toString(), 1280, 1024);
		OpenApi.uploadChatImage(params, tempFiles, new ApiResponseBase() {

			@Override
			public void onResponse(boolean isCacheData, ApiBaseReturn ret) {
				// A separate compressed copy is deleted once the upload answers; if compressImage
				// returned the original file object, that file is kept.
				if (tempFiles != task.getImgFile()) {
					tempFiles.delete();
				}
				if (ret == null || ret.getStatusCode() != 1) {
					taskFail(task);
					return;
				}
				SyAppChatImgVm chatImg = ret.fromExtend(SyAppChatImgVm.class);
				if (chatImg == null || StringUtils.isEmpty(chatImg.getPic())) {
					taskFail(task);
					return;
				}
				// Quotes are stripped from the returned pic value, e.g. "\"a.jpg\"" becomes a.jpg
				// and the content becomes "[pic_a.jpg]".
				String imgUrl = chatImg.getPic().replace("\"", "");
				task.setContent("[pic_" + imgUrl + "]");
				sendChatContent(task);
			}
		});
	}

	private void sendChatContent(final XfSendChatMessageTask task) {
		ApiInputParams params = new ApiInputParams("Rid", task.getBrokerId());
		params.put("Msg", task.getContent());
		OpenApi.sendChatMessage(params, new ApiResponseBase() {

			@Override
			public void onResponse(boolean isCacheData, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyChatMessageVm chat = ret.fromExtend(SyChatMessageVm.class);
					taskSuccess(task, chat);
				} else {
					taskFail(task);
				}
			}
		});
	}

	/**
	 * Returns without changing status when the recipient id is empty or no files are given.
	 */
	public static void doBackground(XfSendChatMessageMultiImgTask task) {
		if (StringUtils.isEmpty(task.brokerId) || task.imgFiles == null
				|| task.imgFiles.size() == 0) {
			return;
		}
		task.setStatus(STATUS_DOING);
		task.generateChatData();
		task.uploadPhoto();
	}
}
