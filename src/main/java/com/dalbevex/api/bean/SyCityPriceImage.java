/*
 * Pairs a string label with a list of long arrays; nothing here fixes how many numbers each array
 * holds, and the list is stored and returned as the same object.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 均价json
 */
public class SyCityPriceImage implements Serializable {
	private static final long serialVersionUID = -282645630165443762L;
	
	private String Label;
	
	private List<long[]> Data;

	public String getLabel() {
		return Label;
	}

	public void setLabel(String label) {
		Label = label;
	}

	public List<long[]> getData() {
		return Data;
	}

	public void setData(List<long[]> data) {
		Data = data;
	}
	
}
