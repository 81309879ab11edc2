/*
 * Runs the menu side of a J2ME game as a state machine over the static `state` and `subScreen`
 * fields: `paint` uses them to choose what to draw, and `handleKey` uses them to decide what each
 * key does. The splash state does one resource-loading step per `paint` call and fills a progress
 * bar, then hands over to the title screen. Key handling changes selections, scrolls pages, sets
 * the volume, runs pause-menu actions, and starts hall-of-fame or score-submission requests
 * through `ScoreManager` objects built with a mode number. While a request runs, `paint` checks
 * `scoreDone` and `submitDone` to choose what to show. Static helpers wrap text at '^' markers and
 * at a width limit, draw paged lists and record the page size for scrolling, and read a table of
 * shorts from a resource.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The static fields (state, subScreen, selection, volume, images, page data) are shared by every
 * instance and can be read by other classes in the package; the rest belong to this instance.
 */
public final class MainMenuCanvas
{
	/**
	 * Holds the current hall-of-fame or submission request. The Right softkey on the hall-of-fame
	 * screen closes its `is` and `connection` before dropping it.
	 */
	ScoreManager		scoreLoader;
	/**
	 * One text renderer is used for every `drawText` call in the menus.
	 */
	FontPool 			textRenderer = new FontPool ();
	/**
	 * Given by `setGame`. The pause menu's NEW GAME calls `resetHud` and `startLevel` on it, so it
	 * must be set before that option is chosen.
	 */
	GameScene			game;
	
	/**
	 * Drawn on every splash frame and set to null once the splash finishes, when it is no longer
	 * needed.
	 */
	Image 				logo;
	Image				arrowUpIcon, arrowDownIcon; 
	/**
	 * Filled during the splash steps; `overlayImage` is cleared whenever state 4 runs.
	 */
	static Image		missionScreen, overlayImage;
	static Image		titleImage, lockIcon,tickIcon;
						
	/**
	 * Kept between 0 and 100 in steps of 10. `volume/10` gives the number of filled bars on the
	 * sound screen.
	 */
	static int 			volume = 100;
	static int 			state = 0; //0 = intro, 1 = title screen, 2 = menu, 3 pause menu
	static int 			subScreen = 0; // 0 = main menu, 1 = Instruction, 2 = controls etc
	/**
	 * Index into `mainItems` in state 2 or `pauseItems` in state 3. Fire copies it into
	 * `subScreen`, so the order of `mainItems` must match the subScreen case numbers in `paint`
	 * (START=0 … EXIT=7).
	 */
	static int 			selection = 0;
	/**
	 * `introStep` runs 0..10 during the splash. `soundSelection` is 0 for the volume row and 1 for
	 * the mute row. `frameCount` goes up once per state-2 frame.
	 */
	int 				introStep = 0, soundSelection = 0, frameCount;
	/**
	 * Entry 0 is rewritten by `drawMenu` to START or CONTINUE depending on `GameCanvas.stage`.
	 */
	final String		mainItems[] = {"START", "INSTRUCTIONS", "CONTROLS", "SOUND", "TOP SCORE", "HALL OF FAME", "ABOUT", "EXIT"};
	/**
	 * Fire in state 3 maps these by index: 0 continues, 1 starts a new game, 2 returns to the main
	 * menu.
	 */
	final String		pauseItems[] = {"CONTINUE", "NEW GAME", "MAIN MENU"};
	/**
	 * `drawList` sets `pageSize` to its row count and the Down key divides by it, so a list must
	 * be drawn before it can be scrolled. `drawY` is the y cursor `drawList` moves line by line.
	 */
	static int 			pageSize, pageIndex, drawY;
	
	/**
	 * All five are empty until splash step 3 fills them with `wrapText`.
	 */
	Vector				instructionLines = new Vector(), controlLines  = new Vector(), scoreLines = new Vector(), creditLines = new Vector(), submitLines = new Vector();
	/**
	 * Hall of fame: `scoreRequested` is set by the Left softkey, `scoreStarted` ensures the loader
	 * is built only once, and `scoreDone` switches to the rank list. The `submit*` flags play the
	 * same roles for state 5.
	 */
	boolean				scoreRequested, scoreStarted, scoreDone, submitRequested, submitDone, submitSucceeded;
	/**
	 * Counts the frames spent showing "getting score ..." before the loader is created.
	 */
	int					waitTicks = 0;
	/**
	 * While `blinking` is true, `drawMenu` alternates the selected item's style each frame and
	 * counts frames in `blinkCount`.
	 */
	static boolean		blinking;
	static int			blinkCount;
	/**
	 * When true, the Right softkey in state 5 goes straight back to the main menu instead of
	 * building a mode-2 ScoreManager.
	 */
	boolean			returnToFame;
	
	public MainMenuCanvas()
	{
			// If the logo cannot be loaded, the exception is swallowed and `logo` stays null.
			try
			{
				//Getting the Image
				logo = Image.createImage( "/logo.png" );
			}
			catch ( Exception e )
			{
				return;
			}
	}
	
	//Sets the Instance of the main Game class
	public final void setGame(GameScene game )
	{
		// Stores the game scene used by the pause menu's NEW GAME action.
		this.game = game;
	}
	
	//Renders the Menu Scene
	public final void paint( Graphics gToBeRenderedOn )
	{
		//Check the Menu State
		switch( state )
		{
			// Each `paint` call does the work for one `introStep`, so a frame with an updated bar
			// is shown between loads. Steps 6 to 9 load nothing and only move the bar. The splash
			// takes 11 frames: steps 0 to 10, with the switch to state 1 on the last.
			case 0: //Splash Screen
				// The increment of `introStep` is inside this try, so if a step throws, the error
				// is printed and the same step runs again on the next frame.
				try
				{
					gToBeRenderedOn.drawImage( logo, 0, 0, Graphics.LEFT | Graphics.TOP );
					if ( introStep == 0 )
						ScoreManager.loadSettings();
					else if( introStep == 1 )
					{
						titleImage = Image.createImage("/title.png");
							
					}
					else if( introStep == 2 )
					{
						arrowUpIcon = Image.createImage("/au.png");
						arrowDownIcon = Image.createImage("/ad.png");
						lockIcon	 = Image.createImage("/lock.png");
						tickIcon	 = Image.createImage("/tick.png");
					}
					else if ( introStep == 3 )
					{
						// Every text uses a width of 200, which gives a 190-pixel line limit
						// inside `wrapText`. A '^' forces a line break, and "^^" produces a blank
						// line.
						instructionLines = wrapText("The enemy has invaded your country. Flight Lieutenant Collins, the country's most decorated fighter pilot, has been assigned the daunting task of destroying all hostile forces. Play as Lieutenant Collins and devastate the invading army.", 200 );
						controlLines = wrapText("Press 2/Up - Move Up ^Press 8/Down - Move Down ^Press 4/Left - Move Left ^Press 6/Right - Move Right ^Press 5/Fire - Shoot Nuke ^Press 0 - Shoot missile on Tank/Submarines. You have limited 10 missiles per level.", 200 );

						scoreLines = wrapText("List of top 10 players and their score. Downloading data may take some " + "time. " + "This functionality is available only with compatible handsets and operator " + "networks.", 200 );

						creditLines = wrapText("LOC AirForce ^==================  ^Support & Information :" + " ^games@examplegames.example" + " ^www.examplegames.example " + "^\u00a9 examplegames Ltd. " + "^=================  ^ABOUT : " + "^Creative Director : ^Alex Morgan ^^Game Producer : ^Sam " + "Reed " + "^^Concept : ^Jordan Blake ^^Art Director : ^Casey Lane ^^Graphic Artist : " + "^Taylor Brooks ^^Team Leader : ^Morgan Hale ^^Programmer : ^" + "Riley Stone " + "^^^^Testing : ^Jamie Cole", 200 );
						submitLines = wrapText("Wanna compete with other gamers? ^Submit your score now ... ^^(Note: " + "This function is available  only with compatible handsets & operator networks.)", 200 );
						

					}
					else if( introStep == 4 )
					{
						// A sound failure is only printed, so the splash still moves on to the
						// next step.
						try
						{
							SoundPlayer.initSounds();
							
							SoundPlayer.playSoundLooped( 0, -1 );
						}
						catch (Exception e)
						{
							System.out.println("here----"+e);
						}
					}
					else if( introStep == 5 )
					{
						missionScreen = Image.createImage( "/missionscreens.png" );
					}
					//This is the Display Bar
					gToBeRenderedOn.setColor(255, 255, 255);
					// The white track is 100 px wide and the green fill is 10 px per step. For
					// example, at introStep 4 the fill is 40 px; at step 10 the bar is full.
					gToBeRenderedOn.fillRect(70, 300, 100, 6);
					gToBeRenderedOn.setColor(0, 255, 0);
					gToBeRenderedOn.fillRect(70, 300, 10*introStep, 6);
					//Decides on how the Screens should Shift from Logo Screen Menu Screen
					if ( introStep < 10 )
					{
						introStep++;
					}
					else
					{
						logo = null;
						state = 1;
					}
				}
				catch( Exception _e )
				{
					System.out.println("intro scene = "+state+" Error = "+_e);
				}
			break;
			// Shown until Fire moves `state` to 2.
			case 1: //Title Screen
			gToBeRenderedOn.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			//Title Screen with 'Press Joystick' Menu
		  	textRenderer.drawText (gToBeRenderedOn, "Press JoyStick", 47, 305, 0, false);
			
			break;
			// State 2 clears the 240x320 screen to white and draws the title image, then the
			// active sub screen.
			case 2:
			gToBeRenderedOn.setColor( 0xffffff );
			gToBeRenderedOn.fillRect( 0, 0, 240, 320 );
			
			frameCount++;
			
			//This is the Sub Screen Menu
				gToBeRenderedOn.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				
				switch( subScreen )
				{
					// A black band from y 230 to 300 holds the three visible menu rows, with
					// two-tone one-pixel edge lines above and below it.
					case 0: //Main Menu
						//Drawing Menu Here
							gToBeRenderedOn.setColor(0, 0, 0);
							gToBeRenderedOn.fillRect( 0 , 230, 240, 70);
							gToBeRenderedOn.setColor(11454955);
							gToBeRenderedOn.fillRect( 0, 228, 240, 1);
							gToBeRenderedOn.fillRect( 0, 301, 240, 1);
							gToBeRenderedOn.setColor(7373205);
							gToBeRenderedOn.fillRect( 0, 229, 240, 1);
							gToBeRenderedOn.fillRect( 0, 300, 240, 1);
						
						//Draws the main selection menu
						drawMenu( gToBeRenderedOn, mainItems, 90, 25, selection );
					break;

					case 1: //Instructions
						// Draws 10 rows with a 20 px line height, starting at x 32, y 70, on page
						// `pageIndex`. The heading and Back label are drawn after the list so they
						// sit on top of its background.
						drawList (gToBeRenderedOn, instructionLines, 10, 20, 32, 70, pageIndex );
						textRenderer.drawText (gToBeRenderedOn, "Instructions" , 60, 29, 0, true);
						textRenderer.drawText (gToBeRenderedOn, "Back", 190, 296, 0, true);
					break;
					
					case 2: //Controls
						drawList (gToBeRenderedOn, controlLines, 10, 20, 32, 70, pageIndex);
						gToBeRenderedOn.setFont (GameCanvas.boldFont);
						gToBeRenderedOn.setColor (0);
						textRenderer.drawText (gToBeRenderedOn, "CONTROLS", 75, 29, 0, true);
						textRenderer.drawText (gToBeRenderedOn, "Back", 190, 296, 0, true);
					break;
					
					// Bar i (1 to 10) sits at x = 50+12i, is 5i px tall and ends at y 150. For
					// example, at volume 60 bars 1 to 6 are filled, and bar 10 spans x 170–180, y
					// 100–150. Every bar's outline is drawn either way.
					case 3: //Sound Control
						//This would contains a list of Items which can select of Sound On/off or selecting it off
						gToBeRenderedOn.setColor( 0, 0, 0 );
						gToBeRenderedOn.fillRect( 0, 20, 240, 290 );
						
						gToBeRenderedOn.setColor(11454955);
						gToBeRenderedOn.fillRect( 0, 18, 240, 1);
						gToBeRenderedOn.fillRect( 0, 311, 240, 1);
						gToBeRenderedOn.drawRect( 11, 50, 218, 232);
						gToBeRenderedOn.setColor(7373205);
						gToBeRenderedOn.fillRect( 0, 19, 240, 1);
						gToBeRenderedOn.fillRect( 0, 310, 240, 1);
						gToBeRenderedOn.drawRect( 10, 49, 220, 234);
						for( int i = 1; i <= 10; i++ )
						{
							if( i <= (volume/10) )
							{
								gToBeRenderedOn.setColor(255, 255, 255);
								gToBeRenderedOn.fillRect( 50+(1*i*12), 150-(i*5), 10, i*5);
							}
							gToBeRenderedOn.setColor(7373205);
							gToBeRenderedOn.drawRect( 50+(1*i*12), 150-(i*5), 10, i*5);
							
						}
						gToBeRenderedOn.setFont (GameCanvas.font);
						gToBeRenderedOn.setColor(255, 255, 255);
						gToBeRenderedOn.drawString ( "Volume ("+volume+"%)", 130, 160, Graphics.HCENTER | Graphics.TOP);
						
						gToBeRenderedOn.setColor(255, 255, 255);
						
						// The white frame marks the row that Left, Right and Fire act on: the
						// volume area or the mute row.
						if( soundSelection == 0 )
							gToBeRenderedOn.drawRect( 30, 90, 180, 90);
						else if ( soundSelection == 1 )
							gToBeRenderedOn.drawRect( 30, 192, 180, 30);
						gToBeRenderedOn.setColor(255, 255, 255);
						// The label reads "Mute OFF" while sound is on, and "Mute ON" while it is
						// off.
						if( GameCanvas.soundOn )
							gToBeRenderedOn.drawString ( "Mute OFF", 123, 198, Graphics.HCENTER | Graphics.TOP);
						else
							gToBeRenderedOn.drawString ( "Mute ON", 123, 198, Graphics.HCENTER | Graphics.TOP);
						
						gToBeRenderedOn.setFont (GameCanvas.font);
						textRenderer.drawText (gToBeRenderedOn, "Sound Setting" , 55, 29, 0, true);
						textRenderer.drawText (gToBeRenderedOn, "Back", 190, 296, 0, true);
						
						
					break;
					case 4: //top score
						gToBeRenderedOn.setColor( 0, 0, 0 );
						gToBeRenderedOn.fillRect( 0, 20, 240, 290 );
						
						gToBeRenderedOn.setColor(11454955);
						gToBeRenderedOn.fillRect( 0, 18, 240, 1);
						gToBeRenderedOn.fillRect( 0, 311, 240, 1);
						gToBeRenderedOn.drawRect( 11, 50, 218, 232);
						gToBeRenderedOn.setColor(7373205);
						gToBeRenderedOn.fillRect( 0, 19, 240, 1);
						gToBeRenderedOn.fillRect( 0, 310, 240, 1);
						gToBeRenderedOn.setFont (GameCanvas.font);
						gToBeRenderedOn.setColor ( 0xffffff);
						gToBeRenderedOn.drawString("No.", 25, 90, Graphics.LEFT | Graphics.TOP);
						gToBeRenderedOn.drawString("Name", 70, 90, Graphics.LEFT | Graphics.TOP);
						gToBeRenderedOn.drawString("Score", 130, 90, Graphics.LEFT | Graphics.TOP);
						
						// The headings are drawn here and the rows themselves come from
						// `ScoreManager.drawTopScores`.
						ScoreManager.drawTopScores(gToBeRenderedOn);
						textRenderer.drawText (gToBeRenderedOn, "TOP SCORE" , 70, 29, 0, true);
						textRenderer.drawText (gToBeRenderedOn, "Back", 190, 296, 0, true);
					break;
					
					// The hall of fame has three phases: the info text until the Left softkey sets
					// `scoreRequested`, then a waiting message, then the rank list once
					// `scoreDone` is set.
					case 5: //HALL OF FAME
						gToBeRenderedOn.setColor (0x0);
						gToBeRenderedOn.fillRect (0 , 20, 240, 290);
						gToBeRenderedOn.setColor (11454955);
						gToBeRenderedOn.fillRect (0, 18, 240, 1);
						gToBeRenderedOn.fillRect (0, 311, 240, 1);
						gToBeRenderedOn.drawRect (11, 50, 218, 232);
						
						gToBeRenderedOn.setColor (7373205);
						gToBeRenderedOn.fillRect (0, 19, 240, 1);
						gToBeRenderedOn.fillRect (0, 310, 240, 1);
						if (!this.scoreRequested && !this.scoreDone)
						{
							drawList (gToBeRenderedOn,  scoreLines, 10, 20, 32, 70, pageIndex);
						}
						else if (this.scoreRequested && !this.scoreDone)
						{
							gToBeRenderedOn.setFont (GameCanvas.font);
							gToBeRenderedOn.setColor (0xFFFFFF);
							gToBeRenderedOn.drawString ("getting score ...", 120, 160, Graphics.HCENTER | Graphics.TOP);
							// The loader is created only after 5 waiting frames, so the message is
							// on screen first. `scoreStarted` stops a second loader being made,
							// because `paint` keeps running while the request is in progress.
							if (this.waitTicks < 5)
							{
								this.waitTicks++;
							}
							else if (!this.scoreStarted)
							{
								this.scoreStarted = true;
								this.scoreLoader = new ScoreManager (this, 0);							
							}
						}
						else if (this.scoreRequested && this.scoreDone)
						{
							gToBeRenderedOn.setFont (GameCanvas.font);
							gToBeRenderedOn.setColor (0x00FFA1);
							ScoreManager.drawRankList (gToBeRenderedOn);
							gToBeRenderedOn.setFont (GameCanvas.boldFont);
							gToBeRenderedOn.setColor (0);
							gToBeRenderedOn.drawString ("No.", 15, 20, Graphics.LEFT | Graphics.TOP);
							gToBeRenderedOn.drawString ("Name", 70, 20,  Graphics.LEFT | Graphics.TOP);
							gToBeRenderedOn.drawString ("Score", 130, 20, Graphics.LEFT | Graphics.TOP);		
						}
						gToBeRenderedOn.setFont (GameCanvas.boldFont);
						// The "Continue" label stays until results arrive, matching the Left
						// softkey that starts the request.
						if (!scoreDone)
						{
							gToBeRenderedOn.setFont (GameCanvas.boldFont);
							textRenderer.drawText (gToBeRenderedOn, "Continue" , 10, 296, 0, true);
						}
						
						textRenderer.drawText (gToBeRenderedOn, "HALL OF FAME" , 55, 29, 0, true);
						textRenderer.drawText (gToBeRenderedOn, "Back", 187, 296, 0, true);
					break;
					case 6:
						drawList (gToBeRenderedOn, creditLines , 10, 20, 32, 70, pageIndex);
						textRenderer.drawText (gToBeRenderedOn, "Credits" , 65, 29, 0, true);
						textRenderer.drawText (gToBeRenderedOn, "Back", 187, 296, 0, true);
					break;
					// Exit confirmation: YES (Left softkey) sets `GameCanvas.state` to 2, and NO
					// (Right softkey) returns to the main menu.
					case 7:
						gToBeRenderedOn.setColor (0);
						gToBeRenderedOn.fillRect (0, 20, 240, 290);
						
						gToBeRenderedOn.setColor(11454955);
						gToBeRenderedOn.fillRect( 0, 18, 240, 1);
						gToBeRenderedOn.fillRect( 0, 311, 240, 1);
						gToBeRenderedOn.drawRect( 11, 50, 218, 232);
						gToBeRenderedOn.setColor(7373205);
						gToBeRenderedOn.fillRect( 0, 19, 240, 1);
						gToBeRenderedOn.fillRect( 0, 310, 240, 1);
						gToBeRenderedOn.setFont (GameCanvas.font);
						gToBeRenderedOn.setColor (0xFFFFFF);
						gToBeRenderedOn.drawString ("  Do you really want", 120, 150, Graphics.HCENTER | Graphics.TOP);
						gToBeRenderedOn.drawString ("to exit?", 120, 170,Graphics.HCENTER | Graphics.TOP);
						
						
						textRenderer.drawText (gToBeRenderedOn, "YES" , 10, 296, 0, true);
						textRenderer.drawText (gToBeRenderedOn, "NO", 187, 296, 0, true);
					break;
					default:
					break;
				}
			break;
			// The pause menu has its own copy of the title layout, plus an exit-confirmation
			// screen at subScreen 7.
			case 3:
			
				gToBeRenderedOn.setColor( 0xffffff );
				gToBeRenderedOn.fillRect( 0, 0, 240, 320 );
				switch (subScreen)
				{
					case 0:
						//Pause menu
						gToBeRenderedOn.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);

						gToBeRenderedOn.setColor(0, 0, 0);
						gToBeRenderedOn.fillRect( 0 , 230, 240, 70);
						gToBeRenderedOn.setColor(11454955);
						gToBeRenderedOn.fillRect( 0, 228, 240, 1);
						gToBeRenderedOn.fillRect( 0, 301, 240, 1);
						gToBeRenderedOn.setColor(7373205);
						gToBeRenderedOn.fillRect( 0, 229, 240, 1);
						gToBeRenderedOn.fillRect( 0, 300, 240, 1);
						drawMenu( gToBeRenderedOn, pauseItems, 90, 40, selection );
					break;
					case 7:
						gToBeRenderedOn.setColor (0);
						gToBeRenderedOn.fillRect (0, 0, 240, 320);
						gToBeRenderedOn.setColor (0x00FFA1);
						gToBeRenderedOn.setFont (GameCanvas.boldFont);
						gToBeRenderedOn.drawString ("Do you really want", 120, 150, Graphics.HCENTER | Graphics.TOP);
						gToBeRenderedOn.drawString ("to exit?", 120, 170,Graphics.HCENTER | Graphics.TOP);
						
						gToBeRenderedOn.drawString ("YES", 2, 318, Graphics.LEFT | Graphics.BOTTOM);
						gToBeRenderedOn.drawString ("NO", 238, 318, Graphics.RIGHT | Graphics.BOTTOM);
					break;
					
					default:
				}
				
			break;
	
			// State 4 is drawn for a single frame. It resets stage, title and pause flags, then
			// goes to score submission (state 5) if the score is nonzero, or to the main menu
			// otherwise. For example, a score of 0 goes straight to state 2.
			case 4:
				//win or loose
				gToBeRenderedOn.setColor( 0xffffff );
				gToBeRenderedOn.fillRect( 0, 0, 240, 320 );
				//This is used to find if the Game player Exited or finished
				state = 2;
				GameCanvas.stage = 0;
				GameScene.titleScreen = true;
				GameCanvas.paused = false;
				if (GameCanvas.score != 0)
				{
					state = 5;
				}
				
				else
					state = 2;
				
				if( overlayImage != null )
					overlayImage = null;
				
				gToBeRenderedOn.setColor( 255, 0, 0);
				gToBeRenderedOn.setFont (GameCanvas.boldFont);
				gToBeRenderedOn.drawString ("Press JoyStick", 120, 315, Graphics.HCENTER| Graphics.BOTTOM);
				
			break;
			// Score submission has the same three phases as the hall of fame: the prompt,
			// "Submitting score ..." while `submitRequested && !submitDone`, and then the result.
			case 5:
				gToBeRenderedOn.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);

				gToBeRenderedOn.setColor (0x0);
				gToBeRenderedOn.fillRect (0 , 20, 240, 290);
				gToBeRenderedOn.setColor (11454955);
				gToBeRenderedOn.fillRect (0, 18, 240, 1);
				gToBeRenderedOn.fillRect (0, 311, 240, 1);
				gToBeRenderedOn.drawRect (11, 50, 218, 232);
				
				gToBeRenderedOn.setColor (7373205);
				gToBeRenderedOn.fillRect (0, 19, 240, 1);
				gToBeRenderedOn.fillRect (0, 310, 240, 1);
				if (!this.submitRequested && !this.submitDone)
				{
					drawList(gToBeRenderedOn, submitLines,10, 20, 32, 70, pageIndex );
					gToBeRenderedOn.setFont (GameCanvas.boldFont);
					gToBeRenderedOn.setColor (0);
					textRenderer.drawText (gToBeRenderedOn, "YES" , 10, 296, 0, true);
					textRenderer.drawText (gToBeRenderedOn, "NO", 187, 296, 0, true);
				}
				else if (this.submitRequested && !this.submitDone)
				{
					gToBeRenderedOn.setFont (GameCanvas.font);
					gToBeRenderedOn.setColor (0xFFFFFF);
					gToBeRenderedOn.drawString ("Submitting score ...", 120, 160, Graphics.HCENTER | Graphics.TOP);
				}
				else if (this.submitRequested && this.submitDone)
				{
					gToBeRenderedOn.setFont (GameCanvas.font);
					gToBeRenderedOn.setColor (0xFFFFFF);
					// After a failure, "Try Again" is offered on the left, which works because
					// both softkey handlers accept the `submitDone && !submitSucceeded` case.
					if (this.submitSucceeded)
					{
						gToBeRenderedOn.drawString ("Score successfully", 120, 160, Graphics.HCENTER | Graphics.TOP);
						gToBeRenderedOn.drawString ("submitted.", 120, 170, Graphics.HCENTER | Graphics.TOP);
					}
					else
					{
						gToBeRenderedOn.drawString ("Score not submitted", 120, 160, Graphics.HCENTER | Graphics.TOP);
						gToBeRenderedOn.setFont (GameCanvas.boldFont);
						gToBeRenderedOn.setColor ( 0x00FFA1);
						textRenderer.drawText (gToBeRenderedOn, "Try Again" , 10, 296, 0, true);
					}
					gToBeRenderedOn.setFont (GameCanvas.boldFont);
					gToBeRenderedOn.setColor (0);
					textRenderer.drawText (gToBeRenderedOn, "OK", 187, 296, 0, true);
				}
				textRenderer.drawText (gToBeRenderedOn, "HALL OF FAME" , 55, 29, 0, true);
				
			break;
			// State 6 draws nothing.
			case 6:
			return;
			
			default:
		}
	}


	/**
	 * Takes negative key codes: -1 up, -2 down, -3 left, -4 right, -5 fire, -6 left softkey, -7
	 * right softkey. -8 is accepted and ignored. Each case then branches on `state` and
	 * `subScreen`.
	 */
	public final void handleKey( int key )
	{
		switch( key )
		{
			case -8:
			//no code
			break;
			case -7: //Right Softkey Event
				if( state == 2 )
				{
					if ( subScreen == 5 )
					{
						// Leaving the hall of fame closes the loader's stream and connection,
						// ignores any close error, then clears the flags so the next visit starts
						// from the info text.
						if ( this.scoreLoader != null )
						{
							try
							{
								if (this.scoreLoader.is != null)
								{
									this.scoreLoader.is.close();
									this.scoreLoader.is = null;
								}
								if (this.scoreLoader.connection != null)
								{
									this.scoreLoader.connection.close();
									this.scoreLoader.connection = null;
								}
								
								this.scoreLoader = null;
							}
							catch (Exception e)
							{
							
							}
						}
						this.waitTicks = 0;
						this.scoreDone = this.scoreStarted = this.scoreRequested = false;
					}
					// Back on any state-2 sub screen returns to the main menu with the first item
					// selected and paging reset.
					this.soundSelection = this.subScreen = this.selection = this.pageIndex = 0;
				}
				else if (state == 5)
				{
					// NO is accepted before any submission or after a failed one. In that case a
					// mode-2 ScoreManager is created, unless `returnToFame` sends the player
					// straight to the main menu.
					if ( (!this.submitRequested && !this.submitDone) || (this.submitRequested && this.submitDone && !this.submitSucceeded) )
					{
						if (!this.returnToFame)
						{
							this.scoreLoader = new ScoreManager (this, 2);
						}
						else
						{
							this.state = 2;
							this.subScreen = 0;
							this.selection = 0;
							GameCanvas.state = 0;
							this.returnToFame = false;
							this.submitRequested = false;
							this.submitDone = false;
						}
						System.out.println("hall offame");
						return;
					}
					else
					{
						// Covers a submission still in progress and a successful one: the player
						// goes back to the main menu with the submit flags cleared.
						state = 2;
						this.subScreen = 0;
						this.selection = 0;
						GameCanvas.state = 0;
						this.returnToFame = false;
						this.submitRequested = false;
						this.submitDone = false;
						System.out.println("out of fame");
					}
				}
			break;
			case -6: // Left Softkey Event
				System.out.println("softkey1>>>");
				if( state == 2 )
				{
					if ( subScreen == 5 )
					{
						// Only sets the flag; `paint` waits its five frames and then creates the
						// loader.
						if (!this.scoreRequested)
						{
							this.scoreRequested = true;
						}
					}
					else if (subScreen == 7)			
					{
						GameCanvas.state = 2;
					}
				}
				else if (state == 3)
				{
					if (subScreen == 7)
					{
						// In the pause exit confirmation, all sounds are stopped before
						// `GameCanvas.state` is set to 2.
						SoundPlayer.stopAllSounds();
						GameCanvas.state = 2;

					}
				}
				else if (state == 5)
				{
					// YES starts a mode-1 submission, either the first time or as a retry after
					// failure. Setting `submitRequested` makes `paint` show the progress message.
					if ( (!this.submitRequested && !this.submitDone) || (this.submitRequested && this.submitDone && !this.submitSucceeded) )
					{
						this.submitRequested = true;
						this.scoreLoader = new ScoreManager ( this, 1);
						return;
					}
				}
				
			break;
			case -5: //Fire Key Event
				if( state == 1 )
				{
					state = 2;
				}

				else if( state == 4 )
				{
					System.out.println("GamePoint-----"+GameCanvas.score);
				}

				else if( state == 2 )
				{
					// With the mute row selected, Fire toggles sound and breaks out early, so the
					// code that copies the selection into `subScreen` is skipped.
					if( subScreen == 3 )
					{
						if( soundSelection == 1 )
						{
							GameCanvas.soundOn = !GameCanvas.soundOn;
							if( GameCanvas.soundOn )
							{
								SoundPlayer.setVolume( volume );
								SoundPlayer.playSoundLooped(0, -1);
							}
							else
							{	
								SoundPlayer.stopAllSounds();
								SoundPlayer.setVolume( 0 );
								
							}
							break;
						}
					}
					// On a sub screen, `selection` still holds the item that opened it, so Fire
					// leaves the screen unchanged. On the main menu it opens the chosen item, and
					// START (0) also sets `GameCanvas.state` to 1.
					subScreen = selection;
					GameCanvas.paused = false;
					if(subScreen==0)
					GameCanvas.state = 1;
					if ( GameCanvas.stage == 1 && subScreen == 0 )
					{
						SoundPlayer.stopSound( 0 );
						
					}
				}
				else if( state == 3 )
				{
					// Maps the pause items by index. NEW GAME resets the level to 1 and the score
					// to 0, then calls `resetHud` before `startLevel`.
					subScreen = selection;
					//pause menu screen;
					if ( subScreen == 0 )
					{
						GameCanvas.paused = false;
						GameCanvas.state = 1;
						SoundPlayer.stopSound( 0 );
					}
					else if ( subScreen == 1 )
					{
						//new game option is used in the pause menu
						GameScene.titleScreen = true;
						GameCanvas.paused = false;
						GameCanvas.state = 1;
						GameScene.level = 1;
						GameCanvas.score = 0;
						game.resetHud();

						game.startLevel();
							
					}
					else if (subScreen == 2)
					{
						//going to main screen
						this.selection = subScreen = 0;
						state = 2;
					}
				}
			break;
			case -4: //Right key Event
				if( state == 2 )
				{
					if( subScreen == 3 )
					{
						if( soundSelection == 0 )
						{
							//This is used to On off the Sound using the left and right value.
							if( !GameCanvas.soundOn )
								GameCanvas.soundOn = true;
							// Right turns sound on and raises the volume by 10, capped at 100. For
							// example, 90 becomes 100, and a further press leaves it at 100.
							if( volume < 100 )
								volume += 10;
							SoundPlayer.setVolume( volume );
							SoundPlayer.playSoundLooped(0, -1);
						}
					}
				}
			break;
			case -3: // Left key Event
				if( state == 2 )
				{
					if( subScreen == 3 )
					{
						if( soundSelection == 0 )
						{
							if( !GameCanvas.soundOn )
								GameCanvas.soundOn = true;
							
								// Left lowers the volume by 10. Reaching 0 stops all sounds and
								// turns sound off again. For example, 10 becomes 0, which turns
								// sound off.
								if( volume > 0 )
									volume -= 10;
								
								if( volume <= 0 )
								{
									SoundPlayer.stopAllSounds();
									GameCanvas.soundOn = false;
								}
								SoundPlayer.setVolume( volume );
						}
					}
				}
			break;
			case -2: // Down Key Event
				if( state == 2 )
				{
					if( subScreen == 0 )
					{
						// The selection wraps: from EXIT (7) it goes back to 0. Restarting the
						// blink highlights the newly selected item.
						if( selection < mainItems.length-1 )
							selection++;
						else
							selection = 0;
						blinking = true;
						blinkCount = 0;
					}
					else if( subScreen == 1 || subScreen == 2 || subScreen == 5 || subScreen == 6 )
					{
						if (subScreen == 1 )
						{
							// The last page index is `(size-1)/pageSize`. For example, 23 lines
							// with a page size of 10 allow pages 0, 1 and 2.
							if( pageIndex < (instructionLines.size()-1)/pageSize )
								pageIndex++;
						}
						else if (subScreen == 2)
						{
							if( pageIndex < (controlLines.size()-1)/pageSize )
								pageIndex++;
						}
						else if (subScreen == 5)
						{
							if( pageIndex < (scoreLines.size()-1)/pageSize )
								pageIndex++;
						}
						else if (subScreen == 6)
						{
							if( pageIndex < (creditLines.size()-1)/pageSize )
								pageIndex++;
						}
					}
					else if( subScreen == 3 )
					{
						// Moves the highlight from the volume area to the mute row; Up moves it
						// back.
						if( soundSelection == 0 )
							soundSelection = 1;
					}
				}
				else if( state == 3 )
				{
					//pause menu screen;
					if( subScreen == 0 )
					{
						// Wraps through the three pause items the same way the main menu does.
						if( selection < pauseItems.length-1 )
							selection++;
						else
							selection = 0;
						blinking = true;
						blinkCount = 0;

					}
				}
			break;
			case -1: // Up Key Event
				if( state == 2 )
				{
					if( subScreen == 0 )
					{
						// The selection wraps upward: from item 0 it goes to the last item.
						if( selection > 0 )
							selection--;
						else
							selection = mainItems.length-1;
						blinking = true;
						blinkCount = 0;
					}
					else if( subScreen == 1 || subScreen == 2 || subScreen == 5 || subScreen == 6 )
					{
						if( pageIndex != 0 )
							pageIndex--;
					}
					else if( subScreen == 3 )
					{
						if( soundSelection == 1 )
							soundSelection = 0;
					}
				}
				else if( state == 3 )
				{
					//pause menu screen;
					if( subScreen == 0 )
					{
						if( selection > 0 )
							selection--;
						else
							selection = pauseItems.length-1;
						blinking = true;
						blinkCount = 0;
					}
				}
			break;
		}
	}
	

	
	//*********************Draws the menu with the selected item in the middle and its neighbours above and below*************************
	final void drawMenu( Graphics g, String items[], int posX, int fontOffSet, int currentItem )
	{
		// Rewrites the first entry of whichever array is passed in, so the first label of both
		// menus follows `GameCanvas.stage`. At any other stage value the label keeps its previous
		// text.
		if( GameCanvas.stage == 0 )
		items[0] = "START";
		else if( GameCanvas.stage == 1 )
				items[0] = "CONTINUE";
		g.drawImage( arrowDownIcon, 120, 290, Graphics.HCENTER | Graphics.TOP );
		g.drawImage( arrowUpIcon, 120, 232, Graphics.HCENTER | Graphics.TOP );
		// Only three rows are shown: the selected item at y 261, the previous one at y 246
		// (wrapping to the last), and the next one at y 276 (wrapping to the first).
		for( int i = 0; i < items.length; i++ )
		{
			if( i == currentItem )
			{
				if(!blinking)
				{
					textRenderer.drawText ( g, items[i], 120, 261, Graphics.HCENTER | Graphics.TOP, true );
				}
				else
				{
					// The selected item alternates between the two text styles each frame. Once
					// `blinkCount` passes 10, which is after 11 frames, `blinking` turns off and
					// the steady style returns.
					blinkCount++;
					if( blinkCount % 2 ==0)
						textRenderer.drawText ( g, items[i], 120, 261, Graphics.HCENTER | Graphics.TOP, false );
					else
						textRenderer.drawText ( g, items[i], 120, 261, Graphics.HCENTER | Graphics.TOP, true );
					if( blinkCount > 10 )
						blinking = false;
				}
			}
			else
			{
				if( currentItem == 0 )
				{
					textRenderer.drawText ( g, items[items.length-1], 120, 246, Graphics.HCENTER | Graphics.TOP, false );
				}
				else
				textRenderer.drawText ( g, items[currentItem-1], 120, 246, Graphics.HCENTER | Graphics.TOP, false );
				if( currentItem == items.length-1 )
				{
					textRenderer.drawText ( g, items[0], 120, 276, Graphics.HCENTER | Graphics.TOP, false );
				}
				else
				textRenderer.drawText ( g, items[currentItem+1], 120, 276, Graphics.HCENTER | Graphics.TOP, false );
			}
		}
	}
	
	public static final void drawList (Graphics g, Vector sentences, int numRows , int fontOffset, int xPos, int yPos, int currentPage)
	{
		//fontOffset is the line height
		
		//This is used to find the Max size of the Page
		int maxpage = (sentences.size()-1)/numRows;
		//The start value is the index of the first row on the page
		int start = currentPage*numRows;
		
		// Records the row count for the Down key's page limit, and resets the y cursor used below.
		pageSize = numRows;
		drawY = yPos;
		
		g.setColor (0, 0, 0);
		g.fillRect (0, 20, 240, 290);
		g.setColor (11454955);
		g.fillRect (0, 18, 240, 1);
		g.fillRect (0, 311, 240, 1);
		g.drawRect (11, 50, 218, 232);
		
		g.setColor (7373205);
		g.fillRect (0, 19, 240, 1);
		g.fillRect (0, 310, 240, 1);
		
		
		g.setColor (0xffffff);
		g.setFont (GameCanvas.font);
		// A full page is drawn when rows remain beyond it. Otherwise the loop stops at the end of
		// the vector.
		if (start+numRows < sentences.size())
		{
			for (int i = start ; i < start+numRows; i++)
			{
				g.drawString ( sentences.elementAt(i).toString() , xPos, drawY, Graphics.LEFT | Graphics.TOP);
				drawY = drawY + fontOffset;
			}
		}
		else
		{
			for (int i = start ; i < sentences.size(); i++)
			{
				g.drawString ( sentences.elementAt(i).toString() , xPos, drawY, Graphics.LEFT | Graphics.TOP);
				drawY = drawY + fontOffset;
			}
		}
		// Arrows only appear when there is more than one page. Down shows while later pages exist,
		// and Up shows past the first page.
		if (maxpage != 0)
		{
			
			if ((currentPage >= 0) && (currentPage < maxpage))
			{
				int i;
				int start1 = 0, start2= 0, end1 = 0, end1Y = 0, end2 = 0, end2Y = 0;
				
				//down arrow
				g.setColor (0xffffff);
				// Five nested triangles, each inset by i, fill the arrow. At i=0 the down arrow is
				// (113,272)-(123,272)-(118,277); at i=4 it shrinks to
				// (117,276)-(119,276)-(118,273).
				for (i = 5; --i>=0; )
				{
					
					 start1 = 113;
					 start2 = 272;
					 end1 = 123;
					 end1Y = 272;
					 end2 = 118;
					 end2Y = 277;
				
					start1 += i;
					start2 += i;
					end1 -= i;
					end1Y += i;
					end2 = 118;
					end2Y -= i;
					g.drawLine(start1, start2, end1, end1Y);
					g.drawLine(start1, start2, end2, end2Y);
					g.drawLine(end1, end1Y, end2, end2Y);
				}					
			}
			
			if ((currentPage > 0) && (currentPage <= maxpage))
			{
				int i;
				int start1 = 0, start2= 0, end1 = 0, end1Y = 0, end2 = 0, end2Y = 0;
				
				//up arrow
				g.setColor (0x0FFFFFFF);
				// Mirrors the down arrow above it. At i=0 the up arrow is
				// (113,267)-(123,267)-(118,262).
				for (i = 5; --i>=0; )
				{
					start1 = 113; 
					start2 = 267;
					end1 = 123;
					end1Y = 267;
					end2 = 118;
					end2Y = 262;
				
					start1 += i;
					start2 -= i;
					end1 -= i;
					end1Y -= i;
					end2 = 118;
					end2Y += i;
					g.drawLine(start1, start2, end1, end1Y);
					g.drawLine(start1, start2, end2, end2Y);
					g.drawLine(end1, end1Y, end2, end2Y);
				}					
			}
			
		}
	}
	//******************the method which loads the string in vector form it handles ^—End line Charc breakers***********
	public static final Vector wrapText (String text, int width)
	{
		
		//The string has to be put in a vector which is dynamic
		Vector sentences = new Vector(0);
		// Characters are collected into `currentWord`, and a space ends the word, with the space
		// kept. The word joins `current` if the combined width is under `width - 10`; otherwise
		// `current` is emitted as a line and the word starts the next one.
		int length = text.length();
		int pos = 0;
		StringBuffer current = new StringBuffer();
		StringBuffer currentWord = new StringBuffer();
		while (pos < length) {
			char c = text.charAt(pos);
			++pos;
			// A '^' emits `current` at once, even if it is empty, which is how "^^" gives a blank
			// line. A word not yet ended by a space stays in `currentWord` and carries into the
			// following line.
			if (c == '^') {
				sentences.addElement(current.toString());
				current.delete(0, current.length());
			}
			else if (c != ' ')
				currentWord.append(c);
			else
			{
				currentWord.append(c);
				if (GameCanvas.font.stringWidth(current.toString()
						+ currentWord.toString()) < width - 10) {
					current.append(currentWord);
					currentWord.delete(0, currentWord.length());
				} else {
					sentences.addElement(current.toString());
					current.delete(0, current.length());
					current.append(currentWord);
					currentWord.delete(0, currentWord.length());
				}
			}// till this we removed all "^" and cut the string where exceeds

	}
		//add last word and cupple of spaces '^'
		if (GameCanvas.font.stringWidth(current.toString()+currentWord.toString()) < width - 10)
		{
			//need to remove even the last ^ if left
			if (currentWord.length() > 0 && currentWord.charAt(0) == '^')
			{
				currentWord.deleteCharAt (0);
			}
			current.append(currentWord);
			sentences.addElement(current.toString());
		}
		else
		{
			//need to remove even the last ^ if left
			if (currentWord.length() > 0 && currentWord.charAt(0) == '^')
			{
				currentWord.deleteCharAt (0);
			}
			sentences.addElement(current.toString());
			sentences.addElement (currentWord.toString());
			
		}
		
		
		return sentences;
	}
	/**
	 * The resource starts with two shorts, the row count and then the column count, followed by
	 * rows × columns shorts in row-major order. A negative count throws
	 * NegativeArraySizeException, and a short file throws EOFException.
	 */
	static final short[][] loadTable (String file) throws Exception
	{
		DataInputStream stream = new DataInputStream(new String().getClass().getResourceAsStream(file));
		try
		{
			final short s1 = stream.readShort(), s2 = stream.readShort();
			final short table[][] = new short[s1][s2];
			for (short i = 0; i < s1; i++ )
			{
				for (short j = 0; j < s2; j++ )
				{
					table[i][j] = stream.readShort();
				}
			}
			return table;
		}
		finally
		{
			// The stream is closed whether the read succeeds or throws, and any exception still
			// goes to the caller.
			stream.close();
		}
	}
}
