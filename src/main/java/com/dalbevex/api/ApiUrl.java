/*
 * Builds complete request URLs by joining a root address, a relative endpoint path held in a
 * string constant, and an encoded query string. The roots for the main, sub, download and upload
 * servers start empty and are filled by four setters, and each setter forces a trailing slash so
 * that builders can append a path without adding a separator. Most builders pass their
 * ApiInputParams, or null, to getUrlParams, which puts the platform pair in before encoding. A few
 * use getUrlParams1, which adds no pair of its own, and a few append no query at all. The image
 * helpers rewrite a stored image path into its thumbnail or full-size form and then resolve it
 * against the download root.
 */
package com.dalbevex.api;

import android.annotation.SuppressLint;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every member is static, so no instance is ever needed. The four root fields are shared, mutable
 * state for the whole process: a root changed through a setter applies to every builder call made
 * after that, while URLs built earlier keep the old root.
 */
public class ApiUrl {
	/** 平台标识 */
	public static final String PLATFORM = "xf";
	/** 通用API接口路径 */
	private static final String API_SERVER_URL = System.getProperty("xfbroker.server", "http://api2.vendor.example/");
	/** 基础API接口根路径 */
	public static String BASE_SERVER_URL = "";
	/** 子API接口根路径 */
	public static String SUB_SERVER_URL = "";
	/** 文件下载根路径 */
	public static String FILE_DOWNLOAD_SERVER_URL = "";
	/** 文件上传根路径 */
	public static String FILE_UPLOAD_SERVER_URL = "";

	/**
	 * Read from the xfbroker.server system property once, when the class is initialized, with the
	 * literal as fallback. API_SERVER_URL and ATTENDANCE_STAT_SERVER_URL read the same property,
	 * so setting it makes all three equal. The property is read only at load, so changing it later
	 * has no effect here.
	 */
	public static String BASE_SERVER_URL1 = System.getProperty("xfbroker.server", "http://app.xf.common.customer.example/");
	/**
	 * The root used by getSpecificSubAttendanceTypeStatUrl alone. Unlike the setter-managed roots
	 * it is final and never normalised, so its trailing slash comes only from the property value
	 * or the default.
	 */
	private static final String ATTENDANCE_STAT_SERVER_URL = System.getProperty("xfbroker.server", "http://app.xf.common.qa.vendor.example/");

	/** 设置基础API接口根路径 */
	public static void setBaseServerUrl(String baseServerUrl) {
		// Stores the root as given, then appends a slash only if it is missing, so "a/b" becomes
		// "a/b/" and "a/b/" is kept unchanged. Builders concatenate a path such as Account/Login
		// directly after this value and rely on that separator.
		BASE_SERVER_URL = baseServerUrl;
		if (!BASE_SERVER_URL.endsWith("/")) {
			BASE_SERVER_URL += "/";
		}
	}

	public static void setSubServerUrl(String subServerUrl) {
		// Root for every builder that reads SUB_SERVER_URL, normalised by the same trailing-slash
		// rule as setBaseServerUrl. Each setter touches only its own field, so configuring the
		// main root leaves this one as it was.
		SUB_SERVER_URL = subServerUrl;
		if (!SUB_SERVER_URL.endsWith("/")) {
			SUB_SERVER_URL += "/";
		}
	}

	/**
	 * Joined after BASE_SERVER_URL by GetMyRegisterContract, which uses getUrlParams1, so that URL
	 * carries only the caller's pairs and no platform pair. The upload constant declared next is
	 * used the same way under FILE_UPLOAD_SERVER_URL by AppRegisterSignerTkPdf.
	 */
	public static final String HOME_GET_QIANMINGHETONGDETAIL = "Home/GetMyRegisterContract";/*
																 * 获得签名合同的详细内容
																 */
	public static final String UPLOAD_GET_QIANMINGHETONGDETAIL = "Upload/AppRegisterSignerTkPdf";/*
																 * 上传授信协议签名
															 */

	/** 设置文件服务器下载根路径，即获取文件访问根路径 */
	public static void setFileDownloadServerUrl(String fileServerUrl) {
		// getPicUrl prepends this root to relative image paths. getPicUrl also checks this root's
		// trailing slash to decide whether to drop a leading slash from the path, and the
		// normalisation below makes that check pass for any value stored here.
		FILE_DOWNLOAD_SERVER_URL = fileServerUrl;
		if (!FILE_DOWNLOAD_SERVER_URL.endsWith("/")) {
			FILE_DOWNLOAD_SERVER_URL += "/";
		}
	}

	/** 设置文件服务器上传根路径，即上传文件上传根路径 */
	public static void setFileUploadServerUrl(String fileServerUrl) {
		// Root for the builders that read FILE_UPLOAD_SERVER_URL, such as uploadDemandImageUrl,
		// uploadIconUrl and getPersonCardUrl. It is normalised to end with a slash like the other
		// roots.
		FILE_UPLOAD_SERVER_URL = fileServerUrl;
		if (!FILE_UPLOAD_SERVER_URL.endsWith("/")) {
			FILE_UPLOAD_SERVER_URL += "/";
		}
	}

	/**
	 * 给每个接口URL加上统一的参数
	 */
	private static String getUrlParams(ApiInputParams params) {
		// A null or empty argument is replaced by a fresh ApiInputParams, so the platform pair can
		// be added even when the caller passes nothing. A non-empty argument is used as is, so the
		// platform pair is put into the caller's own object and is still there after the call.
		if (params == null || params.size() == 0) {
			params = new ApiInputParams();
		}
		// 设置平台编码
		params.put("platform", PLATFORM);

		// Each pair becomes key=value& in the object's iteration order. Only the value is
		// percent-encoded; the key is written exactly as stored.
		StringBuilder sb = new StringBuilder();
		for (Pair<String, Object> entry : params) {
			// The value's toString() is what gets sent, so an Integer 20 appears as "20" and a
			// Boolean true appears as "true".
			String value = entry.second.toString();
			try {
				// URLEncoder applies form encoding: a space becomes +, & becomes %26, and
				// non-ASCII characters become their UTF-8 bytes written as %XX escapes. For
				// example, the value "a b&c" is sent as a+b%26c.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Every Java platform is required to support UTF-8, so this branch is not expected
				// to run. If it did run, the unencoded toString() text would be appended.
				e.printStackTrace();
			}
			sb.append(String.format("%s=%s&", entry.first, value));
		}

		String ret = sb.toString();
		// Every pair, including the last, ends with &. Cutting one character turns
		// "page=1&platform=xf&" into "page=1&platform=xf".
		if (ret.endsWith("&")) {
			ret = ret.substring(0, ret.length() - 1);
		}

		// The ? separator is added only when at least one pair was written. Here the platform pair
		// has always been put in beforehand, so a null argument still yields "?platform=xf".
		if (ret.length() > 0) {
			ret = "?" + ret;
		}
		// Example: a caller object holding page=2 gives "?page=2&platform=xf" if ApiInputParams
		// iterates in insertion order. The caller appends the result directly after the endpoint
		// path.
		return ret;
	}

	/** 拼接URL参数，不附加平台参数 */
	private static String getUrlParams1(ApiInputParams params) {
		// The same steps as getUrlParams minus the platform pair. Null or empty input therefore
		// produces no pairs, and the builders using it, such as GetRegisterTiaoKuanAgreement, end
		// at the bare path with no ?.
		if (params == null || params.size() == 0) {
			params = new ApiInputParams();
		}
		StringBuilder sb = new StringBuilder();
		for (Pair<String, Object> entry : params) {
			String value = entry.second.toString();
			try {
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sb.append(String.format("%s=%s&", entry.first, value));
		}

		String ret = sb.toString();
		if (ret.endsWith("&")) {
			ret = ret.substring(0, ret.length() - 1);
		}

		// With no pairs nothing was appended and ret has no content, which is the one case where
		// the ? is left off.
		if (ret.length() > 0) {
			ret = "?" + ret;
		}
		return ret;
	}

	/**
	 * Shared by geNewHouseDemandManagerList and getNewHouseDemandManagerListUrl, so both builders
	 * return the same URL for the same params.
	 */
	public static final String ACTION_GET_NEW_HOUSE_DEMAND_MANAGER_LIST = "Home/NewHouseDemandManagerList";
	/**
	 * Joined to SUB_SERVER_URL by getPinControlDetail, together with the caller's params.
	 */
	public static final String ACTION_EDIT_NEW_XKBDETAIL = "Home/PinControlDetail";
	public static final String ACTION_GET_NEWHOUSEDEMANDNEW_LIST = "Home/NewHouseDemandNewList";
	/** 获取新房需求公盘列表 */
	public static final String ACTION_GET_NEWHOUSEDEMANDPUBLICLIST = "Home/NewHouseDemandPublicList";
	/** 获取下属新房需求列表 */
	public static final String ACTION_GET_SUBORDINATE_NEW_HOUSE_DEMAND = "Home/SubordinateNewHouseDemandList";
	/**
	 * Joined to SUB_SERVER_URL by GetAllProjectName, together with the caller's params.
	 */
	public static final String ACTION_GET_NEW_HOUSE_ALLXM = "Home/GetAllProjectName";
	/** 考核检验结果 */
	public static final String ACTION_GET_DAIKANCHULI = "Home/SubmitExamResult";
	/** 带看申请 */
	public static final String ACTION_FOLLOW_DAIKANSHENQING = "Home/AddTakeLook";
	/** 获取带看列表 */
	public static final String ACTION_GET_DAIKANLIEBIAO = "Home/TakeLookForView";
	/** 获取客人带看列表 */
	public static final String ACTION_GET_KRDAIKANLIEBIAO = "Home/GetCustomerTakeLookList";
	/** 修改带看时间 */
	public static final String ACTION_POST_EDDAIKANTIME = "Home/UpdateTakeLookTime";
	/**
	 * Used by PinControlTableNewHouseList under SUB_SERVER_URL; the view path two lines below is
	 * used by getPinControlView in the same way.
	 */
	public static final String ACTION_GET_NEW_XIAOKONG_LIST = "Home/PinControlTableNewHouseList";
	/** 销控视图 */
	public static final String ACTION_GET_XIAOKONG_DATA = "Home/PinControlView";
	/**
	 * Used by GetNewHouseCommissionList, which takes no params, so platform is that URL's only
	 * query pair.
	 */
	public static final String ACTION_POST_YONGJINLIST = "Home/GetNewHouseCommissionList";
	/** 修改需求的跟进层级 */
	public static final String ACTION_SET_DEMAND_LEVEL = "Home/SetDemandLevel";
	/** 获取楼盘详情数据 */
	public static final String ACTION_GET_NEW_HOUSE_INFO = "Home/NewHouseInfo";
	/** 获取楼盘列表数据 */
	public static final String ACTION_GET_NEW_HOUSE_LIST = "Home/NewHouseList";
	/** 保存新房需求数据 */
	public static final String ACTION_GET_ADD_NEW_HOUSE_DEMAND = "Home/AddNewHouseDemand";
	/**
	 * Used by getAddNewHouseDemandReAgainUrl under SUB_SERVER_URL; that builder takes no
	 * arguments, so the query holds only the platform pair.
	 */
	public static final String ACTION_GET_ADD_NEW_HOUSE_DEMANDRE_AGAIN = "Home/AddNewHouseDemandRe";

	/** 获取我的需求数据 */
	public static final String ACTION_GET_MY_NEW_HOUSE_DEMAND = "Home/NewHouseDemandList";
	/** 获取新房需求详情 */
	public static final String ACTION_GET_NEW_HOUSE_DEMAND_INFO = "Home/NewHouseDemandInfo";
	/**
	 * Used by NewHouseIntentionList under SUB_SERVER_URL, together with the caller's params.
	 */
	public static final String ACTION_EDIT_NEW_HOUSEINTETIONLIST = "Home/NewHouseIntentionList";
	/** 获取到访管理 */
	public static final String ACTION_EDIT_NEW_QIUGOUList = "Home/GetDemandArriveVisitList";
	/** 获取楼盘跟进数据 */
	public static final String ACTION_GET_NEW_HOUSE_FOLLOW_LIST = "Home/NewHouseFollowList";
	/** 获取楼盘跟进详情 */
	public static final String ACTION_GET_NEW_HOUSE_FOLLOW_INFO = "Home/NewHouseFollowInfo";
	/* 修改登录密码 */
	public static final String ACTION_EDIT_PASSWORD = "Home/EditPassword";
	/**
	 * Used by getMyDauBanFragmentUrl under SUB_SERVER_URL.
	 */
	public static final String ACTION_GET_HOUSEDEMANDMYNEWLIST = "Home/NewHouseDemandMyNewList";

	/**
	 * Each of the twelve paths in these four blocks is read by one BASE_SERVER_URL builder of the
	 * matching family, for example getAllSaleHouseUrl for this one and getAllToRentOfficeUrl for
	 * the last.
	 */
	public static final String ACTION_GET_ALL_SALE_HOUSE = "Home/ForSaleHouse";
	public static final String ACTION_GET_ALL_SALE_SHOP = "Home/ForSaleShop";
	public static final String ACTION_GET_ALL_SALE_OFFICE = "Home/ForSaleOffice";

	public static final String ACTION_GET_ALL_RENT_HOUSE = "Home/ForRentHouse";
	public static final String ACTION_GET_ALL_RENT_SHOP = "Home/ForRentShop";
	public static final String ACTION_GET_ALL_RENT_OFFICE = "Home/ForRentOffice";

	public static final String ACTION_GET_ALL_TOBUY_HOUSE = "Home/ToBuyHouse";
	public static final String ACTION_GET_ALL_TOBUY_SHOP = "Home/ToBuyShop";
	public static final String ACTION_GET_ALL_TOBUY_OFFICE = "Home/ToBuyOffice";

	public static final String ACTION_GET_ALL_TORENT_HOUSE = "Home/ToRentHouse";
	public static final String ACTION_GET_ALL_TORENT_SHOP = "Home/ToRentShop";
	public static final String ACTION_GET_ALL_TORENT_OFFICE = "Home/ToRentOffice";

	/**
	 * The twelve My-prefixed paths in these four blocks map the same way to the getMy...Url
	 * builders, for example getMySaleHouseUrl for this one. All of them go under the main root
	 * with the caller's params.
	 */
	public static final String ACTION_GET_MY_SALE_HOUSE = "Home/MyForSaleHouse";
	public static final String ACTION_GET_MY_SALE_SHOP = "Home/MyForSaleShop";
	public static final String ACTION_GET_MY_SALE_OFFICE = "Home/MyForSaleOffice";

	public static final String ACTION_GET_MY_RENT_HOUSE = "Home/MyForRentHouse";
	public static final String ACTION_GET_MY_RENT_SHOP = "Home/MyForRentShop";
	public static final String ACTION_GET_MY_RENT_OFFICE = "Home/MyForRentOffice";

	public static final String ACTION_GET_MY_TOBUY_HOUSE = "Home/MyToBuyHouse";
	public static final String ACTION_GET_MY_TOBUY_SHOP = "Home/MyToBuyShop";
	public static final String ACTION_GET_MY_TOBUY_OFFICE = "Home/MyToBuyOffice";

	public static final String ACTION_GET_MY_TORENT_HOUSE = "Home/MyToRentHouse";
	public static final String ACTION_GET_MY_TORENT_SHOP = "Home/MyToRentShop";
	public static final String ACTION_GET_MY_TORENT_OFFICE = "Home/MyToRentOffice";

	/**
	 * Joined to BASE_SERVER_URL by getMyGuangBoListUrl.
	 */
	public static final String ACTION_GET_MY_GUANGBO_LIST = "Home/GetMyReleaseGuangBoList";

	/* 新房成交报告 */
	public static final String ACTION_GET_CHENGJIAOBAOGAOLIST = "Home/AgreementList";

	/**
	 * This path and the three after it are used by HouseOrderList, AppointmentList, NetSignList
	 * and getPlanningModeling respectively. All four go under SUB_SERVER_URL with the caller's
	 * params.
	 */
	public static final String ACTION_GET_DINGGOULIST = "Home/HouseOrderList";
	public static final String ACTION_GET_RENCHOULIST = "Home/AppointmentList";
	public static final String ACTION_GET_QIANYUELIST = "Home/NetSignList";
	public static final String ACTION_GET_GETXIAOKONGLIST = "Home/PlanningModeling";

	/* 获取客户管理列表的数据 */
	public static final String ACTION_GET_CUSTOMERLIST = "Home/GetCustomerList";
	/*
	 * 新房交易管理
	 */
	public static final String ACTION_GET_JIAOYILIST = "Home/TradingManageList";

	/* 新房交易——按揭 */
	public static final String ACTION_GET_ANJIELIST = "Home/NHMortgageList";

	/* 新房交易——新增订购 */
	public static final String ACTION_GET_BIANJIANDADD = "Home/SyAddHouseOrder";

	/* 新房交易——开票 */
	public static final String ACTION_GET_KAIPIAOLIST = "Home/NHTicketFiling";

	/* 新房交易——分期 */
	public static final String ACTION_GET_FENQILIST = "Home/NHHirePurchaseList";

	/* 新房交易——一次性 */
	public static final String ACTION_GET_YICIXINGLIST = "Home/NHOneOffPaymentList";

	/* 新房交易——新增认筹订购 */
	public static final String ACTION_ADD_RENCHOUDINGGOU = "Home/SyAddTradingManage";

	/* 编辑认筹 */
	public static final String ACTION_POST_EDITRENCHOU = "Home/SyAddAppointment";
	/* 编辑售后 */
	public static final String ACTION_POST_SHOUHOU = "Home/SyEditAfterSale";
	/* 编辑合同 */
	public static final String ACTION_POST_BIANJIHETONG = "Home/SyEditNetSign";
	/* 编辑交易参与人 */
	public static final String ACTION_POST_CANYUREN = "Home/SyEditTradingPersons";
	/* 带看审批列表 */
	public static final String ACTION_GET_GETTAKELOOKAPPROVALLIST = "Home/GetTakeLookApprovalList";
	/* 获取审批流程 */
	public static final String ACTION_EDIT_NEW_SHENPICHAKAN = "Home/SyGetStepLine";
	/* 交易流程列表 */
	public static final String ACTION_EDIT_NEW_JIEDIAN = "Home/TradingFlowList";

	/* 获取新房交易详情数据 */
	public static final String ACTION_GET_JIAOYIDETAIL = "Home/SyViewTradingManage";

	/**
	 * 新房交易处理
	 */
	public static final String ACTION_GET_JIAOYICHULI = "Home/SyTradingDispose";

	/**
	 * 获取客户信息
	 */
	public static final String ACTION_GET_CUSTOMER_INFO = "Home/GetCustomerInfo";

	/**
	 * 获取客户详情
	 */
	public static final String ACTION_GET_CUSTOMER_DETAIL = "Home/ViewCustomerInfo";
	/**
	 * Read by getCustomerDetaUrl. The similarly named getCustomerDetailUrl reads
	 * ACTION_GET_CUSTOMER_DETAIL instead, so the two builders produce different paths.
	 */
	public static final String ACTION_GET_CUSTOMER_DATA = "Home/GetCustomerData";

	/**
	 * 获取下属新房需求管理列表
	 */
	public static final String ACTION_GET_SUBORDINATENEWHOUSEDEMANDMANAGER_LIST = "Home/SubordinateNewHouseDemandManagerList";

	/**
	 * 保存客户信息
	 */
	public static final String ACTION_SAVE_CUSTOMER_INFO = "Home/SaveCustomerInfo";

	/**
	 * 保存工作组
	 */
	public static final String ACTION_SAVE_WORK_GROUP = "Home/SaveWorkGroup";

	/**
	 * 保存客户信息
	 */
	public static final String ACTION_SAVE_MJCUSTOMER_INFO = "Home/EditHidingTelDemandCustomerInfo";
	/**
	 * 新房收客接口
	 */
	public static final String ACTION_SAVE_ADDSLKH = "Home/AddNewHouseSalesDemandByCustomerPhone";
	/**
	 * 编辑收客
	 */
	public static final String ACTION_SAVE_EDQIUGOU = "Home/EditNewHouseSalesDemand";
	/**
	 * 新房添加到访接口
	 */
	public static final String ACTION_SAVE_ADDDAOFANG = "Home/AddNHArriveVisit";
	/**
	 * 新房申请到访接口
	 */
	public static final String ACTION_SAVE_EDDAOFANG = "Home/ApplyNHArriveVisit";
	/**
	 * 保存卖家需求信息
	 */
	public static final String ACTION_SAVE_FOR_SALE_DEMAND = "Home/SaveForSaleHouseDemand";

	/**
	 * 保存出租需求信息
	 */
	public static final String ACTION_SAVE_FOR_RENT_DEMAND = "Home/SaveForRentDemand";

	/**
	 * 保存买家需求信息
	 */
	public static final String ACTION_SAVE_TO_BUY_DEMAND = "Home/SaveToBuyHouseDemand";

	/**
	 * 保存求租需求信息
	 */
	public static final String ACTION_SAVE_TO_RENT_DEMAND = "Home/SaveToRentDemand";

	/**
	 * 查看卖家需求信息
	 */
	public static final String ACTION_GET_FOR_SALE_DEMAND = "Home/GetForSaleDemand";

	/**
	 * 查看出租需求信息
	 */
	public static final String ACTION_GET_FOR_RENT_DEMAND = "Home/GetForRentDemand";

	/**
	 * 查看买家需求信息
	 */
	public static final String ACTION_GET_TO_BUY_DEMAND = "Home/GetToBuyDemand";

	/**
	 * 查看求租需求信息
	 */
	public static final String ACTION_GET_TO_RENT_DEMAND = "Home/GetToRentDemand";

	/**
	 * 自由查看卖家需求信息
	 */
	public static final String ACTION_VIEW_SALE_DEMAND = "Home/ViewForSaleDemand";

	/**
	 * 自由查看出租需求信息
	 */
	public static final String ACTION_VIEW_RENT_DEMAND = "Home/ViewForRentDemand";

	/**
	 * 自由查看客人的扩展信息
	 */
	public static final String ACTION_VIEW_DEMAND_EXTEND = "Home/ViewDemandExtend";

	/**
	 * 自由查看买家需求信息
	 */
	public static final String ACTION_VIEW_TOBUY_DEMAND = "Home/ViewToBuyDemand";

	/**
	 * 自由查看求租需求信息
	 */
	public static final String ACTION_VIEW_TORENT_DEMAND = "Home/ViewToRentDemand";

	/**
	 * 自由查看单条需求
	 */
	public static final String ACTION_GET_SINGLE_DEMAND = "Home/GetSingleDemand";

	/**
	 * 我售给买的系统推荐
	 */
	public static final String ACTION_RECOMMEND_BUY_DEMAND = "Home/SaleToBuyDemand";

	/**
	 * 我买需要卖的系统推荐
	 */
	public static final String ACTION_RECOMMEND_SALE_DEMAND = "Home/BuyToSaleDemand";

	/**
	 * 根据客源编码匹配需求信息
	 */
	public static final String ACTION_GET_DEMAND_BY_INDENT = "Home/GetDemandByIndent";

	/**
	 * 需求加入收藏
	 */
	public static final String ACTION_FAVORITE_DEMAND = "Home/ToFavorite";

	/**
	 * 客源广播
	 */
	public static final String ACTION_GUANGBO_DEMAND = "Home/AddGuangBo";

	/**
	 * 一对一关注
	 */
	public static final String ACTION_FOLLOW_DEMAND = "Home/AddFollow";

	/**
	 * 获取广播详情
	 */
	public static final String ACTION_GET_GUANGBO_INFO = "Home/GetGuangBoInfo";

	/**
	 * 获取广播列表
	 */
	public static final String ACTION_GET_GUANGBO_LIST = "Home/GetGuangBoList";

	/**
	 * 添加广播
	 */
	public static final String ACTION_ADD_GUANGBO = "Home/AddGuangBo";

	/**
	 * 添加跟进评论
	 */
	public static final String ACTION_ADD_FOLLOW_REVIEW = "Home/AddFollowReview";

	/**
	 * 添加跟进决定
	 */
	public static final String ACTION_ADD_FOLLOW_DECIDE = "Home/AddFollowDecide";

	/**
	 * 获取客户跟进详情
	 */
	public static final String ACTION_GET_FOLLOW_INFO = "Home/GetFollowInfo";

	/**
	 * 获取客户跟进列表
	 */
	public static final String ACTION_GET_DEMAND_FOLLOW = "Home/GetDemandNewFollowList";

	/**
	 * 获取广播评论列表
	 */
	public static final String ACTION_GET_GUANGBO_REVIEW_LIST = "Home/GetGuangBoReviewList";

	/**
	 * 获取一对一跟进评论列表
	 */
	public static final String ACTION_GET_FOLLOW_REVIEW_LIST = "Home/GetOneFollowReviewList";

	/**
	 * 获取跟进列表
	 */
	public static final String ACTION_GET_FOLLOW_LIST = "Home/GetFollowList";

	/**
	 * 获取我发布跟进列表
	 */
	public static final String ACTION_GET_MY_FOLLOW_LIST = "Home/GetMyReleaseFollowList";

	/**
	 * 获取公告列表
	 */
	public static final String ACTION_GET_BULLETIN_LIST = "Home/BulletinList";

	/**
	 * 获取公告详情
	 */
	public static final String ACTION_GET_BULLETIN_INFO = "Home/BulletinInfo";

	/**
	 * 上传需求图片
	 */
	public static final String ACTION_UPLOAD_DEMAND_IMAGE = "Upload/AppUploadDemandImage";

	/**
	 * 保存相关人员图片
	 */
	public static final String ACTION_UPLOAD_RELATED_IMAGE = "Upload/AppUploadRelatedPhoto";

	/**
	 * 保存聊天图片
	 */
	public static final String ACTION_UPLOAD_CHAT_IMAGE = "Upload/AppUploadChatImg";

	/**
	 * 上传头像
	 */
	public static final String ACTION_UPLOAD_ICON = "Upload/AppUploadIcon";

	/**
	 * 记录查看电话的日志
	 */
	public static final String ACTION_VIEW_PHONE = "Home/SetVeiwPhoneLog";

	/**
	 * 上传日志
	 */
	public static final String ACTION_UPLOAD_APPLOG = "Upload/AppUploadLog";

	/**
	 * A field spelled like a method. The method of the same name, GetNewHouseALLDemandNewList,
	 * reads it.
	 */
	public static final String GetNewHouseALLDemandNewList = "Home/GetNewHouseALLDemandNewList";

	/**
	 * 获取关联到我的信息列表
	 */
	public static final String ACTION_GET_RELATED_ME = "Home/AndIRelated";

	/**
	 * 获取APP二维码地址
	 */
	public static final String ACTION_GET_CODEFX = "Account/GetAppQRCodeUrl";

	/**
	 * 获取消息提醒数量
	 */
	public static final String ACTION_GET_MESSAGE_REMIND = "Home/MessageRemind";

	/**
	 * 获取关联到我的未读信息数量
	 */
	public static final String ACTION_GET_RELATED_ME_UNREAD = "Home/AndIRelatedNoRead";

	/**
	 * 获取聊天信息列表
	 */
	public static final String ACTION_GET_CHAT_MESSAGE_LIST = "Home/GetChatMessageList";

	/**
	 * 检查客人手机号是否重复
	 */
	public static final String ACTION_GET_CHECK_NEW_HOUSE_DEMANDRE = "Home/CheckCustomerPhoneRepeat";

	/**
	 * 发送聊天信息
	 */
	public static final String ACTION_SEND_CHAT_MESSAGE = "Home/SendChatMsg";

	/**
	 * 聊天对象列表
	 */
	public static final String ACTION_GET_USER_CHAT_MESSAGE_LIST = "Home/GetUserMessageList";

	/**
	 * 获取房源配套学校数据
	 */
	public static final String ACTION_GET_HOUSE_SCHOOL = "Common/GetHouseSchoolText";

	/**
	 * 获取房源仓库数据
	 */
	public static final String ACTION_GET_HOUSE_REPOSITORY = "Common/GetHouseRepository";

	/**
	 * 获取经纪人在线状态
	 */
	public static final String ACTION_GET_BROKER_ONLINE = "Home/GetBrokerOnline";

	/**
	 * 获取用户信息
	 */
	public static final String ACTION_GET_BROKER_INFO = "Home/GetBrokerInfo";

	/**
	 * 获取通讯录
	 */
	public static final String ACTION_GET_ADDRESS_BOOK = "Home/AddressBook";
	/**
	 * 获取通讯录
	 */
	public static final String ACTION_GET_ADDRESS_BOOK2 = "Home/AddressBook2";

	/**
	 * 获取部门下的人员
	 */
	public static final String ACTION_GET_ADDRESS_BOOK3 = "Home/AddressBook3";

	/**
	 * 获取APP升级信息
	 */
	public static final String ACTION_GET_APP_UPGRADE = "Home/GetAppUpgrade";

	/**
	 * TV APP升级信息
	 */
	public static final String ACTION_GET_TVAPP_UPGRADE = "Home/GetTvAppUpgrade";

	/**
	 * This path and the next are used by getHelpListUrl and getHelpDetailUrl, both under the main
	 * root with the caller's params.
	 */
	public static final String ACTION_GET_HELP_LIST = "Home/GetHelpList";// 帮助中心列表
	public static final String ACTION_GET_HELP_DETAIL = "Home/GetHelpDetails";// 帮助中心详情
	/**
	 * 获取TV展示数据
	 */
	public static final String ACTION_GET_TV_SHOWDATA = "Home/GetTvShowData";
	/**
	 * 获取积分统计数据
	 */
	public static final String ACTION_INTEGRAL_DATA_STATISTIC = "Home/IntegralDataStatistics";
	/**
	 * 获取我的积分信息
	 */
	public static final String ACTION_INTEGRAL_INDEX = "Home/IntegralIndex";
	/**
	 * 获取积分列表
	 */
	public static final String ACTION_INTEGRAL_LIST = "Home/IntegralList";
	/**
	 * 获取动态列表
	 */
	public static final String ACTION_GET_MY_SCHEDULE_DYNAMIC = "Home/GetMyScheduleDynamic";
	/**
	 * 获取APP信息
	 */
	public static final String ACTION_GET_APP_INFO = "Home/GetXfAppInfo";
	/**
	 * 获取经纪人打卡配置信息
	 */
	public static final String ACTION_GET_BROKER_ATTENDANCE_CONFIG = "Home/GetBrokerAttendanceConfig";
	/**
	 * 获取经纪人是否有打卡任务
	 */
	public static final String ACTION_GET_BROKER_HAS_ATTENDANCE_TASK = "Home/GetBrokerHasAttendanceTask";
	/**
	 * Used by getAddAttendanceImgUrl, which joins it to BASE_SERVER_URL rather than the upload
	 * root; the query holds only the platform pair.
	 */
	public static final String ACTION_GET_ATTENDIMG = "Attendance/AddAttendanceImg";// 打卡图片上传
	public static final String ACTION_GET_ISBROKERWASHUSER = "Home/IsBrokerWashUser";// 获取是否洗客用户

	/**
	 * Shared by getPunchCardStateUrl and getupLoadAttendanceUrl, so those two builders return
	 * identical URLs.
	 */
	public static final String ACTION_GET_PUNCHCARD_STATE = "Home/PunchCard";
	/**
	 * Sits under the Attendance controller, apart from ACTION_GET_BROKER_ATTENDANCE_CONFIG under
	 * Home. getAttendanceConfigUrl uses this path with params; getBrokerAttendanceConfigUrl uses
	 * the Home one without.
	 */
	public static final String ACTION_GET_ATTENDCONFIG = "Attendance/GetBrokerAttendanceConfig";
	/**
	 * 打卡
	 */
	public static final String ACTION_POST_ATTENDCARD = "Attendance/PunchCard";
	/**
	 * 获取经纪人打卡任务信息
	 */
	public static final String ACTION_GET_BROKER_ATTENDANCE_TASK = "Home/GetBrokerAttendanceTask";

	/**
	 * 经纪人当天考勤情况
	 */
	public static final String ACTION_GET_DAYATTENDANCEDATE = "Attendance/GetAttendanceRecord";
	/**
	 * 获取参与人
	 */
	public static final String ACTION_GET_CANYUREN = "Home/GetBrokerNameOrTel";

	/**
	 * 获取驻场人
	 */
	public static final String ACTION_GET_ZHUCHANG = "Home/GetInFieldBrokerNameOrTel";
	/**
	 * Used by EditHidingPhoneToOpen under SUB_SERVER_URL.
	 */
	public static final String ACTION_GET_BUQUANPHONE = "Home/EditHidingPhoneToOpen";
	/**
	 * 下属考勤统计信息
	 */
	public static final String ACTION_GET_SUBATTENDANCESTAT = "Attendance/GetSubAttendanceStat";
	/**
	 * 下属打卡汇总信息
	 */
	public static final String ACTION_GET_SUBATTENDANCE = "Attendance/GetSubAttendanceStatLite";
	/**
	 * 经纪人月考勤详情
	 */
	public static final String ACTION_GET_MONTHATTENDANCEDATE = "Attendance/GetBrokerAttendanceDate";
	/**
	 * 下属按类型考勤统计信息
	 */
	public static final String ACTION_GET_SPECIFICSUBATTENDANCESTAT = "Attendance/GetAttendanceStatByType";
	/**
	 * 扫码带看
	 */
	public static final String ACTION_CODE_DAIKAN = "Home/QrCodeTakeLook";
	/** 获取新房收客列表 */
	public static final String ACTION_GET_QIUGOU = "Home/GetNewHouseSalesDemandList";
	/** 获取软文详情 */
	public static final String ACTION_GET_GETRUANWENDETAIL = "Home/GetAdvertorialInfo";
	/** 获取软文列表 */
	public static final String ACTION_GET_GETRUANWEN = "Home/GetAdvertorialList";
	/** 获取海报详情 */
	public static final String ACTION_GET_GETPOSTERDETAIL = "Home/GetPosterInfo";
	/** 获取海报列表 */
	public static final String ACTION_GET_GETPOSTERLIST = "Home/GetPosterList";
	/** 获取话术列表 */
	public static final String ACTION_POST_GETDIALOGUE = "Home/GetDialogue";
	/** 获取某一个话术 */
	public static final String ACTION_POST_GETSPEECH = "Home/GetSpeech";
	/**
	 * This path and the three after it are used by getAllotSalesManJsonUrl,
	 * getSalesManNameOrTelUrl, getRecommendLevelUrl and NewHouseSalesDemandDetail, all under
	 * SUB_SERVER_URL. Only the last of these forwards params.
	 */
	public static final String ACTION_POST_ALLOTSALESMANJSON = "Home/AllotSalesManJson";
	public static final String ACTION_POST_SALEMANNAMEORTEL = "Home/GetSalesManNameOrTel";
	public static final String ACTION_POST_PRIORITY = "Home/SetRecommendLevel";
	public static final String ACTION_GET_QIUGOU_DETAIL = "Home/NewHouseSalesDemandDetail";

	/**
	 * Joined to FILE_UPLOAD_SERVER_URL by getPersonCardUrl, with only the platform pair in the
	 * query.
	 */
	public static final String ACTION_POST_PERSONCARD = "Upload/AppUploadPersonCard";

	/**
	 * 手机端获取广告
	 */
	public static final String ACTION_INDEX_AD = "Home/IndexAd";
	/** 是否可以添加需求 */
	public static final String ACTION_POST_ISCANADDDEMAND = "Home/IsCanAddDemand";

	/**
	 * 获取认证状态
	 */
	public static final String ACTION_GET_RENZHENGZHUANGTAI = "Home/GetMyInfo";

	/**
	 * 认证记录
	 */
	public static final String ACTION_GET_RENZHENGDETAIL = "Home/GetMyInfoApproveList";

	/**
	 * 需求图片列表
	 */
	public static final String ACTION_GET_DEMAND_IMAGES = "Home/GetDemandImages";

	/**
	 * Used by getTransmitIntegralUrl under the main root; that builder takes no params.
	 */
	public static final String ACTION_TRANSMIT_GET_INTEGRAL = "Home/TransmitGetIntegral";
	/**
	 * 设置默认图片类型
	 */
	public static final String ACTION_SET_DEMAND_PHOTO_TYPE = "Home/SetDemandImageType";

	/**
	 * 删除需求图片
	 */
	public static final String ACTION_DELETE_DEMAND_PHOTO = "Home/DeleteDemandIamge";

	/**
	 * 添加需求图片
	 */
	public static final String ACTION_ADD_DEMAND_IMG = "Home/AddDemandImg";

	/**
	 * 检测是否存在重复的房源
	 */
	public static final String ACTION_GET_HOUSE_REPEAT = "Home/GetHouseReapeter";

	/**
	 * 设置共享房源
	 */
	public static final String ACTION_SET_SHARE_HOUSE = "Home/SetShareHouse";


	public static final String ACTION_SEND_PHOTOAPPROVE = "Home/SendPhotoApprove";// 提交资料

	public static final String ACTION_SEND_CHONGXINRENZHENG = "Home/MyInfoApproveAgain";// 重新认证

	/**
	 * Used by getWorkGroupUpdateAdminUrl under the main root, with only the platform pair in the
	 * query.
	 */
	public static final String ACTION_UPDATE_WORK_GROUP_ADMIN = "Home/UpdateGroupAdmin";

	/**
	 * 验证是否开启注册公司和邀请码
	 */
	public static final String ACTION_VERIFICATION = "Account/IsOpenRegComOrInvite";

	public static final String ACTION_JOIN_COMPANY = "Account/JoinTheCompany";// 经纪人加入现有公司

	public static final String ACTION_EDIT_COMPANY = "Home/EditUserPresonInfor";// 编辑用户信息

	public static final String ACTION_REGISTER_COMPANY = "Account/RegCompany";// 注册公司

	/**
	 * 获取工作组列表
	 */
	public static final String ACTION_GET_WORK_GROUP_LIST = "Home/GetWorkGroupList";

	/**
	 * 获取工作组详情
	 */
	public static final String ACTION_GET_WORK_GROUP_DETAIL = "Home/GetWorkGroupDetail";

	/**
	 * 查看工作组权限
	 */
	public static final String ACTION_VIEW_WORK_GROUP_PERMISSION = "Home/ViewWorkGroupPermission";
	/**
	 * Used by getWorkGroupGuangBoListUrl under the main root, together with the caller's params.
	 */
	public static final String ACTION_GET_WORK_GROUP_GUANGBO_LIST = "Home/GetWorkGroupGuangBoList";

	/**
	 * 获取工作组成员
	 */
	public static final String ACTION_GET_WORK_GROUP_MEMBERS = "Home/GetWorkGroupMembers";

	/**
	 * 申请加入工作组
	 */
	public static final String ACTION_APPLY_JOINT_WORK_GROUP = "Home/ApplyJoinGroup";

	/**
	 * Used by getWorkGroupInviteUrl, which takes no params.
	 */
	public static final String ACTION_INVITE_WORK_GROUP = "Home/InviteWorkGroup";

	/**
	 * 查看工作组处理
	 */
	public static final String ACTION_DISPOSE_WORK_GROUP_VIEW = "Home/DisposeWorkGroupView";

	/**
	 * 处理工作组申请
	 */
	public static final String ACTION_DISPOSE_WORK_GROUP = "Home/DisposeWorkGroup";

	/**
	 * 删除工作组成员
	 */
	public static final String ACTION_REMOVE_WORK_GROUP_MEMBER = "Home/RemoveGroupMem";

	/**
	 * 发送短信
	 */
	public static final String ACTION_SEND_SMS_CODE = "Home/SendSMSCode";

	/**
	 * 修改手机号
	 */
	public static final String ACTION_EDIT_PHONE = "Home/EditPhone";
	/**
	 * Of these four paths, three are joined to SUB_SERVER_URL (by postXiKeDemandUrl,
	 * getXiKeListUrl and getXiKeDetailUrl). followXiKeDemandUrl puts ACTION_XiKe_FOLLOW_DEMAND
	 * under BASE_SERVER_URL instead.
	 */
	public static final String ACTION_POST_XIKE_UPDATE = "Home/UpdateWash";// 更新洗客
	public static final String ACTION_XiKe_FOLLOW_DEMAND = "Home/AddCustomerFollow";// 添加洗客跟进
	public static final String ACTION_GET_XIKE_LIST = "Home/WhipsawList";// 洗客列表
	public static final String ACTION_GET_XIKE_DETAIL = "Home/ViewWashCustomerInfo";// 洗客详情

	/**
	 * Used by getSmeCodeImgUrl under the main root, together with the caller's params.
	 */
	public static final String ACTION_GET_SMSCODE = "Account/SmsCodeValidImg";// 获取验证码图片

	/**
	 * Requested by getCommonDictUrl and getALLAreaUrl respectively; neither builder takes params.
	 */
	public static final String ACTION_GET_COMMON_DICT = "Common/GetCommonDict";// 字典项
	public static final String ACTION_GET_ALL_AREA = "Common/GetAllArea";// 区域数据

	public static final String ACTION_YANZHENG_SMSCODE = "Account/CheckValPhoneCode";// 校验短信验证码
	public static final String ACTION_HUOQU_SMSCODE = "Account/GetValPhoneCode";// 获取短信验证码
	public static final String ACTION_RESET_PASSWORD = "Account/ReSetPwd"; // 重置登录密码
	/**
	 * Used by getAccountLoginUrl, whose query holds only the platform pair.
	 */
	public static final String ACTION_LOGIN = "Account/Login"; // 登录接口
	public static final String ACTION_LOGOUT = "Account/Logout"; // 退出登录
	public static final String ACTION_REGISTER = "Account/Register"; // 注册
	public static final String ACTION_GET_AGREEMENT_LIST = "Home/GetAgreementList";// 获取我的合同列表
	public static final String ACTION_AGREEMENT_DETAIL = "Home/AgreementDetail";// 获取合同详情

	/**
	 * 获取我的合同
	 */
	public static final String ACTION_MY_AGREEMENT = "Home/MyAgreement";

	/**
	 * 收客推荐系统
	 */
	public static final String ACTION_NEWHOUSE_RECOMMENDATION = "Home/GetNewHouseRecommendation";

	/**
	 * 获取合同
	 */
	public static final String ACTION_GET_HETONGDETAIL = "Account/GetRegisterTiaoKuanAgreement";

	/**
	 * 获取协议
	 */
	public static final String ACTION_GET_XIEYIDETAIL = "Account/GetRegisterNoticeAgreement ";

	/**
	 * 获取行业信息
	 */
	public static final String ACTION_GET_HANGYE = "Account/GetRegisterIndustry ";

	/**
	 * getAppOperatioGuide joins this path with no query at all. The four paths after it are joined
	 * with getUrlParams by the four builders named like their path, starting with
	 * GetTodayHappyNewspaperListView.
	 */
	public static final String ACTION_GET_ZHIYINDETAIL = "Account/GetAppOperatioGuide";
	public static final String ACTION_GET_XIBAO = "Account/GetTodayHappyNewspaperListView";
	public static final String ACTION_GET_WDXIBAO = "Account/GetHappyNewspaperList";
	public static final String ACTION_GET_ISWDXIBAO = "Account/GetHappyNewspaperStatus";
	public static final String ACTION_GET_XIBAOLIST = "Account/GetALLHappyNewsPaperList";

	/**
	 * 获取通用配置
	 */
	public static final String ACTION_GET_COMMONFIG = "Home/GetCommonConfig";

	/** 获取新房需求状态 */
	public static final String ACTION_GET_DEMAND_STATUS = "Home/GetNewHouseDemandRecommendStatus";

	/** 编辑新房需求状态 */
	public static final String ACTION_EDIT_DEMAND_STATUS = "Home/BatchEditNewHouseRecommendStatus";// 编辑需求状态

	/**
	 * Used by getSubordinateNewHouseSalesListUrl; the next constant is used by
	 * getNewHouseSalesListUrl. Both go under SUB_SERVER_URL.
	 */
	public static final String ACTION_GET_SUBORDINATENEWHOUSESALESLIST = "Home/SubordinateNewHouseSalesList";// 获取下属收客列表

	public static final String ACTION_GET_NEWHOUSESALESLIST = "Home/NewHouseSalesList";// 获取收客列表

	/**
	 * Used by getTuiJianSaoMaUrl; ACTION_POST_SHOUYE_SAOMA is used by getShouYeSaoMaUrl. Both go
	 * under SUB_SERVER_URL with no caller params.
	 */
	public static final String ACTION_POST_TUIJAN_SAO_MA = "Home/QrCodeRecommend";

	public static final String ACTION_POST_SHOUYE_SAOMA = "Home/QrCodeHome";
	/* 获取用户名和账号 */
	public static final String ACTION_GET_USERNAMEORTEL = "Home/GetUserNameOrTel";

	/**
	 * Used by getCodeTuijianUrl under SUB_SERVER_URL.
	 */
	public static final String ACTION_CODE_TUIJIAN = "Home/QrCodeTuijian";

	/**
	 * Used by editNewHouseDemandUrl under SUB_SERVER_URL.
	 */
	public static final String ACTION_EDIT_NEW_HOUSE_DEMAND = "Home/EditNewHouseRecommend";

	/* 推荐房源详情 */
	public static final String ACTION_HOUSERECOMMEND_INFO = "Home/GetHourseRecommendInfo";

	/* 日报 */
	public static final String ACTION_GET_MYDAILYWORKREPORT = "Home/GetMyDailyWorkReportList";
	/**
	 * The report paths in this block are all joined to BASE_SERVER_URL. The list path above and
	 * this one are read by getyMyDailyWorkReportUrl and getSubDailyWorkReportUrl, which forward
	 * the caller's params.
	 */
	public static final String ACTION_SUB_MYDAILYWORKREPORT = "Home/GetDailyWorkReportManage";
	public static final String ACTION_DETAIL_RIBAO = "Home/GetDailyWorkReport";
	public static final String ACTION_ADD_RIBAO = "Home/AddDailyWorkReport";
	public static final String ACTION_DEL_RIBAO = "Home/DeleteDailyWorkReport";
	public static final String ACTION_ADD_WORKREPORTREVIEW = "Home/AddDailyWorkReportReview";
	public static final String ACTION_REVIEW_RIBAO = "Home/DeleteDailyWorkReportReview";

	/* 呼叫中心 */
	public static final String ACTION_CALLCENTER_CALLBACK = "CallCenter/CallBack";
	/**
	 * The call-center paths are all joined to BASE_SERVER_URL. getYunTongXunStatusUrl takes no
	 * params, while the callback and the two record builders forward theirs.
	 */
	public static final String ACTION_CALLCENTER_GETCUSTOMERCALLRECORD = "CallCenter/GetCustomerCallRecord";
	public static final String ACTION_CALLCENTER_GETMYCALLRECORD = "CallCenter/GetMyCallRecord";
	public static final String ACTION_CALLCENTER_GETYUNTONGXUNSTATUS = "CallCenter/GetYunTongXunStatus";

	/** 相对路径拼接文件下载根路径，以http开头的原样返回 */
	@SuppressLint("DefaultLocale")
	public static String getPicUrl(String path) {
		// A null or whitespace-only path yields null. Otherwise the first four characters are
		// lower-cased and compared with "http", so a path starting with Http or https is returned
		// untouched, with no root and no platform pair added.
		if (path != null && path.trim().length() != 0) {
			String start = path.substring(0, 4).toLowerCase();
			if (!"http".equals(start)) {
				// Once set through its setter, the download root ends with a slash. A path like
				// "/img/a.jpg" therefore loses its leading slash here, and the join avoids a
				// double slash.
				if (FILE_DOWNLOAD_SERVER_URL.endsWith("/") && path.startsWith("/")) {
					path = path.substring(1);
				}
				// The path is trimmed only at this point, and getUrlParams(null) adds the platform
				// pair. With root "files/", the path "img/a.jpg" becomes
				// "files/img/a.jpg?platform=xf".
				path = FILE_DOWNLOAD_SERVER_URL + path.trim() + getUrlParams(null);
			}
		} else {
			// Both null and whitespace-only input end up here, so callers see one null result for
			// any absent image.
			path = null;
		}
		return path;
	}

	/** 去掉缩略图后缀得到原图地址 */
	public static String getBigPicUrl(String path) {
		// Upper-case _S. is checked before lower-case _s., and only one of the two forms is
		// rewritten. replace changes every occurrence, so "a_S.jpg" becomes "a.jpg".
		String url = path;
		if (url.contains("_S.")) {
			url = url.replace("_S.", ".");
		} else if (url.contains("_s.")) {
			url = url.replace("_s.", ".");
		}
		// The full-size path is then resolved like any other image: an http path keeps its host,
		// and a relative path gets the download root and the platform pair.
		return getPicUrl(url);
	}

	/**
	 * Inserts the thumbnail suffix without resolving the path: "img/a.jpg" becomes "img/a_s.jpg",
	 * and a path already containing _s. or _S. is left as it is. The result does not go through
	 * getPicUrl, so it has no root and no platform pair.
	 */
	public static String getSmallDefectPivUrl(String path) {
		String url = path;
		if (!url.contains("_S.") && !url.contains("_s.")) {
			// 只在扩展名前加缩略图后缀
			int dot = url.lastIndexOf('.');
			// A path with no dot is returned unchanged. lastIndexOf picks the final dot, so
			// "a.b.jpg" becomes "a.b_s.jpg".
			if (dot >= 0) {
				url = url.substring(0, dot) + "_s" + url.substring(dot);
			}
		}
		return url;
	}

	/**
	 * The same suffix insertion as getSmallDefectPivUrl, then resolved through getPicUrl. The path
	 * must be non-null here, because contains is called before getPicUrl's null check runs.
	 */
	public static String getSmallPicUrl(String path) {
		String url = path;
		if (!url.contains("_S.") && !url.contains("_s.")) {
			// 只在扩展名前加缩略图后缀
			int dot = url.lastIndexOf('.');
			if (dot >= 0) {
				url = url.substring(0, dot) + "_s" + url.substring(dot);
			}
		}
		return getPicUrl(url);
	}

	/**
	 * The root is read at each call, so setBaseServerUrl has to have run first for the URL to
	 * carry the configured host.
	 */
	public static String getAccountLoginUrl() {
		return BASE_SERVER_URL + ACTION_LOGIN + getUrlParams(null);
	}

	public static String getAccountLogoutUrl() {
		return BASE_SERVER_URL + ACTION_LOGOUT + getUrlParams(null);
	}

	public static String getAccountRegistertUrl() {
		return BASE_SERVER_URL + ACTION_REGISTER + getUrlParams(null);
	}

	/**
	 * Takes no arguments, so the result is the root, "Common/GetCommonDict" and "?platform=xf".
	 */
	public static String getCommonDictUrl() {
		return BASE_SERVER_URL + ACTION_GET_COMMON_DICT + getUrlParams(null);
	}

	public static String getALLAreaUrl() {
		return BASE_SERVER_URL + ACTION_GET_ALL_AREA + getUrlParams(null);
	}

	/**
	 * From here through getAllToRentOfficeUrl, each list builder forwards the caller's params
	 * under the main root. The caller's pairs and the platform pair appear in ApiInputParams
	 * iteration order.
	 */
	public static String getMySaleHouseUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_SALE_HOUSE + getUrlParams(params);
	}

	public static String getMySaleShopUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_SALE_SHOP + getUrlParams(params);
	}

	public static String getMySaleOfficeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_SALE_OFFICE + getUrlParams(params);
	}

	public static String getAllSaleHouseUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_SALE_HOUSE + getUrlParams(params);
	}

	public static String getAllSaleShopUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_SALE_SHOP + getUrlParams(params);
	}

	public static String getAllSaleOfficeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_SALE_OFFICE + getUrlParams(params);
	}

	public static String getMyRentHouseUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_RENT_HOUSE + getUrlParams(params);
	}

	public static String getMyRentShopUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_RENT_SHOP + getUrlParams(params);
	}

	public static String getMyRentOfficeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_RENT_OFFICE + getUrlParams(params);
	}

	public static String getAllRentHouseUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_RENT_HOUSE + getUrlParams(params);
	}

	public static String getAllRentShopUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_RENT_SHOP + getUrlParams(params);
	}

	public static String getAllRentOfficeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_RENT_OFFICE + getUrlParams(params);
	}

	public static String getMyToBuyHouseUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_TOBUY_HOUSE + getUrlParams(params);
	}

	public static String getMyToBuyShopUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_TOBUY_SHOP + getUrlParams(params);
	}

	public static String getMyToBuyOfficeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_TOBUY_OFFICE + getUrlParams(params);
	}

	public static String getAllToBuyHouseUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_TOBUY_HOUSE + getUrlParams(params);
	}

	public static String getAllToBuyShopUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_TOBUY_SHOP + getUrlParams(params);
	}

	public static String getAllToBuyOfficeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_TOBUY_OFFICE + getUrlParams(params);
	}

	public static String getMyToRentHouseUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_TORENT_HOUSE + getUrlParams(params);
	}

	public static String getMyToRentShopUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_TORENT_SHOP + getUrlParams(params);
	}

	public static String getMyToRentOfficeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_TORENT_OFFICE + getUrlParams(params);
	}

	public static String getAllToRentHouseUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_TORENT_HOUSE + getUrlParams(params);
	}

	public static String getAllToRentShopUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_TORENT_SHOP + getUrlParams(params);
	}

	public static String getAllToRentOfficeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ALL_TORENT_OFFICE + getUrlParams(params);
	}

	/**
	 * The view builders in this run also use BASE_SERVER_URL and forward the caller's params, so a
	 * null argument gives just the platform pair.
	 */
	public static String viewSaleDemandUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_VIEW_SALE_DEMAND + getUrlParams(params);
	}

	public static String viewRentDemandUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_VIEW_RENT_DEMAND + getUrlParams(params);
	}

	public static String viewDemandExtendUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_VIEW_DEMAND_EXTEND + getUrlParams(params);
	}

	public static String viewToBuyDemandUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_VIEW_TOBUY_DEMAND + getUrlParams(params);
	}

	public static String viewToRentDemandUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_VIEW_TORENT_DEMAND + getUrlParams(params);
	}

	public static String getSingleDemandUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_SINGLE_DEMAND + getUrlParams(params);
	}

	public static String getRecommendBuyDemandUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_RECOMMEND_BUY_DEMAND + getUrlParams(params);
	}

	public static String getRecommendSaleDemandUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_RECOMMEND_SALE_DEMAND + getUrlParams(params);
	}

	public static String getHouseRepositoryUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_HOUSE_REPOSITORY + getUrlParams(params);
	}

	public static String getHouseSchoolUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_HOUSE_SCHOOL + getUrlParams(params);
	}

	/**
	 * Returns a URL under the main root for the GetDemandByIndent path, together with the caller's
	 * params.
	 */
	public static String getDemandByIndent(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_DEMAND_BY_INDENT + getUrlParams(params);
	}

	/**
	 * Builders without a params argument, like this one, always produce root, path and
	 * "?platform=xf".
	 */
	public static String favoriteDemandUrl() {
		return BASE_SERVER_URL + ACTION_FAVORITE_DEMAND + getUrlParams(null);
	}

	public static String setDemandLevelUrl() {
		return BASE_SERVER_URL + ACTION_SET_DEMAND_LEVEL + getUrlParams(null);
	}

	/**
	 * guangboDemandUrl and addGuangBoUrl both resolve to Home/AddGuangBo under the main root,
	 * because their two constants hold the same path.
	 */
	public static String guangboDemandUrl() {
		return BASE_SERVER_URL + ACTION_GUANGBO_DEMAND + getUrlParams(null);
	}

	public static String followDemandUrl() {
		return BASE_SERVER_URL + ACTION_FOLLOW_DEMAND + getUrlParams(null);
	}

	/**
	 * Unlike the follow and broadcast builders around it, this one reads SUB_SERVER_URL, so it
	 * depends on setSubServerUrl having run.
	 */
	public static String AddTakeLook() {
		return SUB_SERVER_URL + ACTION_FOLLOW_DAIKANSHENQING + getUrlParams(null);
	}

	/**
	 * A params-taking builder under the main root. As with every getUrlParams caller, a non-empty
	 * params object gains the platform pair as a side effect.
	 */
	public static String getGuangBoInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_GUANGBO_INFO + getUrlParams(params);
	}

	public static String getGuangBoListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_GUANGBO_LIST + getUrlParams(params);
	}

	public static String addGuangBoUrl() {
		return BASE_SERVER_URL + ACTION_ADD_GUANGBO + getUrlParams(null);
	}

	public static String addFollowReviewUrl() {
		return BASE_SERVER_URL + ACTION_ADD_FOLLOW_REVIEW + getUrlParams(null);
	}

	public static String addFollowDecideUrl() {
		return BASE_SERVER_URL + ACTION_ADD_FOLLOW_DECIDE + getUrlParams(null);
	}

	public static String getFollowInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_FOLLOW_INFO + getUrlParams(params);
	}

	public static String getDemandFollowListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_DEMAND_FOLLOW + getUrlParams(params);
	}

	public static String getGuangBoReviewListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_GUANGBO_REVIEW_LIST + getUrlParams(params);
	}

	public static String getFollowReviewListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_FOLLOW_REVIEW_LIST + getUrlParams(params);
	}

	public static String getFollowListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_FOLLOW_LIST + getUrlParams(params);
	}

	public static String getMyFollowListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_FOLLOW_LIST + getUrlParams(params);
	}

	public static String getMyGuangBoListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_GUANGBO_LIST + getUrlParams(params);
	}

	public static String getBulletinListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_BULLETIN_LIST + getUrlParams(params);
	}

	public static String getBulletinInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_BULLETIN_INFO + getUrlParams(params);
	}

	/**
	 * Upload builders read FILE_UPLOAD_SERVER_URL, a root separate from the main API root, so
	 * setFileUploadServerUrl must run before they return a full address.
	 */
	public static String uploadDemandImageUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_DEMAND_IMAGE + getUrlParams(null);
	}

	public static String uploadRelatedPhotoUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_RELATED_IMAGE + getUrlParams(null);
	}

	/**
	 * This builder and the three after it join Account paths to the main root with the caller's
	 * params.
	 */
	public static String GetTodayHappyNewspaperListView(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_XIBAO + getUrlParams(params);
	}

	public static String GetHappyNewspaperList(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_WDXIBAO + getUrlParams(params);
	}

	public static String GetHappyNewspaperStatus(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ISWDXIBAO + getUrlParams(params);
	}

	public static String GetALLHappyNewsPaperList(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_XIBAOLIST + getUrlParams(params);
	}

	public static String uploadChatImageUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_CHAT_IMAGE + getUrlParams(null);
	}

	public static String uploadIconUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_ICON + getUrlParams(null);
	}

	public static String uploadAppLogUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_APPLOG + getUrlParams(null);
	}

	public static String getViewPhoneUrl() {
		return BASE_SERVER_URL + ACTION_VIEW_PHONE + getUrlParams(null);
	}

	public static String getRelatedMeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_RELATED_ME + getUrlParams(params);
	}

	public static String GetAppQRCodeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_CODEFX + getUrlParams(params);
	}

	public static String getMessageRemindUrl() {
		return BASE_SERVER_URL + ACTION_GET_MESSAGE_REMIND + getUrlParams(null);
	}

	public static String getRelatedMeUnreadUrl() {
		return BASE_SERVER_URL + ACTION_GET_RELATED_ME_UNREAD + getUrlParams(null);
	}

	public static String getChatMessageListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_CHAT_MESSAGE_LIST + getUrlParams(params);
	}

	public static String sendChatMessageUrl() {
		return BASE_SERVER_URL + ACTION_SEND_CHAT_MESSAGE + getUrlParams(null);
	}

	public static String getUserChatMessageListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_USER_CHAT_MESSAGE_LIST + getUrlParams(params);
	}

	public static String getBrokerOnlineUrl() {
		return BASE_SERVER_URL + ACTION_GET_BROKER_ONLINE + getUrlParams(null);
	}

	public static String getBrokerInfoUrl() {
		return BASE_SERVER_URL + ACTION_GET_BROKER_INFO + getUrlParams(null);
	}

	/**
	 * The no-argument overload targets Home/AddressBook, while the overload below targets
	 * Home/AddressBook2. Calling getAddressBookUrl(null) selects the AddressBook2 overload,
	 * because only that one takes an argument.
	 */
	public static String getAddressBookUrl() {
		return BASE_SERVER_URL + ACTION_GET_ADDRESS_BOOK + getUrlParams(null);
	}

	public static String getAddressBookUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ADDRESS_BOOK2 + getUrlParams(params);
	}

	/**
	 * Reaches a third path, AddressBook3, under the same root, together with the caller's params.
	 */
	public static String getDepartmentAddressBookUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ADDRESS_BOOK3 + getUrlParams(params);
	}

	public static String getAppUpgradeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_APP_UPGRADE + getUrlParams(params);
	}

	public static String getTvAppUpgradeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_TVAPP_UPGRADE + getUrlParams(params);
	}

	public static String getCustomerInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_CUSTOMER_INFO + getUrlParams(params);
	}

	public static String getSaleDemandInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_FOR_SALE_DEMAND + getUrlParams(params);
	}

	public static String getRentDemandInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_FOR_RENT_DEMAND + getUrlParams(params);
	}

	public static String getToBuyDemandInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_TO_BUY_DEMAND + getUrlParams(params);
	}

	/**
	 * A main-root builder for the Home/GetMyInfo path; GetMyInfoApproveList below builds the
	 * matching record-list URL.
	 */
	public static String GetMyInfo(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_RENZHENGZHUANGTAI + getUrlParams(params);
	}

	public static String GetMyInfoApproveList(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_RENZHENGDETAIL + getUrlParams(params);
	}

	public static String getToRentDemandInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_TO_RENT_DEMAND + getUrlParams(params);
	}

	public static String getDemandImagesUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_DEMAND_IMAGES + getUrlParams(params);
	}

	/**
	 * Saving customer info goes to the sub root, while the four demand-save builders below use the
	 * main root.
	 */
	public static String saveCustomerInfoUrl() {
		return SUB_SERVER_URL + ACTION_SAVE_CUSTOMER_INFO + getUrlParams(null);
	}

	public static String EditHidingTelDemandCustomerInfo() {
		return SUB_SERVER_URL + ACTION_SAVE_MJCUSTOMER_INFO + getUrlParams(null);
	}

	public static String AddNewHouseSalesDemandByCustomerPhone() {
		return SUB_SERVER_URL + ACTION_SAVE_ADDSLKH + getUrlParams(null);
	}

	public static String EditNewHouseSalesDemand() {
		return SUB_SERVER_URL + ACTION_SAVE_EDQIUGOU + getUrlParams(null);
	}

	public static String AddNHArriveVisit() {
		return SUB_SERVER_URL + ACTION_SAVE_ADDDAOFANG + getUrlParams(null);
	}

	public static String ApplyNHArriveVisit() {
		return SUB_SERVER_URL + ACTION_SAVE_EDDAOFANG + getUrlParams(null);
	}

	/**
	 * This builder and the three after it take no params and join their Save paths to
	 * BASE_SERVER_URL.
	 */
	public static String saveSaleDemandInfoUrl() {
		return BASE_SERVER_URL + ACTION_SAVE_FOR_SALE_DEMAND + getUrlParams(null);
	}

	public static String saveRentDemandInfoUrl() {
		return BASE_SERVER_URL + ACTION_SAVE_FOR_RENT_DEMAND + getUrlParams(null);
	}

	public static String saveToBuyDemandInfoUrl() {
		return BASE_SERVER_URL + ACTION_SAVE_TO_BUY_DEMAND + getUrlParams(null);
	}

	public static String saveToRentDemandInfoUrl() {
		return BASE_SERVER_URL + ACTION_SAVE_TO_RENT_DEMAND + getUrlParams(null);
	}

	/**
	 * The bare name here resolves to the string field of the same name, because Java keeps fields
	 * and methods in separate namespaces. The result is SUB_SERVER_URL,
	 * "Home/GetNewHouseALLDemandNewList" and the query.
	 */
	public static String GetNewHouseALLDemandNewList(ApiInputParams params) {
		return SUB_SERVER_URL + GetNewHouseALLDemandNewList + getUrlParams(params);
	}

	public static String deleteDemandPhotoUrl() {
		return BASE_SERVER_URL + ACTION_DELETE_DEMAND_PHOTO + getUrlParams(null);
	}

	public static String setDemandPhotoTypeUrl() {
		return BASE_SERVER_URL + ACTION_SET_DEMAND_PHOTO_TYPE + getUrlParams(null);
	}

	public static String addDemandImgUrl() {
		return BASE_SERVER_URL + ACTION_ADD_DEMAND_IMG + getUrlParams(null);
	}

	public static String checkHouseRepeatUrl() {
		return BASE_SERVER_URL + ACTION_GET_HOUSE_REPEAT + getUrlParams(null);
	}

	public static String setShareHouseUrl() {
		return BASE_SERVER_URL + ACTION_SET_SHARE_HOUSE + getUrlParams(null);
	}

	public static String SyTradingDispose(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_JIAOYICHULI + getUrlParams(null);
	}

	/**
	 * A sub-root builder that forwards the caller's params to the step-line path.
	 */
	public static String getSyGetStepLine(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_EDIT_NEW_SHENPICHAKAN + getUrlParams(params);
	}

	public static String getTvShowDataUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_TV_SHOWDATA + getUrlParams(params);
	}

	/**
	 * The work-group builders here use the main root. Read-type builders forward params, while
	 * apply, invite, dispose, remove, update-admin and save pass null and carry only the platform
	 * pair.
	 */
	public static String getWorkGroupListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_WORK_GROUP_LIST + getUrlParams(params);
	}

	public static String getWorkGroupDetailUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_WORK_GROUP_DETAIL + getUrlParams(params);
	}

	public static String getWorkGroupGuangBoListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_WORK_GROUP_GUANGBO_LIST + getUrlParams(params);
	}

	public static String getWorkGroupPermissionUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_VIEW_WORK_GROUP_PERMISSION + getUrlParams(params);
	}

	public static String getWorkGroupMembersUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_WORK_GROUP_MEMBERS + getUrlParams(params);
	}

	public static String getWorkGroupApplyJointUrl() {
		return BASE_SERVER_URL + ACTION_APPLY_JOINT_WORK_GROUP + getUrlParams(null);
	}

	public static String getTradingFlowList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_EDIT_NEW_JIEDIAN + getUrlParams(params);
	}

	public static String getWorkGroupInviteUrl() {
		return BASE_SERVER_URL + ACTION_INVITE_WORK_GROUP + getUrlParams(null);
	}

	public static String getWorkGroupDisposeViewUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_DISPOSE_WORK_GROUP_VIEW + getUrlParams(params);
	}

	public static String getWorkGroupDisposeUrl() {
		return BASE_SERVER_URL + ACTION_DISPOSE_WORK_GROUP + getUrlParams(null);
	}

	public static String getWorkGroupRemoveMemberUrl() {
		return BASE_SERVER_URL + ACTION_REMOVE_WORK_GROUP_MEMBER + getUrlParams(null);
	}

	public static String getWorkGroupUpdateAdminUrl() {
		return BASE_SERVER_URL + ACTION_UPDATE_WORK_GROUP_ADMIN + getUrlParams(null);
	}

	public static String getWorkGroupSaveUrl() {
		return BASE_SERVER_URL + ACTION_SAVE_WORK_GROUP + getUrlParams(null);
	}

	/**
	 * SMS, phone and password builders under the main root, each with only the platform pair.
	 */
	public static String getSendSmsCodeUrl() {
		return BASE_SERVER_URL + ACTION_SEND_SMS_CODE + getUrlParams(null);
	}

	public static String getEditPhoneUrl() {
		return BASE_SERVER_URL + ACTION_EDIT_PHONE + getUrlParams(null);
	}

	public static String getEditPasswordUrl() {
		return BASE_SERVER_URL + ACTION_EDIT_PASSWORD + getUrlParams(null);
	}

	public static String GetNewHouseCommissionList() {
		return SUB_SERVER_URL + ACTION_POST_YONGJINLIST + getUrlParams(null);
	}

	/**
	 * The new-house listing builders from here on read SUB_SERVER_URL and forward the caller's
	 * params.
	 */
	public static String getNewHouseListUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEW_HOUSE_LIST + getUrlParams(params);
	}

	public static String GetAllProjectName(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEW_HOUSE_ALLXM + getUrlParams(params);
	}

	public static String PinControlTableNewHouseList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEW_XIAOKONG_LIST + getUrlParams(params);
	}

	public static String getNewHouseInfoUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEW_HOUSE_INFO + getUrlParams(params);
	}

	public static String getAddNewHouseDemandUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ADD_NEW_HOUSE_DEMAND + getUrlParams(params);
	}

	public static String getMyNewHouseDemandUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_NEW_HOUSE_DEMAND + getUrlParams(params);
	}

	public static String NewHouseIntentionList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_EDIT_NEW_HOUSEINTETIONLIST + getUrlParams(params);
	}

	public static String GetDemandArriveVisitList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_EDIT_NEW_QIUGOUList + getUrlParams(params);
	}

	/**
	 * Returns the same URL as getNewHouseDemandManagerListUrl, since both join
	 * ACTION_GET_NEW_HOUSE_DEMAND_MANAGER_LIST to the sub root.
	 */
	public static String geNewHouseDemandManagerList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEW_HOUSE_DEMAND_MANAGER_LIST + getUrlParams(params);
	}

	public static String getSubordinateNewHouseDemandUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_SUBORDINATE_NEW_HOUSE_DEMAND + getUrlParams(params);
	}

	public static String getNewHouseDemandInfoUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEW_HOUSE_DEMAND_INFO + getUrlParams(params);
	}

	public static String getNewHouseFollowListUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEW_HOUSE_FOLLOW_LIST + getUrlParams(params);
	}

	public static String getNewHouseFollowInfoUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEW_HOUSE_FOLLOW_INFO + getUrlParams(params);
	}

	public static String getNewHouseDemandManagerListUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEW_HOUSE_DEMAND_MANAGER_LIST + getUrlParams(params);
	}

	public static String getPinControlDetail(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_EDIT_NEW_XKBDETAIL + getUrlParams(params);
	}

	public static String getNewHouseDemandNewlListUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEWHOUSEDEMANDNEW_LIST + getUrlParams(params);
	}

	public static String getHomeSubordinateNewHouseDemandManagerListUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_SUBORDINATENEWHOUSEDEMANDMANAGER_LIST + getUrlParams(params);
	}

	public static String getMyDauBanFragmentUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_HOUSEDEMANDMYNEWLIST + getUrlParams(params);
	}

	public static String SubmitExamResult(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_DAIKANCHULI + getUrlParams(null);
	}

	public static String UpdateTakeLookTime(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_POST_EDDAIKANTIME + getUrlParams(null);
	}

	public static String EditHidingPhoneToOpen(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_BUQUANPHONE + getUrlParams(null);
	}

	public static String editNewHouseDemandUrl() {
		return SUB_SERVER_URL + ACTION_EDIT_NEW_HOUSE_DEMAND + getUrlParams(null);
	}

	/**
	 * The agreement builders return to the main root; getMyAgreementUrl takes no params.
	 */
	public static String getAgreementListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_AGREEMENT_LIST + getUrlParams(params);
	}

	public static String getAgreementDetailUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_AGREEMENT_DETAIL + getUrlParams(params);
	}

	public static String getMyAgreementUrl() {
		return BASE_SERVER_URL + ACTION_MY_AGREEMENT + getUrlParams(null);
	}

	/**
	 * The integral builders use the main root; the index and transmit builders take no params, and
	 * the list and statistic builders forward theirs.
	 */
	public static String getIntegralIndexUrl() {
		return BASE_SERVER_URL + ACTION_INTEGRAL_INDEX + getUrlParams(null);
	}

	public static String getIntegralListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_INTEGRAL_LIST + getUrlParams(params);
	}

	public static String getTransmitIntegralUrl() {
		return BASE_SERVER_URL + ACTION_TRANSMIT_GET_INTEGRAL + getUrlParams(null);
	}

	public static String getIntegralStatisticUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_INTEGRAL_DATA_STATISTIC + getUrlParams(params);
	}

	public static String getIndexAdUrl() {
		return BASE_SERVER_URL + ACTION_INDEX_AD + getUrlParams(null);
	}

	public static String getHelpListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_HELP_LIST + getUrlParams(params);
	}

	public static String getHelpDetailUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_HELP_DETAIL + getUrlParams(params);
	}

	public static String getMyScheduleDynamicUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_SCHEDULE_DYNAMIC + getUrlParams(params);
	}

	/**
	 * The only builder that uses API_SERVER_URL. That root comes from the system property or its
	 * default rather than a setter, so it is already set before any setter runs.
	 */
	public static String getAppInfoUrl(ApiInputParams params) {
		return API_SERVER_URL + ACTION_GET_APP_INFO + getUrlParams(params);
	}

	/**
	 * Overloads: this one forwards params and the one below passes null. Both target
	 * Home/GetBrokerAttendanceTask under the main root.
	 */
	public static String getBrokerAttendanceTaskUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_BROKER_ATTENDANCE_TASK + getUrlParams(params);
	}

	public static String getBrokerAttendanceTaskUrl() {
		return BASE_SERVER_URL + ACTION_GET_BROKER_ATTENDANCE_TASK + getUrlParams(null);
	}

	/**
	 * Returns the same URL as getupLoadAttendanceUrl, because both read
	 * ACTION_GET_PUNCHCARD_STATE.
	 */
	public static String getPunchCardStateUrl() {
		return BASE_SERVER_URL + ACTION_GET_PUNCHCARD_STATE + getUrlParams(null);
	}

	public static String getupLoadAttendanceUrl() {
		return BASE_SERVER_URL + ACTION_GET_PUNCHCARD_STATE + getUrlParams(null);
	}

	public static String getBrokerHasAttendanceTaskUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_BROKER_HAS_ATTENDANCE_TASK + getUrlParams(params);
	}

	/**
	 * Uses the Home-controller config path with no params; getAttendanceConfigUrl uses the
	 * Attendance-controller path instead.
	 */
	public static String getBrokerAttendanceConfigUrl() {
		return BASE_SERVER_URL + ACTION_GET_BROKER_ATTENDANCE_CONFIG + getUrlParams(null);
	}

	/**
	 * The customer and trading list builders here read SUB_SERVER_URL and forward the caller's
	 * params.
	 */
	public static String getCustomerList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_CUSTOMERLIST + getUrlParams(params);
	}

	public static String TradingManageList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_JIAOYILIST + getUrlParams(params);
	}

	public static String SyAddHouseOrder(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_BIANJIANDADD + getUrlParams(null);
	}

	public static String SyAddAppointment(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_POST_EDITRENCHOU + getUrlParams(null);
	}

	public static String SyEditNetSign(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_POST_BIANJIHETONG + getUrlParams(null);
	}

	public static String SyEditAfterSale(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_POST_SHOUHOU + getUrlParams(null);
	}

	public static String SyEditTradingPersons(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_POST_CANYUREN + getUrlParams(null);
	}

	/**
	 * The order, appointment, net-sign and agreement list builders all use the sub root with the
	 * caller's params.
	 */
	public static String HouseOrderList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_DINGGOULIST + getUrlParams(params);
	}

	public static String AppointmentList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_RENCHOULIST + getUrlParams(params);
	}

	public static String NetSignList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_QIANYUELIST + getUrlParams(params);
	}

	public static String AgreementList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_CHENGJIAOBAOGAOLIST + getUrlParams(params);
	}

	public static String NHMortgageList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ANJIELIST + getUrlParams(params);
	}

	public static String NHTicketFiling(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_KAIPIAOLIST + getUrlParams(params);
	}

	public static String SyViewTradingManage(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_JIAOYIDETAIL + getUrlParams(params);
	}

	public static String SyAddTradingManage(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_ADD_RENCHOUDINGGOU + getUrlParams(params);
	}

	public static String NHOneOffPaymentList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_YICIXINGLIST + getUrlParams(params);
	}

	public static String NHHirePurchaseList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_FENQILIST + getUrlParams(params);
	}

	/**
	 * A sub-root list builder that forwards the caller's params.
	 */
	public static String GetNewHouseSalesDemandList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_QIUGOU + getUrlParams(params);
	}

	public static String getPlanningModeling(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_GETXIAOKONGLIST + getUrlParams(params);
	}

	public static String getCustomerDetailUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_CUSTOMER_DETAIL + getUrlParams(params);
	}

	public static String NewHouseSalesDemandDetail(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_QIUGOU_DETAIL + getUrlParams(params);
	}

	public static String getCustomerDetaUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_CUSTOMER_DATA + getUrlParams(params);
	}

	public static String getPinControlView(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_XIAOKONG_DATA + getUrlParams(params);
	}

	/**
	 * The scan and name-lookup builders here read SUB_SERVER_URL and take no params, so each query
	 * holds only the platform pair.
	 */
	public static String getTuiJianSaoMaUrl() {
		return SUB_SERVER_URL + ACTION_POST_TUIJAN_SAO_MA + getUrlParams(null);
	}

	public static String getShouYeSaoMaUrl() {
		return SUB_SERVER_URL + ACTION_POST_SHOUYE_SAOMA + getUrlParams(null);
	}

	public static String getUserNameOrTelUrl() {
		return SUB_SERVER_URL + ACTION_GET_USERNAMEORTEL + getUrlParams(null);
	}

	public static String GetBrokerNameOrTel() {
		return SUB_SERVER_URL + ACTION_GET_CANYUREN + getUrlParams(null);
	}

	public static String getAddNewHouseDemandReAgainUrl() {
		return SUB_SERVER_URL + ACTION_GET_ADD_NEW_HOUSE_DEMANDRE_AGAIN + getUrlParams(null);
	}

	public static String GetTakeLookApprovalList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_GETTAKELOOKAPPROVALLIST + getUrlParams(params);
	}

	public static String getCheckNewHouseDemandUrl() {
		return SUB_SERVER_URL + ACTION_GET_CHECK_NEW_HOUSE_DEMANDRE + getUrlParams(null);
	}

	public static String IsCanAddDemand() {
		return SUB_SERVER_URL + ACTION_POST_ISCANADDDEMAND + getUrlParams(null);
	}

	/**
	 * Sub-root builder for the public demand list, together with the caller's params.
	 */
	public static String getHomeNewHouseDemandPublicListUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEWHOUSEDEMANDPUBLICLIST + getUrlParams(params);
	}

	public static String getXiKeListUrl() {
		return SUB_SERVER_URL + ACTION_GET_XIKE_LIST + getUrlParams(null);
	}

	public static String getXiKeDetailUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_XIKE_DETAIL + getUrlParams(params);
	}

	/**
	 * Returns root and path with no query at all, so not even the platform pair is added.
	 * GetAppOperatioGuide and GetRegisterIndustry behave the same way.
	 */
	public static String GetRegisterNoticeAgreement() {
		return BASE_SERVER_URL + ACTION_GET_XIEYIDETAIL;
	}

	public static String GetAppOperatioGuide() {
		return BASE_SERVER_URL + ACTION_GET_ZHIYINDETAIL;
	}

	/**
	 * Uses getUrlParams1, so null or empty params give the bare path, and non-empty params give
	 * only the caller's pairs, with no platform pair.
	 */
	public static String GetRegisterTiaoKuanAgreement(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_HETONGDETAIL + getUrlParams1(params);
	}

	/**
	 * The signature upload goes to the upload root, also through getUrlParams1, so no platform
	 * pair is added.
	 */
	public static String AppRegisterSignerTkPdf(ApiInputParams params) {
		return FILE_UPLOAD_SERVER_URL + UPLOAD_GET_QIANMINGHETONGDETAIL + getUrlParams1(params);
	}

	public static String GetMyRegisterContract(ApiInputParams params) {
		return BASE_SERVER_URL + HOME_GET_QIANMINGHETONGDETAIL + getUrlParams1(params);
	}

	public static String GetRegisterIndustry() {
		return BASE_SERVER_URL + ACTION_GET_HANGYE;
	}

	/**
	 * Sub root with only the platform pair; followXiKeDemandUrl below uses the main root instead.
	 */
	public static String postXiKeDemandUrl() {
		return SUB_SERVER_URL + ACTION_POST_XIKE_UPDATE + getUrlParams(null);
	}

	public static String followXiKeDemandUrl() {
		return BASE_SERVER_URL + ACTION_XiKe_FOLLOW_DEMAND + getUrlParams(null);
	}

	/**
	 * The SMS-code, reset, verification, join, edit-info, approval and company-registration
	 * builders all use the main root with only the platform pair.
	 */
	public static String getAccountSendSmsVerfiyCode() {
		return BASE_SERVER_URL + ACTION_HUOQU_SMSCODE + getUrlParams(null);
	}

	public static String checkSmsVerfiyCodeUrl() {
		return BASE_SERVER_URL + ACTION_YANZHENG_SMSCODE + getUrlParams(null);
	}

	public static String resetPasswordUrl() {
		return BASE_SERVER_URL + ACTION_RESET_PASSWORD + getUrlParams(null);
	}

	public static String getVerificationUrl() {
		return BASE_SERVER_URL + ACTION_VERIFICATION + getUrlParams(null);
	}

	public static String getJoinCompanyUrl() {
		return BASE_SERVER_URL + ACTION_JOIN_COMPANY + getUrlParams(null);
	}

	public static String EditUserPresonInfor() {
		return BASE_SERVER_URL + ACTION_EDIT_COMPANY + getUrlParams(null);
	}

	public static String SendPhotoApprove() {
		return BASE_SERVER_URL + ACTION_SEND_PHOTOAPPROVE + getUrlParams(null);
	}

	public static String MyInfoApproveAgain() {
		return BASE_SERVER_URL + ACTION_SEND_CHONGXINRENZHENG + getUrlParams(null);
	}

	public static String getRegissteredCompanyUrl() {
		return BASE_SERVER_URL + ACTION_REGISTER_COMPANY + getUrlParams(null);
	}

	/**
	 * The call-center status builder lives under BASE_SERVER_URL with only the platform pair.
	 */
	public static String getYunTongXunStatusUrl() {
		return BASE_SERVER_URL + ACTION_CALLCENTER_GETYUNTONGXUNSTATUS + getUrlParams(null);
	}

	public static String getCodeDaiKanUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_CODE_DAIKAN + getUrlParams(null);
	}

	/**
	 * The callback and call-record builders forward the caller's params under the main root.
	 */
	public static String getCallBackUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_CALLCENTER_CALLBACK + getUrlParams(params);
	}

	public static String getMyCallRecordUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_CALLCENTER_GETMYCALLRECORD + getUrlParams(params);
	}

	/**
	 * The advertorial and poster builders read SUB_SERVER_URL and forward the caller's params.
	 */
	public static String GetAdvertorialList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_GETRUANWEN + getUrlParams(params);
	}

	public static String GetAdvertorialInfo(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_GETRUANWENDETAIL + getUrlParams(params);
	}

	public static String GetPosterList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_GETPOSTERLIST + getUrlParams(params);
	}

	public static String GetPosterInfo(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_GETPOSTERDETAIL + getUrlParams(params);
	}

	public static String getCustomerCallRecordUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_CALLCENTER_GETCUSTOMERCALLRECORD + getUrlParams(params);
	}

	/**
	 * A sub-root builder with no params.
	 */
	public static String getNewHouseRecommendationUrl() {
		return SUB_SERVER_URL + ACTION_NEWHOUSE_RECOMMENDATION + getUrlParams(null);
	}

	public static String getCommonConfigUrl() {
		return BASE_SERVER_URL + ACTION_GET_COMMONFIG + getUrlParams(null);
	}

	/**
	 * The sales-list builders read SUB_SERVER_URL and forward the caller's params.
	 */
	public static String getNewHouseSalesListUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_NEWHOUSESALESLIST + getUrlParams(params);
	}

	public static String getSubordinateNewHouseSalesListUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_SUBORDINATENEWHOUSESALESLIST + getUrlParams(params);
	}

	public static String getAllotSalesManJsonUrl() {
		return SUB_SERVER_URL + ACTION_POST_ALLOTSALESMANJSON + getUrlParams(null);
	}

	public static String getSalesManNameOrTelUrl() {
		return SUB_SERVER_URL + ACTION_POST_SALEMANNAMEORTEL + getUrlParams(null);
	}

	public static String getRecommendLevelUrl() {
		return SUB_SERVER_URL + ACTION_POST_PRIORITY + getUrlParams(null);
	}

	/**
	 * Uses the upload root rather than the main root, with only the platform pair.
	 */
	public static String getPersonCardUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_POST_PERSONCARD + getUrlParams(null);
	}

	public static String getCodeTuijianUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_CODE_TUIJIAN + getUrlParams(null);
	}

	/**
	 * The report list and manage builders use the main root and forward the caller's params.
	 */
	public static String getyMyDailyWorkReportUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MYDAILYWORKREPORT + getUrlParams(params);
	}

	public static String getSubDailyWorkReportUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_SUB_MYDAILYWORKREPORT + getUrlParams(params);
	}

	/**
	 * The dialogue and speech builders read SUB_SERVER_URL and forward the caller's params.
	 */
	public static String GetDialogue(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_POST_GETDIALOGUE + getUrlParams(params);
	}

	public static String GetSpeech(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_POST_GETSPEECH + getUrlParams(params);
	}

	public static String getDailyWorkReportReviewUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_ADD_WORKREPORTREVIEW + getUrlParams(null);
	}

	/**
	 * A report detail builder that forwards the caller's params under the main root.
	 */
	public static String getDetailWorkReportUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_DETAIL_RIBAO + getUrlParams(params);
	}

	public static String getAddDailyWorkReportUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_ADD_RIBAO + getUrlParams(null);
	}

	public static String getDeleteDailyWorkReportUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_DEL_RIBAO + getUrlParams(null);
	}

	public static String getDeleteDailyWorkReportReviewUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_REVIEW_RIBAO + getUrlParams(null);
	}

	/**
	 * A sub-root builder that forwards the caller's params.
	 */
	public static String getHourseRecommendInfoUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_HOUSERECOMMEND_INFO + getUrlParams(params);
	}

	public static String getSmeCodeImgUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_SMSCODE + getUrlParams(params);
	}

	public static String getNewHouseDemandRecommendStatusUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_DEMAND_STATUS + getUrlParams(null);
	}

	public static String getEditNewHouseRecommendStatusUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_EDIT_DEMAND_STATUS + getUrlParams(null);
	}

	/**
	 * The wash-user, on-site, take-look and customer take-look builders read SUB_SERVER_URL and
	 * forward params.
	 */
	public static String getIsBrokerWashUserUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ISBROKERWASHUSER + getUrlParams(params);
	}

	public static String getZhuChangUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ZHUCHANG + getUrlParams(params);
	}

	public static String getTakeLookForViewUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_DAIKANLIEBIAO + getUrlParams(params);
	}

	public static String GetCustomerTakeLookList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_KRDAIKANLIEBIAO + getUrlParams(params);
	}

	/**
	 * Reads the Attendance-controller config path under the main root, together with the caller's
	 * params.
	 */
	public static String getAttendanceConfigUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_ATTENDCONFIG + getUrlParams(params);
	}

	/**
	 * Joins the attendance image path to BASE_SERVER_URL, with only the platform pair.
	 */
	public static String getAddAttendanceImgUrl() {
		return BASE_SERVER_URL + ACTION_GET_ATTENDIMG + getUrlParams(null);
	}

	public static String getAttendanceCardUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_POST_ATTENDCARD + getUrlParams(null);
	}

	/**
	 * The month and day attendance builders forward the caller's params under the main root.
	 */
	public static String getMonthAttendanceDatadUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MONTHATTENDANCEDATE + getUrlParams(params);
	}

	public static String getDayAttendanceCardUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_DAYATTENDANCEDATE + getUrlParams(params);
	}

	/**
	 * getSubAttendanceStatUrl reads ACTION_GET_SUBATTENDANCE, the Lite path, while
	 * getSubAttendanceTypeStatUrl below reads ACTION_GET_SUBATTENDANCESTAT.
	 */
	public static String getSubAttendanceStatUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_SUBATTENDANCE + getUrlParams(params);
	}

	public static String getSubAttendanceTypeStatUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_SUBATTENDANCESTAT + getUrlParams(params);
	}

	/**
	 * The only builder whose root is ATTENDANCE_STAT_SERVER_URL. It still goes through
	 * getUrlParams, so the platform pair is added as in the other builders.
	 */
	public static String getSpecificSubAttendanceTypeStatUrl(ApiInputParams params) {
		// This builder uses a fixed host and ignores BASE_SERVER_URL; the server setting points it at this machine.
		return ATTENDANCE_STAT_SERVER_URL + ACTION_GET_SPECIFICSUBATTENDANCESTAT + getUrlParams(params);
	}

}
