/*
 * Tests the game scene: level select and briefing, flying and shooting, enemy bombs, lives and the
 * mission's end, level unlocks, trucks with nukes and the air strike, pausing and the pause menu,
 * and the name asked for the local top score. Each test drives a fresh Phone with keys and painted
 * frames. It waits with playUntil, which paints one frame at a time until a condition on the
 * game's fields holds or a frame limit runs out, so the limits are upper bounds and not exact
 * timings. Some tests also set fields such as enemiesLeft, lives or reinforcements by reflection
 * to reach a level's end quickly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class PlayTest {

	static Phone startWithLevelsUnlocked(String unlocked) throws Exception {
		// Starts on the main menu with the given level unlocked, volume 100 and a top five of 60
		// down to 20.
		return Phone.startWith(unlocked, "0", "100", "A^60", "B^50", "C^40", "D^30", "E^20");
	}

	static int state(Phone phone) throws Exception {
		return phone.number("GameScene", "state");
	}

	static Object[] slots(Phone phone) throws Exception {
		// enemySlots holds one entry per plane row and is null while a slot is free; level 1 has
		// three slots and level 6 has four, as the tests check.
		return (Object[]) Phone.get(phone.scene, "enemySlots");
	}

	@Test
	public void levelSelectLoadingAndBriefing() throws Exception {
		Phone phone = Phone.start().toMenu();
		// FIRE on START opens GameCanvas state 1 with the level select; DOWN to level 2 is refused
		// while only level 1 is unlocked.
		phone.press(Phone.FIRE).frames(1);
		assertEquals("game scene", 1, phone.number("GameCanvas", "state"));
		assertTrue("level select", (Boolean) phone.get("GameScene", "titleScreen"));
		phone.press(Phone.DOWN);
		assertEquals("level 2 is locked", 1, phone.number("GameScene", "level"));

		// Loading lasts ten frames; then gameRunning is set and GameScene state 2 shows the
		// briefing.
		phone.press(Phone.FIRE).frames(1);
		assertFalse("loading", (Boolean) phone.get("GameScene", "gameRunning"));
		phone.frames(10);
		assertTrue((Boolean) phone.get("GameScene", "gameRunning"));
		assertEquals("briefing", 2, state(phone));
		// RIGHT_SOFT is Continue, but it is ignored until lineIndex has reached the number of
		// wrapped briefing lines, that is, until all the text is typed.
		phone.frames(5).press(Phone.RIGHT_SOFT);
		assertEquals("no Continue before the briefing is typed", 2, state(phone));
		assertTrue(phone.playUntil(2000, () -> Phone.number(phone.scene, "lineIndex") == ((Vector<?>) Phone.get(phone.scene, "wrappedLines")).size()));
		phone.press(Phone.RIGHT_SOFT).frames(1);
		assertEquals("playing", 0, state(phone));
		assertEquals(3, slots(phone).length);
	}

	@Test
	public void planeHitTwiceBlastsFreesItsSlotAndScores() throws Exception {
		Phone phone = Phone.start().toMenu().playLevel();
		assertEquals(0, state(phone));
		// One UP press lifts the hero to 85 in the first frame, and it keeps rising to 76 over six
		// more frames with the key released, which is why flyTo waits seven frames after each
		// press.
		phone.press(Phone.UP).frames(1);
		assertEquals("the hero climbs", 85, Phone.number(phone.scene, "heroY"));
		phone.frames(6);
		assertEquals("and drifts on after the key is let go", 76, Phone.number(phone.scene, "heroY"));
		// Height 62 puts the hero level with the top plane row, slot 0.
		phone.flyTo(62);
		assertTrue(phone.playUntil(500, () -> slots(phone)[0] != null));
		Object plane = slots(phone)[0];
		// A first hit sets hits to 1 and flashing; Sprite.render then skips the plane on frames
		// where delay & 2 is 0, so it blinks.
		assertTrue("first hit", phone.playUntil(1000, () -> Phone.number(plane, "hits") == 1));
		assertTrue("a hit plane flashes", (Boolean) Phone.get(plane, "flashing"));
		int score = phone.number("GameCanvas", "score");
		int left = Phone.number(phone.scene, "enemiesLeft");
		// The second hit sets destroyed, adds 500 to the score and lowers enemiesLeft by one.
		assertTrue("second hit", phone.playUntil(1000, () -> (Boolean) Phone.get(plane, "destroyed")));
		assertEquals(score + 500, phone.number("GameCanvas", "score"));
		assertEquals(left - 1, Phone.number(phone.scene, "enemiesLeft"));
		// The blast plays one frame per paint in Sprite.drawBlast, which sets finished once frame
		// runs past the last blast frame; after that the slot no longer holds this plane.
		assertTrue("blast ends and frees the slot", phone.playUntil(20, () -> slots(phone)[0] != plane));
		assertTrue((Boolean) Phone.get(plane, "finished"));
	}

	@Test
	public void bombsCostEnergyThenLivesUntilMissionFailed() throws Exception {
		Phone phone = Phone.start().toMenu().playLevel();
		// Energy starts the hits at 14 after the first one; the third hit costs a life and leaves
		// 6.
		assertTrue("a bomb hits", phone.playUntil(1000, () -> Phone.number(phone.scene, "hitCount") == 1));
		assertEquals("energy", 14, Phone.number(phone.scene, "energy"));
		assertEquals(3, Phone.number(phone.scene, "lives"));
		assertTrue("third hit costs a life", phone.playUntil(1000, () -> Phone.number(phone.scene, "lives") == 2));
		assertEquals(6, Phone.number(phone.scene, "energy"));
		// With lives at 1, the next life lost ends the game in state 1; textStatus is filled only
		// while painting, hence the extra frame.
		Phone.set(phone.scene, "lives", (byte) 1); // the last life, before the level runs out of planes
		assertTrue("lives gone", phone.playUntil(3000, () -> state(phone) == 1));
		phone.frames(1);
		assertEquals("Status: MissionFailed", Phone.get(phone.scene, "textStatus"));
	}

	@Test
	public void clearedLevelUnlocksTheNextAndTheLastCompletesTheMission() throws Exception {
		Phone phone = Phone.start().toMenu().playLevel();
		// With enemiesLeft at 1, one more plane shot ends level 1, which moves on to the level 2
		// briefing in state 2 and raises unlockedLevel to 2.
		Phone.set(phone.scene, "enemiesLeft", (byte) 1);
		phone.flyTo(62);
		assertTrue(phone.playUntil(2000, () -> state(phone) == 2));
		assertEquals(2, phone.number("GameScene", "level"));
		assertEquals("level 2 unlocked", 2, phone.number("GameCanvas", "unlockedLevel"));
		phone.frames(1);
		assertEquals("Outback Zone 208", Phone.get(phone.scene, "textStatus"));

		Phone last = startWithLevelsUnlocked("6");
		// UP from level 1 wraps to the last unlocked level.
		last.press(Phone.FIRE).frames(1).press(Phone.UP);
		assertEquals("up from level 1 wraps to the last unlocked", 6, last.number("GameScene", "level"));
		last.press(Phone.FIRE).frames(11).press(Phone.LEFT_SOFT);
		assertEquals(4, slots(last).length);
		// On the last level, with one enemy left and no reinforcements, the end of the level is
		// state 1 with MissionCompleted, not a next briefing.
		Phone.set(last.scene, "enemiesLeft", (byte) 1);
		Phone.set(last.scene, "reinforcements", (byte) 0);
		assertTrue(last.playUntil(2000, () -> state(last) == 1));
		last.frames(1);
		assertEquals("Status: MissionCompleted", Phone.get(last.scene, "textStatus"));
	}

	@Test
	public void truckNukeAndAirStrikeFromLevelThree() throws Exception {
		Phone phone = startWithLevelsUnlocked("3");
		// UP from level 1 wraps to level 3, the first level with trucks.
		phone.press(Phone.FIRE).frames(1).press(Phone.UP);
		phone.press(Phone.FIRE).frames(11).press(Phone.LEFT_SOFT).flyTo(104); // below the bombs of the top row, above the planes of the next
		// trucks and heroMissiles are the scene's own Vectors, so the lambdas below see them
		// change from frame to frame.
		Vector<?> trucks = (Vector<?>) Phone.get(phone.scene, "trucks");
		assertTrue("a truck comes", phone.playUntil(600, () -> trucks.size() == 1));
		assertTrue("from the right", Phone.number(trucks.elementAt(0), "posX") > 240);
		Vector<?> missiles = (Vector<?>) Phone.get(phone.scene, "heroMissiles");
		int score = phone.number("GameCanvas", "score");
		Object[] hit = new Object[1];
		// NUKE, key 48, is pressed only while no missile is in flight and a truck is at x 21 to
		// 70, and it must start exactly one missile. The first destroyed truck is kept in hit[0],
		// because a lambda cannot assign a local variable.
		assertTrue("a nuke hits a truck", phone.playUntil(2500, () -> {
			for (Object truck : trucks) {
				if ((Boolean) Phone.get(truck, "destroyed")) {
					hit[0] = truck;
					return true;
				}
				// one in flight at a time; a missile can also end on a plane on its way down
				if (missiles.isEmpty() && Phone.number(truck, "posX") <= 70 && Phone.number(truck, "posX") > 20) {
					phone.press(Phone.NUKE);
					assertEquals(1, missiles.size());
				}
			}
			return false;
		}));
		assertTrue(Phone.number(phone.scene, "nukeCount") < 10);
		// At least 500 more, since other hits can add to the score during the wait.
		assertTrue(phone.number("GameCanvas", "score") >= score + 500);
		// The destroyed truck is removed from trucks once its blast has played, within 20 frames.
		assertTrue("blown up and gone", phone.playUntil(20, () -> !trucks.contains(hit[0])));

		// Waits for a live plane in slot 1 between x 100 and 200, so it is on screen when FIRE
		// calls the air strike.
		assertTrue(phone.playUntil(500, () -> {
			Object plane = slots(phone)[1];
			return plane != null && Phone.number(plane, "posX") < 200 && Phone.number(plane, "posX") > 100 && !(Boolean) Phone.get(plane, "destroyed");
		}));
		Object plane = slots(phone)[1];
		phone.press(Phone.FIRE);
		assertEquals(1, Phone.number(phone.scene, "airStrikes"));
		phone.frames(12);
		// Twelve frames later slot 1 still holds the same plane, now destroyed by the strike.
		assertSame(plane, slots(phone)[1]);
		assertTrue("the air strike destroys what is on screen", (Boolean) Phone.get(plane, "destroyed"));
	}

	@Test
	public void pauseAndThePauseMenu() throws Exception {
		Phone phone = Phone.start().toMenu().playLevel();
		// RIGHT_SOFT toggles pause; scrollX staying the same over five frames shows the scene is
		// frozen.
		phone.press(Phone.RIGHT_SOFT).frames(1);
		assertTrue((Boolean) phone.get("GameCanvas", "paused"));
		int x = Phone.number(phone.scene, "scrollX");
		phone.frames(5);
		assertEquals("nothing moves while paused", x, Phone.number(phone.scene, "scrollX"));
		phone.press(Phone.RIGHT_SOFT).frames(1);
		assertFalse((Boolean) phone.get("GameCanvas", "paused"));

		// LEFT_SOFT opens the pause menu: MainMenuCanvas state 3, with GameCanvas back in state 0.
		// FIRE on CONTINUE resumes with GameScene still in state 0.
		phone.press(Phone.LEFT_SOFT).frames(1);
		assertEquals("pause menu", 3, phone.number("MainMenuCanvas", "state"));
		assertEquals(0, phone.number("GameCanvas", "state"));
		phone.press(Phone.FIRE).frames(1);
		assertEquals("CONTINUE", 1, phone.number("GameCanvas", "state"));
		assertEquals(0, state(phone));

		// DOWN, DOWN, FIRE picks MAIN MENU, whose first item then reads CONTINUE and leads back
		// into the level in progress.
		phone.press(Phone.LEFT_SOFT).press(Phone.DOWN, Phone.DOWN, Phone.FIRE).frames(1);
		assertEquals("MAIN MENU", 2, phone.number("MainMenuCanvas", "state"));
		assertEquals("CONTINUE", ((String[]) Phone.get(phone.menu, "mainItems"))[0]);
		phone.press(Phone.FIRE).frames(1);
		assertEquals("back in the level", 1, phone.number("GameCanvas", "state"));
		assertEquals(0, state(phone));

		// One DOWN in the pause menu picks NEW GAME, which returns to the level select at level 1.
		phone.press(Phone.LEFT_SOFT).press(Phone.DOWN, Phone.FIRE).frames(1);
		assertEquals("NEW GAME", 1, phone.number("GameCanvas", "state"));
		assertTrue("level select", (Boolean) phone.get("GameScene", "titleScreen"));
		assertEquals(1, phone.number("GameScene", "level"));
	}

	@Test
	public void gameEndNoAsksTheNameForTheLocalTopScore() throws Exception {
		Phone phone = Phone.start().toMenu().playLevel().playToGameEnd();
		int score = phone.number("GameCanvas", "score");
		phone.press(Phone.FIRE).frames(1);
		assertEquals("submit question", 5, phone.number("MainMenuCanvas", "state"));
		// RIGHT_SOFT answers no to submitting, yet a name is still asked; it enters the local top
		// five first, and the score is reset to 0 on the way back to the main menu.
		phone.press(Phone.RIGHT_SOFT);
		phone.enterName("ACE");
		assertEquals(2, phone.number("MainMenuCanvas", "state"));
		assertEquals(0, phone.number("GameCanvas", "score"));
		assertEquals("ACE", ((String[]) phone.get("ScoreManager", "topNames"))[0]);
		assertEquals(score, ((int[]) phone.get("ScoreManager", "topScores"))[0]);
	}
}
