/*
 * Holds the downloaded city list, with its nested second-level areas and areas, plus the chosen
 * city, the located city and the last coordinates. All of these load from a private
 * SharedPreferences file at construction and are written back only on save, with the list as a
 * Gson JSON array and the coordinates as decimal text. Replacing the list through setCityArea also
 * reconciles the current city with it. Lookups by name match loosely, while lookups by id match
 * exactly. init must run before getInstance returns a non-null instance.
 */
package com.dalbevex.xfbroker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.Date;

/**
 * 区域
 * [业务]
 * 保存城市区域信息
 * 无需做线程安全处理
 *
 */
public class CityArea {
	private static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	//城市区域.
	private static String FILE_NAME = "CityArea";
	
	private static String ITEM_CITY_AREA = "CityArea";
	private static String ITEM_UPDATE_TIME = "UpdateTime";
	private static String ITEM_CURRENT_CITY = "CurrentCity";
	private static String ITEM_LOCATION_CITY = "LocationCity";
	private static String ITEM_LAST_LONGITUDE = "LastLongitude";
	private static String ITEM_LAST_LATITUDE = "LastLatitude";
	
	private static CityArea instance;
	
	public static void init(Context context){
		instance = new CityArea(context);
	}
	
	public static CityArea getInstance(){
		return instance;
	}

	private Context context;
	
	public CityArea(Context context){
		this.context = context;
		load();
	}
		
	// 城市区域更新时间
	private Date updateTime;
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}	

	// 城市区域
	private SyCityVm[] cityArea;
	public SyCityVm[] getCityArea() {
		return cityArea;
	}
	/**
	 * The list must be assigned before the reconcile step, since setDefaultCity checks currentCity
	 * against the new array.
	 */
	public void setCityArea(SyCityVm[] cityArea) {
		this.cityArea = cityArea;
		setDefaultCity();
	}
	// 当前城市必须能在城市中查找到
	private void setDefaultCity(){
		if (!StringUtils.isEmpty(this.currentCity) && cityArea != null && cityArea.length > 0){
			for(SyCityVm city : cityArea){
				if (city.getName().equals(this.currentCity))
					return;
			}
		}
		
		if (cityArea != null && cityArea.length > 0){
			currentCity = cityArea[0].getName();
		}
	}
	
	// 当前城市
	private String currentCity;
	public String getCurrentCity() {
		return currentCity;
	}
	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}
	/**
	 * Matches by equality or by a prefix in either direction and returns the first hit in list
	 * order: current city Xia matches a city named Xiamen, and so does current city Xiamen Shi. A
	 * null or blank name, or no list, gives null.
	 */
	public SyCityVm getCurrentCityArea(){
		if (currentCity != null && currentCity.trim().length() > 0 && cityArea != null && cityArea.length > 0){
			for(SyCityVm vm : cityArea){
				if (vm.getName().equals(currentCity) || vm.getName().startsWith(currentCity) || currentCity.startsWith(vm.getName()))
					return vm;
			}
		}
		return null;
	}
	
	public SyCityVm getCity(String cityId){
		if (cityId == null)
			return null;

		if (cityArea != null && cityArea.length > 0){
			for(SyCityVm vm : cityArea){
				if (cityId.equals(vm.getId()))
					return vm;
			}
		}
		return null;
	}
	
	/**
	 * Walks every second-level area of the city found by id and returns the first area whose id
	 * matches; second-level areas with a null or empty area list are skipped.
	 */
	public SyAreaVm getArea(String cityId, String areaId){
		if (cityId == null || areaId == null)
			return null;

		SyCityVm city = getCity(cityId);
		if (city == null || city.getSecondAreas() == null || city.getSecondAreas().size() <= 0)
			return null;
		
		for(SySecondAreaVm sa : city.getSecondAreas()){
			if (sa.getAreas() != null && sa.getAreas().size() > 0){
				for(SyAreaVm a : sa.getAreas()){
					if (areaId.equals(a.getId()))
						return a;					
				}
			}			
		}
		return null;
	}
	
	// 当前定位城市
	private String locationCity;
	public String getLocationCity() {
		return locationCity;
	}
	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}
	/**
	 * Uses the same loose name match as getCurrentCityArea, applied to the located city instead of
	 * the chosen one.
	 */
	public SyCityVm getLocationCityArea(){
		if (locationCity != null && locationCity.trim().length() > 0 && cityArea != null && cityArea.length > 0){
			for(SyCityVm vm : cityArea){
				if (vm.getName().equals(locationCity) || vm.getName().startsWith(locationCity) || locationCity.startsWith(vm.getName()))
					return vm;
			}
		}
		return null;
	}
	
	// 上一次定位的经度
	private double lastLongitude;
	public double getLastLongitude() {
		return lastLongitude;
	}
	public void setLastLongitude(double lastLongitude) {
		this.lastLongitude = lastLongitude;
	}	
	
	// 上一次定位的纬度
	private double lastLatitude;
	public double getLastLatitude() {
		return lastLatitude;
	}
	public void setLastLatitude(double lastLatitude) {
		this.lastLatitude = lastLatitude;
	}	
	
	public void load(){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		
		String dateStr = sp.getString(ITEM_UPDATE_TIME, "");
		updateTime = StringUtils.strToDate(dateStr, DEFAULT_DATE_FORMAT);
		
		String areaStr = sp.getString(ITEM_CITY_AREA, "");
		Gson gson = new GsonBuilder().create();
		try {
			// An empty stored string gives null, and malformed JSON is logged and leaves cityArea
			// as it was. setDefaultCity is not run here, so a loaded currentCity is not checked
			// against the list.
			cityArea = gson.fromJson(areaStr, SyCityVm[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		currentCity = sp.getString(ITEM_CURRENT_CITY, "");
		
		locationCity = sp.getString(ITEM_LOCATION_CITY, "");
		
		// The default of 0 makes the coordinates read as 0 until a save; an unparsable value is
		// logged and the field keeps its prior value.
		String lonStr = sp.getString(ITEM_LAST_LONGITUDE, "0");
		String latStr = sp.getString(ITEM_LAST_LATITUDE, "0");
		try{
			lastLongitude = Double.valueOf(lonStr);
		}
		catch(NumberFormatException ex){
			ex.printStackTrace();
		}
		try{
			lastLatitude = Double.valueOf(latStr);
		}
		catch(NumberFormatException ex){
			ex.printStackTrace();
		}
	}
	
	public boolean save(){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(ITEM_UPDATE_TIME, StringUtils.dateToString(updateTime, DEFAULT_DATE_FORMAT));

		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		editor.putString(ITEM_CITY_AREA, gson.toJson(cityArea));

		editor.putString(ITEM_CURRENT_CITY, currentCity);

		editor.putString(ITEM_LOCATION_CITY, locationCity);

		// String.valueOf round-trips through Double.valueOf in load, e.g. 120.15 is stored as the
		// text 120.15.
		editor.putString(ITEM_LAST_LONGITUDE, String.valueOf(lastLongitude));
		editor.putString(ITEM_LAST_LATITUDE, String.valueOf(lastLatitude));

		return editor.commit();
	}

}
