/*
 * Switches between fragments in one container as the checked button of a RadioGroup changes. The
 * constructor registers this object as the group's listener and shows tab 0. Each tab's fragment
 * is created from its class on first use and cached in mFragments. A switch hides the current
 * fragment, shows or adds the new one, and reports it to an optional listener.
 */
package com.dalbevex.xfbroker.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

public class MainTabAdapter implements RadioGroup.OnCheckedChangeListener{
	private FragmentActivity mActivity;
	private RadioGroup mRadioGroup;
	private int mFragmentHolderId;
	/**
	 * Entry i belongs to the i-th child of the radio group, because onCheckedChanged maps the
	 * checked id to its child position.
	 */
	private Class<?>[] mFragmentsCls;
	private Fragment[] mFragments;
	/**
	 * Starts at -1 so the first showTab(0) is not skipped as a repeat.
	 */
	private int mCurrentIndex = -1;
	private Fragment mCurrentFragment;
	private OnTabFragmentShowListener mListener;
	
	public MainTabAdapter(FragmentActivity activity, int fragmentHolderId, RadioGroup rgs, Class<?>[] clsArray){
		mActivity = activity;
		mRadioGroup = rgs;
		mFragmentHolderId = fragmentHolderId;
		mFragmentsCls = clsArray;
		mFragments = new Fragment[clsArray.length];
		mRadioGroup.setOnCheckedChangeListener(this);
		// This runs before any listener can be set, so the first tab shown here is never reported.
		showTab(0);
	}
	public Fragment getCurrentFragment(){
		return mCurrentFragment;
	}
	public Fragment[] getFragments(){
		return mFragments;
	}
	public void setOnTabFragmentShowListener(OnTabFragmentShowListener listener){
		mListener = listener;
	}
	private Fragment getFragment(int index){
		Fragment ret = null;
		if(index >= 0 && index < mFragments.length){
			ret = mFragments[index];
			if(ret == null){
				try {
					// Needs a public no-argument constructor; if creation fails, the slot stays
					// empty and null is returned.
					ret = (Fragment)mFragmentsCls[index].newInstance();
					mFragments[index] = ret;
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
		
	}
	private void addFragment(Fragment fragment){
		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		ft.add(mFragmentHolderId, fragment);
		// Commits even after the activity has saved its state.
		ft.commitAllowingStateLoss();
		mCurrentFragment = fragment;
	}
	
	private void hideFragment(Fragment fragment){
		if(fragment != null){
			FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
			ft.hide(fragment);
			ft.commitAllowingStateLoss();
			mCurrentFragment = null;
			// Hide and show do not change a fragment's lifecycle state, so onPause and onResume
			// are called directly here.
			fragment.onPause();
		}
	}
	
	private void showFragment(Fragment fragment){
		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		ft.show(fragment);
		ft.commitAllowingStateLoss();
		mCurrentFragment = fragment;
		fragment.onResume();
	}
	
	private void showTab(int index){
		// Choosing the current tab again, or an index out of range, does nothing.
		if(index >= 0 && index < mFragments.length && index != mCurrentIndex){
			mCurrentIndex = index;
			Fragment f = getFragment(index);

			// Hiding first clears mCurrentFragment; showFragment or addFragment then sets it to
			// the new fragment before the listener reads it.
			hideFragment(mCurrentFragment);

			if(f.isAdded()){
				showFragment(f);
			}else{
				addFragment(f);
			}
			if(mListener != null){
				mListener.onTabFragmentShow(mCurrentFragment, mCurrentIndex);
			}
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Searches the children in order, and the first one with the checked id decides the tab
		// index.
		for(int i = 0; i < group.getChildCount(); i++){
			if(group.getChildAt(i).getId() == checkedId){
				showTab(i);
				break;
			}
		}
	}
	
	public interface OnTabFragmentShowListener{
		public void onTabFragmentShow(Fragment fragment, int fragmentIndex);
	}
}
