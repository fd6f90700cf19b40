/*
 * Serializable pair of an id and a photo address, both read-only and null until filled from
 * outside the class.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 报备图片
 */
public class SyViewPhotoVm implements Serializable {

    private static final long serialVersionUID = -1860800474616399988L;

    private String Id;

    /**
     * 图片地址
     */
    private String Pic;

    public String getId() {
        return Id;
    }

    public String getPic() {
        return Pic;
    }
}
