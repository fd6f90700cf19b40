package com.dalbevex.api.bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 固定的字典：排序、状态、列表页签、可见范围、筛选区间以及房贷和税费计算器的选项。
 * 与服务器下发的公共字典（CommonDict）不同，这些内容写在App里，不能修改。
 */
public class SyConstDict {

	private SyConstDict() {
	}

	// 排序 =====

	/** 客人等列表的排序；第一项为默认排序 */
	public static final List<SyDictVm> NewCustomerSort = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(5, "默认排序(最近跟进时间)"),
			new SyDictVm(1, "登记时间从近到远"),
			new SyDictVm(2, "登记时间从远到近"),
			new SyDictVm(3, "跟进时间从远到近"),
			new SyDictVm(4, "更新时间从近到远")));

	/** 新房列表可设的默认排序（经纪人的 Sf 选其一，找不到时取第一项） */
	public static final List<SyDictVm> DefaultNewHouseSort = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(1, "默认排序(最近更新时间)"),
			new SyDictVm(2, "默认排序(佣金从高到低)"),
			new SyDictVm(3, "默认排序(距离从近到远)")));

	/** 新房列表的其他排序（默认排序之外） */
	public static final List<SyDictVm> NewHouseSort = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(4, "均价从低到高"),
			new SyDictVm(5, "均价从高到低"),
			new SyDictVm(6, "开盘时间从近到远"),
			new SyDictVm(7, "推荐量从高到低")));

	/** 全部出售房源的排序（默认排序之外） */
	public static final List<SyDictVm> AllDemandForSaleSort = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "总价从低到高"),
			new SyDictVm(1, "总价从高到低"),
			new SyDictVm(2, "单价从低到高"),
			new SyDictVm(3, "单价从高到低"),
			new SyDictVm(4, "面积从小到大"),
			new SyDictVm(5, "面积从大到小"),
			new SyDictVm(6, "登记时间从近到远"),
			new SyDictVm(7, "登记时间从远到近"),
			new SyDictVm(8, "跟进时间从近到远"),
			new SyDictVm(9, "房龄从新到旧")));

	/** 我的出售房源的排序（默认排序之外） */
	public static final List<SyDictVm> MyDemandForSaleSort = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "总价从低到高"),
			new SyDictVm(1, "总价从高到低"),
			new SyDictVm(2, "单价从低到高"),
			new SyDictVm(3, "单价从高到低"),
			new SyDictVm(4, "面积从小到大"),
			new SyDictVm(5, "面积从大到小"),
			new SyDictVm(6, "登记时间从近到远"),
			new SyDictVm(7, "登记时间从远到近"),
			new SyDictVm(8, "跟进时间从近到远"),
			new SyDictVm(9, "房龄从新到旧")));

	/** 全部出租房源的排序（默认排序之外） */
	public static final List<SyDictVm> AllDemandForRentSort = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "租金从低到高"),
			new SyDictVm(1, "租金从高到低"),
			new SyDictVm(4, "面积从小到大"),
			new SyDictVm(5, "面积从大到小"),
			new SyDictVm(6, "登记时间从近到远"),
			new SyDictVm(7, "登记时间从远到近"),
			new SyDictVm(8, "跟进时间从近到远")));

	/** 我的出租房源的排序（默认排序之外） */
	public static final List<SyDictVm> MyDemandForRentSort = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "租金从低到高"),
			new SyDictVm(1, "租金从高到低"),
			new SyDictVm(2, "面积从小到大"),
			new SyDictVm(3, "面积从大到小"),
			new SyDictVm(4, "登记时间从近到远"),
			new SyDictVm(5, "登记时间从远到近"),
			new SyDictVm(6, "跟进时间从近到远")));

	/** 全部求购客源的排序（默认排序之外） */
	public static final List<SyDictVm> AllDemandToBuySort = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "预算从低到高"),
			new SyDictVm(1, "预算从高到低"),
			new SyDictVm(2, "面积从小到大"),
			new SyDictVm(3, "面积从大到小"),
			new SyDictVm(4, "登记时间从近到远"),
			new SyDictVm(5, "登记时间从远到近"),
			new SyDictVm(6, "跟进时间从近到远")));

	/** 我的求购客源的排序（默认排序之外） */
	public static final List<SyDictVm> MyDemandToBuySort = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "预算从低到高"),
			new SyDictVm(1, "预算从高到低"),
			new SyDictVm(2, "登记时间从近到远"),
			new SyDictVm(3, "登记时间从远到近"),
			new SyDictVm(4, "跟进时间从近到远")));

	/** 全部求租客源的排序（默认排序之外） */
	public static final List<SyDictVm> AllDemandToRentSort = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "租金从低到高"),
			new SyDictVm(1, "租金从高到低"),
			new SyDictVm(2, "面积从小到大"),
			new SyDictVm(3, "面积从大到小"),
			new SyDictVm(4, "登记时间从近到远"),
			new SyDictVm(5, "登记时间从远到近"),
			new SyDictVm(6, "跟进时间从近到远")));

	/** 我的求租客源的排序（默认排序之外） */
	public static final List<SyDictVm> MyDemandToRentSort = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "租金从低到高"),
			new SyDictVm(1, "租金从高到低"),
			new SyDictVm(2, "登记时间从近到远"),
			new SyDictVm(3, "登记时间从远到近"),
			new SyDictVm(4, "跟进时间从近到远")));

	// 状态 =====

	/** 出售房源状态；第二项（有效）为列表的默认筛选 */
	public static final List<SyDictVm> DemandStatusForSale = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "暂缓"),
			new SyDictVm(1, "有效"),
			new SyDictVm(2, "已售"),
			new SyDictVm(3, "他售"),
			new SyDictVm(4, "无效")));

	/** 出租房源状态；第二项（有效）为列表的默认筛选 */
	public static final List<SyDictVm> DemandStatusForRent = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "暂缓"),
			new SyDictVm(1, "有效"),
			new SyDictVm(2, "已租"),
			new SyDictVm(3, "他租"),
			new SyDictVm(4, "无效")));

	/** 求购客源状态；第二项（有效）为列表的默认筛选 */
	public static final List<SyDictVm> DemandStatusToBuy = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "暂缓"),
			new SyDictVm(1, "有效"),
			new SyDictVm(2, "已购"),
			new SyDictVm(3, "他购"),
			new SyDictVm(4, "无效")));

	/** 求租客源状态；第二项（有效）为列表的默认筛选 */
	public static final List<SyDictVm> DemandStatusToRent = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "暂缓"),
			new SyDictVm(1, "有效"),
			new SyDictVm(2, "已租"),
			new SyDictVm(3, "他租"),
			new SyDictVm(4, "无效")));

	/** 房源审核状态；第一项为搜索的默认值 */
	public static final List<SyDictVm> ApproveStatus = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(1, "已审核"),
			new SyDictVm(0, "待审核"),
			new SyDictVm(2, "未通过")));

	/** 新房推荐的审核结果；键与下标相同（推荐状态以下标引用） */
	public static final List<SyDictVm> NewHouseVerifyResultDict = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "待审核"),
			new SyDictVm(1, "有效"),
			new SyDictVm(2, "无效"),
			new SyDictVm(3, "已到访"),
			new SyDictVm(4, "未到访"),
			new SyDictVm(5, "已认筹"),
			new SyDictVm(6, "已认购"),
			new SyDictVm(7, "已签约"),
			new SyDictVm(8, "已退房"),
			new SyDictVm(9, "已结佣")));

	/** 新房推荐的八个状态栏 */
	public static final List<SyDictVm> NewHouseRecommendGroupDict = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "报备"),
			new SyDictVm(1, "到访"),
			new SyDictVm(2, "认筹"),
			new SyDictVm(3, "认购"),
			new SyDictVm(4, "签约"),
			new SyDictVm(5, "回款"),
			new SyDictVm(6, "结佣"),
			new SyDictVm(7, "退房")));

	/** 楼盘的推荐状态 */
	public static final List<SyDictVm> TuiJianStatus = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(1, "可推荐"),
			new SyDictVm(0, "暂停推荐")));

	/** 求购需求状态 */
	public static final List<SyDictVm> ServiceStatusNewDemandInfo = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "有效"),
			new SyDictVm(1, "暂缓"),
			new SyDictVm(2, "已成交"),
			new SyDictVm(3, "无效")));

	/** 优先级 */
	public static final List<SyDictVm> Level = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(1, "A"),
			new SyDictVm(2, "B"),
			new SyDictVm(3, "C"),
			new SyDictVm(4, "D")));

	/** 跟进类型；1（实勘）和 2（带看）只能公开，带看须关联房源 */
	public static final List<SyDictVm> CustomerFollowStatus = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "普通跟进"),
			new SyDictVm(1, "实勘"),
			new SyDictVm(2, "带看"),
			new SyDictVm(3, "电话"),
			new SyDictVm(4, "面谈"),
			new SyDictVm(5, "其他")));

	/** 跟进的可见范围；第一项为公开，第三项为默认 */
	public static final List<SyDictVm> FollowVisiableRegion = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "所有人可见"),
			new SyDictVm(1, "本门店可见"),
			new SyDictVm(2, "本部门可见"),
			new SyDictVm(3, "仅自己可见")));

	/** 日报的可见范围；第一项为默认 */
	public static final List<SyDictVm> RiBaoVisiableRegion = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "上级可见"),
			new SyDictVm(1, "本部门可见"),
			new SyDictVm(2, "所有人可见")));

	/** 工作群的加入方式 */
	public static final List<SyDictVm> WorkGroupJoinType = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "允许任何人加入"),
			new SyDictVm(1, "需要验证"),
			new SyDictVm(2, "不允许加入")));

	/** 房源图片类型 */
	public static final List<SyDictVm> HousePhotoType = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(1, "室内图"),
			new SyDictVm(2, "户型图"),
			new SyDictVm(3, "小区图")));

	/** 出租方式 */
	public static final List<SyDictVm> Sharing = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "整租"),
			new SyDictVm(1, "合租")));

	/** 是/否；键 0 为是 */
	public static final List<SyDictVm> WhetherChoose = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "是"),
			new SyDictVm(1, "否")));

	// 列表页签 =====

	/** 我的推荐页签；100 为全部，其余为审核结果 */
	public static final List<SyDictVm> WoDeTuiJianHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(0, "待审核"),
			new SyDictVm(1, "有效"),
			new SyDictVm(2, "无效")));

	/** 下属推荐页签；100 为全部，1、2、3 各取一个列表 */
	public static final List<SyDictVm> NewHouseDemandManagerList = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(1, "新推荐"),
			new SyDictVm(2, "待办理"),
			new SyDictVm(3, "推荐管理")));

	/** 推荐详情页签 */
	public static final List<SyDictVm> TuiJianDetailsHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "推荐信息"),
			new SyDictVm(1, "推荐进度"),
			new SyDictVm(2, "跟进"),
			new SyDictVm(3, "带看信息")));

	/** 客人管理页签 */
	public static final List<SyDictVm> KeRenHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "客人详情"),
			new SyDictVm(1, "推荐"),
			new SyDictVm(2, "意向"),
			new SyDictVm(3, "跟进"),
			new SyDictVm(4, "带看")));

	/** 我的带看页签；100 为全部 */
	public static final List<SyDictVm> WoDeDaiKanHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(0, "待确认"),
			new SyDictVm(1, "已确认"),
			new SyDictVm(2, "已完成")));

	/** 带看管理页签；100 为全部 */
	public static final List<SyDictVm> DaiKanGuanLiHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(0, "待审批"),
			new SyDictVm(1, "已审批")));

	/** 我的申请页签；100 为全部 */
	public static final List<SyDictVm> ShenQingHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(0, "审批中"),
			new SyDictVm(1, "已通过"),
			new SyDictVm(2, "已驳回")));

	/** 我的审批页签；100 为全部 */
	public static final List<SyDictVm> ShenPiHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(0, "待我审批"),
			new SyDictVm(1, "我已审批"),
			new SyDictVm(2, "已通过"),
			new SyDictVm(3, "已驳回")));

	/** 申请类型 */
	public static final List<SyDictVm> ShenQingLeiXing = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "认筹申请"),
			new SyDictVm(1, "认购申请"),
			new SyDictVm(2, "签约申请"),
			new SyDictVm(3, "退房申请"),
			new SyDictVm(4, "结佣申请")));

	/** 交易订单页签；100 为全部 */
	public static final List<SyDictVm> DingDanListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(0, "待审核"),
			new SyDictVm(1, "已通过"),
			new SyDictVm(2, "已驳回")));

	/** 预约认筹/定购页签；100 为全部 */
	public static final List<SyDictVm> DingGouListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(0, "待审核"),
			new SyDictVm(1, "已通过"),
			new SyDictVm(2, "已驳回")));

	/** 合同签约页签；100 为全部 */
	public static final List<SyDictVm> QianYueListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(0, "未签约"),
			new SyDictVm(1, "已网签"),
			new SyDictVm(2, "已备案")));

	/** 成交报告页签；100 为全部 */
	public static final List<SyDictVm> ChengJiaoListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(0, "待审核"),
			new SyDictVm(1, "已通过"),
			new SyDictVm(2, "已驳回")));

	/** 售后页签：各取一个列表 */
	public static final List<SyDictVm> ShouHouListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "票据备案"),
			new SyDictVm(1, "按揭"),
			new SyDictVm(2, "一次性付款"),
			new SyDictVm(3, "分期付款")));

	/** 票据备案的筛选；100 为全部 */
	public static final List<SyDictVm> SHKAIPIAOSearchListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(0, "未开票"),
			new SyDictVm(1, "已开票"),
			new SyDictVm(2, "已备案")));

	/** 按揭的筛选；100 为全部 */
	public static final List<SyDictVm> ShouHouSearchListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(100, "全部"),
			new SyDictVm(0, "未放款"),
			new SyDictVm(1, "已放款")));

	/** 订单详情页签 */
	public static final List<SyDictVm> DingDanDetailsHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "订单信息"),
			new SyDictVm(1, "审批"),
			new SyDictVm(2, "流程"),
			new SyDictVm(3, "跟进")));

	// 交易的字典 =====

	/** 证件类型 */
	public static final List<SyDictVm> ZhengJianSearchListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "身份证"),
			new SyDictVm(1, "护照"),
			new SyDictVm(2, "港澳通行证"),
			new SyDictVm(3, "台胞证"),
			new SyDictVm(4, "军官证"),
			new SyDictVm(5, "营业执照"),
			new SyDictVm(6, "其他")));

	/** 款项类型 */
	public static final List<SyDictVm> KuanXiangSearchListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "定金"),
			new SyDictVm(1, "首付款"),
			new SyDictVm(2, "房款"),
			new SyDictVm(3, "贷款"),
			new SyDictVm(4, "代收费用"),
			new SyDictVm(5, "佣金"),
			new SyDictVm(6, "其他")));

	/** 款项的收/支 */
	public static final List<SyDictVm> KuanXiangSZTSearchListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "收"),
			new SyDictVm(1, "支")));

	/** 按揭银行 */
	public static final List<SyDictVm> YinHangSearchListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "中国工商银行"),
			new SyDictVm(1, "中国建设银行"),
			new SyDictVm(2, "中国农业银行"),
			new SyDictVm(3, "中国银行"),
			new SyDictVm(4, "交通银行"),
			new SyDictVm(5, "招商银行"),
			new SyDictVm(6, "其他")));

	/** 业绩归属 */
	public static final List<SyDictVm> YeJiBuMenSearchListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "个人"),
			new SyDictVm(1, "部门"),
			new SyDictVm(2, "公司")));

	/** 计价方式 */
	public static final List<SyDictVm> DGJiJiaListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "按建筑面积计价"),
			new SyDictVm(1, "按套内面积计价"),
			new SyDictVm(2, "按套计价")));

	/** 付款方式 */
	public static final List<SyDictVm> DGFuKuanListHeads = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "一次性付款"),
			new SyDictVm(1, "商业贷款"),
			new SyDictVm(2, "公积金贷款"),
			new SyDictVm(3, "组合贷款"),
			new SyDictVm(4, "分期付款")));

	// 筛选区间 =====

	/** 住宅售价（万元） */
	public static final List<SyDictRegionVm> SaleHousePrice = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 50, "50万以下"),
			new SyDictRegionVm(50, 80, "50-80万"),
			new SyDictRegionVm(80, 100, "80-100万"),
			new SyDictRegionVm(100, 150, "100-150万"),
			new SyDictRegionVm(150, 200, "150-200万"),
			new SyDictRegionVm(200, 300, "200-300万"),
			new SyDictRegionVm(300, 500, "300-500万"),
			new SyDictRegionVm(500, Integer.MAX_VALUE, "500万以上")));

	/** 商铺/写字楼售价（万元） */
	public static final List<SyDictRegionVm> SaleShopPrice = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 50, "50万以下"),
			new SyDictRegionVm(50, 100, "50-100万"),
			new SyDictRegionVm(100, 200, "100-200万"),
			new SyDictRegionVm(200, 500, "200-500万"),
			new SyDictRegionVm(500, 1000, "500-1000万"),
			new SyDictRegionVm(1000, Integer.MAX_VALUE, "1000万以上")));

	/** 住宅单价（元/平米） */
	public static final List<SyDictRegionVm> SaleHouseUnitPrice = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 5000, "5000元/㎡以下"),
			new SyDictRegionVm(5000, 8000, "5000-8000元/㎡"),
			new SyDictRegionVm(8000, 10000, "8000-10000元/㎡"),
			new SyDictRegionVm(10000, 15000, "10000-15000元/㎡"),
			new SyDictRegionVm(15000, 20000, "15000-20000元/㎡"),
			new SyDictRegionVm(20000, 30000, "20000-30000元/㎡"),
			new SyDictRegionVm(30000, Integer.MAX_VALUE, "30000元/㎡以上")));

	/** 商铺/写字楼单价（元/平米） */
	public static final List<SyDictRegionVm> SaleShopUnitPrice = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 10000, "10000元/㎡以下"),
			new SyDictRegionVm(10000, 20000, "10000-20000元/㎡"),
			new SyDictRegionVm(20000, 30000, "20000-30000元/㎡"),
			new SyDictRegionVm(30000, 50000, "30000-50000元/㎡"),
			new SyDictRegionVm(50000, Integer.MAX_VALUE, "50000元/㎡以上")));

	/** 住宅租金（元/月） */
	public static final List<SyDictRegionVm> RentHousePrice = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 500, "500元以下"),
			new SyDictRegionVm(500, 1000, "500-1000元"),
			new SyDictRegionVm(1000, 1500, "1000-1500元"),
			new SyDictRegionVm(1500, 2000, "1500-2000元"),
			new SyDictRegionVm(2000, 3000, "2000-3000元"),
			new SyDictRegionVm(3000, 5000, "3000-5000元"),
			new SyDictRegionVm(5000, Integer.MAX_VALUE, "5000元以上")));

	/** 商铺/写字楼租金（元/月） */
	public static final List<SyDictRegionVm> RentShopPrice = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 2000, "2000元以下"),
			new SyDictRegionVm(2000, 5000, "2000-5000元"),
			new SyDictRegionVm(5000, 10000, "5000-10000元"),
			new SyDictRegionVm(10000, 20000, "10000-20000元"),
			new SyDictRegionVm(20000, Integer.MAX_VALUE, "20000元以上")));

	/** 住宅面积（平米） */
	public static final List<SyDictRegionVm> HouseArea = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 50, "50㎡以下"),
			new SyDictRegionVm(50, 70, "50-70㎡"),
			new SyDictRegionVm(70, 90, "70-90㎡"),
			new SyDictRegionVm(90, 110, "90-110㎡"),
			new SyDictRegionVm(110, 130, "110-130㎡"),
			new SyDictRegionVm(130, 150, "130-150㎡"),
			new SyDictRegionVm(150, 200, "150-200㎡"),
			new SyDictRegionVm(200, Integer.MAX_VALUE, "200㎡以上")));

	/** 商铺面积（平米） */
	public static final List<SyDictRegionVm> ShopArea = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 20, "20㎡以下"),
			new SyDictRegionVm(20, 50, "20-50㎡"),
			new SyDictRegionVm(50, 100, "50-100㎡"),
			new SyDictRegionVm(100, 200, "100-200㎡"),
			new SyDictRegionVm(200, 500, "200-500㎡"),
			new SyDictRegionVm(500, Integer.MAX_VALUE, "500㎡以上")));

	/** 写字楼面积（平米） */
	public static final List<SyDictRegionVm> OfficeArea = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 50, "50㎡以下"),
			new SyDictRegionVm(50, 100, "50-100㎡"),
			new SyDictRegionVm(100, 200, "100-200㎡"),
			new SyDictRegionVm(200, 500, "200-500㎡"),
			new SyDictRegionVm(500, 1000, "500-1000㎡"),
			new SyDictRegionVm(1000, Integer.MAX_VALUE, "1000㎡以上")));

	/** 房龄（年） */
	public static final List<SyDictRegionVm> HouseAge = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 2, "2年以下"),
			new SyDictRegionVm(2, 5, "2-5年"),
			new SyDictRegionVm(5, 10, "5-10年"),
			new SyDictRegionVm(10, 20, "10-20年"),
			new SyDictRegionVm(20, Integer.MAX_VALUE, "20年以上")));

	/** 居室 */
	public static final List<SyDictRegionVm> Room = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(1, 1, "一室"),
			new SyDictRegionVm(2, 2, "二室"),
			new SyDictRegionVm(3, 3, "三室"),
			new SyDictRegionVm(4, 4, "四室"),
			new SyDictRegionVm(5, Integer.MAX_VALUE, "五室及以上")));

	// 房贷计算器 =====

	/** 计算方式；键 0 按房价总额和贷款比例计算 */
	public static final List<SyDictVm> MortgageModes = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "根据房价总额"),
			new SyDictVm(1, "根据贷款总额")));

	/** 贷款比例（百分比）；第六项（7成）为默认 */
	public static final List<SyDictVm> LoanProportions = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(20, "2成"),
			new SyDictVm(30, "3成"),
			new SyDictVm(40, "4成"),
			new SyDictVm(50, "5成"),
			new SyDictVm(60, "6成"),
			new SyDictVm(70, "7成"),
			new SyDictVm(80, "8成"),
			new SyDictVm(90, "9成")));

	/** 贷款年限（年）；第三十项（30年）为默认 */
	public static final List<SyDictVm> MortgageYears = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(1, "1年(12期)"),
			new SyDictVm(2, "2年(24期)"),
			new SyDictVm(3, "3年(36期)"),
			new SyDictVm(4, "4年(48期)"),
			new SyDictVm(5, "5年(60期)"),
			new SyDictVm(6, "6年(72期)"),
			new SyDictVm(7, "7年(84期)"),
			new SyDictVm(8, "8年(96期)"),
			new SyDictVm(9, "9年(108期)"),
			new SyDictVm(10, "10年(120期)"),
			new SyDictVm(11, "11年(132期)"),
			new SyDictVm(12, "12年(144期)"),
			new SyDictVm(13, "13年(156期)"),
			new SyDictVm(14, "14年(168期)"),
			new SyDictVm(15, "15年(180期)"),
			new SyDictVm(16, "16年(192期)"),
			new SyDictVm(17, "17年(204期)"),
			new SyDictVm(18, "18年(216期)"),
			new SyDictVm(19, "19年(228期)"),
			new SyDictVm(20, "20年(240期)"),
			new SyDictVm(21, "21年(252期)"),
			new SyDictVm(22, "22年(264期)"),
			new SyDictVm(23, "23年(276期)"),
			new SyDictVm(24, "24年(288期)"),
			new SyDictVm(25, "25年(300期)"),
			new SyDictVm(26, "26年(312期)"),
			new SyDictVm(27, "27年(324期)"),
			new SyDictVm(28, "28年(336期)"),
			new SyDictVm(29, "29年(348期)"),
			new SyDictVm(30, "30年(360期)")));

	/** 商业贷款年利率（百分比），基准 4.9% */
	public static final List<SyDictDoubleVm> BusMortgageRates = Collections.unmodifiableList(Arrays.asList(
			new SyDictDoubleVm(4.9, "最新基准利率"),
			new SyDictDoubleVm(4.9 * 0.7, "基准利率7折"),
			new SyDictDoubleVm(4.9 * 0.8, "基准利率8折"),
			new SyDictDoubleVm(4.9 * 0.83, "基准利率8.3折"),
			new SyDictDoubleVm(4.9 * 0.85, "基准利率8.5折"),
			new SyDictDoubleVm(4.9 * 0.9, "基准利率9折"),
			new SyDictDoubleVm(4.9 * 0.95, "基准利率9.5折"),
			new SyDictDoubleVm(4.9 * 1.05, "基准利率1.05倍"),
			new SyDictDoubleVm(4.9 * 1.1, "基准利率1.1倍"),
			new SyDictDoubleVm(4.9 * 1.2, "基准利率1.2倍"),
			new SyDictDoubleVm(4.9 * 1.3, "基准利率1.3倍")));

	/** 公积金贷款年利率（百分比），基准 3.25% */
	public static final List<SyDictDoubleVm> AccMortgageRates = Collections.unmodifiableList(Arrays.asList(
			new SyDictDoubleVm(3.25, "最新基准利率"),
			new SyDictDoubleVm(3.25 * 1.1, "基准利率1.1倍"),
			new SyDictDoubleVm(3.25 * 1.2, "基准利率1.2倍")));

	// 税费计算器 =====

	/** 物业类型；普通住宅个税按总价 1%，非普通住宅 2% */
	public static final List<SyDictVm> TaxPropertys = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "普通住宅"),
			new SyDictVm(1, "非普通住宅")));

	/** 个税计算方式；键 1 按差额（需原价） */
	public static final List<SyDictVm> TaxMethods = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "按总价计算"),
			new SyDictVm(1, "按差价计算")));

	/** 房产购置年限；键 0 征增值税，键 2 唯一住房免个税 */
	public static final List<SyDictVm> TaxYears = Collections.unmodifiableList(Arrays.asList(
			new SyDictVm(0, "不满2年"),
			new SyDictVm(1, "满2年不满5年"),
			new SyDictVm(2, "满5年")));
}
