/*
 * Read-only set of four strings. With no setters, any field left unfilled stays null, so code that
 * builds a share from this object needs a null check on each field.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 分享内容
 * What SocialShare.share sends: title, text, link and picture.
 */
public class SyShareVm implements Serializable {

    private static final long serialVersionUID = 516811810846248163L;

    /**
     * 标题
     */
    private String Ti;

    /**
     * 内容
     */
    private String Con;

    /**
     * 链接
     */
    private String Url;

    /**
     * 图片
     */
    private String Pic;

    public String getTi() {
        return Ti;
    }

    public String getCon() {
        return Con;
    }

    public String getUrl() {
        return Url;
    }

    public String getPic() {
        return Pic;
    }
}
