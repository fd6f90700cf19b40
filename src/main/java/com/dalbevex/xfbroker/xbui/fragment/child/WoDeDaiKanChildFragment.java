/*
 * Builds the fragment through newInstance, which saves a status value, a date range and a phone
 * string as arguments. onCreate restores these into the filter fields of BaseWoDeDaiKanFragment,
 * using the shared key constants.
 */
package com.dalbevex.xfbroker.xbui.fragment.child;

import android.os.Bundle;

import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.xfbroker.xbui.fragment.daikan.BaseWoDeDaiKanFragment;

import java.util.Calendar;

public class WoDeDaiKanChildFragment extends BaseWoDeDaiKanFragment {

    /**
     * This key holds the status dictionary value despite its constant name.
     */
    private static final String BUNDLE_SECONDAREA = "As";
    private static final String BUNDLE_STARTDATE = "StartDate";
    private static final String BUNDLE_ENDDATE = "EndDate";
    private static final String BUNDLE_PHONE = "Phone";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // When no arguments were set, the inherited fields stay at their defaults.
        if (bundle != null) {
            mStatus = (SyDictVm) bundle.getSerializable(BUNDLE_SECONDAREA);
            mStartDate = (Calendar) bundle.getSerializable( BUNDLE_STARTDATE);
            mEndDate = (Calendar) bundle.getSerializable(BUNDLE_ENDDATE);
            // Read with getString, which works because newInstance stored a String object.
            mPhone = bundle.getString(BUNDLE_PHONE);
        }
    }


    /**
     * Null arguments are allowed and come back as null in onCreate.
     */
    public static WoDeDaiKanChildFragment newInstance(SyDictVm As, Calendar StartDate, Calendar EndDate, String Phonen) {
        final Bundle args = new Bundle();
        args.putSerializable(BUNDLE_SECONDAREA, As);
        args.putSerializable(BUNDLE_STARTDATE, StartDate);
        args.putSerializable(BUNDLE_ENDDATE, EndDate);
        args.putSerializable(BUNDLE_PHONE, Phonen);

        final WoDeDaiKanChildFragment f = new WoDeDaiKanChildFragment();
        f.setArguments(args);
        return f;
    }
}
