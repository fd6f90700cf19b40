/*
 * Builds a fresh province-city-district tree of SyCityVm, SySecondAreaVm and SyAreaVm beans from
 * the packed strings in REGIONS. setDate is the single entry point and walks each string in three
 * nested splits: ':' for the province, ';' for its cities and ',' inside the brackets for the
 * districts. Only names are set, and every province, city and district keeps the order of its
 * string. No state is shared between calls, so callers may change the returned beans freely.
 */
package com.dalbevex.xfbroker.xbui.util;

import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;

import java.util.ArrayList;
import java.util.List;

/**
 * The region tree for the registration screens' three-level picker: province (SyCityVm), city
 * (SySecondAreaVm) and district (SyAreaVm). Only the names are filled in. The list is a short,
 * fixed one: every provincial-level region with its main cities and their central districts.
 */
public class AddRegionalSelection {

	/**
	 * One province per entry: "省:市(区,区,...);市(...)". Each city has at least one district, as
	 * the picker needs a third level.
	 */
	private static final String[] REGIONS = {
			"北京市:北京市(东城区,西城区,朝阳区,海淀区,丰台区,石景山区,通州区,昌平区,大兴区,顺义区)",
			"天津市:天津市(和平区,河东区,河西区,南开区,河北区,红桥区,滨海新区)",
			"上海市:上海市(黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,浦东新区,闵行区,宝山区)",
			"重庆市:重庆市(渝中区,江北区,南岸区,九龙坡区,沙坪坝区,大渡口区,渝北区,巴南区)",
			"河北省:石家庄市(长安区,桥西区,新华区,裕华区);唐山市(路南区,路北区);保定市(竞秀区,莲池区);廊坊市(安次区,广阳区)",
			"山西省:太原市(小店区,迎泽区,杏花岭区,万柏林区);大同市(平城区,云冈区)",
			"内蒙古自治区:呼和浩特市(新城区,回民区,玉泉区,赛罕区);包头市(昆都仑区,青山区,东河区)",
			"辽宁省:沈阳市(和平区,沈河区,大东区,皇姑区,铁西区);大连市(中山区,西岗区,沙河口区,甘井子区)",
			"吉林省:长春市(南关区,宽城区,朝阳区,二道区,绿园区);吉林市(昌邑区,龙潭区,船营区)",
			"黑龙江省:哈尔滨市(道里区,南岗区,道外区,香坊区,松北区);大庆市(萨尔图区,让胡路区)",
			"江苏省:南京市(玄武区,秦淮区,建邺区,鼓楼区,栖霞区,江宁区);苏州市(姑苏区,虎丘区,吴中区,相城区,吴江区);无锡市(梁溪区,滨湖区,新吴区)",
			"浙江省:杭州市(上城区,拱墅区,西湖区,滨江区,萧山区,余杭区);宁波市(海曙区,江北区,鄞州区);温州市(鹿城区,龙湾区,瓯海区)",
			"安徽省:合肥市(瑶海区,庐阳区,蜀山区,包河区);芜湖市(镜湖区,鸠江区)",
			"福建省:福州市(鼓楼区,台江区,仓山区,晋安区);厦门市(思明区,湖里区,集美区,海沧区);泉州市(鲤城区,丰泽区,洛江区)",
			"江西省:南昌市(东湖区,西湖区,青云谱区,青山湖区,红谷滩区);赣州市(章贡区,南康区)",
			"山东省:济南市(历下区,市中区,槐荫区,天桥区,历城区);青岛市(市南区,市北区,黄岛区,崂山区,李沧区,城阳区);烟台市(芝罘区,福山区,莱山区)",
			"河南省:郑州市(中原区,二七区,金水区,管城回族区,惠济区);洛阳市(老城区,西工区,涧西区,洛龙区)",
			"湖北省:武汉市(江岸区,江汉区,硚口区,汉阳区,武昌区,洪山区);宜昌市(西陵区,伍家岗区)",
			"湖南省:长沙市(芙蓉区,天心区,岳麓区,开福区,雨花区);株洲市(荷塘区,芦淞区,石峰区)",
			"广东省:广州市(越秀区,海珠区,荔湾区,天河区,白云区,黄埔区,番禺区);深圳市(福田区,罗湖区,南山区,宝安区,龙岗区,龙华区);珠海市(香洲区,斗门区,金湾区);佛山市(禅城区,南海区,顺德区);东莞市(东莞市);中山市(中山市)",
			"广西壮族自治区:南宁市(兴宁区,青秀区,江南区,西乡塘区);桂林市(秀峰区,叠彩区,象山区,七星区)",
			"海南省:海口市(秀英区,龙华区,琼山区,美兰区);三亚市(海棠区,吉阳区,天涯区,崖州区)",
			"四川省:成都市(锦江区,青羊区,金牛区,武侯区,成华区,高新区);绵阳市(涪城区,游仙区)",
			"贵州省:贵阳市(南明区,云岩区,花溪区,观山湖区);遵义市(红花岗区,汇川区)",
			"云南省:昆明市(五华区,盘龙区,官渡区,西山区);大理白族自治州(大理市)",
			"西藏自治区:拉萨市(城关区,堆龙德庆区,达孜区)",
			"陕西省:西安市(新城区,碑林区,莲湖区,雁塔区,未央区,灞桥区);咸阳市(秦都区,渭城区)",
			"甘肃省:兰州市(城关区,七里河区,西固区,安宁区)",
			"青海省:西宁市(城东区,城中区,城西区,城北区)",
			"宁夏回族自治区:银川市(兴庆区,西夏区,金凤区)",
			"新疆维吾尔自治区:乌鲁木齐市(天山区,沙依巴克区,新市区,水磨沟区)",
			"香港特别行政区:香港(中西区,湾仔区,东区,油尖旺区)",
			"澳门特别行政区:澳门(花地玛堂区,大堂区,风顺堂区)" };

	/** The region tree, built anew on each call. */
	public static SyCityVm[] setDate() {
		// One province per REGIONS entry, in the same order, so index i of the result is entry i.
		SyCityVm[] ret = new SyCityVm[REGIONS.length];
		for (int i = 0; i < REGIONS.length; i++) {
			// The limit of 2 splits only at the first ':', leaving the rest of the entry as the
			// city part.
			String[] p = REGIONS[i].split(":", 2);
			SyCityVm province = new SyCityVm();
			province.setName(p[0]);
			List<SySecondAreaVm> cities = new ArrayList<SySecondAreaVm>();
			for (String c : p[1].split(";")) {
				// Each city piece must contain '(' and end with ')'. A piece without '(' makes
				// open -1, and substring(0, -1) then throws.
				int open = c.indexOf('(');
				SySecondAreaVm city = new SySecondAreaVm();
				city.setName(c.substring(0, open));
				List<SyAreaVm> districts = new ArrayList<SyAreaVm>();
				// Takes the text between the brackets. For "芜湖市(镜湖区,鸠江区)", open is 3, the city
				// name is "芜湖市" and the inner text "镜湖区,鸠江区" gives two districts. A city listed as
				// its own district, such as "东莞市(东莞市)", still gets one third-level entry.
				for (String d : c.substring(open + 1, c.length() - 1).split(",")) {
					SyAreaVm district = new SyAreaVm();
					district.setName(d);
					districts.add(district);
				}
				city.setAreas(districts);
				cities.add(city);
			}
			province.setSecondAreas(cities);
			ret[i] = province;
		}
		return ret;
	}
}
