/*
 * A personality tuned toward rest: most idle turns lead to sleep, new run points are rare, and
 * touch, race and chase each pass only 10% of the time.
 */
package com.fenrino.android.pet.personality;

import com.fenrino.android.pet.Pet;

import java.util.Random;

public class Lazy extends Personality
{
	public static final String THISTYPE = "lazy";
	
	public Lazy()
	{
		super();
	}
	
	public Lazy(PersonalityListener pl)
	{
		super(pl);
	}
	
	public boolean randomIdle()
	{
		// If the base call has already handled the turn (no listener, or a run point was
		// generated), nothing else happens.
		if(super.randomIdle()) return true;
		
		Random generator = new Random();
		// Of 20 outcomes, 0, 1 and 2 pick scratch, jare or sit at 5% each, and 3 to 19 pick sleepy
		// at 85%.
		int answer = generator.nextInt(20);
		switch (answer)
		 {
			case 0://scratch
						int sAnswer = generator.nextInt(12);
						// Values 9 to 11 fold into 0, so substate 0 comes up 4 times in 12 and
						// each of 1 to 8 once in 12.
						if (sAnswer > 8)
							sAnswer = 0;
						listener.changeState(Pet.SCRATCHSTATE, sAnswer);
						break;
			case 1://play
						listener.changeState(Pet.JARESTATE);
						break;
			case 2://sit
				listener.changeState(Pet.SITSTATE);
				break;
			default://sleep
						listener.changeState(Pet.SLEEPYSTATE);
						break;
		 }
		return true;
	}

	public boolean nextRunPoint()
	{
		Random generator = new Random();
		int answer = generator.nextInt(5000);
		// This is 10 draws in 5000, a 0.2% chance per call.
		if(answer < 10)
			return true;
		return false;
	}

	public boolean sleepAmount(int time)
	{
		Random generator = new Random();
		// The threshold is redrawn on each call, from 400 to 2399. For example, time 1000 passes
		// 30% of the time (600 of 2000 draws).
		int answer = generator.nextInt(2000) + 400;
		return time > answer;
	}

	public boolean sitAmount(int time)
	{
		Random generator = new Random();
		int answer = generator.nextInt(200) + 40;
		return time > answer;
	}

	public boolean scratchAmount(int time)
	{
		Random generator = new Random();
		int answer = generator.nextInt(30) + 8;
		return time > answer;
	}

	public boolean touchResponse()
	{
		Random generator = new Random();
		int answer = generator.nextInt(100);
		return answer < 10;
	}

	public boolean continueRace()
	{
		Random generator = new Random();
		int answer = generator.nextInt(100);
		return answer < 10;
	}

	public boolean beginChase()
	{
		Random generator = new Random();
		int answer = generator.nextInt(100);
		return answer < 10;
	}

	@Override
	public String type() {
		return THISTYPE;
	}
}
