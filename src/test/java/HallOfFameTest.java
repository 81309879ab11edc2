/*
 * Tests online score submission and the Hall of Fame list against a local HTTP score server, which
 * the test JVM starts as a separate java process before any test runs and destroys after all of
 * them. Each test starts the game in the emulator with a JAD file whose Score-Server attribute
 * names that server, or a port nothing listens on. It then drives the game with Phone key presses
 * and painted frames and reads the game's fields by reflection to check menu states, submit flags
 * and score arrays. submitAtGameEnd and openHallOfFame are shared steps that both tests chain
 * after Phone.toMenu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HallOfFameTest {
	static Process server;
	static String serverJad;

	/**
	 * Binding port 0 makes the OS pick a free port; try-with-resources closes the socket before
	 * the number is returned, so the score server or an unreachable URL can use it.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** A JAD whose Score-Server attribute names the given address. */
	static String jad(String scoreServer) throws Exception {
		// The temp file holds the single attribute line that the emulator reads when it is passed
		// with --propertiesjad, and it is deleted when the JVM exits.
		File file = File.createTempFile("loc-airforce", ".jad");
		file.deleteOnExit();
		Files.write(file.toPath(), ("Score-Server: " + scoreServer + "\n").getBytes());
		return file.getPath();
	}

	@BeforeClass
	public static void startScoreServer() throws Exception {
		int port = freePort();
		// Runs stubs/ScoreServer.java directly with the java launcher of the JVM running the
		// tests; inheritIO puts the server's output into the test log.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/ScoreServer.java", "" + port).inheritIO().start();
		// Connects every 100 ms until the server accepts. A refused connection fails the class
		// setup only once the process has died or 30 seconds have passed.
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception notYet) {
				assertTrue("score server started", server.isAlive() && System.currentTimeMillis() < deadline);
				Thread.sleep(100);
			}
		}
		// The JAD is written only after the server answers, with the port it listens on.
		serverJad = jad("http://127.0.0.1:" + port);
	}

	@AfterClass
	public static void stopScoreServer() {
		server.destroy();
	}

	/** Game end with a score, then YES on the submit question and a name. */
	static Phone submitAtGameEnd(Phone phone, String name) throws Exception {
		phone.playLevel().playToGameEnd().press(Phone.FIRE).frames(1);
		// FIRE after the failed mission must reach state 5, the submit question, before LEFT_SOFT
		// answers yes.
		assertEquals("submit question", 5, phone.number("MainMenuCanvas", "state"));
		phone.press(Phone.LEFT_SOFT);
		phone.enterName(name);
		return phone.frames(1);
	}

	/** HALL OF FAME, then Continue, until the fetch has ended. */
	static Phone openHallOfFame(Phone phone) throws Exception {
		// Five DOWN presses from START reach the sixth item, HALL OF FAME, which is subScreen 5.
		phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE).frames(1);
		assertEquals("HALL OF FAME", 5, phone.number("MainMenuCanvas", "subScreen"));
		// LEFT_SOFT is Continue. Joining the score loader's thread waits for the HTTP fetch to
		// end, whether it succeeded or failed, and the last frame shows the outcome.
		phone.press(Phone.LEFT_SOFT).frames(6);
		((Thread) Phone.get(Phone.get(phone.menu, "scoreLoader"), "thread")).join();
		return phone.frames(1);
	}

	@Test
	public void submittedScoreIsListedInTheHallOfFame() throws Exception {
		Phone phone = submitAtGameEnd(Phone.start("--propertiesjad", serverJad).toMenu(), "ACE");
		// The local top score is read before any other step so that the second phone can compare
		// it with the server's list.
		int score = ((int[]) phone.get("ScoreManager", "topScores"))[0];
		assertTrue("Score successfully submitted.", (Boolean) Phone.get(phone.menu, "submitSucceeded"));
		assertEquals("and in the local top five", "ACE", ((String[]) phone.get("ScoreManager", "topNames"))[0]);
		phone.press(Phone.RIGHT_SOFT).frames(1);
		assertEquals("OK returns to the menu", 2, phone.number("MainMenuCanvas", "state"));

		// A fresh start with a new, empty record store shows that ACE and its score come from the
		// server and not from local storage.
		Phone next = openHallOfFame(Phone.start("--propertiesjad", serverJad).toMenu());
		assertTrue((Boolean) Phone.get(next.menu, "scoreDone"));
		assertEquals("ACE", ((String[]) next.get("ScoreManager", "rankNames"))[0]);
		assertEquals("" + score, ((String[]) next.get("ScoreManager", "rankValues"))[0]);
		next.press(Phone.RIGHT_SOFT).frames(1);
		assertEquals("Back", 0, next.number("MainMenuCanvas", "subScreen"));
	}

	@Test
	public void unreachableServerSaysSoAndGoesBack() throws Exception {
		// A port that was just freed, with nothing listening on it, makes every request fail to
		// connect.
		String nowhere = jad("http://127.0.0.1:" + freePort());
		Phone phone = openHallOfFame(Phone.start("--propertiesjad", nowhere).toMenu());
		// The failed fetch clears scoreRequested. The alert reaches the Display from the loader's
		// thread, so the test waits up to five seconds for it.
		assertFalse("back to the Hall of Fame screen", (Boolean) Phone.get(phone.menu, "scoreRequested"));
		Display display = (Display) phone.get("MainMidlet", "display");
		long deadline = System.currentTimeMillis() + 5000;
		while (!(display.getCurrent() instanceof Alert) && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertEquals("Cannot connect ...", ((Alert) display.getCurrent()).getString());

		// Back to the main menu, then a whole game on the same phone, with the submit going to the
		// same unreachable address.
		phone.press(Phone.RIGHT_SOFT).frames(1);
		submitAtGameEnd(phone, "BOB");
		assertFalse("Score not submitted", (Boolean) Phone.get(phone.menu, "submitSucceeded"));
		// After the failed submit, LEFT_SOFT is Try Again; entering the name again fails and lands
		// on the submit question again.
		phone.press(Phone.LEFT_SOFT);
		phone.enterName("BOB");
		assertEquals("Try Again asks and fails again", 5, phone.number("MainMenuCanvas", "state"));
		phone.press(Phone.RIGHT_SOFT).frames(1);
		assertEquals("OK returns to the menu", 2, phone.number("MainMenuCanvas", "state"));
		assertEquals(0, phone.number("MainMenuCanvas", "subScreen"));
	}
}
