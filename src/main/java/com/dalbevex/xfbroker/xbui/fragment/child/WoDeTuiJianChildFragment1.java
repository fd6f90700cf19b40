/*
 * Builds the fragment through newInstance, which stores a type code, a status value, a XiaoQu
 * string, a date range, a phone string and the selected city, second-area and area values in the
 * arguments Bundle. onCreate copies each one back into the matching field of BaseTuiJianFragment1
 * after super.onCreate. Each key constant links a put in newInstance to its get in onCreate, so
 * renaming one side alone loses that value.
 */
package com.dalbevex.xfbroker.xbui.fragment.child;

import android.os.Bundle;

import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.ui.fragment.BaseTuiJianFragment1;

import java.util.Calendar;

public class WoDeTuiJianChildFragment1 extends BaseTuiJianFragment1 {

    /**
     * Keys shared by newInstance and onCreate. The two methods must stay in step for each value to
     * survive recreation.
     */
    private static final String BUNDLE_STATUS = "status";
    private static final String BUNDLE_XIAOQU = "XiaoQu";
    private static final String BUNDLE_SECONDAREA = "SecondAreaVm";
    private static final String BUNDLE_AREAVM = "AreaVm";
    private static final String BUNDLE_CITYVM = "CityVm";
    private static final String BUNDLE_STARTDATE = "StartDate";
    private static final String BUNDLE_ENDDATE = "EndDate";
    private static final String BUNDLE_PHONE = "Phone";
    private static final String BUNDLE_TYPE = "type";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 if the key is absent, so type is 0 when arguments exist without it.
            type = bundle.getInt(BUNDLE_TYPE);
            mStatus = (SyDictVm) bundle.getSerializable(BUNDLE_STATUS);
            // XiaoQu was stored with putSerializable, but as a String it reads back through
            // getString.
            mXiaoQu = bundle.getString(BUNDLE_XIAOQU);
            mStartDate = (Calendar) bundle.getSerializable(BUNDLE_STARTDATE);
            mEndDate = (Calendar) bundle.getSerializable(BUNDLE_ENDDATE);
            mPhone = bundle.getString(BUNDLE_PHONE);
            // The three location selections are restored as Serializable values and cast to their
            // concrete types.
            selectCityVm = (SyCityVm) bundle.getSerializable(BUNDLE_CITYVM);
            selectSecondAreaVm = (SySecondAreaVm) bundle.getSerializable(BUNDLE_SECONDAREA);
            selectAreaVm = (SyAreaVm) bundle.getSerializable(BUNDLE_AREAVM);
        }
    }


    /**
     * The type code is stored as an int, and every other value is stored as Serializable,
     * including the two strings.
     */
    public static WoDeTuiJianChildFragment1 newInstance(int type,SyDictVm status, String XiaoQu, Calendar StartDate, Calendar EndDate, String Phonen, SyCityVm CityVm, SySecondAreaVm SecondAreaVm, SyAreaVm AreaVm) {
        final Bundle args = new Bundle();
        args.putInt(BUNDLE_TYPE,type);
        args.putSerializable(BUNDLE_STATUS, status);
        args.putSerializable(BUNDLE_XIAOQU, XiaoQu);
        args.putSerializable(BUNDLE_STARTDATE, StartDate);
        args.putSerializable(BUNDLE_ENDDATE, EndDate);
        args.putSerializable(BUNDLE_PHONE, Phonen);
        args.putSerializable(BUNDLE_CITYVM, CityVm);
        args.putSerializable(BUNDLE_SECONDAREA, SecondAreaVm);
        args.putSerializable(BUNDLE_AREAVM,AreaVm);

        final WoDeTuiJianChildFragment1 f = new WoDeTuiJianChildFragment1();
        f.setArguments(args);
        return f;
    }
}
