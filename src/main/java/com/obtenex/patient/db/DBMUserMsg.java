/*
 * Stores and reads a single user-profile row per user id in the tusermsg table of an SQLite
 * database supplied by the caller. Writes go through insert, which first looks the user up with
 * queryPatientInfo(long) and then either inserts a new row or updates the existing one, using
 * buildValues to map every PatientInfo field to its column. Both queryPatientInfo overloads read
 * the row back field by field into a fresh PatientInfo, returning null when no row matches. Column
 * names come from DatabaseHelper.TUserMsg, which also creates the table.
 */
package com.obtenex.patient.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtenex.patient.bean.PatientInfo;
import com.obtenex.patient.db.DatabaseHelper.TUserMsg;

public class DBMUserMsg implements IDatabaseManager.IDBMUserMsg {
	/** database */
	private SQLiteDatabase db;

	public DBMUserMsg(SQLiteDatabase db) {
		this.db = db;
	}

	@Override
	public void update(PatientInfo patientInfo) {

	}

	/**
	 * Acts as an upsert keyed on userid, because the table has no unique constraint on that column
	 * and this check is what keeps one row per user.
	 */
	@Override
	public void insert(PatientInfo patientInfo) {
		// The existence check runs before the transaction begins, so only the write itself is
		// inside it; the argument must not be null because getUserId is called here.
		PatientInfo info = queryPatientInfo(patientInfo.getUserId());
		db.beginTransaction();
		try {
			// Includes userid itself, so on the update path the row's userid is rewritten with the
			// same value.
			ContentValues cv = buildValues(patientInfo);
			// Example: if no row has userid 42, a new row is added; if one does, that row is
			// overwritten with all 22 columns from the argument.
			if (info == null) {
				db.insert(TUserMsg.TABLE_NAME, null, cv);
				System.out.println("88888");
			} else {
				// The id is passed as a bound string argument; SQLite compares it against the
				// INTEGER column using the column's numeric affinity.
				db.update(TUserMsg.TABLE_NAME, cv, TUserMsg.USERID + " = ?",
						new String[] { String.valueOf(patientInfo.getUserId()) });
			}
			// Without this mark, endTransaction rolls the write back.
			db.setTransactionSuccessful();
		} finally {
			// Runs even if insert or update throws, so the transaction is never left open on this
			// connection.
			db.endTransaction();
		}
	}

	@Override
	public PatientInfo queryPatientInfo(long userid) {
		// The numeric id is concatenated into the SQL, giving for userid 42 the text "select *
		// from tusermsg where userid=42".
		String sql = "select * from " + TUserMsg.TABLE_NAME + " where " + TUserMsg.USERID + "=" + userid;
		PatientInfo patientinfo = null;
		Cursor cursor = db.rawQuery(sql, null);
		// If several rows share the id, each pass replaces the object, so the last row returned
		// wins; with no rows the loop never runs.
		while (cursor.moveToNext()) {
			patientinfo = new PatientInfo();
			// Columns are looked up by name, so their physical order in the table, including any
			// order changes in creatTable, does not matter here.
			long userId = cursor.getLong(cursor.getColumnIndex(TUserMsg.USERID));
			String userName = cursor.getString(cursor.getColumnIndex(TUserMsg.USERNAME));
			String headportrait = cursor.getString(cursor.getColumnIndex(TUserMsg.HEADPORTRAIT));
			long mobile = cursor.getLong(cursor.getColumnIndex(TUserMsg.MOBILE));
			String idNumber = cursor.getString(cursor.getColumnIndex(TUserMsg.IDNUMBER));
			String socialnum = cursor.getString(cursor.getColumnIndex(TUserMsg.SOCIALNUM));
			String email = cursor.getString(cursor.getColumnIndex(TUserMsg.EMAIL));
			int sex = cursor.getInt(cursor.getColumnIndex(TUserMsg.SEX));
			long birthday = cursor.getLong(cursor.getColumnIndex(TUserMsg.BIRTHDAY));
			int provinceNo = cursor.getInt(cursor.getColumnIndex(TUserMsg.PROVINCENO));
			int cityNo = cursor.getInt(cursor.getColumnIndex(TUserMsg.CITYNO));
			int countryNo = cursor.getInt(cursor.getColumnIndex(TUserMsg.COUNTRYNO));
			String address = cursor.getString(cursor.getColumnIndex(TUserMsg.ADDRESS));
			int bodyHeight = cursor.getInt(cursor.getColumnIndex(TUserMsg.BODYHEIGHT));
			int bodyWeight = cursor.getInt(cursor.getColumnIndex(TUserMsg.BODYWEIGHT));
			long createTime = cursor.getLong(cursor.getColumnIndex(TUserMsg.CREATETIME));
			long loginTime = cursor.getLong(cursor.getColumnIndex(TUserMsg.LOGINTIME));
			String source = cursor.getString(cursor.getColumnIndex(TUserMsg.SOURCE));
			long doctorId = cursor.getLong(cursor.getColumnIndex(TUserMsg.DOCTORID));
			int provinceId = cursor.getInt(cursor.getColumnIndex(TUserMsg.PROVINCEID));
			int cityId = cursor.getInt(cursor.getColumnIndex(TUserMsg.CITYID));
			int countryId = cursor.getInt(cursor.getColumnIndex(TUserMsg.COUNTRYID));
			patientinfo.setUserId(userId);
			patientinfo.setUserName(userName);
			patientinfo.setHeadportrait(headportrait);
			patientinfo.setMobile(mobile);
			patientinfo.setIdNumber(idNumber);
			patientinfo.setSocialnum(socialnum);
			patientinfo.setEmail(email);
			patientinfo.setSex(sex);
			patientinfo.setBirthday(birthday);
			patientinfo.setProvinceNo(provinceNo);
			patientinfo.setCityNo(cityNo);
			patientinfo.setCountryNo(countryNo);
			patientinfo.setAddress(address);
			patientinfo.setBodyHeight(bodyHeight);
			patientinfo.setBodyWeight(bodyWeight);
			patientinfo.setCreateTime(createTime);
			patientinfo.setLoginTime(loginTime);
			patientinfo.setSource(source);
			patientinfo.setDoctorId(doctorId);
			patientinfo.setProvinceId(provinceId);
			patientinfo.setCityId(cityId);
			patientinfo.setCountryId(countryId);
		}
		cursor.close();
		// Null means no row exists for this id; insert relies on that to choose between insert and
		// update.
		return patientinfo;
	}

	/**
	 * Java picks this overload for an int argument rather than widening it to long, so both
	 * overloads must be kept in step; the mapping matches the long version exactly.
	 */
	@Override
	public PatientInfo queryPatientInfo(int userid) {
		String sql = "select * from " + TUserMsg.TABLE_NAME + " where " + TUserMsg.USERID + " = " + userid;
		PatientInfo patientinfo = null;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			patientinfo = new PatientInfo();
			long userId = cursor.getLong(cursor.getColumnIndex(TUserMsg.USERID));
			String userName = cursor.getString(cursor.getColumnIndex(TUserMsg.USERNAME));
			String headportrait = cursor.getString(cursor.getColumnIndex(TUserMsg.HEADPORTRAIT));
			long mobile = cursor.getLong(cursor.getColumnIndex(TUserMsg.MOBILE));
			String idNumber = cursor.getString(cursor.getColumnIndex(TUserMsg.IDNUMBER));
			String socialnum = cursor.getString(cursor.getColumnIndex(TUserMsg.SOCIALNUM));
			String email = cursor.getString(cursor.getColumnIndex(TUserMsg.EMAIL));
			int sex = cursor.getInt(cursor.getColumnIndex(TUserMsg.SEX));
			long birthday = cursor.getLong(cursor.getColumnIndex(TUserMsg.BIRTHDAY));
			int provinceNo = cursor.getInt(cursor.getColumnIndex(TUserMsg.PROVINCENO));
			int cityNo = cursor.getInt(cursor.getColumnIndex(TUserMsg.CITYNO));
			int countryNo = cursor.getInt(cursor.getColumnIndex(TUserMsg.COUNTRYNO));
			String address = cursor.getString(cursor.getColumnIndex(TUserMsg.ADDRESS));
			int bodyHeight = cursor.getInt(cursor.getColumnIndex(TUserMsg.BODYHEIGHT));
			int bodyWeight = cursor.getInt(cursor.getColumnIndex(TUserMsg.BODYWEIGHT));
			long createTime = cursor.getLong(cursor.getColumnIndex(TUserMsg.CREATETIME));
			long loginTime = cursor.getLong(cursor.getColumnIndex(TUserMsg.LOGINTIME));
			String source = cursor.getString(cursor.getColumnIndex(TUserMsg.SOURCE));
			long doctorId = cursor.getLong(cursor.getColumnIndex(TUserMsg.DOCTORID));
			int provinceId = cursor.getInt(cursor.getColumnIndex(TUserMsg.PROVINCEID));
			int cityId = cursor.getInt(cursor.getColumnIndex(TUserMsg.CITYID));
			int countryId = cursor.getInt(cursor.getColumnIndex(TUserMsg.COUNTRYID));
			patientinfo.setUserId(userId);
			patientinfo.setUserName(userName);
			patientinfo.setHeadportrait(headportrait);
			patientinfo.setMobile(mobile);
			patientinfo.setIdNumber(idNumber);
			patientinfo.setSocialnum(socialnum);
			patientinfo.setEmail(email);
			patientinfo.setSex(sex);
			patientinfo.setBirthday(birthday);
			patientinfo.setProvinceNo(provinceNo);
			patientinfo.setCityNo(cityNo);
			patientinfo.setCountryNo(countryNo);
			patientinfo.setAddress(address);
			patientinfo.setBodyHeight(bodyHeight);
			patientinfo.setBodyWeight(bodyWeight);
			patientinfo.setCreateTime(createTime);
			patientinfo.setLoginTime(loginTime);
			patientinfo.setSource(source);
			patientinfo.setDoctorId(doctorId);
			patientinfo.setProvinceId(provinceId);
			patientinfo.setCityId(cityId);
			patientinfo.setCountryId(countryId);
		}
		cursor.close();
		return patientinfo;
	}

	/**
	 * Returns null for a null argument; otherwise every key written here must match a column that
	 * TUserMsg.creatTable defines and that queryPatientInfo reads back, so adding a field means
	 * changing all three places.
	 */
	private ContentValues buildValues(PatientInfo patientInfo) {
		if (patientInfo == null) {
			return null;
		}
		final ContentValues cv = new ContentValues();
		cv.put(TUserMsg.USERID, patientInfo.getUserId());
		cv.put(TUserMsg.USERNAME, patientInfo.getUserName());
		cv.put(TUserMsg.HEADPORTRAIT, patientInfo.getHeadportrait());
		cv.put(TUserMsg.MOBILE, patientInfo.getMobile());
		cv.put(TUserMsg.IDNUMBER, patientInfo.getIdNumber());
		cv.put(TUserMsg.SOCIALNUM, patientInfo.getSocialnum());
		cv.put(TUserMsg.EMAIL, patientInfo.getEmail());
		cv.put(TUserMsg.SEX, patientInfo.getSex());
		cv.put(TUserMsg.BIRTHDAY, patientInfo.getBirthday());
		cv.put(TUserMsg.PROVINCENO, patientInfo.getProvinceNo());
		cv.put(TUserMsg.CITYNO, patientInfo.getCityNo());
		cv.put(TUserMsg.COUNTRYNO, patientInfo.getCountryNo());
		cv.put(TUserMsg.ADDRESS, patientInfo.getAddress());
		cv.put(TUserMsg.BODYHEIGHT, patientInfo.getBodyHeight());
		cv.put(TUserMsg.BODYWEIGHT, patientInfo.getBodyWeight());
		cv.put(TUserMsg.CREATETIME, patientInfo.getCreateTime());
		cv.put(TUserMsg.LOGINTIME, patientInfo.getLoginTime());
		cv.put(TUserMsg.SOURCE, patientInfo.getSource());
		cv.put(TUserMsg.DOCTORID, patientInfo.getDoctorId());
		cv.put(TUserMsg.PROVINCEID, patientInfo.getProvinceId());
		cv.put(TUserMsg.CITYID, patientInfo.getCityId());
		cv.put(TUserMsg.COUNTRYID, patientInfo.getCountryId());
		return cv;
	}
}
