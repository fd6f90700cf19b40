/*
 * Row view for a call-center record list. The constructor inflates the layout and finds its views,
 * and bindDemand() fills them from one record. IsMine chooses which side of the call is shown, and
 * the row position sets the colour of the initial badge.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCallCenterRecordVm;
import com.dalbevex.xfbroker.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallRecordListItemView {
    protected Activity mActivity;
    private View mView;
    private TextView tv_icon;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_status;
    private TextView tv_time;
    private ImageView iv_call_in;
    private ImageView iv_call_out;
    /**
     * Shared by every row; formats to the second as year-month-day hour:minute:second.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SyCallCenterRecordVm vm;


    public CallRecordListItemView(Activity mActivity) {
        this.mActivity = mActivity;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.item_callrecords_list, null);
        tv_icon = (TextView) mView.findViewById(R.id.iv_icon);
        tv_name = (TextView) mView.findViewById(R.id.tv_title);
        tv_phone = (TextView) mView.findViewById(R.id.tv_phone);
        iv_call_in = (ImageView) mView.findViewById(R.id.call_in);
        iv_call_out = (ImageView) mView.findViewById(R.id.call_out);
        tv_status = (TextView) mView.findViewById(R.id.tv_content2);
        tv_time = (TextView) mView.findViewById(R.id.tv_content_right);
    }

    public View getView() {
        return mView;
    }

    public void bindDemand(SyCallCenterRecordVm demand, int position,boolean IsMine) {

        // A null record leaves every view as it was.
        if (demand != null) {
            vm = demand;
            String OutName =demand.getOutName();
            String CalledNum=demand.getCalledNum();
            String InName = demand.getInName();
            String CallerNum = demand.getCallerNum();

            int CalledType =demand.getCalledType();

            int Result =demand.getResult();
            Date StartTime =demand.getStartTime();
            Date EndTime  =demand.getEndTime();
            String stTime = "";
            if (StartTime!=null){
                stTime = String.valueOf(sdf.format(StartTime));
            }
            String etTime = "";
            if (EndTime!=null){
                etTime = String.valueOf(sdf.format(EndTime));
            }else{
                etTime="";
            }
            // When IsMine is true the row shows the outgoing name and the called number, otherwise
            // the incoming name and the caller number. A null name puts the fixed placeholder
            // character in the badge and leaves the title empty.
            if (IsMine) {
                tv_icon.setText(OutName == null ? "未" : OutName.subSequence(0, 1));
                tv_name.setText(OutName == null ? "" : OutName);
                tv_phone.setText(CalledNum==null? "":CalledNum);
            }else {
                tv_icon.setText(InName == null ? "未" : InName.subSequence(0, 1));
                tv_name.setText(InName == null ? "" : InName);
                tv_phone.setText(CallerNum==null? "":CallerNum);
            }
            // Type 0 shows the call_in image and type 1 the call_out image; any other value leaves
            // both images as an earlier bind set them.
            if(CalledType==0){
                iv_call_in.setVisibility(View.VISIBLE);
                iv_call_out.setVisibility(View.GONE);
            }else if (CalledType==1){
                iv_call_in.setVisibility(View.GONE);
                iv_call_out.setVisibility(View.VISIBLE);
            }

            // Results 0 and 1 set the two status labels in red and green; other values keep the
            // previous label and colour.
            if (Result == 0) {
                tv_status.setText("未接");
                tv_status.setTextColor(Color.RED);
            } else if (Result == 1) {
                tv_status.setText("已接");
                tv_status.setTextColor(Color.GREEN);
            }
            tv_time.setText(stTime);
            // Colours alternate by position: row 4 gets the red point and red text, row 5 the blue
            // ones.
            if ((position % 2) == 0) {
                tv_icon.setBackgroundResource(R.drawable.design_red_point);
                tv_icon.setTextColor(Color.RED);
            } else {
                tv_icon.setBackgroundResource(R.drawable.design_blue_point);
                tv_icon.setTextColor(Color.BLUE);
            }

        }
    }
}
