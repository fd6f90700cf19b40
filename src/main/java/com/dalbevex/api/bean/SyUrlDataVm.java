/*
 * Serializable type with no state; its only member is the version constant Java serialization
 * checks.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 消息中的URL类型数据
 * SyChatMessageVm.Cdata holds these; no caller reads a member yet, so it has none.
 */
public class SyUrlDataVm implements Serializable {

    private static final long serialVersionUID = -3625218318660836740L;
}
