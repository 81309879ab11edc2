import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Starts MainMidlet in MicroEmulator inside the test JVM, loaded by the host's MIDlet class loader
 * (so that its resources load as on a phone), and plays it: key codes go into the canvas, and the
 * test paints the frames itself (the game loop's repaints are not served).
 */
final class Phone {
	/**
	 * Key codes as the canvas receives them. NUKE is 48, which is Canvas.KEY_NUM0.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, NUKE = 48;

	final Object midlet, canvas, menu, scene;
	final Graphics g;

	private Phone(Object midlet) throws Exception {
		this.midlet = midlet;
		canvas = get(midlet.getClass(), null, "canvas");
		menu = get(canvas, "logic");
		scene = get(canvas, "screen");
		// An off-screen image the size of the device screen. frames() paints into it.
		g = Image.createImage(240, 320).getGraphics();
	}

	/** A new start with a new, empty record store. */
	static Phone start(String... args) throws Exception {
		// A new store on each call, so tests never see each other's saves.
		return start(new MemoryRecordStoreManager(), args);
	}

	/** A start whose record store holds these settings records, at the main menu. */
	static Phone startWith(String... settings) throws Exception {
		MemoryRecordStoreManager store = new MemoryRecordStoreManager();
		RecordStore records = store.openRecordStore("recGameSet", true);
		for (String record : settings) {
			// length() counts chars, which equals the byte count only for ASCII records like
			// these.
			records.addRecord(record.getBytes(), 0, record.length());
		}
		records.closeRecordStore();
		return start(store).toMenu();
	}

	static Phone start(RecordStoreManager store, String... args) throws Exception {
		// Repaint requests are dropped, so the game advances only when frames() paints.
		final DisplayComponent display = new NoUiDisplayComponent() {
			public void repaintRequest(int x, int y, int width, int height) {
			}
		};
		EmulatorContext context = new EmulatorContext() {
			final InputMethod inputMethod = new J2SEInputMethod();
			final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return display;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		Common emulator = new Common(context);
		emulator.setRecordStoreManager(store);
		List<String> params = new ArrayList<String>(Arrays.asList(args));
		// Extra options in args must come before the MIDlet class name. 240x320 matches the image
		// in the constructor.
		params.addAll(Arrays.asList("--resizableDevice", "240", "320", "MainMidlet"));
		emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
		emulator.initMIDlet(true);
		return new Phone(MIDletBridge.getCurrentMIDlet());
	}

	/** Splash and loading bar, then the title screen; fire opens the main menu. */
	Phone toMenu() throws Exception {
		// Twelve frames reach the title screen, and the next frame shows the menu.
		frames(12);
		press(FIRE);
		return frames(1);
	}

	/** START, fire on the selected level, the loading screen, then Skip past the briefing. */
	Phone playLevel() throws Exception {
		// FIRE on START, FIRE on the level, eleven frames of loading, then LEFT_SOFT as Skip.
		press(FIRE).frames(1).press(FIRE).frames(11);
		return press(LEFT_SOFT);
	}

	/** Moves the hero up or down by key presses, letting it drift to a stop after each. */
	Phone flyTo(int y) throws Exception {
		// Seven frames after each press let the hero drift to a stop. The loops end within 7 of y,
		// not exactly at it.
		while (number(scene, "heroY") - y > 7) {
			press(UP).frames(7);
		}
		while (y - number(scene, "heroY") > 7) {
			press(DOWN).frames(7);
		}
		return this;
	}

	/** Shoots down a plane from the top row, then flies its last life into the bombs until the mission has failed. */
	Phone playToGameEnd() throws Exception {
		// 62 lines the hero up with the top row of planes. 90 puts it into their bombs.
		flyTo(62);
		playUntil(3000, () -> ((Number) get("GameCanvas", "score")).intValue() > 0);
		set(scene, "lives", (byte) 1);
		flyTo(90);
		playUntil(3000, () -> number("GameScene", "state") == 1);
		return frames(1);
	}

	/** Types a name into the game's name box and presses OK. */
	void enterName(String name) throws Exception {
		Object scores = get(menu, "scoreLoader");
		((Thread) get(scores, "thread")).join();
		Object box = get(scores, "nameBox");
		((javax.microedition.lcdui.TextBox) box).setString(name);
		// Calls the box's command handler as if OK had been chosen.
		call(box, "commandAction", get(box, "okCommand"), box);
	}

	Phone frames(int count) throws Exception {
		Method paint = canvas.getClass().getMethod("paint", Graphics.class);
		for (int i = 0; i < count; i++) {
			// Each paint call runs one game frame.
			paint.invoke(canvas, g);
		}
		return this;
	}

	Phone press(int... keys) throws Exception {
		for (int key : keys) {
			call(canvas, "keyPressed", key);
			// Pressed and released back to back, so every press is a single tap.
			call(canvas, "keyReleased", key);
		}
		return this;
	}

	/** Paints frames until the condition holds, at most limit frames. */
	boolean playUntil(int limit, Condition condition) throws Exception {
		for (int i = 0; i < limit; i++) {
			if (condition.holds()) {
				return true;
			}
			frames(1);
		}
		return condition.holds();
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	Class<?> type(String name) throws Exception {
		// The class must come from the MIDlet's loader. A copy from the test class path would have
		// separate statics.
		return Class.forName(name, true, midlet.getClass().getClassLoader());
	}

	/** A static field of one of the game's classes. */
	Object get(String className, String field) throws Exception {
		return get(type(className), null, field);
	}

	void set(String className, String field, Object value) throws Exception {
		field(type(className), field).set(null, value);
	}

	int number(String className, String field) throws Exception {
		return ((Number) get(className, field)).intValue();
	}

	static Object get(Object object, String field) throws Exception {
		return get(object.getClass(), object, field);
	}

	static int number(Object object, String field) throws Exception {
		return ((Number) get(object, field)).intValue();
	}

	static void set(Object object, String field, Object value) throws Exception {
		field(object.getClass(), field).set(object, value);
	}

	static Object call(Object object, String name, Object... args) throws Exception {
		for (Method method : object.getClass().getDeclaredMethods()) {
			// Takes the first declared method with that name and argument count. Inherited methods
			// are not searched.
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				method.setAccessible(true);
				return method.invoke(object, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static Object get(Class<?> type, Object object, String field) throws Exception {
		return field(type, field).get(object);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		// Finds only fields declared by this exact class, not its superclasses.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
