/*
 * Pairs one dictionary key with its list of SyDictVm entries, and declares as static strings the
 * keys used to pick a dictionary. An instance holds one key and one list, and nothing ties the
 * entries to the key or checks that the key is one of the constants. The constants are static but
 * not final, so they are not compile-time constants: each read fetches the current field value
 * instead of an inlined copy, and an assignment anywhere would change the value for every reader.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字典对象列表
 */
public class SyCommonDictVm implements Serializable {
	/**
	 * A fixed serial version keeps previously serialized instances readable after compatible
	 * edits; changing this value makes old streams fail to deserialize.
	 */
	private static final long serialVersionUID = -4308607980706526866L;
	/**
	 * 字典Key常量--住宅
	 */
	public static String KEY_ZHU_ZAI_TYPE = "B3C0EB87-2A4D-4FB0-8CD2-D7C1C8B90A24";
	/**
	 * 字典Key常量--商铺
	 */
	public static String KEY_SHANG_PU_TYPE = "991F027F-B00B-44F0-83A6-254C0ED55AC1";
	/**
	 * 字典Key常量--写字楼
	 */
	public static String KEY_XIE_ZI_LOU_TYPE = "E8491286-BCFA-4BCA-BA8F-F5F4CCA514B2";
	
	/**
	 * 字典Key常量--朝向
	 */
	public static String KEY_ORIENTATIONS = "9A0BB8DE-A84C-47BC-950A-6A3785266345" ;
	
	/**
	 * 字典Key常量--朝向（求购）
	 */
	public static String KEY_ORIENTATIONS_TO_BUY = "0502EE23-F630-409E-975F-58EAC19CFA61" ;
	
	/**
	 * 字典Key常量--电梯要求
	 */
	public static String KEY_LIFT = "ECAF2223-DACA-40FD-9F4C-8952A08112C1" ;
	
	 /**
	 * 字典Key常量--应受条件（家）
	 */
    public static String KEY_FAMILY = "29A7F11F-CEB5-4565-9721-97DA79F99962" ;
	
    /**
	 * 字典Key常量--税费承担
	 */
    public static String KEY_TAXES = "4597592C-A9F3-452F-9F0C-073B883CE0DF" ;
    
    /**
	 * 字典Key常量--缴税方式
	 */
    public static String KEY_TAX_PAY_MODE = "993D0513-8738-4FF4-9C0B-6D6D38F1DF32" ;
	
	/**
	 * 字典Key常量--付款方式
	 */
	public static String KEY_PAYMENT_TERMS = "2AEC2A9D-4DAB-4438-BA8E-BAD41062D252" ;
	
	/**
	 * 字典Key常量--装修
	 */
	public static String KEY_FITMENT = "334BB60A-8D74-4677-BA8B-636ADC4CF242" ;
	
	/**
	 * 字典Key常量--看房方式
	 */
	public static String KEY_KAN_FAN = "1C5B5686-B5FA-40D2-B37E-3B04D0D0E362" ;
	
	/**
	 * 字典Key常量--成交方式
	 */
	public static String KEY_DEALTYPE = "F9DFC94B-10D4-4129-9E3C-EF53251F4973" ;

	/**
	 * 字典Key常量--商铺类型
	 */
	public static String KEY_SHOP_TYPE = "A2417D25-4648-4346-84F9-5C175C27B9AB" ; 

	/**
     *  字典Key常量--家具 
     */
	public static String KEY_FURNITURE = "C7F48EA9-D1A5-42E9-85E5-87F5CEEB926F" ; 
	
	/**
	 *  字典Key常量--家电
	 */
	public static String KEY_APPLIANCES = "9CD88144-5B27-46DF-9532-511A68E8286A" ; 

	/**
	 * 字典Key常量--年限要求
	 */
	public static String KEY_AGE_LIMIT = "BAF1A962-E981-40A6-9835-D6E93F27FCE4" ; 
	
	/**
	 * 字典Key常量--格局要求
	 */
	public static String KEY_ROOM_LIMIT = "D3E1E292-2142-4D08-973F-CC5BC2AB7FDB" ; 

	/**
	 * 字典Key常量--电梯情况
	 */
	public static String KEY_LIFT_DEMAND = "6D0A2CBD-79D0-48BC-A6DE-56D67A88F55A" ;
	
	/**
	 * 字典Key常量--楼层
	 */
	public static String KEY_FLOOR_NUMBER = "52DC86F4-8EB6-4820-9507-ED3FD7B65B70" ; 

	/**
	 * 字典Key常量--楼层需求
	 */
	public static String KEY_FLOOR_DEMAND = "D034B3A1-D126-493C-8554-EB5B562C95AF" ;
	
	/**
	 * 字典Key常量--年代
	 */
	public static String KEY_BUILD_TIME = "24AF25B0-3E74-4608-ADF5-981DF6993C61" ;
	
	/**
	 * 字典Key常量--房源来源渠道-求租（房源渠道、客源渠道）
	 */
	public static String KEY_CHANNEL = "9C4E8A4F-7917-4B23-8ABD-05019DC4299B" ;

	/**
	 * 字典Key常量--房源来源渠道-求购（房源渠道、客源渠道）
	 */
	public static String KEY_CHANNEL_TO_BUY_RENT = "8D2A50ED-6F10-41F5-850C-BE8D72BBD921" ;
	
	/**
	 * 字典Key常量--来访渠道
	 */
	public static String KEY_VISITINGCHANNEL = "49961E86-7F9F-11E6-8FC4-02004C4F4F50";
	
	/**
	 * 字典Key常量--初次了解途径
	 */
	public static String KEY_WAYTOLEARN = "916098C6-80B0-11E6-8FC4-02004C4F4F50";
	
	/**
	 * 字典Key常量--看房方式
	 */
	public static String KEY_VISITINDWAY= "136B55B7-8140-11E6-8FC4-02004C4F4F50"; 
	
	/**
	 * 字典Key常量--最关注
	 */
	public static String KEY_MAJORCONCERN = "E44D677E-80B0-11E6-8FC4-02004C4F4F50"; 
	
	/**
	 * 字典Key常量--认购否
	 */
	public static String KEY_APPLICATION = "01D67C3A-80B0-11E6-8FC4-02004C4F4F50";
	
	/**
	 * 字典Key常量--跟进方式
	 */
	public static String KEY_FOLLOWWAY = "A4CC09CE-8154-11E6-8FC4-02004C4F4F50";
	
	/**
	 * 房源状态-新房
	 */
	public static String KEY_XKZHUANGTAI = "E78BB472-544E-11E8-B87D-D8CB8ACB9569";
	/**
	 * 银行要求
	 */
	public static String KEY_YXSTATE = "1048C6EF-6A57-11E8-BAC1-D8CB8ACB9569";
	/**
	 * 客户年龄要求
	 */
	public static String KEY_KHNLNSTATE = "F13D9194-685E-11E8-BAC1-D8CB8ACB9569";
	/**
	 * 交通和周边
	 */
	public static String KEY_JTZZSTATE = "7C8393B3-695C-11E8-BAC1-D8CB8ACB9569";
	public static String KEY_JYCDSTATE = "17EAF1CC-695C-11E8-BAC1-D8CB8ACB9569";
	/**
	 * 开发商状态
	 */
	public static String KEY_KFZYSTATE = "96C23C11-67D8-11E8-BAC1-D8CB8ACB9569";
	/**
	 * 设施和会议
	 */
	public static String KEY_SHHYSTATE = "52DFCB7A-685D-11E8-BAC1-D8CB8ACB9569";
	/**
	 * 交通和改建
	 */
	public static String KEY_JTGJSTATE = "C2AD30FD-6864-11E8-BAC1-D8CB8ACB9569";
	/**
	 * Like every key above, this value is held only as text; nothing in this class checks its
	 * format or that the keys are distinct from one another.
	 */
	public static String KEY_KHLYSTATE = "4A455B10-5B7D-493A-F42F-14B6A780E76C";
	public static String KEY_YXHXJGSTATE = "AB5D220C-6A57-11E8-BAC1-D8CB8ACB9569";
	public static String KEY_YHKHSTATE =  "167F2727-8581-11E8-A17C-D8CB8ACB9569";
	
	
	/**
	 * 字典Key
	 */
	private String Key;
	/**
	 * 字典内容列表
	 */
	private List<SyDictVm> List ;
	
	/**
	 * Returns whatever string was set; it is not checked against the constants above, so an
	 * unknown key passes through unchanged.
	 */
	public String getKey() {
		return Key;
	}
	
	public void setKey(String key) {
		Key = key;
	}
	
	/**
	 * The field shares the name List with the imported java.util.List type. Java tells them apart
	 * by context, so List<SyDictVm> here is the type and the returned List is the field.
	 */
	public List<SyDictVm> getList() {
		return List;
	}
	
	/**
	 * Stores the given list itself, so later changes the caller makes to that list show up here.
	 */
	public void setList(List<SyDictVm> list) {
		List = list;
	}
}
