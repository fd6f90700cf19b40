// Stands in for the company API server's actions behind the background tasks: the
// unread counts of Home/MessageRemind are counted from the stored "RelatedMe", "GuangBos",
// "Bulletins", "Integrals" and "Reports" (the broker's unread RelatedMe, the others' broadcasts and
// those of them sent to his work groups, every bulletin, his points records, and the pending reports
// of the projects whose sales office he is in), and
// Home/AddressBook hands the whole address book to AddressBookTask. Chat polling and attendance
// are answered by ChatActions and AttendanceActions.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class BackgroundActions {

	public static void register(StubServer s) {
		s.on("Home/MessageRemind", true, BackgroundActions::messageRemind);
		s.on("Home/AddressBook", true, BackgroundActions::addressBook);
	}

	/** SyMessageRemindVm of the logged-in broker. */
	static Reply messageRemind(Req r, StubServer s) {
		String me = ChatActions.me(r, s);
		JsonObject o = new JsonObject();
		synchronized (s.store()) {
			int review = 0;
			for (JsonElement e : s.store().list("RelatedMe")) {
				JsonObject m = e.getAsJsonObject();
				if (me.equals(ChatActions.str(m, "Owner")) && !"true".equals(ChatActions.str(m, "Readed"))
						&& !"1".equals(ChatActions.str(m, "Del"))) {
					review++;
				}
			}
			int guangBo = 0, wgGuangBo = 0;
			for (JsonElement e : s.store().list("GuangBos")) {
				JsonObject g = e.getAsJsonObject();
				if (!me.equals(ChatActions.str(g, "Bid")) && !"1".equals(ChatActions.str(g, "Del"))) {
					guangBo++;
					wgGuangBo += g.has("Gids") && inGroup(s, me, g.getAsJsonArray("Gids")) ? 1 : 0;
				}
			}
			int bulletin = s.store().list("Bulletins").size();
			int integral = 0;
			for (JsonElement e : s.store().list("Integrals")) {
				integral += me.equals(ChatActions.str(e.getAsJsonObject(), "BrokerId")) ? 1 : 0;
			}
			int reports = 0;
			for (JsonElement e : s.store().list("Reports")) {
				JsonObject p = s.store().find("Projects", "Id", ChatActions.str(e.getAsJsonObject(), "Hid"));
				reports += ProjectActions.status(e.getAsJsonObject()) == 0 && RecommendActions.has(p, "SalesBrokers", me) ? 1 : 0;
			}
			o.addProperty("Review", review);
			o.addProperty("GuangBo", guangBo);
			o.addProperty("WgGuangBo", wgGuangBo);
			o.addProperty("Integral", integral);
			o.addProperty("Bulletin", bulletin);
			o.addProperty("NewHouseDemand", reports);
		}
		return Reply.ok(o);
	}

	/** Whether the broker is a member of one of the work groups of the ids. */
	static boolean inGroup(StubServer s, String me, JsonArray gids) {
		for (JsonElement id : gids) {
			JsonObject g = s.store().find("WorkGroups", "Id", id.getAsString());
			if (g != null && RecommendActions.has(g, "Members", me)) {
				return true;
			}
		}
		return false;
	}

	/** Every colleague of the broker's company, as SyAddressBookList reads them. */
	static Reply addressBook(Req r, StubServer s) {
		JsonArray a = new JsonArray();
		for (JsonObject o : ChatActions.colleagues(r, s, null, null)) {
			a.add(o);
		}
		return Reply.ok(a);
	}
}
