/*
 * The most active personality: 20% of idle checks generate a run point, waits are short, and
 * touch, race and chase each succeed 89% of the time.
 */
package com.fenrino.android.pet.personality;

import com.fenrino.android.pet.Pet;

import java.util.Random;

public class Playful extends Personality
{
	public static final String THISTYPE = "playful";

	public Playful()
	{
		super();
	}
	
	public Playful(PersonalityListener pl)
	{
		super(pl);
	}

	public boolean randomIdle()
	{
		if(super.randomIdle()) return true;
		
		Random generator = new Random();
		// Of 6 outcomes, 0 is scratch, 1 is jare, 2 is sleepy and 3 to 5 are sit, so sitting takes
		// half of these turns.
		int answer = generator.nextInt(6);
		switch (answer)
		 {
			case 0://scratch
						int sAnswer = generator.nextInt(12);
						if (sAnswer > 8)
							sAnswer = 0;
						listener.changeState(Pet.SCRATCHSTATE, sAnswer);
						break;
			case 1://play
						listener.changeState(Pet.JARESTATE);
						break;
			case 2://sleep
				listener.changeState(Pet.SLEEPYSTATE);
				break;
			default://sit
						listener.changeState(Pet.SITSTATE);
						break;
		 }
		return true;
	}

	public boolean nextRunPoint()
	{
		Random generator = new Random();
		int answer = generator.nextInt(100);
		// This is 20 of 100 draws, so a run point comes on one idle check in five.
		if(answer < 20)
			return true;
		return false;
	}

	public boolean sleepAmount(int time)
	{
		Random generator = new Random();
		// Thresholds are redrawn on each call: sleep 16 to 65, sit 8 to 27, scratch 20 to 119. For
		// example, time 41 ends sleep half the time (25 of 50 draws).
		int answer = generator.nextInt(50) + 16;
		return time > answer;
	}

	public boolean sitAmount(int time)
	{
		Random generator = new Random();
		int answer = generator.nextInt(20) + 8;
		return time > answer;
	}

	public boolean scratchAmount(int time)
	{
		Random generator = new Random();
		int answer = generator.nextInt(100) + 20;
		return time > answer;
	}

	public boolean touchResponse()
	{
		Random generator = new Random();
		int answer = generator.nextInt(100);
		// Values 11 to 99 pass, 89 of 100; races and chases below use the same test.
		return answer > 10;
	}

	public boolean continueRace()
	{
		Random generator = new Random();
		int answer = generator.nextInt(100);
		return answer > 10;
	}

	public boolean beginChase()
	{
		Random generator = new Random();
		int answer = generator.nextInt(100);
		return answer > 10;
	}

	@Override
	public String type() {
		return THISTYPE;
	}
}
