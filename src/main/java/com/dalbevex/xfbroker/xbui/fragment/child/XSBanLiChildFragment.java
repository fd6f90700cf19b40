/*
 * Creates the fragment through newInstance, storing a type code, a status, a XiaoQu string, a date
 * range, a phone string and city, second-area and area selections as arguments. onCreate restores
 * them into the inherited fields of BaseXSBanLiFragment. Each value depends on its key constant
 * matching between the two methods.
 */
package com.dalbevex.xfbroker.xbui.fragment.child;

import android.os.Bundle;

import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.ui.fragment.BaseXSBanLiFragment;

import java.util.Calendar;

public class XSBanLiChildFragment extends BaseXSBanLiFragment{
	/**
	 * Each key here is written by newInstance and read by onCreate under the same name.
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
		// Without arguments, every inherited filter field keeps its base default.
		if (bundle != null) {
			// When the key is missing, getInt returns 0.
			type = bundle.getInt(BUNDLE_TYPE);
			mStatus = (SyDictVm) bundle.getSerializable(BUNDLE_STATUS);
			mXiaoQu = bundle.getString(BUNDLE_XIAOQU);
			mStartDate = (Calendar) bundle.getSerializable(BUNDLE_STARTDATE);
			mEndDate = (Calendar) bundle.getSerializable(BUNDLE_ENDDATE);
			// The phone value is read with getString, which matches the String stored by
			// putSerializable.
			mPhone = bundle.getString(BUNDLE_PHONE);
			selectCityVm = (SyCityVm) bundle.getSerializable(BUNDLE_CITYVM);
			selectSecondAreaVm = (SySecondAreaVm) bundle.getSerializable(BUNDLE_SECONDAREA);
			selectAreaVm = (SyAreaVm) bundle.getSerializable(BUNDLE_AREAVM);
		}
	}


	/**
	 * Null values are accepted for every object argument and restore as null.
	 */
	public static XSBanLiChildFragment newInstance(int type,SyDictVm status, String XiaoQu, Calendar StartDate, Calendar EndDate, String Phonen, SyCityVm CityVm, SySecondAreaVm SecondAreaVm, SyAreaVm AreaVm) {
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

		final XSBanLiChildFragment f = new XSBanLiChildFragment();
		f.setArguments(args);
		return f;
	}
}
