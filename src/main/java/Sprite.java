import javax.microedition.lcdui.Graphics;

public final class Sprite {
	// 0, 1, 3 = enemy planes, 2 = truck (levels 3-4) or submarine (levels 5-6)
	byte kind;
	byte speed;
	int posX, posY;
	// set once the plane is on screen; GameScene then counts delay up to limit and drops a bomb
	boolean moving;
	int delay;
	int limit;
	byte bombsDropped;
	byte hits;
	boolean flashing;
	boolean destroyed, blastOver, finished;
	byte frame;
	Graphics g;

	/**
	 * dir is not stored. limit is 15 per type, so type 2 gives 30.
	 */
	public Sprite(byte kind, byte speed, int x, int y, byte dir, byte type, byte bombsDropped) {
		this.kind=kind;
		this.speed=speed;
		this.posX=x;
		this.posY=y;
		this.bombsDropped=bombsDropped;
		// the plane's type sets how often it bombs
		this.limit=15*type;
	}

	/**
	 * Used for trucks and submarines. limit and bombsDropped stay 0.
	 */
	public Sprite(byte kind, int x, int y) {
		this.kind=kind;
		this.speed=1;
		this.posX=x;
		this.posY=y;
	}

	public final void move(int level) {
		posX-=speed;
		// Trucks and submarines never set moving. Others set it once posX is below 240, the screen
		// width.
		if(kind!=2 && posX<240)
			moving=true;
	}

	public final void render(Graphics g, int level) {
		// drawBlast draws on this Graphics, so render must have run at least once before it.
		this.g=g;
		// a plane hit once blinks
		if(destroyed || (flashing && (delay & 2)==0))
			return;
		switch(kind){
		case 0:
			g.drawImage(GameScene.enemyImage,posX,posY,Graphics.LEFT|Graphics.TOP);
			break;
		case 1:
		case 3:
			g.drawImage(GameScene.enemy1Image,posX,posY,Graphics.LEFT|Graphics.TOP);
			break;
		case 2:
			g.drawImage(level<=4 ? GameScene.truckImage : GameScene.submarineImage,posX,posY,Graphics.LEFT|Graphics.TOP);
			break;
		}
	}

	// draws one frame of the blast on the Graphics that render was last given
	public final void drawBlast(int x, int y) {
		// After the last blast frame nothing is drawn, and the sprite is marked finished.
		if(frame>=GameScene.blastX.length){
			blastOver=true;
			finished=true;
			return;
		}
		x+=20;
		g.setClip(x-GameScene.blastX[frame], y-GameScene.blastY[frame], GameScene.blastWidth[frame], GameScene.blastHeight[frame]);
		g.drawImage(GameScene.blastImage, x-GameScene.blastFrameX[frame]-GameScene.blastX[frame], y-GameScene.blastFrameY[frame]-GameScene.blastY[frame], Graphics.LEFT|Graphics.TOP);
		// Resets the clip to the full 240x320 screen so later drawing is not cut.
		g.setClip(0,0,240,320);
		frame++;
	}
}
