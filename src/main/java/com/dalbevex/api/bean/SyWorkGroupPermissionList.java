/*
 * Adds no members or behaviour to ArrayList; instances behave exactly like an ArrayList of these
 * items.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * Typed list subclass, so the list of SyWorkGroupPermissionVm can be read by class.
 */
public class SyWorkGroupPermissionList extends ArrayList<SyWorkGroupPermissionVm> {

    private static final long serialVersionUID = 5270931840667315294L;
}
