/*
 * Shows the preference screen from R.xml.preferences. When the screen stops, it asks the
 * application to re-read the settings, so notation changes take effect on the following button
 * labels.
 */
package com.melvelio.flashchordsfree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class ChordTrainerPreferences extends PreferenceActivity
{
    private ChordTrainerApplication mApp;
    
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.preferences);
        mApp = (ChordTrainerApplication) getApplication();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        mApp.ReadPreferences();
    }
}
