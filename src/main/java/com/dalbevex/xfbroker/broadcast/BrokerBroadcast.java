/*
 * Gives the app one place to send and receive its own broadcasts: shared action names and extras
 * keys, registration helpers, and a typed sender for each event. Every sender builds a Bundle,
 * stores its arguments under fixed keys, and passes through broadcastAction, which addresses this
 * package via the application context. The register helpers build an IntentFilter and route
 * through registerAppReceiver on that same application context, so a receiver stays registered
 * until unregistBroadcastReceiver is called with the same instance. Senders and receivers agree
 * only through these strings and literal keys such as "extra", "mf" and "num", so both sides must
 * change together.
 */
package com.dalbevex.xfbroker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageList;
import com.dalbevex.api.bean.SyEditTradingVm;
import com.dalbevex.api.bean.SyJoinsVm;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.api.bean.SyPaymentDetailVm;
import com.dalbevex.api.bean.SyTradingBuyerVm;
import com.dalbevex.api.bean.XiaoKongVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.bean.LocationInfo;
import com.dalbevex.xfbroker.task.AddFollowDecideTask;
import com.dalbevex.xfbroker.task.AddFollowReviewTask;
import com.dalbevex.xfbroker.task.BuyRentCommitTask;
import com.dalbevex.xfbroker.task.FollowTask;
import com.dalbevex.xfbroker.task.GuangBoTask;
import com.dalbevex.xfbroker.task.RiBaoTask;
import com.dalbevex.xfbroker.task.SaleRentCommitTask;
import com.dalbevex.xfbroker.task.XfSendChatMessageTask;

import java.util.List;

public class BrokerBroadcast {
	
	/**
	 * Action strings are matched exactly by IntentFilter, so changing a value here cuts off every
	 * receiver still registered for, or comparing against, the old text.
	 */
	public static String ACTION_ATTENDANCE_TASK 	= "XB_Xf_attendanceTask";
	public static String ACTION_LOGIN 				= "XB_Xf_LoginSuccess";
	public static String ACTION_LOGOUT 				= "XB_Xf_Logout";
	
	public static String ACTION_FA_GUANGBO 			= "XB_Xf_FaGuangBo";
	public static String ACTION_FA_RIBAO 			= "XB_Esf_FaRiBao";
	public static String ACTION_WRITE_FOLLOW 		= "XB_Xf_WriteFollow";
	public static String ACTION_PINGLUN 			= "XB_Xf_PingLun";
	public static String ACTION_ZAN 				= "XB_Xf_Zan";
	public static String ACTION_MESSAGE_REMIND 		= "XB_Xf_MessageRemind";
	
	public static String ACTION_NEW_CHAT_SESSION 	= "XB_Xf_NewChatSession";
	public static String ACTION_NEW_CHAT_MESSAGE 	= "XB_Xf_NewChatMessage";
	public static String ACTION_SEND_CHAT_MESSAGE 	= "XB_Xf_SendChatMessage";
	public static String ACTION_COMMIT_FANGYUAN 	= "XB_Xf_CommitFangYuan";
	public static String ACTION_COMMIT_KEYUAN 		= "XB_Xf_CommitKeYuan";
	
	public static String ACTION_ENTER_QUN_GUANGBO 	= "XB_Xf_EnterQunGuangBo";
	
	public static String ACTION_REMOVE_QUN_MEMBER 	= "XB_Xf_RemoveQunMember";
	public static String ACTION_SET_QUN_ADMIN 		= "XB_Xf_SetQunAdmin";
	public static String ACTION_CANCEL_QUN_ADMIN 	= "XB_Xf_CancelQunAdmin";
	
	public static String ACTION_ICON_CHANGED 		= "XB_Xf_IconChanged";
	public static String ACTION_BAOBEI_CHANGED 		= "XB_Xf_BaoBeiChanged";
	
	
	public static String ACTION_RLOGIN 				= "XB_Xf_RLoginSuccess";
	public static String ACTION_HTXIAZAI 			= "XB_Xf_HTSuccess";
	public static String ACTION_DINGDAN 			= "XB_Xf_DingDanSuccess";
	
	
	/**
	 * Extras keys. Some share text with an action, such as BUNDLE_HTSUCCESS with ACTION_HTXIAZAI
	 * and BUNDLE_MESSAGE_REMIND with ACTION_MESSAGE_REMIND. Keys and actions are looked up in
	 * separate places, so this shared text does not make them collide.
	 */
	public static String BUNDLE_DINDANSEACH 		= "XB_Xf_DDSuccess";
	public static String BUNDLE_SUCCESS 			= "XB_Xf_Success";
	public static String BUNDLE_RSUCCESS 			= "XB_Xf_RSuccess";
	public static String BUNDLE_HTSUCCESS 			= "XB_Xf_HTSuccess";
	public static String BUNDLE_MESSAGE 			= "XB_Xf_Message";
	public static String BUNDLE_AUTO 				= "XB_Xf_Auto";
	public static String BUNDLE_TASK 				= "XB_Xf_Task";
	public static String BUNDLE_NUMBER 				= "XB_Xf_Number";
	
	public static String BUNDLE_MESSAGE_REMIND 		= "XB_Xf_MessageRemind";
	public static String BUNDLE_BROKER 				= "XB_Xf_Broker";
	public static String BUNDLE_CHAT_MESSAGES 		= "XB_Xf_ChatMessages";
	public static String BUNDLE_GROUP_ID 			= "XB_Xf_GroupId";
	public static String BUNDLE_MEMBER_ID 			= "XB_Xf_MemberId";

	public static String ACTION_INTEGRAL_REMIND = "XB_Xf_integralRemind";
	public static String ACTION_RELATEDME_REMIND = "XB_Xf_relatedmeRemind";
	public static String ACTION_GUANGBO_REMIND = "XB_Xf_guangboRemind";
	public static String ACTION_BULLETIN_REMIND = "XB_Xf_BulletinRemind";
	public static String ACTION_WGGUANGBO_REMIND = "XB_Xf_WgGuangBoRemind";
	public static String ACTION_WGGUANGBO_REMIND2 = "XB_Xf_WgGuangBoRemind2";
	public static String ACTION_WGGUANGBO_REMIND3 = "XB_Xf_WgGuangBoRemind3";
	
	public static String ACTION_NEWHOUSEDEMAND_REMIND = "XB_Xf_NewHouseDemandRemind";
	public static String ACTION_ADDRESSBOOK_REMIND = "XB_Xf_NewAddressBookRemind";
	public static String ACTION_INTO_SIXIN = "XB_Xf_intoSixin";
	
	public static String ACTION_UNREAD_SIXIN = "XB_Xf_UnreadSixin";
		
	
	public static String ACTION_ATTENDANCE_CONFIG = "XB_Xf_AttendanceConfig";
	public static String ACTION_ADDRESSBOOK_FRESH = "XB_Xf_Addressbook_fresh";
	
	/***推送消息进入聊天界面***/
	public static String ACTION_GET_INTO_CHAT = "XB_Xf_chat_action";
	
	/**广场评论回复、发帖后刷新**/
	public static String ACTION_GUANG_BO_PING_LUN = "XB_Xf_guang_bo_pinglun";
	
	/**清空条件**/
	public static String ACTION_CLEAN_CONDITION = "XB_Xf_search_clean_condition";
	
	/**时间条件传入**/
	public static String ACTION_HUODE_CONDITION_TIME = "XB_Xf_search_huode_condition_TIME";
	
	
	/**楼盘条件传入**/
	public static String ACTION_HUODE_CONDITION_LOUPAN = "XB_Xf_search_huode_condition_loupan";
	
	/**客户库条件传入**/
	public static String ACTION_CUSTOMER_CONDITION = "XB_Xf_customer_condition";
	
	/**再次推荐成功**/
	public static String ACTION_TUIJIAN_AGAIN_SUCCESS = "XB_Xf_TuiJian_Again_Success";
	
	/**推荐成功**/
	public static String ACTION_TUIJIAN_SUCCESS = "XB_Xf_TuiJian_Success";
	
	public static String ACTION_XiKe_SUCCESS = "XB_Xf_XiKe_Success";
	
	public static String ACTION_RESET_PASSWORD_SUCCESS = "XB_Xf_Reset_Password_Success";
	/**分配客户**/
	public static String ACTION_FENPEI_SHOULOUYUAN_SUCCESS = "XB_Xf_FenPei_ShouLouYuan_Success";
	
	//跟进保存成功通知
	public static String ACTION_SAVE_GENJIN_SUCCESS = "XB_Xf_Action_GenJin_Success";
	
	//回复日报成功通知
	public static String ACTION_HUIFU_RIBAO_SUCCESS = "XB_Xf_Action_HuiFuRiBao_Success";
	//删除评论成功通知
	public static String ACTION_DEL_RIBAO_SUCCESS = "XB_Xf_Action_Del_RiBao_Success";
	
	/**广播更改工作台批量修改状态**/
	public static String ACTION_PILIANG_XIUGAI_STATUS = "XB_Xf_PiLiang_XiuGai_Status";
	/**广播取消更改工作台批量修改状态**/
	public static String ACTION_CANCLE_PILIANG_XIUGAI_STATUS = "XB_Xf_Cancle_PiLiang_XiuGai_Status";
	
	/**广播工作台fragment的切换**/
	public static String ACTION_SWITCH_FRAGMENT = "XB_Xf_Cancle_Switch_Fragment";
	
	/**判断是否是经纪人，且是否占用水洗**/
	public static String ACTION_ISBROKERUSER_SUCCESS = "XB_Xf_BrokerWashUser_Success";

	/**广播考勤位置**/
	public static String ACTION_KAOQIN_LOCATION = "XB_Xf_KaoQin_Location_Success";
	
	/**广播上传考勤成功**/
	public static String ACTION_KAOQIN_DAKA_SUCCESS = "XB_Xf_KaoQin_DaKa_Success";
	
	/**广播上传考勤失败**/
	public static String ACTION_KAOQIN_DAKA_FAIL = "XB_Xf_KaoQin_DaKa_Fail";
	
	public static String ACTION_KAOQIN_DAKA = "XB_Xf_KaoQin_DaKa";
	public static String ACTION_QIUGOU_ADDFH = "XB_Xf_QiuGou_AddFH";
	public static String ACTION_QIUGOU_DELFH = "XB_Xf_QiuGou_DelFH";
	public static String BUNDLE_TASK_FANGHAO = "XB_Xf_Task_FangHao";
	public static String BUNDLE_TASK_DELFANGHAO = "XB_Xf_Task_DelFangHao";
	
	/**
	 * These two use a different prefix from the rest, and ACTION_KUANXIANG serves as an extras key
	 * in broadcastDelete rather than as a sent action.
	 */
	public static String ACTION_KUANXIANG_DELETE = "GuoDa_Esf_KuanXiang_Delete";
	public static String ACTION_KUANXIANG = "GuoDa_Esf_KuanXiang_Position";
	public static String ACTION_PUT_JIAOYI = "XB_Xf_Put_JiaoYi";
	
	//修改
	public static String ACTION_RENCHOU_MFEDIT = "XB_Xf_RenChou_MFEdit";
	public static String ACTION_CANYUREN_MFEDIT = "XB_Xf_CanYuRen_Edit";
	public static String ACTION_KUANXIANG_EDIT = "XB_Xf_KuanXiang_Edit";
	public static String ACTION_DINGGOU_SAVE = "XB_Xf_RenChou_DGEditSave";
	public static String ACTION_RENCHOU_MFEDIT_SUCCESS = "XB_Xf_RenChou_MFEdit_Success";
	
	
	/**
	 * Registers on the application context rather than on a caller's Activity, so the receiver
	 * outlives any screen until it is unregistered. From API 33 the receiver is marked
	 * RECEIVER_NOT_EXPORTED, so other apps cannot deliver these actions to it. Apps targeting API
	 * 34 or higher must pass such a flag for non-system broadcasts, or registration throws.
	 */
	private static void registerAppReceiver(BroadcastReceiver broadcast, IntentFilter filter){
		if (Build.VERSION.SDK_INT >= 33) {
			BrokerApplication.gApplication.registerReceiver(broadcast, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			BrokerApplication.gApplication.registerReceiver(broadcast, filter);
		}
	}
	
	/**
	 * Single-action form: the filter matches only intents whose action equals this exact string.
	 */
	public static void registBroadcastReceiver(String action, BroadcastReceiver broadcast){
		IntentFilter intent = new IntentFilter();
		intent.addAction(action);
		registerAppReceiver(broadcast, intent);
	}
	
	/**
	 * Puts every action in one filter so that a single receiver handles several events; that
	 * receiver must then branch on intent.getAction(). An empty list yields a filter with no
	 * actions, which matches no intent. A null list throws NullPointerException in the loop.
	 */
	public static void registBroadcastReceiver(List<String> actions, BroadcastReceiver broadcast){
		IntentFilter intent = new IntentFilter();
		for(String action : actions){
			intent.addAction(action);
		}
		registerAppReceiver(broadcast, intent);
	}
	
	/**
	 * The position string is stored under the text of ACTION_KUANXIANG and sent on
	 * ACTION_KUANXIANG_DELETE, so receivers must read it with that constant rather than with a
	 * BUNDLE_ key.
	 */
	public static void broadcastDelete(String position) {
		Bundle bd = new Bundle();
		bd.putString(ACTION_KUANXIANG, position);
		BrokerBroadcast.broadcastAction(ACTION_KUANXIANG_DELETE, bd);
	}
	
	/**
	 * Array form of the list overload, with the same behaviour for empty and null input.
	 */
	public static void registBroadcastReceiver(String[] actions, BroadcastReceiver broadcast){
		IntentFilter intent = new IntentFilter();
		for(String action : actions){
			intent.addAction(action);
		}
		registerAppReceiver(broadcast, intent);
	}
	
	/**
	 * Needs the same instance that was passed to a regist method. Android throws
	 * IllegalArgumentException for a receiver that is not registered, so unregistering one
	 * receiver twice fails.
	 */
	public static void unregistBroadcastReceiver(BroadcastReceiver broadcast){
		BrokerApplication.gApplication.unregisterReceiver(broadcast);
	}
	
	public static void broadcastAction(String action){
		broadcastAction(action, null);
	}
	
	/**
	 * Single send path used by every helper here. setPackage limits delivery to receivers in this
	 * app's package, which matches the not-exported registration on the receiving side. A null
	 * bundle skips putExtras, so receivers reading keys get defaults such as false, 0 or null.
	 * Delivery is asynchronous and the Intent is parceled through the system, so receivers get
	 * copies of Serializable extras rather than the sender's objects, and changing them has no
	 * effect on the sender.
	 */
	public static void broadcastAction(String action, Bundle bd){
		Intent mIntent = new Intent(action);
		mIntent.setPackage(BrokerApplication.gApplication.getPackageName());
		if(bd != null) mIntent.putExtras(bd);  
		BrokerApplication.gApplication.sendBroadcast(mIntent);
	}
	
	/**
	 * Receivers read BUNDLE_SUCCESS and BUNDLE_AUTO with getBoolean, which returns false when a
	 * key is absent, and read BUNDLE_MESSAGE as a string.
	 */
	public static void broadcastLogin(boolean success, boolean isAuto, String msg){
		Bundle bd = new Bundle();
		bd.putBoolean(BUNDLE_SUCCESS, success);
		bd.putBoolean(BUNDLE_AUTO, isAuto);
		bd.putString(BUNDLE_MESSAGE, msg);
		broadcastAction(ACTION_LOGIN, bd);
	}
	/**
	 * The outcome goes under BUNDLE_RSUCCESS and msg under the literal key "DiZhi", on
	 * ACTION_RLOGIN rather than ACTION_LOGIN.
	 */
	public static void broadcastLogin1(boolean success, boolean isAuto, String msg){
		Bundle bd = new Bundle();
		bd.putBoolean(BUNDLE_RSUCCESS, success);
		bd.putString("DiZhi", msg);
		broadcastAction(ACTION_RLOGIN, bd);
	}
	
	/**
	 * The outcome goes under BUNDLE_DINDANSEACH and the message under the literal key "DinDan".
	 */
	public static void broadcastDinDan( boolean success, String msg){
		Bundle bd = new Bundle();
		bd.putBoolean(BUNDLE_DINDANSEACH, success);
		bd.putString("DinDan", msg);
		broadcastAction(ACTION_DINGDAN, bd);
	}
	public static void broadcastHeTong( boolean success, boolean isAuto, String msg){
		Bundle bd = new Bundle();
		bd.putBoolean(BUNDLE_HTSUCCESS, success);
		broadcastAction(ACTION_HTXIAZAI, bd);
	}
	
	public static void broadcastLogout(){
		broadcastAction(ACTION_LOGOUT, null);
	}

	/**
	 * Task helpers store their object with putSerializable under the shared key BUNDLE_TASK, and
	 * each uses its own action. A receiver must check the action first, then cast
	 * getSerializable(BUNDLE_TASK) to the task class that action carries.
	 */
	public static void broadcastFaGuangBo(GuangBoTask task){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_FA_GUANGBO, bd);
	}
	
	public static void broadcastFaRiBao(RiBaoTask task){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_FA_RIBAO, bd);
	}
	
	public static void broadcastWriteFollow(FollowTask task){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_WRITE_FOLLOW, bd);
	}
	
	public static void broadcastAddFollowReview(AddFollowReviewTask task){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_PINGLUN, bd);
	}
	
	public static void broadcastAddFollowDecide(AddFollowDecideTask task){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_ZAN, bd);
	}
	
	/**
	 * The remind object travels under BUNDLE_MESSAGE_REMIND rather than BUNDLE_TASK.
	 */
	public static void broadcastMessageRemind(SyMessageRemindVm remind){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_MESSAGE_REMIND, remind);
		broadcastAction(ACTION_MESSAGE_REMIND, bd);
	}
	
	/**
	 * The int goes under the literal key "extra", which the other remind helpers share, so only
	 * the action tells these events apart; getInt returns 0 if the key is missing.
	 */
	public static void broadcastIntegralRemind(int extra){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		broadcastAction(ACTION_INTEGRAL_REMIND, bd);
	}
	
	public static void broadcastRelatedMeRemind(int extra){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		broadcastAction(ACTION_RELATEDME_REMIND, bd);
	}
	
	/**
	 * The edit helpers share the literal keys "extra", "mf" and "num". "mf" holds a different
	 * Serializable type for each action: SyTradingBuyerVm here, then SyJoinsVm and
	 * SyPaymentDetailVm in the next two helpers. A receiver casting "mf" must therefore check the
	 * action first.
	 */
	public static void broadcastRenChouEdit(int extra,SyTradingBuyerVm mf,int num){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		bd.putSerializable("mf", mf);
		bd.putInt("num", num);
		broadcastAction(ACTION_RENCHOU_MFEDIT, bd);
	}
	
	public static void broadcastCanYuRenEdit(int extra,SyJoinsVm mf,int num){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		bd.putSerializable("mf", mf);
		bd.putInt("num", num);
		broadcastAction(ACTION_CANYUREN_MFEDIT, bd);
	}
	
	public static void broadcastKuanXiangEdit(int extra,SyPaymentDetailVm mf,int num){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		bd.putSerializable("mf", mf);
		bd.putInt("num", num);
		broadcastAction(ACTION_KUANXIANG_EDIT, bd);
	}
	
	/**
	 * Uses the same "extra" and "mf" keys without "num". This helper and broadcastPutJiaoYi both
	 * carry SyEditTradingVm, but on different actions.
	 */
	public static void broadcastDingGouSave(int extra,SyEditTradingVm mf){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		bd.putSerializable("mf", mf);
		broadcastAction(ACTION_DINGGOU_SAVE, bd);
	}

	public static void broadcastPutJiaoYi(int extra,SyEditTradingVm mf){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		bd.putSerializable("mf", mf);
		broadcastAction(ACTION_PUT_JIAOYI, bd);
	}
	
	public static void broadcastGuangBoRemind(int extra){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		broadcastAction(ACTION_GUANGBO_REMIND, bd);
	}
	
	public static void broadcastBulletinRemind(int extra){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		broadcastAction(ACTION_BULLETIN_REMIND, bd);
	}
	
	/**
	 * Sends two broadcasts in a row, first on ACTION_WGGUANGBO_REMIND and then, through
	 * broadcastWgGuangBoRemind2, the same "extra" and "gid" on ACTION_WGGUANGBO_REMIND2. A
	 * receiver registered for both actions therefore runs twice for one call.
	 */
	public static void broadcastWgGuangBoRemind(int extra, String gid){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		bd.putString("gid", gid);
		broadcastAction(ACTION_WGGUANGBO_REMIND, bd);
		broadcastWgGuangBoRemind2(extra,gid);
	}
	
	/**
	 * The id string goes under the literal key "id".
	 */
	public static void broadcastIntoSixin(String id){
		Bundle bd = new Bundle();
		bd.putString("id", id);
		broadcastAction(ACTION_INTO_SIXIN, bd);
	}
	public static void broadcastWgGuangBoRemind2(int extra, String gid){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		bd.putString("gid", gid);
		broadcastAction(ACTION_WGGUANGBO_REMIND2, bd);
	}
	
	/**
	 * Carries only "gid", while the other two variants also send "extra"; a receiver reading
	 * "extra" here gets 0.
	 */
	public static void broadcastWgGuangBoRemind3( String gid){
		Bundle bd = new Bundle();
		bd.putString("gid", gid);
		broadcastAction(ACTION_WGGUANGBO_REMIND3, bd);
	}
	
	public static void broadcastNewHouseDemandRemind(int extra){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		broadcastAction(ACTION_NEWHOUSEDEMAND_REMIND, bd);
	}
	
	public static void broadcastAdressBookRemind(int extra){
		Bundle bd = new Bundle();
		bd.putInt("extra", extra);
		broadcastAction(ACTION_ADDRESSBOOK_REMIND, bd);
	}
	
	public static void broadcastAttendanceConfig(){
		broadcastAction(ACTION_ATTENDANCE_CONFIG, null);
	}
	
	/**
	 * Chat payloads use their own keys, BUNDLE_BROKER and BUNDLE_CHAT_MESSAGES, while the
	 * send-message task reuses BUNDLE_TASK.
	 */
	public static void broadcastNewChatSession(SyBrokerInfoVm broker){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_BROKER, broker);
		broadcastAction(ACTION_NEW_CHAT_SESSION, bd);
	}
	
	public static void broadcastNewChatMessage(SyChatMessageList chats){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_CHAT_MESSAGES, chats);
		broadcastAction(ACTION_NEW_CHAT_MESSAGE, bd);
	}
	
	public static void broadcastSendChatMessage(XfSendChatMessageTask task){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_SEND_CHAT_MESSAGE, bd);
	}
	
	public static void broadcastCommitFangYuan(SaleRentCommitTask task){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_COMMIT_FANGYUAN, bd);
	}
	
	/**
	 * The add and delete variants store the same XiaoKongVm type under different keys,
	 * BUNDLE_TASK_FANGHAO and BUNDLE_TASK_DELFANGHAO. A receiver handling both actions must read
	 * the key that matches the action.
	 */
	public static void broadcastCommitFangHao(XiaoKongVm task){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_TASK_FANGHAO, task);
		broadcastAction(ACTION_QIUGOU_ADDFH, bd);
	}
	
	public static void broadcastCommitFangHaoDel(XiaoKongVm task){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_TASK_DELFANGHAO, task);
		broadcastAction(ACTION_QIUGOU_DELFH, bd);
	}

	public static void broadcastCommitKeYuan(BuyRentCommitTask task){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_COMMIT_KEYUAN, bd);
	}
	
	public static void broadcastEnterQunGuangBo(String groupId){
		Bundle bd = new Bundle();
		bd.putString(BUNDLE_GROUP_ID, groupId);
		broadcastAction(ACTION_ENTER_QUN_GUANGBO, bd);
	}
	
	/**
	 * memberId is put with putSerializable, but a Bundle keeps one value per key whatever put
	 * method stored it, so receivers can read the String with getString as well as with
	 * getSerializable.
	 */
	public static void broadcastRemoveQunMember(String groupId, String memberId){
		Bundle bd = new Bundle();
		bd.putString(BUNDLE_GROUP_ID, groupId);
		bd.putSerializable(BUNDLE_MEMBER_ID, memberId);
		broadcastAction(ACTION_REMOVE_QUN_MEMBER, bd);
	}
	
	/**
	 * Same key layout as broadcastRemoveQunMember; only the action differs.
	 */
	public static void broadcastSetQunAdmin(String groupId, String memberId){
		Bundle bd = new Bundle();
		bd.putString(BUNDLE_GROUP_ID, groupId);
		bd.putSerializable(BUNDLE_MEMBER_ID, memberId);
		broadcastAction(ACTION_SET_QUN_ADMIN, bd);
	}
	
	/**
	 * Same key layout as the two helpers above; only the action differs.
	 */
	public static void broadcastCancelQunAdmin(String groupId, String memberId){
		Bundle bd = new Bundle();
		bd.putString(BUNDLE_GROUP_ID, groupId);
		bd.putSerializable(BUNDLE_MEMBER_ID, memberId);
		broadcastAction(ACTION_CANCEL_QUN_ADMIN, bd);
	}
	
	/**
	 * Signal-only events like this one carry no extras, so receivers react to the action alone.
	 */
	public static void broadcastIconChanged(){
		broadcastAction(ACTION_ICON_CHANGED, null);
	}
	
	public static void broadcastBaobeiChanged(){
		broadcastAction(ACTION_BAOBEI_CHANGED, null);
	}
	/**再次推荐成功**/
	public static void broadcastTuiJianAgainSuccess(){
		broadcastAction(ACTION_TUIJIAN_AGAIN_SUCCESS, null);
	}
	/**推荐成功**/
	public static void broadcastTuiJianSuccess(){
		broadcastAction(ACTION_TUIJIAN_SUCCESS, null);
	}
	
	public static void broadcastXiKeSuccess(){
		broadcastAction(ACTION_XiKe_SUCCESS, null);
	}
	
	public static void broadcastResetPasswordSccess(){
		broadcastAction(ACTION_RESET_PASSWORD_SUCCESS, null);
	}
	
	/**分配客户**/
	public static void broadcastFenPeiShouLouYuanSccess(){
		broadcastAction(ACTION_FENPEI_SHOULOUYUAN_SUCCESS, null);
	}
	
	public static void broadcastGenJinSccess(){
		broadcastAction(ACTION_SAVE_GENJIN_SUCCESS, null);
	}
	
	/**广播考勤位置**/
	public static void broadcastKaoQinLocation(LocationInfo lcation){
		Bundle bd = new Bundle();
		bd.putSerializable(BUNDLE_TASK, lcation);
		broadcastAction(ACTION_KAOQIN_LOCATION, bd);
	}
}
