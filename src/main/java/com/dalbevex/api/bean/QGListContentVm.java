/*
 * Serializable record made of String, int and boolean fields plus a nested list of XiaoKongVm.
 * Each field has a getter and setter that only read or assign it. Unset ints read 0, the boolean
 * reads false and the rest read null, so a missing value looks the same as an explicit zero or
 * false.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class QGListContentVm implements Serializable{

	/**
	 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
	 * removing any member makes older serialized instances fail to load.
	 */
	private String Id;
	private String IId;//接收人编号
	private int Os;
	private String Ip; //接单人电  话
	private String Ia;//接单人账号
	private String Ifa;//接单人姓名
	private int Ifs;//接单人性  别
	/**
	 * A field can be named If because Java is case-sensitive and only the lower-case if is
	 * reserved. The setter's parameter is named if1 for that reason.
	 */
	private int If;//接单是否 通过
	private int Io;//接单人是 否完成任务
	private int Pt;//接单人评  级
	private String Fb;//接单人反  馈
	private int Ss;//审批状态
	private int Pi;//备用
	private String CarT;//车辆车型
	private String Na;//邀请人姓名
	private String Tel;//邀请人电话
	/**
	 * Kept as a String, so arithmetic on it needs parsing by the caller, whereas Ap below is an
	 * int.
	 */
	private String Cpt;//项目金额
	private String Dsk;//项目描述
	private int Idct;//是否上报加密
	private int Idst;//是否审批加密
	private String Re;//分配原因
	private String PId;//项目ID，请求加密
	private String C;//所属公司
	private String Ct;//创建时间
	private String Ut;//更新时间
	private int Cn;//推卡数量
	private int Pn;//排名
	private int Wtl;//显示好评
	private int Ap;//代金券金额
	private int Mc;//显示短信数量
	private int Ed;
	private int Fs;
	private int Ar;
	private String Itp;
	/**
	 * The only boolean field. Its getter follows the bean convention isGd rather than getGd, which
	 * is the form JavaBeans introspection recognizes.
	 */
	private boolean Gd;//表揚
	private int Ms;//评分
	private int Vc;//是否被查看
	private String Note;//备注

	/**
	 * Null until set. When it holds elements, XiaoKongVm must also be Serializable for this object
	 * to serialize; otherwise writeObject throws NotSerializableException.
	 */
	private List<XiaoKongVm> IRs;

	public List<XiaoKongVm> getIRs() {
		return IRs;
	}

	public void setIRs(List<XiaoKongVm> iRs) {
		IRs = iRs;
	}

	public String getPId() {
		return PId;
	}

	public void setPId(String pId) {
		PId = pId;
	}
	public boolean isGd() {
		return Gd;
	}

	public void setGd(boolean gd) {
		Gd = gd;
	}

	public int getMs() {
		return Ms;
	}

	public void setMs(int ms) {
		Ms = ms;
	}

	public String getWx() {
		return Wx;
	}

	public void setWx(String wx) {
		Wx = wx;
	}

	/**
	 * Declared after its accessors. Java lets methods use a field declared later in the class
	 * body, so this position has no effect.
	 */
	private String Wx;
	public int getAr() {
		return Ar;
	}

	public void setAr(int ar) {
		Ar = ar;
	}

	public int getFs() {
		return Fs;
	}

	public void setFs(int fs) {
		Fs = fs;
	}

	public int getEd() {
		return Ed;
	}

	public void setEd(int ed) {
		Ed = ed;
	}

	public int getPn() {
		return Pn;
	}

	public void setPn(int pn) {
		Pn = pn;
	}

	public int getIdst() {
		return Idst;
	}

	public void setIdst(int idst) {
		Idst = idst;
	}


	public int getVc() {
		return Vc;
	}

	public void setVc(int vc) {
		Vc = vc;
	}

	public String getCarT() {
		return CarT;
	}

	public void setCarT(String carT) {
		CarT = carT;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public int getSs() {
		return Ss;
	}

	public void setSs(int ss) {
		Ss = ss;
	}

	public String getIa() {
		return Ia;
	}

	public void setIa(String ia) {
		Ia = ia;
	}

	public String getIfa() {
		return Ifa;
	}

	public void setIfa(String ifa) {
		Ifa = ifa;
	}

	public String getItp() {
		return Itp;
	}

	public void setItp(String itp) {
		Itp = itp;
	}

	public String getIp() {
		return Ip;
	}

	public void setIp(String ip) {
		Ip = ip;
	}

	public int getIfs() {
		return Ifs;
	}

	public void setIfs(int ifs) {
		Ifs = ifs;
	}
	public int getPt() {
		return Pt;
	}
	public void setPt(int pt) {
		Pt = pt;
	}
	public int getPi() {
		return Pi;
	}
	public void setPi(int pi) {
		Pi = pi;
	}
	

	public int getIdct() {
		return Idct;
	}

	public void setIdct(int idct) {
		Idct = idct;
	}

	public int getIf() {
		return If;
	}

	public void setIf(int if1) {
		If = if1;
	}
	public int getIo() {
		return Io;
	}
	public void setIo(int io) {
		Io = io;
	}
	public int getOs() {
		return Os;
	}
	public void setOs(int os) {
		Os = os;
	}
	public String getCpt() {
		return Cpt;
	}
	public void setCpt(String cpt) {
		Cpt = cpt;
	}
	public String getDsk() {
		return Dsk;
	}
	public void setDsk(String dsk) {
		Dsk = dsk;
	}
	public String getFb() {
		return Fb;
	}
	public void setFb(String fb) {
		Fb = fb;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getIId() {
		return IId;
	}
	public void setIId(String iId) {
		IId = iId;
	}
	public String getNa() {
		return Na;
	}
	public void setNa(String na) {
		Na = na;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getC() {
		return C;
	}
	public void setC(String c) {
		C = c;
	}
	public String getCt() {
		return Ct;
	}
	public void setCt(String ct) {
		Ct = ct;
	}
	public String getUt() {
		return Ut;
	}
	public void setUt(String ut) {
		Ut = ut;
	}
	public String getRe() {
		return Re;
	}
	public void setRe(String re) {
		Re = re;
	}

	public int getAp() {
		return Ap;
	}

	public void setAp(int ap) {
		Ap = ap;
	}

	public int getCn() {
		return Cn;
	}

	public void setCn(int cn) {
		Cn = cn;
	}

	public int getWtl() {
		return Wtl;
	}

	/**
	 * setWtl and setMc name the parameter like the field, so the this. prefix is needed. Without
	 * it, the assignment would write the parameter to itself and leave the field unchanged.
	 */
	public void setWtl(int Wtl) {
		this.Wtl = Wtl;
	}

	public int getMc() {
		return Mc;
	}

	public void setMc(int Mc) {
		this.Mc = Mc;
	}
	
	
	
}
