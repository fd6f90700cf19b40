package com.dalbevex.xfbroker.bean;

import java.io.Serializable;

/**
 * The plain values of one customer as sent (as JSON) when customer details are saved; the fields
 * follow api.bean.SyServiceCustomerVm without its permission wrappers.
 */
public class CustomerInfo implements Serializable {
	private static final long serialVersionUID = -2316870431927475302L;
	private String Id;
	private int Version;
	private int Channel = 1;
	private String Name;
	private String Tel1;
	private String Tel2;
	private String Tel3;
	private Boolean Gender;
	private String Address;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		Version = version;
	}

	public int getChannel() {
		return Channel;
	}

	public void setChannel(int channel) {
		Channel = channel;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getTel1() {
		return Tel1;
	}

	public void setTel1(String tel1) {
		Tel1 = tel1;
	}

	public String getTel2() {
		return Tel2;
	}

	public void setTel2(String tel2) {
		Tel2 = tel2;
	}

	public String getTel3() {
		return Tel3;
	}

	public void setTel3(String tel3) {
		Tel3 = tel3;
	}

	public Boolean getGender() {
		return Gender;
	}

	public void setGender(Boolean gender) {
		Gender = gender;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
