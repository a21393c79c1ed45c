/*
 * Shows a help image in a view that scrolls both ways and lets a finger drag pan it. The image
 * resource comes from the launching intent; touch events then move the vertical and horizontal
 * scroll views together.
 */
package com.melvelio.flashchordsfree;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity
{
	private ScrollView vScroll;
	private HorizontalScrollView hScroll;
	private ImageView imgView;
	private float mx;
	private float my;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		vScroll = findViewById(R.id.vScroll);
		hScroll = findViewById(R.id.hScroll);
		imgView = findViewById(R.id.helpImage);
	    
		// Without extras, or with an id of 0, the image set in the layout stays.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			int resource = extras.getInt("ImageResourceID");
			if(resource != 0) imgView.setImageResource(resource);
		}
	}
	
	/**
	 * Each move scrolls both views by how far the finger went since the last event, then stores
	 * the new point, so the pan follows the finger. For example, a drag from x 300 to 280 scrolls
	 * by 20. On ACTION_UP the last delta is applied without storing the point. Returning true
	 * claims the whole gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mx = event.getX();
			my = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			float y = event.getY();
			vScroll.scrollBy((int)(mx - x), (int)(my - y));
			hScroll.scrollBy((int)(mx - x), (int)(my - y));
			mx = x;
			my = y;
			break;
		case MotionEvent.ACTION_UP:
			x = event.getX();
			y = event.getY();
			vScroll.scrollBy((int)(mx - x), (int)(my - y));
			hScroll.scrollBy((int)(mx - x), (int)(my - y));
			break;
		}
		return true;
	}
}
