/*
 * Static data access over one SQLite database for chord-learning games, with enums such as Game,
 * Pitch and ChordType stored as their ordinals. The Games table holds each game's level, keyed by
 * the game ordinal in _ID. GamesChords holds each chord a game offers in a key, with its level and
 * learning slot. Chords holds one timing record per game and statistics key: three recent answer
 * times, a time limit and an achieved flag. Init opens the shared connection that the other
 * methods use. Chords enter through AddGameChord, slot methods pick and reposition them,
 * StoreElapsedTime and UpdateAchieved set the flag, and the counting methods read it by joining
 * GamesChords to Chords on StatisticsKey and Game.
 */
package com.melvelio.flashchordsfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DbUtil
{

	/**
	 * Shared by the static methods and set only by Init. Calling any other method before Init
	 * leaves mDb null.
	 */
	private static ChordDbHelper mDbHelper = null;
	private static SQLiteDatabase mDb = null;

	/**
	 * Each field is created only while it is still null. Repeated calls therefore reuse the first
	 * helper and connection and ignore later Context arguments.
	 */
	public static void Init(Context context)
	{
		if (mDbHelper == null)
		mDbHelper = new ChordDbHelper(context, ChordDbHelper.DATABASE_NAME, null);
		if (mDb == null)
		mDb = mDbHelper.getWritableDatabase();

	}
	
	/**
	 * Ensures the game has a Chords row for this statistics key, inserting defaults when none
	 * exists. Several GamesChords rows may share one key, and all of them use this single row.
	 */
	public static void InitStatisticsChord( Game game, String strStatisticsKey )
	{
        Cursor cursor = mDb.query(
                "Chords", 
                new String[] { "count(*)" }, 
                "Game=? AND StatisticsKey=?", 
                new String[] { 
                		Integer.toString( game.ordinal() ), 
                		strStatisticsKey }, 
                null, 
                null, 
                null );
 	     
        // count(*) always yields one row, so in practice the insert runs exactly when the count is
        // zero.
        if ( !( cursor.moveToFirst() && !cursor.isNull(0) 
        		&& cursor.getInt(0) > 0 ))
        {
    		ContentValues values = new ContentValues();
    		values.put("Game", game.ordinal());
    		values.put("StatisticsKey", strStatisticsKey);
    		// Starting time limit. A value of -1 in the elapsed columns means no time is recorded,
    		// because every reader only counts values above zero.
    		values.put("AnswerTime", 10000);
    		values.put("Achieved", 0);
    		values.put("Elapsed1", -1);
    		values.put("Elapsed2", -1);
    		values.put("Elapsed3", -1);
    		mDb.insert("Chords",
        	     null,
        	     values);
        }
        
        cursor.close();        
	}
	
	/**
	 * Clears the achieved flag and invalidates the oldest time, leaving Elapsed1 and Elapsed2 as
	 * they are. UpdateAchieved then finds fewer than three positive times for this key and yields
	 * 0 until StoreElapsedTime refills Elapsed3 from Elapsed2.
	 */
	public static void DropElapsedTime( Game game, String strStatisticsKey )
	{
		ContentValues values = new ContentValues();
		values.put("Achieved", 0);
		values.put("Elapsed3", -1);
		mDb.update(
				"Chords", 
				values, 
				"Game=? AND StatisticsKey=?", 
				new String[] { 
						Integer.toString( game.ordinal() ), 
						strStatisticsKey });
	}
	
	/**
	 * Records elapsed as the newest of three times and returns 1 if the key is now achieved,
	 * otherwise 0. The times shift down one place: Elapsed1 becomes elapsed, Elapsed2 takes the
	 * old Elapsed1, Elapsed3 takes the old Elapsed2, and the old Elapsed3 is dropped. With no
	 * matching row, nothing is written, the out parameters stay untouched and 0 is returned.
	 */
	public static int StoreElapsedTime( Game game, String strStatisticsKey, int elapsed, AtomicInteger nAverage, AtomicInteger nAnswerTime )
	{
		int rv = 0;
		
		Cursor cursor = mDb.query(
				"Chords", 
				new String[] { BaseColumns._ID, "Elapsed1", "Elapsed2", "Elapsed3", "Achieved", "AnswerTime" }, 
				"Game=? AND StatisticsKey=?", 
				new String[] { 
						Integer.toString( game.ordinal() ), 
						strStatisticsKey }, 
				null, 
				null, 
				null );
 	     
        if ( cursor.moveToFirst() )
        {

    		int elapsed3 = 0;
    		int elapsed2 = 0;
    		int nSum = 0;
    		int nCount = 0;
    		
        	// The sum of the valid times, starting with this answer's
        	nSum = elapsed;
        	nCount += 1;
        	
        	// Cursor index 1 is the old Elapsed1, which becomes the new Elapsed2. Index 2 below is
        	// the old Elapsed2, which becomes Elapsed3.
        	elapsed2 = cursor.getInt( 1 );
        	if ( elapsed2 > 0 )
        	{
        		nSum += elapsed2;
            	nCount += 1;
        	}
        	
        	elapsed3 = cursor.getInt( 2 );
        	if ( elapsed3 > 0 )
        	{
        		nSum += elapsed3;
            	nCount += 1;
            }

        	// nCount is at least 1 because the new time is always counted, so this never divides
        	// by zero. Integer division truncates the average.
        	int nAverageElapsed = nSum / nCount;
        	int nTime = cursor.getInt( 5 );
        	// Achievement needs three counted times. Example: elapsed 3000 with old Elapsed1 4000
        	// and old Elapsed2 5000 gives 12000 / 3 = 4000, which is achieved against an
        	// AnswerTime of 5000. If old Elapsed2 were -1, the count would be 2 and the result 0
        	// whatever the average.
        	int bAchieved = ( nCount >= 3 && nAverageElapsed <= nTime ) ? 1 : 0;
        	
        	int nId = cursor.getInt( 0 );
    		ContentValues values = new ContentValues();
    		values.put("Elapsed1", elapsed);
    		// Non-positive values are stored as they are, so a -1 placeholder keeps moving down
    		// the columns.
    		values.put("Elapsed2", elapsed2);
    		values.put("Elapsed3", elapsed3);
    		values.put("Achieved", bAchieved);
    		mDb.update(
    				"Chords", 
    				values, 
    				BaseColumns._ID + " = ?", 
    				new String[] { 
    						Integer.toString( nId ) });
    		
    		nAnswerTime.set(nTime);
    		nAverage.set(nAverageElapsed);
    		
    		rv = bAchieved;
        }
        
        cursor.close();
        
        return rv;
        
	}
	
	/**
	 * Returns the key's AnswerTime, or 7000 when the game has no Chords row for it. Rows made by
	 * InitStatisticsChord start at 10000.
	 */
	public static int GetAnswerTime( Game game, String strStatisticsKey )
	{
		int rv = 7000;
		
        Cursor cursor = mDb.query(
                "Chords", 
                new String[] { "AnswerTime" }, 
                "Game=? AND StatisticsKey=?", 
                new String[] { 
                		Integer.toString( game.ordinal() ), 
                		strStatisticsKey }, 
                null, 
                null, 
                null );
 	     
        if ( cursor.moveToFirst() )
        {
        	rv = cursor.getInt(0);
        }
        
        cursor.close();        
        
        return rv;
        
	}
	
	/**
	 * Sets AnswerTime on the game's Chords rows whose statistics key has nLevel as its lowest
	 * Level among that game's GamesChords rows. A key that also appears on a lower level keeps its
	 * current time.
	 */
	public static void SetAnswerTimeForLevel( Game game, int nLevel, int nAnswerTime )
	{
		ContentValues values = new ContentValues();
		values.put("AnswerTime", nAnswerTime );
		// Both values are ints formatted with %d, and %1$d is used twice. The condition is
		// therefore built without bind arguments, and update is called with null.
		String strSqlStatisticsKeysInLevel = String.format( 
				"Game = %1$d AND ( SELECT MIN(Level) FROM GamesChords WHERE GamesChords.StatisticsKey = Chords.StatisticsKey AND GamesChords.Game = %1$d ) = %2$d",
				game.ordinal(), 
				nLevel );

		mDb.update(
				"Chords", 
				values, 
				strSqlStatisticsKeysInLevel, 
				null );
	}
	
	/**
	 * Recomputes Achieved for all of the game's keys in one statement. The integer average of the
	 * three times is used only when all three are positive; otherwise 10000 is used. Achieved is 1
	 * only if that value is strictly below AnswerTime. Example: times 4000, 5000 and 6000 average
	 * 5000, which gives 0 against an AnswerTime of 5000. A key missing a time against the default
	 * 10000 also gives 0.
	 */
	public static void UpdateAchieved( Game game )
	{
		mDb.execSQL(
	"UPDATE Chords" + 
 	" SET " +
 	"Achieved = " +
 	"CASE WHEN ( " +
 	"CASE WHEN Elapsed1 > 0 AND " + 
                   "Elapsed2 > 0 AND " +                       
                   "Elapsed3 > 0 " +  
                   "THEN (Elapsed1+" +
                              "Elapsed2+" +
                              "Elapsed3" +
                              ")/3 ELSE 10000 END ) < " +  
 	"AnswerTime THEN 1 ELSE 0 END" +                             
 	" WHERE " +
 	"Game = ?",
 	new String[] { 
			Integer.toString( game.ordinal() ) });
	}
		
	/**
	 * Reads the level from the Games row whose _ID is the game ordinal. On the first call for a
	 * game, it inserts that row with level 0 and returns 0.
	 */
	public static int GetGameLevel( Game game )
	{
		int rv = 0;
		
        Cursor cursor = mDb.query(
        		"Games", 
                new String[] { BaseColumns._ID, "Level" }, 
                BaseColumns._ID + "=?", 
                new String[] { Integer.toString( game.ordinal() ) }, 
                null, 
                null, 
                null );
 	     
        if ( cursor.moveToFirst() )
        {
        	rv = cursor.getInt(1);
        }
        else
        {
        	// first time starting this game
    		ContentValues values = new ContentValues();
    		values.put(BaseColumns._ID, game.ordinal());
    		values.put("Level", rv);
    		mDb.insert("Games",
        	     null,
        	     values); 
        }
        
        cursor.close();        
        
        return rv;
	}

	/**
	 * Only updates an existing row, so no level is stored until GetGameLevel has created the
	 * game's row.
	 */
	public static void SaveGame( Game game, int nLevel )
	{
		ContentValues values = new ContentValues();
		values.put("Level", nLevel );
		mDb.update(
				"Games", 
				values, 
				BaseColumns._ID + " = ?", 
				new String[] { 
						Integer.toString( game.ordinal() ) });
	}
		
	/**
	 * Lowest level among the Games rows with _ID 0 to 3, which are game ordinals. The aggregate
	 * query always returns a single row.
	 */
	public static int GetMinLevel()
	{
		int rv = 0;
		
        Cursor cursor = mDb.query(
        		"Games", 
                new String[] { "min(Level)" }, 
                BaseColumns._ID + " in (0,1,2,3)", 
                null, 
                null, 
                null, 
                null );
 	     
        if ( cursor.moveToFirst() )
        {
        	rv = cursor.getInt(0);
        }
        
        cursor.close();        
        
        return rv;
	}
	
	/**
	 * Removes all of the game's chords and statistics, then sets its level back to 0.
	 */
	public static void ResetGame( Game game )
	{
		mDb.delete("Chords", 
		"Game = ?",
 		new String[] { 
    			Integer.toString( game.ordinal() ) });
		mDb.delete("GamesChords", 
				"Game = ?",
 				new String[] { 
	    			Integer.toString( game.ordinal() ) });

		SaveGame( game, 0 );
	}

	/**
	 * Deletes the game's chords above nLevel, then any of its Chords rows that no remaining
	 * GamesChords row of the game refers to, then stores nLevel. The two deletes must run in this
	 * order, because the second one tests what the first leaves behind. The game ordinal is bound
	 * twice, once for each placeholder.
	 */
	public static void ResetToLevel( Game game, int nLevel )
	{
		mDb.delete("GamesChords", 
				"Game  = ? AND Level > ?",
 				new String[] { 
	    			Integer.toString( game.ordinal() ), 
	    			Integer.toString( nLevel ) });

		mDb.delete("Chords", 
				"Game  = ? AND " + 
				"NOT EXISTS " +
				"( SELECT * FROM GamesChords" + 
				" WHERE " +
				"GamesChords.StatisticsKey" + 
				" = Chords.StatisticsKey" + 
				" AND GamesChords.Game" + 
				" = ? )",
 				new String[] { 
	    			Integer.toString( game.ordinal() ), 
	    			Integer.toString( game.ordinal() ) });

		SaveGame( game, nLevel );
	}
	
	/**
	 * Adds a chord for a game and key at a level unless an identical GamesChords row already
	 * exists. The name and statistics key come from Util, and the position strings are part of the
	 * key. New rows start in SLOT_UNLEARNED (-1), outside the active slot range.
	 */
	public static void AddGameChord( Game game, int nKey, int nTone, Pitch pitch, ChordType chordtype, int nDescantNote, String strPositions1, String strPositions2, int nLevel )
	{
		String strChord = Util.ChordName( nTone, pitch, chordtype );
		String strStatisticsKey = Util.StatisticsKey(nTone, pitch, chordtype, strPositions1, strPositions2 );
		
		Cursor cursor = mDb.query(
				"GamesChords", 
				new String[] { 
						BaseColumns._ID, 
						"Game", 	
						"StatisticsKey",
						"Key", 
						"Tone", 
						"Pitch", 
						"Note", 
						"ChordType", 
						"Notes",
						"Lines", 
						"Level",	
						"Slot", 
						"Name" }, 
                "Game=? AND StatisticsKey=? AND Key=? AND Tone=? AND Pitch=? AND Note=? AND ChordType=? AND Notes=? AND Lines=? AND Level=? AND Name=?", 
                new String[] { 
                		Integer.toString( game.ordinal() ), 
                		strStatisticsKey, 
                		Integer.toString( nKey ), 
                		Integer.toString( nTone ), 
                		Integer.toString( pitch.ordinal() ), 
                		Integer.toString( nDescantNote ), 
                		Integer.toString( chordtype.ordinal() ), 
                		strPositions1, 
                		strPositions2, 
                		Integer.toString( nLevel ), 
                		strChord }, 
                null, 
                null, 
                null );
 	     
        // A row counts as existing only if every listed column except Slot matches. A repeated
        // call therefore adds nothing, but a chord differing in any field gets its own row.
        if ( !cursor.moveToFirst() )
        {
    		ContentValues values = new ContentValues();
    		values.put("Game", game.ordinal() );
    		values.put("StatisticsKey", strStatisticsKey );
    		values.put("Key", nKey );
    		values.put("Tone", nTone );
    		values.put("Pitch", pitch.ordinal() );
    		values.put("Note", nDescantNote );
    		values.put("ChordType", chordtype.ordinal() );
    		values.put("Notes", strPositions1 );
    		values.put("Lines", strPositions2 );    		
    		values.put("Level", nLevel );
    		values.put("Slot", SLOT_UNLEARNED);
    		values.put("Name", strChord);
    		mDb.insert("GamesChords",
        	     null,
        	     values);
        }
        
        cursor.close();
        
		// Runs even when the chord row already existed; InitStatisticsChord skips keys that
		// already have a row.
		InitStatisticsChord(game, strStatisticsKey);
	}
	
	/**
	 * Returns the lowest active slot (0 up to 19999) among the game's chords in this key, or 0
	 * when none exists. A result of 0 therefore does not distinguish an empty range from slot 0.
	 */
	public static int NextSlot( Game game, int nKey )
	{
		int rv = 0;
		
        Cursor cursor = mDb.query(
                "GamesChords", 
                new String[] { "min(Slot)" }, 
                "Game=? AND Key=? AND Slot>-1 AND Slot<" + Integer.toString( SLOT_WELLLEARNED ), 
                new String[] { 
                		Integer.toString( game.ordinal() ), 
                		Integer.toString( nKey ) }, 
                null, 
                null, 
                null );
 	     
        if ( cursor.moveToFirst() && !cursor.isNull(0) )
        	rv = cursor.getInt( 0 );
        
        cursor.close();        
        
        return rv;
	}
	
	/**
	 * Builds a ChordToLearn from the first row in the given slot, or returns null. Game, Pitch and
	 * ChordType are read back through values() by ordinal, so reordering those enum constants
	 * would misread stored rows.
	 */
	public static ChordToLearn GetChordInSlot( Game game, int nKey, int nSlot )
	{
		ChordToLearn rv = null;
		
        Cursor cursor = mDb.query(
                "GamesChords", 
                new String[] { 
                		BaseColumns._ID, 
                		"Game", 	
                		"StatisticsKey",
                		"Key", 
                		"Tone", 
                		"Pitch", 
                		"Note", 
                		"ChordType", 
                		"Notes",
                		"Lines", 
                		"Level",	
                		"Slot", 
                		"Name" }, 
                "Game=? AND Key=? AND Slot=?", 
                new String[] { 
                		Integer.toString( game.ordinal() ), 
                		Integer.toString( nKey ), 
                		Integer.toString( nSlot ) }, 
                null, 
                null, 
                null );
 	     
        if ( cursor.moveToFirst() )
        {
        	// Cursor indices follow the column list: 1 Game, 3 Key, 4 Tone, 5 Pitch, 7 ChordType,
        	// 6 Note, 8 Notes, 9 Lines, 0 _ID and 2 StatisticsKey. The constructor takes them in
        	// that argument order, not in column order.
        	rv = new ChordToLearn( 
        			Game.values()[cursor.getInt( 1 )],
        			cursor.getInt( 3 ), 
        			cursor.getInt( 4 ), 
        			Pitch.values()[cursor.getInt( 5 )], 
        			ChordType.values()[cursor.getInt( 7 )], 
        			cursor.getInt( 6 ),
        			cursor.getString( 8 ),
        			cursor.getString( 9 ), 
        			cursor.getInt( 0 ),
        			cursor.getString( 2 ) );
        }
        
        cursor.close();        
        
        return rv;
	}
	
	/**
	 * Runs the same lowest-active-slot query as NextSlot, but returns null instead of 0 when there
	 * is no active slot. It then loads the chord in that slot while this cursor is still open.
	 */
	public static ChordToLearn GetChordInFirstSlot( Game game, int nKey )
	{
		ChordToLearn rv = null;
		
        Cursor cursor = mDb.query(
                "GamesChords", 
                new String[] { "min(Slot)" }, 
                "Game=? AND Key=? AND Slot>-1 AND Slot<" + Integer.toString( SLOT_WELLLEARNED ), 
                new String[] { 
                		Integer.toString( game.ordinal() ), 
                		Integer.toString( nKey ) }, 
                null, 
                null, 
                null );
 	     
        if ( cursor.moveToFirst() && !cursor.isNull(0) )
        	rv = GetChordInSlot( game, nKey, cursor.getInt( 0 ) ); 

        cursor.close();        
        
        return rv;
	}
		
	/**
	 * Rows come back ordered by RANDOM(), so this picks a random chord in the slot. When exceptFor
	 * is set, rows whose computed name equals it are skipped, and null is returned if every row
	 * matches. An empty slot gives null either way.
	 */
	public static ChordToLearn GetSpecialChord( Game game, int nKey, int nSlot, String exceptFor )
	{
		ChordToLearn rv = null;
		
        Cursor cursor = mDb.query(
                "GamesChords", 
                new String[] { 
                		BaseColumns._ID, 
                		"Game", 	
                		"StatisticsKey",
                		"Key", 
                		"Tone", 
                		"Pitch", 
                		"Note", 
                		"ChordType", 
                		"Notes",
                		"Lines", 
                		"Level",	
                		"Slot", 
                		"Name" }, 
                "Game=? AND Key=? AND Slot=?", 
                new String[] { 
                		Integer.toString( game.ordinal() ), 
                		Integer.toString( nKey ), 
                		Integer.toString( nSlot ) }, 
                null, 
                null, 
                "RANDOM()" );
 	     
        if (exceptFor != null )
        {
        	boolean bInCursor = cursor.moveToFirst();
        	while ( bInCursor )
        	{
        		int nTone = cursor.getInt( 4 );
        		Pitch pitch = Pitch.values()[cursor.getInt( 5 )];
        		ChordType chordtype = ChordType.values()[cursor.getInt( 7 )];
           		String strChord = Util.ChordName( nTone, pitch, chordtype );
           		// Leaves the loop at the first row with a different name, so bInCursor remains
           		// true only when such a row was found.
           		if ( !exceptFor.equals( strChord ) ) break;
           		
        		bInCursor = cursor.moveToNext();        		
        	}
            if ( bInCursor )
            {
            	rv = new ChordToLearn( 
            			Game.values()[cursor.getInt( 1 )],
            			cursor.getInt( 3 ), 
            			cursor.getInt( 4 ), 
            			Pitch.values()[cursor.getInt( 5 )], 
            			ChordType.values()[cursor.getInt( 7 )], 
            			cursor.getInt( 6 ),
            			cursor.getString( 8 ),
            			cursor.getString( 9 ), 
            			cursor.getInt( 0 ),
            			cursor.getString( 2 ) );
            }        	
        }
        else if ( cursor.moveToFirst() )
        {
        	rv = new ChordToLearn( 
        			Game.values()[cursor.getInt( 1 )],
        			cursor.getInt( 3 ), 
        			cursor.getInt( 4 ), 
        			Pitch.values()[cursor.getInt( 5 )], 
        			ChordType.values()[cursor.getInt( 7 )], 
        			cursor.getInt( 6 ),
        			cursor.getString( 8 ),
        			cursor.getString( 9 ), 
        			cursor.getInt( 0 ),
        			cursor.getString( 2 ) );
        }
        
        cursor.close();   
        
        return rv;
	}
	
	public static ChordToLearn GetUnlearnedChord( Game game, int nKey, String exceptFor )
	{
		return GetSpecialChord( game, nKey, SLOT_UNLEARNED, exceptFor );		
	}

	/**
	 * Random chord parked at SLOT_WELLLEARNED (20000), above the range NextSlot reads.
	 */
	public static ChordToLearn GetWellLearnedChord( Game game, int nKey, String exceptFor )
	{
		return GetSpecialChord( game, nKey, SLOT_WELLLEARNED, exceptFor );		
	}

	/**
	 * Returns one chord in this key whose statistics row is not achieved, whatever its slot, or
	 * null if there is none. With no ORDER BY, SQLite decides which matching row comes first.
	 */
	public static ChordToLearn GetFreakChord( Game game, int nKey )
	{
		ChordToLearn rv = null;
		
        Cursor cursor = mDb.rawQuery(
			"SELECT " +
					"G._id, " +
					"G.Game, " +
					"G.StatisticsKey, " +
					"G.\"Key\", " +
					"G.Tone, " +
					"G.Pitch, " +
					"G.Note, " +
					"G.ChordType, " +
					"G.Notes, " +
					"G.Lines, " +
					"G.Level, " +
					"G.Slot, " +
					"G.Name" +
        	" FROM GamesChords G " + 
        	" JOIN Chords C " + 
        	"   ON C.StatisticsKey = G.StatisticsKey" + 
        	"  AND C.Game = G.Game" + 
    		" WHERE G.Game = ? " +
			"  AND G.\"Key\" = ? " +
			"  AND C.Achieved = 0",
        	new String[] { 
                		Integer.toString( game.ordinal() ), 
                		Integer.toString( nKey ) } );
 	     
    	if ( cursor.moveToFirst() )
    	{
    		rv = new ChordToLearn( 
    			Game.values()[cursor.getInt( 1 )],
    			cursor.getInt( 3 ), 
    			cursor.getInt( 4 ), 
    			Pitch.values()[cursor.getInt( 5 )], 
    			ChordType.values()[cursor.getInt( 7 )], 
    			cursor.getInt( 6 ),
    			cursor.getString( 8 ),
    			cursor.getString( 9 ), 
    			cursor.getInt( 0 ),
    			cursor.getString( 2 ) );
    	}
        
        cursor.close();        
        
        return rv;
	}
	
	
	/**
	 * Lists the key's chords with one entry per chord name. Each row's computed name is compared
	 * with toString() of every entry kept so far, so a name is added only when no kept entry's
	 * toString() equals it.
	 */
	public static ArrayList<ChordToLearn> ChordsForMultipleSelection( Game game, int nKey )
	{
		ArrayList<ChordToLearn> arr = new ArrayList<ChordToLearn>();
	        
        Cursor cursor = mDb.query(
                "GamesChords", 
                new String[] { 
                		BaseColumns._ID, 
                		"Game", 	
                		"StatisticsKey",
                		"Key", 
                		"Tone", 
                		"Pitch", 
                		"Note", 
                		"ChordType", 
                		"Notes",
                		"Lines", 
                		"Level",	
                		"Slot", 
                		"Name" }, 
                "Game=? AND Key=?", 
                new String[] { 
                		Integer.toString( game.ordinal() ), 
                		Integer.toString( nKey ) }, 
                null, 
                null, 
                null );
        
        boolean bInCursor = cursor.moveToFirst();
  	     
        while ( bInCursor )
        {
    		int nTone = cursor.getInt( 4 );
    		Pitch pitch = Pitch.values()[cursor.getInt( 5 )];
    		ChordType chordtype = ChordType.values()[cursor.getInt( 7 )];
       		String strChord = Util.ChordName( nTone, pitch, chordtype );
       		boolean bFound = false;
       		for (ChordToLearn ctl : arr )
       			if ( ctl.toString().equals( strChord ) )
       				bFound = true;
       		if ( !bFound )
       		{
                arr.add(new ChordToLearn( 
                		Game.values()[cursor.getInt( 1 )],
                		cursor.getInt( 3 ), 
                		cursor.getInt( 4 ), 
                		Pitch.values()[cursor.getInt( 5 )], 
                		ChordType.values()[cursor.getInt( 7 )], 
                		cursor.getInt( 6 ),
                		cursor.getString( 8 ),
                		cursor.getString( 9 ), 
                		cursor.getInt( 0 ),
                		cursor.getString( 2 ) ) );
       		}

       		bInCursor = cursor.moveToNext();        		
        }        	

        cursor.close();        
		        
		return arr;        	
	}
		
	/**
	 * Counts the key's GamesChords rows and those whose joined statistics row is achieved. It
	 * writes both counts to the out parameters and returns whether they are equal, so a key with
	 * no chords gives 0 of 0 and true.
	 */
	public static boolean GameAndKeyStatistics(Game game, int nKey, AtomicInteger nCompleted, AtomicInteger nTotal)
	{		
		int nNumberOfChords = 0;
		int nNumberOfAchieved = 0;
		
        Cursor cursor = mDb.query(
                "GamesChords", 
                new String[] { "count(*)" }, 
                "Game=? AND Key=?", 
                new String[] { 
                		Integer.toString( game.ordinal() ), 
                		Integer.toString( nKey ) }, 
                null, 
                null, 
                null );
 	     
        if ( cursor.moveToFirst() && !cursor.isNull(0) )
        	nNumberOfChords = cursor.getInt( 0 ); 

        cursor.close();

        cursor = mDb.rawQuery(
    			"SELECT count(*) " + 
            	" FROM GamesChords G " + 
            	" JOIN Chords C " + 
            	"   ON C.StatisticsKey = G.StatisticsKey" + 
            	"  AND C.Game = G.Game" + 
        		" WHERE G.Game = ? " +
    			"   AND G.\"Key\" = ? " +
    			"   AND C.Achieved <> 0",
            	new String[] { 
                    		Integer.toString( game.ordinal() ), 
                    		Integer.toString( nKey ) } );

        if ( cursor.moveToFirst() && !cursor.isNull(0) )
        	nNumberOfAchieved = cursor.getInt( 0 ); 

        cursor.close();        
        
        nTotal.set(nNumberOfChords);
        nCompleted.set(nNumberOfAchieved);
        
        return ( nNumberOfAchieved == nNumberOfChords );
	}

	/**
	 * Like GameAndKeyStatistics but counted over the game's Chords rows, one per statistics key,
	 * so a key shared by several chords counts once. A game with no rows returns true.
	 */
	public static boolean GameStatistics(Game game, AtomicInteger nCompleted, AtomicInteger nTotal)
	{		
		int nNumberOfChords = 0;
		int nNumberOfAchieved = 0;
		
        Cursor cursor = mDb.query(
                "Chords", 
                new String[] { "count(*)" }, 
                "Game=?", 
                new String[] { Integer.toString( game.ordinal() ) }, 
                null, 
                null, 
                null );
 	     
        if ( cursor.moveToFirst() && !cursor.isNull(0) )
        	nNumberOfChords = cursor.getInt( 0 ); 

        cursor.close();

        cursor = mDb.query(
                "Chords", 
                new String[] { "count(*)" }, 
                "Game=? AND Achieved<> 0", 
                new String[] { Integer.toString( game.ordinal() ) }, 
                null, 
                null, 
                null );

        if ( cursor.moveToFirst() && !cursor.isNull(0) )
        	nNumberOfAchieved = cursor.getInt( 0 ); 

        cursor.close();        
        
        nTotal.set(nNumberOfChords);
        nCompleted.set(nNumberOfAchieved);
        
        return ( nNumberOfAchieved == nNumberOfChords );
	}
	
	
	
	/**
	 * True when the game has no unachieved statistics row, including when it has none at all. The
	 * starting value of 1 applies only if no count can be read.
	 */
	public static boolean LevelCompleted( Game game )
	{
		int nNumberOfUnachieved = 1;
		
        Cursor cursor = mDb.query(
        		"Chords", 
                new String[] { "count(*)" }, 
                "Game=? AND Achieved= 0", 
                new String[] { Integer.toString( game.ordinal() ) }, 
                null, 
                null, 
                null );
 	     
        if ( cursor.moveToFirst() && !cursor.isNull(0) )
        	nNumberOfUnachieved = cursor.getInt( 0 );         
        
        cursor.close();        
        
        return ( nNumberOfUnachieved == 0 );
	}
	

	
	/**
	 * Same test limited to one key through the join; a key with no chords counts as completed.
	 */
	public static boolean KeyCompleted( Game game, int nKey )
	{
		int nNumberOfUnachieved = 1;
		
        Cursor cursor = mDb.rawQuery(
    			"SELECT count(*) " + 
            	" FROM GamesChords G " + 
            	" JOIN Chords C " + 
            	"   ON C.StatisticsKey = G.StatisticsKey" + 
            	"  AND C.Game = G.Game" + 
        		" WHERE G.Game = ? " +
    			"   AND G.\"Key\" = ? " +
    			"   AND C.Achieved = 0",
            	new String[] { 
                    		Integer.toString( game.ordinal() ), 
                    		Integer.toString( nKey ) } );

 	     
        if ( cursor.moveToFirst() && !cursor.isNull(0) )
        	nNumberOfUnachieved = cursor.getInt( 0 );         
        
        cursor.close();        
        
        return ( nNumberOfUnachieved == 0 );
	}
		
		
	/**
	 * Returns true when both chords have the same name. It also returns true when a chord in this
	 * key has chord2's Notes string and computes to chord1's name.
	 */
	public static boolean IsAmbiguous( Game game, int nKey, ChordToLearn chord1, ChordToLearn chord2  )
	{
		String strChord1 = chord1.toString();
		String strChord2 = chord2.toString();
		
		// strictly speaking we should check for equality of the positions too
		
		if ( strChord1.equals( strChord2 ) )
			return true;
			
        // Searches this key for a row with the notes of chord2 whose computed chord name equals strChord1.
        Cursor cursor = mDb.query(
                "GamesChords", 
                new String[] { 
                		BaseColumns._ID, 
                		"Game", 	
                		"StatisticsKey",
                		"Key", 
                		"Tone", 
                		"Pitch", 
                		"Note", 
                		"ChordType", 
                		"Notes",
                		"Lines", 
                		"Level",	
                		"Slot", 
                		"Name" }, 
                "Game=? AND Key=? AND Notes=?", 
                new String[] { 
                		Integer.toString( game.ordinal() ), 
                		Integer.toString( nKey ), 
                		chord2.getNotes() }, 
                null, 
                null, 
                null );
        
        boolean bFound = false;
        
        boolean bInCursor = cursor.moveToFirst();
        // The cursor advances only on a mismatch, so the loop ends at the first row named like
        // chord1.
        while ( bInCursor && !bFound )
        {
    		String strChord = Util.ChordName( 
    				cursor.getInt( 4 ), 
    				Pitch.values()[cursor.getInt( 5 )], 
    				ChordType.values()[cursor.getInt( 7 )] );
       		if ( strChord1.equals( strChord ) ) bFound = true;
       		else bInCursor = cursor.moveToNext();        		
        }        	

        cursor.close();        
            
		return bFound;
	}
		
	/**
	 * Builds one KeySignature for each distinct key that has an unachieved chord in the game.
	 * PreProcessLevel runs on each before it is added, and the list follows the query's row order.
	 */
	public static ArrayList<KeySignature> GetActiveKeySignatures( Game game )
	{
		ArrayList<KeySignature> arr = new ArrayList<KeySignature>();
		
        Cursor cursor = mDb.rawQuery(
    			"SELECT DISTINCT G.\"Key\" " + 
            	" FROM GamesChords G " + 
            	" JOIN Chords C " + 
            	"   ON C.StatisticsKey = G.StatisticsKey" + 
            	"  AND C.Game = G.Game" + 
            	" WHERE C.Achieved = 0 " + 
            	"  AND G.Game = ? ",
            	new String[] { Integer.toString( game.ordinal() ) } );

        boolean bInCursor = cursor.moveToFirst();
         
        while ( bInCursor )
        {
        	KeySignature keysig = new KeySignature( cursor.getInt( 0 ), game );
        	keysig.PreProcessLevel();
        	arr.add( keysig );       		
       		bInCursor = cursor.moveToNext();        		
        }
        
        cursor.close();        
            
		return arr;
	}
	


	/**
	 * True when the game has no GamesChords rows, as after ResetGame.
	 */
	public static boolean NoChords( Game game )
	{
		int nNumberOfChords = 0;
		
        Cursor cursor = mDb.query(
                "GamesChords", 
                new String[] { "count(*)" }, 
                "Game=?", 
                new String[] { Integer.toString( game.ordinal() ) }, 
                null, 
                null, 
                null );
 	     
        if ( cursor.moveToFirst() && !cursor.isNull(0) )
        	nNumberOfChords = cursor.getInt( 0 ); 

        cursor.close();        
        
        return ( nNumberOfChords == 0 );
	}
		
	
	/**
	 * Slots from 0 to 19999 form the active range read by NextSlot and GetChordInFirstSlot. The
	 * values -1 and 20000 sit outside that range.
	 */
	private final static int SLOT_UNLEARNED    = -1;
	private final static int SLOT_WELLLEARNED  = 20000;
	
	public static void SaveSlot( int nId, int nSlot )
	{
		ContentValues values = new ContentValues();
		values.put("Slot", nSlot );
		mDb.update(
				"GamesChords", 
				values, 
				BaseColumns._ID + "=?", 
				new String[] { 
						Integer.toString( nId ) });
	}
		
	public static void SetUnlearned( int nId )
	{
		SaveSlot( nId, SLOT_UNLEARNED );
	}

	public static void SetWellLearned( int nId )
	{
		SaveSlot( nId, SLOT_WELLLEARNED );
	}
	
	/**
	 * Stores the chord in nSlot, or in the nearest free slot below it for this game and key. Once
	 * the search drops below nMinSlot, it stores SLOT_UNLEARNED instead. Example: with nSlot 5,
	 * nMinSlot 3, slots 5 and 4 taken and 3 free, it stores 3. If 3 is also taken, 2 is below 3
	 * and the chord becomes unlearned. A slot already held by row nId itself also counts as taken.
	 */
	public static void SaveSlotEx( Game game, int nId, int nKey, int nSlot, int nMinSlot )
	{
		boolean bOccupied = true;
		while ( bOccupied )
		{
			bOccupied = false;
			// After switching to SLOT_UNLEARNED, bOccupied stays false, so the loop ends without
			// checking that slot.
			if ( nSlot < nMinSlot )
			{
				// no free slot left, mark as unlearned
				nSlot = SLOT_UNLEARNED;
			}
			else
			{
				Cursor cursor = mDb.query(
				        "GamesChords", 
				        new String[] { "count(*)" }, 
				        "Game=? AND Key=? AND Slot=?", 
				        new String[] { 
				        		Integer.toString( game.ordinal() ), 
				        		Integer.toString( nKey ), 
				        		Integer.toString( nSlot ) }, 
				        null, 
				        null, 
				        null );
			        
				if ( cursor.moveToFirst() && !cursor.isNull(0) && cursor.getInt( 0 ) > 0 )
				{
					bOccupied = true;
					nSlot--;
				}
			        
				cursor.close();        
			}
		}
		SaveSlot( nId, nSlot );
	}


}
