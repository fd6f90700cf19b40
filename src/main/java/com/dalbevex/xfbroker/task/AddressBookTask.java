/*
 * Downloads the full address book, replaces the local AddressBookDao contents with it, and asks
 * BrokerInfoTask for broker details of the listed ids in groups of ten. Unlike the follow tasks it
 * broadcasts nothing; callers read the status and result from the task.
 */
package com.dalbevex.xfbroker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyAddressBookList;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.db.AddressBookDao;

import java.util.ArrayList;
import java.util.List;

public class AddressBookTask extends AbsTask {

	private static final long serialVersionUID = -9097656884082918404L;

	// 是否获取用户基本信息
	private boolean fetchBrokerInfo = true;
	private SyAddressBookList result;

	public boolean isFetchBrokerInfo() {
		return fetchBrokerInfo;
	}

	public void setFetchBrokerInfo(boolean fetchBrokerInfo) {
		this.fetchBrokerInfo = fetchBrokerInfo;
	}

	public SyAddressBookList getResult() {
		return result;
	}

	public void setResult(SyAddressBookList result) {
		this.result = result;
	}

	private void taskSuccess(SyAddressBookList result) {
		setStatus(STATUS_SUCCESS);
		setResult(result);

		// A null or empty reply leaves the stored address book untouched; only a non-empty list
		// clears it first.
		if (result != null && result.size() > 0) {
			AddressBookDao abDao = new AddressBookDao();
			abDao.clear();
			List<String> ids = new ArrayList<String>();
			for (SyAddressBook ab : result) {
				ids.add(ab.getId());
				// Ids are flushed at every tenth entry and the remainder after the loop, so 23
				// entries give requests of 10, 10 and 3 ids.
				if (ids.size() == 10) {
					BrokerInfoTask.getBrokerInfo(ids);
					ids.clear();
				}
				abDao.saveOrUpdate(ab);
			}

			if (ids.size() > 0) {
				BrokerInfoTask.getBrokerInfo(ids);
			}
		}
	}

	private void taskFail() {
		setStatus(STATUS_FAILURE);
		setResult(null);
	}

	public static void doBackground(final AddressBookTask task) {
		OpenApi.getAddressBook(new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyAddressBookList fileList = ret
							.fromExtend(SyAddressBookList.class);

					task.taskSuccess(fileList);
				} else {
					task.taskFail();
				}
			}
		});

	}
}
