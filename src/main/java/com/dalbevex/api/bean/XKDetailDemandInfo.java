/*
 * Holds one record of sixteen fields (five String, eight int and three short), each behind its own
 * getter and setter. No setter checks or converts its input, so nulls, empty strings and
 * out-of-range numbers are stored as given and read back unchanged.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class shape;
 * adding, removing or retyping a field changes it, and copies serialized earlier no longer read
 * back.
 */
public class XKDetailDemandInfo implements Serializable {
	/**
	 * Unset String fields stay null and unset numbers stay 0, so a 0 read back cannot tell a
	 * stored zero from a value never set.
	 */
	private String     Id;
	private int S;
	private String RN;
	private String  L;
	private String H;
	private int     Sc;
	private int     O;
	private String    D;
	private int     NR;
    private int NH;
    /**
     * FA, P and IP are short, holding -32768 to 32767; a caller with an int must cast, and 40000
     * cast this way wraps to -25536 instead of failing.
     */
    private short     FA;
	private int     EA;
	private int     PM;
	private short    P;
	private short     IP;
	private int PT;

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	public int getS() {
		return S;
	}
	public void setS(int s) {
		this.S = s;
	}
	public String getRN() {
		return RN;
	}
	public void setRN(String RN) {
		this.RN = RN;
	}
	public String getL() {
		return L;
	}
	public void setL(String l) {
		this.L = l;
	}

	public String getH() {
		return H;
	}

	public void setH(String h) {
		this.H = h;
	}

	public int getSc() {
		return Sc;
	}
	public void setSc(int sc) {
		this.Sc = sc;
	}

	public int getO() {
		return O;
	}

	public void setO(int o) {
		this.O = o;
	}

	public String getD() {
		return D;
	}

	public void setD(String d) {
		this.D = d;
	}

	public int getNR() {
		return NR;
	}

	public void setNR(int NR) {
		this.NR = NR;
	}

	public int getNH() {
		return NH;
	}

	public void setNH(int NH) {
		this.NH = NH;
	}

	public short getFA() {
		return FA;
	}

	public void setFA(short FA) {
		this.FA = FA;
	}

	public int getEA() {
		return EA;
	}

	public void setEA(int EA) {
		this.EA = EA;
	}

	public int getPM() {
		return PM;
	}

	public void setPM(int PM) {
		this.PM = PM;
	}

	public short getP() {
		return P;
	}

	public void setP(short p) {
		this.P = p;
	}

	public short getIP() {
		return IP;
	}

	public void setIP(short IP) {
		this.IP = IP;
	}

	public int getPT() {
		return PT;
	}

	public void setPT(int PT) {
		this.PT = PT;
	}
}
