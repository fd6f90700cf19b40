/*
 * Creates the fragment through newInstance, which packs a status dictionary value, a start date,
 * an end date and a phone string into the arguments Bundle. onCreate reads them back into fields
 * inherited from BaseDaiKanGuanLiFragment. The two methods must use the same key constants.
 */
package com.dalbevex.xfbroker.xbui.fragment.child;

import android.os.Bundle;

import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.xfbroker.xbui.fragment.daikan.BaseDaiKanGuanLiFragment;

import java.util.Calendar;

public class DaiKanGuanLiChildFragment extends BaseDaiKanGuanLiFragment {

    /**
     * The status value is stored under this key.
     */
    private static final String BUNDLE_SECONDAREA = "As";
    private static final String BUNDLE_STARTDATE = "StartDate";
    private static final String BUNDLE_ENDDATE = "EndDate";
    private static final String BUNDLE_PHONE = "Phone";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, the inherited fields keep the base class defaults.
        if (bundle != null) {
            mStatus = (SyDictVm) bundle.getSerializable(BUNDLE_SECONDAREA);
            mStartDate = (Calendar) bundle.getSerializable( BUNDLE_STARTDATE);
            mEndDate = (Calendar) bundle.getSerializable(BUNDLE_ENDDATE);
            // The phone was stored with putSerializable, but a String value reads back through
            // getString.
            mPhone = bundle.getString(BUNDLE_PHONE);
        }
    }


    /**
     * Any argument may be null; it is stored and read back as null.
     */
    public static DaiKanGuanLiChildFragment newInstance(SyDictVm As, Calendar StartDate, Calendar EndDate, String Phonen) {
        final Bundle args = new Bundle();
        args.putSerializable(BUNDLE_SECONDAREA, As);
        args.putSerializable(BUNDLE_STARTDATE, StartDate);
        args.putSerializable(BUNDLE_ENDDATE, EndDate);
        args.putSerializable(BUNDLE_PHONE, Phonen);

        final DaiKanGuanLiChildFragment f = new DaiKanGuanLiChildFragment();
        f.setArguments(args);
        return f;
    }
}
