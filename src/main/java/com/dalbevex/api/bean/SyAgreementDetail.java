/*
 * Groups a list of SyAgreementInfo (AgrInfos) with a list of SyAgreementCommonVm (BroAss), whose
 * elements carry a Title and Con lines; both fields start null and are stored and returned without
 * copying.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 协议详情实体
 */
public class SyAgreementDetail implements Serializable {

	private static final long serialVersionUID = 3990917833976987064L;
	
	//协议内容
	private List<SyAgreementInfo> AgrInfos;
	
	//经纪人责任
	private List<SyAgreementCommonVm> BroAss;

	public List<SyAgreementInfo> getAgrInfos() {
		return AgrInfos;
	}

	public void setAgrInfos(List<SyAgreementInfo> agrInfos) {
		AgrInfos = agrInfos;
	}

	public List<SyAgreementCommonVm> getBroAss() {
		return BroAss;
	}

	public void setBroAss(List<SyAgreementCommonVm> broAss) {
		BroAss = broAss;
	}
}
