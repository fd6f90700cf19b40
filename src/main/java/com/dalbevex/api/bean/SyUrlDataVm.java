package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 消息中的URL类型数据
 */
public class SyUrlDataVm implements Serializable {

    private static final long serialVersionUID = -3625218318660836740L;
}
