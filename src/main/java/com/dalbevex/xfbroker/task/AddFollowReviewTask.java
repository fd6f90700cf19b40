/*
 * Posts reply content to either a daily work report or a customer follow record, chosen by
 * isriBao, and broadcasts the task's progress. doBackground checks its inputs, marks the task
 * DOING, broadcasts it and builds the parameters. It then hands off to the matching OpenApi call,
 * whose callback ends the task. In the follow-record path, a successful reply is parsed into
 * result before the success broadcast, so listeners can read the new review from the task.
 */
package com.dalbevex.xfbroker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyDailyWorkReportReview;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.util.StringUtils;

public class AddFollowReviewTask extends AbsTask {

	private static final long serialVersionUID = 6910815431029710437L;

	private String id;
	private String content;
	private String rId;
	private String rerId;

	private String rn;

	private boolean isriBao = false;

	/**
	 * Filled by taskSuccess with the review parsed from the reply's extend data; the daily-report
	 * path never sets it.
	 */
	private SyCustomerFollowReview result;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRerId() {
		return rerId;
	}

	public void setRerId(String rerId) {
		this.rerId = rerId;
	}

	public String getrId() {
		return rId;
	}

	public void setrId(String rId) {
		this.rId = rId;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public SyCustomerFollowReview getResult() {
		return result;
	}

	public void setResult(SyCustomerFollowReview result) {
		this.result = result;
	}

	public boolean isIsriBao() {
		return isriBao;
	}

	public void setIsriBao(boolean isriBao) {
		this.isriBao = isriBao;
	}

	/**
	 * Sets result before broadcasting so receivers see the parsed review.
	 */
	private void taskSuccess(SyCustomerFollowReview result) {
		setStatus(STATUS_SUCCESS);
		setResult(result);
		BrokerBroadcast.broadcastAddFollowReview(this);
	}

	private void taskFail() {
		setStatus(STATUS_FAILURE);
		BrokerBroadcast.broadcastAddFollowReview(this);
	}

	public static void doBackground(final AddFollowReviewTask task) {
		// Both id and content are required, and an empty one returns without any broadcast; rerId
		// and rId are not checked.
		if (StringUtils.isEmpty(task.id) || StringUtils.isEmpty(task.content)) {
			return;
		}

		task.setStatus(STATUS_DOING);
		BrokerBroadcast.broadcastAddFollowReview(task);

		ApiInputParams params = new ApiInputParams();
		params.put("Id", task.id);
		params.put("Cn", task.content);
		params.put("Rer", task.rerId);
		params.put("Rid", task.rId);
		// In the isriBao branch a success is announced by its own action; a failure ends the task
		// as in the other branch.
		if (task.isriBao) {
			OpenApi.addDailyWorkReportReview(params, new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						SyDailyWorkReportReview rev = ret
								.fromExtend(SyDailyWorkReportReview.class);
						BrokerBroadcast
								.broadcastAction(BrokerBroadcast.ACTION_HUIFU_RIBAO_SUCCESS);
					} else {
						task.taskFail();
					}
				}
			});
		} else {
			OpenApi.addFollowReview(params, new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						SyCustomerFollowReview rev = ret
								.fromExtend(SyCustomerFollowReview.class);
						task.taskSuccess(rev);
					} else {
						task.taskFail();
					}
				}
			});
		}

	}
}
