/*
 * Submits an attendance check-in in up to three server calls. doBackground broadcasts a start
 * action, then either uploads the compressed photo and passes the first returned photo id on, or
 * posts the check-in record directly. When the record call returns an id and a photo file is set,
 * a further call binds the photo id to that record. Each path ends in a toast plus a success or
 * fail broadcast.
 */
package com.dalbevex.xfbroker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;

/**
 * 考勤任务
 */
public class KaoQinTask  extends AbsTask{
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -123579230683884388L;
	
	private String KaoQinId;	//考勤ID
	private int Pt;
	private int Ty;//打卡类型
	private String Re;//备注
	/**
	 * Must be set before doBackground runs: saveKaoQinInfo reads latitude, longitude, name and
	 * address from it without a null check.
	 */
	private LocationInfo Location;	//打卡位置
	private String Addr;
	private String Pc;
	private double La;
	private double Lo;
	/**
	 * Read by uploadKaoQinPhone through toString() as the image path, so it must be non-null when
	 * mUploadPicture is true.
	 */
	private File Phone;
	//上传文件所需的token
	private String fileToken;
	/**
	 * Defaults to false, so the photo is uploaded only after setUploadPicture(true).
	 */
	private boolean mUploadPicture = false;

	
	public String getKaoQinId() {
		return KaoQinId;
	}
	public void setKaoQinId(String kaoQinId) {
		KaoQinId = kaoQinId;
	}
	public int getPt() {
		return Pt;
	}
	public void setPt(int pt) {
		Pt = pt;
	}
	public int getTy() {
		return Ty;
	}
	public void setTy(int ty) {
		Ty = ty;
	}
	public String getRe() {
		return Re;
	}
	public void setRe(String re) {
		Re = re;
	}
	public LocationInfo getLocation() {
		return Location;
	}
	public void setLocation(LocationInfo location) {
		Location = location;
	}
	public File getPhone() {
		return Phone;
	}
	public void setPhone(File phone) {
		Phone = phone;
	}
	
	public double getLa() {
		return La;
	}
	public void setLa(double la) {
		La = la;
	}
	public double getLo() {
		return Lo;
	}
	public void setLo(double lo) {
		Lo = lo;
	}
	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		Addr = addr;
	}
	public String getPc() {
		return Pc;
	}
	public void setPc(String pc) {
		Pc = pc;
	}
	
	public String getFileToken() {
		return fileToken;
	}
	public void setFileToken(String fileToken) {
		this.fileToken = fileToken;
	}
	
	
	private boolean needSaveKaoQinInfo(){
		return this.Location!= null;
	}
	
	private boolean needSavePhone(){
		return this.Phone != null;
	}
	
	public boolean isUploadPicture() {
		return mUploadPicture;
	}
	public void setUploadPicture(boolean mUploadPicture) {
		this.mUploadPicture = mUploadPicture;
	}
	/**
	 * 保存考勤信息
	 */
	private void saveKaoQinInfo(final KaoQinTask task,final String phoneId){
		// Latitude, longitude and address are taken from Location, not from the La, Lo and Addr
		// fields.
		ApiInputParams p=new ApiInputParams();
		// Id and Pt are sent only when Ty is 0; any other type sends a null Id and no Pt at all.
		if(task.Ty==0)
			p.put("Id", task.KaoQinId);
		else
			p.put("Id",null);
		if(task.getTy()==0)
			p.put("Pt", task.getPt());
		p.put("Ty", task.getTy());
		p.put("La", task.getLocation().getLatitude());
		p.put("Lo", task.getLocation().getLongitude());
		// Joined as name-address, e.g. name "Gate" and address "5 Main St" give "Gate-5 Main St".
		p.put("Addr", task.getLocation().getName()+"-"+task.getLocation().getAddress());
		p.put("Re", task.getRe());
		p.put("Pc", task.getPc());
		
		String content="Id  "+task.KaoQinId+"\nPt  "+task.getPt()+"\nTy  "+task.getTy()+"\nLa  "+task.getLocation().getLatitude()+"\nLo  "+
				task.getLocation().getLongitude()+"\nAddr  "+task.getLocation().getAddress()+"\nRe  "+task.getRe()+"\nPc  "+task.getPc();
		
		ApiResponseBase obj=new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
					// An incomplete call returns with no toast and no broadcast.
					if(!completed)
						return;
					if (ret!=null && ret.getStatusCode() == 1) {
						// On status 1 the extend field holds the id of the saved record, which the
						// bind call needs.
						String id=ret.getExtend();
						// This checks only that a photo file is set, so phoneId is null here when
						// doBackground skipped the upload.
						if(id!=null && needSavePhone()){
							saveKaoQinPhone(id, phoneId);
							BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_KAOQIN_DAKA_SUCCESS);
						}
						else{
							UiHelper.showToast(BrokerApplication.gApplication, "打卡成功!", R.drawable.ok);
							BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_KAOQIN_DAKA_SUCCESS);
						}
	                }
	                else
	                {
	                	// Falls back to a fixed failure text when the server gives no content or
	                	// no response.
	                	String mResp = ret!=null ? ret.getContent() : null;
						if(StringUtils.isEmpty(mResp)){
							mResp="打卡失败";
						}
	                	UiHelper.showToast(BrokerApplication.gApplication, mResp, R.drawable.error);
						BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_KAOQIN_DAKA_FAIL);
	                }
			}
		};
		obj.setToast(false);
		OpenApi.getAttendanceCard(p, obj);
	}
	
	private void saveKaoQinPhone(String kaoqinid,String phoneId){
		ApiInputParams p=new ApiInputParams();
		p.put("Aid", kaoqinid);
		p.put("Pid", phoneId);
		ApiResponseBase obj=new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// The record is already saved by this point, so both branches broadcast success; a
				// failed bind only changes the toast text.
				if (ret!=null && ret.getStatusCode() == 1) {
					UiHelper.showToast(BrokerApplication.gApplication, "打卡成功!", R.drawable.ok);
					BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_KAOQIN_DAKA_SUCCESS);
				}
                else
                {
                	UiHelper.showToast(BrokerApplication.gApplication, "打卡成功,绑定图片失败！", R.drawable.ok);
					BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_KAOQIN_DAKA_SUCCESS);
                }
			}
		};
		OpenApi.getAddAttendanceImg(p, obj);
	}
	
	/**
	 * 上传打卡照片
	 */
	private void uploadKaoQinPhone(final KaoQinTask task){
		ApiInputParams p = new ApiInputParams();
		// The token, mark and dir values are sent as the upload parameters for this photo.
		p.put("Token", fileToken);
		p.put("Mark", 7);
		p.put("Dir", 21);
		
		// The compressed file, not the original, is what gets uploaded.
		File fCompress = ImageUtils.compressImage(BrokerApplication.gApplication, Phone.toString(), 1024,1024);

		ApiResponseBase obj = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret!=null && ret.getStatusCode() == 1) {
					String[] photos = ret.fromExtend(String[].class);
					// Only the first returned photo id is used; an empty or missing array counts
					// as an upload failure.
					if(photos!=null && photos.length>0){
						// The record is saved only after the upload succeeds, so the photo id is
						// available to bind.
						saveKaoQinInfo(task,photos[0]);
					}
					else{
						UiHelper.showToast(BrokerApplication.gApplication, "照片上传失败!", R.drawable.error);
						BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_KAOQIN_DAKA_FAIL);
					}
                }
                else
                {
                	UiHelper.showToast(BrokerApplication.gApplication, "照片上传失败!", R.drawable.error);
					BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_KAOQIN_DAKA_FAIL);
                }
				
			}
		};
		obj.setToast(false);
		OpenApi.uploadRelatedPhoto(p, new File[]{fCompress}, obj);
	}
	
	
	
	
	
	
	/**
	 * 执行考勤打卡
	 */
	public static void doBackground(KaoQinTask task) {
		// Broadcast before either request starts, so listeners hear of the start before any result
		// action.
		BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_KAOQIN_DAKA);
		// The flag alone picks the path; with false the record is saved with a null photo id.
		if(task.mUploadPicture)
			task.uploadKaoQinPhone(task);
		else
			task.saveKaoQinInfo(task,null);
	}

}
