/*
 * MIDlet entry point that creates and shows the game canvas on the first startApp and ends the
 * application when the canvas calls exitApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {
	public static Display display;
	static GameCanvas canvas;
	boolean started = false;

	public MainMidlet() {
		display = Display.getDisplay(this);
	}

	public final void startApp() {
		// startApp also runs on resume, so this flag keeps a single canvas.
		if (!started) {
			try {
				canvas = new GameCanvas(this);
				display.setCurrent(canvas);
				started = true;
			} catch (Exception ex) {
			}
		}
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
	}

	public final void exitApp() {
		this.notifyDestroyed();
	}
}
