/*
 * Gives the app read and write access to one SQLite file shipped in the assets. The constructor
 * copies that file into the app's databases directory the first time it is missing. After that,
 * every query and insert method opens the same path directly with SQLiteDatabase.openDatabase,
 * runs its statements and closes the database again, so no connection is kept between calls.
 * Results come back as Vectors of row Vectors with a fixed element order per method, and the
 * insert methods take those same shapes back in. Text from several tables passes through character
 * swaps, and CodeDecode maps text to and from the encoded form used by some columns, so searches
 * encode their terms the same way.
 */
package com.fendenia.tv1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * onCreate and onUpgrade do nothing, so the schema and all rows must come from the copied asset
 * file.
 */
public class DataBaseHelper extends SQLiteOpenHelper{

	private static final String TAG = "DatabaseHelper";
	private static final String DATABASE_NAME = "my_db.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Absolute directory with the package name built in; it must end with a slash because it is
	 * joined directly with DATABASE_NAME.
	 */
	public static final String DATABASE_PATH = "/data/data/com.fendenia.tv1/databases/";

	
	/**
	 * Full path of the copied file, set once in the constructor; every method below opens this
	 * path rather than going through the helper's own getReadableDatabase or getWritableDatabase.
	 */
	private String pathToSaveDBFile = "";
	private final Context myContext;
	
	
	public DataBaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		pathToSaveDBFile=DATABASE_PATH+DATABASE_NAME;
		
		// The directory is created before prepareDatabase runs, because the FileOutputStream in
		// copyDataBase cannot create missing parent directories.
		File dir = new File("" + DATABASE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	
		try {
			// Runs on every construction, so each new helper checks for the file and copies the
			// asset only when the file is absent.
			prepareDatabase();	
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(TAG, "prepareDatabase_err="+e.getMessage());
		}
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Copies the asset database into place unless it already exists.
	 * **/
	public void prepareDatabase() throws IOException {
		// Only existence is tested, so a file left from an older asset stays in place until
		// deleteDb removes it.
		boolean dbExist = checkDataBase();
		if (dbExist) 
		{
			Log.d(TAG, "Database exists.");
		} 
		else 
		{
			try {
				copyDataBase();
			} 
			catch (IOException e) 
			{
				// A failed copy is logged and not rethrown, so the constructor still returns
				// normally.
				Log.e(TAG, e.getMessage());
			}
		}
	}


	
	/**
	 * Check if the database already exist to avoid re-copying the file
	 * each time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		boolean dbExist;
		try {
			File dbFile = new File(pathToSaveDBFile);
			dbExist = dbFile.exists();
		} catch (SQLiteException e) {
			Log.d(TAG, e.getMessage());
			dbExist = false;
		}
		return dbExist;
	}
	
	/**
	 * Copies your database from your local assets-folder to the database
	 * path in the system folder, from where it can be accessed and
	 * handled. This is done by transfering byte stream.
	 * */
	private void copyDataBase() throws IOException {
		Log.d(TAG, "copy database shoru");
		System.out.println("pathToSaveDBFile="+pathToSaveDBFile);
		System.out.println("DATABASE_NAME="+DATABASE_NAME);
		// The output is opened before the try, so if the asset open below fails, the catch still
		// deletes the empty file and the finally block closes the stream.
		OutputStream outputStream = new FileOutputStream(pathToSaveDBFile);
		InputStream inputStream = null;
		try {
			// The asset path is databases/ followed by the same file name used on disk.
			inputStream = myContext.getAssets().open("databases/"+DATABASE_NAME);
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream; a
			// 2500-byte asset is written as 1024, 1024 and 452 bytes.
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
		} catch (IOException e) {
			// A partial file would pass checkDataBase, and the copy would never run again.
			new File(pathToSaveDBFile).delete();
			throw e;
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			outputStream.close();
		}
		Log.d(TAG, "copy database payan");
	}
	
	/**
	 * Removes only the file, so the next DataBaseHelper construction finds it missing and copies
	 * the asset again.
	 */
	public void deleteDb(){
		File dbFile = new File(pathToSaveDBFile);
		if (dbFile.exists())
		{
			dbFile.delete();
			Log.d(TAG, "Database deleted.");
		}
	}
	
	public int getnumrow(){
		  SQLiteDatabase db2;
		  String sql;
		  int rows=0;
  		  db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, 
  				                           null, 
  				                           SQLiteDatabase.OPEN_READONLY);

          // Loads the whole kasb_data table into a cursor just to read its count; an empty table
          // gives 0.
          sql = "SELECT * FROM kasb_data";
          Cursor cursor = db2.rawQuery(sql, null);
          rows=cursor.getCount();
          cursor.close();
          db2.close(); 
          return rows;

	}
	
	
	
	public int getLastId(){
		  int last_id=0;
		  SQLiteDatabase db2;
		  String sql;
  		  db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, 
  				                           null, 
  				                           SQLiteDatabase.OPEN_READONLY);

          // No ORDER BY is given, so the loop keeps whichever id the cursor returns last. That is
          // the largest id only when rows come back in ascending order. An empty table gives 0,
          // which fits the id threshold that insertList(Vector,int) compares against.
          sql = "SELECT id FROM kasb_data ";
          Cursor cursor = db2.rawQuery(sql, null);
          while(cursor.moveToNext())
          {	
        	  last_id=cursor.getInt(cursor.getColumnIndex("id"));	
          }
          cursor.close();
          db2.close(); 
          return last_id;

	}
	
	
	public int getPandLastId(){
		  int last_code=0;
		  SQLiteDatabase db2;
		  String sql;
  		  db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, 
  				                           null, 
  				                           SQLiteDatabase.OPEN_READONLY);

          // Same last-value scan as getLastId, but over bime_jomle.code, matching the threshold
          // that insertPandList compares against.
          sql = "SELECT code FROM bime_jomle ";
          Cursor cursor = db2.rawQuery(sql, null);
          while(cursor.moveToNext())
          {	
        	  last_code=cursor.getInt(cursor.getColumnIndex("code"));	
          }
          cursor.close();
          db2.close(); 
          return last_code;

	}
	
	public Vector getJomleData(int code){
		// A flat Vector rather than a list of rows: each matching row appends five elements, code,
		// parent, titr, matn and link. With two matching rows, the second row's code sits at index
		// 5.
		Vector vec_return = new Vector();
		  SQLiteDatabase db2;
		  String sql;
  		  db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, 
  				                           null, 
  				                           SQLiteDatabase.OPEN_READONLY);

          sql = "SELECT * FROM bime_jomle where code="+code;
          Cursor cursor = db2.rawQuery(sql, null);
          while(cursor.moveToNext())
          {	
        	  int code2 =cursor.getInt(cursor.getColumnIndex("code"));
        	  int parent =cursor.getInt(cursor.getColumnIndex("parent"));
        	  // Prefixing "" turns a SQL NULL into the text "null", which the checks below then
        	  // replace. A stored value that is literally the text null is replaced as well.
        	  String titr = "" + cursor.getString(cursor.getColumnIndex("titr")) ;
        	  String matn = "" + cursor.getString(cursor.getColumnIndex("matn")) ;
        	  String link = "" + cursor.getString(cursor.getColumnIndex("link")) ;
        	  // A missing link becomes the marker khali, while missing matn and titr get fixed
        	  // placeholder texts.
        	  if(link.equals("null")){
        		  link="khali";
        	  }
        	  
        	  if(matn.equals("null")){
        		  matn="\u0628\u062f\u0648\u0646 \u0645\u062a\u0646";
        	  }
        	  if(titr.equals("null")){
        		  titr="\u0628\u062f\u0648\u0646 \u062a\u06cc\u062a\u0631";
        	  }
        	  
        	  vec_return.add(code2);
        	  vec_return.add(parent);
        	  vec_return.add(titr);
        	  vec_return.add(matn);
        	  vec_return.add(link);
        	  
          }
          cursor.close();
          db2.close(); 
          return vec_return;

	}
	
	
	public Vector getKasbData(){
		
			// One four-element row per record: id, titr, matn, link. Unlike getJomleData, titr and
			// matn are not prefixed, so NULL values stay null here. This is the shape
			// insertList(Vector,int) reads.
			Vector vec_return = new Vector();
		
		      SQLiteDatabase db2;
	          String sql;
	          Vector vec_row;
	 		  db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, 
	 				                           null, 
	 				                           SQLiteDatabase.OPEN_READONLY);

	         sql = "SELECT * FROM kasb_data";
	         Cursor cursor = db2.rawQuery(sql, null);
	         while(cursor.moveToNext())
	         {
	        	int id =cursor.getInt(cursor.getColumnIndex("id"));
	          	String titr =cursor.getString(cursor.getColumnIndex("titr"));
	          	String matn =cursor.getString(cursor.getColumnIndex("matn"));
	          	String link = "" + cursor.getString(cursor.getColumnIndex("link")) ;
	        	if(link.equals("null")){
	        		link="khali";
	        	} 
	          	vec_row = new Vector();
	        	vec_row.add(id);
	        	vec_row.add(titr);
	        	vec_row.add(matn);
	        	vec_row.add(link);
	        	
	        	vec_return.add(vec_row);
	        	
	         }
	         cursor.close();
	         db2.close(); 
	         return vec_return ;
	      
	}

	public Vector getPandData(){
	
		// One five-element row per record: code, parent, titr, matn, link. This is the shape
		// insertPandList reads.
		Vector vec_return = new Vector();
	
	      SQLiteDatabase db2;
          String sql;
          Vector vec_row;
 		  db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, 
 				                           null, 
 				                           SQLiteDatabase.OPEN_READONLY);

         sql = "SELECT * FROM bime_jomle";
         Cursor cursor = db2.rawQuery(sql, null);
         while(cursor.moveToNext())
         {
        	int code =cursor.getInt(cursor.getColumnIndex("code"));
        	int parent =cursor.getInt(cursor.getColumnIndex("parent"));
          	String titr =cursor.getString(cursor.getColumnIndex("titr"));
          	String matn =cursor.getString(cursor.getColumnIndex("matn"));
          	String link = "" + cursor.getString(cursor.getColumnIndex("link")) ;
        	if(link.equals("null")){
        		link="khali";
        	} 
          	
          	vec_row = new Vector();
          	vec_row.add(code);
        	vec_row.add(parent);
        	vec_row.add(titr);
        	vec_row.add(matn);
        	vec_row.add(link);
        	
        	vec_return.add(vec_row);
        	
         }
         cursor.close();
         db2.close(); 
         return vec_return ;
      
	
	}
	
	
	
	public void insertList(Vector vec_data,int new_id) {
		SQLiteDatabase db;

		db = SQLiteDatabase.openDatabase(pathToSaveDBFile, 
				                         null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues insert_value;
		long reso = 0;
		
		try {
			for (int i = 0; i < vec_data.size(); i++) {
				Vector vec_row = (Vector) vec_data.elementAt(i);
				// The cast needs an Integer element. Any other type throws ClassCastException,
				// which is caught below and ends the loop. No transaction is used, so rows
				// inserted before the failure remain.
				int id =(int) vec_row.elementAt(0);
				// only rows newer than the last stored id are inserted
				if (id>new_id){
					insert_value = new ContentValues();
					insert_value.put("id", id);
					// Prefixing "" stores a null element as the text "null".
					insert_value.put("titr", "" + vec_row.elementAt(1));
					insert_value.put("matn", "" + vec_row.elementAt(2));
					insert_value.put("link", "" + vec_row.elementAt(3));
					// db.insert reports a failed row as -1 instead of throwing, so one rejected
					// row does not stop the rest.
					reso = db.insert("kasb_data",null,insert_value);
					if (reso != -1) {
						System.out.println("Record added successfully");
					} else {
						System.out.println("Record added failed...!");
						
					
					}
				}
				

			}

		} catch (Exception e) {
			System.out.println("e5=" + e.getMessage());
		}
		// Placed after the catch, so the database is closed whether or not the loop threw.
		db.close();
	}

	
	public void insertPandList(Vector vec_data,int new_code) {
		SQLiteDatabase db;

		db = SQLiteDatabase.openDatabase(pathToSaveDBFile, 
				                         null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues insert_value;
		long reso = 0;
		

		try {
			for (int i = 0; i < vec_data.size(); i++) {
				Vector vec_row = (Vector) vec_data.elementAt(i);
				int code =(int) vec_row.elementAt(0);
				// The same threshold rule as insertList(Vector,int), but with code in place of id;
				// parent must also be an Integer element for the cast below.
				if (code>new_code){
					insert_value = new ContentValues();
					insert_value.put("code", code);
					insert_value.put("parent", (int)vec_row.elementAt(1));
					insert_value.put("titr", ""+vec_row.elementAt(2));
					insert_value.put("matn", ""+vec_row.elementAt(3));
					insert_value.put("link", ""+vec_row.elementAt(4));
					
					reso = db.insert("bime_jomle",null,insert_value);
					if (reso != -1) {
						System.out.println("Record added successfully");
					} else {
						System.out.println("Record added failed...!");
						
					
					}
				}
				

			}

		} catch (Exception e) {
			System.out.println("e5=" + e.getMessage());
		}
		db.close();
	}
	
	
	public Vector getRavanParentTopic() {
	        String sql;
	        SQLiteDatabase db2;
	 		int last_topic_num=-1;
	 		Vector vec_row;
	 		Vector vec_return = new Vector();
	 		db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, 
	 				                           null, 
	 				                           SQLiteDatabase.OPEN_READONLY);	 		
	          	sql="SELECT * FROM ravanshnasi";
	          	Cursor cursor = db2.rawQuery(sql, null);
	          	// Collapses runs of equal topic_num into one entry, keeping a row only when its
	          	// number differs from the last kept one. Rows numbered 1, 1, 2, 2, 1 give entries
	          	// for 1, 2 and then 1 again. Rows whose topic contains the marker text are skipped
	          	// and do not update last_topic_num.
	          	while(cursor.moveToNext())
	        	{
	          		int topic_num=cursor.getInt(cursor.getColumnIndex("topic_num"));
	          		String topic = cursor.getString(cursor.getColumnIndex("topic"));
	          		// Swaps two characters for their counterparts before the marker check;
	          		// getParentChildList2 swaps the same pairs the other way when it builds search
	          		// terms.
	          		topic = topic.replace("\u064a", "\u06cc");
	    			topic = topic.replace("\u0643", "\u06a9");
	    			// rows are grouped by topic_num; keep one entry per topic
	    			if (topic_num != last_topic_num && !topic.contains("\u0628\u0644\u0648\u063a")) {
	    				vec_row=new Vector();
	    				vec_row.add(topic_num);
	    				vec_row.add(topic);
	    				vec_return.add(vec_row);
	    				last_topic_num=topic_num;
					}
	          	}
	          	cursor.close();
	          	db2.close(); 
	          return vec_return;

   }
	
	
	public Vector getRavanChildTopic(int topic_num_in) {
        String sql;
        SQLiteDatabase db2;
      
 		Vector vec_row;
 		Vector vec_return = new Vector();
 		db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, 
 				                           null, 
 				                           SQLiteDatabase.OPEN_READONLY);	 		
          	sql="SELECT * FROM ravanshnasi  WHERE topic_num='"+topic_num_in+"'";
          	Cursor cursor = db2.rawQuery(sql, null);
          	// Each row of the topic becomes code, name, topic. The character swaps apply to name
          	// only, and topic is returned as stored.
          	while(cursor.moveToNext())
        	{
          		int code=cursor.getInt(cursor.getColumnIndex("code"));
          		String topic = cursor.getString(cursor.getColumnIndex("topic"));
          		String name = cursor.getString(cursor.getColumnIndex("name"));
          		name = name.replace("\u064a", "\u06cc");
    			name = name.replace("\u0643", "\u06a9");
    			vec_row=new Vector();
    			vec_row.add(code);
    			vec_row.add(name);
    			vec_row.add(topic);
    			vec_return.add(vec_row);
    			
    	}
          	cursor.close();
          	db2.close(); 
          return vec_return;

}
	
	
	public Vector getRavanRow(int code_in) {
        String sql;
        SQLiteDatabase db2;
      
 		Vector vec_return = new Vector();
 		
 		System.out.println("code="+code_in);
 			 		
       
 		db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);	 		
          	sql="SELECT * FROM ravanshnasi  WHERE code='"+code_in+"'";
          	
          	Cursor cursor = db2.rawQuery(sql, null);
          	// Each matching row appends four strings to one flat Vector: name, dsc, subdsc,
          	// writer. Any of them that was NULL becomes "-1".
          	while(cursor.moveToNext())
        	{
          		String name= ""+cursor.getString(cursor.getColumnIndex("name"));
          		String dsc=""+cursor.getString(cursor.getColumnIndex("dsc"));
          		// Trimming first means trailing line breaks are dropped instead of becoming
          		// trailing <br> tags.
          		dsc=dsc.trim();
          		// \r\n is replaced before \n; in the other order, each \r\n would leave a stray \r
          		// in front of its <br>.
          		dsc = dsc.replace("\r\n", "<br>");
    			dsc = dsc.replace("\n", "<br>");
      			String subdsc=""+cursor.getString(cursor.getColumnIndex("subdsc"));
      			subdsc=subdsc.trim();
      			String writer=""+cursor.getString(cursor.getColumnIndex("writer"));
      			writer=writer.trim();
    			
    			name = name.replace("\u064a", "\u06cc");
    			name = name.replace("\u0643", "\u06a9");
    			
    			if(name.equals("null")){
    				name="-1";
    			}
          			
    			if(dsc.equals("null")){
    				System.out.println("dsc is null" );
    				dsc="-1";
    			}
    			
    			if(subdsc.equals("null")){
    				System.out.println("subdsc is null" );
    				subdsc="-1";
    			}
    			
    			if(writer.equals("null")){
    				writer="-1";
    			}    			
    			

    			vec_return.add(name);
    			vec_return.add(dsc+"");
    			vec_return.add(subdsc+"");
    			vec_return.add(writer+"");
    			
    	}
          	cursor.close();
          	db2.close(); 
          return vec_return;

}	
	
	public String getOnvan(int code_in) {
	        String sql;
	        SQLiteDatabase db2;
	 		
	 		String name="";

	 		
	 		db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);	 		
	          	sql="SELECT name FROM ravanshnasi  WHERE code='"+code_in+"'";
	          	Cursor cursor = db2.rawQuery(sql, null);
	          	// Keeps the name of the last matching row, with NULL read as "null", or "" when
	          	// nothing matches. Unlike getRavanChildTopic, no character swaps are applied.
	          	while(cursor.moveToNext())
	        	{
	          		name= ""+cursor.getString(cursor.getColumnIndex("name"));
	      			
	    	}
	          	cursor.close();
	          	db2.close(); 
	          return name;

	}		
	
	
	public Vector getTestRavanTitr() {
        String sql;
        SQLiteDatabase db2;
   		int last_topic_num=0;
 		Vector vec_row;
 		Vector vec_return = new Vector();
 		db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);	 		
          	sql="SELECT topic,topic_num FROM testravanshenasi";
          	Cursor cursor = db2.rawQuery(sql, null);
          	while(cursor.moveToNext())
        	{
          		int topic_num=cursor.getInt(cursor.getColumnIndex("topic_num"));
          		String topic = ""+cursor.getString(cursor.getColumnIndex("topic"));
    			topic = topic.replace("\u064a", "\u06cc");
    			topic = topic.replace("\u0643", "\u06a9");
    			// Uses the same run collapsing as getRavanParentTopic but with no marker filter.
    			// Because last_topic_num starts at 0, a leading group with topic_num 0 is never
    			// listed.
    			if (last_topic_num!=topic_num) {
    			
    				vec_row=new Vector();
    				vec_row.add(topic_num);
    				vec_row.add(topic);
    				vec_return.add(vec_row);
    				
    				last_topic_num=topic_num;
    			}
    			
          	}
          	cursor.close();
          	db2.close(); 
          return vec_return;

   }


	
	public Vector getAzmunData(int ravan_topic_num)
	{
		String sql;
		String name="";
		String dsc="";
		String subdsc="";
		String keyword="";
		String writer="";
		
		SQLiteDatabase db2;
		Vector vec_row2 ;
		Vector vec_return = new Vector();
		db2 = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		sql = "SELECT * FROM testravanshenasi WHERE topic_num='" + ravan_topic_num + "'";
		Cursor cursor = db2.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			name=""+cursor.getString(cursor.getColumnIndex("name"));
			name=CodeDecode(name,1);
			
			dsc=""+cursor.getString(cursor.getColumnIndex("dsc"));
			subdsc=""+cursor.getString(cursor.getColumnIndex("subdsc"));
			keyword=""+cursor.getString(cursor.getColumnIndex("keyword"));
			writer=""+cursor.getString(cursor.getColumnIndex("writer"));
			
			// Each row always starts with the decoded name, then holds only the non-NULL columns
			// among dsc, subdsc, keyword and writer, in that order. Positions therefore vary: when
			// dsc is NULL, subdsc is at index 1. writer is added without decoding.
			vec_row2=new Vector();
			vec_row2.add(name);
			
			
			if (!dsc.equals("null")) {
				dsc=CodeDecode(dsc,1);
				vec_row2.add(dsc);
			}
			if (!subdsc.equals("null")) {
				subdsc=CodeDecode(subdsc,1);
				vec_row2.add(subdsc);
			}
			if(!keyword.equals("null"))
			{
				keyword=CodeDecode(keyword,1);
				vec_row2.add(keyword);
			}
			if(!writer.equals("null"))
			{
				vec_row2.add(writer);
			}
			vec_return.add(vec_row2);
			
			
		}
		cursor.close();
		db2.close();
		return vec_return;
	}	
	
	
	
  public Vector getParentChildList2( String tablename,String search,int type_search){
				
	        String sql;
	        String[] args;
	        int row_number=1;
	        SQLiteDatabase db2;
	        // Reverses the swaps applied on output, so each term is tried both as typed and in the
	        // other spelling.
	        String search1=search.replace("\u06cc", "\u064a");
	        search1= search1.replace("\u06a9", "\u0643");
	        
	        // dsc is stored encoded, so its search terms are encoded too
	        String search0=CodeDecode(search,0);
	        String search2=CodeDecode(search1,0);
	      
	 		Vector vec_row2;
	 		Vector vec_return = new Vector();
	 		db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);	 		
	 		
	 		// type_search 1 matches name, 2 matches the encoded dsc and 3 matches either. Every
	 		// query also requires dsc to be present, so rows without a dsc never appear.
	 		if(type_search==1) {
	          	sql="SELECT * FROM "+tablename+" WHERE (name LIKE ? OR name LIKE ?) AND dsc IS NOT NULL ";
	          	args=new String[]{"%"+search+"%", "%"+search1+"%"};
	 		}
	 		else
	 		if(type_search==2) {
	          	sql="SELECT * FROM "+tablename+" WHERE (dsc LIKE ? OR dsc LIKE ?) AND dsc IS NOT NULL ";
	          	args=new String[]{"%"+search0+"%", "%"+search2+"%"};
	 		}
	 		else
	 		if(type_search==3) {
		          sql="SELECT * FROM "+tablename+" WHERE (name LIKE ? OR name LIKE ?  OR dsc LIKE ? OR dsc LIKE ?) AND dsc IS NOT NULL ";
		          args=new String[]{"%"+search+"%", "%"+search1+"%", "%"+search0+"%", "%"+search2+"%"};
	 		}
	 		else {
	 			sql="";
	 			args=null;
	 		}
	 	
	          	// The % on both sides of every term lets LIKE match anywhere inside the column.
	          	Cursor cursor = db2.rawQuery(sql, args);
	          	
	           	while(cursor.moveToNext())
	        	{
	          		int row_id=cursor.getInt(cursor.getColumnIndex("code"));
	          		String name = cursor.getString(cursor.getColumnIndex("name"));
	          	
	    			name = name.replace("\u064a", "\u06cc");
	    			name = name.replace("\u0643", "\u06a9");
	    			
	    			// Each hit becomes table name, code, name with swaps applied, and a running
	    			// number that starts at 1 for the first hit of this call.
	    			vec_row2=new Vector();
	    			vec_row2.add(tablename);
	    			vec_row2.add(row_id);
	    			vec_row2.add(name);
	    			vec_row2.add(row_number);
	    			
	    		
	    			vec_return.add(vec_row2);
	    			row_number++;
	    			
	          	}

	          	cursor.close();
	          	db2.close(); 
	          return vec_return;

 }
	
	 /**
	  * type1 == 0 replaces letters with their codes; any other value
	  * replaces codes with letters.
	  */
	 public static String  CodeDecode (String Input,Integer type1){
		   
		 // Every entry here is a single ASCII character followed by # or @, so decoding leaves
		 // text without those signs untouched.
		 String key[]={
						    "P#","D#","S#","@#","Q@",
						    "F#","G#","H#","J#","W@",
						    "E@","-#","_#","K#","=#",
						    "L#","Z#","O#","X#","C#",
						    "V#","B#","N#", "R@",  "T@",
							"M#", "Y@", "U@",  "I@","O@", 
							"Q#","W#","E#","R#","T#"
							,"Y#"
							,"U#"
							,"I#"
							};		   
			String Key_code[]={  
						    "\u0645", "\u064a", "\u0633", "\u0634", "\u0637",
						    "\u0638", "\u0631", "\u0630", "\u062f", "\u0639",
						    "\u0636", "\u0635", "\u062b", "\u062d", "\u062e",
						    "\u0647", "\u062c", "\u0686", "\u0644", "\u0627",
						    "\u0628", "\u062a", "\u06af", "\u06a9", "\u0641",
			                "\u067e", "\u0642", "\u063a", "\u0646", "\u0632",
			                "\u0698", "\u0648", "\u0622", "\u0629", "\u0626"
			                ,"\u0624"
			                ,"\u200c\u0623"
			                ,"\u0643"
			                };
			  // Prefixing "" turns a null Input into the text "null".
			  String Answer=""+Input;
				int list_len_key=key.length;
			   
			   if(type1==0)
				{
					for(int i=0;i<list_len_key;i++){
						Answer=Answer.replace(Key_code[i], key[i]);
					}						
				}
				else{
					for(int i=0;i<list_len_key;i++){
						Answer=Answer.replace(key[i], Key_code[i]);
					}							
				}
  

		  return Answer;	
	  
   }		   		
	
	public void insertList(Vector vec_data) {
		SQLiteDatabase db;
		
	    db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, 
	    		                         SQLiteDatabase.OPEN_READWRITE);
	    
	    
	     // Rows with key -1 or lower survive this delete, and the inserts below then add every row
	     // of vec_data.
	     String sql = "DELETE  FROM data_tb WHERE key > -1";
	     Cursor cursor = db.rawQuery(sql,null);
	     // rawQuery is lazy, and this getCount call is what makes SQLite step the statement, so
	     // the delete depends on it.
	     System.out.println("cursor.getCount()="+cursor.getCount());
	     cursor.close();
		
		ContentValues insert_value;
		long reso = 0;
		try {
			for (int i = 0; i < vec_data.size(); i++) {
								
				Vector vec_row = (Vector) vec_data.elementAt(i);
				insert_value = new ContentValues();
				
				
				// Numeric fields go through Integer.parseInt on their text, so a non-numeric value
				// throws NumberFormatException. That ends the loop in the catch below, and the
				// earlier inserts remain. Rows are read as key, parent, link, link_icon, type_row,
				// titr.
				insert_value.put("key", Integer.parseInt(""+vec_row.elementAt(0)));
				insert_value.put("parent", Integer.parseInt(""+vec_row.elementAt(1)));
				insert_value.put("link", ""+vec_row.elementAt(2));
				insert_value.put("link_icon", ""+vec_row.elementAt(3));
				insert_value.put("type_row", Integer.parseInt(""+vec_row.elementAt(4)));
				insert_value.put("titr", ""+vec_row.elementAt(5));
				
				reso = db.insert("data_tb",null, insert_value);

				if (reso != -1) {
					System.out.println("Record added successfully");
				} else {
					System.out.println("Record added failed...!");
				}
				
			}
			
			  // Counts the table again after the inserts, for the log only.
			  sql = "SELECT *  FROM data_tb ";
			   cursor = db.rawQuery(sql,null);
			     System.out.println("cursor.getCount()="+cursor.getCount());
			     cursor.close();

		} catch (Exception e) {
			System.out.println("e5=" + e.getMessage());
		}

		db.close();
	}
	
	public Vector getData(int parent0) {
		  String sql;
		  SQLiteDatabase db2;
 		  Vector vec_return = new Vector();
  		  db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, 
  				                           null, 
  				                           SQLiteDatabase.OPEN_READONLY);

		   // Returns the children of one parent, each as key, parent, link, link_icon, type_row,
		   // titr. NULL text is read as "null", and the character swaps are applied to titr.
		   // ItemsPresenter.onclick reads link at index 2 and titr at index 5, matching this
		   // order.
		   sql="SELECT * FROM data_tb where parent="+parent0;
		   Cursor cursor = db2.rawQuery(sql, null);
		   while(cursor.moveToNext())
		   {
			   int key=cursor.getInt(cursor.getColumnIndex("key"));
			   int parent=cursor.getInt(cursor.getColumnIndex("parent"));
			   String link = "" + cursor.getString(cursor.getColumnIndex("link"));
			   String link_icon = "" + cursor.getString(cursor.getColumnIndex("link_icon"));
			   int type_row=cursor.getInt(cursor.getColumnIndex("type_row"));
			   String titr = "" + cursor.getString(cursor.getColumnIndex("titr"));
			   titr = titr.replace("\u064a", "\u06cc");
			   titr = titr.replace("\u0643", "\u06a9");
			    			   
			   Vector vec_row = new Vector();
			   vec_row.add(key);
			   vec_row.add(parent);
			   vec_row.add(link);
			   vec_row.add(link_icon);
			   vec_row.add(type_row);
			   vec_row.add(titr);
			   
			   vec_return.add(vec_row);
		   }
		   cursor.close();
		   db2.close(); 
		   return vec_return;

	}
	
	public boolean hasChild(int k){
		SQLiteDatabase db2;
		String sql;
		db2= SQLiteDatabase.openDatabase(pathToSaveDBFile, 
                     null, 
                     SQLiteDatabase.OPEN_READONLY);

	    // Selects the full rows rather than counting them; any row whose parent equals k gives
	    // true. The cursor and database are closed on both paths.
	    sql="SELECT * FROM data_tb where parent="+k;
	    Cursor cursor = db2.rawQuery(sql, null);
	    if((cursor.getCount()==0)){
	    	
	    	if (cursor!=null) {
				cursor.close();
			}
	    	db2.close();
	    	return false;
	    }
	    else {
	    	
	    	if (cursor!=null) {
				cursor.close();
			}
	    	db2.close(); 
			return true;
		}
	}	

}
