/*
 * Named list of SyServiceCustomerVm whose element type stays in its superclass signature.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

public class SyServiceCustomerList extends ArrayList<SyServiceCustomerVm> {

    private static final long serialVersionUID = -3848230644965406487L;
}
