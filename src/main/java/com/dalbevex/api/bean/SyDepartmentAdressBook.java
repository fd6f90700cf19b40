/*
 * One page of a department's address book: its child departments plus a page of its members, with
 * the paging values Cp and Pc.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 部门通讯录：下级部门和本部门人员（分页）
 */
public class SyDepartmentAdressBook implements Serializable {

	private static final long serialVersionUID = 3956262499461741453L;

	private int Cp;

	private int Pc;

	private List<SyDepartmentVm> Dep;

	/**
	 * Holds the member entries of the current page only.
	 */
	private List<SyAddressBook> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyDepartmentVm> getDep() {
		return Dep;
	}

	public List<SyAddressBook> getList() {
		return List;
	}
}
