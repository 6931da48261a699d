/*
 * Background worker that renders the visible pets into one bitmap and posts it to a Handler about
 * every 100 ms. run() first resolves each shown pet from PreferenceHolder and places it at random,
 * then calls doImage() in a loop until stopPainting() clears the run flag. Each frame rebuilds a
 * solid-colour base with a 3-pixel border when the colour or surface size changes. It then
 * overlays each pet's next animation frame at its position and sends the merged result in a Bundle
 * under IMAGE. No frame is drawn until setSurfaceSize() gives both dimensions a value of at least
 * 1.
 */
package com.fenrino.android.neko;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenrino.android.lib.com.ColorSelectionPreference;
import com.fenrino.android.pet.Pet;
import com.fenrino.android.pet.PetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class NekoOtherImageThread extends Thread {

	private Context context;
	// animation variables
	private Handler handler;											// the activity's handler
	private boolean run;											// thread is running?
	public boolean paused = false;
	/**
	 * While true, the loop blocks with no timeout until resumePainting(), stopPainting() or
	 * setSurfaceSize() notifies this object; otherwise it sleeps WAITTIME between frames.
	 */
	private boolean wait;											// waiting for user input or for animation to finish?
	private static final long WAITTIME = 100;						// number of milliseconds to wait
	private int width;												// world width
	private int height;												// world height
	private int baseColor;
	private Bitmap baseBitmap;
	/**
	 * Starts true so the first frame builds the base bitmap, and is set again on resize so the
	 * border and fill match the new size.
	 */
	private boolean changeBase = true;
	
	public static final String IMAGE = "IMAGE";
	
	private PointF point;											// destination point (user selected)
	private Object pointSync = new Object();						// synchronization object

	// preferences
	public static final String PICTURE = "picture";
	public static final String DEFAULT = "QFdefault";
	public static final String NEKOCOLORPREF = "nekoColor";
	public static final String OTHERNEKOCOLORPREF = "otherNekoColor";
	public static final String BACKGROUNDCOLORPREF = "BGColor";
	public static final String OTHERBACKGROUNDCOLORPREF = "otherBGColor";
	public static final String NEWBACKGROUNDCOLORPREF = "NewBGColor";
	public final static String DOUBLETAPPREF = "settingslaunch";
	public final static String TITLEON = "titleon";
	
	/**
	 * Constructor for the thread
	 * @param h		Handler to activity
	 */
	public NekoOtherImageThread(Handler h, Context c) {
		context = c;
		handler = h;
	}
	
	/**
	 * Pauses the thread
	 */
	public void pausePainting() {
		paused=true;
		// No notify is needed here; the loop sees the flag after its current timed wait of at most
		// WAITTIME and then blocks indefinitely.
		wait = true;
	}

	/**
	 * Resumes the thread
	 */
	public void resumePainting() {
		wait = false;
		synchronized (this) {
			this.notify();
		}
	}

	/**
	 * Shuts down the thread
	 */
	public void stopPainting() {
		// Clearing the flag alone would leave a paused worker blocked forever; the notify lets it
		// re-check the loop condition and exit.
		run = false;
		synchronized (this) {
			this.notify();
		}
	}

	/**
	 * Set world dimensions
	 * @param w		world width
	 * @param h		world height
	 */
	public void setSurfaceSize(int w, int h) {
		width = w;
		height = h;
		changeBase = true;
		synchronized (this) {
			this.notify();
		}
	}

	public boolean isRunning() {
		return run;
	}
	/**
	 * Run the thread until it's flag is turned off
	 */
	public void run() {
		run = true;
		
		// The size may still be 0 here if setSurfaceSize() has not run, in which case
		// randomPlacement() falls back to a fixed point.
		ArrayList<UUID> show = PreferenceHolder.getShow();
		
		
		if (!show.isEmpty()) {
			
			for (UUID id : show) {
				// A widget copy is preferred; otherwise one is copied from the main pet map and
				// cached, so later frames reuse the same instance and its animation state.
				Pet pet = PreferenceHolder.widgetpets.get(id);
				if (pet == null) {
					Pet mPet = PreferenceHolder.pets.get(id);
					if (mPet != null) {
						pet = PetUtil.copyPet(context, mPet, false);
					}
					if (pet != null) {
						PreferenceHolder.widgetpets.put(id, pet);
					}
				}
				if (pet != null) {
					pet.setScreen(width, height);
				
					randomPlacement(pet);
				}
			}
		}
		
		
		while (run) {
			if (!wait) {
				// The widget pause flag stops drawing but keeps the thread alive and polling.
				if (!PreferenceHolder.widgetpause) {
					doImage();
				}
			}
			
			synchronized (this) {
				try {
					if (wait) {
						this.wait();
					} else {
						this.wait(WAITTIME);
					}
				} catch (Throwable t) {
					// do nothing
				}
			}
		}
		// After the loop, sprite references are dropped and the list is nulled, so any later
		// doImage() call returns at once.
		if (barr != null) {
			if (!barr.isEmpty()) {
				for (SBitmap bit : barr) {
					bit.clearOut();
				}
			}
			barr.clear();
		}
		run = false;
		barr = null;
		
		Runtime runtime = Runtime.getRuntime();
		runtime.gc();
		
	}

	private ArrayList<SBitmap> barr = new ArrayList<SBitmap>();

	private void doImage() {
		
		if (barr == null) {
			return;
		}
		
		if (width < 1 || height < 1) {
			return;
		}
		
		if (!barr.isEmpty()) {
			for (SBitmap bit : barr) {
				bit.clearOut();
			}
		}
		
		barr.clear();
		
		Runtime runtime = Runtime.getRuntime();
		runtime.gc();
		
	
		int base = ColorSelectionPreference.getColor(NEWBACKGROUNDCOLORPREF, Color.DKGRAY);
		
		if (baseBitmap == null) {
			changeBase = true;
		}
		
		if (baseColor != base) {
			changeBase = true;
		}
		
		// The old colour is kept in c so that if building the new bitmap runs out of memory,
		// baseColor is restored, changeBase stays true and the next frame retries.
		if (changeBase) {
			int c = baseColor;
			baseColor = base;
			try {
				Bitmap b = createColor(baseColor);
				if (baseBitmap != null) {
					try {
						baseBitmap.recycle();
					} catch (Throwable t) {
						//do nothing
					}
				}
				baseBitmap = null;
				runtime.gc();
				baseBitmap = b;
				changeBase = false;
			} catch (OutOfMemoryError oome) {
				baseColor = c;
			}
		}
		
		
		//Get active pets
		synchronized (pointSync) {
			ArrayList<UUID> show = PreferenceHolder.getShow();
			if (!show.isEmpty()) {
				for (UUID id : show) {
					Pet pet = PreferenceHolder.widgetpets.get(id);
					if (pet == null) {
						Pet mPet = PreferenceHolder.pets.get(id);
						if (mPet != null) {
							pet = PetUtil.copyPet(context, mPet, false);
						}
						if (pet != null) {
							PreferenceHolder.widgetpets.put(id, pet);
						}
					}
					
					if (pet != null) {
						if (!pet.ishome) {
							
							// A pet without a position is placed before its frame is read, because
							// its coordinates are dereferenced below.
							if (pet.getCurrent() == null) {
								randomPlacement(pet);
							}
						
						
							Bitmap mbit = pet.getNextBitMap();
							
							// Only the right and bottom edges are checked; a pet past width or
							// height, for example after the surface shrinks, is moved to a random
							// spot inside it.
							if (((int)pet.getCurrent().x > width) || ((int)pet.getCurrent().y > height)) {
								randomPlacement(pet);
							}
							SBitmap nbit = new SBitmap(mbit, (int)pet.getCurrent().x, (int)pet.getCurrent().y);
							barr.add(nbit);
							// With a destination pending, an idle pet keeps idling, and a pet that
							// reaches its target clears the shared destination and goes idle.
							if (point != null) {
								if (pet.isIdle()) {
									pet.idle();
								} else if (pet.isTargetReached()) {
									point = null;
									pet.idle();
								}
							} else {
								if (pet.isTargetReached()) {
									pet.idle();
								}
							}
						}
					}
				}
				
				
				// The merged frame may be null, for example when no base bitmap could be built,
				// and is posted as it is.
				Bitmap b = mergeBitmaps(barr);
				if (handler != null) {
					Message msg = Message.obtain();
					Bundle bun = new Bundle();
					bun.putParcelable(IMAGE, b);
					msg.setData(bun);
					handler.sendMessage(msg);
				}
				
			} else {
				// no other nekos shown
				Bitmap b = mergeBitmaps(barr);
				if (handler != null) {
					Message msg = Message.obtain();
					Bundle bun = new Bundle();
					bun.putParcelable(IMAGE, b);
					msg.setData(bun);
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * nextInt throws for a bound of 0 or less, so before the size is known the pet goes to (20,
	 * 80); otherwise x is in [0, width) and y is in [0, height).
	 */
	private void randomPlacement(Pet pet) {
		PointF nu = null;
		Random ran = new Random();
		try {
			nu = new PointF(ran.nextInt(width), ran.nextInt(height));
		} catch (Throwable t) {
			nu = new PointF(20.0f, 80.0f);
		}
		pet.setCurrentPoint(nu);
	}
	
	private Bitmap createFrame (boolean black) {
		int w=width;
		int h=height;
		int[] bit = new int[w*h];
		for (int i=0; i<bit.length; i++) {
			bit[i] = (black) ? Color.BLACK : Color.WHITE;
		}
		Bitmap b = Bitmap.createBitmap(bit, w, h, Bitmap.Config.ARGB_8888);
		return b;
	}
	
	private Bitmap createBkgColor(int color) {
		// The fill is inset 3 pixels on each side: for a 100 x 50 surface it is 94 x 44, drawn at
		// (3, 3) over the full-size frame, which leaves a 3-pixel border.
		int w=width-6;
		int h=height-6;
		int[] bit = new int[w*h];
		for (int i=0; i<bit.length; i++) {
			bit[i] = color;
		}
		Bitmap b = Bitmap.createBitmap(bit, w, h, Bitmap.Config.ARGB_8888);
		return b;
	}
	
	private Bitmap createColor(int color) {
		ArrayList<SBitmap> barr = new ArrayList<SBitmap>();
		// The frame is black unless the fill is black, in which case it is white, so the border
		// always differs from the fill.
		SBitmap frame = new SBitmap(createFrame(color!=Color.BLACK));
		barr.add(frame);
		SBitmap bkgColor = new SBitmap(createBkgColor(color),3,3);
		barr.add(bkgColor);
		// Base mode uses the first entry, the frame, as the canvas instead of baseBitmap, which is
		// the bitmap being rebuilt.
		return mergeBitmaps(barr, true);
	}
	
	
	private Bitmap mergeBitmaps(List<SBitmap> barr) {
		return mergeBitmaps(barr, false);
	}
	
	/**
	 * Copies a starting canvas into a mutable ARGB_8888 bitmap and paints each remaining SBitmap
	 * onto it at its offset; returns null if the list is null, the canvas is missing or has a zero
	 * dimension, or any overlay bitmap is null.
	 */
	private Bitmap mergeBitmaps(List<SBitmap> barr, boolean base) {

		int i=0;
		
		if (base) {
			i=1;
		}
		
		
		if ( barr == null || (i == 0 && baseBitmap == null)) return null;

		Bitmap bitmap = null;
		int w = (i ==0) ? baseBitmap.getWidth() : barr.get(0).bitmap.getWidth();
		int h = (i ==0) ? baseBitmap.getHeight() : barr.get(0).bitmap.getHeight();
		if (w == 0 || h == 0 ) return null;

		bitmap = ((i ==0) ? baseBitmap : barr.get(0).bitmap).copy(Bitmap.Config.ARGB_8888, true);

		int pixel;
		
		while ( i < barr.size() ) {
			// get the next submap
			SBitmap sb = barr.get(i);
			Bitmap b = sb.bitmap;
			if ( b == null) return null;
			int bw = b.getWidth();
			int bh = b.getHeight();

			// loop over spots in the submap and merge
			for (int y = 0; y < bh; y++) {
				for (int x = 0; x < bw; x++) {
					pixel = sb.bitmap.getPixel(x, y);
					// A pixel value of 0 is fully transparent and is skipped, so only the visible
					// parts of a sprite overwrite the canvas.
					if (pixel != 0) {
						// Clipping uses the surface size, not the canvas size, and any setPixel
						// failure, such as one for a negative coordinate, is ignored for that
						// pixel.
						if ((sb.x + x < width) && (sb.y + y < height)) {
							try {
								bitmap.setPixel(sb.x + x, sb.y + y, pixel);
							} catch (Throwable t) {
	
							}
						}
					}
				}
			}
			i++;
		} // end of loop through submaps
		return bitmap;
	}
	
	
	/**
	 * Bitmap paired with the top-left offset at which mergeBitmaps() paints it.
	 */
	private static class SBitmap {
		public Bitmap bitmap;
		public int x;
		public int y;
		public SBitmap(Bitmap b) {
			bitmap=b;
			x=0;
			y=0;
		}
		
		public SBitmap(Bitmap b, int x1, int y1) {
			bitmap=b;
			x=x1;
			y=y1;
		}
		
		/**
		 * Only drops the reference; the bitmap is not recycled here.
		 */
		public void clearOut() {
			if (bitmap != null) {
				bitmap=null;
			}
		}
	}
}
