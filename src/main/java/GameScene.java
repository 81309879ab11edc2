/*
 * Runs a side-scrolling air-combat scene on a 240x320 canvas, driven by paint, which is called
 * once per frame. paint first shows a level picker, then loads images one step per frame behind a
 * progress bar. Once gameRunning is set, it dispatches on state: in state 0 it calls update to
 * move and collide everything, then draws the three tile layers, the hero, the HUD and the
 * per-level enemies, trucks, shells and pick-ups; states 1 and 2 type out a result or briefing
 * text. The key handlers change the state, direction and weapon fields that the next frame reads,
 * and can start a level. startLevel must run before play, because it loads the maps and tiles and
 * allocates the enemy slots that update and paint index.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene {

	/**
	 * Used only on the level picker, to draw its heading and the prompt line.
	 */
	FontPool textRenderer = new FontPool();
	// 0 = playing, 1 = mission over, 2 = mission briefing
	private static int state;
	/**
	 * While true, paint draws only the level picker. The fire key clears it and sets gameRunning
	 * to false, which makes the next frames run the loading sequence.
	 */
	static boolean titleScreen = true;
	static boolean gameRunning = false;
	/**
	 * Loading step counter, advanced once per paint while canvasChange is 0. Steps 0 to 8 load
	 * images, step 9 calls startLevel, and at 10 the game switches to running and the counter goes
	 * back to 0.
	 */
	static int creation;
	static int destruction;
	/**
	 * Selects the pre-game branch of paint: 0 runs the loading steps, 1 only cycles destruction
	 * from 0 to 10 and back to 0.
	 */
	static int canvasChange;
	/**
	 * Levels 1 to 6 are playable. Once level passes 6, the result screen shows the completion text
	 * instead of the failure text. On the picker, the up and down keys cycle it between 1 and
	 * GameCanvas.unlockedLevel.
	 */
	static int level = 1;
	/**
	 * Pixel offset of the floor layer. smoothScroll advances it and drawFloor resets it to 0 when
	 * it reaches mapWidthPx.
	 */
	int scrollX = 0;
	int skyScroll;
	int mountainScroll;
	/**
	 * loadLevelMaps sets these to 10 rows and 60 columns, so mapWidthPx is 60 << 5 = 1920 pixels.
	 */
	byte mapRows;
	byte mapCols;
	/**
	 * Each map is indexed [row][column] and holds an index into tileImages, or -1 for an empty
	 * cell, which is a zero byte in the map file.
	 */
	int[][] floorMap;
	int[][] skyMap;
	int[][] mountainMap;
	/**
	 * Width of one full map in pixels. The draw methods add it to draw each tile a second time,
	 * one map to the right, to cover the wrap-around.
	 */
	int mapWidthPx;
	Image tilesImage;
	Image tiles2Image;
	/**
	 * Index of the first visible map column, computed each frame as the layer's scroll offset
	 * shifted right by 5 (divided by 32).
	 */
	int floorTile;
	int mountainTile;
	int skyTile;
	/**
	 * Number of 32-pixel columns drawn per row. Nine columns cover 288 pixels, enough for the
	 * 240-pixel screen plus up to 31 pixels of partial first column.
	 */
	int tileCount;
	/**
	 * Per-update scroll inputs. Because smoothScroll halves them, floor and sky move 4 pixels per
	 * update and mountains 1, so the mountains lag behind.
	 */
	int floorSpeed = 8;
	int skySpeed = 8;
	int mountainSpeed = 2;
	Image mainImage;
	/**
	 * Top-left corner of the hero. Every collision test uses a 52x17 box (48+4 by 13+4) from this
	 * point, and drawBlast restores it to (4, 90) after a death.
	 */
	int heroX = 4;
	int heroY = 90;
	/**
	 * Movement direction read by moveHero: 1 increases x, 2 decreases x, 3 decreases y, 4
	 * increases y, and 0 is no movement.
	 */
	byte moveDir = 0;
	/**
	 * Pixels moved per update. A key press sets it to 5. After release it drops by one per update,
	 * so the hero moves 5, 4, 3, 2, 1, 0 and -1 pixels, 14 in total, before stopping.
	 */
	byte moveStep = 1;
	boolean moveStopped;
	/**
	 * Lives drive the HUD icon and the game-over test. A life is lost either on the third shell or
	 * bomb hit or at once on ramming a plane.
	 */
	byte lives = 3;
	/**
	 * Hits taken since the last respawn. Reaching 3 starts the death blast, and drawBlast resets
	 * it to 0 on its last frame.
	 */
	byte hitCount;
	/**
	 * Drawn as a red bar 3 pixels per point, so 15 is 45 pixels. After a lost life it becomes
	 * lives * (15/5), for example 2 lives gives 6.
	 */
	byte energy = 15;
	/**
	 * Offset added to the green HUD bar. startLevel sets it to (35 - enemiesLeft) +
	 * reinforcements; with 22 planes and no trucks it is 13, so the bar starts at 22 + 13 = 35
	 * pixels and shrinks a pixel per plane.
	 */
	byte ammoBar;
	/**
	 * While true, paint calls drawBlast each frame and new ramming hits are ignored. The blast
	 * clears it after its sixth frame.
	 */
	boolean heroDying;
	/**
	 * Set by the third blast frame. While true, hero shots are cleared and frozen, no damage is
	 * taken, and the hero blinks until invulnerableCounter reaches 30.
	 */
	boolean invulnerable;
	byte blastPhase;
	/**
	 * Red border effect after a hit: the border is drawn when flashCounter is 1, 5 or 10, and the
	 * flag clears at 11.
	 */
	boolean hitFlash;
	byte flashCounter;
	byte invulnerableCounter;
	/**
	 * Auto-fire period: a shot spawns when shotTimer equals shotInterval exactly, every 10 frames
	 * normally and every 7 with a shield. Because the test is an equality, shotTimer is reset
	 * whenever the interval changes, so it cannot already be past the new value.
	 */
	byte shotInterval = 10;
	byte shotTimer;
	static Image bulletImage;
	static Image enemyBulletImage;
	static Image enemyBullet1Image;
	/**
	 * Hero shots, Plane kind 0, spawned at hero + (32, 13). Each is removed when its x passes 250
	 * or when it hits a plane.
	 */
	Vector heroShots = new Vector();
	/**
	 * Missiles fired with key 0 on levels 3 to 6, Plane kind 2. Each starts exploding on reaching
	 * y 288 and is dropped once finished.
	 */
	Vector heroMissiles = new Vector();
	/**
	 * Missiles left to fire: 10 on levels 3 to 6 and 0 on levels 1 and 2.
	 */
	byte nukeCount;
	/**
	 * Enemy bombs, Plane kind 1, dropped at plane + (29, 14). Each is removed when its x goes
	 * below 0 or when it hits the hero.
	 */
	Vector bombs = new Vector();
	static Image enemyImage;
	static Image enemy1Image;
	/**
	 * Planes still to defeat in this level. It falls on each kill and each plane that escapes past
	 * x -45, and is clamped at 0 because it is a byte counter.
	 */
	byte enemiesLeft;
	byte frameCounter;
	/**
	 * Filled enemy slots. A slot is refilled only while this is below enemiesLeft, so no more
	 * planes appear than remain to be defeated.
	 */
	byte enemiesOnScreen;
	/**
	 * Number of enemy lanes: 3 on levels 1 to 3 and 4 on levels 4 to 6.
	 */
	byte slotCount;
	/**
	 * One plane per lane. A null entry is a free lane, refilled by the spawn loop in paint.
	 */
	Sprite[] enemySlots;
	/**
	 * Vertical gap between lanes, 207 / slotCount. Slot i spawns at y = slotSpacing * (i + 1), so
	 * three lanes give y 69, 138 and 207.
	 */
	byte slotSpacing;
	/**
	 * Ground trucks, Sprite kind 2 at y 262. They spawn only on levels 3 to 6, while
	 * reinforcements remain.
	 */
	Vector trucks = new Vector();
	int truckTimer;
	/**
	 * Frames between truck spawns: 500 on levels 3 and 4, 300 on levels 5 and 6.
	 */
	int truckInterval = 500;
	/**
	 * Extra distance beyond x 240 at which a plane spawns, chosen at random. Trucks always use the
	 * middle value, so they appear at x 390.
	 */
	int[] spawnX = {100, 150, 200};
	static Image truckImage;
	static Image submarineImage;
	/**
	 * Frames a truck has spent inside its firing window, shared by all trucks and reset when one
	 * is fired or removed.
	 */
	byte sightCount;
	/**
	 * Trucks still to spawn in this level. The level cannot end until it is 0.
	 */
	byte reinforcements;
	/**
	 * Truck shells: Plane kind 3 on level 3 and kind 4 with a sequence index on levels 4 to 6.
	 * Each is removed when it leaves the screen or hits the hero.
	 */
	Vector truckShells = new Vector();
	static Image truckShellImage;
	/**
	 * Index passed to each kind-4 shell. A truck stops firing once it reaches 7, so it fires at
	 * most seven shells (0 to 6), and it is reset when a truck goes.
	 */
	byte missileIndex;
	static Image exhaustImage;
	/**
	 * Horizontal jitter of the exhaust sprite, cycling 0, -1, -2, 0 on each frame the hero is
	 * drawn.
	 */
	static byte exhaustOffset;
	// hero blast animation frames: source offsets, clip sizes and clip offsets
	static byte[] blastFrameX = {0, 11, 41, 87, 12, 0};
	/**
	 * All six arrays are indexed by blastPhase; blastFrameX and blastFrameY give where that frame
	 * sits in blastImage.
	 */
	static byte[] blastFrameY = {0, 0, 0, 0, 34, 10};
	static byte[] blastHeight = {10, 34, 43, 47, 34, 10};
	static byte[] blastWidth = {11, 30, 46, 43, 28, 11};
	static byte[] blastX = {0, 9, 19, 17, 8, 0};
	static byte[] blastY = {0, 13, 17, 13, 11, 0};
	static Image blastImage;
	static Image explosionImage;
	/**
	 * Drives enemy types, lanes, spawn offsets, plane counts and shield pick-up heights. The rain
	 * uses rng instead.
	 */
	Random random = new Random();
	Image shieldImage;
	/**
	 * Six shield sprites: the base arrays give each sprite's origin in shieldImage, and the offset
	 * arrays its place relative to the hero.
	 */
	byte[] shieldBaseX = {0, 7, 17, 27, 37, 49};
	byte[] shieldBaseY = {0, 0, 0, 0, 0, 0};
	byte[] shieldHeight = {4, 8, 11, 9, 9, 5};
	byte[] shieldWidth = {7, 10, 10, 10, 12, 9};
	byte[] shieldOffsetX = {44, 35, 26, 14, 7, 0};
	byte[] shieldOffsetY = {10, 6, 6, 9, 7, 0};
	/**
	 * Runs 0 to 11 and shows each shield sprite for two frames.
	 */
	byte shieldFrame;
	/**
	 * Frames of shield left, set to 240 by a pick-up. When it reaches 0 the shield and the faster
	 * fire rate end.
	 */
	int shieldTimer;
	boolean shieldActive;
	/**
	 * Counts frames until the next shield pick-up. One spawns when the timer equals
	 * shieldPickInterval (500) and shieldPicksLeft is positive.
	 */
	int shieldPickTimer;
	int shieldPickInterval = 500;
	byte shieldPicksLeft = 1;
	Vector shieldPicks = new Vector();
	static Image shieldPickImage;
	static Image medalImage;
	/**
	 * Air strike state: the fire key sets flashActive with flashStep 0, and each frame paints
	 * white and raises flashStep. On the frame where update sees flashStep equal to flashMax (10),
	 * everything in view is destroyed, which is the eleventh frame after the press.
	 */
	boolean flashActive;
	byte flashStep;
	/**
	 * Air strikes left: 2 on level 3 and 3 on levels 4 to 6.
	 */
	byte airStrikes = 1;
	byte flashMax = 10;
	Image hudImage;
	/**
	 * Typewriter state for drawMessage: the character index in the current line, the frames until
	 * the next character, the typed text, the wrapped lines and the line being typed.
	 */
	int texttypedIndex;
	int typeDelay = 3;
	String messageText;
	StringBuffer typeBuffer = new StringBuffer();
	Vector wrappedLines = new Vector();
	byte lineIndex;
	String textStatus;
	/**
	 * Indexed by level - 1 on the picker; the picker draws row i at y 45 + 30 * i.
	 */
	String[] levelNames = {"Northern Plains", "Outback Zone 208", "Outback Zone 308", "Outback Zone 408",
			"Gulf of Blackbay SE", "Gulf of Blackbay SW"};
	/**
	 * Separate generator used only for rain drop positions.
	 */
	Random rng = new Random();
	// rain effect
	static int[] rainX = new int[40];
	/**
	 * Rain drop positions, static so they persist between scenes. rainInit stays 0 until drawRain
	 * first seeds them.
	 */
	static int[] rainY = new int[40];
	static int rainInit = 0;
	/**
	 * With halfWidth equal to screenW, rainMinX is (240 - 240) / 2 = 0. New drops pick x from 0 to
	 * 479, up to a screen width to the right, so they can slant in from off-screen.
	 */
	static int screenW = 240;
	static int halfWidth = 240;
	/**
	 * Drops are recycled once their y passes 288, the top of the floor row.
	 */
	static int rainHeight = 288;
	static int rainMinX = (screenW - halfWidth) / 2;
	static int rainMinY = 0;
	public Image[] tileImages;
	/**
	 * Source x and width of the digits 0 to 9 in hudImage, indexed by digit value; for example, 1
	 * is 5 pixels wide at x 93.
	 */
	int[] digitX = {83, 93, 98, 108, 118, 128, 138, 148, 158, 168};
	byte[] digitWidth = {10, 5, 10, 10, 10, 10, 10, 10, 10, 9};

	/**
	 * Starts in the briefing state with nine columns drawn per tile row.
	 */
	public GameScene(){
		state=2;
		tileCount=9;
		System.out.println("m_vctShield--------   "+shieldPicks.size());
	}

	/**
	 * Restores full energy and three lives and clears the typewriter, so the next message types
	 * from its first character. The level and score are left unchanged.
	 */
	public final void resetHud() {
		energy = 15;
		lives = 3;
		texttypedIndex = 0;
		typeDelay = 3;
		typeBuffer.setLength(0);
		wrappedLines.setSize(0);
		lineIndex = 0;
	}

	/**
	 * Advances one simulation step. In state 0 it scrolls, moves the hero and shots, applies the
	 * air strike, moves planes, missiles, trucks, shells and bombs, and resolves every hit and
	 * pick-up. In state 2 only the scroll offsets advance.
	 */
	public final void update(){
		switch(state){
		case 0:
		{
			smoothScroll();
			moveHero();
			// Shots stay frozen while the hero blinks, and paint clears them in that state.
			try{
				for(int i=0;i<heroShots.size();i++){
					Plane shot=(Plane)heroShots.elementAt(i);
					if(invulnerable==false)
						shot.move();
				}
			}
			catch(Exception e){
				System.out.println("Error ----0000--------"+e);
			}

			// Levels 1 to 6 share one body; any other level returns without moving enemies.
			switch(level){
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				// air strike: destroys everything on screen
				if(flashStep == flashMax && flashActive == true){
					// Every truck and plane between x -45 and 220 is marked destroyed for 500
					// points each. Planes also lower enemiesLeft and enemiesOnScreen, clamped at
					// 0.
					for(int k=0;k<trucks.size();k++){
						Sprite enemy;
						if((enemy = (Sprite)trucks.elementAt(k))!= null && enemy.posX < 220 && enemy.posX > -45){
							enemy.destroyed=true;
							GameCanvas.score += 500;
						}
					}
					for (int l=0;l<enemySlots.length;l++){
						if(enemySlots[l] != null && enemySlots[l].posX < 220 && enemySlots[l].posX > -45){
							enemySlots[l].destroyed=true;
							GameCanvas.score += 500;
							enemiesLeft--;
							if(enemiesLeft <=0)
								enemiesLeft=0;
							enemiesOnScreen--;
							if (enemiesOnScreen <= 0)
								enemiesOnScreen=0;
						}
					}
					// Removes every projectile, resets the truck firing counters, and returns
					// early so nothing else moves on the strike frame.
					heroShots.setSize(0);
					bombs.setSize(0);
					truckShells.setSize(0);
					sightCount=0;
					missileIndex=0;
					SoundPlayer.playSound(2);
					return;
				}

				for(int m=0;m<heroMissiles.size();m++){
					Plane heroMissile = (Plane)heroMissiles.elementAt(m);
					heroMissile.move();
				}

				// Each plane moves for the current level. Its delay counts frames while it moves,
				// and paint drops a bomb when delay equals the plane's limit.
				for (int i=0;i<enemySlots.length;i++){
					if(enemySlots[i] != null){
						enemySlots[i].move(level);
						if(enemySlots[i].moving){
							enemySlots[i].delay++;
						}
					}
				}
				// Drops trucks whose blast has finished. The explosion sound starts only if sounds
				// 1 and 2 are both silent, so an effect that is already playing is not restarted.
				for (int j=0; j < trucks.size(); j++){
					Sprite truck;
					if((truck = (Sprite)trucks.elementAt(j))!= null && truck.finished){
						if(SoundPlayer.isPlaying(1)==false && SoundPlayer.isPlaying(2)==false){
							SoundPlayer.playSound(1);
						}
						trucks.removeElementAt(j);
						missileIndex=0;
						sightCount=0;
					}
				}
				// A shell hits when the hero box overlaps a 7x7 box at the shell, unless the hero
				// is blinking or shielded. Each hit costs one energy and raises hitCount; the
				// third starts the death blast and sets energy to lives * 3.
				for (int w=0; w < truckShells.size(); w++){
					Plane truckShell = (Plane)truckShells.elementAt(w);
					truckShell.move();
					boolean collision= overlaps(heroX,heroY,48+4,13+4,truckShell.x,truckShell.y,2+5,2+5);
					if(collision==true && invulnerable==false && shieldActive==false){
						hitCount++;
						hitFlash=true;
						truckShells.removeElementAt(w);
						energy--;
						if(hitCount==3){
							heroDying=true;
							blastPhase=0;
							lives--;
							energy=(byte)(lives*(15/5));
							hitFlash=false;
						}
					}
				}
				// Bombs use the same damage rules as shells, with an 18x6 box.
				for (int b=0; b < bombs.size(); b++){
					Plane bomb = (Plane)bombs.elementAt(b);
					bomb.move();
					boolean collision= overlaps(heroX,heroY,48+4,13+4,bomb.x,bomb.y,16+2,4+2);
					if(collision==true && invulnerable==false && shieldActive==false){
						hitCount++;
						hitFlash=true;
						bombs.removeElementAt(b);
						energy--;
						if(hitCount==3){
							heroDying=true;
							blastPhase=0;
							lives--;
							energy=(byte)(lives*(15/5));
							hitFlash=false;
						}
					}
				}
				// Shots test planes between x 0 and 220, with 48x15 plane boxes and 12x5 shot
				// boxes. The first hit makes a plane flash and the second destroys it for 500
				// points. A shot is removed on the first plane it touches, and the break stops it
				// from testing the other lanes.
				try{
					for(int a=0;a<heroShots.size();a++){
						Plane shot=(Plane)heroShots.elementAt(a);
						for(int z=0;z<enemySlots.length;z++){
							if(shot != null && enemySlots[z] != null && enemySlots[z].posX < 220 && enemySlots[z].posX > 0
									&& overlaps(enemySlots[z].posX,enemySlots[z].posY,48,15,shot.x,shot.y,10+2,2+3)){
								enemySlots[z].hits++;
								enemySlots[z].flashing = true;
								if(enemySlots[z].hits==2){
									enemySlots[z].flashing=false;
									enemySlots[z].hits=0;
									enemySlots[z].destroyed=true;
									GameCanvas.score += 500;
									enemiesLeft--;
									if(enemiesLeft <=0)
										enemiesLeft=0;
									enemiesOnScreen--;
									if (enemiesOnScreen <= 0)
										enemiesOnScreen=0;
								}
								heroShots.removeElementAt(a);
								break;
							}
						}
					}
				}
				catch(Exception e){
					System.out.println("Error --------11111111111---------"+e);
				}
				// A missile destroys a plane in view with a single hit, for 500 points, and is
				// removed.
				try{
					for(int c=0;c<heroMissiles.size();c++){
						Plane heroMissile = (Plane)heroMissiles.elementAt(c);
						for(int u=0;u<enemySlots.length;u++){
							if(heroMissile != null && enemySlots[u] != null && enemySlots[u].posX < 220 && enemySlots[u].posX > -45
									&& overlaps(enemySlots[u].posX,enemySlots[u].posY,48,15,heroMissile.x,heroMissile.y,4+2,8+2)){
								enemySlots[u].destroyed=true;
								GameCanvas.score += 500;
								enemiesLeft--;
								if(enemiesLeft <= 0)
									enemiesLeft=0;
								enemiesOnScreen--;
								if(enemiesOnScreen <= 0)
									enemiesOnScreen=0;
								System.out.println("TotalEnemy-------  "+enemiesLeft);
								heroMissiles.removeElementAt(c);
							}
						}
					}
				}catch (Exception e) {
					System.out.println("Error in missile-------------"+e);
				}
				// Missiles also destroy trucks in view, using a 45x26 truck box, for 500 points
				// each.
				try{
					for(int c=0;c<heroMissiles.size();c++){
						Plane heroMissile = (Plane)heroMissiles.elementAt(c);
						for(int u=0;u<trucks.size();u++){
							Sprite truck=(Sprite)trucks.elementAt(u);
							if(heroMissile != null && truck != null && truck.posX < 220 && truck.posX > -45
									&& overlaps(truck.posX,truck.posY,45+0,24+2,heroMissile.x,heroMissile.y,4+2,8+2)){
								GameCanvas.score += 500;
								truck.destroyed=true;
								heroMissiles.removeElementAt(c);
							}
						}
					}
				}catch (Exception e) {
					System.out.println("Error in missile-----11111------"+e);
				}
				// Frees the lane of each plane whose blast has finished, so the spawn loop in
				// paint can fill it again.
				for (int k=0; k < enemySlots.length; k++){
					if(enemySlots[k] != null && enemySlots[k].finished){
						enemySlots[k] = null;
						if(SoundPlayer.isPlaying(1)==false && SoundPlayer.isPlaying(2)==false)
							SoundPlayer.playSound(1);
					}
				}
				// Ramming: a plane in view that overlaps the hero costs a life at once, even with
				// energy left, unless the hero is already dying, blinking or shielded. The plane
				// is still destroyed for 500 points.
				for (int i=0; i < enemySlots.length; i++){
					if(enemySlots[i] != null && enemySlots[i].posX < 220 && enemySlots[i].posX > -45
							&& overlaps(heroX,heroY,48+4,13+4,enemySlots[i].posX,enemySlots[i].posY,48,15)
							&& heroDying==false && invulnerable==false && shieldActive==false){
						energy--;
						GameCanvas.score += 500;
						enemiesOnScreen--;
						if (enemiesOnScreen <=0)
							enemiesOnScreen=0;
						enemiesLeft--;
						if(enemiesLeft <=0)
							enemiesLeft=0;
						heroDying=true;
						blastPhase=0;
						lives--;
						energy=(byte)(lives*(15/5));
						enemySlots[i].flashing=false;
						enemySlots[i].hits=0;
						enemySlots[i].destroyed=true;
					}
				}

				for (int j2=0; j2 < trucks.size(); j2++){
					Sprite truck;
					truck = (Sprite)trucks.elementAt(j2);
					truck.move(level);
				}
				// Touching a pick-up's 24x11 box gives 240 frames of shield and a 7-frame fire
				// interval. shotTimer is zeroed so the equality test in paint can still hit the
				// new interval.
				for (int p=0; p < shieldPicks.size(); p++){
					Shield pick = (Shield)shieldPicks.elementAt(p);
					pick.update();
					if(overlaps(heroX,heroY,48+4,13+4,pick.x,pick.y,24,11)){
						shieldTimer=240;
						shieldActive=true;
						shotInterval=7;
						shotTimer=0;
						shieldPicks.removeElementAt(p);
					}
				}
				return;
			default:
				return;
			}
		}
		case 2:
			smoothScroll();
			return;
		default:
			break;
		}
	}


	/**
	 * Draws one frame and, while playing, also drives the simulation by calling update. The branch
	 * taken depends on titleScreen, gameRunning, canvasChange, GameCanvas.paused and state, in
	 * that order.
	 */
	public final void paint(Graphics g)
	{
		if(titleScreen == true){
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, 240, 320);
			// One row per level: the current level's name is green and the others orange. Levels
			// above GameCanvas.unlockedLevel get a lock icon and the rest a tick.
			for(int i = 1; i <= 6; i++){
				g.drawImage(MainMenuCanvas.titleImage, 0,0,Graphics.LEFT | Graphics.TOP);
				g.setColor(0, 0, 0);
				g.fillRect(0, 20, 240, 290);
				g.setColor(0xAEC9EB);
				g.fillRect(0, 18, 240, 1);
				g.fillRect(0, 311, 240, 1);
				g.drawRect(11, 50, 218, 232);
				g.setColor(0x708195);
				g.fillRect(0, 19, 240, 1);
				g.fillRect(0, 310, 240, 1);
				g.setClip(0,0,240,320);
				if(i==level){
					g.setFont(GameCanvas.font);
					g.setColor(0x5AB700);
					g.drawString(levelNames[i-1], 65, 45+(30*i), Graphics.LEFT | Graphics.TOP);
				}
				else{
					g.setFont(GameCanvas.font);
					g.setColor(0xC26502);
					g.drawString(levelNames[i-1], 65, 45+(30*i), Graphics.LEFT | Graphics.TOP);
				}
				if(i > GameCanvas.unlockedLevel){
					g.drawImage(MainMenuCanvas.lockIcon,40,47 + (30*i), Graphics.LEFT | Graphics.TOP);
				}
				if(i <= GameCanvas.unlockedLevel){
					g.drawImage(MainMenuCanvas.tickIcon,40,50 + (30*i), Graphics.LEFT | Graphics.TOP);
				}
				textRenderer.drawText(g, "SELECT LEVEL ", 55, 29, 0, true);
			}
			textRenderer.drawText(g, "Press JoyStick", 45, 296, 0, true);
			g.setClip(0,0,240,320);
			return;
		}
		if(titleScreen == false){
			if(gameRunning == false){
				// Progress bar of ten 4x4 cells at x = 92 + 6i. The first `creation` cells are
				// green, so step 3 fills the cells at x 92, 98 and 104.
				if(canvasChange == 0 && creation < 10){
					g.drawImage(MainMenuCanvas.titleImage, 0,0,Graphics.LEFT | Graphics.TOP);
					g.setColor(0, 0, 0);
					g.fillRect(0, 230, 240, 70);
					g.setColor(0xAEC9EB);
					g.fillRect(0, 228, 240, 1);
					g.fillRect(0, 301, 240, 1);
					g.setColor(0x708195);
					g.fillRect(0, 229, 240, 1);
					g.fillRect(0, 300, 240, 1);
					g.setColor(0x00FF00);
					g.drawString("Loading ", 85, 245, Graphics.LEFT | Graphics.TOP);
					g.drawRect(90, 272, 62, 9);
					for (int i = 0; i < 10; i++){
						g.setColor(0xBBFFF3);
						g.fillRect(92 + 4*i + 2*i, 275, 4, 4);
					}
					for (int j = 0; j < creation; j++){
						g.setColor(0x00FF00);
						g.fillRect(92 + 4*j + 2*j, 275, 4, 4);
					}
				}

				if(canvasChange == 0){
					// resources are loaded one step per frame
					try{
						// Each step loads only a few images, so one frame never does all the
						// loading at once.
						switch(creation){
						case 0:
							enemyImage=Image.createImage("/enemy.png");
							enemy1Image=Image.createImage("/enemy1.png");
							truckImage=Image.createImage("/truck.png");
							break;
						case 1:
							exhaustImage=Image.createImage("/exhaust.png");
							tiles2Image=Image.createImage("/tile2.png");
							break;
						case 2:
							blastImage=Image.createImage("/blast.png");
							enemyBulletImage=Image.createImage("/enemybullet.png");
							break;
						case 3:
							enemyBullet1Image=Image.createImage("/enemybullet1.png");
							break;
						case 4:
							shieldImage=Image.createImage("/shield.png");
							submarineImage=Image.createImage("/submarine(1).png");
							break;
						case 5:
							hudImage=Image.createImage("/hud.png");
							Image.createImage("/ingamemissionstate.png");
							break;
						case 6:
							tilesImage=Image.createImage("/tiles.png");
							mainImage=Image.createImage("/main.png");
							bulletImage= Image.createImage("/bullet.png");
							break;
						case 7:
							explosionImage=Image.createImage("/explosion01.png");
							truckShellImage=Image.createImage("/truckbullet.png");
							break;
						case 8:
							shieldPickImage= Image.createImage("/shieldpick.png");
							medalImage = Image.createImage("/medal.png");
							break;
						case 9:
							startLevel();
							break;
						default:
							break;
						}
						// Step 9 calls startLevel and the counter becomes 10. On the next frame
						// nothing loads, the game starts running in the briefing state, and the
						// counter goes back to 0 for any later reload.
						if(creation < 10)
							creation++;
						else if (creation == 10){
							gameRunning = true;
							GameCanvas.paused = false;
							canvasChange = 0;
							creation = 0;
							state = 2;
						}
						return;
					}
					catch(Exception e){
						// The counter is not advanced on a failure, so the same step is tried
						// again on the next frame.
						System.out.println("Error in canvaschange=0, creating = "+creation+"--------"+e);
						return;
					}
				}else if(canvasChange == 1){
					try{
						if(destruction < 10)
							destruction++;
						else if(destruction == 10)
							destruction = 0;
						return;
					}
					catch(Exception e){
						System.out.println("Error in canvaschange=1, nulling = "+destruction);
						return;
					}
				}
			}
			else if(gameRunning == true){
				// While paused, the simulation is not advanced and only the pause strip and labels
				// are drawn.
				if(GameCanvas.paused == false){
					GameCanvas.stage = 1;
					g.setFont(GameCanvas.boldFont);
					switch(state)
					{
					case 0:
						// update runs before any drawing, so this frame shows the positions after
						// the step. Layers are then drawn back to front: sky, mountains, floor,
						// hero.
						update();
						drawSky(g);
						drawMountains(g);
						drawFloor(g);
						g.setClip(0,0,240,320);

						if(invulnerable==false){
							g.drawImage(exhaustImage,heroX+exhaustOffset, heroY+10,Graphics.LEFT | Graphics.TOP);
							exhaustOffset = exhaustOffset == -2 ? 0 : --exhaustOffset;
							// The clip limits the hero sheet to its first 52x17 frame.
							g.setClip(heroX, heroY, 48+4, 13+4);
							g.drawImage(mainImage, heroX, heroY, Graphics.LEFT | Graphics.TOP);
						}else{
							// Shots are removed every frame the hero blinks, so none survive the
							// blinking period.
							heroShots.setSize(0);
							invulnerableCounter++;
							// blink the hero while invulnerable
							if(invulnerableCounter % 4 == 0){
								g.drawImage(exhaustImage,heroX+exhaustOffset, heroY+10,Graphics.LEFT | Graphics.TOP);
								exhaustOffset = exhaustOffset == -2 ? 0 : --exhaustOffset;
								g.setClip(heroX, heroY, 48+4, 13+4);
								g.drawImage(mainImage, heroX, heroY, Graphics.LEFT | Graphics.TOP);
							}
							else if(invulnerableCounter >= 30){
								invulnerable=false;
								invulnerableCounter=0;
							}
						}
						if(hitFlash==true){
							flashCounter++;
							if(flashCounter==1 || flashCounter==5 || flashCounter==10){
								g.setClip(0, 0, 240, 320);
								g.setColor(0xFF0000);
								g.drawRect(2, 2, 236, 316);
								g.drawRect(3, 3, 234, 314);
								g.drawRect(4, 4, 232, 312);
								g.drawRect(5, 5, 230, 310);
								// Drawing the sheet 52 pixels further left shows the part of
								// mainImage just right of the normal frame inside the same clip.
								g.setClip(heroX, heroY, 48+4, 13+4);
								g.drawImage(mainImage, heroX-(48+4), heroY, Graphics.LEFT | Graphics.TOP);
							}
							if(flashCounter==11){
								flashCounter=0;
								hitFlash=false;
							}
						}
						g.setClip(0,0,240,320);
						if(shieldTimer != 0){
							// Frames 0 and 1 show sprite 0, 2 and 3 sprite 1, and so on up to 10
							// and 11 for sprite 5. Each sprite is clipped at hero + offset, and
							// the sheet is shifted by its base so that sprite lands in the clip.
							switch(shieldFrame){
							case 0:
							case 1:
								g.setClip(heroX+shieldOffsetX[0], heroY+shieldOffsetY[0], shieldWidth[0], shieldHeight[0]);
								g.drawImage(shieldImage, heroX-shieldBaseX[0]+shieldOffsetX[0], heroY-shieldBaseY[0]+shieldOffsetY[0], Graphics.LEFT | Graphics.TOP);
								break;
							case 2:
							case 3:
								g.setClip(heroX+shieldOffsetX[1], heroY+shieldOffsetY[1], shieldWidth[1], shieldHeight[1]);
								g.drawImage(shieldImage, heroX-shieldBaseX[1]+shieldOffsetX[1], heroY-shieldBaseY[1]+shieldOffsetY[1], Graphics.LEFT | Graphics.TOP);
								break;
							case 4:
							case 5:
								g.setClip(heroX+shieldOffsetX[2], heroY+shieldOffsetY[2], shieldWidth[2], shieldHeight[2]);
								g.drawImage(shieldImage, heroX-shieldBaseX[2]+shieldOffsetX[2], heroY-shieldBaseY[2]+shieldOffsetY[2], Graphics.LEFT | Graphics.TOP);
								break;
							case 6:
							case 7:
								g.setClip(heroX+shieldOffsetX[3], heroY+shieldOffsetY[3], shieldWidth[3], shieldHeight[3]);
								g.drawImage(shieldImage, heroX-shieldBaseX[3]+shieldOffsetX[3], heroY-shieldBaseY[3]+shieldOffsetY[3], Graphics.LEFT | Graphics.TOP);
								break;
							case 8:
							case 9:
								g.setClip(heroX+shieldOffsetX[4], heroY+shieldOffsetY[4], shieldWidth[4], shieldHeight[4]);
								g.drawImage(shieldImage, heroX-shieldBaseX[4]+shieldOffsetX[4], heroY-shieldBaseY[4]+shieldOffsetY[4], Graphics.LEFT | Graphics.TOP);
								break;
							case 10:
							case 11:
							case 12:
								g.setClip(heroX+shieldOffsetX[5], heroY+shieldOffsetY[5], shieldWidth[5], shieldHeight[5]);
								g.drawImage(shieldImage, heroX-shieldBaseX[5]+shieldOffsetX[5], heroY-shieldBaseY[5]+shieldOffsetY[5], Graphics.LEFT | Graphics.TOP);
								break;
							default:
								break;
							}
							shieldFrame++;
							if(shieldFrame >= 12)
								shieldFrame=0;
							// When the shield ends, the normal fire interval is restored with the
							// timer at 0, so the next shot comes 10 frames later.
							shieldTimer--;
							if (shieldTimer <=0){
								shieldActive=false;
								shieldTimer=0;
								shotTimer=0;
								shotInterval=10;
							}
						}
						g.setClip(0,0,240,320);
						shotTimer++;
						try{
							if(shotTimer==shotInterval){
								heroShots.addElement(new Plane((byte)0,(heroX+32),(heroY+12+1)));
								shotTimer=0;
							}
						}
						catch(Exception e){
							System.out.println("error--------2222--------");
						}

						try{
							for(int i=0;i<heroShots.size();i++){
								Plane shot=(Plane)heroShots.elementAt(i);
								if(invulnerable == false)
									shot.draw(g);
							}
						}
						catch(Exception e){
							System.out.println("Error --------3333- ");
						}

						// Shots past x 250 are off the 240-pixel screen and are dropped.
						try{
							for(int i=0;i<heroShots.size();i++){
								Plane shot;
								shot=(Plane)heroShots.elementAt(i);
								if(shot.x > 250){
									heroShots.removeElementAt(i);
								}
							}
						}
						catch(Exception e){
							System.out.println("Error ------444444--- ");
						}

						// Game over waits for the last death blast to finish. The result screen
						// then shows the failure text, since level is still 6 or less.
						if(lives<=0 && heroDying==false){
							state = 1;
							SoundPlayer.stopAllSounds();
							if (GameCanvas.unlockedLevel < level) {
								GameCanvas.unlockedLevel++;
							}
						}
						if(heroDying==true)
							drawBlast(g,heroX,heroY);

						// A level ends when no planes or trucks remain and every lane is empty.
						// The next level starts only once no bombs or shells are in flight and the
						// hero is not dying; it shows the briefing in state 2 and unlocks the new
						// level.
						if(enemiesLeft <=0 && reinforcements <=0){
							boolean slotsEmpty = true;
							for(int f=0;f<enemySlots.length;f++){
								if(enemySlots[f] !=null){
									slotsEmpty = false;
									break;
								}
							}
							if(slotsEmpty){
								if(bombs.size()==0 && truckShells.size()==0 && heroDying==false){
									state=2;
									level++;
									SoundPlayer.stopAllSounds();
									if (GameCanvas.unlockedLevel < level) {
										GameCanvas.unlockedLevel++;
									}
								}
								// After the sixth level, level becomes 7 and the result screen
								// replaces the briefing.
								if(level >= 7){
									state=1;
									SoundPlayer.stopAllSounds();
									if (GameCanvas.unlockedLevel < level) {
										GameCanvas.unlockedLevel++;
									}
								}
							}
						}

						g.setClip(0,0,240,320);
						// HUD and score are drawn after the world so they stay on top.
						drawHud(g);

						g.setClip(0,0,240,320);
						drawScore(g,GameCanvas.score);
						g.setClip(0,0,240,320);
						switch(level){
						case 1:
							frameCounter++;
							g.setClip(0,0,240,320);
							for (int i=0; i < enemySlots.length; i++){
								if(enemySlots[i] == null && enemiesOnScreen < enemiesLeft){
									int slotPosY = slotSpacing * (i+1);
									// nextInt() % 2 is -1, 0 or 1, so this gives 0, 1 or 2;
									// spawnIndex is 0, 1 or 2 in the same way. On level 1 every
									// plane is Sprite kind 0, whatever its type.
									byte enemyType = (byte)Math.abs(random.nextInt()%2+1);
									byte spawnIndex = (byte)(Math.abs(random.nextInt()%3));
									enemySlots[i] = new Sprite((byte)0,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,enemyType,(byte)0);
									enemiesOnScreen++;
								}
							}
							for (int l=0;l<enemySlots.length;l++){
								if(enemySlots[l] != null){
									// A destroyed plane stops rendering once its blast is over but
									// keeps drawing its blast while destroyed. A plane past x -45
									// counts as spent and frees its lane.
									if(enemySlots[l].blastOver == false){
										enemySlots[l].render(g,level);
									}
									if(enemySlots[l].destroyed){
										enemySlots[l].drawBlast(enemySlots[l].posX, enemySlots[l].posY);
									}
								}
								if (enemySlots[l] != null && enemySlots[l].posX < -45){
									enemySlots[l] = null;
									enemiesOnScreen--;
									if (enemiesOnScreen <= 0)
										enemiesOnScreen=0;
									enemiesLeft--;
									if(enemiesLeft <= 0)
										enemiesLeft=0;
								}
							}
							for(int i=0; i<enemySlots.length; i++){
								// Drops a bomb from a plane that is on screen and moving, when its
								// delay equals its limit and it has dropped fewer than six.
								// Resetting delay starts the next interval.
								if(enemySlots[i] != null && (enemySlots[i].posX < 240) && enemySlots[i].delay == enemySlots[i].limit && (enemySlots[i].moving) && enemySlots[i].bombsDropped < 6){
									bombs.addElement(new Plane((byte)1,enemySlots[i].posX+29,enemySlots[i].posY+14));
									enemySlots[i].delay=0;
									enemySlots[i].bombsDropped++;
								}
							}
							for (int kk=0; kk<bombs.size(); kk++){
								Plane bomb = (Plane)bombs.elementAt(kk);
								bomb.draw(g);
							}
							for (int h=0; h < bombs.size(); h++){
								Plane bomb = (Plane)bombs.elementAt(h);
								if(bomb.x < 0){
									bombs.removeElementAt(h);
								}
							}
							break;
						case 2:
							g.setClip(0,0,240,320);
							for (int i=0; i < enemySlots.length; i++){
								if(enemySlots[i] == null && enemiesOnScreen < enemiesLeft){
									int slotPosY = slotSpacing * (i+1);
									byte enemyType = (byte)Math.abs(random.nextInt()%2+1);
									byte spawnIndex = (byte)(Math.abs(random.nextInt()%3));
									// From level 2, type 1 uses Sprite kind 0 and any other type
									// uses kind 1.
									if(enemyType-1==0){
										enemySlots[i] = new Sprite((byte)0,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,enemyType,(byte)0);
									} else {
										enemySlots[i] = new Sprite((byte)1,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,enemyType,(byte)0);
									}
									enemiesOnScreen++;
								}
							}
							for (int l=0;l<enemySlots.length;l++){
								if(enemySlots[l] != null){
									if(enemySlots[l].blastOver == false){
										enemySlots[l].render(g,level);
									}
									if(enemySlots[l].destroyed){
										enemySlots[l].drawBlast(enemySlots[l].posX, enemySlots[l].posY);
									}
								}
								if (enemySlots[l] != null && enemySlots[l].posX < -45){
									enemySlots[l] = null;
									enemiesOnScreen--;
									if (enemiesOnScreen <= 0)
										enemiesOnScreen=0;
									enemiesLeft--;
									if(enemiesLeft <= 0)
										enemiesLeft=0;
								}
							}
							for(int i=0; i<enemySlots.length; i++){
								if(enemySlots[i] != null && (enemySlots[i].posX < 240) && enemySlots[i].delay == enemySlots[i].limit && (enemySlots[i].moving) && enemySlots[i].bombsDropped < 6){
									bombs.addElement(new Plane((byte)1,enemySlots[i].posX+29,enemySlots[i].posY+14));
									enemySlots[i].delay=0;
									enemySlots[i].bombsDropped++;
								}
							}
							for (int kk=0; kk<bombs.size(); kk++){
								Plane bomb = (Plane)bombs.elementAt(kk);
								bomb.draw(g);
							}
							for (int h=0; h < bombs.size(); h++){
								Plane bomb = (Plane)bombs.elementAt(h);
								if(bomb.x < 0){
									bombs.removeElementAt(h);
								}
							}
							break;
						case 3:
							g.setClip(0,0,240,320);
							for (int i=0; i < enemySlots.length; i++){
								if(enemySlots[i] == null && enemiesOnScreen < enemiesLeft){
									int slotPosY = slotSpacing * (i+1);
									byte enemyType = (byte)Math.abs(random.nextInt()%2+1);
									byte spawnIndex = (byte)(Math.abs(random.nextInt()%3));
									if(enemyType-1==0){
										enemySlots[i] = new Sprite((byte)0,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,enemyType,(byte)0);
									} else {
										enemySlots[i] = new Sprite((byte)1,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,enemyType,(byte)0);
									}
									enemiesOnScreen++;
								}
							}
							for (int l=0;l<enemySlots.length;l++){
								if(enemySlots[l] != null){
									if(enemySlots[l].blastOver == false){
										enemySlots[l].render(g,level);
									}
									if(enemySlots[l].destroyed){
										enemySlots[l].drawBlast(enemySlots[l].posX, enemySlots[l].posY);
									}
								}
								if (enemySlots[l] != null && enemySlots[l].posX < -45){
									enemySlots[l] = null;
									enemiesOnScreen--;
									if (enemiesOnScreen <= 0)
										enemiesOnScreen=0;
									enemiesLeft--;
									if(enemiesLeft <= 0)
										enemiesLeft=0;
								}
							}
							for(int i=0; i<enemySlots.length; i++){
								if(enemySlots[i] != null && (enemySlots[i].posX < 240) && enemySlots[i].delay == enemySlots[i].limit && (enemySlots[i].moving) && enemySlots[i].bombsDropped < 6){
									bombs.addElement(new Plane((byte)1,enemySlots[i].posX+29,enemySlots[i].posY+14));
									enemySlots[i].delay=0;
									enemySlots[i].bombsDropped++;
								}
							}
							for (int i=0; i<heroMissiles.size(); i++){
								Plane heroMissile=(Plane)heroMissiles.elementAt(i);
								if(heroMissile.exploding == false){
									heroMissile.draw(g);
								}
							}
							// An exploding missile draws its explosion instead of its body. It is
							// removed once its explosion finishes, and its flags are cleared as it
							// goes.
							for (int j=0; j<heroMissiles.size(); j++){
								Plane heroMissile=(Plane)heroMissiles.elementAt(j);
								if(heroMissile.exploding == true){
									heroMissile.drawExplosion(g, heroMissile.x, heroMissile.y);
								}
								// missile hit the ground: start its explosion
								if(heroMissile.y >= 288 && heroMissile.exploding == false){
									heroMissile.frame=0;
									heroMissile.exploding=true;
								}
								if(heroMissile.finished == true){
									heroMissiles.removeElementAt(j);
									heroMissile.exploding=false;
									heroMissile.finished=false;
								}
							}
							for (int kk=0; kk<bombs.size(); kk++){
								Plane b=(Plane)bombs.elementAt(kk);
								b.draw(g);
							}
							for (int h=0; h < bombs.size(); h++){
								Plane b=(Plane)bombs.elementAt(h);
								if(b.x < 0){
									bombs.removeElementAt(h);
								}
							}
							truckTimer++;
							// One truck every truckInterval frames while reinforcements remain; on
							// level 3, four trucks arrive by frame 2000.
							if (truckTimer == truckInterval && reinforcements != 0){
								trucks.addElement(new Sprite((byte)2,240 + spawnX[1],262));
								truckTimer = 0;
								reinforcements--;
								if (reinforcements <= 0)
									reinforcements=0;
							}
							for (int i=0; i< trucks.size(); i++){
								Sprite truck;
								if((truck = (Sprite)trucks.elementAt(i)) != null){
									if(truck.blastOver == false){
										truck.render(g,level);
									}
									if(truck.destroyed){
										truck.drawBlast(truck.posX, truck.posY);
									}
								}
							}
							// On level 3, each frame a truck is between x -20 and 240 raises the
							// shared counter, and a kind-3 shell is fired at truck + (20, -2) once
							// it reaches 23.
							for (int j=0; j<trucks.size(); j++){
								Sprite truck;
								truck=(Sprite)trucks.elementAt(j);
								if(truck.posX < 240 && truck.posX > -20)
									sightCount++;
								if(truck.posX < 240 && truck.posX > -20 && sightCount >= 23){
									truckShells.addElement(new Plane((byte)3,truck.posX + 20,truck.posY - 2));
									sightCount = 0;
								}
								if (truck.posX < -40){
									trucks.removeElementAt(j);
									sightCount=0;
								}
							}
							for (int l=0; l < truckShells.size(); l++){
								Plane truckShell;
								truckShell = (Plane)truckShells.elementAt(l);
								truckShell.draw(g);
							}
							// Shells are dropped once they reach either side of the screen or the
							// top.
							for (int h=0; h < truckShells.size(); h++){
								Plane shell =(Plane)truckShells.elementAt(h);
								if(shell.x <=0 || shell.x >= 240 || shell.y <= 0){
									truckShells.removeElementAt(h);
								}
							}
							shieldPickTimer++;
							if(shieldPickTimer == shieldPickInterval && shieldPicksLeft > 0){
								// nextInt() % 2 + 2 is 1, 2 or 3, so pick-ups appear at x 260 and
								// y 70, 130 or 190.
								int pickY = 60 * (byte)Math.abs(random.nextInt()%2+2);
								shieldPicks.addElement(new Shield(Shield.SHIELD,260,pickY+10));
								shieldPicksLeft--;
								shieldPickTimer =0;
							}
							// A pick-up that scrolls off the left edge is dropped and the spawn
							// timer restarts.
							for (int i=0; i< shieldPicks.size(); i++){
								Shield pick;
								if((pick = (Shield)shieldPicks.elementAt(i)).x < 0){
									shieldPickTimer = 0;
									shieldPicks.removeElementAt(i);
								}
							}
							for (int j=0; j<shieldPicks.size(); j++){
								Shield pick;
								pick = (Shield)shieldPicks.elementAt(j);
								pick.draw(g);
								g.setClip(0,0,240,320);
							}
							break;
						case 4:
							g.setClip(0,0,240,320);
							for (int i=0; i < enemySlots.length; i++){
								if(enemySlots[i] == null && enemiesOnScreen < enemiesLeft){
									int slotPosY = slotSpacing * (i+1);
									byte enemyType = (byte)Math.abs(random.nextInt()%2+1);
									byte spawnIndex = (byte)(Math.abs(random.nextInt()%3));
									if(enemyType-1==0){
										enemySlots[i] = new Sprite((byte)0,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,enemyType,(byte)0);
									} else {
										// From level 4, a second draw picks between Sprite kinds 1
										// and 3 for non-type-1 planes, passing that draw as the
										// plane's type.
										byte planeType=(byte)Math.abs(random.nextInt()%2+1);
										if(planeType-1==0)
											enemySlots[i] = new Sprite((byte)1,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,planeType,(byte)0);
										else{
											enemySlots[i] = new Sprite((byte)3,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,planeType,(byte)0);
										}
									}
									enemiesOnScreen++;
								}
							}
							for (int l=0;l<enemySlots.length;l++){
								if(enemySlots[l] != null){
									if(enemySlots[l].blastOver == false){
										enemySlots[l].render(g,level);
									}
									if(enemySlots[l].destroyed){
										enemySlots[l].drawBlast(enemySlots[l].posX, enemySlots[l].posY);
									}
								}
								if (enemySlots[l] != null && enemySlots[l].posX < -45){
									enemySlots[l] = null;
									enemiesOnScreen--;
									if (enemiesOnScreen <= 0)
										enemiesOnScreen=0;
									enemiesLeft--;
									if(enemiesLeft <= 0)
										enemiesLeft=0;
								}
							}
							for(int i=0; i<enemySlots.length; i++){
								if(enemySlots[i] != null && (enemySlots[i].posX < 240) && enemySlots[i].delay == enemySlots[i].limit && (enemySlots[i].moving) && enemySlots[i].bombsDropped < 6){
									bombs.addElement(new Plane((byte)1,enemySlots[i].posX+29,enemySlots[i].posY+14));
									enemySlots[i].delay=0;
									enemySlots[i].bombsDropped++;
								}
							}
							for (int i=0; i<heroMissiles.size(); i++){
								Plane heroMissile=(Plane)heroMissiles.elementAt(i);
								if(heroMissile.exploding == false){
									heroMissile.draw(g);
								}
							}
							for (int j=0; j<heroMissiles.size(); j++){
								Plane heroMissile=(Plane)heroMissiles.elementAt(j);
								if(heroMissile.exploding == true){
									heroMissile.drawExplosion(g, heroMissile.x, heroMissile.y);
								}
								if(heroMissile.y >= 288 && heroMissile.exploding == false){
									heroMissile.frame=0;
									heroMissile.exploding=true;
								}
								if(heroMissile.finished == true){
									heroMissiles.removeElementAt(j);
									heroMissile.exploding=false;
									heroMissile.finished=false;
								}
							}
							for (int kk=0; kk<bombs.size(); kk++){
								Plane b=(Plane)bombs.elementAt(kk);
								b.draw(g);
							}
							for (int h=0; h < bombs.size(); h++){
								Plane b=(Plane)bombs.elementAt(h);
								if(b.x < 0){
									bombs.removeElementAt(h);
								}
							}
							truckTimer++;
							if (truckTimer == truckInterval && reinforcements != 0){
								trucks.addElement(new Sprite((byte)2,240 + spawnX[1],262));
								truckTimer = 0;
								reinforcements--;
								if (reinforcements <= 0)
									reinforcements=0;
							}
							for (int i=0; i< trucks.size(); i++){
								Sprite truck;
								if((truck = (Sprite)trucks.elementAt(i)) != null){
									if(truck.blastOver == false){
										truck.render(g,level);
									}
									if(truck.destroyed){
										truck.drawBlast(truck.posX, truck.posY);
									}
								}
							}
							for (int j=0; j<trucks.size(); j++){
								Sprite truck;
								truck=(Sprite)trucks.elementAt(j);
								if(truck.posX <= 110 && truck.posX > 90)
									sightCount++;
								// From level 4, trucks fire only while 90 < x <= 110, one kind-4
								// shell every second frame in that window, up to index 6.
								if(truck.posX <= 110 && truck.posX > 90 && sightCount >= 2 && missileIndex != 7){
									truckShells.addElement(new Plane((byte)4,truck.posX + 20,truck.posY - 2,missileIndex));
									sightCount = 0;
									missileIndex++;
								}
								if (truck.posX < -40){
									trucks.removeElementAt(j);
									missileIndex=0;
									sightCount=0;
								}
							}
							for (int l=0; l < truckShells.size(); l++){
								Plane truckShell;
								truckShell = (Plane)truckShells.elementAt(l);
								truckShell.draw(g);
							}
							for (int h=0; h < truckShells.size(); h++){
								Plane shell =(Plane)truckShells.elementAt(h);
								if(shell.x <=0 || shell.x >= 240 || shell.y <= 0){
									truckShells.removeElementAt(h);
								}
							}
							shieldPickTimer++;
							if(shieldPickTimer == shieldPickInterval && shieldPicksLeft > 0){
								int pickY = 60 * (byte)Math.abs(random.nextInt()%2+2);
								shieldPicks.addElement(new Shield(Shield.SHIELD,260,pickY+10));
								shieldPicksLeft--;
								shieldPickTimer =0;
							}
							for (int i=0; i< shieldPicks.size(); i++){
								Shield pick;
								if((pick = (Shield)shieldPicks.elementAt(i)).x < 0){
									shieldPickTimer = 0;
									shieldPicks.removeElementAt(i);
								}
							}
							for (int j=0; j<shieldPicks.size(); j++){
								Shield pick;
								pick = (Shield)shieldPicks.elementAt(j);
								pick.draw(g);
								g.setClip(0,0,240,320);
							}
							break;
						case 5:
							g.setClip(0,0,240,320);
							for (int i=0; i < enemySlots.length; i++){
								if(enemySlots[i] == null && enemiesOnScreen < enemiesLeft){
									int slotPosY = slotSpacing * (i+1);
									byte enemyType = (byte)Math.abs(random.nextInt()%2+1);
									byte spawnIndex = (byte)(Math.abs(random.nextInt()%3));
									if(enemyType-1==0){
										enemySlots[i] = new Sprite((byte)0,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,enemyType,(byte)0);
									} else {
										byte planeType=(byte)Math.abs(random.nextInt()%2+1);
										if(planeType-1==0)
											enemySlots[i] = new Sprite((byte)1,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,planeType,(byte)0);
										else{
											enemySlots[i] = new Sprite((byte)3,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,planeType,(byte)0);
										}
									}
									enemiesOnScreen++;
								}
							}
							for (int l=0;l<enemySlots.length;l++){
								if(enemySlots[l] != null){
									if(enemySlots[l].blastOver == false){
										enemySlots[l].render(g,level);
									}
									if(enemySlots[l].destroyed){
										enemySlots[l].drawBlast(enemySlots[l].posX, enemySlots[l].posY);
									}
								}
								if (enemySlots[l] != null && enemySlots[l].posX < -45){
									enemySlots[l] = null;
									enemiesOnScreen--;
									if (enemiesOnScreen <= 0)
										enemiesOnScreen=0;
									enemiesLeft--;
									if(enemiesLeft <= 0)
										enemiesLeft=0;
								}
							}
							for(int i=0; i<enemySlots.length; i++){
								if(enemySlots[i] != null && (enemySlots[i].posX < 240) && enemySlots[i].delay == enemySlots[i].limit && (enemySlots[i].moving) && enemySlots[i].bombsDropped < 6){
									bombs.addElement(new Plane((byte)1,enemySlots[i].posX+29,enemySlots[i].posY+14));
									enemySlots[i].delay=0;
									enemySlots[i].bombsDropped++;
								}
							}
							for (int i=0; i<heroMissiles.size(); i++){
								Plane heroMissile=(Plane)heroMissiles.elementAt(i);
								if(heroMissile.exploding == false){
									heroMissile.draw(g);
								}
							}
							for (int j=0; j<heroMissiles.size(); j++){
								Plane heroMissile=(Plane)heroMissiles.elementAt(j);
								if(heroMissile.exploding == true){
									heroMissile.drawExplosion(g, heroMissile.x, heroMissile.y);
								}
								if(heroMissile.y >= 288 && heroMissile.exploding == false){
									heroMissile.frame=0;
									heroMissile.exploding=true;
								}
								if(heroMissile.finished == true){
									heroMissiles.removeElementAt(j);
									heroMissile.exploding=false;
									heroMissile.finished=false;
								}
							}
							for (int kk=0; kk<bombs.size(); kk++){
								Plane b=(Plane)bombs.elementAt(kk);
								b.draw(g);
							}
							for (int h=0; h < bombs.size(); h++){
								Plane b=(Plane)bombs.elementAt(h);
								if(b.x < 0){
									bombs.removeElementAt(h);
								}
							}
							truckTimer++;
							if (truckTimer == truckInterval && reinforcements != 0){
								trucks.addElement(new Sprite((byte)2,240 + spawnX[1],262));
								truckTimer = 0;
								reinforcements--;
								if (reinforcements <= 0)
									reinforcements=0;
							}
							for (int i=0; i< trucks.size(); i++){
								Sprite truck;
								if((truck = (Sprite)trucks.elementAt(i)) != null){
									if(truck.blastOver == false){
										truck.render(g,level);
									}
									if(truck.destroyed){
										truck.drawBlast(truck.posX, truck.posY);
									}
								}
							}
							for (int j=0; j<trucks.size(); j++){
								Sprite truck;
								truck=(Sprite)trucks.elementAt(j);
								// Levels 5 and 6 widen the firing window to 70 < x <= 110 and keep
								// trucks until x -50.
								if(truck.posX <= 110 && truck.posX > 70)
									sightCount++;
								if(truck.posX <= 110 && truck.posX > 70 && sightCount >= 2 && missileIndex != 7){
									truckShells.addElement(new Plane((byte)4,truck.posX + 20,truck.posY - 2,missileIndex));
									sightCount = 0;
									missileIndex++;
								}
								if (truck.posX < -50){
									trucks.removeElementAt(j);
									missileIndex=0;
									sightCount=0;
								}
							}
							for (int l=0; l < truckShells.size(); l++){
								Plane truckShell;
								truckShell = (Plane)truckShells.elementAt(l);
								truckShell.draw(g);
							}
							for (int h=0; h < truckShells.size(); h++){
								Plane shell =(Plane)truckShells.elementAt(h);
								if(shell.x <=0 || shell.x >= 240 || shell.y <= 0){
									truckShells.removeElementAt(h);
								}
							}
							shieldPickTimer++;
							if(shieldPickTimer == shieldPickInterval && shieldPicksLeft > 0){
								int pickY = 60 * (byte)Math.abs(random.nextInt()%2+2);
								shieldPicks.addElement(new Shield(Shield.SHIELD,260,pickY+10));
								shieldPicksLeft--;
								shieldPickTimer =0;
							}
							for (int i=0; i< shieldPicks.size(); i++){
								Shield pick;
								if((pick = (Shield)shieldPicks.elementAt(i)).x < 0){
									shieldPicks.removeElementAt(i);
									shieldPickTimer = 0;
								}
							}
							for (int j=0; j<shieldPicks.size(); j++){
								Shield pick;
								pick = (Shield)shieldPicks.elementAt(j);
								pick.draw(g);
								g.setClip(0,0,240,320);
							}
							break;
						case 6:
							g.setClip(0,0,240,320);
							for (int i=0; i < enemySlots.length; i++){
								if(enemySlots[i] == null && enemiesOnScreen < enemiesLeft){
									int slotPosY = slotSpacing * (i+1);
									byte enemyType = (byte)Math.abs(random.nextInt()%2+1);
									byte spawnIndex = (byte)(Math.abs(random.nextInt()%3));
									if(enemyType-1==0){
										enemySlots[i] = new Sprite((byte)0,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,enemyType,(byte)0);
									} else {
										byte planeType=(byte)Math.abs(random.nextInt()%2+1);
										if(planeType-1==0)
											enemySlots[i] = new Sprite((byte)1,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,planeType,(byte)0);
										else{
											enemySlots[i] = new Sprite((byte)3,(byte)2,240+spawnX[spawnIndex],slotPosY,(byte)1,planeType,(byte)0);
										}
									}
									enemiesOnScreen++;
								}
							}
							for (int l=0;l<enemySlots.length;l++){
								if(enemySlots[l] != null){
									if(enemySlots[l].blastOver == false){
										enemySlots[l].render(g,level);
									}
									if(enemySlots[l].destroyed){
										enemySlots[l].drawBlast(enemySlots[l].posX, enemySlots[l].posY);
									}
								}
								if (enemySlots[l] != null && enemySlots[l].posX < -45){
									enemySlots[l] = null;
									enemiesOnScreen--;
									if (enemiesOnScreen <= 0)
										enemiesOnScreen=0;
									enemiesLeft--;
									if(enemiesLeft <= 0)
										enemiesLeft=0;
								}
							}
							for(int i=0; i<enemySlots.length; i++){
								if(enemySlots[i] != null && (enemySlots[i].posX < 240) && enemySlots[i].delay == enemySlots[i].limit && (enemySlots[i].moving) && enemySlots[i].bombsDropped < 6){
									bombs.addElement(new Plane((byte)1,enemySlots[i].posX+29,enemySlots[i].posY+14));
									enemySlots[i].delay=0;
									enemySlots[i].bombsDropped++;
								}
							}
							for (int i=0; i<heroMissiles.size(); i++){
								Plane heroMissile=(Plane)heroMissiles.elementAt(i);
								if(heroMissile.exploding == false){
									heroMissile.draw(g);
								}
							}
							for (int j=0; j<heroMissiles.size(); j++){
								Plane heroMissile=(Plane)heroMissiles.elementAt(j);
								if(heroMissile.exploding == true){
									heroMissile.drawExplosion(g, heroMissile.x, heroMissile.y);
								}
								if(heroMissile.y >= 288 && heroMissile.exploding == false){
									heroMissile.frame=0;
									heroMissile.exploding=true;
								}
								if(heroMissile.finished == true){
									heroMissiles.removeElementAt(j);
									heroMissile.exploding=false;
									heroMissile.finished=false;
								}
							}
							for (int kk=0; kk<bombs.size(); kk++){
								Plane b=(Plane)bombs.elementAt(kk);
								b.draw(g);
							}
							for (int h=0; h < bombs.size(); h++){
								Plane b=(Plane)bombs.elementAt(h);
								if(b.x < 0){
									bombs.removeElementAt(h);
								}
							}
							truckTimer++;
							if (truckTimer == truckInterval && reinforcements != 0){
								trucks.addElement(new Sprite((byte)2,240 + spawnX[1],262));
								truckTimer = 0;
								reinforcements--;
								if (reinforcements <= 0)
									reinforcements=0;
							}
							for (int i=0; i< trucks.size(); i++){
								Sprite truck;
								if((truck = (Sprite)trucks.elementAt(i)) != null){
									if(truck.blastOver == false){
										truck.render(g,level);
									}
									if(truck.destroyed){
										truck.drawBlast(truck.posX, truck.posY);
									}
								}
							}
							for (int j=0; j<trucks.size(); j++){
								Sprite truck;
								truck=(Sprite)trucks.elementAt(j);
								if(truck.posX <= 110 && truck.posX > 70)
									sightCount++;
								if(truck.posX <= 110 && truck.posX > 70 && sightCount >= 2 && missileIndex != 7){
									truckShells.addElement(new Plane((byte)4,truck.posX + 20,truck.posY - 2,missileIndex));
									sightCount = 0;
									missileIndex++;
								}
								if (truck.posX < -50){
									trucks.removeElementAt(j);
									missileIndex=0;
									sightCount=0;
								}
							}
							for (int l=0; l < truckShells.size(); l++){
								Plane truckShell;
								truckShell = (Plane)truckShells.elementAt(l);
								truckShell.draw(g);
							}
							for (int h=0; h < truckShells.size(); h++){
								Plane shell =(Plane)truckShells.elementAt(h);
								if(shell.x <=0 || shell.x >= 240 || shell.y <= 0){
									truckShells.removeElementAt(h);
								}
							}
							shieldPickTimer++;
							if(shieldPickTimer == shieldPickInterval && shieldPicksLeft > 0){
								int pickY = 60 * (byte)Math.abs(random.nextInt()%2+2);
								shieldPicks.addElement(new Shield(Shield.SHIELD,260,pickY+10));
								shieldPicksLeft--;
								shieldPickTimer =0;
							}
							for (int i=0; i< shieldPicks.size(); i++){
								Shield pick;
								if((pick = (Shield)shieldPicks.elementAt(i)).x < 0){
									shieldPickTimer = 0;
									shieldPicks.removeElementAt(i);
								}
							}
							for (int j=0; j<shieldPicks.size(); j++){
								Shield pick;
								pick = (Shield)shieldPicks.elementAt(j);
								pick.draw(g);
								g.setClip(0,0,240,320);
							}
							break;
						default:
							break;
						}
						// white screen flash of the air strike
						if(flashStep <= flashMax && flashActive){
							g.setClip(0,0,240,320);
							g.setColor(0xFFFFFF);
							g.fillRect(0,0,240,320);
							flashStep++;
						}else{
							// Once flashStep passes flashMax, the strike is over and its state is
							// reset for the next press.
							flashStep = 0;
							flashActive = false;
						}

						// Rain on levels 5 and 6 is drawn last, over the world and the HUD.
						switch(level){
						case 5:
						case 6:
							g.setClip(0,0,240,320);
							drawRain(g);
							return;
						default:
							return;
						}

					case 1:
						g.setColor(0x000000);
						g.fillRect(0, 0, 240, 320);
						// Only a level past 6 means the campaign was won; any other arrival here
						// is a failure.
						if(level > 6){
							messageText = "You've done it! The enemy has been vanquished!";
							textStatus = "Status: MissionCompleted";
						} else {
							messageText = "You failed in your mission! The future of our nation looks bleak...";
							textStatus = "Status: MissionFailed";
						}
						// The message is wrapped to 200 pixels on every frame. lineIndex and the
						// typed buffer persist between frames, so typing continues where it left
						// off.
						wrappedLines = MainMenuCanvas.wrapText(messageText, 200);
						g.setClip(0, 0, 240, 320);
						drawMessage(g, 35 - 10,355 - 230);
						break;

					case 2:
						g.setColor(0x000000);
						g.fillRect(0, 0, 240, 320);
						// Each level sets its briefing text and a heading; a level outside 1 to 6
						// keeps the previous text.
						switch(level){
						case 1:
							messageText = "Lt. Collins. The enemy has invaded us! The safety of our nation is at stake! " +
									"Over. " +
									"Teach them a lesson they won't forget" +
									" Over and out!";
							textStatus="Northern Plains";
							break;
						case 2:
							messageText="Our radar has located enemy forces coming from the opposite direction. " +
									"Over and out.";
							textStatus="Outback Zone 208";
							break;
						case 3:
							messageText="Collect shellproof shields and use special Nuke weapon for more safety. " +
									"Over and out.";
							textStatus="Outback Zone 308";
							break;
						case 4:
							messageText="Well done!! Enemy forces are still recovering from your fierce counterattack." +
									" But it's not over yet. " +
									"Over and out.";
							textStatus="Outback Zone 408";
							break;
						case 5:
							messageText="Lt. Collins, we have received signals of bad weather ahead. " +
									"Watch out for submarines attacking from the sea. " +
									"Over and out.";
							textStatus="Gulf of Blackbay SE";
							break;
						case 6:
							messageText="This is the last sector under their control. " +
									"Destroy all their forces" +
									" Over and out.";
							textStatus="Gulf of Blackbay SW";
							break;
						default:
							break;
						}
						wrappedLines = MainMenuCanvas.wrapText(messageText, 200);
						g.setClip(0, 0, 240, 320);
						drawMessage(g, 35 - 10,355 - 230);
						break;
					default:
						break;
					}
				}
				else if(GameCanvas.paused == true){
					g.setColor(0, 0, 0);
					g.fillRect(0, 150, 240, 20);
					g.setFont(GameCanvas.boldFont);
					g.setColor(0x00ffa1);
					g.drawString("PAUSED", 120, 155, Graphics.HCENTER | Graphics.TOP);
					g.drawString("MENU", 25, 302, Graphics.HCENTER | Graphics.TOP);
					g.drawString("BACK", 215, 302, Graphics.HCENTER | Graphics.TOP);
				}
			}
		}
	}

	/**
	 * Key codes drive screen changes in some states and hero movement or weapons in others. Most
	 * cases return at once and only change fields that the next frame reads.
	 */
	public final void handleKey(int keyCode)
	{
		switch (keyCode)
		{
		case -8:
			return;
		case -7:
			// In play, this key toggles pause; on the picker, it returns to main menu screen 2.
			switch(state){
			case 0:
				if(titleScreen == true){
					MainMenuCanvas.state = 2;
					MainMenuCanvas.selection = 0;
					MainMenuCanvas.subScreen = 0;
					GameCanvas.state = 0;
					break;
				}
				if(titleScreen == false && gameRunning == true){
					GameCanvas.paused = !GameCanvas.paused;
					SoundPlayer.stopSound(0);
				}
				break;
			// From the result screen, the game is reset to level 1 with full lives, and the
			// highest level reached is recorded before the menu takes over.
			case 1:
				floorSpeed=8;
				skySpeed=8;
				mountainSpeed=2;
				heroX=4;
				MainMenuCanvas.state = 4;
				GameCanvas.state = 0;
				texttypedIndex=0;
				typeDelay = 3;
				typeBuffer.setLength(0);
				wrappedLines.setSize(0);
				lineIndex = 0;
				lives=3;
				energy=15;
				texttypedIndex=0;
				typeBuffer.setLength(0);
				typeDelay = 3;
				if (GameCanvas.unlockedLevel < level) {
					GameCanvas.unlockedLevel = level;
				}
				level = 1;
				state = 2;
				SoundPlayer.playSoundLooped(0, -1);
				break;
			// Pressed before the briefing has finished typing, this only resets the hero position
			// and speeds, and the briefing stays up.
			case 2:
				floorSpeed=8;
				skySpeed=8;
				mountainSpeed=2;
				heroX=4;
				// start the level once the whole briefing has been typed
				if(lineIndex == wrappedLines.size()){
					SoundPlayer.stopSound(0);
					state=0;
					startLevel();
					texttypedIndex=0;
					typeDelay = 3;
					typeBuffer.setLength(0);
					wrappedLines.setSize(0);
					lineIndex = 0;
				}
				break;
			default:
				break;
			}
			return;
		case -6:
			switch(state){
			case 0:
				// During play, this key pauses the game and opens menu screen 3 with the menu
				// music looping.
				if(titleScreen == false){
					GameCanvas.paused = true;
					MainMenuCanvas.state = 3;
					MainMenuCanvas.selection = 0;
					MainMenuCanvas.subScreen = 0;
					GameCanvas.state = 0;
					SoundPlayer.playSoundLooped(0, -1);
					break;
				}
				MainMenuCanvas.state = 2;
				MainMenuCanvas.selection = 0;
				MainMenuCanvas.subScreen = 0;
				GameCanvas.state = 0;
				SoundPlayer.playSoundLooped(0, -1);
				break;
			case 1:
				MainMenuCanvas.state = 4;
				GameCanvas.state = 0;
				texttypedIndex=0;
				typeDelay = 3;
				typeBuffer.setLength(0);
				wrappedLines.setSize(0);
				lineIndex = 0;
				lives=3;
				energy=15;
				texttypedIndex=0;
				typeBuffer.setLength(0);
				typeDelay = 3;
				if (GameCanvas.unlockedLevel < level) {
					GameCanvas.unlockedLevel = level;
				}
				level = 1;
				state = 2;
				SoundPlayer.playSoundLooped(0, -1);
				break;
			case 2:
				// Skips the briefing at any point. startLevel releases the tile sheet once it has
				// been cut, so the sheet for this level group is loaded again here and the other
				// one is dropped.
				startLevel();
				switch(level){
				case 1:
				case 2:
				case 3:
				case 4:
					if(tiles2Image != null){
						tiles2Image = null;
					}
					try{
						if(tilesImage == null){
							tilesImage=Image.createImage("/tiles.png");
						}
					}
					catch(Exception e){
						System.out.println("Error in creating image in Level Text  "+e);
					}
					System.out.println("Key pressed");
					break;
				case 5:
				case 6:
					try{
						if(tilesImage != null){
							tilesImage = null;
						}
						if(tiles2Image == null){
							tiles2Image=Image.createImage("/tile2.png");
						}
						break;
					}
					catch(Exception e){
						System.out.println("Error in creating image of Level2 ---   "+e);
						break;
					}
				default:
					break;
				}
				state = 0;
				break;
			default:
				break;
			}
			return;
		case -5:
		case Canvas.KEY_NUM5:
			// On the picker, this key leaves it and starts the loading sequence on the next frame.
			if(titleScreen == true){
				gameRunning = false;
				titleScreen = false;
				SoundPlayer.stopSound(0);
				return;
			}
			switch (state)
			{
			case 0:
				// air strike, available from level 3
				switch(level){
				case 3:
				case 4:
				case 5:
				case 6:
					// Starts an air strike on levels 3 to 6 if any are left. The strike itself
					// happens in update ten frames later.
					if(airStrikes > 0) {
						flashActive = true;
						flashStep = 0;
						airStrikes--;
					}
					break;
				default:
					break;
				}
				return;
			case 1:
				MainMenuCanvas.state = 4;
				GameCanvas.state = 0;
				texttypedIndex=0;
				typeDelay = 3;
				typeBuffer.setLength(0);
				wrappedLines.setSize(0);
				lineIndex = 0;
				lives=3;
				energy=15;
				texttypedIndex=0;
				typeBuffer.setLength(0);
				typeDelay = 3;
				if (GameCanvas.unlockedLevel < level) {
					GameCanvas.unlockedLevel = level;
				}
				level = 1;
				state = 2;
				SoundPlayer.playSoundLooped(0, -1);
				return;
			default:
				return;
			}
		// Sets a rightward move at 5 pixels per update; the hero keeps moving until the key is
		// released.
		case -4:
		case Canvas.KEY_NUM6:
			switch(level){
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				moveDir = 1;
				moveStep = 5;
				moveStopped = false;
				break;
			default:
				break;
			}
			return;
		case -3:
		case Canvas.KEY_NUM4:
			switch(level){
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				moveDir = 2;
				moveStep = 5;
				moveStopped = false;
				break;
			default:
				break;
			}
			return;
		case -2:
		case Canvas.KEY_NUM8:
			// On the picker, this key steps the selection forward and wraps to 1 after the highest
			// unlocked level; with 3 unlocked, level 3 goes back to 1.
			if(titleScreen == true){
				if(level >= GameCanvas.unlockedLevel){
					level = 1;
				}else{
					++level;
				}
			}
			switch(state)
			{
			case 0:
				switch(level){
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					moveDir = 4;
					moveStep = 5;
					moveStopped = false;
					return;
				default:
					return;
				}
			default:
				break;
			}
			return;
		case -1:
		case Canvas.KEY_NUM2:
			// On the picker, this key steps the selection back and wraps from 1 to the highest
			// unlocked level.
			if(titleScreen == true){
				if(level <= 1){
					level = GameCanvas.unlockedLevel;
				}else
					--level;
			}
			switch(state)
			{
			case 0:
				switch(level){
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					moveDir = 3;
					moveStep = 5;
					moveStopped = false;
					return;
				default:
					return;
				}
			default:
				break;
			}
			return;
		case Canvas.KEY_NUM0:
			// fire a nuke missile
			switch(level){
			case 3:
			case 4:
			case 5:
			case 6:
				// A missile starts at hero + (29, 14) and is moved by update and drawn by paint.
				if(nukeCount > 0){
					nukeCount--;
					heroMissiles.addElement(new Plane((byte)2,heroX+29,heroY+14));
				}
				break;
			default:
				break;
			}
			return;
		case Canvas.KEY_NUM1:
			return;
		default:
			break;
		}
	}

	/**
	 * Same movement mapping as handleKey, but it works only in the playing state and for any
	 * level.
	 */
	public final void handleMenuKey(int keyCode)
	{
		if(state != 0){
			return;
		}
		switch (keyCode)
		{
		case -4:
		case Canvas.KEY_NUM6:
			moveDir = 1;
			moveStep = 5;
			moveStopped = false;
			return;
		case -3:
		case Canvas.KEY_NUM4:
			moveDir = 2;
			moveStep = 5;
			moveStopped = false;
			return;
		case -2:
		case Canvas.KEY_NUM8:
			moveDir = 4;
			moveStep = 5;
			moveStopped = false;
			break;
		case -1:
		case Canvas.KEY_NUM2:
			moveDir = 3;
			moveStep = 5;
			moveStopped = false;
			return;
		default:
			break;
		}
	}

	/**
	 * Starts the deceleration in moveHero; the key code is not used.
	 */
	public final void releaseMove(int keyCode)
	{
		moveStopped = true;
	}

	/**
	 * Moves the hero by moveStep in moveDir, within the bounds heroX under 188 to the right, above
	 * 4 to the left, above 55 upward and under 219 downward. A move that starts inside a bound can
	 * overshoot it by up to one step.
	 */
	private final void moveHero()
	{
		switch (moveDir)
		{
		case 1:
			if(188 > heroX)
				heroX += moveStep;
			break;
		case 2:
			if(heroX > 4)
				heroX -= moveStep;
			break;
		case 3:
			if(55 < heroY)
				heroY -= moveStep;
			break;
		case 4:
			if(219 > heroY)
				heroY += moveStep;
			break;
		default:
			break;
		}
		// after release the hero keeps drifting until the step runs out
		if (!moveStopped)
			return;
		// Once released, the step shrinks by one per update, and at -2 the move ends with the step
		// ready at 5 for the next press.
		moveStep--;
		if (moveStep <= -2){
			moveDir = 0;
			moveStep = 5;
			moveStopped = false;
		}
	}

	private final void smoothScroll(){
		// Doubling, adding the speed and halving makes each layer advance by half its speed: floor
		// and sky go 0, 4, 8 and mountains 0, 1, 2. Odd speeds would lose the half pixel.
		scrollX<<=1;
		scrollX+=floorSpeed;
		scrollX>>=1;
		mountainScroll<<=1;
		mountainScroll+=mountainSpeed;
		mountainScroll>>=1;
		skyScroll<<=1;
		skyScroll+=skySpeed;
		skyScroll>>=1;
	}

	/**
	 * Cuts the level's tile sheet into 32x32 images in row-major order. Index i comes from x = (i
	 * % columns) * 32 and y = (i / columns) * 32, so on an 8-column sheet, tile 10 is at (64, 32).
	 * Levels 1 to 4 use tiles.png and levels 5 and 6 use tile2.png.
	 */
	public final void loadTiles(){
		int columns = 0;
		int rows = 0;
		switch(level){
		case 1:
		case 2:
		case 3:
		case 4:
		{
			try{
				if(tiles2Image != null)
					tiles2Image = null;
				if(tilesImage == null){
					tilesImage=Image.createImage("/tiles.png");
				}
			}
			catch(Exception e){
				System.out.println("Error in creating image of Level1    "+e);
			}

			columns = tilesImage.getWidth() >> 5;
			tileImages = new Image[columns * (tilesImage.getHeight() >> 5)];

			for (int i = 0; i < tileImages.length; i++) {
				int x = (i % columns) << 5;
				int y = (i / columns) << 5;
				try{
					tileImages[i] = Image.createImage(tilesImage, x, y, 32, 32, 0);
				}
				catch(Exception e){
					System.out.println("Error Creating tiles "+e);
				}
			}
			// The sheet reference is dropped after cutting, so the next call loads it again.
			if(tilesImage != null){
				tilesImage = null;
				return;
			}
			break;
		}
		case 5:
		case 6:
		{
			try{
				if(tilesImage != null)
					tilesImage = null;
				if(tiles2Image == null){
					tiles2Image=Image.createImage("/tile2.png");
				}
			}
			catch(Exception e){
				System.out.println("Error in creating image of Level2 ---   "+e);
			}
			columns = tiles2Image.getWidth() >> 5;
			rows = tiles2Image.getHeight() >> 5;
			tileImages = null;
			tileImages = new Image[columns * rows];

			for (int i = 0; i < tileImages.length; i++) {
				int x = (i % columns) << 5;
				int y = (i / columns) << 5;
				try{
					tileImages[i] = Image.createImage(tiles2Image, x, y, 32, 32, 0);
				}
				catch(Exception e){
					System.out.println("Error Creating tiles "+e);
				}
			}
			if(tiles2Image != null)
				tiles2Image=null;
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Draws map rows 0 to 5 at y = row * 32, starting from the column under the left screen edge
	 * and wrapping column indexes modulo mapCols.
	 */
	private final void drawSky(Graphics g){
		skyTile=skyScroll>>5;
		int tile;
		g.setClip(0,0,240,320);
		try{
			for(int r=0;r<6;r++)
			{
				int column=skyTile;
				for(int ti=0;ti<tileCount;ti++)
				{
					column%=mapCols;
					if((tile=skyMap[r][column])!=-1)
					{
						// A tile's x is its map position minus the scroll. At scroll 1900, column
						// 59 lands at -12 and the wrapped column 0 at -1900, whose second copy
						// lands at 20.
						int m=-skyScroll+(column<<5);
						int n=r<<5;
						// second copy covers the wrap-around of the 60-tile map
						g.drawImage(tileImages[tile],m,n,Graphics.LEFT | Graphics.TOP);
						g.drawImage(tileImages[tile],m+mapWidthPx,n,Graphics.LEFT | Graphics.TOP);
						// Scroll advances in steps of 4 and 1920 is a multiple of 4, so it equals
						// mapWidthPx exactly before restarting at 0.
						if(skyScroll==mapWidthPx)
							skyScroll=0;
					}
					column++;
				}
			}
			return;
		}catch(Exception e){
			System.out.println("Error in sky--------"+e);
			return;
		}
	}

	/**
	 * Draws map rows 6 to 8, at y 192 to 256, from the mountain map with the same wrap-around as
	 * the sky.
	 */
	private final void drawMountains(Graphics g){
		mountainTile=mountainScroll>>5;
		int tile;
		for(int r=6;r<9;r++)
		{
			int column=mountainTile;
			for(int ti=0;ti<tileCount;ti++)
			{
				column%=mapCols;
				if((tile=mountainMap[r][column])!=-1)
				{
					int m=-mountainScroll+(column<<5);
					int n=r<<5;
					g.drawImage(tileImages[tile],m,n,Graphics.LEFT | Graphics.TOP);
					g.drawImage(tileImages[tile],m+mapWidthPx,n,Graphics.LEFT | Graphics.TOP);
				}
				if(mountainScroll==mapWidthPx)
					mountainScroll=0;
				column++;
			}
		}
	}

	/**
	 * Draws only row 9 of the floor map, at y 288, the bottom 32 pixels of the screen.
	 */
	private final void drawFloor(Graphics g){
		floorTile=scrollX>>5;
		int tile;
		int column=floorTile;
		for(int ti=0;ti<tileCount;ti++)
		{
			column%=mapCols;
			if((tile=floorMap[9][column])!=-1)
			{
				int m=-scrollX+(column<<5);
				g.drawImage(tileImages[tile],m,288,Graphics.LEFT | Graphics.TOP);
				g.drawImage(tileImages[tile],m+mapWidthPx,288,Graphics.LEFT | Graphics.TOP);
			}
			if(scrollX==mapWidthPx)
				scrollX=0;
			column++;
		}
	}

	/**
	 * Reads three 10x60 maps for the level group, one byte per cell in row-major order. Levels 1
	 * to 4 read them from level1 and levels 5 and 6 from level2.
	 */
	public final void loadLevelMaps()
	{
		switch(level){
		case 1:
		case 2:
		case 3:
		case 4:
			mapRows=10;
			mapCols=60;
			mapWidthPx=mapCols<<5;
			floorMap =  new int[mapRows][mapCols];
			skyMap =  new int[mapRows][mapCols];
			mountainMap =  new int[mapRows][mapCols];
			try{
				// A read failure leaves the rest of that map at 0, which the draw methods treat as
				// tile 0.
				InputStream db=this.getClass().getResourceAsStream("level1/floor");
				DataInputStream dis=new DataInputStream(db);
				for(int k=0;k<mapRows;k++)
					for(int p=0;p<mapCols;p++)
					{
						// Subtracting 1 maps a zero byte to -1, which the draw methods skip as
						// empty.
						floorMap[k][p]=dis.readByte()-1;
					}
				dis.close();
			}
			catch (Exception e) {
				System.out.println("Error in reading map of floor "+e);
			}
			try{
				InputStream db1=this.getClass().getResourceAsStream("level1/mountain");
				DataInputStream dis1=new DataInputStream(db1);
				for(int a=0;a<mapRows;a++)
					for(int q=0;q<mapCols;q++)
					{
						mountainMap[a][q]=dis1.readByte()-1;
					}
				dis1.close();
			}
			catch (Exception e1) {
				System.out.println("Error in reading map of mountain "+e1);
			}
			try{
				InputStream dbs=this.getClass().getResourceAsStream("level1/sky");
				DataInputStream dis2=new DataInputStream(dbs);
				for(int j=0;j<mapRows;j++)
					for(int l=0;l<mapCols;l++)
					{
						skyMap[j][l]=dis2.readByte()-1;
					}
				dis2.close();
				return;
			}
			catch (Exception e2) {
				System.out.println("Error in reading map of sky "+e2);
				return;
			}
		case 5:
		case 6:
			mapRows=10;
			mapCols=60;
			mapWidthPx=mapCols<<5;
			floorMap =  new int[mapRows][mapCols];
			skyMap =  new int[mapRows][mapCols];
			mountainMap =  new int[mapRows][mapCols];
			try{
				InputStream db=this.getClass().getResourceAsStream("level2/base");
				DataInputStream dis=new DataInputStream(db);
				for(int k=0;k<mapRows;k++)
					for(int p=0;p<mapCols;p++)
					{
						floorMap[k][p]=dis.readByte()-1;
					}
				dis.close();
			}
			catch (Exception e) {
				System.out.println("Error in reading map of floor "+e);
			}
			try{
				InputStream db1=this.getClass().getResourceAsStream("level2/mountain2");
				DataInputStream dis1=new DataInputStream(db1);
				for(int a=0;a<mapRows;a++)
					for(int q=0;q<mapCols;q++)
					{
						mountainMap[a][q]=dis1.readByte()-1;
					}
				dis1.close();
			}
			catch (Exception e1) {
				System.out.println("Error in reading map of mountain "+e1);
			}
			try{
				InputStream dbs=this.getClass().getResourceAsStream("level2/sky");
				DataInputStream dis2=new DataInputStream(dbs);
				for(int j=0;j<mapRows;j++)
					for(int l=0;l<mapCols;l++)
					{
						skyMap[j][l]=dis2.readByte()-1;
					}
				dis2.close();
				System.out.println("Data loaded1111111111");
				return;
			}
			catch (Exception e2) {
				System.out.println("Error in reading map of sky "+e2);
				break;
			}
		default:
			break;
		}
	}

	/**
	 * Prepares the current level: it resets positions and speeds, loads maps and tiles, clears the
	 * typewriter, and sets the plane count, lanes, projectiles and weapon supplies for that level.
	 * It ends by setting the HUD bar offset.
	 */
	public final void startLevel()
	{
		floorSpeed=8;
		skySpeed=8;
		mountainSpeed=2;
		heroX=4;
		heroY=90;
		// Maps load before tiles, and both must exist before the first draw call.
		loadLevelMaps();
		loadTiles();
		mountainScroll=0;
		mountainScroll=0;
		skyScroll=0;
		enemiesOnScreen=0;
		reinforcements=0;
		// Only levels 1 to 6 create new slots; any other level leaves enemySlots null.
		enemySlots = null;
		invulnerable=false;
		flashCounter=0;
		hitFlash=false;
		shieldActive=false;
		shieldFrame=0;
		shotTimer=0;
		shieldPickTimer=0;
		truckInterval=500;
		texttypedIndex=0;
		typeDelay = 3;
		typeBuffer.setLength(0);
		wrappedLines.setSize(0);
		lineIndex = 0;
		switch(level){
		case 1:
			// randomCount(20, 25) takes abs(nextInt() % 6), 0 to 5, plus 20, so the level has 20
			// to 25 planes.
			enemiesLeft = randomCount(20, 25);
			heroShots.setSize(0);
			bombs.setSize(0);
			truckShells.setSize(0);
			heroMissiles.setSize(0);
			truckTimer=0;
			shieldPicks.setSize(0);
			nukeCount=0;
			trucks.setSize(0);
			reinforcements=0;
			heroDying=false;
			invulnerableCounter = 0;
			blastPhase=0;
			shotTimer=0;
			shotInterval=10;
			slotCount=3;
			enemySlots= new Sprite[slotCount];
			// 207 / 3 = 69 and 207 / 4 = 51, so the bottom lane sits at y 207 or 204.
			slotSpacing=(byte)(207/slotCount);
			break;
		case 2:
			enemiesLeft = randomCount(20, 25);
			heroShots.setSize(0);
			bombs.setSize(0);
			truckShells.setSize(0);
			trucks.setSize(0);
			heroMissiles.setSize(0);
			shieldPicks.setSize(0);
			truckTimer=0;
			nukeCount=0;
			reinforcements=0;
			slotCount=3;
			enemySlots= null;
			enemySlots= new Sprite[slotCount];
			slotSpacing=(byte)(207/slotCount);
			heroDying=false;
			invulnerableCounter = 0;
			blastPhase=0;
			shotTimer=0;
			shotInterval=10;
			System.out.println("--------level2--------------   "+enemiesLeft);
			break;
		case 3:
			enemiesLeft = randomCount(30, 35);
			heroShots.setSize(0);
			bombs.setSize(0);
			truckShells.setSize(0);
			trucks.setSize(0);
			heroMissiles.setSize(0);
			shieldPicks.setSize(0);
			nukeCount=0;
			truckTimer=0;
			slotCount=3;
			enemySlots= null;
			enemySlots= new Sprite[slotCount];
			slotSpacing=(byte)(207/slotCount);
			heroDying=false;
			invulnerableCounter = 0;
			blastPhase=0;
			shotTimer=0;
			nukeCount=10;
			reinforcements=4;
			shotInterval=10;
			airStrikes=2;
			shieldPicksLeft=1;
			break;
		case 4:
			enemiesLeft = randomCount(40, 45);
			heroShots.setSize(0);
			bombs.setSize(0);
			truckShells.setSize(0);
			trucks.setSize(0);
			heroMissiles.setSize(0);
			shieldPicks.setSize(0);
			slotCount=4;
			enemySlots= null;
			enemySlots= new Sprite[slotCount];
			slotSpacing=(byte)(207/slotCount);
			heroDying=false;
			invulnerableCounter = 0;
			blastPhase=0;
			shotTimer=0;
			nukeCount=10;
			reinforcements=5;
			truckTimer=0;
			shotInterval=10;
			shieldPickTimer=0;
			airStrikes=3;
			shieldPicksLeft=1;
			break;
		case 5:
			enemiesLeft = randomCount(50, 55);
			heroShots.setSize(0);
			bombs.setSize(0);
			truckShells.setSize(0);
			trucks.setSize(0);
			heroMissiles.setSize(0);
			shieldPicks.setSize(0);
			slotCount=4;
			enemySlots= null;
			enemySlots= new Sprite[slotCount];
			slotSpacing=(byte)(207/slotCount);
			heroDying=false;
			invulnerableCounter = 0;
			blastPhase=0;
			shotTimer=0;
			nukeCount=10;
			reinforcements=7;
			truckTimer=0;
			shotInterval=10;
			airStrikes=3;
			shieldPicksLeft=1;
			shieldPickTimer=0;
			truckInterval=300;
			break;
		case 6:
			enemiesLeft = randomCount(60, 65);
			heroShots.setSize(0);
			bombs.setSize(0);
			truckShells.setSize(0);
			trucks.setSize(0);
			heroMissiles.setSize(0);
			shieldPicks.setSize(0);
			slotCount=4;
			enemySlots= null;
			enemySlots= new Sprite[slotCount];
			slotSpacing=(byte)(207/slotCount);
			heroDying=false;
			invulnerableCounter = 0;
			blastPhase=0;
			shotTimer=0;
			nukeCount=10;
			reinforcements=9;
			truckTimer=0;
			shotInterval=10;
			airStrikes=3;
			shieldPicksLeft=1;
			shieldPickTimer=0;
			truckInterval=300;
			break;
		default:
			break;
		}
		// Ties the green bar to the plane count plus the trucks, so it starts at 35 pixels when
		// that total is 35 or less.
		ammoBar = (byte)((35-enemiesLeft)+reinforcements);
	}

	/**
	 * Returns a value from i to j inclusive, since abs of a remainder mod (j - i + 1) is 0 to j -
	 * i.
	 */
	private final byte randomCount(int i,int j){
		return (byte)(Math.abs(random.nextInt()%(j-i+1))+i);
	}

	/**
	 * Tests whether box (a, b, m wide, n high) overlaps box (c, d, p wide, q high); touching edges
	 * count. A 52-wide hero at x 4 and a shell at x 56 overlap horizontally.
	 */
	public final boolean overlaps(int a, int b,int m,int n,int c,int d,int p,int q){
		return (a+m >= c) && (a <= c+p) && (b+n >= d) && (b <= d+q);
	}

	/**
	 * Draws one blast frame per call, 20 pixels right of the hero, by clipping to that frame's
	 * rectangle and shifting the sheet so the frame's source falls inside it. For phase 2 the clip
	 * is at (x - 19, y - 17), 46x43, and the sheet is drawn at (x - 60, y - 17).
	 */
	private final void drawBlast(Graphics g,int x, int y) {
		x+=20;
		try{
			if(blastPhase==0){
				g.setClip(x - blastX[blastPhase], y - blastY[blastPhase], blastWidth[blastPhase], blastHeight[blastPhase]);
				g.drawImage(blastImage,(x-blastFrameX[blastPhase]-blastX[blastPhase]), (y-blastFrameY[blastPhase]-blastY[blastPhase]), Graphics.LEFT | Graphics.TOP);
				g.setClip(0,0,240,320);
			}else if(blastPhase==1){
				g.setClip(x - blastX[blastPhase], y - blastY[blastPhase], blastWidth[blastPhase], blastHeight[blastPhase]);
				g.drawImage(blastImage,(x-blastFrameX[blastPhase]-blastX[blastPhase]), (y-blastFrameY[blastPhase]-blastY[blastPhase]), Graphics.LEFT | Graphics.TOP);
				g.setClip(0,0,240,320);
			}else if(blastPhase==2){
				g.setClip(x - blastX[blastPhase], y - blastY[blastPhase], blastWidth[blastPhase], blastHeight[blastPhase]);
				g.drawImage(blastImage,(x-blastFrameX[blastPhase]-blastX[blastPhase]), (y-blastFrameY[blastPhase]-blastY[blastPhase]), Graphics.LEFT | Graphics.TOP);
				g.setClip(0,0,240,320);
				// From the third frame on, the hero is invulnerable, and the blinking continues
				// after the blast ends.
				invulnerable=true;
			}else if(blastPhase==3){
				g.setClip(x - blastX[blastPhase], y - blastY[blastPhase], blastWidth[blastPhase], blastHeight[blastPhase]);
				g.drawImage(blastImage,(x-blastFrameX[blastPhase]-blastX[blastPhase]), (y-blastFrameY[blastPhase]-blastY[blastPhase]), Graphics.LEFT | Graphics.TOP);
				g.setClip(0,0,240,320);
			}else if(blastPhase==4){
				g.setClip(x - blastX[blastPhase], y - blastY[blastPhase], blastWidth[blastPhase], blastHeight[blastPhase]);
				g.drawImage(blastImage,(x-blastFrameX[blastPhase]-blastX[blastPhase]), (y-blastFrameY[blastPhase]-blastY[blastPhase]), Graphics.LEFT | Graphics.TOP);
				g.setClip(0,0,240,320);
			}else if(blastPhase==5){
				g.setClip(x - blastX[blastPhase], y - blastY[blastPhase], blastWidth[blastPhase], blastHeight[blastPhase]);
				g.drawImage(blastImage,(x-blastFrameX[blastPhase]-blastX[blastPhase]), (y-blastFrameY[blastPhase]-blastY[blastPhase]), Graphics.LEFT | Graphics.TOP);
				g.setClip(0,0,240,320);
				// last frame: respawn the hero at the start position
				blastPhase=-1;
				heroDying= false;
				hitCount=0;
				heroX=4;
				heroY=90;
			}
			// After the last frame, the -1 becomes 0, so the next death starts the blast from its
			// first frame.
			blastPhase++;
			return;
		}
		catch(Exception e){
			System.out.println("Error in blast of hero------ "+e+blastPhase);
			return;
		}
	}

	/**
	 * Draws the score header from hudImage rows 34 to 45, then each digit from the sheet's top 11
	 * rows at y 20, left to right. Score 500 puts a 5 at x 90, zeros at 100 and 110, and ends at x
	 * 120.
	 */
	private final void drawScore(Graphics g,int scores){
		int len = 0;
		int i = 0;
		int w = 90;
		int m = 0, n = 0, s = 0;
		g.setClip(90,0,56,12);
		g.drawImage(hudImage, 90, -34, Graphics.LEFT | Graphics.TOP);
		String s1 = scores+"";
		len  = s1.length();
		while(i < len){
			m = s1.charAt(i)-'0';
			s = digitX[m];
			n = digitWidth[m];
			g.setClip(0,0,240,320);
			// Each digit is clipped to its own width and the sheet is shifted left by its source
			// x, so only that glyph shows.
			g.setClip(w, 20, n, 11);
			g.drawImage(hudImage,w-s, 20, Graphics.LEFT | Graphics.TOP);
			w=w+n;
			i++;
		}
	}

	/**
	 * Draws the 83x35 HUD panel, a red energy bar 3 pixels per point, a green bar for planes and
	 * trucks left, and a lives icon cut from hudImage.
	 */
	private final void drawHud(Graphics g){
		g.setClip(0,0,240,320);
		g.setClip(0,0,83,35);
		g.drawImage(hudImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.setClip(0,0,240,320);
		int am = 0;
		g.setColor(0xFF0000);
		g.fillRect(34, 22, energy*3, 3);
		// The bar shows planes plus trucks capped at 35, plus the ammoBar offset when that is not
		// negative; it is not drawn when both counts are 0.
		am = (enemiesLeft+reinforcements);
		if(am != 0){
			if(am > 35)
				am = 35;

			if(ammoBar >= 0){
				g.setColor(0x00FF00);
				g.fillRect(34, 30, (am+ammoBar), 1);
			}else{
				g.setColor(0x00FF00);
				g.fillRect(34, 30, (am), 1);
			}
		}

		// Each life count uses a different clip width and sheet offset; zero lives draws no icon.
		switch(lives){
		case 1 :
			g.setClip(0,0,240,320);
			g.setClip(40, 9 , 3, 8);
			g.drawImage(hudImage, -43,-2, Graphics.LEFT | Graphics.TOP);
			break;
		case 2 :
			g.setClip(0,0,240,320);
			g.setClip(38, 9 , 7, 8);
			g.drawImage(hudImage, -48,-2, Graphics.LEFT | Graphics.TOP);
			return;
		case 3 :
			g.setClip(0,0,240,320);
			g.setClip(38, 9 , 8, 8);
			g.drawImage(hudImage, -55,-2, Graphics.LEFT | Graphics.TOP);
			return;
		default:
			break;
		}
	}

	/**
	 * On first use, seeds 40 drops across x 0 to 479 and y 0 to 287. Each frame draws every drop
	 * as a line to (x - 8, y + 16) and then moves it by that vector.
	 */
	private final void drawRain(Graphics g) {
		if(rainInit == 0) {
			rainInit = 1;
			for(int i = 0; i < 40; i++) {
				rainX[i] = rainMinX + Math.abs(rng.nextInt()) % (halfWidth*2);
				rainY[i] = rainMinY + Math.abs(rng.nextInt()) % rainHeight;
			}
		}

		g.setColor(0xDCF2FC);
		for(int i = 0; i < 20; i++) {
			g.drawLine(rainX[i], rainY[i], rainX[i]-8, rainY[i]+16);
		}
		g.setColor(0xDCF2FC);
		for(int i = 20; i < 40; i++) {
			g.drawLine(rainX[i], rainY[i], rainX[i]-8, rainY[i]+16);
		}

		for(int i = 0; i < 40; i++) {
			rainX[i] -= 8;
			rainY[i] += 16;
			// A drop that leaves the left edge or falls past y 288 gets a new x and restarts from
			// -16 to -1 in y, just above the top.
			if(rainX[i] < 0 || rainY[i] > rainMinY+rainHeight) {
				rainX[i] = rainMinX + Math.abs(rng.nextInt()) % (halfWidth*2);
				rainY[i] = rainMinY + Math.abs(rng.nextInt()) % 16 - 16;
			}
		}
	}

	// draws the mission text, typing the current line one character at a time
	private final void drawMessage(Graphics g, int x, int y){
		int cursorX = x;
		g.setColor(0x9B9B9B);
		g.fillRect(3, 48, 1, 233);
		g.fillRect(3, 281, 180, 1);
		g.fillRect(56, 100, 179, 1);
		g.fillRect(235, 100, 1,130);
		g.setColor(0x67B31D);
		// Ticks every frame. A character is added when it reaches 0 and it is then set to 2, so
		// after a three-frame start one character appears every second frame.
		typeDelay--;
		g.setFont(GameCanvas.font);
		// "Continue" appears only once every line has been typed, which is the same condition the
		// key handler uses to start the level.
		if(lineIndex >= wrappedLines.size()){
			g.drawString("Continue", 160, 290, Graphics.LEFT | Graphics.TOP);
		}
		g.drawString("Skip", 10, 290, Graphics.LEFT | Graphics.TOP);
		g.drawString(textStatus, 60, 17, Graphics.LEFT | Graphics.TOP);
		if(lineIndex < wrappedLines.size()) {
			String s2 = (String) (wrappedLines.elementAt(lineIndex));
			if(texttypedIndex < s2.length() && typeDelay == 0) {
				typeBuffer.append(s2.charAt(texttypedIndex));
				texttypedIndex++;
				typeDelay = 2;
			} else if(texttypedIndex == s2.length()) {
				// A finished line moves to the completed list and the buffer starts the next line.
				lineIndex++;
				texttypedIndex = 0;
				cursorX = x;
				typeBuffer.setLength(0);
			}
		}
		// Completed lines are drawn 15 pixels apart. The line being typed is drawn below them one
		// character at a time, advancing by each character's font width.
		for(int k=0; k<lineIndex; k++) {
			g.setFont(GameCanvas.font);
			g.drawString((String) (wrappedLines.elementAt(k)), x, y + k * 15, Graphics.LEFT | Graphics.TOP);
		}

		if(typeBuffer.length() != 0) {
			int j1 = lineIndex * 15 + y;
			for(int k1 = 0; k1 < typeBuffer.length(); k1++){
				g.setFont(GameCanvas.font);
				int w = GameCanvas.font.charWidth(typeBuffer.charAt(k1));
				g.drawString(""+(typeBuffer.charAt(k1)), cursorX, j1,Graphics.LEFT | Graphics.TOP);
				cursorX+=w;
			}
		}
		// Two 54-pixel corner panels are cut from missionScreen and drawn above the text.
		g.setClip(2,47, 55, 54);
		g.drawImage(MainMenuCanvas.missionScreen,4,31,Graphics.LEFT | Graphics.TOP);
		g.setClip(182,228,54, 54);
		g.drawImage(MainMenuCanvas.missionScreen,129,212,Graphics.LEFT | Graphics.TOP);
		g.setClip(0,0,240,320);
	}
}
