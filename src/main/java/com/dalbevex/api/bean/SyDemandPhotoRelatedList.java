/*
 * A plain ArrayList of the photos already linked to a listing, used directly as a list.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 房源已关联的图片列表
 */
public class SyDemandPhotoRelatedList extends ArrayList<SyDemandPhotoRelatedVm> {

	private static final long serialVersionUID = 2954116280313872306L;

}
