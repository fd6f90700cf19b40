/*
 * Sends one chat message to another broker, either as plain text or as an image. doBackground
 * writes a pending local record keyed by the task id and broadcasts it. It then either uploads the
 * image and sends the returned reference, or sends the text directly. The asynchronous callbacks
 * end in taskSuccess, which replaces the pending record with the server's message, or in taskFail,
 * which rewrites it as failed; both broadcast the task so listeners see the new status.
 */
package com.dalbevex.xfbroker.task;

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
import java.util.Date;

public class XfSendChatMessageTask extends AbsTask {

	private static final long serialVersionUID = -4364281911360860595L;

	/**
	 * 对话经纪人ID
	 */
	private String brokerId;

	/**
	 * 消息内容
	 */
	private String content;

	/**
	 * 上传图片的文件
	 */
	private File imgFile;

	/**
	 * 是否是重发
	 */
	private boolean resend;

	/**
	 * 重发记录ID
	 */
	private String resendId;

	/**
	 * 任务结果
	 */
	private SyChatMessageVm result;

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public File getImgFile() {
		return imgFile;
	}

	/**
	 * Also sets content to "[pic_file:path]", so an image task passes the content check in
	 * doBackground and its pending record has content; the file must not be null because toString
	 * is called on it.
	 */
	public void setImgFile(File imgFile) {
		this.imgFile = imgFile;
		this.content = "[pic_file:" + imgFile.toString() + "]";
	}

	public boolean isResend() {
		return resend;
	}

	public void setResend(boolean resend) {
		this.resend = resend;
	}

	public SyChatMessageVm getResult() {
		return result;
	}

	public void setResult(SyChatMessageVm result) {
		this.result = result;
	}

	public String getResendId() {
		return resendId;
	}

	public void setResendId(String resendId) {
		this.resendId = resendId;
	}

	/**
	 * For a resend, the earlier record named by resendId is deleted first, so only the new pending
	 * row (status -1, id equal to the task id) remains.
	 */
	private void generateChatData() {
		SyChatMessageVm chat = new SyChatMessageVm();
		chat.setId(this.getTaskId().toString());
		chat.setStatus(-1);
		chat.setCon(this.content);
		chat.setRe(this.brokerId);
		chat.setSe(BrokerConfig.getInstance().getLastBroker().getBrokerId());
		chat.setSt(new Date());
		ChatMessageDao chatDao = new ChatMessageDao();
		if (this.resend) {
			chatDao.delete(this.resendId);
		}
		chatDao.saveOrUpdate(chat);
	}

	/**
	 * Deleting by task id before saving removes the pending row that generateChatData wrote,
	 * leaving only the server's record with status 0.
	 */
	private void taskSuccess(SyChatMessageVm result) {
		setStatus(STATUS_SUCCESS);
		result.setStatus(0);
		setResult(result);
		ChatMessageDao chatDao = new ChatMessageDao();
		chatDao.delete(this.getTaskId().toString());
		chatDao.saveOrUpdate(result);
		BrokerBroadcast.broadcastSendChatMessage(this);
	}

	/**
	 * Reuses the task id, so saveOrUpdate replaces the pending row with a status 1 record holding
	 * the current content.
	 */
	private void taskFail() {
		setStatus(STATUS_FAILURE);
		SyChatMessageVm cm = new SyChatMessageVm();
		cm.setId(this.getTaskId().toString());
		cm.setCon(this.content);
		cm.setRe(this.brokerId);
		cm.setSe(BrokerConfig.getInstance().getLastBroker().getBrokerId());
		cm.setSt(new Date());
		cm.setStatus(1);
		ChatMessageDao chatDao = new ChatMessageDao();
		chatDao.saveOrUpdate(cm);
		BrokerBroadcast.broadcastSendChatMessage(this);
	}

	private static void uploadPhoto(final XfSendChatMessageTask task) {
		if (task.imgFile == null || !task.imgFile.exists()) {
			task.taskFail();
			return;
		}

		// Resets content to the local file reference, which is what a failure during upload will
		// store.
		task.content = "[pic_file:" + task.imgFile.toString() + "]";
		ApiInputParams params = new ApiInputParams();
		params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
		params.put("Mark", 7);
		final File tempFiles = ImageUtils.compressImage(BrokerApplication.gApplication,
				task.imgFile.toString(), 1280, 1024);
		OpenApi.uploadChatImage(params, tempFiles, new ApiResponseBase() {

			@Override
			public void onResponse(boolean isCacheData, ApiBaseReturn ret) {
				// Only a distinct compressed copy is deleted; if compressImage hands back the
				// original file object, it is left in place.
				if (tempFiles != task.imgFile) {
					tempFiles.delete();
				}
				if (ret == null || ret.getStatusCode() != 1) {
					task.taskFail();
					return;
				}
				SyAppChatImgVm chatImg = ret.fromExtend(SyAppChatImgVm.class);
				if (chatImg == null || StringUtils.isEmpty(chatImg.getPic())) {
					task.taskFail();
					return;
				}
				// For example, pic "\"b.png\"" yields content "[pic_b.png]", which sendChatContent
				// then sends as Msg.
				String imgUrl = chatImg.getPic().replace("\"", "");
				task.content = "[pic_" + imgUrl + "]";
				sendChatContent(task);
			}
		});
	}

	private static void sendChatContent(final XfSendChatMessageTask task) {
		ApiInputParams params = new ApiInputParams("Rid", task.brokerId);
		params.put("Msg", task.content);
		OpenApi.sendChatMessage(params, new ApiResponseBase() {

			@Override
			public void onResponse(boolean isCacheData, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyChatMessageVm chat = ret.fromExtend(SyChatMessageVm.class);
					task.taskSuccess(chat);
				} else {
					task.taskFail();
				}
			}
		});
	}

	/**
	 * An empty recipient id or empty content leaves the task untouched. Whether imgFile is set,
	 * not the content, decides between upload and plain send.
	 */
	public static void doBackground(XfSendChatMessageTask task) {
		if (StringUtils.isEmpty(task.brokerId) || StringUtils.isEmpty(task.content)) {
			return;
		}
		task.setStatus(STATUS_DOING);
		task.generateChatData();
		BrokerBroadcast.broadcastSendChatMessage(task);
		if (task.imgFile != null) {
			uploadPhoto(task);
		} else {
			sendChatContent(task);
		}
	}
}
