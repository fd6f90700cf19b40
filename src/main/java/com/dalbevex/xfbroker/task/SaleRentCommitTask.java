/*
 * Submits a sale or rent property listing to the server as a chain of asynchronous steps: save
 * changed customers, save the demand record, upload new photos one at a time, delete photos, then
 * change photo categories. doBackground checks the input, saves to the draft box when offline, and
 * otherwise starts at the first step that has pending work. Each step's callback clears the change
 * flags it handled and calls the next pending step, so the steps always run in this order and only
 * one request is in flight. Server failure ends in taskFail, which stores the task in the draft
 * box; success removes it, and each status change is broadcast.
 */
package com.dalbevex.xfbroker.task;

import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.SySetImageTypeVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.CustomerInfo;
import com.dalbevex.xfbroker.bean.PhotoOperation;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.draft.DraftBox;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaleRentCommitTask extends AbsTask {
	private static final long serialVersionUID = -3008372600050858314L;
	
	/**
	 * When true, the customer and demand are new: saveCustomerInfo stores the server's returned id
	 * into customerId, and saveDemandInfo sends CustomerId instead of Id and Version, then stores
	 * the returned id on demandData.
	 */
	private boolean regist;
	/**
	 * Mapped through ConstDefine into a property category (pc) and a deal category (dc), which
	 * pick the fields saveDemandInfo sends and, for dc 0 or 1, the sale or rent endpoint.
	 */
	private int demandCategory;
	private SyForSaleRentDemandData demandData;
	private List<SyServiceCustomerVm> customerList;
	/**
	 * Each entry carries an operation code that the need* checks scan; a step sets the code to 0
	 * once the server confirms it.
	 */
	private List<PhotoOperation> photoOperationList;
	/**
	 * Sent as Token with every photo upload.
	 */
	private String fileToken;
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
	public SyForSaleRentDemandData getDemandData() {
		return demandData;
	}
	public void setDemandData(SyForSaleRentDemandData demandData) {
		this.demandData = demandData;
	}
	public List<SyServiceCustomerVm> getCustomerList() {
		return customerList;
	}
	public void setCustomerList(List<SyServiceCustomerVm> customerList) {
		this.customerList = customerList;
	}
	public List<PhotoOperation> getPhotoOperationList() {
		return photoOperationList;
	}
	public void setPhotoOperationList(List<PhotoOperation> photoOperationList) {
		this.photoOperationList = photoOperationList;
	}
	public String getFileToken() {
		return fileToken;
	}
	public void setFileToken(String fileToken) {
		this.fileToken = fileToken;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	
	
	/**
	 * Status is set before the broadcast so listeners see SUCCESS; the draft entry is found by the
	 * task id.
	 */
	private void taskSuccess() {
		setStatus(STATUS_SUCCESS);
		UiHelper.showToast(BrokerApplication.gApplication, "房源发布成功!", R.drawable.ok);
		DraftBox.removeFromDraftBox(getTaskId().toString());
		BrokerBroadcast.broadcastCommitFangYuan(this);		
	}
	
	
	/**
	 * Shared end of every failed step: sets FAILURE, shows the server message or a generic one,
	 * saves the task to the draft box, then broadcasts.
	 */
	private void taskFail(String msg) {
		setStatus(STATUS_FAILURE);
		
		String s;
		// An empty message, as every caller except the customer and demand checks passes, selects
		// the generic text.
		if(StringUtils.isEmpty(msg)) {
			s = "房源发布失败,存入草稿箱!";
		}else {
			s = "房源发布失败:\r\n" + msg + "\r\n稍后可以在草稿箱中进行查看!";
		}
		UiHelper.showToast(BrokerApplication.gApplication, s, R.drawable.error);
		saveToDraftBox();
		BrokerBroadcast.broadcastCommitFangYuan(this);		
	}
	
	
	/**
	 * Used both when doBackground finds no login or network and when a step fails; the draft is
	 * written out right after the task is added.
	 */
	public void saveToDraftBox() {
		DraftBox draftBox = DraftBox.getInstance();
		draftBox.addFangYuanCommitToDraftBox(this);
		draftBox.save();
	}
	
	
	/**
	 * Returns true as soon as any customer has a nonzero change status; saveCustomerInfo then
	 * sends only those customers.
	 */
	private boolean needSaveCustomerInfo() {
		// customer info is never saved for this fixed customer id
		if(!"be3b0d18-f385-4c80-a9f6-0bd0c29aac2f".equalsIgnoreCase(customerId)) {
			for(SyServiceCustomerVm sc : customerList) {
				if(sc.getChangeStatus() != 0) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * A missing demand counts as nothing to save, so this never throws for a null demandData.
	 */
	private boolean needSaveDemandInfo() {
		if(demandData == null) return false;
		if(demandData.getChangeStatus() == 0) {
			return false;
		}
		return true;
	}
	
	
	// photo operations: 1 = upload, 2 = delete, 3 = change category
	private boolean needUploadPhoto() {
		// A null or empty list means there is no photo work; the same guard starts the delete and
		// category checks.
		if(photoOperationList == null || photoOperationList.size() <= 0) {
			return false;
		}

		for(PhotoOperation po : photoOperationList) {
			if(po.getOperation() == 1) {
				return true;
			}
		}

		return false;		
	}
	
	
	private boolean needDeletePhoto() {
		if(photoOperationList == null || photoOperationList.size() <= 0) {
			return false;
		}
		
		for(PhotoOperation po : photoOperationList) {
			if(po.getOperation() == 2) {
				return true;
			}
		}
		
		return false;		
	}
	
	
	private boolean needChangePhotoCategory() {
		if(photoOperationList == null || photoOperationList.size() <= 0) {
			return false;
		}
		
		for(PhotoOperation po : photoOperationList) {
			if(po.getOperation() == 3) {
				return true;
			}
		}
		
		return false;				
	}
	
	
	/**
	 * Copies each changed customer's plain values out of their wrapper objects into CustomerInfo
	 * records and sends them as one JSON array under Cuer.
	 */
	private void saveCustomerInfo() {
		List<CustomerInfo> cis = new ArrayList<CustomerInfo>();
		for(SyServiceCustomerVm sc : customerList) {
			if(sc.getChangeStatus() != 0) {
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
		
		// With no changed customers no request is made and the chain stops here; doBackground only
		// calls this after needSaveCustomerInfo returned true.
		if(cis.size() > 0) {
			Gson gson = new Gson();
			String tojson = gson.toJson(cis);
			
			ApiInputParams params = new ApiInputParams("Cuer", tojson);
			
			OpenApi.saveCustomerInfo(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					// Success needs status code 1, a parsed extend result and K equal to 0; a
					// nonzero K fails with the server message C, and any other reply fails with
					// the generic message.
					if(ret != null && ret.getStatusCode() == 1) {
						SyCheckRepeateResult crr = ret.fromExtend(SyCheckRepeateResult.class);
						if(crr != null) {
							if(crr.getK() == 0) {
								if(regist) {
									customerId = crr.getKd();
								}
								
								// Every customer is reset, not just the changed ones, so
								// needSaveCustomerInfo returns false if a draft of this task is
								// submitted again.
								for(SyServiceCustomerVm vm : customerList) {
									vm.setChangeStatus(0);
								}
								
								// The next pending step is picked in the fixed order, ending in
								// taskSuccess when nothing remains.
								if(needSaveDemandInfo()) {
									saveDemandInfo();
								}else if(needUploadPhoto()) {
									uploadPhotos();
								}else if(needDeletePhoto()) {
									deletePhoto();
								}else if(needChangePhotoCategory()) {
									changePhotoCategory();
								}else {
									taskSuccess();
								}
								
							}else {
								taskFail(crr.getC());
							}
							
							return;
						}
					}
					
					taskFail("");
				}
			});
			
		}		
	}	
	
	
	/**
	 * Builds the demand request field by field; most fields are wrapped values sent only when the
	 * wrapper is non-null, and the property and deal categories decide which groups are included.
	 */
	private void saveDemandInfo() {
		ApiInputParams params = new ApiInputParams();
		
		// A new demand is tied to its customer, which is why customer saving runs first and sets
		// customerId; an existing demand is identified by Id plus Version.
		if(regist) {
			params.put("CustomerId", customerId);
		}else {
			params.put("Id", demandData.getId());
			params.put("Version", demandData.getVer());
		}
		
		params.put("PropertyCategory", demandData.getPc());
		
		if(demandData.getPt() != null) {
			params.put("PropertyType", demandData.getPt().getV());
		}
		
		params.put("HouseRepositoryId", demandData.getHid());
		
		if(demandData.getPn() != null) {
			params.put("PropertyName", demandData.getPn().getV());
		}
		
		params.put("HouseRepositorySubId", demandData.getSid());

		int pc = ConstDefine.propertyCategoryOfDemand(demandCategory);
		// Property categories 1 and 3 send building, unit, floor and room numbers; category 2
		// sends only building and room numbers.
		if(pc == 1 || pc == 3) {
			if(demandData.getNh() != null) {
				params.put("NoOfHousing", demandData.getNh().getV());
			}
			if(demandData.getUh() != null) {
				params.put("UnitNoOfHousing", demandData.getUh().getV());
			}
			if(demandData.getFc() != null) {
				params.put("Floor", demandData.getFc().getV());
			}
			if(demandData.getNr() != null) {
				params.put("NoOfRoom", demandData.getNr().getV());	
			}
		}else if(pc == 2){
			if(demandData.getNh() != null) {
				params.put("NoOfHousing", demandData.getNh().getV());
			}
			if(demandData.getNr() != null) {
				params.put("NoOfRoom", demandData.getNr().getV());	
			}			
		}
		
		if(demandData.getAr() != null) {
			params.put("FloorArea", demandData.getAr().getV());
		}
		
		// Deal category 0 sends total price, unit price, payment terms and tax mode; category 1
		// sends only the unit price.
		int dc = ConstDefine.dealCategoryOfDemand(demandCategory);
		if(dc == 0) {
			if(demandData.getTp() != null) {
				params.put("TotalPrice", demandData.getTp().getV());
			}
			if(demandData.getPr() != null) {
				params.put("UnitPrice", demandData.getPr().getV());
			}
			if(demandData.getPa() != null) {
				params.put("PaymentTerms", demandData.getPa().getV());
			}
			if(demandData.getTa() != null) {
				params.put("TaxPayMode", demandData.getTa().getV());
			}			
		}else if(dc == 1) {
			if(demandData.getPr() != null) {
				params.put("UnitPrice", demandData.getPr().getV());
			}			
		}
		
		if(demandData.getBm() != null) {
			params.put("BuildingMgtFee", demandData.getBm().getV());
		}
		
		if(demandData.getBt() != null) {
			if(demandData.getBt().getV() != null) {
				// Only the year is kept, so a year value of 2005 is sent as BuildTime 2005-01-01.
				params.put("BuildTime", demandData.getBt().vToStr() + "-01-01");
			}	
		}
		
		if(demandData.getKf() != null) {
			params.put("HaveKey", demandData.getKf().getV());
		}
		
		if(demandData.getSt() != null) {
			params.put("Status", demandData.getSt().getV());
		}
		
		// Room layout, orientation and fitment fields are sent only for property category 1.
		if(pc == 1) {
			if(demandData.getNor() != null) {
				params.put("NumberOfRoom", demandData.getNor().getV());
			}
			if(demandData.getNoh() != null) {
				params.put("NumberOfHall", demandData.getNoh().getV());
			}
			if(demandData.getNot() != null) {
				params.put("NumberOfToilet", demandData.getNot().getV());
			}	
			if(demandData.getNob() != null) {
				params.put("NumberOfBalcony", demandData.getNob().getV());
			}
			if(demandData.getPo() != null) {
				params.put("ParlorOrientation", demandData.getPo().getV());
			}	
			if(demandData.getMbo() != null) {
				params.put("MainBedroomOrientate", demandData.getMbo().getV());
			}	
			if(demandData.getLi() != null) {
				params.put("NumberOfStair", demandData.getLi().getV());
			}
			if(demandData.getNf() != null) {
				params.put("NumberOfFamily", demandData.getNf().getV());
			}
			if(demandData.getJo() != null) {
				params.put("JustOneMoreFive", demandData.getJo().getV());
			}		
			if(demandData.getFi() != null) {
				params.put("HouseFitment", demandData.getFi().getV());
			}	
			
			// For rentals each furniture and appliance item is put separately under its own new
			// String key object, one entry per list item.
			if(dc == 1) {
				if(demandData.getFu() != null) {
					if(demandData.getFu().getV() != null) {
						if(demandData.getFu().getV().size() > 0) {
							for(int i = 0; i < demandData.getFu().getV().size(); i++) {
								params.put(new String("Furniture"), demandData.getFu().getV().get(i));
							}
						}
					}
				}
				
				if(demandData.getAp() != null) {
					if(demandData.getAp().getV() != null) {
						if(demandData.getAp().getV().size() > 0) {
							for(int i = 0; i < demandData.getAp().getV().size(); i++) {
								params.put(new String("Appliances"), demandData.getAp().getV().get(i));
							}
						}
					}
				}
				
				params.put("IsSharing", demandData.getSh().getV());
			}
		}else if(pc == 2) {
			if(demandData.getHe() != null) {
				params.put("Height", demandData.getHe().getV());
			}
			if(demandData.getWi() != null) {
				params.put("Width", demandData.getWi().getV());
			}	
			if(demandData.getDe() != null) {
				params.put("Depth", demandData.getDe().getV());
			}
			if(demandData.getLa() != null) {
				params.put("Layers", demandData.getLa().getV());
			}	
			if(demandData.getStp() != null) {
				params.put("ShopType", demandData.getStp().getV());
			}
			if(demandData.getDt() != null) {
				if(demandData.getDt().getV() != null) {
					if(demandData.getDt().getV().size() > 0) {
						for(int i = 0; i < demandData.getDt().getV().size(); i++) {
							params.put(new String("DealType"), demandData.getDt().getV().get(i));
						}
					}
				}
			}
		}
		
		if(demandData.getSl() != null) {
			params.put("Slogan", demandData.getSl().getV());
		}
		
		params.put("Description", demandData.getDn());
		
		if(demandData.getPd() != null) {
			params.put("PrivateDescription", demandData.getPd().getV());
		}
		
		if(demandData.getTd() != null) {
			params.put("TextDescription", demandData.getTd().getV());
		}
		
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if(ret != null && ret.getStatusCode() == 1) {
					SyCheckRepeateResult crr = ret.fromExtend(SyCheckRepeateResult.class);
					if(crr != null) {
						// On a new demand the returned id is stored before the photo steps,
						// because addDemandPhotoRelation sends demandData's id as Did.
						if(crr.getK() == 0) {
							if(regist) {
								demandData.setId(crr.getKd());
							}
							// Clearing the flag keeps a resubmitted draft from saving the demand
							// twice.
							demandData.setChangeStatus(0);
							
							if(needUploadPhoto()) {
								uploadPhotos();
							}else if(needDeletePhoto()) {
								deletePhoto();
							}else if(needChangePhotoCategory()) {
								changePhotoCategory();
							}else {
								taskSuccess();
							}
							
						}else {
							taskFail(crr.getC());
						}
						
						return;
					}
				}
				
				taskFail("");
			}			
		};
		
		// For a deal category other than 0 or 1 no request is sent.
		if(dc == 0) {
			OpenApi.saveSaleDemandInfo(params, cb);
		}else if(dc == 1) {
			OpenApi.saveRentDemandInfo(params, cb);
		}
	}	
	
	
	/**
	 * Starts the photo chain at the first entry with code 1; uploadPhoto continues from there, so
	 * this loop only decides where to begin or whether to skip to the later steps.
	 */
	private void uploadPhotos() {
		for(int i = 0; i < photoOperationList.size(); i++) {
			if(photoOperationList.get(i).getOperation() == 1) {
				uploadPhoto(i);
				return;
			}
		}
		
		if(needDeletePhoto()) {
			deletePhoto();
		}else if(needChangePhotoCategory()) {
			changePhotoCategory();
		}else {
			taskSuccess();
		}
	}	
	
	
	/**
	 * Uploads one photo, links the returned photo ids to the demand, then moves to the next code 1
	 * entry after index, so photos go up one at a time in list order.
	 */
	private void uploadPhoto(final int index) {
		final PhotoOperation po = photoOperationList.get(index);
		final ApiInputParams params = new ApiInputParams();
		params.put("Token", fileToken);
		params.put("Mark", 7);
		params.put("Type", po.getType());
		
		// Compresses the photo using 2048 by 2048 as the size arguments; when the returned file's
		// path differs from the source path it is a separate file and is deleted once the response
		// arrives.
		final File tempFile = ImageUtils.compressImage(BrokerApplication.gApplication, po.getPhoto(), 2048, 2048);
		final boolean needDelete = !po.getPhoto().equals(tempFile.toString());
		
		OpenApi.uploadDemandImage(params, new File[]{tempFile}, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// The extra file is deleted before the result is checked, so it is removed on
				// failure as well as on success.
				if(needDelete) {
					tempFile.delete();
				}
				
				if(ret != null && ret.getStatusCode() == 1) {	
					String[] pids = ret.fromExtend(String[].class);
					// Linking the photos to the demand is fire-and-forget, and its result is
					// ignored. The upload flag is cleared to 0, so resubmitting a draft after a
					// later failure does not upload this photo again.
					addDemandPhotoRelation(pids);
					po.setOperation(0);
					
					// The search starts after index because entries before it were already
					// uploaded and set to 0.
					for(int i = index + 1; i < photoOperationList.size(); i++) {
						if(photoOperationList.get(i).getOperation() == 1) {
							uploadPhoto(i);
							return;
						}
					}
					
					if(needDeletePhoto()) {
						deletePhoto();
					}else if(needChangePhotoCategory()) {
						changePhotoCategory();
					}else {
						taskSuccess();
					}
				}else {
					taskFail("");
				}
			}			
		});
	}
	
	
	/**
	 * Sends every returned photo id under Pid together with the demand id; a null or empty array
	 * sends nothing.
	 */
	private void addDemandPhotoRelation(String[] pids) {
		if(pids == null || pids.length == 0) {
			return;
		}
		
		ApiInputParams params = new ApiInputParams();
		for(String pid : pids) {
			params.put(new String("Pid"), pid);
		}
		
		params.put("Did", demandData.getId());
		
		OpenApi.addDemandPhoto(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
			}
		});
	}	
	
	
	/**
	 * Sends the ids of all code 2 entries in one request.
	 */
	private void deletePhoto() {
		ApiInputParams params = new ApiInputParams();
		for(PhotoOperation po : photoOperationList) {
			if(po.getOperation() == 2) {
				params.put("Pid", po.getId());
			}
		}
		
		OpenApi.deleteDemandPhoto(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if(ret != null && ret.getStatusCode() == 1) {
					// The reply lists the photo ids the server deleted; a null list is treated as
					// empty, and only listed entries are reset to 0, so unlisted entries keep code
					// 2.
					String[] photoGuids = ret.fromExtend(String[].class);
					if(photoGuids == null) {
						photoGuids = new String[0];
					}
					
					for(String guid : photoGuids) {
						for(PhotoOperation po : photoOperationList) {
							if(po.getOperation() == 2) {
								if(guid.equals(po.getId())) {
									po.setOperation(0);
								}
							}
						}
					}
					
					// Whether or not every deletion was confirmed, the chain moves on to category
					// changes or success.
					if(needChangePhotoCategory()) {
						changePhotoCategory();
					}else {
						taskSuccess();
					}
					
				}else {
					taskFail("");
				}
			}			
		});				
	}
	
	
	/**
	 * Sends each code 3 entry as an id and type pair in a JSON array under Ptys; this is the last
	 * step, so its reply ends the task either way.
	 */
	private void changePhotoCategory() {
		List<SySetImageTypeVm> changePhotos = new ArrayList<SySetImageTypeVm>();
		for(PhotoOperation po : photoOperationList) {
			if(po.getOperation() == 3) {
				changePhotos.add(new SySetImageTypeVm(po.getId(), po.getType()));
			}
		}

		Gson gson = new Gson();
		ApiInputParams params = new ApiInputParams("Ptys", gson.toJson(changePhotos));
		
		OpenApi.setDemandPhotoType(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if(ret != null && ret.getStatusCode() == 1) {
					taskSuccess();
				}else {
					taskFail("");
				}
			}			
		});
	}	
	
	
	/**
	 * Entry point for a submission; a task without demand data or customers returns without any
	 * status change or broadcast.
	 */
	public static void doBackground(final SaleRentCommitTask task) {

		if(task.demandData == null || task.customerList == null || task.customerList.size() == 0) {
			return;
		}
		
		// Offline or logged out, the task goes straight to the draft box with no status change, so
		// it can be submitted later.
		if(!BrokerApplication.checkLoginAndNetwork(false)) {
			task.saveToDraftBox();
			return;
		}
		
		// DOING is broadcast before the first request so listeners can show progress.
		task.setStatus(STATUS_DOING);
		BrokerBroadcast.broadcastCommitFangYuan(task);
		UiHelper.showToast(BrokerApplication.gApplication, R.string.background_commitfangyuan_hint);

		// Starts at the first step with pending work; that step's callback then runs the rest of
		// the chain.
		if(task.needSaveCustomerInfo()) {
			task.saveCustomerInfo();
		}else if(task.needSaveDemandInfo()) {
			task.saveDemandInfo();
		}else if(task.needUploadPhoto()) {
			task.uploadPhotos();
		}else if(task.needDeletePhoto()) {
			task.deletePhoto();
		}else if(task.needChangePhotoCategory()) {
			task.changePhotoCategory();
		}
		
	}
}
