/*
 * Creates and upgrades the app's SQLite database, which has three tables. One holds statistics
 * keyed per game with answer and elapsed times, one holds a level per game id, and one holds chord
 * rows per game with key, tone, notes, level and slot. onCreate builds all three on a fresh
 * database. onUpgrade looks each table up in sqlite_master and creates only the missing ones, so
 * existing tables and their rows are left untouched. Tables that already exist keep their old
 * columns.
 */
package com.melvelio.flashchordsfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class ChordDbHelper extends SQLiteOpenHelper
{
	
	public static final String DATABASE_NAME = "ChordTrainer.db";
	/**
	 * When this number is higher than the stored version, SQLiteOpenHelper calls onUpgrade on the
	 * existing database.
	 */
	private static final int DATABASE_VERSION = 2;

	public static final String TABLENAME_CHORDS = "Chords";
	public static final String TABLENAME_GAMES = "Games";
	public static final String TABLENAME_GAMECHORDS = "GamesChords";

	public static final String COLUMNNAME_ID = "_id";

	public static final String COLUMNNAME_GAME = "Game";
	public static final String COLUMNNAME_STATISTICS_KEY = "StatisticsKey";
	public static final String COLUMNNAME_ANSWERTIME = "AnswerTime";
	public static final String COLUMNNAME_LINES = "Lines";
	public static final String COLUMNNAME_KEY = "Key";
	/**
	 * Key is an SQL keyword, so the column name is wrapped in double quotes to be read as an
	 * identifier.
	 */
	public static final String COLUMNNAME_KEY_ESCAPED = "\"" + COLUMNNAME_KEY + "\"";
	public static final String COLUMNNAME_SLOT = "Slot";
	public static final String COLUMNNAME_LEVEL = "Level";
	public static final String COLUMNNAME_NOTES = "Notes";
	public static final String COLUMNNAME_NAME = "Name";

	public static final String COLUMNNAME_TONE = "Tone";
	public static final String COLUMNNAME_NOTE = "Note";
	public static final String COLUMNNAME_PITCH = "Pitch";
	public static final String COLUMNNAME_CHORDTYPE = "ChordType";

	public static final String COLUMNNAME_ACHIEVED = "Achieved";
	public static final String COLUMNNAME_ELAPSED1 = "Elapsed1";
	public static final String COLUMNNAME_ELAPSED2 = "Elapsed2";
	public static final String COLUMNNAME_ELAPSED3 = "Elapsed3";

	/**
	 * The file name comes from the caller rather than DATABASE_NAME; a null factory gives the
	 * default cursor.
	 */
	public ChordDbHelper(Context context, String name, CursorFactory factory)
	{
		super(context, name, factory, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		createTableChords(db);
		createTableGames(db);
		createTableGameChords(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// moveToFirst returns false when the query matches no row, which means that table does not
		// exist yet.
		Cursor c;
		
		// Create any table that does not exist yet
		String sqlTable1 = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + TABLENAME_GAMES + "'";
		c = db.rawQuery(sqlTable1, null);
		if(!c.moveToFirst())
		{
			createTableGames(db);
		}
		// Each cursor is closed before the variable is reused for the next lookup.
		c.close();
		String sqlTable2 = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + TABLENAME_CHORDS + "'";
		c = db.rawQuery(sqlTable2, null);
		if(!c.moveToFirst())
		{
			createTableChords(db);
		}
		c.close();
		String sqlTable3 = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + TABLENAME_GAMECHORDS + "'";
		c = db.rawQuery(sqlTable3, null);
		if(!c.moveToFirst())
		{
			createTableGameChords(db);
		}
		c.close();
	}

	private void createTableChords(SQLiteDatabase db)
	{
		String Chords_create_sql = "CREATE TABLE " + TABLENAME_CHORDS + " ( ";

		// With AUTOINCREMENT, SQLite does not reuse the ids of deleted rows.
		Chords_create_sql += COLUMNNAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
		Chords_create_sql += COLUMNNAME_GAME + " INTEGER, ";
		Chords_create_sql += COLUMNNAME_STATISTICS_KEY + " TEXT, ";
		Chords_create_sql += COLUMNNAME_ANSWERTIME + " INTEGER, ";
		Chords_create_sql += COLUMNNAME_ACHIEVED + " INTEGER, ";
		Chords_create_sql += COLUMNNAME_ELAPSED1 + " INTEGER, ";
		Chords_create_sql += COLUMNNAME_ELAPSED2 + " INTEGER, ";
		Chords_create_sql += COLUMNNAME_ELAPSED3 + " INTEGER ";

		Chords_create_sql += ") ;";
		db.execSQL(Chords_create_sql);
	}

	private void createTableGames(SQLiteDatabase db)
	{
		String Games_create_sql = "CREATE TABLE " + TABLENAME_GAMES + " ( ";

		// A plain INTEGER PRIMARY KEY, so each id holds at most one level row.
		Games_create_sql += COLUMNNAME_ID + " INTEGER PRIMARY KEY, ";
		Games_create_sql += COLUMNNAME_LEVEL + " INTEGER ";

		Games_create_sql += ") ;";
		db.execSQL(Games_create_sql);
	}

	private void createTableGameChords(SQLiteDatabase db)
	{
		String GamesChords_create_sql = "CREATE TABLE " + TABLENAME_GAMECHORDS + " ( ";


		GamesChords_create_sql += COLUMNNAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
		GamesChords_create_sql += COLUMNNAME_GAME + " INTEGER, ";
		GamesChords_create_sql += COLUMNNAME_STATISTICS_KEY + " TEXT, ";

		// The quoted form is required here; an unquoted Key in this column list would be read as a
		// keyword.
		GamesChords_create_sql += COLUMNNAME_KEY_ESCAPED + " INTEGER, ";
		GamesChords_create_sql += COLUMNNAME_TONE + " INTEGER, ";
		GamesChords_create_sql += COLUMNNAME_PITCH + " INTEGER, ";
		GamesChords_create_sql += COLUMNNAME_NOTE + " INTEGER, ";
		GamesChords_create_sql += COLUMNNAME_CHORDTYPE + " INTEGER, ";
		GamesChords_create_sql += COLUMNNAME_NOTES + " TEXT, ";
		GamesChords_create_sql += COLUMNNAME_LINES + " TEXT, ";
		GamesChords_create_sql += COLUMNNAME_LEVEL + " INTEGER, ";
		GamesChords_create_sql += COLUMNNAME_SLOT + " INTEGER, ";
		GamesChords_create_sql += COLUMNNAME_NAME + " TEXT ";


		GamesChords_create_sql += ") ;";

		// Runs as a single CREATE TABLE; it fails if the table already exists, which is why
		// onUpgrade checks first.
		db.execSQL(GamesChords_create_sql);
	}
}
