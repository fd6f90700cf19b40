/*
 * Names the chat-message list type so its element type survives generic erasure.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * arraylist列表
 */
public class SyChatMessageList extends ArrayList<SyChatMessageVm> {
	private static final long serialVersionUID = -5787734952832125632L;

}
