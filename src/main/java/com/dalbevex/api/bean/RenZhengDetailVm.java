package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 实名认证/注册资料详情
 */
public class RenZhengDetailVm implements Serializable {

	private static final long serialVersionUID = -2620863419585513047L;

	/** 姓名 */
	private String Name;
	/** 电话 */
	private String Phone;
	/** 身份证号 */
	private String Idcard;
	/** 银行卡号 */
	private String Bcard;
	/** 开户银行（银行字典的序号） */
	private int Bk;
	/** 账户名 */
	private String Zhm;
	/** 所属行业 */
	private String Hy;
	/** 所在省 */
	private String Rp;
	/** 所在市 */
	private String Rc;
	/** 推荐人 */
	private String Tjr;
	/** 开户行 */
	private String Khh;
	/** 开户支行 */
	private String Khzh;
	/** 用户身份（0 个人，其余为机构） */
	private int UserIdent;
	/** 认证照片 */
	private List<Photo> Plist;

	/**
	 * 认证照片：类型（16 头像、17 身份证正面、18 身份证反面、19 银行卡）、地址和照片Id
	 */
	public static class Photo implements Serializable {

		private static final long serialVersionUID = 5838164019012651841L;

		private int Ptype;
		private String Purl;
		private String Pid;

		public int getPtype() {
			return Ptype;
		}

		public String getPurl() {
			return Purl;
		}

		public String getPid() {
			return Pid;
		}
	}

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}

	public String getIdcard() {
		return Idcard;
	}

	public String getBcard() {
		return Bcard;
	}

	public int getBk() {
		return Bk;
	}

	public String getZhm() {
		return Zhm;
	}

	public String getHy() {
		return Hy;
	}

	public String getRp() {
		return Rp;
	}

	public String getRc() {
		return Rc;
	}

	public String getTjr() {
		return Tjr;
	}

	public String getKhh() {
		return Khh;
	}

	public String getKhzh() {
		return Khzh;
	}

	public int getUserIdent() {
		return UserIdent;
	}

	public List<Photo> getPlist() {
		return Plist;
	}
}
