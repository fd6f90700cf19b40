/*
 * Named list of SyRelatedMe whose element type stays in its superclass signature.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

public class SyRelatedMeUnread extends ArrayList<SyRelatedMe> {

    private static final long serialVersionUID = -245084361845928716L;
}
