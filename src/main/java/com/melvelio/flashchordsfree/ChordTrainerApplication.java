/*
 * Application-wide state shared by the app's screens. It holds the notation settings that
 * ChordToLearn reads when labelling buttons, and ReadPreferences reloads them from default
 * SharedPreferences. It also builds the sorted chord group sequence once in onCreate. Per-game
 * GameData objects are created on first request and cached, so each game has one instance. The
 * current game falls back to NotesToText until setCurrentGame is called.
 */
package com.melvelio.flashchordsfree;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;

public class ChordTrainerApplication extends Application
{
    /**
     * These defaults equal the results of the default strings in ReadPreferences ("0", "1", "0",
     * "1"). As a result, labels look the same before and after the first read on a fresh install.
     */
    public Notation_system_and_language NotationLanguage = Notation_system_and_language.English;
    public Notation_major_minor         NotationMajorMinor  = Notation_major_minor.SingleLetterExceptMajor;
    public Notation_accidentals         NotationAccidentals = Notation_accidentals.Symbol;
    public Notation_dim_aug             NotationDimAug = Notation_dim_aug.ShortSuffix;
    public int UntilFinished;
    /**
     * Stays null until onCreate runs, so getGameData must not be called before then.
     */
    public ArrayList<GameData> GameDataList = null;
    public ArrayList<ChordGroupDummy> ChordGroupSequence = null;
    public InitialisingState InitState = InitialisingState.GameSelection;
    private Game CurrentGame = Game.NotesToText;
    private GameData CurrentGameData = null;
    public boolean AllGamesMode = false;
    
    public enum InitialisingState
    {
    	GameSelection,
        Initialising,
        InitialisationInterrupted,
        Countdown,
        CountdownInterrupted,
        CountdownPaused,
        CountdownPausedForMenu,
        Playing,
        LastLevelMessage
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        GameDataList = new ArrayList<GameData>();
    	
    	ChordGroupSequence = new ArrayList<ChordGroupDummy>();
    	// 15 keys (-7 to 7) times 38 group levels gives 570 groups. They are then sorted into
    	// ChordGroupDummy's natural order.
    	for(int key = -7; key <= 7; ++key)
    	{
    		for(int groupLevel = 1; groupLevel <= Util.NumberOfChordGroups; ++groupLevel)
    		{
    			ChordGroupSequence.add(new ChordGroupDummy(key, groupLevel));
    		}
    	}
    	Collections.sort(ChordGroupSequence);
    }
    
    /**
     * CurrentGameData is null only before the first setCurrentGame, because getGameData never
     * returns null. So this fallback happens at most once.
     */
    public Game getCurrentGame()
    {
    	if(CurrentGameData == null)
    	{
    		setCurrentGame(Game.NotesToText);
    	}
    	return CurrentGame;
    }
    
    public GameData getCurrentGameData()
    {
    	if(CurrentGameData == null)
    	{
    		setCurrentGame(Game.NotesToText);
    	}
    	return CurrentGameData;
    }
    
    public void setCurrentGame(Game game)
    {
    	CurrentGame = game;
    	CurrentGameData = getGameData(game);
    }
    
    /**
     * Searches the cache linearly and takes the first match. On a miss, it creates the GameData
     * with that game's note range and appends it, so later calls return the same instance.
     */
    public GameData getGameData(Game game)
    {
    	GameData gameData = null;
		for(GameData current : GameDataList)
		{
			if(current.getGame() == game)
			{
				gameData = current;
				break;
			}
		}
    	if(gameData == null)
    	{
    		int lowestNote;
    		int highestNote;
    		// Note range per game in semitones from middle C, e.g. BassNotesToText runs from -29 to
    		// 9. Games not listed run from 0 to 24.
    		switch(game)
    		{
	    		// These three games share the range -8 to 29.
	    		case NotesToText:
	    		case TextToNotes:
	    		case FullNotesToText:
	    			lowestNote = -8;
	    			highestNote = 29;
	    			break;
	    		case BassNotesToText:
	    			lowestNote = -29;
	    			highestNote = 9;
	    			break;
	    		default:
	    			lowestNote = 0;
	    			highestNote = 24;
    		}
    		gameData = new GameData(game, lowestNote, highestNote, this);
    		GameDataList.add(gameData);
    	}
		return gameData;
    }
    
    /**
     * Each preference is stored as a string index. Any value not matched below leaves the current
     * field unchanged rather than resetting it.
     */
    public void ReadPreferences()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
        String str_notation_settings;
        
        str_notation_settings = prefs.getString("notation_language", "0");
        if(str_notation_settings.equals("0"))
        {
            NotationLanguage = Notation_system_and_language.English;
        }
        else if(str_notation_settings.equals("1"))
        {
            NotationLanguage = Notation_system_and_language.German;
        }
        else if(str_notation_settings.equals("2"))
        {
            NotationLanguage = Notation_system_and_language.French;
        }
        else if(str_notation_settings.equals("3"))
        {
            NotationLanguage = Notation_system_and_language.Italian;
        }
        else if(str_notation_settings.equals("4"))
        {
            NotationLanguage = Notation_system_and_language.RomanNumerals;
        }
        
        str_notation_settings = prefs.getString("notation_major_minor", "1");
        if(str_notation_settings.equals("0"))
        {
            NotationMajorMinor = Notation_major_minor.Case;
        }
        else if(str_notation_settings.equals("1"))
        {
            NotationMajorMinor = Notation_major_minor.SingleLetterExceptMajor;
        }
        else if(str_notation_settings.equals("2"))
        {
            NotationMajorMinor = Notation_major_minor.SingleLetter;
        }
        else if(str_notation_settings.equals("3"))
        {
            NotationMajorMinor = Notation_major_minor.ShortSuffix;
        }
        else if(str_notation_settings.equals("4"))
        {
            NotationMajorMinor = Notation_major_minor.FullSuffix;
        }
        
        str_notation_settings = prefs.getString("notation_accidentals", "0");
        if(str_notation_settings.equals("0"))
        {
        	NotationAccidentals = Notation_accidentals.Symbol;
        }
        else if(str_notation_settings.equals("1"))
        {
        	NotationAccidentals = Notation_accidentals.Name;
        }
        
        str_notation_settings = prefs.getString("notation_dim_aug", "1");
        if(str_notation_settings.equals("0"))
        {
        	NotationDimAug = Notation_dim_aug.Symbol;
        }
        else if(str_notation_settings.equals("1"))
        {
        	NotationDimAug = Notation_dim_aug.ShortSuffix;
        }
        
    }
}
