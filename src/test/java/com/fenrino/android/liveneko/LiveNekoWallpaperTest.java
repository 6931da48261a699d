/*
 * Exercises LiveNekoWallpaper's engine against a 480x800 BitmapHolder, checking painted pixels and
 * the pets' state. setUp builds the service and engine and sizes the surface, with the default
 * neko paused so it stays where place puts it. show then marks the surface created, makes it
 * visible and positions the neko. Because a painting thread runs alongside, the helpers wait for
 * posted frames with holder.next before pixels or pet state are read. tearDown destroys the engine
 * and the service after each test.
 */
package com.fenrino.android.liveneko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.fenrino.android.neko.HomeRelease;
import com.fenrino.android.neko.PetPreferenceSelection;
import com.fenrino.android.neko.PreferenceHolder;
import com.fenrino.android.neko.TestApp;
import com.fenrino.android.pet.Pet;
import com.fenrino.android.pet.PetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveNekoWallpaperTest {

	private Application app;
	private ServiceController<LiveNekoWallpaper> service;
	private WallpaperService.Engine engine;
	private BitmapHolder holder;
	private Pet neko;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestApp.start();
		service = Robolectric.buildService(LiveNekoWallpaper.class).create();
		neko = PreferenceHolder.getPets()[0];
		// Paused so the neko stays at whatever point a test sets.
		neko.pause = true;
		engine = service.get().onCreateEngine();
		holder = new BitmapHolder(480, 800);
		engine.onCreate(holder);
		// Sizing starts the thread, which draws nothing until holder.created is set.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
	}

	@After
	public void tearDown() {
		engine.onDestroy();
		service.destroy();
	}

	/** The surface exists and the wallpaper is visible, with the neko standing still at x, y. */
	private void show(float x, float y) throws Exception {
		holder.created = true;
		engine.onVisibilityChanged(true);
		// Waits for a first visible frame so the thread is painting before the neko is moved.
		holder.next();
		place(x, y);
	}

	private void place(float x, float y) throws Exception {
		neko.setCurrentPoint(new PointF(x, y));
		// One frame after moving, so the new point is drawn before the caller taps or reads.
		holder.next();
	}

	/**
	 * The first frame may have begun before the caller's change; the second one is drawn wholly
	 * after it.
	 */
	private Bitmap frame() throws Exception {
		holder.next();
		return holder.next();
	}

	/**
	 * Hiding and showing again is the only path on which the engine rereads the title, double-tap
	 * and picture settings.
	 */
	private void visibleAgain() {
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
	}

	private void tap(int x, int y) {
		// Sent the way a home screen reports a tap, with z 0 and no extras.
		engine.onCommand(WallpaperManager.COMMAND_TAP, x, y, 0, null, false);
	}

	private static boolean bright(Bitmap f, int x0, int y0, int x1, int y1) {
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				// Any pixel in the half-open box x0..x1, y0..y1 with a red channel above 200
				// counts as drawn text.
				if (Color.red(f.getPixel(x, y)) > 200) {
					return true;
				}
			}
		}
		return false;
	}

	/** A picture whose left half is red and right half blue. */
	private String picture() throws Exception {
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		for (int x = 0; x < 50; x++) {
			for (int y = 0; y < 100; y++) {
				b.setPixel(x, y, Color.RED);
			}
		}
		File file = new File(app.getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	private void waitForHome() throws Exception {
		// Allows up to 100 frames for the neko to walk into the house and set ishome.
		for (int i = 0; i < 100 && !neko.ishome; i++) {
			holder.next();
		}
		// Home means listed in homePets and gone from shownPets.
		assertTrue(PreferenceHolder.homePets.contains(neko.id()));
		assertFalse(PreferenceHolder.shownPets.contains(neko.id()));
	}

	@Test
	public void framesShowBackgroundHouseAndPetsWithTheTitleFirst() throws Exception {
		assertTrue(PreferenceHolder.wallpaperrunning);
		show(400, 700);
		Bitmap f = frame();
		// No house or pet is at (240,200), so the DKGRAY background shows.
		assertEquals(Color.DKGRAY, f.getPixel(240, 200));
		// the house's brick red, the neko's white body
		assertEquals(Color.rgb(176, 58, 46), f.getPixel(20, 20));
		assertEquals(Color.WHITE, f.getPixel(420, 720));
		// Bright red in this band is the title, drawn while titleon is on.
		assertTrue(bright(f, 100, 370, 380, 405));

		// Written straight to storage; only visibleAgain makes the engine read it.
		app.getSharedPreferences("QFLiveNekoPrefs", 0).edit().putBoolean("titleon", false).commit();
		PreferenceHolder.showhome = false;
		visibleAgain();
		f = frame();
		assertFalse(bright(f, 100, 370, 380, 405));
		// With the house hidden, the top-left corner shows the background.
		assertEquals(Color.DKGRAY, f.getPixel(20, 20));
		// Destroying the service must clear wallpaperrunning.
		service.destroy();
		assertFalse(PreferenceHolder.wallpaperrunning);
	}

	@Test
	public void petsStartAtDifferentPlacesWhenTheSurfaceComesAMomentLater() throws Exception {
		Pet inu = PetUtil.generatePet(app, null, "inu", "Pochi", "lazy", Color.RED, true);
		Pet hamster = PetUtil.generatePet(app, null, "hamusta", "Ham", "normal", Color.RED, true);
		PreferenceHolder.addPet(app, inu);
		PreferenceHolder.addPet(app, hamster);
		// The old engine is torn down, and the new one receives its size 300 ms after creation,
		// with three pets to place.
		engine.onDestroy();
		engine = service.get().onCreateEngine();
		engine.onCreate(holder);
		Thread.sleep(300);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		holder.created = true;
		engine.onVisibilityChanged(true);
		holder.next();
		// A set of the three current points has three entries only if no two pets share a starting
		// point.
		assertEquals(3, new HashSet<>(Arrays.asList(neko.getCurrent(), inu.getCurrent(), hamster.getCurrent())).size());
	}

	@Test
	public void tapAwayFromPetsAndHouseSendsThePetsRunningThere() throws Exception {
		show(400, 700);
		// Unpaused so the tap can send the neko running.
		neko.pause = false;
		// (100,600) lies left of and above the neko at (400,700), so after the tap it must have
		// moved left and up.
		tap(100, 600);
		assertFalse(neko.isIdle());
		float before = neko.getCurrent().x;
		frame();
		assertTrue(neko.getCurrent().x < before);
		assertTrue(neko.getCurrent().y < 700);
	}

	@Test
	public void petMenuFeedsOpensTheEditorAndSendsItHome() throws Exception {
		show(100, 300);
		// Tapping the pet opens its menu; the second tap picks an item above and to the right: x
		// 220 feeds, 172 opens the editor, 124 sends it home.
		tap(110, 310);
		tap(220, 290);
		Field state = Pet.class.getDeclaredField("state");
		state.setAccessible(true);
		assertEquals(Pet.EATSTATE, state.get(neko));

		// Placed again before each menu, since the previous action may have moved it.
		place(100, 300);
		tap(110, 310);
		tap(172, 290);
		Intent editor = shadowOf(app).getNextStartedActivity();
		assertEquals(PetPreferenceSelection.class.getName(), editor.getComponent().getClassName());
		assertEquals(neko.id().toString(), editor.getStringExtra(PetPreferenceSelection.ID));
		assertEquals(neko.getName(), editor.getStringExtra(PetPreferenceSelection.NAME));
		assertEquals("neko", editor.getStringExtra(PetPreferenceSelection.TYPE));
		assertEquals(neko.getColor(), editor.getIntExtra(PetPreferenceSelection.COLOR, 0));
		assertEquals("normal", editor.getStringExtra(PetPreferenceSelection.PERSONALITY));

		place(100, 300);
		tap(110, 310);
		tap(124, 290);
		waitForHome();

		// with the house hidden, after an offset has moved the house down: off the top-left corner
		PreferenceHolder.removePetHome(app, neko);
		PreferenceHolder.showhome = false;
		// An offset change moves the house; the home item is then tapped higher, at y 80, beside a
		// pet near the top.
		engine.onOffsetsChanged(0f, 0f, 0f, 0f, 0, 0);
		place(300, 100);
		tap(310, 110);
		tap(324, 80);
		waitForHome();
	}

	@Test
	public void tapOnTheHouseOpensTheLetOutScreen() throws Exception {
		show(400, 700);
		// (20,20) is on the house, the spot whose brick-red pixel the first test checks.
		tap(20, 20);
		assertEquals(HomeRelease.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onAnotherPageThePetWalksToTheHouseAndItsOldPlaceIsNoHouse() throws Exception {
		// Offsets for the second of five pages, with step 0.25 and a pixel offset of -120, are set
		// before the surface shows.
		engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, -120, 0);
		show(400, 300);
		// The menu opens on the pet, and a frame passes before the home item is tapped.
		tap(160, 310);
		holder.next();
		tap(174, 290);
		waitForHome();
		// the house, at x 0 of the first page, is 250 to the left of this one: it is entered from the right
		assertTrue(neko.getCurrent().x > 0 && neko.getCurrent().y < 80);

		// (20,60) is where the house stands on the first page; on this page a tap there must start
		// nothing.
		tap(20, 60);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void doubleTapOpensTheSettingsOnlyWhenSet() throws Exception {
		show(400, 700);
		// Double tap is turned off in storage, then reread by visibleAgain.
		app.getSharedPreferences("QFLiveNekoPrefs", 0).edit().putBoolean("settingslaunch", false).commit();
		visibleAgain();
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// Down, up, down, up at one point, 60 ms apart, makes a double tap.
			engine.onTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], 200, 200, 0));
		}
		assertNull(shadowOf(app).getNextStartedActivity());

		app.getSharedPreferences("QFLiveNekoPrefs", 0).edit().putBoolean("settingslaunch", true).commit();
		visibleAgain();
		// A second later, so the new taps are not joined to the first pair.
		t += 1000;
		for (int i = 0; i < 4; i++) {
			engine.onTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], 200, 200, 0));
		}
		assertEquals(LiveNekoSettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offsetChangeShiftsPictureAndPets() throws Exception {
		// A 100x100 picture, red on the left half and blue on the right.
		PreferenceHolder.pic = picture();
		visibleAgain();
		// With a step of 0.25 there are five pages, and offset 0 shows the first.
		engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		// The neko is placed beyond the first page's 480-pixel width.
		show(1200, 300);
		Bitmap f = frame();
		// On the first page the picture's red half covers (220,320).
		assertEquals(Color.RED, f.getPixel(220, 320));
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, -1920, 0);
		f = frame();
		// On the last page the neko's white body covers the same point, and the picture's blue
		// half shows below it.
		assertEquals(Color.WHITE, f.getPixel(220, 320));
		assertEquals(Color.BLUE, f.getPixel(100, 600));
	}

	@Test
	public void pictureChosenOrClearedShowsWhenTheWallpaperIsVisibleAgain() throws Exception {
		show(400, 700);
		// With no picture the plain DKGRAY background shows.
		assertEquals(Color.DKGRAY, frame().getPixel(100, 200));
		PreferenceHolder.pic = picture();
		visibleAgain();
		Bitmap f = frame();
		// The picture's red half shows on the left of the screen and its blue half on the right.
		assertEquals(Color.RED, f.getPixel(100, 200));
		assertEquals(Color.BLUE, f.getPixel(380, 200));
		// Clearing to null is picked up too, because TextUtils.equals sees null as a change from
		// the path.
		PreferenceHolder.pic = null;
		visibleAgain();
		assertEquals(Color.DKGRAY, frame().getPixel(100, 200));
	}
}
