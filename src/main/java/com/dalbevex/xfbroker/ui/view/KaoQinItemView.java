/*
 * Builds one attendance entry row from the item_kaoqin layout and fills it from a SyAttendanceVm.
 * The constructor inflates the layout once and caches its child views. getView hands the root to a
 * container, and bindView can be called again on the same instance to refill it. bindView reads
 * the record's fields first, then sets the tag, punch time, scheduled time, location, status
 * badge, marker and picture, and finally resizes the content area by whether a picture exists.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.SyAttendanceVm;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KaoQinItemView {

    protected Activity mActivity;
    /**
     * Both formatters are static and shared by all instances. sdf renders only the calendar day,
     * so a date can be compared with the "0001-01-01" sentinel, and sdf1 renders hours and minutes
     * for display.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");


    private TextView mTvTag;
    private TextView mDaKaTime;
    private TextView mShangBanTime;
    private TextView mTvLocation;
    private TextView mTvAbnormal;
    private TextView mTvWaiQin;
    private ImageView mIvTuPian;
    private LinearLayout mFlContent;

    private View mView;
    private SyAttendanceVm mAttendanceVm;

    public KaoQinItemView(Activity act) {
        mActivity = act;
        // Inflated with a null parent, so the root's layout_* attributes are not applied until a
        // container adds it.
        mView = LayoutInflater.from(act).inflate(R.layout.item_kaoqin, null);
        mFlContent = (LinearLayout) mView.findViewById(R.id.fl_shangban);
        mTvTag = (TextView) mView.findViewById(R.id.id_shangban_tag);
        mDaKaTime = (TextView) mView.findViewById(R.id.tv_daka_time1);
        mShangBanTime = (TextView) mView.findViewById(R.id.tv_shangban_time);  //上班时间
        mTvLocation = (TextView) mView.findViewById(R.id.tv_location);
        mTvAbnormal = (TextView) mView.findViewById(R.id.tv_shangban_type);
        mTvWaiQin = (TextView) mView.findViewById(R.id.tv_waiqin);
        mIvTuPian = (ImageView) mView.findViewById(R.id.iv_tupian);

    }

    public View getView() {
        return mView;
    }


    /**
     * A null argument returns at once and leaves whatever the previous bind displayed. Every other
     * view is reassigned on each non-null call, apart from the badge for unlisted stu values, so
     * one instance can be rebound to a new record.
     */
    public void bindView(SyAttendanceVm attendanceVm) {

        if (attendanceVm != null) {
            mAttendanceVm = attendanceVm;
            int tp = attendanceVm.getTp();
            int type = attendanceVm.getType();
            Date pt = attendanceVm.getPt();
            Date tw = attendanceVm.getTw(); //上班时间
            Date ow = attendanceVm.getOw(); // 下班时间
            String ta = attendanceVm.getTa();
            int at = attendanceVm.getAt();
            int stu = attendanceVm.getStu();
            String picUrl = attendanceVm.getPic();
            attendanceVm.isCp();

            // tp 0 selects the first tag text, and any other value, not just 1, selects the
            // second.
            if (tp == 0) {
                mTvTag.setText("上");
            } else {
                mTvTag.setText("下");
            }


            // A missing punch time and one whose day formats to "0001-01-01" both show the no-time
            // text. Any other date shows its HH:mm, e.g. 08:59.
            if (pt == null || "0001-01-01".equals(sdf.format(pt))) {
                mDaKaTime.setVisibility(View.VISIBLE);
                mDaKaTime.setText("暂无打卡时间");
            } else {
                mDaKaTime.setVisibility(View.VISIBLE);
                mDaKaTime.setText("打卡时间" + sdf1.format(pt));
            }

            // The scheduled time is shown only for type 0. tp 0 shows tw and any other tp shows
            // ow, each wrapped in full-width parentheses. A null or sentinel time, or any nonzero
            // type, hides the line.
            if (type == 0) {
                if (tp == 0) {
                    if (tw != null && !"0001-01-01".equals(sdf.format(tw))) {
                        mShangBanTime.setText("（上班时间" + sdf1.format(tw) + "）");
                        mShangBanTime.setVisibility(View.VISIBLE);
                    } else {
                        mShangBanTime.setVisibility(View.GONE);
                    }
                } else {
                    if (ow != null && !"0001-01-01".equals(sdf.format(ow))) {
                        mShangBanTime.setText("（下班时间" + sdf1.format(ow) + "）");
                        mShangBanTime.setVisibility(View.VISIBLE);
                    } else {
                        mShangBanTime.setVisibility(View.GONE);
                    }
                }

            } else {
                mShangBanTime.setVisibility(View.GONE);
            }

            // Without a location object the fallback text is shown. Otherwise the location name
            // and ta are joined with a hyphen.
            if (attendanceVm.getLocation() == null) {
                mTvLocation.setText("暂无定位");
            } else {
                if (ta != null) {
                    String tem = attendanceVm.getLocation().getName() + "-" + attendanceVm.getTa();
                }
                mTvLocation.setText(attendanceVm.getLocation().getName() + "-" + attendanceVm.getTa());
            }

            // stu picks the badge. 0 hides it, 1 shows fixed text on one drawable, and 2, 3 and 4
            // put a minute count on a second drawable. at passes through Math.abs, so at = -12 and
            // at = 12 both show 12. Any other stu leaves the badge as the previous bind left it.
            if (stu == 0) {
                mTvAbnormal.setVisibility(View.GONE);
            } else if (stu == 1) {
                mTvAbnormal.setVisibility(View.VISIBLE);
                mTvAbnormal.setText("正常");
                mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_22ac38));
            } else if (stu == 2) {
                mTvAbnormal.setVisibility(View.VISIBLE);
                mTvAbnormal.setText("迟到" + Math.abs(at) + "分钟");
                mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_ff7f27));
            } else if (stu == 3) {
                mTvAbnormal.setVisibility(View.VISIBLE);
                mTvAbnormal.setText("早退" + Math.abs(at) + "分钟");
                mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_ff7f27));
            } else if (stu == 4) {
                mTvAbnormal.setVisibility(View.VISIBLE);
                mTvAbnormal.setText("加班" + Math.abs(at) + "分钟");
                mTvAbnormal.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.shape_rectangle_ff7f27));
            }

            int de = attendanceVm.getDe();

            // Any positive de shows the mTvWaiQin marker, and zero or negative hides it.
            if (de > 0) {
                mTvWaiQin.setVisibility(View.VISIBLE);
            } else {
                mTvWaiQin.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(picUrl)) {
                mIvTuPian.setVisibility(View.GONE);
            } else {
                mIvTuPian.setVisibility(View.VISIBLE);
                mIvTuPian.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The thumbnail loads from the URL returned by ApiUrl.getSmallPicUrl, while the
                // click below passes the unchanged picUrl to the image browser.
                String defectPic = ApiUrl.getSmallPicUrl(picUrl);
                UiHelper.showImage(mActivity, defectPic, mIvTuPian);
                // A new listener replaces the old one on each bind, so a rebound row opens its own
                // picture.
                mIvTuPian.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ImageBrowserActivity.browseImageUrl(mActivity, picUrl);
                    }
                });
            }


            LocalDisplay.dp2px(200f);
            // 根据是否有图片设置内容区域的高度
            ViewGroup.LayoutParams lp = mFlContent.getLayoutParams();
            // Height is 150dp without a picture and 260dp with one, converted through
            // LocalDisplay.dp2px. The params object is fetched and set back so the new height
            // takes effect.
            lp.height = StringUtils.isEmpty(picUrl) ? LocalDisplay.dp2px(150f) : LocalDisplay.dp2px(260f);
            mFlContent.setLayoutParams(lp);

        }

    }
}
