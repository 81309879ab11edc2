/*
 * Moving projectile whose kind code chooses its picture and its path per tick, plus a separate
 * seven-frame explosion drawer. GameScene supplies the images and exhaustOffset. Most drawing
 * clips to the sprite and restores a 240 by 320 clip afterwards.
 */
import javax.microedition.lcdui.Graphics;

public final class Plane {
	byte kind;
	int x,y;
	byte subtype;
	boolean finished;
	
	public Plane(){
		kind=0;
	}
	public Plane(byte kind,int x, int y) {
		this.kind=kind;
        this.x=x;
        this.y=y;
	}
	public Plane(byte kind,int x,int y,int subtype){
		this.kind=kind;
		this.x=x;
		this.y=y;
		this.subtype=(byte)subtype;
	}
	boolean exploding;
	byte step;
	byte frame;
	
	public final void draw(Graphics g) {
		switch (kind) {
		case 0:
			g.drawImage(GameScene.bulletImage,x,y,Graphics.LEFT|Graphics.TOP);
			break;				
		case 1:
			// For its first three steps, kind 1 shows only its 10 by 6 body. After that it also
			// shows columns 10 to 17 of the top four rows of the same image, drawn 2 px lower and
			// shifted by exhaustOffset.
			if(step<3){
				g.setClip(x,y,10,6);
	            g.drawImage(GameScene.enemyBulletImage,x,y,Graphics.LEFT|Graphics.TOP);
	            g.setClip(0,0,240,320);
			}else{
				g.setClip(x,y,10,6);
	            g.drawImage(GameScene.enemyBulletImage,x,y,Graphics.LEFT|Graphics.TOP);
	            g.setClip(0,0,240,320);
	            g.setClip(x+10+GameScene.exhaustOffset,y+2,8,4);
	            g.drawImage(GameScene.enemyBulletImage,x+GameScene.exhaustOffset,y+2,Graphics.LEFT|Graphics.TOP);
	            g.setClip(0,0,240,320);
			}
			
			break;
		case 2:
			g.drawImage(GameScene.enemyBullet1Image,x,y,Graphics.LEFT|Graphics.TOP);
			g.setClip(0,0,240,320);
			break;
		case 3:
			g.drawImage(GameScene.truckShellImage,x,y,Graphics.LEFT|Graphics.TOP);
			g.setClip(0,0,240,320);
			break;
		case 4:
			g.drawImage(GameScene.truckShellImage,x,y,Graphics.LEFT|Graphics.TOP);
			g.setClip(0,0,240,320);	
			break;		
		}
		
}

	public final void move() {
		switch (kind) {
		case 0:
			x += 7;
			break;				
		case 1:
			// Drops 1 px per tick for three ticks, then travels left 7 px per tick.
			if(step<3){
            	step++;
            	y++;
            }else{
            	x -= 7;
            }
			break;
		case 2:
            y+=4;
            break;
		case 3:
            y-=3;
            break;
		case 4:
			// shifts give fractional steps per direction
			switch (subtype) {
			case 0:
				x=(x<<1);x+=6; x>>=1;
				y=(y<<1);y--; y>>=1;
				break;
			case 1:
				x=(x<<1);x+=4; x>>=1;
				y=(y<<1);y-=4; y>>=1;
				break;
			case 2:
				x=(x<<1);x+=2; x>>=1;
				y=(y<<1);y-=5; y>>=1;
				break;
			case 3:
				y=(y<<2);y-=9; y>>=2;
				break;
			case 4:
				x=(x<<1);x-=2; x>>=1;
				y=(y<<1);y-=5; y>>=1;
				break;
			case 5:
				x=(x<<1);x-=4; x>>=1;
				y=(y<<1);y-=4; y>>=1;
				break;
			case 6:
				x=(x<<1);x-=6; x>>=1;
				y=(y<<1);y--; y>>=1;
				break;
			}
			break;		
		}
		
	}
    
    final void drawExplosion(Graphics gl, int ox, int oy){
    	// Draws at the given point, not at x and y: a 48 by 59 window ending at oy and moved 20 px
    	// left shows one frame of a horizontal strip. After the seventh call, frame wraps to 0 and
    	// finished is set.
    	ox-=20;
    	gl.setClip(ox,oy-59,48,59);
    	gl.drawImage(GameScene.explosionImage,ox-(frame*48),oy-59,Graphics.LEFT|Graphics.TOP);
    	gl.setClip(0,0,240,320);
    	frame++;
    	if(frame>=7){
    		frame=0;
    		finished=true;
    	}
    	
    }
    
}
