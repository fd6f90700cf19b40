/*
 * Fetches broker details for a list of ids in one OpenApi call and saves each returned broker into
 * BrokerInfoDao. getBrokerInfo is the static entry point used by AddressBookTask: it wraps the ids
 * in a fresh task and runs doBackground at once. No broadcast is sent; the outcome lives only in
 * the task's status and result and in the database.
 */
package com.dalbevex.xfbroker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBrokerInfoList;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.db.BrokerInfoDao;

import java.util.List;

public class BrokerInfoTask extends AbsTask {

	private static final long serialVersionUID = -110574637372858519L;

	private SyBrokerInfoList result;
	private List<String> ids;

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public SyBrokerInfoList getResult() {
		return result;
	}

	public void setResult(SyBrokerInfoList result) {
		this.result = result;
	}

	private void taskSuccess(SyBrokerInfoList result) {
		setStatus(STATUS_SUCCESS);
		setResult(result);

		if (result != null && result.size() > 0) {
			BrokerInfoDao brokerDao = new BrokerInfoDao();
			for (SyBrokerInfoVm bi : result) {

				brokerDao.saveOrUpdate(bi);

			}

		}
	}

	private void taskFail() {
		setStatus(STATUS_FAILURE);
		setResult(null);
	}

	public static void doBackground(final BrokerInfoTask task) {

		// A null or empty list returns before any request, leaving the status unchanged.
		if (task.ids == null || task.ids.size() == 0) {
			return;
		}

		// The first id seeds the parameters and each later id is put under the same Ids key, so
		// all ids go in a single request.
		ApiInputParams params = new ApiInputParams(new String("Ids"),
				task.ids.get(0));
		for (int i = 1; i < task.ids.size(); i++) {
			params.put("Ids", task.ids.get(i));
		}

		OpenApi.getBrokerInfo(params, new ApiResponseBase(false) {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyBrokerInfoList brokers = ret
							.fromExtend(SyBrokerInfoList.class);

					task.taskSuccess(brokers);
				} else {
					task.taskFail();
				}
			}
		});

	}

	public static void getBrokerInfo(List<String> ids) {
		if (ids == null || ids.size() == 0) {
			return;
		}
		BrokerInfoTask task = new BrokerInfoTask();
		task.setIds(ids);
		doBackground(task);
	}
}
