/*
 * Publishes a customer-source entry in up to two chained server calls. Changed customers are saved
 * first, and the buy or rent demand is saved only from that call's success path, so the demand
 * request never starts before the customer step succeeds. doBackground checks the inputs and the
 * login, marks the task DOING, broadcasts it and shows a hint toast, then starts whichever step is
 * needed. Each call of taskSuccess or taskFail shows a toast and broadcasts the task. Success
 * removes the draft keyed by the task id, while failure stores the whole task in the draft box.
 */
package com.dalbevex.xfbroker.task;

import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.SyToBuyRentDemandData;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.CustomerInfo;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.draft.DraftBox;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyRentCommitTask extends AbsTask {

	private static final long serialVersionUID = -3008372600050858314L;

	/**
	 * When true, saveDemandInfo sends CustomerId instead of the demand's Id and Version, and the
	 * ids returned by the server are stored into customerId and demandData.
	 */
	private boolean regist;
	/**
	 * Raw category code: 6, 7, 9 and 10 select extra fields in saveDemandInfo, and
	 * ConstDefine.dealCategoryOfDemand maps it to dc, where 2 picks the buy endpoint and 3 the
	 * rent endpoint.
	 */
	private int demandCategory;
	private SyToBuyRentDemandData demandData;
	private List<SyServiceCustomerVm> customerList;
	private String customerId;

	public boolean isRegist() {
		return regist;
	}

	public void setRegist(boolean regist) {
		this.regist = regist;
	}

	public int getDemandCategory() {
		return demandCategory;
	}

	public void setDemandCategory(int demandCategory) {
		this.demandCategory = demandCategory;
	}

	public SyToBuyRentDemandData getDemandData() {
		return demandData;
	}

	public void setDemandData(SyToBuyRentDemandData demandData) {
		this.demandData = demandData;
	}

	public List<SyServiceCustomerVm> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<SyServiceCustomerVm> customerList) {
		this.customerList = customerList;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	private void taskSuccess() {
		setStatus(STATUS_SUCCESS);
		UiHelper.showToast(BrokerApplication.gApplication, "客源发布成功!",
				R.drawable.ok);
		DraftBox.removeFromDraftBox(getTaskId().toString());
		BrokerBroadcast.broadcastCommitKeYuan(this);
	}

	/**
	 * An empty message gives a generic toast; otherwise the server's message is shown along with a
	 * pointer to the draft box.
	 */
	private void taskFail(String msg) {
		setStatus(STATUS_FAILURE);
		String s;
		if (StringUtils.isEmpty(msg)) {
			s = "客源发布失败,存入草稿箱!";
		} else {
			s = "客源发布失败:\r\n" + msg + "\r\n稍后可以在草稿箱中进行查看!";
		}
		UiHelper.showToast(BrokerApplication.gApplication, s, R.drawable.error);
		saveToDraftBox();
		BrokerBroadcast.broadcastCommitKeYuan(this);
	}

	/**
	 * Public so doBackground can park the task when login or network is unavailable; the box is
	 * saved right after the task is added.
	 */
	public void saveToDraftBox() {
		DraftBox box = DraftBox.getInstance();
		box.addKeYuanCommitToDraftBox(this);
		box.save();
	}

	/**
	 * True if at least one customer has a non-zero change status; doBackground has already
	 * rejected a null or empty list.
	 */
	private boolean needSaveCustomerInfo() {
		boolean needSave = false;
		for (SyServiceCustomerVm sc : customerList) {
			if (sc.getChangeStatus() != 0) {
				needSave = true;
				break;
			}
		}
		return needSave;
	}

	private boolean needSaveDemandInfo() {
		return demandData != null && demandData.getChangeStatus() != 0;
	}

	private void saveCustomerInfo() {
		List<CustomerInfo> cis = new ArrayList<CustomerInfo>();

		// Only changed customers are sent, each reduced to a CustomerInfo, and the whole batch is
		// serialized to one JSON string under Cuer.
		for (SyServiceCustomerVm sc : customerList) {
			if (sc.getChangeStatus() != 0) {
				CustomerInfo ci = new CustomerInfo();
				ci.setId(sc.getId());
				ci.setName(sc.getName().getV());
				ci.setGender(sc.getGender().getV());
				ci.setTel1(sc.getTel1().getV());
				ci.setTel2(sc.getTel2().getV());
				ci.setTel3(sc.getTel3().getV());
				ci.setAddress(sc.getAddress().getV());
				ci.setVersion(sc.getVersion());
				cis.add(ci);
			}
		}
		if (cis.size() > 0) {
			Gson gson = new Gson();
			String tojson = gson.toJson(cis);

			ApiInputParams params = new ApiInputParams("Cuer", tojson);
			OpenApi.saveCustomerInfo(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						SyCheckRepeateResult crr = ret
								.fromExtend(SyCheckRepeateResult.class);

						if (crr != null) {
							// K equal to 0 means the save was accepted; any other K fails the task
							// with the server text from C.
							if (crr.getK() == 0) {
								if (regist) {
									customerId = crr.getKd();
								}
								// Every customer's change status is reset, so a later retry of
								// this task from the draft box skips the customer step.
								for (SyServiceCustomerVm vm : customerList) {
									vm.setChangeStatus(0);
								}
								if (needSaveDemandInfo()) {
									saveDemandInfo();
								} else {
									taskSuccess();
								}
							} else {
								taskFail(crr.getC());
							}
							return;
						}
					}

					// Reached for a null reply, a status code other than 1 or a null parsed
					// result, all of which fail with an empty message and so show the generic
					// toast.
					taskFail("");
				}
			});
		}
	}

	private void saveDemandInfo() {

		int dc = ConstDefine.dealCategoryOfDemand(demandCategory);

		ApiInputParams params = new ApiInputParams();

		// A new registration links the demand to the customer id captured by saveCustomerInfo; an
		// edit instead identifies the existing demand by Id and Version.
		if (regist) {
			params.put("CustomerId", customerId);
		} else {
			params.put("Id", demandData.getId());
			params.put("Version", demandData.getVer());
		}
		params.put("PropertyCategory", demandData.getPc());

		if (demandData.getPt() != null) {
			params.put("PropertyType", demandData.getPt().getV());
		}
		if (demandData.getSt() != null) {
			params.put("Status", demandData.getSt().getV());
		}
		if (demandData.getCi() != null) {
			params.put("CityId", demandData.getCi().getV());
		}
		if (demandData.getAr() != null) {
			params.put("AreaId", demandData.getAr().getV());
		}
		if (demandData.getCi1() != null) {
			params.put("CityId1", demandData.getCi1().getV());
		}
		if (demandData.getAr1() != null) {
			params.put("AreaId1", demandData.getAr1().getV());
		}
		if (demandData.getCi2() != null) {
			params.put("CityId2", demandData.getCi2().getV());
		}
		if (demandData.getAr2() != null) {
			params.put("AreaId2", demandData.getAr2().getV());
		}
		// Buy demands (dc 2) send both total and unit price bounds under the Of key names, while
		// rent demands (dc 3) send only unit price bounds under different key names.
		if (dc == 2) {
			if (demandData.getTp1() != null) {
				params.put("LowerOfTotalPrice", demandData.getTp1().getV());
			}
			if (demandData.getTp2() != null) {
				params.put("UpperOfTotalPrice", demandData.getTp2().getV());
			}
			if (demandData.getPr1() != null) {
				params.put("LowerOfUnitPrice", demandData.getPr1().getV());
			}
			if (demandData.getPr2() != null) {
				params.put("UpperOfUnitPrice", demandData.getPr2().getV());
			}
		} else if (dc == 3) {
			if (demandData.getPr1() != null) {
				params.put("LowerUnitPrice", demandData.getPr1().getV());
			}
			if (demandData.getPr2() != null) {
				params.put("UpperUnitPrice", demandData.getPr2().getV());
			}
		}
		if (demandData.getFa1() != null) {
			params.put("LowerOfFloorArea", demandData.getFa1().getV());
		}
		if (demandData.getFa2() != null) {
			params.put("UpperOfFloorArea", demandData.getFa2().getV());
		}
		if (demandData.getPn() != null) {
			params.put("PropertyName", demandData.getPn().getV());
		}
		// School text is sent only for categories 6, 7 and 9, and floor demand only for 6 and 7.
		if (demandCategory == 6 || demandCategory == 7 || demandCategory == 9) {
			if (demandData.getSo() != null) {
				params.put("SchoolText", demandData.getSo().getV());
			}
		}
		if (dc == 2) {
			if (demandData.getPa() != null) {
				params.put("PaymentTerms", demandData.getPa().getV());
			}
			if (demandData.getBt() != null) {
				params.put("BuildTime", demandData.getBt().getV());
			}
		}

		params.put("Description", demandData.getDn().getV());

		if (demandCategory == 6 || demandCategory == 7) {
			if (demandData.getFd() != null) {
				params.put("FloorDemand", demandData.getFd().getV());
			}
		}
		if (demandCategory == 6) {
			if (demandData.getBr1() != null) {
				params.put("LowerOfBedroom", demandData.getBr1().getV());
			}
			if (demandData.getBr2() != null) {
				params.put("UpperOfBedroom", demandData.getBr2().getV());
			}
			if (demandData.getPo() != null) {
				params.put("Orientation", demandData.getPo().getV());
			}
			if (demandData.getLi() != null) {
				params.put("LiftDemand", demandData.getLi().getV());
			}
			if (demandData.getFi() != null) {
				params.put("Orientation", demandData.getFi().getV());
			}
		} else if (demandCategory == 9) {
			if (demandData.getSh() != null) {
				params.put("IsSharing", demandData.getSh().getV());
			}
			if (demandData.getBr1() != null) {
				params.put("LowerOfBedroom", demandData.getBr1().getV());
			}
			if (demandData.getBr2() != null) {
				params.put("UpperOfBedroom", demandData.getBr2().getV());
			}
			if (demandData.getFu() != null
					&& demandData.getFu().getV() != null
					&& demandData.getFu().getV().size() > 0) {
				// Multi-valued fields repeat the same key once per selected value; for example,
				// two furniture codes give two Furniture entries.
				for (Integer fu : demandData.getFu().getV()) {
					params.put(new String("Furniture"), fu);
				}
			}
			if (demandData.getAp() != null
					&& demandData.getAp().getV() != null
					&& demandData.getAp().getV().size() > 0) {
				for (Integer ap : demandData.getAp().getV()) {
					params.put(new String("Appliances"), ap);
				}
			}
		} else if (demandCategory == 7 || demandCategory == 10) {
			if (demandData.getStp() != null) {
				params.put("ShopType", demandData.getStp().getV());
			}
			if (demandData.getDt() != null && demandData.getDt().getV() != null
					&& demandData.getDt().getV().size() > 0) {
				for (Integer dt : demandData.getDt().getV()) {
					params.put(new String("DealType"), dt);
				}
			}
		}

		ApiResponseBase cb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				if (ret != null && ret.getStatusCode() == 1) {
					SyCheckRepeateResult crr = ret
							.fromExtend(SyCheckRepeateResult.class);

					if (crr != null) {
						if (crr.getK() == 0) {
							if (regist) {
								demandData.setId(crr.getKd());
							}
							// Clearing the change status marks the demand as saved, so
							// needSaveDemandInfo is false on any later run.
							demandData.setChangeStatus(0);
							taskSuccess();
						} else {
							taskFail(crr.getC());
						}
						return;
					}
				}

				taskFail("");
			}
		};

		// The same callback serves both endpoints; for a dc other than 2 or 3, no request is sent
		// and the callback never runs.
		if (dc == 2) {
			OpenApi.saveToBuyDemandInfo(params, cb);
		} else if (dc == 3) {
			OpenApi.saveToRentDemandInfo(params, cb);
		}
	}

	public static void doBackground(final BuyRentCommitTask task) {
		// Missing demand data or customers returns without any status change, broadcast or draft
		// save.
		if (task.demandData == null || task.customerList == null
				|| task.customerList.size() == 0) {
			return;
		}

		// Without login or network the task goes straight to the draft box, still with its initial
		// status and no broadcast.
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			task.saveToDraftBox();
			return;
		}

		task.setStatus(STATUS_DOING);
		BrokerBroadcast.broadcastCommitKeYuan(task);
		UiHelper.showToast(BrokerApplication.gApplication,
				R.string.background_commitkeyuan_hint);

		// Customers are checked first because the demand step, when it is needed, is chained from
		// the customer save's callback.
		if (task.needSaveCustomerInfo()) {
			task.saveCustomerInfo();

		} else if (task.needSaveDemandInfo()) {
			task.saveDemandInfo();

		}
	}
}
