package com.dalbevex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalbevex.api.bean.SyAppVersionVm;
import com.dalbevex.api.bean.SyAreaVm;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TreeMap;

public class ApiBaseReturnTest {

	@Test
	public void readsBeanAndUpdateTimes() throws Exception {
		ApiBaseReturn ret = ApiBaseReturn.fromJson("{\"StatusCode\":1,\"Title\":\"ok\","
				+ "\"Extend\":{\"Ver\":12,\"Vna\":\"2.1.0\",\"Url\":\"/app.apk\"},"
				+ "\"AreaUpdateTime\":\"2024-05-01 10:20:30\",\"DictUpdateTime\":\"2024-06-02 08:00:00\","
				+ "\"BussinessTongJi\":true}");
		assertEquals(1, ret.getStatusCode());
		assertEquals("ok", ret.getTitle());
		assertTrue(ret.isBussinessTongJi());
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals(f.parse("2024-05-01 10:20:30"), ret.getAreaUpdateTime());
		assertEquals(f.parse("2024-06-02 08:00:00"), ret.getDictUpdateTime());
		SyAppVersionVm ver = ret.fromExtend(SyAppVersionVm.class);
		assertEquals(12, ver.getVer());
		assertEquals("2.1.0", ver.getVna());
		// the raw payload is the JSON text of Extend
		assertTrue(ret.getExtend().startsWith("{") && ret.getExtend().contains("\"Vna\":\"2.1.0\""));
		assertNull(ret.fromExtend(SyAreaVm[].class));
	}

	@Test
	public void readsArrayStringAndMap() {
		ApiBaseReturn arr = ApiBaseReturn.fromJson("{\"StatusCode\":1,\"Extend\":"
				+ "[{\"Id\":\"a1\",\"Name\":\"南山\",\"Value\":3},{\"Id\":\"a2\",\"Name\":\"福田\",\"Value\":4}]}");
		SyAreaVm[] areas = arr.fromExtend(SyAreaVm[].class);
		assertEquals(2, areas.length);
		assertEquals("福田", areas[1].getName());
		assertEquals(4, areas[1].getValue());
		assertNull(arr.getAreaUpdateTime());

		ApiBaseReturn str = ApiBaseReturn.fromJson("{\"StatusCode\":1,\"Extend\":\"http://x/y?z=1\"}");
		assertEquals("http://x/y?z=1", str.getExtend());
		assertEquals("http://x/y?z=1", str.fromExtend(String.class));

		ApiBaseReturn map = ApiBaseReturn.fromJson("{\"StatusCode\":1,\"Extend\":{\"2\":\"乙\",\"1\":\"甲\"}}");
		@SuppressWarnings("unchecked")
		Map<String, String> m = map.fromExtend(TreeMap.class);
		assertEquals("[1, 2]", m.keySet().toString());
		assertEquals("甲", m.get("1"));

		ApiBaseReturn none = ApiBaseReturn.fromJson("{\"StatusCode\":-1,\"Title\":\"失败\"}");
		assertEquals(-1, none.getStatusCode());
		assertNull(none.getExtend());
		assertNull(none.fromExtend(SyAppVersionVm.class));
	}
}
