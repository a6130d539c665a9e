/*
 * Opens the app's SQLite database through ORMLite, creating the Vehicle table when the database is
 * first created and running SQL statements on a version change. The version comes from
 * AppConstants, so raising it there makes Android call onUpgrade on the next open. Errors in
 * either callback are logged as error Logs instead of being thrown.
 */
package com.evvatra.mobilindonesia.model.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.controller.constant.AppConstants;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;
import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public final static String 		NAME 			= "DatabaseHelper";
	private final static String 	DATABASE_NAME 	= "MobilIndonesiaDb.sqlite";
	private final static Integer 	DATABASE_VERSION = AppConstants.DATABASE_VERSION;
	
	public DatabaseHelper(Context context) {
		// Passing null as the cursor factory selects the default one.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
		try {
	        TableUtils.createTable(connectionSource, Vehicle.class);
        } 
		catch (SQLException sqlException) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DatabaseHelper.class.getName(), "Can't create database", sqlException));
        }
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		List<String> allSQL = new ArrayList<String>(); 
	    try {
	    	// Statements run in list order. The first SQLiteException stops the rest and is only
	    	// logged, so the new version is still recorded as reached.
	    	for (String sql : allSQL) {
	    		sqliteDatabase.execSQL(sql);
	    	}
	    } 
	    catch (SQLiteException sqliteException) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DatabaseHelper.class.getName(), "Can't upgrade database", sqliteException));
	    }
	}
}
