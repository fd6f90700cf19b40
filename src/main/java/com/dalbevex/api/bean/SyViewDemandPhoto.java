/*
 * Serializable holder of one photo address, readable only through getPic and null until filled
 * from outside the class.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 房源图片
 */
public class SyViewDemandPhoto implements Serializable {

    private static final long serialVersionUID = -204938887663326283L;

    /**
     * 图片地址
     */
    private String Pic;

    public String getPic() {
        return Pic;
    }
}
