/*
 * Typed ArrayList of SyAdVm with no added behaviour.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

public class SyAdList extends ArrayList<SyAdVm>{

	private static final long serialVersionUID = 6322546345653319644L;

}
