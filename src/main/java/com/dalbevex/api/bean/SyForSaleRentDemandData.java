/*
 * Holds the editable registration data of a sale or rental listing. Plain fields carry identity
 * and context: id, version, property category, building ids, address type, remark and the allowed
 * status values. Each editable item is a SyPermissionDemand wrapper of the matching type (Int,
 * String, Double, Date, Bool or ListInt), so every value travels together with its permission
 * data. getDefault builds a blank record for a new listing. changeStatus tracks local edits
 * separately from the server data.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 出售/出租房源的登记数据，每一项带权限
 */
public class SyForSaleRentDemandData implements Serializable {

	/**
	 * Kept fixed; changing it breaks the loading of previously serialized records.
	 */
	private static final long serialVersionUID = -4791575024674362682L;

	/**
	 * The listing id. It is null in a record from getDefault and is filled through setId.
	 */
	private String Id;

	/**
	 * 版本，修改时回传
	 */
	private int Ver;

	/**
	 * 物业类别：1 住宅，2 商铺，3 写字楼
	 */
	private int Pc;

	/**
	 * 楼盘（小区）Id
	 */
	private String Hid;

	/**
	 * 楼盘子项 Id
	 */
	private String Sid;

	/**
	 * 地址类型，1 和 3 时提示物业地址
	 */
	private int Sa;

	/**
	 * 备注
	 */
	private String Dn;

	/**
	 * 可选的状态值
	 */
	private List<Integer> Stv;

	/**
	 * 状态
	 */
	private SyPermissionDemandInt St;

	/**
	 * 物业类型
	 */
	private SyPermissionDemandInt Pt;

	/**
	 * 楼盘（小区）名称
	 */
	private SyPermissionDemandString Pn;

	/**
	 * 栋（街区）
	 */
	private SyPermissionDemandString Nh;

	/**
	 * 单元
	 */
	private SyPermissionDemandString Uh;

	/**
	 * 楼层
	 */
	private SyPermissionDemandInt Fc;

	/**
	 * 房号（铺号）
	 */
	private SyPermissionDemandString Nr;

	/**
	 * 面积
	 */
	private SyPermissionDemandDouble Ar;

	/**
	 * 总价
	 */
	private SyPermissionDemandDouble Tp;

	/**
	 * 单价或租金
	 */
	private SyPermissionDemandDouble Pr;

	/**
	 * 付款方式
	 */
	private SyPermissionDemandInt Pa;

	/**
	 * 税费承担
	 */
	private SyPermissionDemandInt Ta;

	/**
	 * 物管费
	 */
	private SyPermissionDemandDouble Bm;

	/**
	 * 建成年份
	 */
	private SyPermissionDemandDate Bt;

	/**
	 * 看房（钥匙）
	 */
	private SyPermissionDemandInt Kf;

	/**
	 * 房
	 */
	private SyPermissionDemandInt Nor;

	/**
	 * 厅
	 */
	private SyPermissionDemandInt Noh;

	/**
	 * 卫
	 */
	private SyPermissionDemandInt Not;

	/**
	 * 阳台
	 */
	private SyPermissionDemandInt Nob;

	/**
	 * 客厅朝向
	 */
	private SyPermissionDemandInt Po;

	/**
	 * 主卧朝向
	 */
	private SyPermissionDemandInt Mbo;

	/**
	 * 电梯
	 */
	private SyPermissionDemandInt Li;

	/**
	 * 单层户数
	 */
	private SyPermissionDemandInt Nf;

	/**
	 * 业主税费（满五唯一）
	 */
	private SyPermissionDemandInt Jo;

	/**
	 * 装修
	 */
	private SyPermissionDemandInt Fi;

	/**
	 * 家具
	 */
	private SyPermissionDemandListInt Fu;

	/**
	 * 家电
	 */
	private SyPermissionDemandListInt Ap;

	/**
	 * 是否合租
	 */
	private SyPermissionDemandBool Sh;

	/**
	 * 层高
	 */
	private SyPermissionDemandString He;

	/**
	 * 面宽
	 */
	private SyPermissionDemandString Wi;

	/**
	 * 进深
	 */
	private SyPermissionDemandString De;

	/**
	 * 层数
	 */
	private SyPermissionDemandString La;

	/**
	 * 铺位类型
	 */
	private SyPermissionDemandInt Stp;

	/**
	 * 经营行业
	 */
	private SyPermissionDemandListInt Dt;

	/**
	 * 广告语
	 */
	private SyPermissionDemandString Sl;

	/**
	 * 需求描述（私有）
	 */
	private SyPermissionDemandString Pd;

	/**
	 * 文字描述
	 */
	private SyPermissionDemandString Td;

	/**
	 * 本地修改状态：0 未改，1 新增，2 修改；不来自服务器
	 */
	private int changeStatus;

	/**
	 * 新登记房源的初始数据：每一项都有权限对象（权限取默认值），值为空。
	 */
	public static SyForSaleRentDemandData getDefault() {
		// The no-argument constructor leaves Id, Hid, Sid, Dn and Stv null, and Ver, Pc, Sa and
		// changeStatus at 0. A Pc of 0 matches none of the categories 1 to 3, so callers set it
		// with setPc.
		SyForSaleRentDemandData data = new SyForSaleRentDemandData();
		// Every item wrapper is created here so that later code can read and write each item
		// without null checks. An item left out would stay null and throw on first use.
		data.St = new SyPermissionDemandInt();
		data.Pt = new SyPermissionDemandInt();
		data.Pn = new SyPermissionDemandString();
		data.Nh = new SyPermissionDemandString();
		data.Uh = new SyPermissionDemandString();
		data.Fc = new SyPermissionDemandInt();
		data.Nr = new SyPermissionDemandString();
		data.Ar = new SyPermissionDemandDouble();
		data.Tp = new SyPermissionDemandDouble();
		data.Pr = new SyPermissionDemandDouble();
		data.Pa = new SyPermissionDemandInt();
		data.Ta = new SyPermissionDemandInt();
		data.Bm = new SyPermissionDemandDouble();
		// Bt is the only date item, so it is the only one that uses the date wrapper.
		data.Bt = new SyPermissionDemandDate();
		data.Kf = new SyPermissionDemandInt();
		data.Nor = new SyPermissionDemandInt();
		data.Noh = new SyPermissionDemandInt();
		data.Not = new SyPermissionDemandInt();
		data.Nob = new SyPermissionDemandInt();
		data.Po = new SyPermissionDemandInt();
		data.Mbo = new SyPermissionDemandInt();
		data.Li = new SyPermissionDemandInt();
		data.Nf = new SyPermissionDemandInt();
		data.Jo = new SyPermissionDemandInt();
		data.Fi = new SyPermissionDemandInt();
		// Fu, Ap and Dt each hold several selections, so they use the list wrapper.
		data.Fu = new SyPermissionDemandListInt();
		data.Ap = new SyPermissionDemandListInt();
		// Sh is the only yes-or-no item, so it uses the boolean wrapper.
		data.Sh = new SyPermissionDemandBool();
		data.He = new SyPermissionDemandString();
		data.Wi = new SyPermissionDemandString();
		data.De = new SyPermissionDemandString();
		data.La = new SyPermissionDemandString();
		data.Stp = new SyPermissionDemandInt();
		data.Dt = new SyPermissionDemandListInt();
		data.Sl = new SyPermissionDemandString();
		data.Pd = new SyPermissionDemandString();
		data.Td = new SyPermissionDemandString();
		// Stv is left null, so code that reads the allowed statuses from a default record must
		// handle null.
		return data;
	}

	public String getId() {
		return Id;
	}

	/**
	 * Among the plain fields, only Id, Pc, Hid and Dn have setters. Sid, Sa, Ver and Stv keep the
	 * values the record was built or loaded with.
	 */
	public void setId(String id) {
		Id = id;
	}

	/**
	 * There is no setter, so Ver keeps the value the record was loaded with. A record from
	 * getDefault has 0.
	 */
	public int getVer() {
		return Ver;
	}

	public int getPc() {
		return Pc;
	}

	public void setPc(int pc) {
		Pc = pc;
	}

	public String getHid() {
		return Hid;
	}

	public void setHid(String hid) {
		Hid = hid;
	}

	public String getSid() {
		return Sid;
	}

	/**
	 * Only the values 1 and 3 call for the property address prompt. Every other value, including
	 * the default 0, does not.
	 */
	public int getSa() {
		return Sa;
	}

	public String getDn() {
		return Dn;
	}

	public void setDn(String dn) {
		Dn = dn;
	}

	public List<Integer> getStv() {
		return Stv;
	}

	public SyPermissionDemandInt getSt() {
		return St;
	}

	public SyPermissionDemandInt getPt() {
		return Pt;
	}

	public SyPermissionDemandString getPn() {
		return Pn;
	}

	public SyPermissionDemandString getNh() {
		return Nh;
	}

	public SyPermissionDemandString getUh() {
		return Uh;
	}

	public SyPermissionDemandInt getFc() {
		return Fc;
	}

	public SyPermissionDemandString getNr() {
		return Nr;
	}

	public SyPermissionDemandDouble getAr() {
		return Ar;
	}

	public SyPermissionDemandDouble getTp() {
		return Tp;
	}

	public SyPermissionDemandDouble getPr() {
		return Pr;
	}

	public SyPermissionDemandInt getPa() {
		return Pa;
	}

	public SyPermissionDemandInt getTa() {
		return Ta;
	}

	public SyPermissionDemandDouble getBm() {
		return Bm;
	}

	public SyPermissionDemandDate getBt() {
		return Bt;
	}

	public SyPermissionDemandInt getKf() {
		return Kf;
	}

	public SyPermissionDemandInt getNor() {
		return Nor;
	}

	public SyPermissionDemandInt getNoh() {
		return Noh;
	}

	public SyPermissionDemandInt getNot() {
		return Not;
	}

	public SyPermissionDemandInt getNob() {
		return Nob;
	}

	public SyPermissionDemandInt getPo() {
		return Po;
	}

	public SyPermissionDemandInt getMbo() {
		return Mbo;
	}

	public SyPermissionDemandInt getLi() {
		return Li;
	}

	public SyPermissionDemandInt getNf() {
		return Nf;
	}

	public SyPermissionDemandInt getJo() {
		return Jo;
	}

	public SyPermissionDemandInt getFi() {
		return Fi;
	}

	public SyPermissionDemandListInt getFu() {
		return Fu;
	}

	public SyPermissionDemandListInt getAp() {
		return Ap;
	}

	public SyPermissionDemandBool getSh() {
		return Sh;
	}

	public SyPermissionDemandString getHe() {
		return He;
	}

	public SyPermissionDemandString getWi() {
		return Wi;
	}

	public SyPermissionDemandString getDe() {
		return De;
	}

	public SyPermissionDemandString getLa() {
		return La;
	}

	public SyPermissionDemandInt getStp() {
		return Stp;
	}

	public SyPermissionDemandListInt getDt() {
		return Dt;
	}

	public SyPermissionDemandString getSl() {
		return Sl;
	}

	public SyPermissionDemandString getPd() {
		return Pd;
	}

	public SyPermissionDemandString getTd() {
		return Td;
	}

	/**
	 * getDefault leaves this at 0, so a new record reads as unchanged until setChangeStatus is
	 * called.
	 */
	public int getChangeStatus() {
		return changeStatus;
	}

	/**
	 * Accepts any int; nothing here limits it to 0, 1 or 2.
	 */
	public void setChangeStatus(int changeStatus) {
		this.changeStatus = changeStatus;
	}
}
