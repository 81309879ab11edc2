/*
 * Tests the game's main menu in MicroEmulator: the start sequence, menu and page navigation, the
 * sound screen, the top-score screen fed from the record store, and the settings saved on exit.
 * Each test starts a Phone with an in-memory record store, either a new one or one it passes in,
 * then presses keys and paints frames. It checks MainMenuCanvas, GameCanvas, ScoreManager and
 * SoundPlayer fields, read by reflection through the MIDlet's class loader. States and sub-screens
 * are compared as the game's numbers: MainMenuCanvas state 0 is the splash, 1 the title and 2 the
 * main menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.util.MemoryRecordStoreManager;

public class MenuTest {

	static boolean musicPlaying(Phone phone) throws Exception {
		// SoundPlayer is loaded by the MIDlet's class loader, so its static isPlaying(int) is
		// found and called by reflection, with the same argument 0 for every music check in this
		// class.
		return (Boolean) phone.type("SoundPlayer").getMethod("isPlaying", int.class).invoke(null, 0);
	}

	@Test
	public void startShowsSplashThenTitleThenMenu() throws Exception {
		Phone phone = Phone.start();
		assertEquals(0, phone.number("MainMenuCanvas", "state"));
		// Twelve frames cover the splash and the loading bar, the same count Phone.toMenu uses.
		phone.frames(12);
		assertEquals("title screen", 1, phone.number("MainMenuCanvas", "state"));
		assertTrue("menu music", musicPlaying(phone));
		phone.press(Phone.FIRE).frames(1);
		assertEquals("main menu", 2, phone.number("MainMenuCanvas", "state"));
		assertEquals(0, phone.number("MainMenuCanvas", "subScreen"));
	}

	@Test
	public void menuWrapsRoundAndPagedScreensGoBack() throws Exception {
		Phone phone = Phone.start().toMenu();
		// The main menu has eight items, 0 to 7, and the selection wraps at both ends.
		phone.press(Phone.UP);
		assertEquals("up from START wraps to EXIT", 7, phone.number("MainMenuCanvas", "selection"));
		phone.press(Phone.DOWN);
		assertEquals("down from EXIT wraps to START", 0, phone.number("MainMenuCanvas", "selection"));

		// Two UPs from START reach item 6, ABOUT, whose credit lines are shown in pages of ten,
		// counted by pageIndex from 0.
		phone.press(Phone.UP, Phone.UP, Phone.FIRE).frames(1);
		assertEquals("ABOUT", 6, phone.number("MainMenuCanvas", "subScreen"));
		phone.press(Phone.DOWN).frames(1);
		assertEquals(1, phone.number("MainMenuCanvas", "pageIndex"));
		// pages is the index of the last page: 25 lines give (25 - 1) / 10 = 2, so pages 0, 1 and
		// 2. Pressing DOWN twice more than needed checks that pageIndex stops there.
		int pages = (((java.util.Vector<?>) Phone.get(phone.menu, "creditLines")).size() - 1) / 10;
		for (int i = 0; i < pages + 2; i++) {
			phone.press(Phone.DOWN).frames(1);
		}
		assertEquals("stops at the last page", pages, phone.number("MainMenuCanvas", "pageIndex"));
		phone.press(Phone.UP);
		assertEquals(pages - 1, phone.number("MainMenuCanvas", "pageIndex"));
		// Leaving ABOUT resets pageIndex to 0, so the next visit opens on the first page.
		phone.press(Phone.RIGHT_SOFT).frames(1);
		assertEquals("back to the main menu", 0, phone.number("MainMenuCanvas", "subScreen"));
		assertEquals(0, phone.number("MainMenuCanvas", "pageIndex"));
	}

	@Test
	public void soundScreenChangesVolumeAndMutes() throws Exception {
		Phone phone = Phone.start().toMenu();
		// Three DOWNs reach SOUND, subScreen 3, with the cursor on the volume line, where LEFT and
		// RIGHT move the volume in steps of 10.
		phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE).frames(1);
		assertEquals("SOUND", 3, phone.number("MainMenuCanvas", "subScreen"));
		phone.press(Phone.RIGHT);
		assertEquals("stays at 100", 100, phone.number("MainMenuCanvas", "volume"));
		// 100 - 10 - 10 + 10 = 90.
		phone.press(Phone.LEFT, Phone.LEFT, Phone.RIGHT).frames(1);
		assertEquals(90, phone.number("MainMenuCanvas", "volume"));

		// DOWN moves to the sound toggle; FIRE flips soundOn and stops or restarts the music
		// without leaving the screen.
		phone.press(Phone.DOWN, Phone.FIRE).frames(1);
		assertEquals("still on the sound screen", 3, phone.number("MainMenuCanvas", "subScreen"));
		assertFalse((Boolean) phone.get("GameCanvas", "soundOn"));
		assertFalse("music stopped", musicPlaying(phone));
		phone.press(Phone.FIRE);
		assertTrue((Boolean) phone.get("GameCanvas", "soundOn"));
		assertTrue("music back", musicPlaying(phone));

		// Back on the volume line, nine LEFT presses take 90 down to 0, which also clears soundOn;
		// one RIGHT to 10 sets it again.
		phone.press(Phone.UP);
		for (int i = 0; i < 9; i++) {
			phone.press(Phone.LEFT);
		}
		assertEquals(0, phone.number("MainMenuCanvas", "volume"));
		assertFalse("volume 0 mutes", (Boolean) phone.get("GameCanvas", "soundOn"));
		phone.press(Phone.RIGHT);
		assertTrue("turning it up unmutes", (Boolean) phone.get("GameCanvas", "soundOn"));
	}

	@Test
	public void topScoreShowsTheTopFiveFromTheRecordStore() throws Exception {
		// Settings records in order: the unlocked level, a second value not checked here, the
		// volume, then five name^score entries given best first. startWith lands on the main menu,
		// and four DOWNs open TOP SCORE.
		Phone phone = Phone.startWith("2", "0", "80", "ACE^900", "BOB^700", "CAT^400", "DAN^100", "EVE^50");
		phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE).frames(1);
		assertEquals("TOP SCORE", 4, phone.number("MainMenuCanvas", "subScreen"));
		assertArrayEquals(new String[] {"ACE", "BOB", "CAT", "DAN", "EVE"}, (String[]) phone.get("ScoreManager", "topNames"));
		assertArrayEquals(new int[] {900, 700, 400, 100, 50}, (int[]) phone.get("ScoreManager", "topScores"));
		assertEquals(2, phone.number("GameCanvas", "unlockedLevel"));
		assertEquals(80, phone.number("MainMenuCanvas", "volume"));
	}

	@Test
	public void exitSavesSettingsThatTheNextStartReads() throws Exception {
		// Both starts share one store, so the second start reads what the first wrote on exit.
		MemoryRecordStoreManager store = new MemoryRecordStoreManager();
		Phone phone = Phone.start(store).toMenu();
		// ZED with 55 goes into the top five the game sets up for an empty store; the final check
		// shows it ranked second, after A, with the last default name dropped.
		phone.type("ScoreManager").getMethod("insertScore", String.class, int.class).invoke(null, "ZED", 55);
		phone.set("GameCanvas", "unlockedLevel", 3);
		// Opens SOUND, lowers the volume to 90, turns the sound off with DOWN and FIRE, and goes
		// back with RIGHT_SOFT, so these values are saved on exit.
		phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.LEFT, Phone.DOWN, Phone.FIRE, Phone.RIGHT_SOFT);

		// UP from START wraps to EXIT. On the exit question, subScreen 7, RIGHT_SOFT is NO and
		// LEFT_SOFT is YES.
		phone.press(Phone.UP, Phone.FIRE).frames(1);
		assertEquals("exit question", 7, phone.number("MainMenuCanvas", "subScreen"));
		phone.press(Phone.RIGHT_SOFT).frames(1);
		assertEquals("NO returns to the menu", 0, phone.number("MainMenuCanvas", "subScreen"));
		phone.press(Phone.UP, Phone.FIRE, Phone.LEFT_SOFT).frames(1);
		assertNotSame("the MIDlet has ended", phone.midlet, MIDletBridge.getCurrentMIDlet());

		// The unlocked level, the volume, the sound flag and the changed top five must all come
		// back from the store written on exit.
		Phone next = Phone.start(store).toMenu();
		assertEquals(3, next.number("GameCanvas", "unlockedLevel"));
		assertEquals(90, next.number("MainMenuCanvas", "volume"));
		assertFalse((Boolean) next.get("GameCanvas", "soundOn"));
		assertArrayEquals(new String[] {"A", "ZED", "B", "C", "D"}, (String[]) next.get("ScoreManager", "topNames"));
	}
}
