// Stands in for the company API server's actions behind the background tasks (part L): the
// unread counts of Home/MessageRemind are counted from the stored "RelatedMe", "GuangBos" and
// "Bulletins" (the broker's unread RelatedMe, the others' broadcasts, every bulletin), and
// Home/AddressBook hands the whole address book to AddressBookTask. Chat polling and attendance
// are answered by PartIActions and PartKActions.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PartLActions {

	public static void register(StubServer s) {
		s.on("Home/MessageRemind", true, PartLActions::messageRemind);
		s.on("Home/AddressBook", true, PartLActions::addressBook);
	}

	/** SyMessageRemindVm of the logged-in broker. */
	static Reply messageRemind(Req r, StubServer s) {
		String me = PartIActions.me(r, s);
		JsonObject o = new JsonObject();
		synchronized (s.store()) {
			int review = 0;
			for (JsonElement e : s.store().list("RelatedMe")) {
				JsonObject m = e.getAsJsonObject();
				if (me.equals(PartIActions.str(m, "Owner")) && !"true".equals(PartIActions.str(m, "Readed"))
						&& !"1".equals(PartIActions.str(m, "Del"))) {
					review++;
				}
			}
			int guangBo = 0;
			for (JsonElement e : s.store().list("GuangBos")) {
				JsonObject g = e.getAsJsonObject();
				if (!me.equals(PartIActions.str(g, "Bid")) && !"1".equals(PartIActions.str(g, "Del"))) {
					guangBo++;
				}
			}
			int bulletin = s.store().list("Bulletins").size();
			o.addProperty("Review", review);
			o.addProperty("GuangBo", guangBo);
			o.addProperty("WgGuangBo", 0);
			o.addProperty("Integral", 0);
			o.addProperty("Bulletin", bulletin);
			o.addProperty("NewHouseDemand", 0);
		}
		return Reply.ok(o);
	}

	/** Every colleague of the broker's company, as SyAddressBookList reads them. */
	static Reply addressBook(Req r, StubServer s) {
		JsonArray a = new JsonArray();
		for (JsonObject o : PartIActions.colleagues(r, s, null, null)) {
			a.add(o);
		}
		return Reply.ok(a);
	}
}
