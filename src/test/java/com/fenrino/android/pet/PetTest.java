/*
 * Tests Pet's movement, state machine and bitmaps, plus the three personalities, mostly on a neko
 * built by PetUtil.generatePet for a 480 by 800 screen. The sprite width and the speed follow the
 * static PreferenceHolder.size, which one test changes, so setUp sets it to the default before
 * building the pet. The tests read fields such as dir, seq, state, count and target directly to
 * follow each step.
 */
package com.fenrino.android.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.PointF;

import com.fenrino.android.neko.PreferenceHolder;
import com.fenrino.android.pet.personality.Lazy;
import com.fenrino.android.pet.personality.Normal;
import com.fenrino.android.pet.personality.Personality;
import com.fenrino.android.pet.personality.Playful;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PetTest {

	private Application app;
	private Pet neko;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// size is static and convertBitmapRecoloursAndScales changes it, so it is set back before
		// each pet is made.
		PreferenceHolder.size = PreferenceHolder.DEFAULTSIZE;
		neko = PetUtil.generatePet(app, null, "neko", "Tama", "normal", Color.RED, true);
		neko.setScreen(480, 800);
	}

	@Test
	public void runToPointPicksTheDirectionOfTheTarget() {
		// From 100,100 each of the first eight targets lies in one of the eight directions. 105,95
		// is only a few pixels off and is expected to give DIRMID.
		float[][] targets = { { 200, 100 }, { 0, 100 }, { 100, 0 }, { 100, 200 }, { 200, 0 }, { 0, 0 }, { 200, 200 }, { 0, 200 }, { 105, 95 } };
		int[] dirs = { Pet.DIRRIGHT, Pet.DIRLEFT, Pet.DIRUP, Pet.DIRDOWN, Pet.DIRUPR, Pet.DIRUPL, Pet.DIRDOWNR, Pet.DIRDOWNL, Pet.DIRMID };
		for (int i = 0; i < dirs.length; i++) {
			neko.setCurrentPoint(new PointF(100, 100));
			neko.runToPoint(new PointF(targets[i][0], targets[i][1]));
			assertEquals("target " + i, dirs[i], neko.dir);
			assertFalse(neko.isIdle());
		}
	}

	@Test
	public void isTargetReachedStepsBySpeedUntilThere() {
		neko.setCurrentPoint(new PointF(0, 0));
		neko.runToPoint(new PointF(100, 0));
		// While pause is set, a call does not move the pet.
		neko.pause = true;
		assertFalse(neko.isTargetReached());
		assertEquals(0f, neko.getCurrent().x, 0f);
		neko.pause = false;
		assertFalse(neko.isTargetReached());
		// The first call after pause moves one SPEED step toward the target.
		assertEquals(neko.SPEED, neko.getCurrent().x, 0.001f);
		int steps = 1;
		while (!neko.isTargetReached()) {
			steps++;
		}
		// steps counts the false calls, the first one included. For a SPEED of 10 the formula
		// gives ceil(90 / 10) = 9, and the pet ends within one step of x = 100.
		assertEquals((int) Math.ceil((100 - neko.SPEED) / neko.SPEED), steps);
		assertTrue(Math.abs(100 - neko.getCurrent().x) < neko.SPEED);
		// Reaching the target clears target, and later calls keep returning true.
		assertNull(neko.target);
		assertTrue(neko.isTargetReached());
	}

	@Test
	public void idleRunsTheStateMachine() {
		// In SLEEPYSTATE, seq stays 0 for the first seven idle calls and is 1 from the eighth
		// through the fifteenth. The sixteenth call moves to SLEEPSTATE facing DIRMID.
		neko.changeState(Pet.SLEEPYSTATE);
		for (int i = 1; i < 16; i++) {
			neko.idle();
			assertEquals(i < 8 ? 0 : 1, neko.seq);
		}
		neko.idle();
		assertEquals(Pet.SLEEPSTATE, neko.state);
		assertEquals(Pet.DIRMID, neko.dir);
		assertTrue(neko.isIdle());
		// Sleep must end by itself within 520 calls, going to AWAKESTATE.
		for (int i = 0; i < 520 && neko.state == Pet.SLEEPSTATE; i++) {
			neko.idle();
		}
		assertEquals(Pet.AWAKESTATE, neko.state);

		neko.changeState(Pet.EATSTATE);
		neko.pause = true;
		// While paused, idle leaves count at 0.
		neko.idle();
		assertEquals(0, neko.count);
		neko.pause = false;
		// getNextBitMap alternates between the two eating frames.
		assertEquals(neko.bm.get(Pet.EAT1), neko.getNextBitMap());
		assertEquals(neko.bm.get(Pet.EAT2), neko.getNextBitMap());
		// 17 more idle calls must be enough to leave EATSTATE.
		for (int i = 0; i < 17; i++) {
			neko.idle();
		}
		assertFalse(neko.state == Pet.EATSTATE);
	}

	@Test
	public void personalitiesKeepTheirOwnTimings() {
		Personality[] kinds = { new Normal(), new Lazy(), new Playful() };
		// sleep, sit, scratch: the longest time that never ends it and the shortest that always does
		int[][] bounds = { { 20, 519, 100, 599, 25, 74 }, { 400, 2399, 40, 239, 8, 37 }, { 16, 65, 8, 27, 20, 119 } };
		// The expected share of touchResponse calls that return true, checked within 0.05 over the
		// 2000 calls.
		double[] touch = { 0.33, 0.10, 0.89 };
		for (int k = 0; k < kinds.length; k++) {
			Personality p = kinds[k];
			int[] b = bounds[k];
			int touched = 0;
			for (int i = 0; i < 2000; i++) {
				assertFalse(p.type(), p.sleepAmount(b[0]) || p.sitAmount(b[2]) || p.scratchAmount(b[4]));
				assertTrue(p.type(), p.sleepAmount(b[1] + 1) && p.sitAmount(b[3] + 1) && p.scratchAmount(b[5] + 1));
				touched += p.touchResponse() ? 1 : 0;
			}
			assertEquals(p.type(), touch[k], touched / 2000.0, 0.05);
			// A round trip through convertData and convertPersonality keeps the personality's
			// class.
			assertEquals(p.getClass(), PetUtil.convertPersonality(p.convertData()).getClass());
		}
	}

	@Test
	public void personalityJsonFallsBackToNormalAndNeedsAType() throws Exception {
		// An unknown type name gives Normal, JSON with no type gives null, and a pet whose JSON
		// has no type is not converted at all.
		assertTrue(PetUtil.convertPersonality(new JSONObject("{\"type\":\"grumpy\"}")) instanceof Normal);
		assertNull(PetUtil.convertPersonality(new JSONObject("{}")));
		assertNull(PetUtil.convertPet(app, "{\"name\":\"Tama\"}"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void convertBitmapRecoloursAndScales() {
		// At size 1 a neko sprite is 32 pixels wide, and its centre pixel takes the chosen colour;
		// the hamusta type is checked for the same recolouring.
		PreferenceHolder.size = 1f;
		Pet red = PetUtil.generatePet(app, null, "neko", "Tama", "normal", Color.RED, true);
		assertEquals(32, red.getNextBitMap().getWidth());
		assertEquals(Color.RED, red.getNextBitMap().getPixel(16, 16));
		assertEquals(32, red.width);
		Pet hamster = PetUtil.generatePet(app, null, "hamusta", "Ham", "normal", Color.RED, true);
		assertEquals(Color.RED, hamster.getNextBitMap().getPixel(16, 16));
		PreferenceHolder.size = 0.5f;
		// resetBitmaps rebuilds from the current size, so at 0.5 the sprite is 16 pixels wide and
		// SPEED is expected to be 10 * 0.3 = 3.
		red.resetBitmaps(app);
		assertEquals(16, red.getNextBitMap().getWidth());
		assertEquals(Color.RED, red.getNextBitMap().getPixel(8, 8));
		assertEquals(10 * 0.3f, red.SPEED, 0.001f);
	}
}
