/*
 * Names event ids and parameter keys for usage reports, and offers session, event and crash
 * reporting calls whose bodies are empty, so calling them has no effect.
 */
package com.fenrino.android.neko;

import android.content.Context;

import java.util.Map;

public final class Reporting
{

	public static final String TIME = "Time";
	public static final String TYPE = "type";
	public static final String UNIXTIME = "UNIXTime";
	
	public static final String PETNUM = "PetNum";
	public static final String CHANGESIZE = "ChangeSize";
	public static final String CRASH = "CRASH";
	public static final String FAQ = "FAQ";
	public static final String ADDPET = "AddPet";
	public static final String DELETEPET = "DeletePet";
	public static final String PHOTOMOD = "PhotoMod";
	public static final String PHOTOMODNULL = "PhotoModNull";
	public static final String PETHOMEADD = "PetHomeAdd";
	public static final String PETHOMEDEL = "PetHomeDel";
	
	private Reporting()
	{
		
	}
	
	public static final void sessionReport(Context c)
	{
		
	}
	
	public static final void endSession(Context c)
	{
		
	}
	
	/**
	 * Accepts any eventId and parameters map and ignores both.
	 */
	public static final void eventReport(String eventId, Map<String,String> parameters)
	{
		
	}
	
	public static final void crashReport()
	{
		
	}
	
}
