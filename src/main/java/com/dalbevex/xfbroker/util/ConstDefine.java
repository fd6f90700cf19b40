/*
 * Shared constants and view-model presets for the listing screens. They include a fixed customer
 * id, integer codes for deal, property and demand categories, and area and dictionary objects for
 * filters and default sorts, which the static initializer builds once when the class loads. The
 * helper methods read those codes: two map a demand code to its property or deal code, and two map
 * a deal code to a label or a two-letter prefix. The object fields are public and non-final, so
 * any caller can replace or change the shared instances.
 */
package com.dalbevex.xfbroker.util;

import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyDictRegionVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序常量定义
 *
 */
public class ConstDefine {

    // 非注册用户ID ======
    public static final String NULL_CUSTOMER_ID = "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f";

    // 地区 ======
    public static SySecondAreaVm NearbyArea = new SySecondAreaVm();
    /**
     * Radius children of NearbyArea. The static block gives them ids 1km, 2km and 3km with values
     * 1000, 2000 and 3000.
     */
    public static SyAreaVm Nearby1Km, Nearby2Km, Nearby3Km;
    /**
     * Whole-city choice, with value 0. NearbyArea uses -1, so an area's value alone can tell the
     * two apart.
     */
    public static SySecondAreaVm AllOfCity;
    public static SyAreaVm BuXianArea;
    /**
     * BuXian and QuanBu both carry code Integer.MIN_VALUE and differ only in label, so comparing
     * codes cannot tell them apart.
     */
    public static SyDictVm BuXian;
    public static SyDictVm QuanBu;
    /**
     * Range choice spanning the full int range, from Integer.MIN_VALUE to Integer.MAX_VALUE.
     */
    public static SyDictRegionVm BuXianRegion;

    //默认排序列表 ======

    public static SyDictVm DefaultMyDemandForSaleSort;
    /**
     * Each list has its own default sort code (10, 7, 10, 11 here), even though all labels read
     * the same. The codes are therefore not interchangeable between lists.
     */
    public static SyDictVm DefaultMyDemandForRentSort;
    public static SyDictVm DefaultAllDemandForSaleSort;
    public static SyDictVm DefaultAllDemandForRentSort;

    /**
     * Default sorts for buying and renting demands. Codes are 5, 5, 11 and 13.
     */
    public static SyDictVm DefaultMyDemandToBuySort;
    public static SyDictVm DefaultMyDemandToRentSort;
    public static SyDictVm DefaultAllDemandToBuySort;
    public static SyDictVm DefaultAllDemandToRentSort;

    /**
     * Default sort for the new-house list, with code 1.
     */
    public static SyDictVm DefaultNewHouseSort;

    /**
     * Unlike the others, this label sorts by most recent follow-up time. Its code is 5.
     */
    public static SyDictVm DefaultNewCustomerSort;

    //交易类型
    public static final int DEAL_CATEGORY_SALE = 0,
            DEAL_CATEGORY_RENT = 1,
            DEAL_CATEGORY_TOBUY = 2,
            DEAL_CATEGORY_TORENT = 3;

    //物业类型
    public static final int PROPERTY_CATEGORY_HOUSE = 1,
            PROPERTY_CATEGORY_SHOP = 2,
            PROPERTY_CATEGORY_OFFICE = 3;

    //需求类型
    public static final int DEMAND_CATEGORY_SALE_HOUSE = 0,
            DEMAND_CATEGORY_SALE_SHOP = 1,
            DEMAND_CATEGORY_SALE_OFFICE = 2,
            DEMAND_CATEGORY_RENT_HOUSE = 3,
            DEMAND_CATEGORY_RENT_SHOP = 4,
            DEMAND_CATEGORY_RENT_OFFICE = 5,
            DEMAND_CATEGORY_TOBUY_HOUSE = 6,
            DEMAND_CATEGORY_TOBUY_SHOP = 7,
            DEMAND_CATEGORY_TOBUY_OFFICE = 8,
            DEMAND_CATEGORY_TORENT_HOUSE = 9,
            DEMAND_CATEGORY_TORENT_SHOP = 10,
            DEMAND_CATEGORY_TORENT_OFFICE = 11;


    /**
     * Maps a demand code to its property code. The demand codes are laid out so that demand = deal
     * * 3 + property - 1, and this switch encodes the same table. For example, 7 (TOBUY_SHOP)
     * returns 2 (SHOP). Any code outside 0 to 11 reaches the default and comes back as HOUSE.
     */
    public static int propertyCategoryOfDemand(int demandCategory) {
        switch (demandCategory) {
            case ConstDefine.DEMAND_CATEGORY_SALE_SHOP:
            case ConstDefine.DEMAND_CATEGORY_RENT_SHOP:
            case ConstDefine.DEMAND_CATEGORY_TOBUY_SHOP:
            case ConstDefine.DEMAND_CATEGORY_TORENT_SHOP:
                return ConstDefine.PROPERTY_CATEGORY_SHOP;

            case ConstDefine.DEMAND_CATEGORY_SALE_OFFICE:
            case ConstDefine.DEMAND_CATEGORY_RENT_OFFICE:
            case ConstDefine.DEMAND_CATEGORY_TOBUY_OFFICE:
            case ConstDefine.DEMAND_CATEGORY_TORENT_OFFICE:
                return ConstDefine.PROPERTY_CATEGORY_OFFICE;

            case ConstDefine.DEMAND_CATEGORY_SALE_HOUSE:
            case ConstDefine.DEMAND_CATEGORY_RENT_HOUSE:
            case ConstDefine.DEMAND_CATEGORY_TOBUY_HOUSE:
            case ConstDefine.DEMAND_CATEGORY_TORENT_HOUSE:
            default:
                return ConstDefine.PROPERTY_CATEGORY_HOUSE;
        }
    }

    /**
     * Maps a demand code to its deal code. For example, 10 (TORENT_SHOP) returns 3 (TORENT).
     * Unknown codes fall to the default and come back as SALE, with no error.
     */
    public static int dealCategoryOfDemand(int demandCategory) {
        switch (demandCategory) {
            case ConstDefine.DEMAND_CATEGORY_RENT_HOUSE:
            case ConstDefine.DEMAND_CATEGORY_RENT_SHOP:
            case ConstDefine.DEMAND_CATEGORY_RENT_OFFICE:
                return ConstDefine.DEAL_CATEGORY_RENT;

            case ConstDefine.DEMAND_CATEGORY_TOBUY_HOUSE:
            case ConstDefine.DEMAND_CATEGORY_TOBUY_SHOP:
            case ConstDefine.DEMAND_CATEGORY_TOBUY_OFFICE:
                return ConstDefine.DEAL_CATEGORY_TOBUY;

            case ConstDefine.DEMAND_CATEGORY_TORENT_HOUSE:
            case ConstDefine.DEMAND_CATEGORY_TORENT_SHOP:
            case ConstDefine.DEMAND_CATEGORY_TORENT_OFFICE:
                return ConstDefine.DEAL_CATEGORY_TORENT;

            case ConstDefine.DEMAND_CATEGORY_SALE_HOUSE:
            case ConstDefine.DEMAND_CATEGORY_SALE_SHOP:
            case ConstDefine.DEMAND_CATEGORY_SALE_OFFICE:
            default:
                return ConstDefine.DEAL_CATEGORY_SALE;
        }
    }

    /**
     * Returns the Chinese label for deal codes 0 to 3. Any other value returns null, which the
     * caller must handle.
     */
    public static String dealCategoryStr(int dealCategory) {
        if (dealCategory == DEAL_CATEGORY_SALE) {
            return "出售";
        } else if (dealCategory == DEAL_CATEGORY_RENT) {
            return "出租";
        } else if (dealCategory == DEAL_CATEGORY_TOBUY) {
            return "求购";
        } else if (dealCategory == DEAL_CATEGORY_TORENT) {
            return "求租";
        }
        return null;
    }

    /**
     * Returns a two-letter prefix for deal codes 0 to 3, in the same order as dealCategoryStr.
     * Other values return null.
     */
    public static String dealCategoryPrefix(int dealCategory) {
        if (dealCategory == DEAL_CATEGORY_SALE) {
            return "CS";
        } else if (dealCategory == DEAL_CATEGORY_RENT) {
            return "CZ";
        } else if (dealCategory == DEAL_CATEGORY_TOBUY) {
            return "QG";
        } else if (dealCategory == DEAL_CATEGORY_TORENT) {
            return "QZ";
        }

        return null;
    }

    static {
        //Nearby === ===
        NearbyArea.setId("nearby");
        NearbyArea.setName("附近");
        // The value -1 marks this parent entry, keeping it apart from AllOfCity (0) and from the
        // positive radii.
        NearbyArea.setValue(-1);

        Nearby1Km = new SyAreaVm();
        Nearby1Km.setId("1km");
        Nearby1Km.setName("1千米");
        Nearby1Km.setValue(1000);

        Nearby2Km = new SyAreaVm();
        Nearby2Km.setId("2km");
        Nearby2Km.setName("2千米");
        Nearby2Km.setValue(2000);

        Nearby3Km = new SyAreaVm();
        Nearby3Km.setId("3km");
        Nearby3Km.setName("3千米");
        Nearby3Km.setValue(3000);

        AllOfCity = new SySecondAreaVm();
        AllOfCity.setId("allofcity");
        AllOfCity.setName("全城");
        AllOfCity.setValue(0);

        // The radii are added in ascending order and become NearbyArea's only children.
        List<SyAreaVm> nearbyAreas = new ArrayList<SyAreaVm>();
        nearbyAreas.add(Nearby1Km);
        nearbyAreas.add(Nearby2Km);
        nearbyAreas.add(Nearby3Km);

        NearbyArea.setAreas(nearbyAreas);

        // 不限
        BuXianArea = new SyAreaVm(null, "不限", 0);

        // Integer.MIN_VALUE lies outside every category code defined above.
        BuXian = new SyDictVm(Integer.MIN_VALUE, "不限");

        QuanBu = new SyDictVm(Integer.MIN_VALUE, "全部");

        BuXianRegion = new SyDictRegionVm(Integer.MIN_VALUE, Integer.MAX_VALUE, "不限");

        // 默认排序列表 =====

        DefaultMyDemandForSaleSort = new SyDictVm(10, "默认排序(最近更新时间)");
        // Each default sort object is new, so a screen changing its own instance does not affect
        // the others.
        DefaultMyDemandForRentSort = new SyDictVm(7, "默认排序(最近更新时间)");
        DefaultAllDemandForSaleSort = new SyDictVm(10, "默认排序(最近更新时间)");
        DefaultAllDemandForRentSort = new SyDictVm(11, "默认排序(最近更新时间)");

        DefaultMyDemandToBuySort = new SyDictVm(5, "默认排序(最近更新时间)");
        DefaultMyDemandToRentSort = new SyDictVm(5, "默认排序(最近更新时间)");
        DefaultAllDemandToBuySort = new SyDictVm(11, "默认排序(最近更新时间)");
        DefaultAllDemandToRentSort = new SyDictVm(13, "默认排序(最近更新时间)");

        // New houses and new customers each get their own single default.
        DefaultNewHouseSort = new SyDictVm(1, "默认排序(最近更新时间)");

        DefaultNewCustomerSort = new SyDictVm(5, "默认排序(最近跟进时间)");

    }
}
