/*
 * Reads an existing SQLite file, db_uu_pub.db in the app's database directory, that maps
 * provinces, cities and areas between ids, names and pinyin, plus a separate table of area ids
 * looked up by name. A single instance opens the file read-write once and keeps the handle for the
 * life of the process. Each lookup runs a parameterised rawQuery, walks the cursor and closes it.
 * Id-to-name lookups return null and name-to-id lookups return 0 when nothing matches; when
 * several rows match, the last row read wins.
 */
package com.obtenex.patient.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtenex.patient.bean.AreaInfo;
import com.obtenex.patient.bean.CityInfo;
import com.obtenex.patient.bean.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

public class PublicDataBaseManager {
	private static final String DBNAME = "db_uu_pub.db";
	private SQLiteDatabase db = null;
	private String dbPath;
	/**
	 * getInstance overwrites this on every call, but only the constructor reads it, so only the
	 * first caller's context is used to locate the file.
	 */
	private static Context mContext;
	private static PublicDataBaseManager dbm;

	private PublicDataBaseManager() {
		dbPath = mContext.getDatabasePath(DBNAME).getPath();
		// Without CREATE_IF_NECESSARY, openDatabase throws SQLiteException when the file is
		// absent, so it must exist before the first getInstance.
		db = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		if (db == null) {
			System.out.println("数据库获取失败!!!!");
		}
	}

	public static PublicDataBaseManager getInstance(Context context) {
		mContext = context;
		// Created on the first call and returned unchanged on every later call.
		if (dbm == null) {
			dbm = new PublicDataBaseManager();
		}
		return dbm;
	}

	public String getProvinceName(int provinceId) {
		String province = null;
		Cursor cursor = db.rawQuery("select * from table_province where provinceid = ?", new String[]{provinceId+""});
		// Loops over every row, so a duplicated id leaves the last name read, and no matching row
		// leaves null.
		while (cursor.moveToNext()) {
			province = cursor.getString(cursor.getColumnIndex("provincename"));
		}
		cursor.close();
		return province;
	}

	public String getCityName(int cityId) {
		String city = null;
		Cursor cursor = db.rawQuery("select * from table_city where cityid = ?",
				new String[]{cityId+""});
		while (cursor.moveToNext()) {
			city = cursor.getString(cursor
					.getColumnIndex("cityname"));
		}
		cursor.close();
		return city;
	}

	public String getAreaName(int areaId) {
		String area = null;
		Cursor cursor = db.rawQuery("select * from table_area where areaid = ?",new String[]{areaId+""});
		while (cursor.moveToNext()) {
			area = cursor.getString(cursor.getColumnIndex("areaname"));
		}
		cursor.close();
		return area;
	}
	
	public List<ProvinceInfo> getProvinceInfo() {
		List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
		// Returns every province, or an empty list for an empty table, never null.
		Cursor cursor = db.rawQuery("select * from table_province",null);
		while (cursor.moveToNext()) {
			ProvinceInfo provinceInfo = new ProvinceInfo();
			provinceInfo.setProvinceId(cursor.getInt(cursor.getColumnIndex("provinceid")));
			provinceInfo.setProvinceName(cursor.getString(cursor.getColumnIndex("provincename")));
			provinceInfo.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			provinces.add(provinceInfo);
		}
		cursor.close();
		return provinces;
	}
	
	public List<CityInfo> getCityInfo(int provinceid) {
		List<CityInfo> cityInfos = new ArrayList<CityInfo>();
		Cursor cursor = db.rawQuery("select * from table_city where provinceid = ? ", new String[]{provinceid+""});
		while (cursor.moveToNext()) {
			CityInfo cityInfo = new CityInfo();
			cityInfo.setCityId(cursor.getInt(cursor.getColumnIndex("cityid")));
			cityInfo.setCityName(cursor.getString(cursor.getColumnIndex("cityname")));
			cityInfo.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			// Copied from the argument instead of the row, which the where clause has already
			// matched on this value.
			cityInfo.setProvinceId(provinceid);
			cityInfos.add(cityInfo);
		}
		cursor.close();
		return cityInfos;
	}
	
	public List<AreaInfo> getAreaInfo(int cityId) {
		List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
		Cursor cursor = db.rawQuery("select * from table_area where cityid = ? ", new String[]{cityId+""});
		while (cursor.moveToNext()) {
			AreaInfo areaInfo = new AreaInfo();
			areaInfo.setAreaId(cursor.getInt(cursor.getColumnIndex("areaid")));
			areaInfo.setAreaName(cursor.getString(cursor.getColumnIndex("areaname")));
			areaInfo.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			areaInfo.setCityId(cityId);
			areaInfos.add(areaInfo);
		}
		cursor.close();
		return areaInfos;
	}
	
	public int getProvinceId(String provinceName) {
		int provinceid = 0;
		// A missing name returns 0, so a miss cannot be told apart from a stored id of 0; Android
		// rejects a null provinceName bind argument with IllegalArgumentException.
		Cursor cursor = db.rawQuery("select * from table_province where provincename = ? ", new String[]{provinceName});
		while (cursor.moveToNext()) {
			provinceid = cursor.getInt(cursor.getColumnIndex("provinceid"));
		}
		cursor.close();
		return provinceid;
	}
	
	public int getCityId(String cityName) {
		int cityid = 0;
		Cursor cursor = db.rawQuery("select * from table_city where cityname = ? ", new String[]{cityName});
		while (cursor.moveToNext()) {
			cityid = cursor.getInt(cursor.getColumnIndex("cityid"));
		}
		cursor.close();
		return cityid;
	}
	/**
	 * This reads table_areaid_f by its namecn column, unlike getAreaId, which reads table_area.
	 */
	public int getWeatherAreaId(String cityName) {
		int areaid = 0;
		Cursor cursor = db.rawQuery("select * from table_areaid_f where namecn = ? ", new String[]{cityName});
		while (cursor.moveToNext()) {
			// Returns 0 when namecn has no match, and a repeated name keeps the last row's areaid.
			areaid = cursor.getInt(cursor.getColumnIndex("areaid"));
		}
		cursor.close();
		return areaid;
	}
	
	public int getAreaId(String areaName) {
		int areaid = 0;
		// Matches the exact name text only, so an area name shared by several cities returns the
		// id of the last row read.
		Cursor cursor = db.rawQuery("select * from table_area where areaname = ? ", new String[]{areaName});
		while (cursor.moveToNext()) {
			areaid = cursor.getInt(cursor.getColumnIndex("areaid"));
		}
		cursor.close();
		return areaid;
	}
}
