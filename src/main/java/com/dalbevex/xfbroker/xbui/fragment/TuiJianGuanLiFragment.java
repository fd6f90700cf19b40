package com.dalbevex.xfbroker.xbui.fragment;

/**
 * 推荐管理: the "管理" tab of TuiJianListActivity, the recommendations of the broker and his
 * subordinates as TuiJianListFragment1 loads them (getNewHouseDemandManagerList).
 */
public class TuiJianGuanLiFragment extends TuiJianListFragment1 {
}
