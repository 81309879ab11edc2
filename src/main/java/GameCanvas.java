/*
 * Full-screen canvas that drives the app. A thread started in showNotify calls repaint about every
 * 20 ms, and paint hands drawing to the menu or the game scene according to the static state. Key
 * events are folded to one code per action before they go to the same target. State 2 makes the
 * next paint save settings, stop sounds and end the MIDlet. Several static fields, such as state,
 * score, unlockedLevel and soundOn, are also read and set by ScoreManager.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable  {

	MainMidlet midlet;
	MainMenuCanvas logic;
	GameScene screen;
	// 0 = menu, 1 = game scene, 2 = quit
	static int state=0;
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	static int stage=0;
	/**
	 * Saved as record 1 by ScoreManager.saveSettings and restored by loadSettings.
	 */
	static int unlockedLevel=1;
	/**
	 * Read when a score is inserted into the local table or submitted, and reset to 0 when the
	 * name box closes.
	 */
	static int score=0;
	/**
	 * Persisted as record 2, where "0" means on.
	 */
	static boolean soundOn=true;
	static boolean paused=false;
	/**
	 * Volatile because hideNotify clears it from another thread, and run checks it on each cycle
	 * to decide whether to stop.
	 */
	volatile Thread gameThread;

        public GameCanvas(MainMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		logic=new MainMenuCanvas();
		screen=new GameScene();
		logic.setGame(screen);
      }

	  protected final void hideNotify(){
		  // Clearing the field makes the running loop's identity check fail, so that thread exits
		  // after its current cycle.
		  gameThread=null;
          }
		protected final void showNotify(){
			// The new thread replaces the field, so any older thread still looping sees a mismatch
			// and ends.
			gameThread=new Thread(this);
			gameThread.start();
		}
		

	  public final void run(){
		  while(gameThread==Thread.currentThread()){
			  try{
			  long startTime=System.currentTimeMillis();
			  this.repaint();
			  long timeTaken=System.currentTimeMillis()-startTime;
			  try{
				  // Pads each cycle to about 20 ms: if 5 ms passed since startTime, it sleeps 15,
				  // and a cycle at or over 20 ms does not sleep.
				  if(timeTaken<20){
					  synchronized(this){
						  Thread.currentThread().sleep(20-timeTaken);
					  }
				  }
			  }catch(Exception e){
			  }
		  }catch(Exception ex){
			  
		  }
	  }
          }
	  public final void paint(Graphics g){
		  switch(state){
          case 0:
        	  logic.paint(g);
              break;
          case 1:
        	screen.paint(g);
        	break;
          case 2:
              // Quitting happens inside paint, on the first repaint after state becomes 2.
              quitGame();
              break;
		}
	  }
	  public final void keyPressed(int keyCode) {
		  // Folds several raw codes onto one code per action before dispatch: for example, both
		  // -21 and 21 become -6, and 2 becomes -3. Other codes pass through unchanged.
		  switch(keyCode){
	         case -21:
	         case 21:keyCode=-6;break;

	         case -22:
	         case 22:keyCode=-7;break;
	         case 1 :keyCode=-1;break;
	         case 2 :keyCode=-3;break;
	         case 5 :keyCode=-4;break;
	         case 6 :keyCode=-2;break;
	         case -20:keyCode=-5;break;
		  }
		   switch (state) {
            case 0:
            	
                logic.handleKey(keyCode);
                break;   
            case 1:
            	screen.handleKey(keyCode);
            	break;

          }
	        }
	  
	  


	      public final void keyRepeated(int keyCode)
	    {
	    	// Uses the same mapping as keyPressed, but repeats reach only the game scene, in state
	    	// 1.
	    	switch(keyCode){
		         case -21:
		         case 21:keyCode=-6;break;

		         case -22:
		         case 22:keyCode=-7;break;
		         case 1 :keyCode=-1;break;
		         case 2 :keyCode=-3;break;
		         case 5 :keyCode=-4;break;
		         case 6 :keyCode=-2;break;
		         case -20:keyCode=-5;break;
			  }
			   switch(state){
	        	case 1:
	        		screen.handleMenuKey(keyCode);
	        		
	        		break;
		        }
		  }
	    
	    public final void keyReleased(int keyCode)
	    {
	    	// Uses the same mapping, and releases go only to the game scene, in state 1.
	    	switch(keyCode){
		         case -21:
		         case 21:keyCode=-6;break;

		         case -22:
		         case 22:keyCode=-7;break;
		         case 1 :keyCode=-1;break;
		         case 2 :keyCode=-3;break;
		         case 5 :keyCode=-4;break;
		         case 6 :keyCode=-2;break;
		         case -20:keyCode=-5;break;
			  }
			   switch(state){
         	case 1:
        		screen.releaseMove(keyCode);
        		
        		break;
	        }
		  }
	    
	    public final void quitGame(){
              // destroyApp is not invoked after notifyDestroyed, so settings must be written here
              // first.
              ScoreManager.saveSettings();
              SoundPlayer.stopAllSounds();
              
              midlet.exitApp();
}
}
