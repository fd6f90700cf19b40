/*
 * Child page for the ShenPi tabs that takes a type, a status, text filters, a date range and a
 * city/area selection through its arguments bundle. XbShenPiFragment calls newInstance, which
 * writes each value under a BUNDLE_ key. onCreate copies them back into fields inherited from
 * BaseShenPiFragment, and since they are held as arguments they come back when the system
 * recreates the fragment.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.os.Bundle;

import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;

import java.util.Calendar;

public class XbShenQingChildFragment extends BaseShenPiFragment {
	
	/**
	 * Keys used by both newInstance and onCreate; the two must stay in step, or a read finds
	 * nothing and yields null or 0.
	 */
	private static final String BUNDLE_TYPE = "type";
	private static final String BUNDLE_STATUS = "status";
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
		if (bundle != null) {
			// Filled after super.onCreate, so BaseShenPiFragment's onCreate runs before these
			// fields hold the arguments.
			type = bundle.getInt(BUNDLE_TYPE);
			mStatus = (SyDictVm) bundle.getSerializable(BUNDLE_STATUS);
			// Written with putSerializable but read with getString, which returns the value
			// because what was stored is a String.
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
	 * Build pages through this factory so the values end up in the arguments; null arguments are
	 * stored as null and read back as null.
	 */
	public static XbShenQingChildFragment newInstance(int type, SyDictVm mStatus, String mXiaoqu, Calendar mStartDate,
			   Calendar mEndDate, String mPhonen, SyCityVm mCityVm, SySecondAreaVm mSecondAreaVm,SyAreaVm mAreaVm) {
		Bundle args = new Bundle();
		args.putInt(BUNDLE_TYPE, type);
		args.putSerializable(BUNDLE_STATUS, mStatus);
		args.putSerializable(BUNDLE_XIAOQU, mXiaoqu);
		args.putSerializable(BUNDLE_STARTDATE, mStartDate);
		args.putSerializable(BUNDLE_ENDDATE, mEndDate);
		args.putSerializable(BUNDLE_PHONE, mPhonen);
		args.putSerializable(BUNDLE_CITYVM, mCityVm);
		args.putSerializable(BUNDLE_SECONDAREA, mSecondAreaVm);
		args.putSerializable(BUNDLE_AREAVM, mAreaVm);

		
		XbShenQingChildFragment fragment = new XbShenQingChildFragment();
		fragment.setArguments(args);
		return fragment;
	}

		
	
	
	
}
