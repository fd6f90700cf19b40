/*
 * Collects a written reason for an irregular clock-in or clock-out, an optional camera photo and
 * the current location, then uploads them. show passes Io, flag and time as extras, which init
 * reads. init is called only from getTitleResId, so that callback must run before initView, which
 * uses Io, flag and height to choose the visible reason fields. Pressing Send starts a location
 * request. The first callback either uploads with the fix or shows a toast, and then stops
 * updates. The upload response finishes the screen whether it succeeds or fails, and an
 * ACTION_ATTENDANCE_CONFIG broadcast also closes it.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.dialog.CustomDialog;
import com.dalbevex.xfbroker.ui.view.AtEditText;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;

public class ImproperAttendanceActivity extends BaseBackActivity implements View.OnClickListener , TencentLocationListener{
	/**
	 * Request codes for startActivityForResult; onActivityResult handles only TAKE_PHOTO.
	 */
	static final int TAKE_PHOTO = 1;
	static final int CROP_PHOTO = 2;
	static final int CHOICE_PHONE = 3;
	
	/**
	 * Camera output directory, used as a fixed path.
	 */
	private String url = "/storage/emulated/0/DCIM/Camera";
	
	private boolean Io;  //true 上班        false 下班
	private int flag;   //1  迟到/早退       2外出       3迟到/早退并外出
	
	private TextView tv_time,tv_line;
	private AtEditText aet_reason,aet_out_reason;
	private View pb_loading;
	private ImageView iv_photo;
	private Button btn_Send,btn_TakePhoto;
	private String time;
	private float latitude;
	private float longitude;
	private String address;
	
	private Context mContext;
	private BroadcastReceiver mReceiver;
	
	private File outputFile;
	private int height;
	private Uri imageUri;
	/**
	 * Non-null means a photo is attached; this gates both the remove dialog and the file_1 upload
	 * parameter.
	 */
	private Bitmap bitmap = null;
	
	/**
	 * For flag values other than 1, 2 and 3, no reason field is shown, but the title falls back to
	 * the combined late/early-and-out title.
	 */
	public static void show(Context context,boolean Io,int flag,String time){
		Intent intent = new Intent(context,ImproperAttendanceActivity.class);
		intent.putExtra("Io", Io);
		intent.putExtra("flag", flag);
		intent.putExtra("time", time);
		context.startActivity(intent);
	}
	
	private TencentLocationManager locationManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending photo path after the activity is recreated, so a TAKE_PHOTO result
		// can still open imageUri.
		if (savedInstanceState != null) {
			outputFile = (File) savedInstanceState.getSerializable("OutputFile");
			imageUri = outputFile == null ? null : Uri.fromFile(outputFile);
		}
		mContext = this;
		locationManager = TencentLocationManager.getInstance(this);
		// Registered here and released in onDestroy, so the receiver lives as long as the
		// activity.
		registBroadcast();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("OutputFile", outputFile);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregistBroadcast();
	}

	private void registBroadcast(){
		// The receiver is created once and reused on any later registration.
		if(null==mReceiver){
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_ATTENDANCE_CONFIG.equals(act)) { 
						 finish();
	                }
				}
			};
		}

		BrokerBroadcast.registBroadcastReceiver(new String[]{
				BrokerBroadcast.ACTION_ATTENDANCE_CONFIG},mReceiver);
	}
	
	private void unregistBroadcast(){
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		Io = bundle.getBoolean("Io");
		flag = bundle.getInt("flag");
		time = bundle.getString("time");
		// Full screen height in pixels; initView gives one reason field all of it, or each of two
		// fields half.
		height = getResources().getDisplayMetrics().heightPixels;
	}

	private void takePhoto() {
		// The millisecond timestamp gives each capture its own file name.
		outputFile = new File(url,"Sy"+String.valueOf(System.currentTimeMillis())+".jpg");
        if(outputFile.exists()){
        	//如果照片已经存在则删除重新覆盖上去
        	outputFile.delete();
        }
        try {
        	//创建照片文件
			outputFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
        //Uri.fromfile(File)把文件地址转化为URI地址  存放地址，可以缩略图，也可以是原图
	    imageUri = Uri.fromFile(outputFile);  
	    // With EXTRA_OUTPUT, the camera app writes the full image to imageUri instead of returning
	    // a thumbnail.
	    Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);   
	    //以startActivityForResult的方式启动一个activity用来获取返回的结果
	    startActivityForResult(intent, TAKE_PHOTO);  
	}
	
	/**
	 * Confirming clears both the preview and bitmap, so a later upload omits the photo.
	 */
	private void showDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("移除图片？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					iv_photo.setImageBitmap(null);
					bitmap = null;
				}
			});
	
		builder.setNegativeButton("取消", 
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				}
			});
	
		builder.create().show();
	}
	
	private void setAet_reasonListener(){
		aet_reason.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(aet_reason.getText().toString().length()!=0){
					// Either branch leaves Send black and clickable.
					setCanClick(btn_Send);
				}else{
					setCanClick(btn_Send);
				}
			}
		});
	}
	
	private void setAet_out_reasonListener(){
		aet_out_reason.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(aet_out_reason.getText().toString().length()!=0){
					setCanClick(btn_Send);
				}else{
					setCanClick(btn_Send);
				}
			}
		});
	}
	
	@Override
	protected void initView() {
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_time.setText(time);
		pb_loading = findViewById(R.id.pb_loading);
		aet_reason = (AtEditText)findViewById(R.id.aet_reason);
		aet_out_reason = (AtEditText)findViewById(R.id.aet_out_reason);
		tv_line = (TextView)findViewById(R.id.tv_line);
		// Case 3 shows both fields and the divider line, and splits the height, e.g. 1920 pixels
		// gives each field 960.
		if(Io){//上班
			switch (flag) {
			case 1://迟到
				aet_reason.setVisibility(View.VISIBLE);
				aet_reason.setHint(getResources().getString(R.string.start_work_late_reason));
				setAet_reasonListener();
				aet_reason.setHeight(height);
				break;
			case 2://外出
				aet_out_reason.setVisibility(View.VISIBLE);
				aet_out_reason.setHint(getResources().getString(R.string.start_work_out_reason));
				setAet_out_reasonListener();
				aet_out_reason.setHeight(height);
				break;
			case 3://迟到外出
				aet_reason.setVisibility(View.VISIBLE);
				aet_reason.setHint(getResources().getString(R.string.start_work_late_reason));
				aet_out_reason.setVisibility(View.VISIBLE);
				aet_out_reason.setHint(getResources().getString(R.string.start_work_out_reason));
				tv_line.setVisibility(View.VISIBLE);
				setAet_reasonListener();
				setAet_out_reasonListener();
				aet_reason.setHeight(height/2);
				aet_out_reason.setHeight(height/2);
				break;
			default:
				break;
			}
		}else{//下班
			switch (flag) {
			case 1://早退
				aet_reason.setVisibility(View.VISIBLE);
				aet_reason.setHint(getResources().getString(R.string.off_work_early_reason));
				setAet_reasonListener();
				aet_reason.setHeight(height);
				break;
			case 2://外出
				aet_out_reason.setVisibility(View.VISIBLE);
				aet_out_reason.setHint(getResources().getString(R.string.off_work_out_reason));
				setAet_out_reasonListener();
				aet_out_reason.setHeight(height);
				break;
			case 3://早退外出
				aet_reason.setVisibility(View.VISIBLE);
				aet_reason.setHint(getResources().getString(R.string.off_work_early_reason));
				aet_out_reason.setVisibility(View.VISIBLE);
				aet_out_reason.setHint(getResources().getString(R.string.off_work_out_reason));
				tv_line.setVisibility(View.VISIBLE);
				setAet_reasonListener();
				setAet_out_reasonListener();
				aet_reason.setHeight(height/2);
				aet_out_reason.setHeight(height/2);
				break;
			default:
				break;
			}
		}
	
		iv_photo = (ImageView)findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(this);
		// Offers removal only when a photo is attached; returning true consumes the long press so
		// the click handler does not also fire.
		iv_photo.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (bitmap!=null) {
					showDialog();
				}
				return true;
			}
		});
		
		btn_TakePhoto = (Button)findViewById(R.id.btn_take_photo);
		btn_TakePhoto.setOnClickListener(this);
		btn_Send = (Button)findViewById(R.id.btn_send);
		btn_Send.setOnClickListener(this);
		btn_Send.setClickable(true);
		// Send starts enabled, before any reason is typed.
		setCanClick(btn_Send);
	}
	
	@Override
	protected int getTitleResId() {
		// Fills Io, flag, time and height from the extras; initView depends on this having run.
		init();
		int titleResId = 0;
		if(Io){//上班
			switch (flag) {
			case 1:
				titleResId = R.string.start_work_late;
				break;
			case 2:
				titleResId = R.string.start_work_out;
				break;
			default:
				// Covers flag 3 and any other value.
				titleResId = R.string.start_work_late_out;
				break;
			}
		}else{   //下班
			switch (flag) {
			case 1:
				titleResId = R.string.off_work_early;
				break;
			case 2:
				titleResId = R.string.off_work_out;
				break;
			default:
				titleResId = R.string.off_work_early_out;
				break;
			}
		}
		return titleResId;
	}
	private void setCanClick(Button bt){
		// Enabled and disabled states are shown by text colour alongside clickability.
		bt.setTextColor(Color.BLACK);
		bt.setClickable(true);
	}

	private void setUnClick(Button bt){
		bt.setTextColor(Color.GRAY);
		bt.setClickable(false);
	}

	@Override
	protected View getContentView() {
		View mView = getLayoutInflater().inflate(R.layout.activity_improper_attendance, null);
		return mView;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case TAKE_PHOTO:  
				if (resultCode == RESULT_OK) {
					try {  
						//将拍摄的照片转换成bitmap
						bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
						iv_photo.setImageBitmap(bitmap);
					} catch (FileNotFoundException e) {  
						e.printStackTrace();  
					}  
				}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Replaces the default back action with a confirmation; confirming finishes without
		// uploading.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setMessage("正在为您打卡,确定取消此次打卡?");
		builder.setPositiveButton("确定",
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
				}
			});
	
		builder.setNegativeButton("取消", 
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				}
			});
	
		builder.create().show();
	}
	
	private void showSending(){
		// Locks inputs and both buttons so a second upload cannot start; they are never
		// re-enabled, because every response finishes the screen.
		aet_reason.setEnabled(false);
		aet_out_reason.setEnabled(false);
		setUnClick(btn_Send);
		setUnClick(btn_TakePhoto);
		pb_loading.setVisibility(View.VISIBLE);
		UiHelper.showToast(this, "正在后台为您打卡...");
	}
	

	@Override
	public void onClick(View v) {
		if(v == iv_photo){
			if (null != outputFile) {
				ArrayList<File> list = new ArrayList<File>();
				list.add(outputFile);
				// Opens the image browser on the single file at index 0.
				ImageBrowserActivity.reviewPhoto(this,1,list,0,true);
			}
		}else if(v == btn_Send){
			// Upload is deferred until onLocationChanged delivers a fix.
			startLocation();
		}else if(v == btn_TakePhoto){
			takePhoto();
		}
	}

	private void uploadAttendance(){
		ApiInputParams params = new ApiInputParams();
        // Io is sent as a boolean, latitude and longitude as floats, and Ti as the time string the
        // caller passed in.
        params.put("Pc", getMac());
        params.put("Io", Io);
        params.put("La", latitude);
        params.put("Lo", longitude);
        params.put("Re", aet_reason.getText().toString());
        params.put("Or", aet_out_reason.getText().toString());
		params.put("Addr", address);
        params.put("Ti", time);
        // The photo, when one was taken and not removed, is sent with the clock-in.
        if (bitmap != null) {
            // The photo goes up from outputFile on disk, not from the decoded bitmap.
            params.put("file_1", outputFile);
        }
        showSending();
        OpenApi.upLoadAttendance(params, true,
		 	new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed,
						ApiBaseReturn ret) {
					// Only a non-null return with status code 1 counts as success; both outcomes
					// show a toast and finish.
					if (null != ret && 1 == ret.getStatusCode()) {
						UiHelper.showToast(mContext, "打卡成功!",R.drawable.ok);
						finish();
					}else{
						UiHelper.showToast(mContext, "打卡失败!",R.drawable.send_fail);
						finish();
					}
					
				}
			});
	}
	
	/**
	 * Reads the wlan0 MAC address through a shell cat and returns its first line, trimmed; it
	 * returns null when there is no output or an IOException occurs.
	 */
	private String getMac() {   
        String macSerial = null;   
        String str = "";   
        try {   
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");    
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());    
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != str;) {  
                str = input.readLine();  
                if (str != null) {  
                    macSerial = str.trim();// 去空格  
                    break;   
                }
            }
        } catch (IOException ex) { 
            ex.printStackTrace();   
        }   
        return macSerial;   
    }  
	
	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		 // Error 0 is the success case; any other code shows the network toast and skips the
		 // upload.
		 if(error == 0){
	            StringBuilder sb = new StringBuilder();
	            sb.append("纬度=").append(location.getLatitude()).append("，");
	            sb.append("经度=").append(location.getLongitude()).append("，");
	            sb.append("海拔=").append(location.getAltitude()).append("，");
	            sb.append("精度=").append(location.getAccuracy()).append("，");
	            sb.append("名称=").append(location.getName()).append("，");
	            sb.append("地址=").append(location.getAddress()).append("。");
	            Log.v(sb.toString());	            
	            // Narrowing to float keeps about seven significant digits, e.g. 121.473701 is
	            // stored as roughly 121.4737.
	            latitude = (float) location.getLatitude();
				longitude = (float) location.getLongitude();
				address = location.getAddress();
	            uploadAttendance();
	        }else{
	        	UiHelper.showToast(mContext, "无法定位，请开启网络后重试");
	        }	        
	        //停止定位
	        stopLocation();
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
	}
	
	public void startLocation(){      
      TencentLocationRequest request = TencentLocationRequest.create();  
      // Interval of 10 ms and request level 1 as given; cache is disallowed, so a fresh fix is
      // required.
      request.setInterval(10L); 
      request.setRequestLevel(1);
      request.setAllowCache(false);
      // A return of 0 means updates were registered; any other code is only logged.
      int error = locationManager.requestLocationUpdates(request,this); 
      if(error == 0){
      	Log.v("正在定位中，请稍候！");
      }else{
      	Log.v("定位失败！");
      }
   }
		
   public void stopLocation(){
        locationManager.removeUpdates(this); 
   }
	
}
