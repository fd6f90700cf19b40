/*
 * Builds a child fragment of BaseZhuChangFragment and passes its filters through the argument
 * Bundle, along with a check-box flag and a list of BulkModificationStateVm entries. newInstance
 * writes the type code, status, flag, list, two text filters, date range and three location
 * selections under fixed keys. onCreate calls the base onCreate first and then restores each value
 * into the inherited fields. Keeping them in the arguments lets them return when the framework
 * rebuilds the fragment with the empty constructor.
 */
package com.dalbevex.xfbroker.ui.fragment.child;

import android.os.Bundle;

import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;
import com.dalbevex.xfbroker.ui.fragment.BaseZhuChangFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class XiaShuZhuChangChildFragment extends BaseZhuChangFragment {

    /**
     * Keys are shared between newInstance and onCreate; renaming one side makes that value read
     * back as its default.
     */
    private static final String BUNDLE_TYPE = "type";
    private static final String BUNDLE_STATUS = "status";
    private static final String BUNDLE_BOOLEAN_CHECK = "check";
    private static final String BUNDLE_LIST_CHECK = "list_check";
    private static final String BUNDLE_XIAOQU = "XiaoQu";
    private static final String BUNDLE_STARTDATE = "StartDate";
    private static final String BUNDLE_ENDDATE = "EndDate";
    private static final String BUNDLE_PHONE = "Phone";
    private static final String BUNDLE_CITYVM = "CityVm";
    private static final String BUNDLE_SECONDAREA = "SecondAreaVm";
    private static final String BUNDLE_AREAVM = "AreaVm";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments no inherited field is overwritten.
        if (bundle != null) {
            type = bundle.getInt(BUNDLE_TYPE);
            mStatus = (SyDictVm) bundle.getSerializable(BUNDLE_STATUS);
            // getBoolean gives false when the key is missing.
            showCheckBox = bundle.getBoolean(BUNDLE_BOOLEAN_CHECK);
            // Reads back null when no list was passed or the key is absent; otherwise the entries
            // are the list written in newInstance.
            checks = bundle.getParcelableArrayList(BUNDLE_LIST_CHECK);
            mXiaoQu = bundle.getString(BUNDLE_XIAOQU);
            mStartDate = (Calendar) bundle.getSerializable(BUNDLE_STARTDATE);
            mEndDate = (Calendar) bundle.getSerializable(BUNDLE_ENDDATE);
            mPhone = bundle.getString(BUNDLE_PHONE);
            selectCityVm = (SyCityVm) bundle.getSerializable(BUNDLE_CITYVM);
            selectSecondAreaVm = (SySecondAreaVm) bundle.getSerializable(BUNDLE_SECONDAREA);
            selectAreaVm = (SyAreaVm) bundle.getSerializable(BUNDLE_AREAVM);
        }
    }

    /**
     * The framework needs this empty public constructor to re-create the fragment; pass state
     * through newInstance instead.
     */
    public XiaShuZhuChangChildFragment() {
    }

    /**
     * The list must hold BulkModificationStateVm values so putParcelableArrayList accepts it; null
     * is allowed and reads back as null, as do null object arguments.
     */
    public static XiaShuZhuChangChildFragment newInstance(int type, SyDictVm status, boolean check, ArrayList<BulkModificationStateVm> list,
                                                          String mXiaoqu, Calendar startDate, Calendar endDate, String mPhonen,
                                                          SyCityVm cityVm, SySecondAreaVm secondAreaVm, SyAreaVm areaVm) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_TYPE, type);
        args.putSerializable(BUNDLE_STATUS, status);
        args.putBoolean(BUNDLE_BOOLEAN_CHECK, check);
        // The list goes in as a Parcelable list, unlike the other objects, which go in as
        // Serializable.
        args.putParcelableArrayList(BUNDLE_LIST_CHECK, list);
        // Strings stored by putSerializable are read with getString, which matches because the
        // stored object is a String.
        args.putSerializable(BUNDLE_XIAOQU, mXiaoqu);
        args.putSerializable(BUNDLE_STARTDATE, startDate);
        args.putSerializable(BUNDLE_ENDDATE, endDate);
        args.putSerializable(BUNDLE_PHONE, mPhonen);
        args.putSerializable(BUNDLE_CITYVM, cityVm);
        args.putSerializable(BUNDLE_SECONDAREA, secondAreaVm);
        args.putSerializable(BUNDLE_AREAVM, areaVm);
        XiaShuZhuChangChildFragment fragment = new XiaShuZhuChangChildFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
