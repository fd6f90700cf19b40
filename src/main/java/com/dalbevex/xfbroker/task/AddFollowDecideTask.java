/*
 * Sends one follow-decide request for the stored id and reports progress by broadcasting the task
 * itself. It broadcasts once as DOING before the call, then as SUCCESS or FAILURE when the API
 * callback answers.
 */
package com.dalbevex.xfbroker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.util.StringUtils;

public class AddFollowDecideTask extends AbsTask {

	private static final long serialVersionUID = -7715823200386511009L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private void taskSuccess() {
		setStatus(STATUS_SUCCESS);
		BrokerBroadcast.broadcastAddFollowDecide(this);
	}

	private void taskFail() {
		setStatus(STATUS_FAILURE);
		BrokerBroadcast.broadcastAddFollowDecide(this);
	}

	public static void doBackground(final AddFollowDecideTask task) {
		// An empty id returns at once with no status change and no broadcast, so listeners never
		// hear of the task.
		if (StringUtils.isEmpty(task.id)) {
			return;
		}

		task.setStatus(STATUS_DOING);
		BrokerBroadcast.broadcastAddFollowDecide(task);

		ApiInputParams params = new ApiInputParams();
		params.put("Id", task.id);

		OpenApi.addFollowDecide(params, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Only a non-null reply with status code 1 counts as success; a null reply or any
				// other code is a failure.
				if (ret != null && ret.getStatusCode() == 1) {
					task.taskSuccess();
				} else {
					task.taskFail();
				}

			}
		});
	}
}
