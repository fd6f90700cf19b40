// Stands in for the company API server's actions behind the second-hand listings: the
// listing and demand lists (all / mine, twelve categories), their detail and extend, the edit
// templates and saves (with the owners or customers), a listing's photos, the 小区 look-up,
// favourite, level, phone log and the smart recommendation. Records live in the Store lists
// "Demands" (each with its saved fields under "F", its photos under "Photos"), "DemandCustomers"
// and "HouseRepositories" of data.json.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Registers handlers on a StubServer for the listing and demand actions and answers them from JSON
 * records held in the Store, chiefly the Demands list, whose entries carry Dc (an index into
 * DEALS), Pc (a property category counted from 1), BrokerId, Time and the saved form fields under
 * F. The list and recommend actions filter Demands, sort them by time or price and page the rows
 * that demandVm builds, while view, extend and single build detail shapes from one record by
 * looking up Brokers, DemandCustomers, HouseRepositories, Uploads and Follows by id. save copies
 * request fields into F, refuses a new sale or rent listing whose repeatKey matches a stored one
 * of the same deal kind, and on a change raises Ver and, when the price moved, sets Plog; template
 * reads F back through SALE_MAP or BUY_MAP. Photos reach Uploads through uploadImages and join a
 * demand's Photos only through a later addImages call that passes their ids. Every handler changes
 * the Store's objects in place.
 */
public class ListingActions {
	/** deal categories (ConstDefine): 0 sale, 1 rent, 2 to buy, 3 to rent; property 1 house, 2 shop, 3 office */
	static final String[] DEALS = { "ForSale", "ForRent", "ToBuy", "ToRent" };
	static final String[] PROPS = { "House", "Shop", "Office" };
	static final String[] PROP_NAMES = { "住宅", "商铺", "写字楼" };
	static final String[] DEAL_NAMES = { "出售", "出租", "求购", "求租" };

	/** the flat fields the save actions take (SaleRentCommitTask, BuyRentCommitTask) */
	static final String[] FIELDS = { "PropertyCategory", "PropertyType", "HouseRepositoryId", "HouseRepositorySubId",
			"PropertyName", "NoOfHousing", "UnitNoOfHousing", "Floor", "NoOfRoom", "FloorArea", "TotalPrice",
			"UnitPrice", "PaymentTerms", "TaxPayMode", "BuildingMgtFee", "BuildTime", "HaveKey", "Status",
			"NumberOfRoom", "NumberOfHall", "NumberOfToilet", "NumberOfBalcony", "ParlorOrientation",
			"MainBedroomOrientate", "NumberOfStair", "NumberOfFamily", "JustOneMoreFive", "HouseFitment",
			"IsSharing", "Height", "Width", "Depth", "Layers", "ShopType", "Slogan", "Description",
			"PrivateDescription", "TextDescription", "CityId", "AreaId", "CityId1", "AreaId1", "CityId2", "AreaId2",
			"LowerOfTotalPrice", "UpperOfTotalPrice", "LowerOfUnitPrice", "UpperOfUnitPrice", "LowerUnitPrice",
			"UpperUnitPrice", "LowerOfFloorArea", "UpperOfFloorArea", "SchoolText", "LowerOfBedroom", "UpperOfBedroom",
			"Orientation", "LiftDemand", "FloorDemand" };
	static final String[] LIST_FIELDS = { "Furniture", "Appliances", "DealType" };

	public static void register(StubServer s) {
		for (int dc = 0; dc < 4; dc++) {
			for (int p = 0; p < 3; p++) {
				final int d = dc, pc = p + 1;
				String all = DEALS[dc] + PROPS[p];
				s.on("Home/" + all, true, (r, sv) -> list(r, sv, d, pc, false));
				s.on("Home/My" + all, true, (r, sv) -> list(r, sv, d, pc, true));
			}
			final int d = dc;
			s.on("Home/View" + DEALS[dc] + "Demand", true, (r, sv) -> view(r, sv, d));
		}
		s.on("Home/ViewDemandExtend", true, ListingActions::extend);
		s.on("Home/GetSingleDemand", true, ListingActions::single);
		s.on("Home/GetForSaleDemand", true, (r, sv) -> template(r, sv, 0));
		s.on("Home/GetForRentDemand", true, (r, sv) -> template(r, sv, 1));
		s.on("Home/GetToBuyDemand", true, (r, sv) -> template(r, sv, 2));
		s.on("Home/GetToRentDemand", true, (r, sv) -> template(r, sv, 3));
		s.on("Home/SaveForSaleHouseDemand", true, (r, sv) -> save(r, sv, 0));
		s.on("Home/SaveForRentDemand", true, (r, sv) -> save(r, sv, 1));
		s.on("Home/SaveToBuyHouseDemand", true, (r, sv) -> save(r, sv, 2));
		s.on("Home/SaveToRentDemand", true, (r, sv) -> save(r, sv, 3));
		s.on("Home/GetCustomerInfo", true, ListingActions::customers);
		s.on("Home/SaveCustomerInfo", true, ListingActions::saveCustomers);
		s.on("Upload/AppUploadDemandImage", true, ListingActions::uploadImages);
		s.on("Home/AddDemandImg", true, ListingActions::addImages);
		s.on("Home/GetDemandImages", true, ListingActions::images);
		s.on("Home/DeleteDemandIamge", true, ListingActions::deleteImages);
		s.on("Home/SetDemandImageType", true, ListingActions::imageTypes);
		s.on("Home/GetHouseReapeter", true, ListingActions::repeat);
		s.on("Home/ToFavorite", true, ListingActions::favorite);
		s.on("Home/SetDemandLevel", true, ListingActions::level);
		s.on("Home/SetVeiwPhoneLog", true, ListingActions::phoneLog);
		s.on("Home/SaleToBuyDemand", true, ListingActions::recommend);
		s.on("Home/BuyToSaleDemand", true, ListingActions::recommend);
		s.on("Common/GetHouseRepository", true, ListingActions::houseRepository);
		s.on("Common/GetHouseSchoolText", true, ListingActions::schools);
	}

	interface DemandAction {
		Reply apply(JsonObject demand) throws Exception;
	}

	static Reply demandOr(Req r, StubServer s, String key, DemandAction a) throws Exception {
		JsonObject d = s.store().find("Demands", "Id", r.get(key));
		return d == null ? Reply.fail("该需求不存在或已删除") : a.apply(d);
	}

	static String f(JsonObject d, String field) {
		JsonElement e = d.getAsJsonObject("F").get(field);
		return e == null || e.isJsonNull() ? null : e.isJsonArray() ? e.toString() : e.getAsString();
	}

	static String nz(String v) {
		return v == null ? "" : v;
	}

	/** a number as the app shows it: "200.0" as "200" */
	static String n(String v) {
		return v == null ? null : v.endsWith(".0") ? v.substring(0, v.length() - 2) : v;
	}

	static double num(String v) {
		try {
			return v == null ? 0 : Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String brokerId(Req r, StubServer s) {
		return s.broker(r).get("BrokerId").getAsString();
	}

	static String dictValue(StubServer s, String key, String k) {
		for (JsonElement e : s.store().list("Dicts")) {
			JsonObject dict = e.getAsJsonObject();
			if (dict.get("Key").getAsString().equals(key)) {
				for (JsonElement i : dict.getAsJsonArray("List")) {
					if (i.getAsJsonObject().get("Key").getAsString().equals(k)) {
						return i.getAsJsonObject().get("Value").getAsString();
					}
				}
			}
		}
		return null;
	}

	/** the title of a listing (小区 and address) or a demand (what is wanted, where) */
	static String title(JsonObject d) {
		int dc = d.get("Dc").getAsInt();
		if (dc < 2) {
			return (nz(f(d, "PropertyName")) + " " + nz(f(d, "NoOfHousing")) + " " + nz(f(d, "NoOfRoom"))).trim();
		}
		String pn = f(d, "PropertyName");
		return DEAL_NAMES[dc] + PROP_NAMES[d.get("Pc").getAsInt() - 1] + (pn == null || pn.isEmpty() ? "" : " " + pn);
	}

	static String price(JsonObject d) {
		int dc = d.get("Dc").getAsInt();
		if (dc == 0) {
			return f(d, "TotalPrice") == null ? "" : n(f(d, "TotalPrice")) + "万";
		} else if (dc == 1) {
			return f(d, "UnitPrice") == null ? "" : n(f(d, "UnitPrice")) + "元/月";
		} else if (dc == 2) {
			return range(f(d, "LowerOfTotalPrice"), f(d, "UpperOfTotalPrice"), "万");
		}
		return range(f(d, "LowerUnitPrice"), f(d, "UpperUnitPrice"), "元/月");
	}

	static String area(JsonObject d) {
		return d.get("Dc").getAsInt() < 2 ? (f(d, "FloorArea") == null ? "" : n(f(d, "FloorArea")) + "㎡")
				: range(f(d, "LowerOfFloorArea"), f(d, "UpperOfFloorArea"), "㎡");
	}

	static String range(String a, String b, String unit) {
		if (a == null && b == null) {
			return "";
		}
		return nz(n(a)) + "-" + nz(n(b)) + unit;
	}

	static String customerName(StubServer s, JsonObject d) {
		JsonObject c = d.has("CustomerId") ? s.store().find("DemandCustomers", "Id", d.get("CustomerId").getAsString()) : null;
		return c == null || !c.has("Name") || c.get("Name").isJsonNull() ? "" : c.get("Name").getAsString();
	}

	/**
	 * A page of one category, all or the broker's own (my). Filters: Id, Q (小区 / name part), St
	 * (status), Na (customer name), Opb / Bid (broker id), Qid (小区 id), Wg (a work group's members'),
	 * Ta-Tb (a listing's price);
	 * Sf sorts (2 price up, 3 price down, else latest).
	 */
	static Reply list(Req r, StubServer s, int dc, int pc, boolean my) {
		String me = brokerId(r, s);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Demands")) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("Dc").getAsInt() != dc || d.get("Pc").getAsInt() != pc
					|| my && !me.equals(d.get("BrokerId").getAsString())
					|| r.get("Id") != null && !r.get("Id").equals(d.get("Id").getAsString())
					|| r.get("Q") != null && !title(d).contains(r.get("Q"))
					|| r.get("St") != null && !r.get("St").equals(f(d, "Status"))
					|| r.get("Na") != null && !customerName(s, d).contains(r.get("Na"))
					|| r.get("Opb") != null && !r.get("Opb").equals(d.get("BrokerId").getAsString())
					|| r.get("Bid") != null && !r.get("Bid").equals(d.get("BrokerId").getAsString())
					|| r.get("Qid") != null && !r.get("Qid").equals(f(d, "HouseRepositoryId"))
					|| r.get("Wg") != null && (ChatActions.group(r.get("Wg"), s) == null
							|| !ChatActions.members(ChatActions.group(r.get("Wg"), s)).contains(d.get("BrokerId").getAsString()))
					|| dc < 2 && !inRange(num(f(d, dc == 0 ? "TotalPrice" : "UnitPrice")), r.get("Ta"), r.get("Tb"))) {
				continue;
			}
			rows.add(d);
		}
		int sort = r.getInt("Sf", 1);
		Comparator<JsonObject> byTime = Comparator.comparing(d -> d.get("Time").getAsString());
		Comparator<JsonObject> byPrice = Comparator.comparingDouble(d -> num(f(d, dc == 0 ? "TotalPrice" : "UnitPrice")));
		rows.sort(sort == 2 ? byPrice : sort == 3 ? byPrice.reversed() : byTime.reversed());
		List<JsonObject> vms = new ArrayList<JsonObject>();
		for (JsonObject d : rows) {
			vms.add(demandVm(s, d));
		}
		return Reply.ok(StartActions.page(vms, r.getInt("Cp", 1)));
	}

	/** lo-hi holds p (an empty or 0 hi: no upper bound) */
	static boolean inRange(double p, String lo, String hi) {
		return (lo == null || p >= num(lo)) && (hi == null || num(hi) == 0 || p <= num(hi));
	}

	/**
	 * the valid listings of d's category in its 小区 (Hc), or those also within ±10% of its price
	 * (Hspc), as the detail's 全部 / 同价位 lists ask for them
	 */
	static int sameXiaoQu(StubServer s, JsonObject d, boolean samePrice) {
		String key = d.get("Dc").getAsInt() == 0 ? "TotalPrice" : "UnitPrice";
		double p = num(f(d, key));
		int n = 0;
		for (JsonElement e : s.store().list("Demands")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("Dc").equals(d.get("Dc")) && o.get("Pc").equals(d.get("Pc")) && "1".equals(f(o, "Status"))
					&& nz(f(d, "HouseRepositoryId")).equals(f(o, "HouseRepositoryId")) && (!samePrice
					|| inRange(num(f(o, key)), "" + Math.round(p * 0.9), "" + Math.round(p * 1.1)))) {
				n++;
			}
		}
		return n;
	}

	/**
	 * a list row as SyDemandVm reads it: Id, Pic (its first photo), Lg (the 小区 label), Cn (title,
	 * then up to three lines), Rg (price), Plog (price trend of the last change: 1 up, -1 down, 0 none), Tag
	 */
	static JsonObject demandVm(StubServer s, JsonObject d) {
		JsonObject vm = new JsonObject();
		int dc = d.get("Dc").getAsInt();
		vm.addProperty("Id", d.get("Id").getAsString());
		vm.addProperty("Pic", firstPhoto(s, d));
		vm.addProperty("Lg", dc < 2 ? nz(f(d, "PropertyName")) : "");
		JsonArray cn = new JsonArray();
		cn.add(title(d));
		if (d.get("Pc").getAsInt() == 1 && dc < 2 && f(d, "NumberOfRoom") != null) {
			cn.add(nz(f(d, "NumberOfRoom")) + "室" + nz(f(d, "NumberOfHall")) + "厅 " + area(d));
		} else {
			cn.add(area(d));
		}
		cn.add((dc < 2 ? "业主：" : "客户：") + customerName(s, d));
		cn.add(d.get("Time").getAsString().substring(0, 10));
		vm.add("Cn", cn);
		vm.addProperty("Rg", price(d));
		vm.addProperty("Plog", d.has("Plog") ? d.get("Plog").getAsInt() : 0);
		vm.add("Tag", new JsonArray());
		return vm;
	}

	/** the detail as SyDemandDetail reads it, for the category of the action */
	static Reply view(Req r, StubServer s, int dc) throws Exception {
		return demandOr(r, s, "Id", d -> {
			if (d.get("Dc").getAsInt() != dc) {
				return Reply.fail("该需求不存在或已删除");
			}
			String me = brokerId(r, s);
			JsonObject vm = new JsonObject();
			vm.addProperty("Id", d.get("Id").getAsString());
			vm.addProperty("Hid", f(d, "HouseRepositoryId"));
			vm.addProperty("Pn", nz(f(d, "PropertyName")).isEmpty() ? title(d) : f(d, "PropertyName"));
			vm.addProperty("Tt", title(d));
			// a rent is the Pr of a listing for rent (单价或租金), which has no Tp
			vm.addProperty("Tp", dc == 1 ? "" : price(d));
			String unit = f(d, "UnitPrice");
			if (dc == 0 && num(unit) == 0 && num(f(d, "TotalPrice")) > 0 && num(f(d, "FloorArea")) > 0) {
				// the form sends 0 when the unit price is left to the total (万) and the area
				unit = String.valueOf(Math.round(num(f(d, "TotalPrice")) * 10000 / num(f(d, "FloorArea"))));
			}
			vm.addProperty("Pr", dc == 0 && unit != null ? n(unit) + "元/㎡" : dc == 1 ? price(d) : "");
			vm.addProperty("Ar", area(d));
			JsonObject fx = new JsonObject();
			fx.addProperty("Ti", title(d));
			fx.addProperty("Con", (price(d) + " " + area(d)).trim());
			fx.addProperty("Url", "");
			fx.addProperty("Pic", firstPhoto(s, d));
			vm.add("Fx", fx);
			JsonArray con1 = new JsonArray();
			con1.add("类型：" + DEAL_NAMES[dc] + PROP_NAMES[d.get("Pc").getAsInt() - 1]);
			String type = dictValue(s, new String[] { "B3C0EB87-2A4D-4FB0-8CD2-D7C1C8B90A24",
					"991F027F-B00B-44F0-83A6-254C0ED55AC1", "E8491286-BCFA-4BCA-BA8F-F5F4CCA514B2" }[d.get("Pc").getAsInt() - 1],
					nz(f(d, "PropertyType")));
			if (type != null) {
				con1.add("物业：" + type);
			}
			if (f(d, "NumberOfRoom") != null) {
				con1.add("户型：" + f(d, "NumberOfRoom") + "室" + nz(f(d, "NumberOfHall")) + "厅" + nz(f(d, "NumberOfToilet")) + "卫");
			}
			if (f(d, "Floor") != null) {
				con1.add("楼层：" + f(d, "Floor"));
			}
			vm.add("Con1", con1);
			JsonArray con2 = new JsonArray();
			JsonObject b = s.store().find("Brokers", "BrokerId", d.get("BrokerId").getAsString());
			con2.add("登记人：" + (b == null ? "" : b.get("Name").getAsString()));
			con2.add("登记时间：" + d.get("Time").getAsString());
			vm.add("Con2", con2);
			vm.add("Tag", new JsonArray());
			vm.addProperty("If", d.has("Fav") && d.getAsJsonArray("Fav").toString().contains("\"" + me + "\""));
			vm.addProperty("Im", me.equals(d.get("BrokerId").getAsString()));
			vm.addProperty("Dl", levelName(d.has("Level") ? d.get("Level").getAsInt() : 0));
			vm.addProperty("Td", nz(f(d, "TextDescription")).isEmpty() ? f(d, "Description") : f(d, "TextDescription"));
			JsonObject hr = s.store().find("HouseRepositories", "Id", f(d, "HouseRepositoryId"));
			vm.addProperty("Lat", hr == null ? 0 : hr.get("Lat").getAsDouble());
			vm.addProperty("Lon", hr == null ? 0 : hr.get("Lon").getAsDouble());
			vm.addProperty("Hc", sameXiaoQu(s, d, false));
			vm.addProperty("Hspc", sameXiaoQu(s, d, true));
			vm.addProperty("Vfc", follows(s, d).size());
			JsonArray cuer = new JsonArray();
			JsonObject c = d.has("CustomerId") ? s.store().find("DemandCustomers", "Id", d.get("CustomerId").getAsString()) : null;
			if (c != null) {
				JsonObject vc = new JsonObject();
				vc.add("Na", c.get("Name"));
				JsonArray ph = new JsonArray();
				for (String t : new String[] { "Tel1", "Tel2", "Tel3" }) {
					if (c.has(t) && !c.get(t).isJsonNull() && !c.get(t).getAsString().isEmpty()) {
						ph.add(c.get(t).getAsString());
					}
				}
				vc.add("Ph", ph);
				// the registering broker sees the phones; others by count (5 views of a listing)
				JsonObject vcp = new JsonObject();
				boolean mine = me.equals(d.get("BrokerId").getAsString());
				int left = Math.max(0, 5 - (d.has("PhoneViews") ? d.get("PhoneViews").getAsInt() : 0));
				vcp.addProperty("Fvt", mine ? 0 : 2);
				vcp.addProperty("Wv", mine ? "" : "该业主电话还可查看" + left + "次");
				vcp.addProperty("Co", mine ? 0 : left);
				vc.add("Vcp", vcp);
				cuer.add(vc);
			}
			vm.add("Cuer", cuer);
			return Reply.ok(vm);
		});
	}

	static String levelName(int lv) {
		return new String[] { "", "A", "B", "C", "D" }[Math.max(0, Math.min(4, lv))];
	}

	/**
	 * pictures (its photos, as GetDemandImages answers them), follow-ups (BroadcastActions' written on it),
	 * price images and the brokers of a listing (SyViewDemandExtend)
	 */
	static Reply extend(Req r, StubServer s) throws Exception {
		return demandOr(r, s, "Id", d -> {
			JsonObject vm = new JsonObject();
			vm.add("Pic", photos(s, d));
			vm.add("Vf", follows(s, d));
			vm.add("Cpi", priceTrend(s, d));
			JsonArray db = new JsonArray();
			JsonObject b = s.store().find("Brokers", "BrokerId", d.get("BrokerId").getAsString());
			if (b != null) {
				JsonObject o = new JsonObject();
				o.add("Id", b.get("BrokerId"));
				o.add("Na", b.get("Name"));
				o.add("Icon", b.get("IconUrl"));
				o.add("Te", b.get("Phone"));
				o.add("Dep", b.get("Department"));
				o.add("Tag", new JsonArray());
				db.add(o);
			}
			vm.add("Db", db);
			return Reply.ok(vm);
		});
	}

	/** a listing as a chat card or a post's header reads it (SySingleDemand; Tyi the deal kind, as the compose screens read it) */
	static Reply single(Req r, StubServer s) throws Exception {
		return demandOr(r, s, "Id", d -> {
			JsonObject vm = new JsonObject();
			int dc = d.get("Dc").getAsInt(), pc = d.get("Pc").getAsInt();
			vm.addProperty("Id", d.get("Id").getAsString());
			vm.addProperty("Tyi", dc);
			vm.addProperty("Ty", DEAL_NAMES[dc] + PROP_NAMES[pc - 1]);
			JsonArray ti = new JsonArray();
			ti.add(title(d));
			ti.add(price(d));
			vm.add("Ti", ti);
			vm.addProperty("Pic", firstPhoto(s, d));
			vm.addProperty("Pc", pc);
			vm.addProperty("Fc", dc);
			return Reply.ok(vm);
		});
	}

	/** which edit-template field carries which saved field, per deal kind (sale/rent or to buy/rent) */
	static final String[][] SALE_MAP = { { "St", "Status" }, { "Pt", "PropertyType" }, { "Pn", "PropertyName" },
			{ "Nh", "NoOfHousing" }, { "Uh", "UnitNoOfHousing" }, { "Fc", "Floor" }, { "Nr", "NoOfRoom" },
			{ "Ar", "FloorArea" }, { "Tp", "TotalPrice" }, { "Pr", "UnitPrice" }, { "Pa", "PaymentTerms" },
			{ "Ta", "TaxPayMode" }, { "Bm", "BuildingMgtFee" }, { "Bt", null }, { "Kf", "HaveKey" },
			{ "Nor", "NumberOfRoom" }, { "Noh", "NumberOfHall" }, { "Not", "NumberOfToilet" },
			{ "Nob", "NumberOfBalcony" }, { "Po", "ParlorOrientation" }, { "Mbo", "MainBedroomOrientate" },
			{ "Li", "NumberOfStair" }, { "Nf", "NumberOfFamily" }, { "Jo", "JustOneMoreFive" },
			{ "Fi", "HouseFitment" }, { "Fu", "Furniture" }, { "Ap", "Appliances" }, { "Sh", "IsSharing" },
			{ "He", "Height" }, { "Wi", "Width" }, { "De", "Depth" }, { "La", "Layers" }, { "Stp", "ShopType" },
			{ "Dt", "DealType" }, { "Sl", "Slogan" }, { "Pd", "PrivateDescription" }, { "Td", "TextDescription" } };
	static final String[][] BUY_MAP = { { "St", "Status" }, { "Pt", "PropertyType" }, { "Ci", "CityId" },
			{ "Ar", "AreaId" }, { "Ci1", "CityId1" }, { "Ar1", "AreaId1" }, { "Ci2", "CityId2" }, { "Ar2", "AreaId2" },
			{ "Pn", "PropertyName" }, { "So", "SchoolText" }, { "Fa1", "LowerOfFloorArea" },
			{ "Fa2", "UpperOfFloorArea" }, { "Tp1", "LowerOfTotalPrice" }, { "Tp2", "UpperOfTotalPrice" },
			{ "Pr1", null }, { "Pr2", null }, { "Pa", "PaymentTerms" }, { "Bt", "BuildTime" },
			{ "Br1", "LowerOfBedroom" }, { "Br2", "UpperOfBedroom" }, { "Po", "Orientation" }, { "Li", "LiftDemand" },
			{ "Fd", "FloorDemand" }, { "Fi", null }, { "Fu", "Furniture" }, { "Ap", "Appliances" },
			{ "Sh", "IsSharing" }, { "Stp", "ShopType" }, { "Dt", "DealType" } };
	/** the template fields a change must keep filled (R 1); the others may be left empty (R 0) */
	static final List<String> REQUIRED = java.util.Arrays.asList("Pt", "Pn", "Nh", "Nr", "Ar", "Tp", "Pr", "St");
	/** the fields whose V is a list (Po only for demands: a listing has one orientation) */
	static final List<String> LISTS = java.util.Arrays.asList("Fu", "Ap", "Dt", "Po");

	/**
	 * The edit template (SyForSaleRentDemandData / SyToBuyRentDemandData): every field present as
	 * {V}, filled from the stored demand when Id names one, empty for a new registration.
	 */
	static Reply template(Req r, StubServer s, int dc) {
		JsonObject d = r.get("Id") == null ? null : s.store().find("Demands", "Id", r.get("Id"));
		if (r.get("Id") != null && (d == null || d.get("Dc").getAsInt() != dc)) {
			return Reply.fail("该需求不存在或已删除");
		}
		JsonObject vm = new JsonObject();
		vm.add("Id", d == null ? JsonNull.INSTANCE : d.get("Id"));
		vm.addProperty("Ver", d == null ? 0 : d.get("Ver").getAsInt());
		vm.addProperty("Pc", d == null ? r.getInt("Pc", 1) : d.get("Pc").getAsInt());
		vm.add("Stv", new JsonArray());
		for (String[] m : dc < 2 ? SALE_MAP : BUY_MAP) {
			JsonObject v = new JsonObject();
			String raw = d == null || m[1] == null ? null : f(d, m[1]);
			if (m[0].equals("Pr1") || m[0].equals("Pr2")) {
				String[] keys = dc == 2 ? new String[] { "LowerOfUnitPrice", "UpperOfUnitPrice" }
						: new String[] { "LowerUnitPrice", "UpperUnitPrice" };
				raw = d == null ? null : f(d, keys[m[0].equals("Pr1") ? 0 : 1]);
			}
			if (LISTS.contains(m[0]) && (dc >= 2 || !m[0].equals("Po"))) {
				v.add("V", raw == null ? new JsonArray() : JsonParser.parseString(raw.startsWith("[") ? raw : "[" + raw + "]"));
			} else if (m[0].equals("Sh")) {
				v.add("V", raw == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(Boolean.parseBoolean(raw)));
			} else {
				v.addProperty("V", raw);
			}
			v.addProperty("R", REQUIRED.contains(m[0]) ? 1 : 0);
			vm.add(m[0], v);
		}
		if (dc < 2) {
			vm.add("Hid", d == null ? JsonNull.INSTANCE : d.getAsJsonObject("F").get("HouseRepositoryId"));
			vm.add("Sid", d == null ? JsonNull.INSTANCE : d.getAsJsonObject("F").get("HouseRepositorySubId"));
			vm.addProperty("Sa", d == null ? 0 : 2);
			vm.addProperty("Dn", d == null ? null : f(d, "Description"));
			JsonObject bt = new JsonObject();
			String t = d == null ? null : f(d, "BuildTime");
			bt.addProperty("V", t == null ? null : t.length() == 10 ? t + " 00:00:00" : t);
			bt.addProperty("R", 0);
			vm.add("Bt", bt);
		} else {
			JsonObject dn = new JsonObject();
			dn.addProperty("V", d == null ? null : f(d, "Description"));
			dn.addProperty("R", 0);
			vm.add("Dn", dn);
		}
		return Reply.ok(vm);
	}

	static JsonObject checkResult(int k, String kd, String c) {
		JsonObject o = new JsonObject();
		o.addProperty("K", k);
		o.addProperty("Kd", kd);
		o.addProperty("C", c);
		return o;
	}

	/**
	 * Saves a new demand (with its CustomerId) or changes one (Id, the broker's own). A listing
	 * needs its 小区 and area, and one with the same 小区, 栋, 单元 and 号 can't be registered twice;
	 * a refused save answers K=1 with the reason in C, as SyCheckRepeateResult reads it.
	 */
	static Reply save(Req r, StubServer s, int dc) {
		String me = brokerId(r, s);
		JsonObject d = null;
		if (r.get("Id") != null) {
			d = s.store().find("Demands", "Id", r.get("Id"));
			if (d == null || d.get("Dc").getAsInt() != dc) {
				return Reply.ok(checkResult(1, null, "该需求不存在或已删除"));
			}
			if (!me.equals(d.get("BrokerId").getAsString())) {
				return Reply.ok(checkResult(1, null, "只能修改自己登记的需求"));
			}
		}
		JsonObject fields = d == null ? new JsonObject() : d.getAsJsonObject("F");
		double oldPrice = d == null ? 0 : num(f(d, dc == 0 ? "TotalPrice" : "UnitPrice"));
		for (String k : FIELDS) {
			if (r.get(k) != null) {
				fields.addProperty(k, r.get(k));
			}
		}
		for (String k : LIST_FIELDS) {
			if (!r.all(k).isEmpty()) {
				JsonArray a = new JsonArray();
				for (String v : r.all(k)) {
					a.add(Integer.valueOf(v));
				}
				fields.add(k, a);
			}
		}
		if (dc < 2) {
			JsonElement pn = fields.get("PropertyName");
			if (pn == null || pn.getAsString().trim().isEmpty()) {
				return Reply.ok(checkResult(1, null, "请填写小区名称"));
			}
			if (d == null) {
				String key = repeatKey(fields);
				for (JsonElement e : s.store().list("Demands")) {
					JsonObject o = e.getAsJsonObject();
					if (o.get("Dc").getAsInt() == dc && key.equals(repeatKey(o.getAsJsonObject("F")))) {
						return Reply.ok(checkResult(1, o.get("Id").getAsString(), "该房源已登记，请勿重复登记"));
					}
				}
			}
		}
		if (d == null) {
			d = new JsonObject();
			d.addProperty("Id", "D" + (System.currentTimeMillis() % 100000000L) + s.store().list("Demands").size());
			d.addProperty("Dc", dc);
			d.addProperty("Pc", r.getInt("PropertyCategory", 1));
			d.addProperty("BrokerId", me);
			d.addProperty("CustomerId", r.get("CustomerId", ""));
			d.addProperty("Ver", 1);
			d.addProperty("Level", 0);
			d.addProperty("Time", Store.format(new Date()));
			d.add("F", fields);
			s.store().list("Demands").add(d);
		} else {
			d.addProperty("Ver", d.get("Ver").getAsInt() + 1);
			double price = num(f(d, dc == 0 ? "TotalPrice" : "UnitPrice"));
			if (dc < 2 && price != oldPrice) {
				d.addProperty("Plog", price > oldPrice ? 1 : -1);
			}
		}
		return Reply.ok(checkResult(0, d.get("Id").getAsString(), null));
	}

	/** a listing's address: property category, 小区 (id, else name), 栋, 单元, 号 (单元 and 号 without leading zeros) */
	static String repeatKey(JsonObject f) {
		StringBuilder b = new StringBuilder();
		for (String k : new String[] { "PropertyCategory", "HouseRepositoryId", "NoOfHousing", "UnitNoOfHousing", "NoOfRoom" }) {
			String v = f.has(k) && !f.get(k).isJsonNull() ? f.get(k).getAsString().trim() : "";
			if (v.isEmpty() && k.equals("HouseRepositoryId") && f.has("PropertyName")) {
				v = f.get("PropertyName").getAsString().trim();
			}
			if (k.equals("UnitNoOfHousing") || k.equals("NoOfRoom")) {
				v = v.replaceFirst("^0+(?=.)", "");
			}
			b.append(v).append('|');
		}
		return b.toString();
	}

	/**
	 * Home/GetHouseReapeter: whether the listing at the address (Pc, Hid, Nh, Uh, Nr; Sale: sale
	 * or rent) is registered already: K 1 with Ct / C saying so, else K 0.
	 */
	static Reply repeat(Req r, StubServer s) {
		JsonObject f = new JsonObject();
		String[][] keys = { { "Pc", "PropertyCategory" }, { "Hid", "HouseRepositoryId" }, { "Nh", "NoOfHousing" },
				{ "Uh", "UnitNoOfHousing" }, { "Nr", "NoOfRoom" } };
		for (String[] k : keys) {
			if (r.get(k[0]) != null) {
				f.addProperty(k[1], r.get(k[0]));
			}
		}
		if (r.get("Hid") != null && s.store().find("HouseRepositories", "Id", r.get("Hid")) == null) {
			return Reply.fail("小区不存在，请重新选择小区");
		}
		int dc = Boolean.parseBoolean(r.get("Sale", "true")) ? 0 : 1;
		String key = repeatKey(f);
		for (JsonElement e : s.store().list("Demands")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("Dc").getAsInt() == dc && key.equals(repeatKey(o.getAsJsonObject("F")))) {
				JsonObject res = checkResult(1, o.get("Id").getAsString(), "该房源已被登记，编号" + o.get("Id").getAsString());
				res.addProperty("Ct", "房源重复");
				return Reply.ok(res);
			}
		}
		return Reply.ok(checkResult(0, null, null));
	}

	/** Type, file_1, file_2 ...: listing photos stored (Uploads, with their type); answers their ids. */
	static Reply uploadImages(Req r, StubServer s) {
		JsonArray ids = new JsonArray();
		for (int i = 1; r.file("file_" + i) != null && r.file("file_" + i).length > 0; i++) {
			String id = AccountActions.saveUpload(s, "photos", r.file("file_" + i), ".jpg");
			s.store().find("Uploads", "Id", id).addProperty("Ty", r.getInt("Type", 0));
			ids.add(id);
		}
		return ids.size() == 0 ? Reply.fail("请选择要上传的照片") : Reply.ok("上传成功", ids);
	}

	/** Did, Pid (each uploaded photo): the photos joined to the listing (its "Photos": Id, Ty). */
	static Reply addImages(Req r, StubServer s) throws Exception {
		return demandOr(r, s, "Did", d -> {
			if (!d.has("Photos")) {
				d.add("Photos", new JsonArray());
			}
			for (String pid : r.all("Pid")) {
				JsonObject up = s.store().find("Uploads", "Id", pid);
				if (up != null) {
					JsonObject p = new JsonObject();
					p.addProperty("Id", pid);
					p.add("Ty", up.has("Ty") ? up.get("Ty") : new com.google.gson.JsonPrimitive(0));
					d.getAsJsonArray("Photos").add(p);
				}
			}
			return Reply.ok(null, null);
		});
	}

	/** Id: the listing's photos as SyDemandPhotoRelatedVm (Id, Pic, Ty). */
	static Reply images(Req r, StubServer s) throws Exception {
		return demandOr(r, s, "Id", d -> Reply.ok(photos(s, d)));
	}

	static JsonArray photos(StubServer s, JsonObject d) {
		JsonArray list = new JsonArray();
		for (JsonElement e : d.has("Photos") ? d.getAsJsonArray("Photos") : new JsonArray()) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			JsonObject up = s.store().find("Uploads", "Id", p.get("Id").getAsString());
			p.addProperty("Pic", up == null ? "" : up.get("Url").getAsString());
			list.add(p);
		}
		return list;
	}

	/** the address of the listing's first photo, or "" */
	static String firstPhoto(StubServer s, JsonObject d) {
		JsonArray photos = photos(s, d);
		return photos.size() == 0 ? "" : photos.get(0).getAsJsonObject().get("Pic").getAsString();
	}

	/** the follow-ups written on the listing (BroadcastActions' Follows with its Id as Did), newest first */
	static JsonArray follows(StubServer s, JsonObject d) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Follows")) {
			JsonElement did = e.getAsJsonObject().get("Did");
			if (did != null && did.equals(d.get("Id"))) {
				rows.add(e.getAsJsonObject());
			}
		}
		rows.sort(Comparator.comparing((JsonObject o) -> o.get("Tm").getAsString()).reversed());
		JsonArray list = new JsonArray();
		rows.forEach(list::add);
		return list;
	}

	/**
	 * the 小区行情 as DemandPriceChartRowView draws it (SyCityPriceImage: Label, Data of [time in ms,
	 * price in 元]): per month of registration, the average price per ㎡ of the sale listings of
	 * this kind in the listing's 小区, then in the 小区's city over the same months (the chart places
	 * both lines' points by position against one set of labels)
	 */
	static JsonArray priceTrend(StubServer s, JsonObject d) throws Exception {
		JsonArray cpi = new JsonArray();
		JsonObject hr = s.store().find("HouseRepositories", "Id", nz(f(d, "HouseRepositoryId")));
		if (hr != null) {
			java.util.Set<String> xqMonths = new java.util.HashSet<String>();
			cpi.add(trend(s, d, hr.get("Pn").getAsString(), h -> h == hr, xqMonths));
			JsonObject city = s.store().find("Cities", "Id", hr.get("Cid").getAsString());
			if (city != null) {
				cpi.add(trend(s, d, city.get("Name").getAsString(), h -> h != null && h.get("Cid").equals(hr.get("Cid")), xqMonths));
			}
		}
		return cpi;
	}

	/** only: the months answered, or, when empty, filled with the months the line has */
	static JsonObject trend(StubServer s, JsonObject d, String label, java.util.function.Predicate<JsonObject> inPlace,
			java.util.Set<String> only) throws Exception {
		java.util.TreeMap<String, double[]> months = new java.util.TreeMap<String, double[]>();
		boolean fill = only.isEmpty();
		for (JsonElement e : s.store().list("Demands")) {
			JsonObject o = e.getAsJsonObject();
			double area = num(f(o, "FloorArea"));
			double price = num(f(o, "UnitPrice")) > 0 ? num(f(o, "UnitPrice")) : area > 0 ? num(f(o, "TotalPrice")) * 10000 / area : 0;
			String month = o.get("Time").getAsString().substring(0, 7);
			if (o.get("Dc").getAsInt() == 0 && o.get("Pc").equals(d.get("Pc")) && price > 0 && (fill || only.contains(month))
					&& inPlace.test(s.store().find("HouseRepositories", "Id", nz(f(o, "HouseRepositoryId"))))) {
				double[] sum = months.computeIfAbsent(month, k -> new double[2]);
				sum[0] += price;
				sum[1]++;
			}
		}
		only.addAll(months.keySet());
		JsonArray data = new JsonArray();
		for (java.util.Map.Entry<String, double[]> m : months.entrySet()) {
			JsonArray point = new JsonArray();
			point.add(new java.text.SimpleDateFormat("yyyy-MM").parse(m.getKey()).getTime());
			point.add(Math.round(m.getValue()[0] / m.getValue()[1]));
			data.add(point);
		}
		JsonObject o = new JsonObject();
		o.addProperty("Label", label);
		o.add("Data", data);
		return o;
	}

	/** Pid (each): the photos taken off their listings; answers the ids removed. */
	static Reply deleteImages(Req r, StubServer s) {
		JsonArray removed = new JsonArray();
		for (JsonElement e : s.store().list("Demands")) {
			JsonArray photos = e.getAsJsonObject().getAsJsonArray("Photos");
			for (int i = photos == null ? -1 : photos.size() - 1; i >= 0; i--) {
				String id = photos.get(i).getAsJsonObject().get("Id").getAsString();
				if (r.all("Pid").contains(id)) {
					photos.remove(i);
					removed.add(id);
				}
			}
		}
		return Reply.ok(removed);
	}

	/** Ptys: a JSON list of {Pid, Ty}, each photo's new type. */
	static Reply imageTypes(Req r, StubServer s) {
		for (JsonElement t : JsonParser.parseString(r.get("Ptys", "[]")).getAsJsonArray()) {
			for (JsonElement e : s.store().list("Demands")) {
				for (JsonElement p : e.getAsJsonObject().has("Photos") ? e.getAsJsonObject().getAsJsonArray("Photos") : new JsonArray()) {
					if (p.getAsJsonObject().get("Id").equals(t.getAsJsonObject().get("Pid"))) {
						p.getAsJsonObject().add("Ty", t.getAsJsonObject().get("Ty"));
					}
				}
			}
		}
		return Reply.ok(null, null);
	}

	/** the owners / customers of a demand (Did) as SyServiceCustomerVm, each field as {V} */
	static Reply customers(Req r, StubServer s) {
		JsonArray list = new JsonArray();
		JsonObject d = s.store().find("Demands", "Id", r.get("Did"));
		JsonObject c = d == null ? null : s.store().find("DemandCustomers", "Id", d.get("CustomerId").getAsString());
		if (c != null) {
			JsonObject vm = new JsonObject();
			vm.add("Id", c.get("Id"));
			vm.add("Version", c.get("Version"));
			for (String k : new String[] { "Name", "Tel1", "Tel2", "Tel3", "Gender", "Address" }) {
				JsonObject v = new JsonObject();
				v.add("V", c.has(k) ? c.get(k) : JsonNull.INSTANCE);
				// a name and one phone are required, the rest may stay empty
				v.addProperty("R", k.equals("Name") || k.equals("Tel1") ? 1 : 0);
				vm.add(k, v);
			}
			list.add(vm);
		}
		return Reply.ok(list);
	}

	/**
	 * Home/SaveCustomerInfo: Cuer is a JSON list of CustomerInfo; a new one (no Id) is added, a
	 * known one changed. A customer needs a name and a phone. Kd is the id of the first.
	 */
	static Reply saveCustomers(Req r, StubServer s) {
		JsonArray in;
		try {
			in = JsonParser.parseString(r.get("Cuer", "[]")).getAsJsonArray();
		} catch (RuntimeException e) {
			return Reply.fail("参数错误");
		}
		String first = null;
		for (JsonElement e : in) {
			JsonObject ci = e.getAsJsonObject();
			String name = ci.has("Name") && !ci.get("Name").isJsonNull() ? ci.get("Name").getAsString().trim() : "";
			String tel = ci.has("Tel1") && !ci.get("Tel1").isJsonNull() ? ci.get("Tel1").getAsString().trim() : "";
			if (name.isEmpty()) {
				return Reply.ok(checkResult(1, null, "请填写客户姓名"));
			}
			if (tel.isEmpty()) {
				return Reply.ok(checkResult(1, null, "请填写客户电话"));
			}
			JsonObject c = ci.has("Id") && !ci.get("Id").isJsonNull()
					? s.store().find("DemandCustomers", "Id", ci.get("Id").getAsString()) : null;
			if (c == null) {
				c = new JsonObject();
				c.addProperty("Id", "CU" + System.nanoTime() % 1000000000L);
				c.addProperty("Version", 0);
				s.store().list("DemandCustomers").add(c);
			}
			for (String k : new String[] { "Name", "Tel1", "Tel2", "Tel3", "Gender", "Address" }) {
				if (ci.has(k)) {
					c.add(k, ci.get(k));
				}
			}
			c.addProperty("Version", c.get("Version").getAsInt() + 1);
			if (first == null) {
				first = c.get("Id").getAsString();
			}
		}
		return Reply.ok(checkResult(0, first, null));
	}

	static Reply favorite(Req r, StubServer s) throws Exception {
		return demandOr(r, s, "Id", d -> {
			if (!d.has("Fav")) {
				d.add("Fav", new JsonArray());
			}
			String me = brokerId(r, s);
			if (!d.getAsJsonArray("Fav").toString().contains("\"" + me + "\"")) {
				d.getAsJsonArray("Fav").add(me);
			}
			return Reply.ok("关注成功", null);
		});
	}

	/** Lv: 1-4 (A-D, SyConstDict.Level); only the registering broker sets it */
	static Reply level(Req r, StubServer s) throws Exception {
		return demandOr(r, s, "Id", d -> {
			if (!brokerId(r, s).equals(d.get("BrokerId").getAsString())) {
				return Reply.fail("只能设置自己登记的需求的优先级");
			}
			int lv = r.getInt("Lv", -1);
			if (lv < 1 || lv > 4) {
				return Reply.fail("优先级错误");
			}
			d.addProperty("Level", lv);
			return Reply.ok("设置成功", null);
		});
	}

	static Reply phoneLog(Req r, StubServer s) throws Exception {
		return demandOr(r, s, "Did", d -> {
			d.addProperty("PhoneViews", (d.has("PhoneViews") ? d.get("PhoneViews").getAsInt() : 0) + 1);
			return Reply.ok(null, null);
		});
	}

	/**
	 * The demands that match a listing (Id), or the listings that match a demand: same property
	 * category, the other side of the deal, price and area inside the demand's ranges where it
	 * gives them.
	 */
	static Reply recommend(Req r, StubServer s) throws Exception {
		JsonObject src = s.store().find("Demands", "Id", r.get("Id"));
		if (src == null) {
			return Reply.fail("该需求不存在或已删除");
		}
		int dc = src.get("Dc").getAsInt();
		int want = dc == 0 ? 2 : dc == 1 ? 3 : dc == 2 ? 0 : 1;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.store().list("Demands")) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("Dc").getAsInt() == want && d.get("Pc").getAsInt() == src.get("Pc").getAsInt()
					&& fits(dc < 2 ? src : d, dc < 2 ? d : src)) {
				rows.add(d);
			}
		}
		rows.sort(Comparator.comparing((JsonObject d) -> d.get("Time").getAsString()).reversed());
		List<JsonObject> vms = new ArrayList<JsonObject>();
		for (JsonObject d : rows) {
			vms.add(demandVm(s, d));
		}
		return Reply.ok(StartActions.page(vms, r.getInt("Cp", 1)));
	}

	/** whether the listing fits the demand's price and area ranges */
	static boolean fits(JsonObject listing, JsonObject demand) {
		boolean sale = listing.get("Dc").getAsInt() == 0;
		double p = num(f(listing, sale ? "TotalPrice" : "UnitPrice"));
		double a = num(f(listing, "FloorArea"));
		String lo = f(demand, sale ? "LowerOfTotalPrice" : "LowerUnitPrice");
		String hi = f(demand, sale ? "UpperOfTotalPrice" : "UpperUnitPrice");
		String alo = f(demand, "LowerOfFloorArea"), ahi = f(demand, "UpperOfFloorArea");
		return (lo == null || p >= num(lo)) && (hi == null || num(hi) == 0 || p <= num(hi))
				&& (alo == null || a >= num(alo)) && (ahi == null || num(ahi) == 0 || a <= num(ahi));
	}

	/**
	 * 小区 by name part (q), city (Cs), at most x (SyAutomaticHouseRepository[]); with Isn=1 the
	 * new-house projects (楼盘) instead, Ce=1 only those open to reports
	 */
	static Reply houseRepository(Req r, StubServer s) {
		String q = r.get("q", "");
		int max = r.getInt("x", 20);
		boolean louPan = r.getInt("Isn", 0) == 1;
		JsonArray out = new JsonArray();
		for (JsonElement e : s.store().list(louPan ? "Projects" : "HouseRepositories")) {
			JsonObject h = e.getAsJsonObject();
			if (louPan) {
				if (!StartActions.matches(h, "Ce", r.get("Ce"))) {
					continue;
				}
				JsonObject city = s.store().find("Cities", "Name", h.get("City").getAsString());
				JsonObject p = new JsonObject();
				p.add("Id", h.get("Id"));
				p.add("Pn", h.get("Lg"));
				p.addProperty("Cid", city == null ? "" : city.get("Id").getAsString());
				h = p;
			}
			if (out.size() < max && h.get("Pn").getAsString().contains(q)
					&& (r.get("Cs") == null || r.get("Cs").equals(h.get("Cid").getAsString()))) {
				out.add(h.deepCopy());
			}
		}
		return Reply.ok(out);
	}

	/** school names of the 小区 containing q */
	static Reply schools(Req r, StubServer s) {
		JsonArray out = new JsonArray();
		String q = r.get("q", "");
		for (JsonElement e : s.store().list("HouseRepositories")) {
			JsonObject h = e.getAsJsonObject();
			if (h.has("School") && h.get("School").getAsString().contains(q)) {
				out.add(h.get("School").getAsString());
			}
		}
		return Reply.ok(out);
	}
}
