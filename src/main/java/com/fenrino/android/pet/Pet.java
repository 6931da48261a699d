/*
 * Base of an animated screen pet: a state machine whose state, direction and two-frame counter seq
 * pick a bitmap from the bm map on each frame. Callers drive it by ticks. isTargetReached() steps
 * the pet toward target while running, and idle() advances counters in the other states and hands
 * off to the Personality. The Personality calls back changeState() and generatePoint() through the
 * listener registered in setPersonality(). Subclasses fill bm in setBitmaps(), and convertBitmap()
 * recolors and scales those frames and derives SPEED, width and height. Pets are saved to and
 * restored from JSON, and they find each other through PreferenceHolder to chase.
 */
package com.fenrino.android.pet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.fenrino.android.neko.PreferenceHolder;
import com.fenrino.android.pet.personality.Normal;
import com.fenrino.android.pet.personality.Personality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public abstract class Pet implements Personality.PersonalityListener {

	protected static final String UPLEFT1 = "upleft1";
	protected static final String UPLEFT2 = "upleft2";
	protected static final String UP1 = "up1";
	protected static final String UP2 = "up2";
	protected static final String UPRIGHT1 = "upright1";
	protected static final String UPRIGHT2 = "upright2";
	protected static final String RIGHT1 = "right1";
	protected static final String RIGHT2 = "right2";
	protected static final String DWRIGHT1 = "dwright1";
	protected static final String DWRIGHT2 = "dwright2";
	protected static final String DOWN1 = "down1";
	protected static final String DOWN2 = "down2";
	protected static final String DWLEFT1 = "dwleft1";
	protected static final String DWLEFT2 = "dwleft2";
	protected static final String LEFT1 = "left1";
	protected static final String LEFT2 = "left2";
	protected static final String MATI2 = "mati2";
	protected static final String MATI3 = "mati3";
	protected static final String SLEEP1 = "sleep1";
	protected static final String SLEEP2 = "sleep2";
	protected static final String AWAKE = "awake";
	protected static final String JARE2 = "jare2";
	protected static final String KAKI1 = "kaki1";
	protected static final String KAKI2 = "kaki2";
	protected static final String UTOGI1 = "utogi1";
	protected static final String UTOGI2 = "utogi2";
	protected static final String DTOGI1 = "dtogi1";
	protected static final String DTOGI2 = "dtogi2";
	protected static final String LTOGI1 = "ltogi1";
	protected static final String LTOGI2 = "ltogi2";
	protected static final String RTOGI1 = "rtogi1";
	protected static final String RTOGI2 = "rtogi2";
	protected static final String EAT1 = "eat1";
	protected static final String EAT2 = "eat2";
	
	protected static final String awakeStr = "awake";
	protected static final String downStr = "down";
	protected static final String dtogiStr = "dtogi";
	protected static final String dwleftStr = "dwleft";
	protected static final String dwrightStr = "dwright";
	protected static final String jareStr = "jare";
	protected static final String kakiStr = "kaki";
	protected static final String leftStr = "left";
	protected static final String ltogiStr = "ltogi";
	protected static final String matiStr = "mati";
	protected static final String rightStr = "right";
	protected static final String rtogiStr = "rtogi";
	protected static final String sleepStr = "sleep";
	protected static final String upStr = "up";
	protected static final String upleftStr = "upleft";
	protected static final String uprightStr = "upright";
	protected static final String utogiStr = "utogi";
	protected static final String eatStr = "eat";
	
	/**
	 * Each animation is a two-frame pair indexed by seq, so seq must stay 0 or 1; getNextBitMap
	 * keeps it in that range.
	 */
	protected static final String[] RUNDOWN = { DOWN1, DOWN2 };
	protected static final String[] RUNDOWNL = { DWLEFT1, DWLEFT2 };
	protected static final String[] RUNDOWNR = { DWRIGHT1, DWRIGHT2 };
	protected static final String[] RUNLEFT = { LEFT1, LEFT2 };
	protected static final String[] RUNRIGHT = { RIGHT1, RIGHT2 };
	protected static final String[] RUNDUP = { UP1, UP2 };
	protected static final String[] RUNDUPL = { UPLEFT1, UPLEFT2 };
	protected static final String[] RUNDUPR = { UPRIGHT1, UPRIGHT2 };
	protected static final String[] YAWN = { MATI2, MATI3 };
	protected static final String[] SLEEP = { SLEEP1, SLEEP2 };
	protected static final String[] SCRATCH = { KAKI1, KAKI2 };
	protected static final String[] SCRATCHU = { UTOGI1, UTOGI2 };
	protected static final String[] SCRATCHD = { DTOGI1, DTOGI2 };
	protected static final String[] SCRATCHL = { LTOGI1, LTOGI2 };
	protected static final String[] SCRATCHR = { RTOGI1, RTOGI2 };
	protected static final String[] PLAY = { JARE2, MATI2 };
	protected static final String[] EAT = { EAT1, EAT2 };
	
	public static final int SITSTATE =0;
	public static final int RUNSTATE=1;
	public static final int SLEEPYSTATE=2;
	public static final int SLEEPSTATE=3;
	public static final int SCRATCHSTATE=4;
	public static final int AWAKESTATE=5;
	public static final int JARESTATE=6;
	public static final int EATSTATE=7;
	
	/**
	 * Direction codes: runToPoint derives them from the offset to the target, and the sleepy,
	 * sleep and sit states force DIRMID.
	 */
	public static final int DIRMID=0;
	public static final int DIRUP=1;
	public static final int DIRUPR=2;
	public static final int DIRUPL=3;
	public static final int DIRRIGHT=4;
	public static final int DIRLEFT=5;
	public static final int DIRDOWN=6;
	public static final int DIRDOWNR=7;
	public static final int DIRDOWNL=8;
	
	/**
	 * JSON keys written by convertData() and read back by convertData(Context, JSONObject) and
	 * PetUtil.convertPet.
	 */
	public static final String ID = "pet_id";
	public static final String TYPE = "type";
	public static final String PERSONALITY = "personality";
	public static final String COLOR = "color";
	public static final String NAME = "name";
	
	
	public boolean pause=false;
	public boolean gohome=false;
	public boolean ishome=false;
	public boolean noscale=false;
	/**
	 * Set by beginChase; isbeingChased on another pet scans the shown pets for this reference.
	 */
	public Pet chasingTarget = null;
	
	/**
	 * Distance moved per tick, and also the tolerance for treating an axis as level or a target as
	 * reached; convertBitmap scales it.
	 */
	protected float SPEED=10;
	
	public int height;
	public int width;

	protected int screenWidth=0;
	protected int screenHeight=0;
	protected int state=SITSTATE;
	protected int dir=DIRMID;
	/**
	 * seq indexes the two-frame arrays; count and count2 are tick counters that changeState
	 * zeroes.
	 */
	protected int seq=0;
	protected int count=0;
	protected int count2=0;
	protected int color=0;
	
	protected UUID id=null;
	
	/**
	 * Set on entering SLEEPSTATE and cleared on AWAKESTATE. While it is set, running shows the
	 * awake frame and the pet waits before moving.
	 */
	protected boolean sleep=false;
	
	protected boolean scaleit=false;
	protected String name;
	protected float xoffset;
	
	protected PointF current;
	protected PointF target;
	protected boolean eat = false;
	
	protected Personality personality;
	protected HashMap<String,Bitmap> bm;

	/**
	 * Leaves current, personality and bitmaps unset, so the caller must supply them, as
	 * PetUtil.generatePet does for personality and bitmaps; runToPoint does nothing while current
	 * is null.
	 */
	public Pet(){
		id = UUID.randomUUID();
		name = "Neko"+(new Random()).nextInt();
		color = -1;
	}

	public Pet(Context context){
		this(context, -1);
	}
	
	public Pet(Context context,  int color){
		this(context, color, 0, 0);
	}
	
	public Pet(Context context, int color, int width, int height) {
		this(context,null,color,width,height);
	}

	/**
	 * Screen size is stored before setBitmaps runs, and a null personality falls back to Normal,
	 * which is then given this pet as its listener.
	 */
	public Pet(Context context, Personality personality, int color, int screenwidth, int screenheight) {
		id = UUID.randomUUID();
		name = "Neko"+(new Random()).nextInt();
		this.color = color;
		scaleit=true;
		setScreen(screenwidth,screenheight);
		setBitmaps(color, context);
		current= new PointF(0,0);
		if(personality==null)
			personality=new Normal();
		setPersonality(personality);

	}
	
	public void setId(UUID uuid){
		this.id=uuid;
	}
	
	public void setScreen(int width,int height){
		setScreen(width,height,0);
	}
	
	public void setScreen(int width,int height,float offset) {
		screenWidth=width;
		screenHeight=height;
		xoffset=offset;
	}

	public void setName(String n){
		name=n;
	}
	
	public String getName(){
		return name;
	}
	
	public int getColor(){
		return color;
	}
	
	public String getPersonality(){
		return personality.type();
	}
	
	public void setPersonality(Personality personality){
		this.personality=personality;
		this.personality.setListener(this);
	}
	public void setCurrentPoint(PointF p) {
		current=p;
	}
	
	/**
	 * With no personality the answer is a coin flip.
	 */
	public boolean touchResponse(){
		if(this.personality==null)
			return new Random().nextBoolean();
		return this.personality.touchResponse();
	}
	
	/**
	 * Sets target and RUNSTATE, then picks dir from the offset, treating any axis whose gap is
	 * under SPEED as level; count is not reset here. Example with SPEED 10 and current (0,0): p
	 * (100,5) leaves diry 0 and gives DIRRIGHT, while p (3,-50) keeps x level and goes up, giving
	 * DIRUP.
	 */
	public void runToPoint(PointF p) {
		if(p==null || current==null)
			return;

		target=p;
		state=RUNSTATE;

		// vertical movement: 0 = level, 1 = up, 2 = down
		int diry=0;

		if(current.y>=p.y+SPEED||current.y<=p.y-SPEED){
			if(current.y<p.y){
				diry=2;
			}else if(current.y>p.y){
				diry=1;
			}
		}

		if(current.x>=p.x+SPEED||current.x<=p.x-SPEED){
			if(current.x<p.x){
				if(diry==0){
					dir=DIRRIGHT;
				}else if(diry==1){
					dir=DIRUPR;
				}else{
					dir=DIRDOWNR;
				}
			}else if(current.x>p.x){
				if(diry==0){
					dir=DIRLEFT;
				}else if(diry==1){
					dir=DIRUPL;
				}else{
					dir=DIRDOWNL;
				}
			}
		}else if(diry==0){
			dir=DIRMID;
		}else{
			if(diry==1){
				dir=DIRUP;
			}else{
				dir=DIRDOWN;
			}
		}
	}
	
	/**
	 * Called each tick while running. It returns true once the pet is within SPEED of target on
	 * both axes and clears target; otherwise it moves one step and returns false. A paused pet
	 * always reports not reached, and a null target counts as reached.
	 */
	public boolean isTargetReached(){
		if(pause)
			return false;
		
		if(target==null){
			return true;
		}else{
			// The empty branches fall through to moving; only the final else, where both gaps are
			// under SPEED, counts as arrival.
			if(current.y>=target.y+SPEED||current.y<=target.y-SPEED){
				;
			}else if(current.x>=target.x+SPEED||current.x<=target.x-SPEED){
				;
			}else{		
				target = null;
				return true;
			}
		}

		if(state==RUNSTATE){
			// After sleeping, the pet holds still while count climbs to 8, then clears sleep and
			// starts moving.
			if(sleep){
				if(count++<8)
					return false;
				sleep=false;

			}

			// Steps SPEED along the straight line to target. Example with SPEED 10, current (0,0)
			// and target (30,40): h is 50 and se is 5, so the step is (6,8). When h is at most
			// SPEED the pet snaps onto target with a new PointF, and arrival is reported on the
			// next call.
			double x=target.x-current.x;
			double y=target.y-current.y;

			double h=Math.hypot(x, y);
			if(h<=SPEED){
				current=new PointF(target.x, target.y);
			}else {
				double se=h/SPEED;
				x=x/se;
				y=y/se;
				current.x+=x;
				current.y+=y;
			}
			// Recomputes dir from the new position so the running frame matches the remaining
			// direction.
			runToPoint(target);

		}
		return false;
	}
	
	/**
	 * Ends each non-running state after a fixed or personality-chosen number of ticks, either by
	 * asking the personality for a new idle action or by moving to the next sleep stage.
	 */
	public void idle() {
		if(pause)
			return;
		
		count++;
		switch (state){
		case RUNSTATE:	
			if(count>4)
				randomIdle();
			break;
		case SITSTATE:
			if(personality.sitAmount(count)){
				randomIdle();
			}
			break;
		// Yawning shows frame 0 for 8 ticks and frame 1 for 8 more, then falls asleep.
		case SLEEPYSTATE:
			if(count<8){
				seq=0;
			}else if(count<16){
				seq=1;
			}else{
				changeState(SLEEPSTATE);
			}
			break;
		case SLEEPSTATE:
			if(personality.sleepAmount(count)){
				changeState(AWAKESTATE);
			}else{
				// count2 cycles through 0 to 7, holding each sleep frame for four ticks, while
				// only count is checked against the personality's sleep length.
				count2++;
				if(count2<4){
					seq=0;
				}else if(count2<8){
					seq=1;
				}else
					count2=0;
			}
			break;
		case SCRATCHSTATE:
			if(personality.scratchAmount(count))
				randomIdle();
			break;
		case AWAKESTATE:
			if(count<8)
				seq=0;
			else
				randomIdle();
			break;
		case JARESTATE:
			if(count>=8)
				randomIdle();
			break;
		case EATSTATE:
			if(count>16)
				randomIdle();
			break;
		default:
			randomIdle();
			break;
		}	
	}
	  
	
	@Override
	public void generatePoint() {
		// Does nothing until setScreen has given a positive size; x is shifted by xoffset, y is
		// not.
		if(screenWidth>0&&screenHeight>0){
			Random r = new Random();
			runToPoint(new PointF(r.nextInt(screenWidth)+xoffset,r.nextInt(screenHeight)));
		}
		
	}

	public boolean isbeingChased() {
		ArrayList<UUID> list = PreferenceHolder.getShow();
		if(!list.isEmpty()){
			for(UUID id: list){
				Pet pet = PreferenceHolder.pets.get(id);
				if(pet != null && pet != this){
					Pet target = pet.chasingTarget;
					if(target != null && target==this)
						return true;
				}
			}
		}
		return false;
	}
	
	public boolean isIdle(){
		return state != RUNSTATE;
	}
	
	public PointF getCurrent(){
		return current;
	}
	
	@Override
	public void changeState(int newstate) {
		changeState(newstate, dir);
	}
	public void scaleIt(boolean scale){
		scaleit=scale;
	}
	
	/**
	 * Resets both counters, seq and eat, so each new state starts its timing from zero. The dir
	 * parameter shadows the field and is overridden to DIRMID for the sleepy, sleep and sit states
	 * before it is stored.
	 */
	@Override
	public void changeState(int newstate, int dir) {
		count=0;
		count2=0;
		state = newstate;
		eat=false;
		switch(newstate){
		case SLEEPYSTATE:
			dir = DIRMID;
			break;
		case SLEEPSTATE:
			sleep=true;
			dir = DIRMID;
			break;
		case SITSTATE:
			dir = DIRMID;
			break;
		case AWAKESTATE:
			sleep=false;
			break;
		case EATSTATE:
			eat=true;
			break;
		}
		
		seq=0;
		this.dir = dir;
	}
	
	/**
	 * On each unpaused call seq goes 0, 1, 0 and so on, so two-frame states animate; while paused
	 * the frame is frozen. Returns null for a state with no case or a missing key.
	 */
	public Bitmap getNextBitMap(){
		Bitmap b = null;
		switch(state){
		case RUNSTATE:
			b = getRunningBitMap();
			break;
		case SITSTATE:
			b = bm.get(MATI2);
			break;
		case SLEEPYSTATE:
			b = bm.get(YAWN[seq]);
			break;
		case SLEEPSTATE:
			b = bm.get(SLEEP[seq]);
			break;
		case AWAKESTATE:
			b = bm.get(AWAKE);
			break;
		case EATSTATE:
			b = bm.get(EAT[seq]);
			break;
		case JARESTATE:
			b = bm.get(JARE2);
			break;
		case SCRATCHSTATE:
			b = getScratchBitMap();
			break;
		}
		
		if(!pause)
			seq++;
		if(seq>1&&!pause)
			seq = 0;
		return b;
	}

	protected Bitmap getRunningBitMap(){
		
		// A sleeping pet that has been sent running shows the awake frame while it waits in
		// isTargetReached.
		if(sleep){
			return bm.get(AWAKE);	
		}
		
		Bitmap b=null;
		switch (dir){
		case DIRMID:			
			// DIRMID while running means the pet is within SPEED of target on both axes, so it
			// plays in place.
			b=bm.get(PLAY[seq]);
			break;
		case DIRDOWN:
			b=bm.get(RUNDOWN[seq]);
			break;
		case DIRDOWNL:
			b=bm.get(RUNDOWNL[seq]);
			break;
		case DIRDOWNR:
			b=bm.get(RUNDOWNR[seq]);
			break;
		case DIRUP:
			b=bm.get(RUNDUP[seq]);
			break;
		case DIRUPR:
			b=bm.get(RUNDUPR[seq]);
			break;
		case DIRUPL:
			b=bm.get(RUNDUPL[seq]);
			break;
    	case DIRRIGHT:
    		b=bm.get(RUNRIGHT[seq]);
			break;
    	case DIRLEFT:
    		b=bm.get(RUNLEFT[seq]);
			break;
		}
		
		return b;
	}

	protected Bitmap getScratchBitMap(){
		Bitmap b = null;
		// Scratching collapses the eight directions to four: any up or down diagonal uses the up
		// or down pair.
		switch (dir){
		case DIRMID:
			b = bm.get(SCRATCH[seq]);
			break;
		case DIRDOWN:
		case DIRDOWNL:
		case DIRDOWNR:
			b = bm.get(SCRATCHD[seq]);
			break;
		case DIRUP:
		case DIRUPR:
		case DIRUPL:
			b = bm.get(SCRATCHU[seq]);
			break;
		case DIRRIGHT:
			b = bm.get(SCRATCHR[seq]);
			break;
		case DIRLEFT:
			b = bm.get(SCRATCHL[seq]);
			break;
		}
			
		return b;
	}
	
	public abstract void setBitmaps(int color, Context context);

	/**
	 * Recycles every frame before dropping the map, and restores SPEED to 10 so the next
	 * convertBitmap multiplies from the base value instead of an already scaled one.
	 */
	public void resetBitmaps(Context context) {
		if(bm!=null){
			for(String key: bm.keySet()){
				Bitmap temp = bm.get(key);
				if(temp!=null)
					temp.recycle();
			}
			bm.clear();
		}
		bm=null;
		SPEED=10;
		System.gc();
		setBitmaps(color, context);
	}

	/**
	 * The default list of old colors to replace is {-1}.
	 */
	protected void convertBitmap(int color, Context context){
		convertBitmap(color, new int[]{-1}, context);
	}
	
	/**
	 * Requires bm to be filled already. In each frame, pixels matching any value in old are first
	 * replaced by c, then the frame is scaled by PreferenceHolder.size. width and height only
	 * grow, to the largest frame seen.
	 */
	protected void convertBitmap(int c, int[] old, Context context){
		// create a matrix object
		Matrix matrix = new Matrix();
		matrix.setScale(PreferenceHolder.size, PreferenceHolder.size);

		// Speed follows size less 0.2 while that stays positive. For example, size 1.0 gives SPEED
		// 10 × 0.8 = 8, and size 0.1 gives 10 × 0.1 = 1; each further call multiplies again.
		SPEED = SPEED * (((PreferenceHolder.size - 0.2f) > 0)?(PreferenceHolder.size - 0.2f):PreferenceHolder.size);

		for(String key: bm.keySet()){
			Bitmap bitmapIn = bm.get(key);
			int width = bitmapIn.getWidth();
			int height = bitmapIn.getHeight();
			Bitmap.Config config = bitmapIn.getConfig();
			int[] pixels = new int[width * height];
			bitmapIn.getPixels(pixels, 0, width, 0, 0, width, height);
			boolean changed = false;

			for(int i= 0; i < pixels.length; i++){
				for(int j : old){
					// Skips matching when both the new color and the old entry are -1, since
					// replacing would leave the pixel unchanged.
					if(c == -1 && c==j )
						continue;
					if(pixels[i] == j){
						pixels[i] = c;
						changed = true;
						break;
					}
				}
			}
			// A new bitmap is built only if a pixel changed, and then the original frame is
			// recycled; ARGB_8888 is used when the source config is unknown.
			if(changed){
				bm.put(key, Bitmap.createBitmap(pixels, width, height, config != null ? config : Bitmap.Config.ARGB_8888));
				bitmapIn.recycle();
			}

			bitmapIn = bm.get(key);
			width = bitmapIn.getWidth();
			height = bitmapIn.getHeight();
			bm.put(key, Bitmap.createBitmap(bitmapIn,0, 0,width,height, matrix, true));
			// createBitmap can return its source when nothing changes, so the old frame is
			// recycled only if a different object came back.
			if(bitmapIn != null && bitmapIn != bm.get(key)){
				bitmapIn.recycle();
			}

			if(bm.get(key).getWidth() > this.width)
				this.width = bm.get(key).getWidth();
			if(bm.get(key).getHeight() > this.height)
				this.height = bm.get(key).getHeight();
		}
	}
	
	protected void randomIdle(){
		if(personality!=null)
			personality.randomIdle();
	}	
	
	protected boolean continueRace(){
		if(personality!=null){
			return personality.continueRace();
		}
		return false;
	}
	
	/**
	 * Picks a random running pet and heads for its current PointF object. Because that object is
	 * shared, target follows the other pet while it moves in place, until that pet snaps to a new
	 * PointF.
	 */
	protected boolean beginChase(ArrayList<Pet> list){
		if(list!=null && !list.isEmpty() && personality != null 
				&& personality.beginChase()){
			Random r = new Random();
			chasingTarget = list.get(r.nextInt(list.size()));
			runToPoint(chasingTarget.getCurrent());
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null, not an empty list, when no other shown pet is running; beginChase accepts
	 * null.
	 */
	protected ArrayList<Pet> whoIsRunning(){
		ArrayList<Pet> existing = null;
		ArrayList<UUID> list = PreferenceHolder.getShow();
		if(!list.isEmpty()){
			for(UUID id: list){
				Pet pet = PreferenceHolder.pets.get(id);
				if(pet != null && pet != this && !pet.isIdle()){
					if(existing==null)
						existing = new ArrayList<Pet>();
					existing.add(pet);
				}
			}
		}
		return existing;

	}
	
	
	public String convertDataString(){
		return convertData().toString();
	}
	
	/**
	 * Each put is guarded separately, so a failure such as a null personality only drops that key.
	 */
	public JSONObject convertData() {
		JSONObject json = new JSONObject();
		try {
			json.put(ID, id.toString());
		} catch (Exception e) {}
		try {
			json.put(TYPE, type());
		} catch (Exception e) {}
		try {
			json.put(COLOR, color);
		} catch (Exception e) {}
		try {
			json.put(PERSONALITY, personality.convertData());
		} catch (Exception e) {}
		try {
			json.put(NAME, name);
		} catch (Exception e) {}
		
		return json;
	}

	/**
	 * Keys that are missing or unreadable keep their current values. Bitmaps are rebuilt last so
	 * that the restored color is used.
	 */
	public void convertData(Context context, JSONObject json) {
		if(json == null)
			return;
		if(json.has(ID))
			try {
				id = UUID.fromString(json.getString(ID));
			} catch (Exception e) {}
		if(json.has(COLOR))
			try {
				color = json.getInt(COLOR);
			} catch (Exception e) {}
		if(json.has(NAME))
			try {
				name = json.getString(NAME);
			} catch (Exception e) {}
		if(json.has(PERSONALITY))
			try {
				setPersonality(PetUtil.convertPersonality(json.getJSONObject(PERSONALITY)));
			} catch (Exception e) {}
		scaleit=true;
		setBitmaps(color, context);
	}
	
	public abstract String type();

	public UUID id() {
		return id;
	}
	
}
