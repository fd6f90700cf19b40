/*
 * Shows a confirmation dialog for clocking in with an exception, such as being late, leaving early
 * or going out, and sends the punch in the background. Only the constructor that takes a theme
 * inflates the layout and binds the view fields. Callers set the attendance record with
 * setAttendanceVm, then call updateView to fill the title, the time and the address and to attach
 * the button listeners. The photo reaches the dialog through setPhone after the camera returns to
 * the hosting activity. OK needs that photo, and postPunchLock then packs the record, the note and
 * the photo into a KaoQinTask.
 */
package com.dalbevex.xfbroker.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.bean.SyAttendanceVm;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.task.KaoQinTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PunchClockDialog extends Dialog {

    protected Activity mActivity;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvAdress;
    private EditText mEdtNote;
    private ImageView mIvTakePhone;
    private ImageView mIvPhone;
    private TextView mTvCancle;
    private TextView mTvOk;
    /**
     * The photo to upload. Null means none has been taken yet; recycleImageView also resets it to
     * null, so OK asks for a new photo.
     */
    private File mFile;
    /**
     * Supplies the id and location for the punch; updateView and postPunchLock do nothing while it
     * is null.
     */
    private SyAttendanceVm mAttendanceVm;



    /**
     * Static and shared by all instances; it renders the current time in 24-hour form, for example
     * 14:05.
     */
    private static SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
    public SyAttendanceVm getmAttendanceVm() {
        return mAttendanceVm;
    }

    public void setAttendanceVm(SyAttendanceVm mAttendanceVm) {
        this.mAttendanceVm = mAttendanceVm;
    }

    public PunchClockDialog(@NonNull Context context) {
        super(context);
    }

    public PunchClockDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The context must be an Activity, or this cast throws; the activity is later used for
        // toasts, the camera and the image browser.
        mActivity = (Activity) context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customerDetail = mInflater.inflate(R.layout.dlg_punchclock, null);
        mTvTitle = (TextView) customerDetail.findViewById(R.id.tv_title);
        mTvTime = (TextView) customerDetail.findViewById(R.id.tv_time);
        mTvAdress = (TextView) customerDetail.findViewById(R.id.tv_location);
        mEdtNote = (EditText) customerDetail.findViewById(R.id.edt_xuqiumiaoxu);

        mIvTakePhone = (ImageView) customerDetail.findViewById(R.id.iv_takephone);
        mIvPhone = (ImageView) customerDetail.findViewById(R.id.iv_phone);

        mTvCancle = (TextView) customerDetail.findViewById(R.id.tv_cancle);
        mTvOk = (TextView) customerDetail.findViewById(R.id.tv_ok);
        // The content view takes the full screen size in pixels as reported by LocalDisplay.
        int width = LocalDisplay.SCREEN_WIDTH_PIXELS;
        int height = LocalDisplay.SCREEN_HEIGHT_PIXELS;
        addContentView(customerDetail, new LinearLayout.LayoutParams(width, height));
    }

    protected PunchClockDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * type picks the title for values 0 to 4, and any other value leaves the title unchanged; pt
     * is held by the OK listener and passed on to postPunchLock.
     */
    public void updateView(final int type, final int pt) {
        if (mAttendanceVm == null) {
            return;
        }
        if (type == 0) {
            mTvTitle.setText("确定要打卡-迟到？");
        } else if (type == 1) {
            mTvTitle.setText("确定要打卡-外出迟到？");
        } else if (type == 2) {
            mTvTitle.setText("确定要打卡-早退？");
        } else if (type == 3) {
            mTvTitle.setText("确定要打卡-外出早退？");
        } else if (type == 4) {
            mTvTitle.setText("确定要打卡-外出？");
        }
        // The time is read once here and is not refreshed while the dialog stays open.
        Calendar calendarToday = Calendar.getInstance();
        mTvTime.setText(sdf1.format(calendarToday.getTime()));

        LocationInfo location = mAttendanceVm.getLocation();
        if (location == null) {
            mTvAdress.setText("暂无定位");
        } else {
            // A non-null Ta value takes precedence over the address of the location.
            String address = mAttendanceVm.getTa() == null ? mAttendanceVm.getLocation().getAddress() : mAttendanceVm.getTa();
            mTvAdress.setText(address);
        }

        mIvTakePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity must implement UiHelper.TakePhotoListener, or this cast
                // throws.
                UiHelper.takePhoto(mActivity, UiHelper.REQUEST_CODE_TAKE_PHOTO, (UiHelper.TakePhotoListener) mActivity);
            }
        });

        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFile == null) {
                    UiHelper.showToast(mActivity, "请上传照片!");
                } else {
                    postPunchLock(pt);
                    // The dialog stays open when postPunchLock returns early because no location is
                    // available yet, so the photo and note are kept for another try.
                    if (mAttendanceVm == null || mAttendanceVm.getLocation() != null) {
                        dismiss();
                    }
                }

            }
        });

        // The preview stays hidden until setPhone supplies a picture.
        mIvPhone.setVisibility(View.GONE);

    }

    /**
     * Returns early when there is no record or no location yet, so no task is queued in either
     * case.
     */
    private void postPunchLock(int pt) {
        if (mAttendanceVm == null) {
            return;
        }
        if (mAttendanceVm.getLocation() == null) {
            UiHelper.showToast(mActivity, "正在获取定位信息，请稍后...");
            return;
        }
        KaoQinTask task = new KaoQinTask();
        task.setKaoQinId(mAttendanceVm.getId());
        task.setPt(pt);
        task.setTy(0);
        task.setLocation(mAttendanceVm.getLocation());
        task.setRe(mEdtNote.getText().toString());
        // getLastBroker() is used without a null check, so a broker must be stored in
        // BrokerConfig.
        task.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
        task.setPhone(mFile);
        task.setUploadPicture(true);
        // Only the value from the getMacAddress fallback is lowercased; the result of getMac is
        // sent as returned.
        String pc = StringUtils.getMac();
        if (StringUtils.isEmpty(pc)) {
            pc = StringUtils.getMacAddress();
            if (!StringUtils.isEmpty(pc)) {
                pc = pc.toLowerCase();
            }
        }
        task.setPc(pc);

        // The dialog neither waits for nor reads the result of the task.
        KaoQinTask.doBackground(task);
    }

    public void recycleImageView() {
        if (mIvPhone != null) {
            recycleImageView(mIvPhone);
        }
    }

    /**
     * Acts only on an ImageView that holds a bitmap that has not been recycled yet. It detaches
     * the bitmap before recycling it and clears mFile as well.
     */
    public void recycleImageView(View view) {
        if (view != null && view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    ((ImageView) view).setImageBitmap(null);
                    bmp.recycle();
                    mFile = null;
                }
            }
        }
    }

    /**
     * Stores the file for upload and, when the view exists, shows it in the preview, where a tap
     * opens the image browser.
     */
    public void setPhone(final File photo) {
        mFile = photo;
        if (mIvPhone != null) {
            mIvPhone.setVisibility(View.VISIBLE);
            UiHelper.setImage(photo, mIvPhone, null);
            mIvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageBrowserActivity.browseImageFile(mActivity, photo);
                }
            });
        }
    }

}
