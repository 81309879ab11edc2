/*
 * Pickup object with two types, updated and drawn once per call. A SHIELD drifts left by speed
 * pixels while bobbing in an 18-tick cycle, and cycles through a five-image strip. An AUTO_BOMB
 * steps toward targetX and targetY and is drawn as a single image.
 */
import javax.microedition.lcdui.Graphics;

public final class Shield {

	int x;
	int y;
	byte type;
	/**
	 * Leftward pixels per update for SHIELD; AUTO_BOMB ignores it.
	 */
	byte speed=1;

	static final byte SHIELD=0;
	      static final byte AUTO_BOMB=1;

	int targetX;
	int targetY;
	byte frame;
	/**
	 * Counter for the SHIELD bobbing cycle, advanced once per update.
	 */
	byte phase;

        public Shield(byte type,int x,int y){
            this.type=type;
            this.x=x;
            this.y=y;
            System.out.println("shield is created--------------------  ");

        }
		
        protected final void update(){
       	 switch(type){
         case SHIELD:
          // Over phases 1 to 18, y moves up 2, down 4, then up 2, so the net offset per cycle is
          // zero. Phase 18 resets to 0, and the increment below makes it 1.
          if(phase==2 || phase==4){
           y--;
          }
          else if(phase==6 || phase==8){
           y++;
          }
          else if(phase==10 || phase==12){
           y++;
          }
          else if(phase==14 || phase==16){
           y--;
          }
          else if(phase==18){
           phase=0;
          }
          phase++;
     
          x-=speed;
          break;
           case AUTO_BOMB:
           // The eight tests run in sequence in one call, so one step can feed the next. From
           // (100,16) toward (40,20), the first test gives (97,20), and the second then subtracts
           // 9 from x. Motion stops only when x and y equal the target exactly.
           if(x>targetX && y<targetY){
            x-=3;
            y+=4;
           }
           if(x>targetX && y==targetY){
            x-=9;
           }
           if(x<targetX && y==targetY){
            x+=9;
           }
           if( (x>targetX) && (y>targetY)){
            x-=3;
            y-=4;
           }
           if(x==targetX && y>targetY){
            y-=9;
           }
           if(x==targetX && y<targetY){
            y+=9;
           }
           if(x<targetX && y>targetY){
            x+=3;
            y-=4;
           }
           if(x<targetX && y<targetY){
            x+=3;
            y+=4;
           }
      
           
           break;
          }
     		
         }
         
         protected final void draw(Graphics g) {
        	 switch(type){
             case SHIELD:
              g.setClip(0,0, 240,320);
              // Each 24 by 11 image of the strip is shown for two draws, at offsets 0, 24, 48, 72
              // and 96 px, and then frame wraps at 10.
              switch(frame){
                case 0:
                case 1:
                          g.setClip(x,y,24,11);
                          g.drawImage(GameScene.shieldPickImage,x-0,y,Graphics.LEFT|Graphics.TOP);
                          break;
                case 2:
                case 3:
                          g.setClip(x,y,24,11);
                          g.drawImage(GameScene.shieldPickImage,x-24,y,Graphics.LEFT|Graphics.TOP);
                          break;
                case 4:
                case 5:
                          g.setClip(x,y,24,11);
                          g.drawImage(GameScene.shieldPickImage,x-48,y,Graphics.LEFT|Graphics.TOP);
                          break;
                case 6:
                case 7:
                          g.setClip(x,y,24,11);
                          g.drawImage(GameScene.shieldPickImage,x-72,y,Graphics.LEFT|Graphics.TOP);
                          break;
                case 8:
                case 9:
                          g.setClip(x,y,24,11);
                          g.drawImage(GameScene.shieldPickImage,x-96,y,Graphics.LEFT|Graphics.TOP);
                          break;
                          case 10:
                                                        g.setClip(x,y,24,11);
                                                        g.drawImage(GameScene.shieldPickImage,x-96,y,Graphics.LEFT|Graphics.TOP);
                                                        frame=0;
                      }
              frame++;
                                  
                                  if(frame>=10){
                                     frame=0;
                                     }
               break;
             
             case AUTO_BOMB:
            	            	 
                        // Resets the clip to the full 240 by 320 screen before drawing the bomb.
                        g.setClip(0,0, 240,320);
                        g.drawImage(GameScene.medalImage,x,y,Graphics.LEFT|Graphics.TOP);
               break;
             
        	 }
                 }
        
       
    
}
