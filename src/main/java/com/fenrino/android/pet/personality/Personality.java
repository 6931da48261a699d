/*
 * Abstract base for pet behaviour profiles: subclasses supply random odds and thresholds, and
 * randomIdle reports its chosen action through a PersonalityListener registered by the owner.
 * convertData saves only the type tag to JSON.
 */
package com.fenrino.android.pet.personality;

import org.json.JSONObject;

public abstract class Personality
{
	protected PersonalityListener listener;
	public static final String TYPE = "type";
	
	public Personality()
	{
		super();
	}
	
	public Personality(PersonalityListener pl)
	{
		setListener(pl);
	}
	
	public void setListener(PersonalityListener pl)
	{
		listener = pl;
	}
	
	public void clear()
	{
		clearListener();
	}
	
	public void clearListener()
	{
		listener = null;
	}
	
	public boolean randomIdle()
	{
		// Without a listener the turn counts as handled, which also stops subclass overrides
		// before they reach their listener calls.
		if(listener == null)
			return true;
		
		if(nextRunPoint())
	   	{
			listener.generatePoint();
			return true;
	   	}
		return false;
	}
	
	public abstract boolean nextRunPoint();
	public abstract boolean sleepAmount(int time);
	public abstract boolean sitAmount(int time);
	public abstract boolean scratchAmount(int time);
	public abstract boolean touchResponse();
	public abstract boolean continueRace();
	public abstract boolean beginChase();
	public abstract String type();
	
	public JSONObject convertData()
	{
		JSONObject data = new JSONObject();
		try
		{
			data.put(TYPE, type());
		}
		catch(Exception e){}
		return data;
	}
	
	public void convertData(JSONObject data)
	{}
	
	public interface PersonalityListener
	{
		public void generatePoint();
		public void changeState(int state);
		public void changeState(int state, int substate);
	}
}
