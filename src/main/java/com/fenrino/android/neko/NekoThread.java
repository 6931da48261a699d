/*
 * Runs the drawing loop for a live-wallpaper surface. run() first puts each shown pet at a random
 * spot. It then repeatedly locks the canvas, draws the background colour, the scaled picture, the
 * pets, the house icon and any pop-up menu, and posts the frame, waiting 100 ms between frames or
 * blocking fully while paused. Touches come from the caller's thread through doTouchEvent and
 * doTapEvent, which hit the house, open or act on a per-pet menu, or send pets to the tapped
 * point, then wake the loop. The tap target and the pet loop share the pointSync lock, and the pet
 * list comes from PreferenceHolder statics.
 */
package com.fenrino.android.neko;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenrino.android.lib.com.ColorSelectionPreference;
import com.fenrino.android.liveneko.LiveNekoSettings;
import com.fenrino.android.liveneko.R;
import com.fenrino.android.pet.Pet;
import com.fenrino.android.pet.PetUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.UUID;

public class NekoThread extends Thread {
	
	public static final String PICTURE = "picture";
	public static final String TITLEON = "titleon";
	public static final String DOUBLETAPPREF = "settingslaunch";
	
	public static final String NEKOCOLORPREF = "nekoColor";
	public static final String DEFAULT = "QFdefault";
	public static final String BACKGROUNDCOLORPREF = "BGColor";
	public static final String OTHERBACKGROUNDCOLORPREF = "otherBGColor";
	public static final String NEWBACKGROUNDCOLORPREF = "NewBGColor";
	public static final String OTHERNEKOCOLORPREF = "otherNekoColor";
	
	
	private SurfaceHolder holder; 
    private int width;
    private int height;
    private Bitmap pic;
    public boolean paused = false;
    public boolean isrunning = false;
    /**
     * When true, the loop draws nothing and blocks in wait() until resumePainting, stopPainting,
     * setSurfaceSize or doTapEvent calls notify.
     */
    private boolean wait;
    private static final long WAITTIME = 100;
    private PointF point;
    /**
     * doLogo clears this after 300 frames, which ends the title overlay for good.
     */
    private boolean start = true;
    private boolean titleon = false;
    private boolean dtap = false;
    private float origXOffset;
    /**
     * Launcher scroll fraction times OFFSETMULT, the shift between screen and world x. Pets, taps
     * and the house use world x, and drawing subtracts this value; with offset 0.5 it is 500, so a
     * tap at screen x 100 becomes world x 600.
     */
    private float xoffset;
    private boolean run;
    private static final float OFFSETMULT = 1000f;
    /**
     * Guards point and the pet updates, which both the tap handler and the drawing loop touch.
     */
    private Object pointSync = new Object();
    private ImageIcon home;
    /**
     * Target used when the house is hidden; isNearHome counts any coordinate below -1 as home, so
     * a pet sent here is caught on arrival.
     */
    private static final PointF MINUSPOINT = new PointF(-50f, -50f);
    private PointF homepoint;
    /**
     * Top edge of the house and the picture; it stays 0 until the first handleOffSet sets it to
     * TOPOFHOUSE.
     */
    private float bary = 0f;
    private static final int TOPOFHOUSE = 40;
    private float xstep = 0f;
    private RectF homer;
    /**
     * One-shot flag: paintPic scales the bitmap once, and setPic clears the flag so a new picture
     * is scaled again.
     */
    private boolean resizepic = false;
    private InteractiveMenu menu;
    /**
     * Slack in pixels around a pet's bounds when a tap is tested for opening its menu.
     */
    private static final float MENUBOUNDARY = 3f;
    private int scount = 0; //for title draw
    private Context context;
    private GestureDetector gesturedetect;
    private String picstr;
    
    
  //need context for home and doubletap launch
    public NekoThread(SurfaceHolder sh, final Context context, boolean dt, boolean titleon, String picstr) {
    	setSurfaceHolder(sh);
    	// context is assigned before setPic and setupHome because both use it, and setupHome
    	// builds the house only when it is non-null.
    	this.context = context;
    	this.dtap = dt;
    	setTitleOn(titleon);
    	setPic(picstr, context);
    	setupHome();
    	gesturedetect = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
    		@Override
    		public boolean onDoubleTap(MotionEvent e) {
    			// Returning false when double-tap launch is off tells the detector the gesture was
    			// not handled.
    			if (!dtap) {
    				return false;
    			}
    			Intent intent = new Intent(context, LiveNekoSettings.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (Throwable T) {
					// If starting the settings screen fails, a localized notice is shown; if even
					// reading the string fails, a fixed English text is used.
					try {
						PetUtil.NotifyMsg(context, context.getString(R.string.doubletapfail), false);
					} catch (Throwable t) {
						PetUtil.NotifyMsg(context, "Doubletap launch failed.\nPlease check the LiveNeko Settings.", false);
					}
				}
    			return true;
    		}
    		
    	});
    }
    
    public void setSurfaceHolder(SurfaceHolder sh) {
    	holder = sh;
    }
    
    public void setTitleOn(boolean titleon) {
    	this.titleon = titleon;
    }
    
    public void setDoubleTap(boolean dtap) {
    	this.dtap = dtap;
    }
    
    public void setPic(String picstr, Context context) {
    	this.picstr = picstr;
    	// A null path or DEFAULT means no picture. A failed decode returns null, which is turned
    	// into an exception so it takes the same picfail message path, while running out of memory
    	// gets its own message.
    	if (picstr != null && !picstr.equals(DEFAULT)) {
    		try {
				pic = BitmapFactory.decodeFile(this.picstr); //get the new bitmap
				if (pic == null) {
					throw new Exception();
				}
			} catch (OutOfMemoryError OOM) {
				PetUtil.NotifyMsg(context, context.getString(R.string.outofmem) + " (" + picstr + ")", false);
				pic = null;
			} catch (Throwable T) {
				PetUtil.NotifyMsg(context, context.getString(R.string.picfail) + " (" + picstr + ")" , false);
				pic = null;
			}
  		} else {
  			pic = null;
  		}
    	
    	// Forces the next paintPic to scale whatever bitmap is now loaded.
    	resizepic = false;
    }
    
    public void pausePainting() {
    	// wait makes the loop skip drawing and block with no timeout until something notifies it.
    	paused = true;
    	wait = true;
    }
	
    public void resumePainting() {
    	// wait is cleared before notify so the woken loop draws instead of blocking again.
    	wait = false;
    	synchronized (this) {
    		notify();
    	}
    }
    
    public void stopPainting() {
    	// The loop tests run only at the top, so notify is needed to release a blocked wait() and
    	// let run() finish and reset its flags.
    	run = false;
    	synchronized (this) {
    		notify();
    	}
    }
        
    public void setSurfaceSize(int w, int h) {
    	setSurfaceSize(w, h, true);
    }
    
    /**
     * The notify flag lets a caller change the size without waking the loop. The size feeds
     * randomPlacement, paintPic, doLogo and menu icon sizing.
     */
    public void setSurfaceSize(int w, int h, boolean notify) {
    	Log.d("ANROID13", new StringBuffer("NT h:").append(h).append(" w:").append(w).append(" note:").append(notify).toString());  
    	width = w;
    	height = h;
    	if (notify) {
    		synchronized (this) {
        		notify();
        	}
    	}
    }
    
    public void doTouchEvent(MotionEvent mt){
    	gesturedetect.onTouchEvent(mt);
    }
   
    public boolean isWithInHome(int x, int y) {
    	if (home != null && home.isWithin(x, y)) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public void doTapEvent(int x1, int y1) {
    	// A tap goes to the house icon first (only while shown), then to the menu, and only then
    	// moves pets.
    	if (!PreferenceHolder.showhome || home == null || !home.click(x1, y1)) {
    		if (!checkForMenu(x1, y1)) {
	    		synchronized (pointSync) {
					// Stored in world x by adding the scroll offset, the same space as pet
					// positions.
					point = new PointF(x1 + xoffset, y1);
	    			ArrayList<UUID> listshow = PreferenceHolder.getShow();
	    			if (listshow.isEmpty()) { //just make sure
	    			} else {
	    				for (int i = 0; i < listshow.size(); i++) {
	    					UUID g = listshow.get(i);
	    					Pet pet = PreferenceHolder.pets.get(g);
	    					if (pet == null) {
	    						continue;
	    					}
	    					if (!pet.gohome) {
	    						// Pets heading home ignore taps. Any other pet runs if
	    						// touchResponse() says so, and the last entry always runs unless
	    						// it is heading home; with three pets all answering false, only
	    						// the third moves.
	    						if (pet.touchResponse() || (i == listshow.size() - 1)) {
		    						pet.runToPoint(point);
		    					}
	    					}
	    				}
	    			}
				}
    		}
    	}
    	// Clears wait as well as notifying, so a tap resumes a paused loop.
    	wait = false;
    	synchronized (this) {
    		notify();
    	}
    }
    
    
    public void handleOffSet(float xOffset, float yOffset, float xOffsetStep,
    		float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		// yOffset is ignored; only the horizontal scroll moves the scene.
		this.bary = TOPOFHOUSE;
    	//just hang our hat on xoffset
    	xstep = xOffsetStep; //step size
    	origXOffset = xOffset; //value between 0 and 1
    	// For example, a fraction of 0.25 gives an xoffset of 250.
    	xoffset = xOffset * OFFSETMULT;
    }

    public void run() {
    	isrunning = true;
    	run = true;
    	
    	//setup pets
    	ArrayList<UUID> listshow = PreferenceHolder.getShow();
    	if (listshow.isEmpty()) { //just make sure
		} else {
			for (UUID g : listshow) {
				Pet pet = PreferenceHolder.pets.get(g);
				if (pet == null) {
					continue;
				}
				randomPlacement(pet);
			}
		}
		
    	while (run && holder != null) {
	    		// Set true for as long as the loop runs and reset to false after it ends.
	    		PreferenceHolder.widgetpause = true;
	    		Canvas c = null;
	    		if (!wait) {
		    		try {
		    			// lockCanvas can return null when the surface is not ready; that frame
		    			// then skips drawing and posting.
		    			c = holder.lockCanvas(null);
		    			synchronized (holder) {
			    			if (c != null) {
			    				try {
			    					// Any error in a frame is swallowed so the thread keeps
			    					// running.
			    					doDraw(c); // this is where things are drawn
			    				} catch (Throwable T) {
			    					//at least it's alive
			    				}
			    			}
			    			// The title is drawn on top of the scene, after doDraw, while titleon
			    			// holds and the title sequence has not ended.
			    			if (titleon && start) {
			    				if (c != null) {
				    				try {
				    					doLogo(c);
				    				} catch (Throwable T) {
				    				}
			    				}
			    			}
		    			}
		    		} finally {
		    			// do this in a finally so that if an exception is thrown
		    			// during the above, we don't leave the Surface in an
		    			// inconsistent state
		    			if (c != null && holder != null) {
		    				try {
		    					holder.unlockCanvasAndPost(c);
		    				} catch (Throwable T) {
		    				}
		    			}
		    		}
	    		}
	    		synchronized (this) {
	                try {
	                	// A paused loop blocks until notified; otherwise it waits up to WAITTIME,
	                	// giving at most about ten frames a second.
	                	if (wait) {
	                		wait();
	                	} else {
	                		wait(WAITTIME);
	                	}
	                } catch (Throwable t) {
	                }
	    		}
    	}
    	// Cleared on exit so isrunning and the widget flag report that the loop has stopped.
    	holder = null;
    	PreferenceHolder.widgetpause = false;
    	isrunning = false;
    }
    
   
	private void doLogo(Canvas c) {
		
		//two logoes: title and fenrino
		if (scount > 300) {
			// Frames 0 to 100 show the first title and frames 101 to 300 the second; at 100 ms
			// pacing that is at least ten and twenty seconds.
			start = false;
		} else if (scount > 100) {
			//draw fenrino
			Paint p = new Paint();
			p.setTextAlign(Paint.Align.CENTER);
			p.setColor(Color.WHITE);
			float textsize = p.getTextSize();
			p.setTextSize(textsize * 2.5f);
			if (context != null) {
				try { //just in case
					// Text is centred on the screen at 2.5 times the default Paint size.
					c.drawText(context.getString(R.string.title_qf), width / 2, height / 2, p);
				} catch (Throwable T) {
					//should never get here
					c.drawText("A Fenrino Production", width / 2, height / 2, p);
				}
				
			} else {
				c.drawText("A Fenrino Production", width / 2, height / 2, p);
			}
			
		} else {
			//draw livingneko
			Paint p = new Paint();
			p.setTextAlign(Paint.Align.CENTER);
			p.setColor(Color.WHITE);
			float textsize = p.getTextSize();
			p.setTextSize(textsize * 2.5f);
			if (context != null) {
				try {
					c.drawText(context.getString(R.string.title_living), width / 2, height / 2, p);
				} catch (Throwable T) {
					c.drawText("LivingNeko Live Wallpaper", width / 2, height / 2, p);
				}
			} else {
				c.drawText("LivingNeko Live Wallpaper", width / 2, height / 2, p);
			}
		}
		scount++;
	}

	private void doDraw(Canvas c) {
		
		// Filling the whole canvas clears the last frame before the picture and pets are drawn.
		c.drawColor(ColorSelectionPreference.getColor(NEWBACKGROUNDCOLORPREF, Color.DKGRAY));
		
		//very important to draw picture first
		paintPic(c);
		
		// Pet updates and the tap target are read under the same lock the tap handler uses, so
		// point cannot change partway through the loop.
		synchronized (pointSync) {
			//do other pets if in list
			ArrayList<UUID> listshow = PreferenceHolder.getShow();
			if (listshow.isEmpty()) {
			} else {
				for (UUID g : listshow) {
					Pet pet = PreferenceHolder.pets.get(g);
					if (pet == null || pet.ishome) {
						continue; //dont draw at home
					}
					
					//set the screen dimensions and offsets for draw
					pet.setScreen(width, height, xoffset);
					
					if (pet.getCurrent() == null) {
						randomPlacement(pet);
					}
					
					//update and draw the image
					c.drawBitmap(pet.getNextBitMap(), pet.getCurrent().x - xoffset, pet.getCurrent().y, null);
					
					// A pet heading home that has not arrived keeps moving through isTargetReached
					// and skips the tap logic. isNearHome also registers it as home once it
					// arrives.
					if (pet.gohome && !isNearHome(pet)) {
						pet.isTargetReached(); //be careful
						continue;
					}
					
					//from here, assuming we have a set path
					if (point != null) {
						if (pet.isIdle()) {
							pet.idle();
						} else if (pet.isTargetReached()) {
							//target reached, stop the checking
							point = null;
						}
					} else {
						//only check at the pet movement, so we don't jump
						if (pet.isTargetReached()) {
							//target reached, prepare for next move
							pet.idle();
						}
					}
				}
			}
		}
		drawHome(c);
		drawMenu(c);	
	}
	
	private void randomPlacement(Pet p) {
		PointF c = null;
		Random r = new Random();
		try {
			// Random.nextInt throws when width or height is 0, so before the surface size is known
			// the pet goes to (20, 80) past the scroll offset.
			c = new PointF(xoffset + r.nextInt(width), r.nextInt(height));
		} catch (Throwable t) {
			c = new PointF(xoffset + 20f, 80f);
		}
		p.setCurrentPoint(c);
	}
	
	private boolean isNearHome(Pet pet) {
		if (homepoint != null) {
			PointF p = pet.getCurrent();
			// && binds tighter than ||, so the test is inside homer, or x below -1, or y below -1;
			// negative coordinates match the MINUSPOINT target.
			if (homer != null && homer.contains(p.x, p.y) || p.x < -1 || p.y < -1) {
				// we have reached home
				//we didn't put pet in placement for drawing
				if (pet.gohome) {
					//set this into personality and pet
					PreferenceHolder.addPetHome(context, pet);
				}
				return true;
			} else {
				return false;
			}
		} else {
			//assume home was loaded at the view loader
			//but not home location
			return false;
		}
	}
	
	private void drawHome(Canvas canvas) {
		
		if (home != null) {
			//doesn't matter if we see it
			home.x = -xoffset;
			home.y = bary;
			
			//determine where home is
			homepoint = new PointF(home.image.getWidth() / 2 , bary + home.image.getHeight() / 2);
			
			//draw home base
			homer = new RectF(0f, bary, home.image.getWidth(), bary + home.image.getHeight());
			
			//get the rectangle associated,
			//the the pets hit it, do what you got to do
			if (PreferenceHolder.showhome) {
				home.draw(canvas);
			}
		}
		
	}
	
	private void setupHome() {
		if (context != null) {
			Bitmap hbm = BitmapFactory.decodeResource(context.getResources(), R.drawable.house);
			home = new ImageIcon(hbm);
			home.listener = new ImageIcon.ImageClickListener() {
				@Override
				public void doClick() {
					if (PreferenceHolder.showhome) {
						Intent intent = new Intent(context, HomeRelease.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			};
			home.x = 0f;
			home.y = bary;
			//determine where home is
			homepoint = new PointF(home.x + home.image.getWidth() / 2 , bary + home.image.getHeight() / 2);
			//draw home base
			homer = new RectF(0f, bary, home.image.getWidth() - xoffset, bary + home.image.getHeight());
		}
	}
	
	private void paintPic(Canvas canvas) {
		if (pic != null) {
			//if wallpaper, resize to screen height and original ratio
			if (!resizepic && xstep > 0f) {
				//we can do the x 
				resizepic = true;
				Matrix matrix = new Matrix();
				matrix.setRectToRect(new RectF(0, 0, pic.getWidth(), pic.getHeight()), new RectF(0, 0, width * (1 + 1 / xstep), height), Matrix.ScaleToFit.FILL);
				try {
					// Requests a garbage collection before allocating the scaled copy. If scaling
					// fails, the original size is kept, and resizepic stays true so it is not
					// retried.
					System.gc();
					pic = Bitmap.createBitmap(pic, 0, 0, pic.getWidth(), pic.getHeight(), matrix, true);
				} catch (OutOfMemoryError oom) {
					PetUtil.NotifyMsg(context, context.getString(R.string.resizedfailedmem) + " (" + picstr + ")", false);
				} catch (Throwable T) {
					PetUtil.NotifyMsg(context, context.getString(R.string.resizedfailed) + " (" + picstr + ")", false);
				}
			} else if (!resizepic) {
				//we resize assuming this is the correct degree of freedom
				resizepic = true;
				Matrix matrix = new Matrix();
				//wxh
				matrix.setRectToRect(new RectF(0, 0, pic.getWidth(), pic.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
				try {
					System.gc();
					pic = Bitmap.createBitmap(pic, 0, 0, pic.getWidth(), pic.getHeight(), matrix, true);
				} catch (OutOfMemoryError oom) {
					PetUtil.NotifyMsg(context, context.getString(R.string.resizedfailedmem) + " (" + picstr + ")", false);
				} catch (Throwable T) {
					PetUtil.NotifyMsg(context, context.getString(R.string.resizedfailed) + " (" + picstr + ")", false);
				}
			}
			if (xstep > 0f) {
				// Drawn at bary vertically, the same top edge as the house.
				canvas.drawBitmap(pic, -1 * width * (1 / xstep) * origXOffset, bary, null);
			} else {
				//default to horizontal sway
				canvas.drawBitmap(pic, -1 * width * origXOffset, bary, null);
			}
		}
	}

	private void drawMenu(Canvas canvas) {
		if (menu != null) {
			//assume the menu will be refreshed properly, have same offset as home
			//right now, if pet moves while menu up, don't care
			// won't pick up pet take down menu
			menu.moveBy(-xoffset, 0f);
			menu.draw(canvas);
		}
	}
	
	private boolean checkForMenu(float x, float y) {
		if (menu != null) {
			// Any tap closes an open menu. It returns true only when the tap hit the menu, so a
			// miss still falls through to moving pets.
			if (menu.click(x, y)) {
				clearMenu();
				return true;				
			} else {
				clearMenu();
				return false;
			}
		} else { 
			//generate menu here for pet
			ArrayList<UUID> listshow = PreferenceHolder.getShow();
			if (listshow.isEmpty()) {
			} else {
				// x is moved into world space to match pet positions; y needs no shift.
				x = x + xoffset;
				for (UUID g : listshow) {
					Pet pet = PreferenceHolder.pets.get(g);
					if (pet == null) {
						continue;
					}
					PointF p = pet.getCurrent();
					if (p != null) {
						if (x > (p.x - MENUBOUNDARY) && y > (p.y - MENUBOUNDARY)
								&& x < (p.x + pet.width + MENUBOUNDARY) && y < (p.y + pet.height + MENUBOUNDARY)) {
							// The tapped pet is paused and its menu is placed 30 px above the
							// pet's top-left corner. Returning true keeps the tap from also moving
							// pets.
							pet.pause = true;
							generateMenu(p.x, p.y - 30f, pet);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	private void clearMenu() {
		if (menu != null) {
			menu.clear();
		}
		// Closing any menu resumes every shown pet, not only the one the menu was for.
		menu = null;
		ArrayList<UUID> listshow = PreferenceHolder.getShow();
		if (listshow.isEmpty()) {
		} else {
			for (UUID g : listshow) {
				Pet pet = PreferenceHolder.pets.get(g);
				if (pet == null) {
					continue;
				}
				if (pet.pause) {
					pet.pause = false;
				}
			}
		}
	}
	
	private void generateMenu(float x, float y, final Pet pet) {
		//position the menu a little bit to the upper left
		//of the object
		menu = new InteractiveMenu(x, y, Color.LTGRAY); //meant to offset by passed in x point
		
		//just add a few icons to it
		
		Bitmap bhome = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_home);
		
		Matrix mtx = null;
		boolean done = false;
		// Reads as (w > h and w > 700) or (h > w and h > 700), so square screens never get larger
		// icons; 1080 by 1920 gets 1.5 times scaling.
		if (width > height && width > 700 || height > width && height > 700) {
			//if width is greater than 700, draw a larger icon
			//if height is greater than 700, draw a large icon
			//assume that width/height will only be bigger by the other
			//only needs to be called once
			mtx = new Matrix();
			mtx.setScale(1.5f, 1.5f);
			done = true;
		}
		if (done) {
			bhome = Bitmap.createBitmap(bhome, 0, 0, bhome.getWidth(), bhome.getHeight(), mtx, true);
		}
		ImageIcon homeicon = new ImageIcon(bhome);
		
		homeicon.listener = new ImageIcon.ImageClickListener() {

			@Override
			public void doClick() {
				// Sends the pet to the house centre, or to MINUSPOINT when the house is hidden.
				// Nothing moves if homepoint was never set, though the menu still closes.
				if (homepoint != null) {
					pet.gohome = true;
					pet.runToPoint(PreferenceHolder.showhome ? homepoint : MINUSPOINT);
				}
				clearMenu();				
			}
			
		};
		
		Bitmap bsetting = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_settings);
		
		if (done) {
			bsetting = Bitmap.createBitmap(bsetting, 0, 0, bsetting.getWidth(), bsetting.getHeight(), mtx, true);
		}
		ImageIcon settingicon = new ImageIcon(bsetting);
		
		settingicon.listener = new ImageIcon.ImageClickListener() {

			@Override
			public void doClick() {
				Intent intent = new Intent(context, PetPreferenceSelection.class);
				// Passing the pet's id makes the preference screen replace this pet rather than
				// add a new one.
				intent.putExtra(PetPreferenceSelection.ID, pet.id().toString());
				intent.putExtra(PetPreferenceSelection.NAME, pet.getName());
				intent.putExtra(PetPreferenceSelection.TYPE, pet.type());
				intent.putExtra(PetPreferenceSelection.COLOR, pet.getColor());
				intent.putExtra(PetPreferenceSelection.PERSONALITY, pet.getPersonality());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				clearMenu();
			}
			
		};
		
		Bitmap bfeed = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_feed);
		
		if (done) {
			bfeed = Bitmap.createBitmap(bfeed, 0, 0, bfeed.getWidth(), bfeed.getHeight(), mtx, true);
		}
		ImageIcon feedicon = new ImageIcon(bfeed);
		
		feedicon.listener = new ImageIcon.ImageClickListener() {

			@Override
			public void doClick() {
				pet.changeState(Pet.EATSTATE);
				clearMenu();
			}
		};
		
		
		
		// LinkedHashMap keeps insertion order, so the icons appear as home, setting, feed.
		LinkedHashMap<String, ImageIcon> icons = new LinkedHashMap<String, ImageIcon>();
		icons.put("home", homeicon);
		icons.put("setting", settingicon);
		icons.put("feed", feedicon);
        
        menu.setIcons(icons);
	}

}
