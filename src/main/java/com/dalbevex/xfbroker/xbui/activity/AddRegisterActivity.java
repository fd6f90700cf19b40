/*
 * Lets the user pick or take up to five document photos and submit them for a second review.
 * Tapping a slot records its index in imgNum and opens the photo dialog. The returned image passes
 * through onActivityResult, uploadPersonCard and uploadPhoto, which stores the server's photo id
 * in id0–id4 and shows a thumbnail. Save checks that the required ids are present, maps them to
 * request keys according to GROrJG and calls MyInfoApproveAgain. imgNum, isThumb and hdFile hold
 * state between opening the camera or gallery and handling its result, so they are saved and
 * restored across activity recreation.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.xbui.util.DrawActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AddRegisterActivity extends BaseBackActivity implements View.OnClickListener,UiHelper.TakePhotoListener {
	private ApiResponseBase mLastApiResponseBase;
	private  ImageView iv_tx;	
	private  TextView tv_sh1,tv_sh2,tv_sh3,tv_sh4,tv_sh5; //审核资料文本
	/**
	 * Slot views register_iv1 to register_iv5 map to imgNum 0 to 4, and to id0–id4 and file0–file4
	 * in the same order.
	 */
	private ImageView  register_iv1;
	private ImageView  register_iv2;
	private ImageView  register_iv3;
	private ImageView  register_iv4;
	private ImageView  register_iv5;
	
	/**
	 * Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that is
	 * not an Activity, hence the instanceof check.
	 */
	public static void show(Context context)
    {
        Intent intent = new Intent(context, AddRegisterActivity.class);
        // the login opens it from the application context, outside any activity
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
	@Override
	protected int getTitlebarResId() {
		return R.layout.xb_titlebar_mine;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_cxsh_add;
	}

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A camera or gallery result can arrive after the activity has been recreated; restoring
        // these three values keeps the result going to the right slot and lets the full-size
        // branch find hdFile.
        if (savedInstanceState != null) {
            isThumb = savedInstanceState.getBoolean("isThumb");
            hdFile = (File) savedInstanceState.getSerializable("hdFile");
            imgNum = savedInstanceState.getInt("imgNum");
        }
        getIntent();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read back in onCreate.
        outState.putBoolean("isThumb", isThumb);
        outState.putSerializable("hdFile", hdFile);
        outState.putInt("imgNum", imgNum);
    }
	
	private Button add_qg_btnSave;
	@Override
	 protected void initView() {		
		 setTitle("重新审核");	
		 add_qg_btnSave=(Button)findViewById(R.id.add_qg_btnSave);	
		 add_qg_btnSave.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Save();
			}
		 });		
		register_iv1=(ImageView)findViewById(R.id.register_iv1);
		register_iv1.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// imgNum must be set before the dialog opens, because the later result and upload
				// callbacks read it to pick the slot; the other four listeners do the same for
				// indexes 1 to 4.
				imgNum=0;
				UiHelper.showPhotoActionDlg1(AddRegisterActivity.this, register_iv1, 1, null,AddRegisterActivity.this);
			}
		 });			
		 register_iv2=(ImageView)findViewById(R.id.register_iv2);
		 register_iv2.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					imgNum=1;
					UiHelper.showPhotoActionDlg1(AddRegisterActivity.this, register_iv2, 1, null,AddRegisterActivity.this);
				}
			 });			
		 register_iv3=(ImageView)findViewById(R.id.register_iv3);	
		 register_iv3.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					imgNum=2;
					UiHelper.showPhotoActionDlg1(AddRegisterActivity.this, register_iv3, 1, null,AddRegisterActivity.this);
				}
			 });		
		 register_iv4=(ImageView)findViewById(R.id.register_iv4);	
		 register_iv4.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					imgNum=3;
					UiHelper.showPhotoActionDlg1(AddRegisterActivity.this, register_iv4, 1, null,AddRegisterActivity.this);
				}
			 });	
		 register_iv5=(ImageView)findViewById(R.id.register_iv5);
		 register_iv5.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					imgNum=4;
					UiHelper.showPhotoActionDlg1(AddRegisterActivity.this, register_iv5, 1, null,AddRegisterActivity.this);
				}
			 });	
		 tv_sh1 = (TextView) findViewById(R.id.tv_sh1);
		 tv_sh2 = (TextView) findViewById(R.id.tv_sh2);
		 tv_sh3 = (TextView) findViewById(R.id.tv_sh3);
		 tv_sh4 = (TextView) findViewById(R.id.tv_sh4);
		 ll_sh_fx5=(LinearLayout)findViewById(R.id.ll_sh_fx5);
		 // With GROrJG equal to 3, the labels ask for four documents and the fifth slot row is
		 // shown; any other value shows the alternative labels and hides the fifth row.
		 GROrJG = BrokerApplication.SHNum;
		if (GROrJG == 3) {
			tv_sh1.setText("    请添加营业执照  ");
			tv_sh2.setText("请添加联系人身份证  ");
			tv_sh3.setText("请添加法人代表身份证");
			tv_sh4.setText("请添加对公结佣银行卡");
			ll_sh_fx5.setVisibility(View.VISIBLE);
		} else  {
			tv_sh1.setText("请上传身份证正面");
			tv_sh2.setText("请上传身份证反面");
			tv_sh3.setText("请上传银行卡正面");
			tv_sh4.setText(" 请上传真实头像 ");
			ll_sh_fx5.setVisibility(View.GONE);
		}  

	}
	@Override
	public void onClick(View v) {
		
	}
	
	private void Save() {
		// Re-armed on each press so the response handler can show one failure dialog for this
		// submit.
		toast = true;
		// Slots are checked in order 0 to 3, and only the first missing one is reported, with no
		// request sent; for example, with id0 and id1 set but id2 null, only the slot-2 message
		// appears.
		if (id0 ==null) {
			if (GROrJG==3) {
				showFunction("请添加营业执照");	
			}else {
				showFunction("请上传身份证正面照");	
			}
		}else if (id1 == null) {
			if (GROrJG==3) {
				showFunction("请添加联系人身份证");	
			}else {
				showFunction("请上传身份证反面照");	
			}			
		}else if (id2 == null) {
			if (GROrJG==3) {
				showFunction("请添加法人代表身份证");	
			}else {
				showFunction("请上传银行卡正面");	
			}			
		}else if (id3 == null) {
			if (GROrJG==3) {
				showFunction("请添加对公结佣银行卡");	
			}else {
				showFunction("请上传真实头像");	
			}			
		}else {			
			
	         //接口调用：
	         ApiInputParams params = new ApiInputParams();
             params.put("id", BrokerConfig.getInstance().getLastBroker().getBrokerId());			
             // Only cfid and bkid depend on GROrJG. With 3, cfid takes id2 and bkid takes id0;
             // otherwise cfid takes id0 and bkid takes id2. crid always takes id1 and dtid always
             // takes id3.
             if (GROrJG==3) {
            	 params.put("cfid", id2);             
                 params.put("crid", id1);              
                 params.put("bkid", id0);  
    			 params.put("dtid", id3);   
			} else {
				 params.put("cfid", id0);             
                 params.put("crid", id1);              
                 params.put("bkid", id2);  
   			     params.put("dtid", id3);   
			}
            
            if (GROrJG==3) {
    			//分销协议合同照ID	
            	if (id4 == null) {
					showFunction("请上传分销协议合同确认函");
					return;
				}				
    			params.put("fxid", id4);
			}
		
		   mLastApiResponseBase = new ApiResponseBase()
            {
                @Override
                public void onResponse(boolean isCache, ApiBaseReturn apiBaseReturn)
                {
                	// Status code 1 means success: toast the server title, broadcast, and close
                	// the screen.
                	if (apiBaseReturn != null && apiBaseReturn.getStatusCode() == 1)
                    {                		
                		UiHelper.showToast(AddRegisterActivity.this,apiBaseReturn.getTitle(), R.drawable.ok);
                		BrokerBroadcast.broadcastLogin(false, true, "正在审核中，请勿重复操作"); 
                        finish();
                    }
                	else if (apiBaseReturn != null && apiBaseReturn.getStatusCode() == 0 ) {
                		// The toast flag is set to false after the failure message, so this submit
                		// shows no second dialog.
                		if(toast){
        		    		showFunction(apiBaseReturn.getTitle());
        		    		toast = false;
        				}			
					}
                	else {
                		// Any other status shows the title only when a response object exists; a
                		// null response shows nothing.
                		if(toast && apiBaseReturn != null){
        		    		showFunction(apiBaseReturn.getTitle());
        		    		toast = false;
        				}						
					}
                }
           };
            mLastApiResponseBase.setToast(false);
          OpenApi.MyInfoApproveAgain(params, mLastApiResponseBase);  
		}
	}
	/**
	 * Shared between Save and its response callback; it limits failure dialogs to one per submit.
	 */
	boolean toast = true;
	/**
	 * 操作提示
	 */
	@SuppressLint("NewApi")
	private void showFunction(String content){
		// No dialog is built once isDestroy() reports true, since the activity may already be gone
		// when a network response arrives.
		if(isDestroy())	return;			
		final SyMessageDialog dialog = new SyMessageDialog(this, 1)
		.setTitleText(content)
		.setPositiveButton("知道了", null);			
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Set by onBeforeTakePhoto just before the camera starts; isThumb selects the thumbnail or
	 * full-size branch in onActivityResult.
	 */
	private boolean isThumb;
    private File hdFile;
    /**
     * Slot index 0 to 4, written by the slot click listeners.
     */
    private int imgNum=0;//第几张图
    @Override
    public void onBeforeTakePhoto(boolean isThumb, File hdFile)
    {
        this.isThumb = isThumb;
        this.hdFile = hdFile;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent)
    {
    	// Gallery path: only the first selected file is used, and an empty list does nothing.
    	if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE_CARD && resultCode == RESULT_OK)
        {
            Bundle extras = dataIntent.getExtras();
            Object o = extras.get(ImageAddActivity.RESULT_SELECTED_IMAGES);
            // A failed cast or a later exception is swallowed, so a bad result leaves the slot
            // unchanged.
            if(o != null) try {
                //noinspection unchecked
                ArrayList<File> imagelList = (ArrayList<File>)o;
                if (imagelList != null && imagelList.size() > 0)
                {
                	uploadPersonCard(imagelList.get(0));
                }
            }catch (Exception ignored){}
        }
    	else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO_CARD && resultCode == RESULT_OK)
        {
            // Thumbnail mode tries the returned URI as a file path first; if that file is missing,
            // it falls back to the "data" bitmap extra, which is saved as Sy plus the current
            // milliseconds plus .jpg and becomes the new hdFile.
            if(isThumb){
                //拍照之后的处理
                Uri uri = dataIntent.getData();
                if(uri != null){
                	File photo = new File(uri.getPath());
                    if(photo.exists()){
                    	uploadPersonCard(photo);
                        return;
                    }
                }
                Bitmap bmp = null;
                Bundle bundle = dataIntent.getExtras();
                if (bundle != null)
                {
                    bmp = (Bitmap) bundle.get("data");
                }
                if (bmp != null) {
                    try {
                        hdFile = ImageUtils.saveImage(this, "Sy" + System.currentTimeMillis() + ".jpg", bmp);
                        uploadPersonCard(hdFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    UiHelper.showToast(this, "拍照失败", R.drawable.error);
                }
            }
            else {
                // Full-size mode expects the camera to have written hdFile; after the upload
                // starts, the path is also passed to ImageUtils.scanPhoto.
                if (hdFile != null && hdFile.exists()){
                    uploadPersonCard(hdFile);
                    ImageUtils.scanPhoto(this, hdFile.toString());
                }
                else {
                    UiHelper.showToast(this, "拍照失败", R.drawable.error);
                }
            }
        }
    	else if (requestCode == 2 && resultCode == this.RESULT_OK) {
			String HunYin = dataIntent.getStringExtra("HunYin");
			id9 = dataIntent.getIntExtra("id", 0);
		}
    }

	
    /**
     * Server photo ids, null until the matching upload succeeds; Save treats null as not yet
     * provided.
     */
    private String id0;
    private String id1;
    private String id2;
    private String id3;
    private String id4;
    /**
     * Local files kept per slot so the upload callback can display the thumbnail after the upload.
     */
    private File file0;
    private File file1;
    private File file2;
    private File file3;
    private File file4;	
    /**
     * A null file is ignored. Otherwise the file becomes hdFile and is stored and uploaded for the
     * slot in imgNum; an index outside 0 to 4 does nothing.
     */
    private void uploadPersonCard(File file)
    {
        if (file != null)
        {
            hdFile = file;
            try {
            	String path=""+file;
               
                switch (imgNum)
                {
                
                    case 0:
                    {                        
                        file0 = file;
                        uploadPhoto(file0);
                    } break;
                    case 1: {
                       
                    	file1 = file;
                        uploadPhoto(file1); 
                        
                    }break;
                    case 2: {
                        file2 = file;
                        uploadPhoto(file2);
                    }break;
                    case 3: {
                        file3 = file;
                        uploadPhoto(file3);
                    }break;
                    case 4: {
                        file4 = file;
                        uploadPhoto(file4);
                    }break;
                    default:break;
                }

            } catch (Exception ignored){}
        }
    }   
    /**
     * 上传到服务器保存
     *
     * @param tempFile
     */
   private void uploadPhoto(final File tempFile)
   {
	   // The photo is decoded, scaled down by compressScale, and written to a new file by
	   // addSignatureToGallery1; that new file is what gets uploaded, not tempFile.
	   if (tempFile != null)
       {
	   File temp=tempFile;
	   Bitmap bitmap = BitmapFactory.decodeFile(""+temp);
       bitmap = DrawActivity.compressScale(bitmap);
       DrawActivity.setContext(this);
       File file = DrawActivity.addSignatureToGallery1(bitmap);
       ApiInputParams params = new ApiInputParams();
       params.put("Dir", 0);
       // Dismissed first thing in the callback, so the loading dialog closes whether or not the
       // upload succeeds.
       final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(AddRegisterActivity.this, "正在上传照片，请您稍候!");
       OpenApi.AppUploadRelatedPhoto(params, file, new ApiResponseBase()
       {
           @Override
           public void onResponse(boolean isCache, ApiBaseReturn apiBaseReturn)
           {
        	   dlg.dismiss();
        	   if (apiBaseReturn != null && apiBaseReturn.getStatusCode() == 1)
               {
        		 // Only the first element of the returned id array is kept for the slot.
        		 String[] photos = apiBaseReturn.fromExtend(String[].class);        		
        		 // imgNum is read when the response arrives, not when the upload began, so the id
        		 // goes to whichever slot imgNum names at that moment.
        		 switch (imgNum) {
        		 case 0: {
        			 id0 = photos[0];
        			 String path = "" + file0;
        			 // The thumbnail shows the local file for the slot at size 30 by 30.
        			 UiHelper.setImage(file0, register_iv1, 30, 30, null);
        		 }
        			 break;
        		 case 1: {
        			 id1 = photos[0];
        			 String path = "" + file1;
        			 UiHelper.setImage(file1, register_iv2, 30, 30, null);

        		 }
        			 break;
        		 case 2: {
        			 id2 = photos[0];
        			 String path = "" + file2;
        			 UiHelper.setImage(file2, register_iv3, 30, 30, null);
        		 }
        			 break;
        		 case 3: {
        			 id3 = photos[0];
        			 String path = "" + file3;
        			 UiHelper.setImage(file3, register_iv4, 30, 30, null);
        		 }
        			 break;
        		 case 4: {
        			 id4 = photos[0];
        			 String path = "" + file4;
        			 UiHelper.setImage(file4, register_iv5, 30, 30, null);
        		 }
        			 break;
        		 default:
        			 break;
        		 }
               }
        	  
           }
       }); 
       }
   }

	private LinearLayout  ll_sh_fx5;
	private int id9;	
	/**
	 * Default of 3, replaced in initView by BrokerApplication.SHNum before any check uses it.
	 */
	private int GROrJG=3;	
	private void setGeRen() {		
		
	}    
}
