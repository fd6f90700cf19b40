/*
 * Carries one user profile: id and account strings, three Dates, three string lists, phone and
 * card URLs, several int and boolean values, and the Unicom app settings. Two constructors are
 * provided, and every setter stores exactly what it is given, with no validation or copying.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 经纪人
 */
public class SyBroker implements Serializable {

	/**
	 * Changing this value makes previously serialised SyBroker instances fail to deserialise with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = -5573756685347483761L;

	/**
     * ID
     */
    private String BrokerId;

    /**
     * 用户名(手机号)
     */
    private String Account;

    /**
     * 昵称
     */
    private String Name;

    /**
     * 创建时间
     */
    private Date CreateTime;

    /**
     * 最后登录时间
     */
    private Date LastLoginTime;

    /**
     * 生日 
     */
    private Date Birthday;

    /**
     * 头像地址
     */
    private String IconUrl;

    /**
     * 角色
     */
    private List<String> Roles;

    /**
     * 部门
     */
    private List<String> Department;

    /**
     * 文件令牌
     */
    private String FileToken;

    /**
     * 手机号
     */
    private String Phone;

    /**
     * 座机(400电话)
     */
    private String ShortTel;

    /**
     * 经纪人个人名片
     */
    private String PersonalCardUrl;
    
    /**
     * 经纪人个人名片短链接
     */
    private String PersonalCardUrlS;

    /**
     * 用户功能
     */
    private List<String> Function;

    private int Sf;

    /**
     * 是否拥有推荐驻场
     */
    private boolean IsHasRecommandZhuChang;
    
    /**
     * 用户身份
     */
    private int UserIdent;
    
    /**
     * Verifyed is held as an int rather than a boolean and reads 0 until setVerifyed is called.
     */
    private int Verifyed;
    
    /*****************联通云信息******************/
    /**
     * 应用Id
     */
    private String UnicomAppId;

    /**
     * AppToken
     */
    private String UnicomAppToken;
    
    /**
     * 是否开通云通信
     */
    private boolean IsOpenYunTongXun;
    
    /**
     * 呼叫中心接入码
     */
    private String UnicomIvrNum;
    
    /**
     * 统计模块
     */
    private boolean BussinessTongJi;
    

	/**
	 * Being static, this accessor is not picked up as a bean property; it only exposes the
	 * serialization constant.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getVerifyed() {
		return Verifyed;
	}

	public void setVerifyed(int verifyed) {
		Verifyed = verifyed;
	}

	/**
	 * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
	 * constructor keeps new SyBroker() and reflective instantiation working; fields start null,
	 * false or 0.
	 */
	public SyBroker() {
		super();
	}

	/**
	 * Sets only the id and account; lists such as Roles remain null rather than empty until their
	 * setters run.
	 */
	public SyBroker(String brokerId, String account) {
		super();
		this.BrokerId = brokerId;
		this.Account = account;
	}

	/**
	 * Bean introspection decapitalises accessor names, so getBrokerId yields property brokerId
	 * while the field is BrokerId; tools binding by field and by accessor see different names.
	 */
	public String getBrokerId() {
		return BrokerId;
	}

	public void setBrokerId(String brokerId) {
		BrokerId = brokerId;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public Date getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(Date createTime) {
		CreateTime = createTime;
	}

	/**
	 * Dates are stored and returned by reference; mutating a returned Date changes this profile.
	 */
	public Date getLastLoginTime() {
		return LastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		LastLoginTime = lastLoginTime;
	}

	public Date getBirthday() {
		return Birthday;
	}

	public void setBirthday(Date birthday) {
		Birthday = birthday;
	}

	public String getIconUrl() {
		return IconUrl;
	}

	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}

	/**
	 * Roles is handed back as the same list instance that was set, so adding to it changes this
	 * profile directly.
	 */
	public List<String> getRoles() {
		return Roles;
	}

	public void setRoles(List<String> roles) {
		Roles = roles;
	}

	public List<String> getDepartment() {
		return Department;
	}

	public void setDepartment(List<String> department) {
		Department = department;
	}

	public String getFileToken() {
		return FileToken;
	}

	public void setFileToken(String fileToken) {
		FileToken = fileToken;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getShortTel() {
		return ShortTel;
	}

	public void setShortTel(String shortTel) {
		ShortTel = shortTel;
	}

	public String getPersonalCardUrl() {
		return PersonalCardUrl;
	}

	public void setPersonalCardUrl(String personalCardUrl) {
		PersonalCardUrl = personalCardUrl;
	}

	public String getPersonalCardUrlS() {
		return PersonalCardUrlS;
	}

	public void setPersonalCardUrlS(String personalCardUrlS) {
		PersonalCardUrlS = personalCardUrlS;
	}

	public List<String> getFunction() {
		return Function;
	}

	public void setFunction(List<String> function) {
		Function = function;
	}

	public int getSf() {
		return Sf;
	}

	public void setSf(int sf) {
		Sf = sf;
	}

	/**
	 * By bean rules this isX/setX pair exposes a property named hasRecommandZhuChang, not the
	 * field name IsHasRecommandZhuChang.
	 */
	public boolean isHasRecommandZhuChang() {
		return IsHasRecommandZhuChang;
	}

	public void setHasRecommandZhuChang(boolean hasRecommandZhuChang) {
		IsHasRecommandZhuChang = hasRecommandZhuChang;
	}

	public String getUnicomAppId() {
		return UnicomAppId;
	}

	public void setUnicomAppId(String unicomAppId) {
		UnicomAppId = unicomAppId;
	}

	public String getUnicomAppToken() {
		return UnicomAppToken;
	}

	public void setUnicomAppToken(String unicomAppToken) {
		UnicomAppToken = unicomAppToken;
	}

	/**
	 * Same pattern: the accessors expose openYunTongXun while the field is IsOpenYunTongXun.
	 */
	public boolean isOpenYunTongXun() {
		return IsOpenYunTongXun;
	}

	public void setOpenYunTongXun(boolean openYunTongXun) {
		IsOpenYunTongXun = openYunTongXun;
	}

	public String getUnicomIvrNum() {
		return UnicomIvrNum;
	}

	public void setUnicomIvrNum(String unicomIvrNum) {
		UnicomIvrNum = unicomIvrNum;
	}

	public boolean isBussinessTongJi() {
		return BussinessTongJi;
	}

	public void setBussinessTongJi(boolean bussinessTongJi) {
		BussinessTongJi = bussinessTongJi;
	}

	public int getUserIdent() {
		return UserIdent;
	}

	public void setUserIdent(int userIdent) {
		this.UserIdent = userIdent;
	}
}
