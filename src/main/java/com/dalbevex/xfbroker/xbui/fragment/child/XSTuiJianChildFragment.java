/*
 * Constructs the fragment via newInstance, which packs a type code, a status, a XiaoQu string,
 * start and end dates, a phone string and three location selections into arguments. onCreate
 * unpacks them into the inherited fields of BaseXSTuiJianFragment. Every value relies on matching
 * key constants in both methods.
 */
package com.dalbevex.xfbroker.xbui.fragment.child;

import android.os.Bundle;

import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.ui.fragment.BaseXSTuiJianFragment;

import java.util.Calendar;

public class XSTuiJianChildFragment extends BaseXSTuiJianFragment {
	/**
	 * These keys pair each put in newInstance with its read in onCreate.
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
		// If no arguments were attached, the fields retain whatever the base class set.
		if (bundle != null) {
			// getInt gives 0 for a missing type key.
			type = bundle.getInt(BUNDLE_TYPE);
			mStatus = (SyDictVm) bundle.getSerializable(BUNDLE_STATUS);
			mXiaoQu = bundle.getString(BUNDLE_XIAOQU);
			mStartDate = (Calendar) bundle.getSerializable(BUNDLE_STARTDATE);
			mEndDate = (Calendar) bundle.getSerializable(BUNDLE_ENDDATE);
			mPhone = bundle.getString(BUNDLE_PHONE);
			// The city, second-area and area selections are cast back from Serializable to their
			// own types.
			selectCityVm = (SyCityVm) bundle.getSerializable(BUNDLE_CITYVM);
			selectSecondAreaVm = (SySecondAreaVm) bundle.getSerializable(BUNDLE_SECONDAREA);
			selectAreaVm = (SyAreaVm) bundle.getSerializable(BUNDLE_AREAVM);
		}
	}


	/**
	 * Strings are stored with putSerializable and read back with getString. The type is the only
	 * primitive, and it is stored with putInt.
	 */
	public static XSTuiJianChildFragment newInstance(int type,SyDictVm status, String XiaoQu, Calendar StartDate, Calendar EndDate, String Phonen, SyCityVm CityVm, SySecondAreaVm SecondAreaVm, SyAreaVm AreaVm) {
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

		final XSTuiJianChildFragment f = new XSTuiJianChildFragment();
		f.setArguments(args);
		return f;
	}
}
