package com.dalbevex.xfbroker.broadcasts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.LocationActivity;
import com.dalbevex.xfbroker.ui.activity.DemandFollowListActivity;
import com.dalbevex.xfbroker.ui.activity.DraftBoxActivity;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoActivity;
import com.dalbevex.xfbroker.xbui.activity.FaGuangBoActivity4;
import com.dalbevex.xfbroker.xbui.view.YXListItemView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A broadcast and a report follow-up composed, sent through their tasks and read back. */
public class ComposeTest extends BroadcastJobTest {
	@Test
	public void broadcastFromTheListAppearsInIt() throws Exception {
		startLoggedIn();
		GuangBoActivity.show(d.current());
		Activity list = waitFor(GuangBoActivity.class);
		list.findViewById(R.id.btn_titlebar_right).performClick();
		Activity compose = waitFor(FaGuangBoActivity.class);
		waitForText("发广播");
		// the back control shows the back arrow, not a grey dot
		assertBackArrow();
		publish(compose, "本周末凤岭·云境暖场活动，欢迎带客户参加");
		waitFor(GuangBoActivity.class);
		waitForToast("广播发布成功");

		// pulled again from the server, it is there for everyone
		list.finish();
		GuangBoActivity.show(d.current());
		waitFor(GuangBoActivity.class);
		waitForRow("本周末凤岭·云境暖场活动，欢迎带客户参加");
	}

	@Test
	public void reportFollowUpIsListedWithTheReport() throws Exception {
		startLoggedIn();
		// R001: zhangsan's report of 王五 to 凤岭·云境 (the project actions' Reports)
		FaGuangBoActivity.followBaoBei(d.current(), "R001");
		Activity compose = waitFor(FaGuangBoActivity.class);
		waitForText("写跟进");
		waitForText("【报备】凤岭·云境 王五");
		publish(compose, "已电话回访，王先生周日再来");
		assertTrue(d.runUntil(() -> !d.isShowing(FaGuangBoActivity.class.getName()), 5000));
		waitForToast("发布成功!");

		DemandFollowListActivity.showBaoBeiFollow(d.current(), "R001");
		waitFor(DemandFollowListActivity.class);
		waitForRow("已电话回访，王先生周日再来");
	}

	@Test
	public void reportFollowUpFromTheRecommendationList() throws Exception {
		startLoggedIn();
		// the recommendation rows (TuiJianListItemView1, YXListItemView) open FaGuangBoActivity4
		FaGuangBoActivity4.followBaoBei(d.current(), "R001");
		Activity compose = waitFor(FaGuangBoActivity4.class);
		waitForText("写跟进");
		publish(compose, "王五已交意向金");
		waitForToast("发布成功!");

		DemandFollowListActivity.showBaoBeiFollow(d.current(), "R001");
		waitFor(DemandFollowListActivity.class);
		waitForRow("王五已交意向金");
	}

	@Test
	public void reportFollowUpSendsTheWayPickedOnItsRow() throws Exception {
		startLoggedIn();
		FaGuangBoActivity4.followBaoBei(d.current(), "R001");
		Activity compose = waitFor(FaGuangBoActivity4.class);
		// the way row starts at the first FOLLOWWAY entry, 电话
		tap("电话");
		tapView(find(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "微信"));
		publish(compose, "微信发了户型图");
		waitForToast("发布成功!");
		assertTrue(d.server.store().list("Follows").toString().contains("\"Cn\":\"微信发了户型图\""));
		assertTrue(d.server.store().list("Follows").toString().contains("\"Fw\":\"微信\""));
	}

	@Test
	public void demandFollowUpSendsTheTypePickedOnItsRow() throws Exception {
		startLoggedIn();
		FaGuangBoActivity4.followDemand(d.current(), "D001", 0);
		Activity compose = waitFor(FaGuangBoActivity4.class);
		waitForText("写跟进");
		// the type row reads 普通跟进 until another type is picked from its list
		tap("普通跟进");
		tapView(find(shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView(), "电话"));
		waitForText("电话");
		// a 电话 follow-up needs a photo (the place is found on opening)
		compose.findViewById(R.id.im_dibu2).performClick();
		shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		cameraAnswers(compose);
		publish(compose, "已电话联系客户");
		tap("立即发布");
		waitForToast("发布成功!");
		assertTrue(d.server.store().list("Follows").toString().contains("\"Cn\":\"已电话联系客户\""));
		assertTrue(d.server.store().list("Follows").toString().contains("\"Tyi\":3,\"Ty\":\"电话\""));
	}

	@Test
	public void reportFollowUpFromAnIntentRowBoundFromItsListContent() throws Exception {
		startLoggedIn();
		// a new intent row bound from the list content alone follows up that content's report
		YXListItemView row = new YXListItemView(d.current());
		row.bindDemand(new Gson().fromJson("{\"Id\":\"R001\",\"C\":\"凤岭·云境\",\"IId\":\"3-1201\",\"NRS\":1}",
				SyListContentVm.class), 0, false, false, null, 0);
		assertEquals("意向项目：凤岭·云境", ((TextView) row.getView().findViewById(R.id.tv_tjItem_xm)).getText().toString());
		row.getView().findViewById(R.id.tv_tjItem28).performClick();
		Activity compose = waitFor(FaGuangBoActivity4.class);
		publish(compose, "王五约了周日看房");
		waitForToast("发布成功!");

		DemandFollowListActivity.showBaoBeiFollow(d.current(), "R001");
		waitFor(DemandFollowListActivity.class);
		waitForRow("王五约了周日看房");
	}

	@Test
	public void placePickedIsSentWithTheBroadcast() throws Exception {
		startLoggedIn();
		FaGuangBoActivity.faGuangBo(d.current());
		Activity compose = waitFor(FaGuangBoActivity.class);
		// the location stand-in reports this place; the compose screen's pin opens the picker
		System.setProperty("xfbroker.loc.name", "万象城");
		try {
			compose.findViewById(R.id.im_weizhi).performClick();
			waitFor(LocationActivity.class);
			waitForRow("万象城");
			tap("万象城");
		} finally {
			System.clearProperty("xfbroker.loc.name");
		}
		waitFor(FaGuangBoActivity.class);
		publish(compose, "万象城门口派单");
		waitForToast("广播发布成功");
		assertTrue(d.server.store().list("GuangBos").toString().contains("\"Cn\":\"万象城门口派单\",\"Cp\":[],\"Ad\":\"万象城\""));
	}

	@Test
	public void aPhotoTakenIsSentWithTheBroadcast() throws Exception {
		// the add tile, 拍照, and the camera's answer (a thumbnail: no SD card here)
		Activity compose = composeWithTheCameraOpen();
		cameraAnswers(compose);
		publish(compose, "样板间实拍");
		tap("立即发布");
		waitForToast("广播发布成功");
		assertTrue(d.server.store().list("GuangBos").toString().matches(".*\"Cn\":\"样板间实拍\",\"Cp\":\\[\"[^\"]+\\.jpg\"\\].*"));
	}

	@Test
	public void aPhotoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
		Activity compose = composeWithTheCameraOpen();
		// the system destroys the screen while the camera is in front, and makes it anew from its state
		Bundle state = new Bundle();
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(compose, state);
		ActivityController<FaGuangBoActivity> again = Robolectric.buildActivity(FaGuangBoActivity.class, compose.getIntent()).setup(state);
		cameraAnswers(again.get());
		assertEquals(2, ((GridView) again.get().findViewById(R.id.gv_selected_photo)).getAdapter().getCount());
		again.pause().stop().destroy();
	}

	/** The compose screen with 拍照 tapped on its add tile. */
	private Activity composeWithTheCameraOpen() throws Exception {
		startLoggedIn();
		FaGuangBoActivity.faGuangBo(d.current());
		Activity compose = waitFor(FaGuangBoActivity.class);
		GridView photos = (GridView) compose.findViewById(R.id.gv_selected_photo);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		shadowOf(StartDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		return compose;
	}

	/** The camera answers the screen with a thumbnail. */
	private static void cameraAnswers(Activity compose) throws Exception {
		Method result = compose.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(compose, UiHelper.REQUEST_CODE_TAKE_PHOTO, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void publishNeedsText() throws Exception {
		startLoggedIn();
		FaGuangBoActivity.faGuangBo(d.current());
		Activity compose = waitFor(FaGuangBoActivity.class);
		// the place, photo and listing tools each name themselves beside their shape
		assertEquals("[位置, 图片, 房源]", texts((android.view.View) compose.findViewById(R.id.im_weizhi).getParent(), new java.util.ArrayList<>()).toString());
		assertFalse(compose.findViewById(R.id.tvPublish).isEnabled());
		((EditText) compose.findViewById(R.id.edt_guangbo_content)).setText("有内容");
		assertTrue(compose.findViewById(R.id.tvPublish).isEnabled());
		((EditText) compose.findViewById(R.id.edt_guangbo_content)).setText("");
		assertFalse(compose.findViewById(R.id.tvPublish).isEnabled());
	}

	@Test
	public void refusedFollowUpShowsTheReplysTitleAndIsKeptAsDraft() throws Exception {
		startLoggedIn();
		// a follow-up that names no demand: the server refuses it with its reason
		FaGuangBoActivity.followBaoBei(d.current(), "00000000-0000-0000-0000-000000000000");
		Activity compose = waitFor(FaGuangBoActivity.class);
		publish(compose, "没有关联需求的跟进");
		waitForToast("请选择要跟进的需求");
		DraftBoxActivity.showDraftBox(d.current());
		waitFor(DraftBoxActivity.class);
		waitForText("没有关联需求的跟进");
	}
}
