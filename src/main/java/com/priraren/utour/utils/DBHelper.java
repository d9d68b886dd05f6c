/*
 * Keeps a SQLite table of line ids (LINE_HISTORY in line_history.db) for recording, listing and
 * deleting lines. insert opens and closes its own connection. query and queryByLineId return
 * Cursors over a still-open connection that the caller must close. del reuses the db field and
 * reopens it when closed.
 */
package com.priraren.utour.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 操作数据库的类
 */
public class DBHelper extends SQLiteOpenHelper{
    private static final String DB_NAME = "line_history.db";
    private static final String TBL_NAME = "LINE_HISTORY";
    private static final String CREATE_TBL = "create table "+TBL_NAME+"(_id integer primary key autoincrement,lineId int)";
    private SQLiteDatabase db;

    public DBHelper(Context c) {
    	
        // Schema version 2; onUpgrade is empty, so upgrading from version 1 keeps the old table as
        // is.
        super(c,DB_NAME,null,2);
       
    }

   
    
   @Override
   public void onCreate(SQLiteDatabase db) {
      this.db=db;
      db.execSQL(CREATE_TBL);
   }
   
   /**
    * 插入新记录
    * @param values
    */
   public void insert(ContentValues values){
      SQLiteDatabase db=getWritableDatabase();
      db.insert(TBL_NAME, null, values);
     db.close();
    }

   /**查询数据库中所有的记录
    * 按照id降序排列
    */
   public Cursor query(){
      SQLiteDatabase db=getWritableDatabase();
      // Newest rows come first because _id autoincrements.
      Cursor c=db.query(TBL_NAME, null, null, null, null, null, "_id desc");
     
      return c;
   }

   /**
    * 根据指定的关键字进行查询,这里面关键字是String类型
    * @param k
    */
   public Cursor queryByLineId(String k){
      SQLiteDatabase db=getWritableDatabase();
      Cursor c=db.query(TBL_NAME, new String[]{"_id","lineId"}, "lineId=?", new String[]{k}, null, null, null);
      return c;
   }
   
   /**
    * 根据关键字进行删除，关键字是int类型数字
    * @param id
    */
   public void del(int id){
      if(db==null||!db.isOpen()){// insert()后该连接已关闭
         db=this.getWritableDatabase();
      }
      // Deletes by lineId, not by _id, so every row with that line id is removed.
      db.delete(TBL_NAME, "lineId=?", new String[]{String.valueOf(id)});
   }
   @Override
   public void close() {
      if(db!=null){
         db.close();
      }
      super.close();
   }
   
@Override
public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
}
}
