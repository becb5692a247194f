/*
 * Keeps one disease record per user in the SQLite table tdiseases. insert first looks for an
 * existing row with queryDiseaseInfo, then inserts or updates by userid inside a transaction,
 * using ContentValues from buildValues. The caller supplies the database and keeps ownership of
 * it.
 */
package com.obtenex.patient.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtenex.patient.bean.DiseaseInfo;

public class DBDiseasesMsg
  implements IDatabaseManager.IDBDiseasesMsg
{
  private SQLiteDatabase db;

  public DBDiseasesMsg(SQLiteDatabase db)
  {
    this.db = db;
  }

  public void insert(DiseaseInfo diseaseinfo)
  {
    // The lookup runs before the transaction starts; it only chooses between insert and update.
    DiseaseInfo info =queryDiseaseInfo(diseaseinfo.getUserId());

    this.db.beginTransaction();
    try {
      ContentValues cv = buildValues(diseaseinfo);
      if (info == null)
        this.db.insert("tdiseases", null, cv);
      else {
        // Rewrites every column, userid included, on rows matching the user id.
        this.db.update("tdiseases", cv, "userid = ?", new String[] {
          String.valueOf(diseaseinfo.getUserId()) });
      }

      // Without this mark, endTransaction in the finally block rolls back the write.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }
  public DiseaseInfo queryDiseaseInfo(long userid)
  {
	  String sql = "select * from tdiseases where userid=" + userid;
	  Cursor c = this.db.rawQuery(sql, null);
	  DiseaseInfo diseaseinfo = null;
	  // If several rows match, each one overwrites the result, so the last row wins; with no rows
	  // the method returns null.
	  while (c.moveToNext()) {
	      diseaseinfo =new DiseaseInfo();
	      diseaseinfo.setUserId(c.getLong(c.getColumnIndex("userid")));
	      diseaseinfo.setMpId(c.getInt(c.getColumnIndex("mpid")));
	      diseaseinfo.setMpName(c.getString(c.getColumnIndex("mpname")));
	      diseaseinfo.setDesc(c.getString(c.getColumnIndex("desc")));
	      diseaseinfo.setExtendtype(c.getInt(c.getColumnIndex("extendtype")));
	      diseaseinfo.setMpdesc(c.getString(c.getColumnIndex("mpdesc")));
	      
	    }
	  c.close();
    return diseaseinfo;
  }

  private ContentValues buildValues(DiseaseInfo info) {
    ContentValues cv = null;
    // A null info yields null values.
    if (info == null) return cv;

    cv = new ContentValues();
    cv.put("userid", info.getUserId());
    cv.put("mpid", info.getMpId());
    cv.put("mpname", info.getMpName());
    cv.put("desc", info.getDesc());
    cv.put("extendtype", info.getExtendtype());
    cv.put("mpdesc", info.getMpdesc());
    
    return cv;
  }
}
