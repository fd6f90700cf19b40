// Stands in for the company API server's account actions: the captcha image and SMS codes,
// password reset, agent and company registration with the signed contract, the broker's own
// profile (phone, password, avatar, card, verification), the app's QR code and the crash log upload.
package com.dalbevex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AccountActions {
	private static final Random RANDOM = new Random();
	/** captcha codes shown and not used yet */
	private static final Map<String, Boolean> captchas = new ConcurrentHashMap<String, Boolean>();
	private static volatile String lastCaptcha;
	/** phone -> the last SMS code sent to it */
	private static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

	public static void register(StubServer s) {
		s.on("Account/SmsCodeValidImg", false, AccountActions::captcha);
		s.on("Account/GetValPhoneCode", false, AccountActions::sendSms);
		s.on("Account/CheckValPhoneCode", false, AccountActions::checkSms);
		s.on("Account/ReSetPwd", false, AccountActions::resetPassword);
		// the app names these two with a trailing space (ApiUrl), which may come through as is
		for (String end : new String[] { "", " " }) {
			s.on("Account/GetRegisterNoticeAgreement" + end, false, (r, sv) -> quoted(company(r, sv).get("RegisterNotice").getAsString()));
			s.on("Account/GetRegisterIndustry" + end, false, AccountActions::industries);
		}
		s.on("Account/GetRegisterTiaoKuanAgreement", false, AccountActions::terms);
		s.on("Upload/AppUploadRelatedPhoto", false, AccountActions::uploadPhoto);
		s.on("Upload/AppRegisterSignerTkPdf", false, AccountActions::signContract);
		s.on("Account/JoinTheCompany", false, AccountActions::joinCompany);
		s.on("Account/RegCompany", false, AccountActions::registerCompany);
		s.on("Account/GetAppQRCodeUrl", false, (r, sv) -> Reply.ok(company(r, sv).get("QRCodeUrl").getAsString()));
		s.on("Home/GetMyInfo", true, AccountActions::myInfo);
		s.on("Home/EditPassword", true, AccountActions::editPassword);
		s.on("Home/EditPhone", true, AccountActions::editPhone);
		s.on("Upload/AppUploadIcon", true, AccountActions::uploadIcon);
		s.on("Upload/AppUploadPersonCard", true, AccountActions::uploadCard);
		s.on("Upload/AppUploadLog", false, AccountActions::uploadLog);
		s.on("Home/GetMyInfoApproveList", true, AccountActions::approveDetail);
		s.on("Home/SendPhotoApprove", true, AccountActions::sendApprove);
		s.on("Home/MyInfoApproveAgain", true, AccountActions::approveAgain);
		s.on("Home/EditUserPresonInfor", true, AccountActions::editInfo);
		s.on("Home/GetMyRegisterContract", true, AccountActions::myContract);
	}

	/** The captcha the user sees on the last image served (what a person reads off it). */
	public static String lastCaptcha() {
		return lastCaptcha;
	}

	/** The SMS code last sent to the phone (what arrives on it), or null. */
	public static String smsSentTo(String phone) {
		return smsCodes.get(phone);
	}

	static JsonObject company(Req r, StubServer s) {
		return StartActions.company(r, s);
	}

	/** A text the app cuts one character off each end of (its server sends it JSON-encoded). */
	static Reply quoted(String text) {
		return Reply.ok(new JsonPrimitive(new GsonBuilder().disableHtmlEscaping().create().toJson(text)));
	}

	/** A PNG with four digits; each image issues a new code. */
	static Reply captcha(Req r, StubServer s) throws Exception {
		String code = String.format("%04d", RANDOM.nextInt(10000));
		captchas.put(code, true);
		lastCaptcha = code;
		BufferedImage img = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 96, 40);
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
		g.drawString(code, 14, 30);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Reply.raw("image/png", out.toByteArray());
	}

	static JsonObject brokerByPhone(Req r, StubServer s, String phone) {
		String companyId = company(r, s).get("Id").getAsString();
		for (JsonElement e : s.store().list("Brokers")) {
			JsonObject b = e.getAsJsonObject();
			if (phone.equals(b.get("Phone").getAsString()) && companyId.equals(b.get("CompanyId").getAsString())) {
				return b;
			}
		}
		return null;
	}

	/** phone, vcode (the captcha), isRegister: a new number for registering, else a broker's number. */
	static Reply sendSms(Req r, StubServer s) {
		String phone = r.get("phone", "").trim();
		String vcode = r.get("vcode", "");
		if (captchas.remove(vcode) == null) {
			return Reply.fail("图片验证码错误");
		}
		if (!phone.matches("1\\d{10}")) {
			return Reply.fail("请输入正确的手机号码");
		}
		boolean known = brokerByPhone(r, s, phone) != null;
		if ("true".equalsIgnoreCase(r.get("isRegister", "false"))) {
			if (known) {
				return Reply.fail("该手机号已注册");
			}
		} else if (!known) {
			return Reply.fail("该手机号未注册");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		smsCodes.put(phone, code);
		return Reply.ok("验证码已发送", null);
	}

	static boolean smsMatches(String phone, String code) {
		return phone != null && code != null && code.equals(smsCodes.get(phone));
	}

	static Reply checkSms(Req r, StubServer s) {
		if (!smsMatches(r.get("phone"), r.get("ValPhoneCode"))) {
			return Reply.fail("短信验证码错误");
		}
		return Reply.ok("验证通过", null);
	}

	/** phone, ValPhoneCode, password (the new one, as typed). */
	static Reply resetPassword(Req r, StubServer s) {
		String phone = r.get("phone", "");
		if (!smsMatches(phone, r.get("ValPhoneCode"))) {
			return Reply.fail("短信验证码错误");
		}
		String pwd = r.get("password", "");
		if (pwd.length() < 6) {
			return Reply.fail("密码长度至少为6个字节");
		}
		JsonObject b = brokerByPhone(r, s, phone);
		if (b == null) {
			return Reply.fail("该手机号未注册");
		}
		setPassword(b, pwd);
		smsCodes.remove(phone);
		return Reply.ok("密码重置成功", null);
	}

	/** Stores a new password as typed; the login checks the MD5 of it. */
	static void setPassword(JsonObject b, String plain) {
		b.addProperty("Password", plain);
		b.remove("PasswordMd5");
	}

	/** The MD5 (hex, lower case) of the broker's password, as the app sends it. */
	static String passwordMd5(JsonObject b) throws Exception {
		return b.has("PasswordMd5") ? b.get("PasswordMd5").getAsString() : StartActions.md5(b.get("Password").getAsString());
	}

	/** an (account), UserIdent (0 person, 3 agency): the contract terms for that kind of user. */
	static Reply terms(Req r, StubServer s) {
		JsonObject c = company(r, s);
		String kind = r.getInt("UserIdent", 0) == 3 ? "机构" : "个人";
		return quoted("<p>" + c.get("Name").getAsString() + "经纪人合作协议（" + kind + "）</p>"
				+ "<p>乙方账号：" + r.get("an", "") + "</p>" + c.get("ContractTerms").getAsString());
	}

	/** key -> name, as the app reads it into a TreeMap */
	static Reply industries(Req r, StubServer s) {
		JsonObject map = new JsonObject();
		for (JsonElement e : s.store().list("Industries")) {
			JsonObject o = e.getAsJsonObject();
			map.add(o.get("Key").getAsString(), o.get("Value"));
		}
		return Reply.ok(map);
	}

	static String saveUpload(StubServer s, String dir, byte[] data, String ext) {
		String id = UUID.randomUUID().toString();
		String path = dir + "/" + id + ext;
		s.putFile(path, data);
		JsonObject rec = new JsonObject();
		rec.addProperty("Id", id);
		rec.addProperty("Url", "/" + path);
		rec.addProperty("Size", data.length);
		s.store().list("Uploads").add(rec);
		return id;
	}

	/**
	 * file_1, file_2 ... (the pictures), Dir: the ids of the stored files. No login: registration
	 * uploads its photos before the account exists.
	 */
	static Reply uploadPhoto(Req r, StubServer s) {
		JsonArray ids = new JsonArray();
		for (int i = 1; r.file("file_" + i) != null && r.file("file_" + i).length > 0; i++) {
			ids.add(saveUpload(s, "photos", r.file("file_" + i), ".jpg"));
		}
		return ids.size() == 0 ? Reply.fail("请选择要上传的照片") : Reply.ok("上传成功", ids);
	}

	/**
	 * an, tyid (the uploaded signature), UserIdent: writes the signed contract as a PDF under the
	 * download root and answers its id and address (HeTongVm).
	 */
	static Reply signContract(Req r, StubServer s) {
		JsonObject sign = s.store().find("Uploads", "Id", r.get("tyid"));
		if (sign == null) {
			return Reply.fail("请先手写签名");
		}
		String id = UUID.randomUUID().toString();
		String account = r.get("an", "");
		String path = "contracts/" + id + ".pdf";
		s.putFile(path, contractPdf(company(r, s).get("Name").getAsString(), account, sign.get("Id").getAsString()));
		JsonObject rec = new JsonObject();
		rec.addProperty("Id", id);
		rec.addProperty("Account", account);
		rec.addProperty("SignId", sign.get("Id").getAsString());
		rec.addProperty("UserIdent", r.getInt("UserIdent", 0));
		rec.addProperty("Url", "/" + path);
		s.store().list("Contracts").add(rec);
		JsonObject vm = new JsonObject();
		vm.addProperty("Id", id);
		vm.addProperty("htUrl", "/" + path);
		return Reply.ok("合同已生成", vm);
	}

	/** a one-page PDF naming the parties and the signature */
	static byte[] contractPdf(String company, String account, String signId) {
		String text = "BT /F1 12 Tf 40 780 Td (Contract " + company.hashCode() + " account " + account.replaceAll("[()\\\\]", "")
				+ " signature " + signId + ") Tj ET";
		String[] objs = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets) {
			pdf.append(String.format("%010d 00000 n \n", off));
		}
		pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** The new broker's record from the registration form; refused when a rule of the form fails. */
	static Reply newBroker(Req r, StubServer s, JsonObject b) {
		String account = r.get("account", "").trim();
		String phone = r.get("phone", "").trim();
		if (account.length() == 0 || r.get("password", "").length() == 0 || r.get("name", "").length() == 0) {
			return Reply.fail("请填写完整的注册信息");
		}
		if (s.store().find("Brokers", "Account", account) != null) {
			return Reply.fail("该账号已存在");
		}
		if (brokerByPhone(r, s, phone) != null) {
			return Reply.fail("该手机号已注册");
		}
		JsonObject c = company(r, s);
		JsonObject reg = c.getAsJsonObject("RegComOrInvite");
		if (reg.get("IsMobileValidCode").getAsBoolean() && !smsMatches(phone, r.get("smsvalid"))) {
			return Reply.fail("短信验证码错误");
		}
		smsCodes.remove(phone);
		b.addProperty("BrokerId", UUID.randomUUID().toString().toUpperCase());
		b.addProperty("CompanyId", c.get("Id").getAsString());
		b.addProperty("Account", account);
		b.addProperty("Password", r.get("password"));
		b.addProperty("Name", r.get("name"));
		b.addProperty("Phone", phone);
		b.addProperty("ShortTel", "");
		b.addProperty("IconUrl", "");
		b.add("Roles", new JsonArray());
		b.add("Department", new JsonArray());
		b.add("Function", new JsonArray());
		b.addProperty("Sf", 0);
		b.addProperty("IsHasRecommandZhuChang", false);
		b.addProperty("BussinessTongJi", false);
		b.addProperty("CreateTime", Store.format(new Date()));
		return null;
	}

	/** Registration of an agent (UserIdent 0) or agency (3), with the signed contract (htid). */
	static Reply joinCompany(Req r, StubServer s) {
		JsonObject contract = s.store().find("Contracts", "Id", r.get("htid"));
		if (contract == null || !contract.get("SignId").getAsString().equals(r.get("byid"))) {
			return Reply.fail("请先签署合同");
		}
		JsonObject b = new JsonObject();
		Reply refused = newBroker(r, s, b);
		if (refused != null) {
			return refused;
		}
		b.addProperty("UserIdent", r.getInt("UserIdent", 0));
		// a new registration waits for the company's audit
		b.addProperty("Verifyed", 0);
		b.addProperty("Papr", 1);
		for (String f : new String[] { "Idcard", "WhatIndustry", "RegisterProvince", "RegisterCity", "TuiJianRen",
				"IdentityImgFId", "IdentityImgRId", "IconId", "bkid", "bcard", "BankOfDeposit", "BankSubBranch",
				"RegisterLinkMan", "RlmTel", "LegalMan", "LegalManICard", "fxid", "htid" }) {
			if (r.get(f) != null) {
				b.addProperty(f, r.get(f));
			}
		}
		// the registration photos are the verification photos the profile shows
		copy(r, b, "IconId", "dtid", "IdentityImgFId", "cfid", "IdentityImgRId", "crid");
		contract.addProperty("BrokerId", b.get("BrokerId").getAsString());
		s.store().list("Brokers").add(b);
		return Reply.ok("注册成功，请等待审核", null);
	}

	/** A new company (CompanyName) with the registering user as its first broker. */
	static Reply registerCompany(Req r, StubServer s) {
		String name = r.get("CompanyName", "").trim();
		if (name.length() == 0) {
			return Reply.fail("请输入公司名称");
		}
		if (!company(r, s).getAsJsonObject("RegComOrInvite").get("IsOpenRegCom").getAsBoolean()) {
			return Reply.fail("抱歉，当前您没有开启注册公司的功能");
		}
		for (JsonElement e : s.store().list("Brokers")) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("CompanyName") && name.equals(o.get("CompanyName").getAsString())) {
				return Reply.fail("该公司名称已注册");
			}
		}
		JsonObject b = new JsonObject();
		Reply refused = newBroker(r, s, b);
		if (refused != null) {
			return refused;
		}
		b.addProperty("CompanyName", name);
		b.addProperty("UserIdent", 1);
		b.addProperty("Verifyed", 1);
		b.add("Roles", new Gson().toJsonTree(new String[] { "公司管理员" }));
		s.store().list("Brokers").add(b);
		return Reply.ok("注册成功", null);
	}

	/** the verification state: 0 not sent, 1 in review, 2 passed, 3 refused */
	static Reply myInfo(Req r, StubServer s) {
		JsonObject b = s.broker(r);
		JsonObject vm = new JsonObject();
		vm.addProperty("papr", b.has("Papr") ? b.get("Papr").getAsInt() : 0);
		return Reply.ok(vm);
	}

	/** OldP, NewP: MD5s of the old and new password */
	static Reply editPassword(Req r, StubServer s) throws Exception {
		JsonObject b = s.broker(r);
		if (!passwordMd5(b).equalsIgnoreCase(r.get("OldP", ""))) {
			return Reply.fail("原密码错误");
		}
		String newp = r.get("NewP", "");
		if (newp.length() == 0) {
			return Reply.fail("请输入新密码");
		}
		b.remove("Password");
		b.addProperty("PasswordMd5", newp.toLowerCase());
		return Reply.ok("密码修改成功", null);
	}

	/** Pass (MD5 of the password), Phone, ShortTel */
	static Reply editPhone(Req r, StubServer s) throws Exception {
		JsonObject b = s.broker(r);
		if (!passwordMd5(b).equalsIgnoreCase(r.get("Pass", ""))) {
			return Reply.fail("密码错误");
		}
		String phone = r.get("Phone", "").trim();
		if (!phone.matches("1\\d{10}")) {
			return Reply.fail("请输入正确的手机号码");
		}
		JsonObject other = brokerByPhone(r, s, phone);
		if (other != null && other != b) {
			return Reply.fail("该手机号已被使用");
		}
		b.addProperty("Phone", phone);
		b.addProperty("ShortTel", r.get("ShortTel", ""));
		return Reply.ok("修改成功", null);
	}

	/** icon: the new avatar (SyAppChatImgVm) */
	static Reply uploadIcon(Req r, StubServer s) {
		byte[] data = r.file("icon");
		if (data == null || data.length == 0) {
			return Reply.fail("上传头像失败");
		}
		String id = saveUpload(s, "icons", data, ".jpg");
		String url = s.store().find("Uploads", "Id", id).get("Url").getAsString();
		s.broker(r).addProperty("IconUrl", url);
		JsonObject vm = new JsonObject();
		vm.addProperty("Pic", url);
		return Reply.ok(vm);
	}

	/** file: the business card picture (SyAppPersonCardVm) */
	static Reply uploadCard(Req r, StubServer s) {
		byte[] data = r.file("file");
		if (data == null || data.length == 0) {
			return Reply.fail("上传明片失败");
		}
		String id = saveUpload(s, "cards", data, ".jpg");
		String url = s.store().find("Uploads", "Id", id).get("Url").getAsString();
		JsonObject b = s.broker(r);
		b.addProperty("PersonalCardUrl", url);
		b.addProperty("PersonalCardUrlS", url);
		JsonObject vm = new JsonObject();
		vm.addProperty("id", id);
		vm.addProperty("photoUrl", url);
		vm.addProperty("photoUrlS", url);
		return Reply.ok(vm);
	}

	/** log (the crash report file), Type, Account, Ver, Vern, Mp: kept in the AppLogs list */
	static Reply uploadLog(Req r, StubServer s) {
		byte[] data = r.file("log");
		if (data == null || data.length == 0) {
			return Reply.fail("日志为空");
		}
		JsonObject rec = new JsonObject();
		for (String f : new String[] { "Type", "Account", "Ver", "Vern", "Mp" }) {
			rec.addProperty(f, r.get(f));
		}
		rec.addProperty("Log", new String(data, StandardCharsets.UTF_8));
		rec.addProperty("Time", Store.format(new Date()));
		s.store().list("AppLogs").add(rec);
		return Reply.ok("上传成功", null);
	}

	/** the verification photos: field of the request/record -> photo type the app shows it as */
	private static final String[][] PHOTO_TYPES = { { "dtid", "16" }, { "cfid", "17" }, { "crid", "18" }, { "bkid", "19" } };

	/** Copies the given fields (request name -> record name) that the request carries. */
	static void copy(Req r, JsonObject b, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			if (r.get(pairs[i]) != null) {
				b.addProperty(pairs[i + 1], r.get(pairs[i]));
			}
		}
	}

	/** Refuses photo ids that were never uploaded. */
	static String unknownPhoto(Req r, StubServer s, String... fields) {
		for (String f : fields) {
			String id = r.get(f);
			if (id != null && id.length() > 0 && s.store().find("Uploads", "Id", id) == null) {
				return "照片未上传成功，请重新上传";
			}
		}
		return null;
	}

	/** What the broker sent for verification (RenZhengDetailVm), with the photos by type. */
	static Reply approveDetail(Req r, StubServer s) {
		JsonObject b = s.broker(r);
		JsonObject vm = new JsonObject();
		String[][] fields = { { "Name", "Name" }, { "Phone", "Phone" }, { "Idcard", "Idcard" }, { "Bcard", "bcard" },
				{ "Zhm", "Zhm" }, { "Hy", "WhatIndustry" }, { "Rp", "RegisterProvince" }, { "Rc", "RegisterCity" },
				{ "Tjr", "TuiJianRen" }, { "Khh", "BankOfDeposit" }, { "Khzh", "BankSubBranch" } };
		for (String[] f : fields) {
			vm.addProperty(f[0], b.has(f[1]) ? b.get(f[1]).getAsString() : "");
		}
		vm.addProperty("Bk", b.has("Bk") ? b.get("Bk").getAsInt() : 0);
		vm.addProperty("UserIdent", b.has("UserIdent") ? b.get("UserIdent").getAsInt() : 0);
		JsonArray plist = new JsonArray();
		for (String[] t : PHOTO_TYPES) {
			String id = b.has(t[0]) ? b.get(t[0]).getAsString() : null;
			JsonObject up = id == null ? null : s.store().find("Uploads", "Id", id);
			if (up != null) {
				JsonObject p = new JsonObject();
				p.addProperty("Ptype", Integer.parseInt(t[1]));
				p.addProperty("Purl", up.get("Url").getAsString());
				p.addProperty("Pid", id);
				plist.add(p);
			}
		}
		vm.add("Plist", plist);
		return Reply.ok(vm);
	}

	/** The verification form (AddRenZhenActivity): data and photos, then in review. */
	static Reply sendApprove(Req r, StubServer s) {
		String bad = unknownPhoto(r, s, "dtid", "cfid", "crid", "bkid");
		if (bad != null) {
			return Reply.fail(bad);
		}
		if (r.get("idcard", "").length() == 0 || r.get("name", "").length() == 0) {
			return Reply.fail("请填写完整的认证信息");
		}
		JsonObject b = s.broker(r);
		copy(r, b, "dtid", "dtid", "cfid", "cfid", "crid", "crid", "bkid", "bkid", "idcard", "Idcard", "name", "Name",
				"bcard", "bcard", "zhm", "Zhm");
		if (r.get("bk") != null) {
			b.addProperty("Bk", r.getInt("bk", 0));
		}
		b.addProperty("Papr", 1);
		return Reply.ok("提交成功", null);
	}

	/** The photos sent again after a refused review (AddRegisterActivity): back in review. */
	static Reply approveAgain(Req r, StubServer s) {
		JsonObject b = s.broker(r);
		if (!b.get("BrokerId").getAsString().equals(r.get("id"))) {
			return Reply.fail("账号信息不一致");
		}
		String bad = unknownPhoto(r, s, "dtid", "cfid", "crid", "bkid", "fxid");
		if (bad != null) {
			return Reply.fail(bad);
		}
		copy(r, b, "dtid", "dtid", "cfid", "cfid", "crid", "crid", "bkid", "bkid", "fxid", "fxid");
		b.addProperty("Verifyed", 0);
		b.addProperty("Papr", 1);
		return Reply.ok("提交成功，请等待审核", null);
	}

	/** The registration data edited (EDRegisterActivity). */
	static Reply editInfo(Req r, StubServer s) {
		String bad = unknownPhoto(r, s, "dtid", "cfid", "crid", "bkid");
		if (bad != null) {
			return Reply.fail(bad);
		}
		if (r.get("name", "").length() == 0) {
			return Reply.fail("请输入姓名");
		}
		JsonObject b = s.broker(r);
		copy(r, b, "dtid", "dtid", "cfid", "cfid", "crid", "crid", "bkid", "bkid", "idcard", "Idcard", "name", "Name",
				"bcard", "bcard", "khh", "BankOfDeposit", "khzh", "BankSubBranch", "rp", "RegisterProvince",
				"rc", "RegisterCity", "hy", "WhatIndustry", "tjr", "TuiJianRen", "phone", "Phone");
		b.addProperty("Papr", 1);
		return Reply.ok("修改成功", null);
	}

	/** the address of the contract the broker signed when registering, or nothing */
	static Reply myContract(Req r, StubServer s) {
		JsonObject b = s.broker(r);
		JsonObject c = b.has("htid") ? s.store().find("Contracts", "Id", b.get("htid").getAsString()) : null;
		return Reply.ok(c == null ? null : c.get("Url").getAsString());
	}
}
