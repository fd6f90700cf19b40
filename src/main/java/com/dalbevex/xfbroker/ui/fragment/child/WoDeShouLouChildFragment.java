/*
 * Passes a page's type, status and search filters into the fragment through its arguments Bundle.
 * newInstance writes them under fixed keys, and onCreate restores them into fields inherited from
 * BaseShouLouFragment, so the two methods must match.
 */
package com.dalbevex.xfbroker.ui.fragment.child;

import android.os.Bundle;

import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.ui.fragment.BaseShouLouFragment;

import java.util.Calendar;

public class WoDeShouLouChildFragment extends BaseShouLouFragment {

	/**
	 * Keys shared by newInstance and onCreate. A key changed on only one side reads back as null
	 * or 0.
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
		Bundle b = getArguments();
		// The framework keeps the arguments across re-creation, so the same filters come back
		// here. With no arguments, the inherited defaults remain.
		if (b != null) {
			type = b.getInt(BUNDLE_TYPE);
			mStatus = (SyDictVm) b.getSerializable(BUNDLE_STATUS);
			// Written with putSerializable and read with getString. This works because the value
			// stored is a String.
			mXiaoQu = b.getString(BUNDLE_XIAOQU);
			mStartDate = (Calendar) b.getSerializable(BUNDLE_STARTDATE);
			mEndDate = (Calendar) b.getSerializable(BUNDLE_ENDDATE);
			mPhone = b.getString(BUNDLE_PHONE);
			selectCityVm = (SyCityVm) b.getSerializable(BUNDLE_CITYVM);
			selectSecondAreaVm = (SySecondAreaVm) b
					.getSerializable(BUNDLE_SECONDAREA);
			selectAreaVm = (SyAreaVm) b.getSerializable(BUNDLE_AREAVM);
		}
	}

	/**
	 * The values go into the arguments rather than a constructor, since re-creation uses the
	 * no-argument constructor. Any object argument may be null.
	 */
	public static WoDeShouLouChildFragment newInstance(int type,
			SyDictVm status, String xiaoqu, Calendar startDate, Calendar endDate, String phonen,
			SyCityVm cityVm, SySecondAreaVm secondAreaVm, SyAreaVm areaVm) {
		Bundle arg = new Bundle();
		arg.putInt(BUNDLE_TYPE, type);
		arg.putSerializable(BUNDLE_STATUS, status);
		arg.putSerializable(BUNDLE_XIAOQU, xiaoqu);
		arg.putSerializable(BUNDLE_STARTDATE, startDate);
		arg.putSerializable(BUNDLE_ENDDATE, endDate);
		arg.putSerializable(BUNDLE_PHONE, phonen);
		arg.putSerializable(BUNDLE_CITYVM, cityVm);
		arg.putSerializable(BUNDLE_SECONDAREA, secondAreaVm);
		arg.putSerializable(BUNDLE_AREAVM, areaVm);
		WoDeShouLouChildFragment f = new WoDeShouLouChildFragment();
		f.setArguments(arg);
		return f;
	}

}
