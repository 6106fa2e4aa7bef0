/*
 * Runs each job end to end through a Game, driving it with the key codes a device sends and
 * checking states, fields, pixels and the "HAMMER" store. Tests pace themselves on the game's own
 * fields with until rather than on fixed sleeps, except where a frozen or ending loop is the
 * point. Relaunches hand the old RecordStoreManager on to show what persists. @After stops
 * whichever game the test last held.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;

import com.nokia.mid.sound.Sound;

/** One short test a job of the game (shared/JOBS.md), through the running MIDlet. */
public class JobsTest {
	/**
	 * Negative codes are the ones the canvas receives for arrows, select and soft keys; number
	 * keys are sent as their characters, such as '5'.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LSOFT = -6, RSOFT = -7;
	private Game g;

	@After
	public void stop() throws Exception {
		// g stays null if launch threw before assigning it.
		if (g != null) {
			g.stop();
		}
	}

	@Test
	public void launchShowsSplashLoadsAndOpensMenuWithNewStore() throws Exception {
		// launch rather than start, so the splash is still on screen for the first pixel check.
		g = Game.launch(null);
		assertEquals(0xFF4040, g.pixel(88, 110)); // ez
		g.until("art pack", () -> g.state("GAME_INIT"));
		assertNull(g.get("ez"));
		g.until("main menu", () -> g.state("GAME_MENU") && g.state("MAIN_MENU"));
		assertEquals(0x203060, g.pixel(2, 2)); // IMGmust[4], the menu background
		// Record 1 starts with the table's count, and record 2 holds the sound setting, 0 meaning
		// on.
		assertEquals(0, Game.record(1).readInt()); // no scores
		assertEquals(0, Game.record(2).readInt()); // sound on
		assertTrue((Boolean) g.get("isPlaySound"));
		// The art pack from a stream that hands out at most 1000 bytes a read, as a jar's may.
		URL classes = hammerCanvas.class.getProtectionDomain().getCodeSource().getLocation();
		// A second copy of the hammer classes comes from the same classes location, so the
		// resource override below applies to them, while every other class is still shared with
		// the parent.
		ClassLoader jar = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith("hammer")) {
					return super.loadClass(name, resolve);
				}
				Class<?> c = findLoadedClass(name);
				// Loading hammer classes child-first is needed; the parent would hand back the
				// copy already loaded, which never sees this loader.
				return c != null ? c : findClass(name);
			}

			@Override
			public InputStream getResourceAsStream(String name) {
				return new FilterInputStream(super.getResourceAsStream(name)) {
					@Override
					public int read(byte[] b, int off, int len) throws IOException {
						// Every read returns at most 1000 bytes, so createmust fills IMGmust[9]
						// only if it keeps reading until its data is complete.
						return super.read(b, off, Math.min(len, 1000));
					}
				};
			}
		};
		Class<?> canvas = jar.loadClass("hammerCanvas");
		// The (Object) cast passes null as the one constructor argument rather than as a null
		// argument array.
		Object art = canvas.getConstructor(jar.loadClass("hammerMIDlet")).newInstance((Object) null);
		Method createmust = canvas.getDeclaredMethod("createmust");
		createmust.setAccessible(true);
		createmust.invoke(art);
		Field images = canvas.getDeclaredField("IMGmust");
		images.setAccessible(true);
		assertNotNull(((Image[]) images.get(art))[9]);
	}

	@Test
	public void mainMenuMovesWithWrapAndOpensItems() throws Exception {
		g = Game.start();
		// From item 0, UP wraps to the last item, 5, and RIGHT wraps forward from 5 to 0.
		g.press(UP);
		assertEquals(5, g.i("select_main"));
		g.press(RIGHT);
		assertEquals(0, g.i("select_main"));
		// '8' and '6' step forward and '4' back: 0 → 1 → 2 → 1.
		g.press('8', '6', '4');
		assertEquals(1, g.i("select_main"));
		assertEquals(0xFF20FF, g.pixel(22 + 5, 50 + 5)); // the highlight at LX[1], LY[1]
		// '2' goes back to 0, four DOWNs reach item 4, and '5' opens it: the scores.
		g.press('2', DOWN, DOWN, DOWN, DOWN, '5');
		assertTrue(g.state("SCORE_MENU"));
		// RSOFT leaves for the main menu with item 4 still highlighted, so SELECT, and later
		// LSOFT, opens the scores again.
		g.press(RSOFT, SELECT);
		assertTrue(g.state("SCORE_MENU"));
		g.press(RSOFT, LSOFT);
		assertTrue(g.state("SCORE_MENU"));
	}

	@Test
	public void helpScrollsWithinItsClampsAndGoesBack() throws Exception {
		g = Game.start();
		g.press(DOWN, SELECT);
		assertTrue(g.state("HELP_MENU"));
		g.press(UP);
		// UP at the top is clamped at 0, and '8' scrolls 20 down.
		assertEquals(0, g.i("helpY"));
		g.press('8');
		assertEquals(-20, g.i("helpY"));
		g.set("helpY", -680);
		// The first DOWN would reach -700 and is clamped at -697; the second stays there.
		g.press(DOWN, DOWN);
		assertEquals(-697, g.i("helpY"));
		assertEquals(0xE54141, g.pixel(173, 188)); // the thumb at 12 + 174
		g.press(RSOFT);
		assertTrue(g.state("MAIN_MENU"));
		// Leaving the help resets its scroll.
		assertEquals(0, g.i("helpY"));
	}

	@Test
	public void soundOptionIsSavedAndReadAtNextLaunch() throws Exception {
		g = Game.start();
		g.press(DOWN, DOWN, DOWN, SELECT);
		assertTrue(g.state("OPTION_MENU"));
		// UP in the options turns sound off, and leaving writes 1 into record 2.
		g.press(UP);
		assertFalse((Boolean) g.get("isPlaySound"));
		g.press(RSOFT);
		assertTrue(g.state("MAIN_MENU"));
		assertEquals(1, Game.record(2).readInt());
		// The same manager handed to the next launch plays the part of the phone's storage.
		RecordStoreManager phone = MIDletBridge.getRecordStoreManager();
		g.stop();
		g = Game.start(phone);
		assertFalse((Boolean) g.get("isPlaySound"));
	}

	@Test
	public void highScoresComeFromTheStore() throws Exception {
		g = Game.start();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The layout the game reads: a count, then a UTF name and an int score for each entry.
		out.writeInt(2);
		out.writeUTF("ABC");
		out.writeInt(300);
		out.writeUTF("XYZ");
		out.writeInt(120);
		RecordStore rs = RecordStore.openRecordStore("HAMMER", false);
		rs.setRecord(1, bytes.toByteArray(), 0, bytes.size());
		rs.closeRecordStore();
		RecordStoreManager phone = MIDletBridge.getRecordStoreManager();
		g.stop();
		g = Game.start(phone);
		assertEquals(2, g.i("iRecordNumber"));
		// Five slots, with the ones not in the store left null and 0.
		assertArrayEquals(new String[] {"ABC", "XYZ", null, null, null}, (String[]) g.get("name"));
		assertArrayEquals(new int[] {300, 120, 0, 0, 0}, (int[]) g.get("score"));
		// LEFT twice wraps 0 → 5 → 4, the scores item.
		g.press(LEFT, LEFT, SELECT);
		assertTrue(g.state("SCORE_MENU"));
		assertTrue(g.count(0, 40, 110, 30, 20) < 600); // "---" of the empty third place
		g.press(RSOFT);
		assertTrue(g.state("MAIN_MENU"));
	}

	@Test
	public void demoPlaysItselfToTheMenuOrLeavesOnRightSoftKey() throws Exception {
		g = Game.start();
		g.press(DOWN, DOWN, SELECT);
		g.until("demo", () -> g.state("GAME_DEMO"));
		// The demo ends on its own once six blocks have gone, and returns to the menu.
		g.until("demo win", () -> g.i("blockdisappear") == 6);
		g.until("menu", () -> g.state("GAME_MENU"));
		assertFalse((Boolean) g.get("isDemo"));
		// The highlight is still on the demo, so SELECT starts it again; RSOFT then leaves at once
		// and resets blockdisappear.
		g.press(SELECT);
		g.until("demo blocks", () -> g.i("blockInRun") == 6);
		g.press(RSOFT);
		assertTrue(g.state("GAME_MENU") && g.state("MAIN_MENU"));
		assertEquals(0, g.i("blockdisappear"));
	}

	@Test
	public void newGameShowsGateAndMissionThenBuildsTheRound() throws Exception {
		g = Game.start();
		// Non-zero values show that a new game resets the score and the continues.
		g.set("getscore", 70);
		g.set("Ctimes", 2);
		g.press(SELECT);
		assertTrue(g.state("GAME_PICTURE"));
		assertEquals(1, g.i("mission"));
		assertEquals(0, g.i("getscore"));
		assertEquals(0, g.i("Ctimes"));
		g.press(RSOFT);
		assertTrue(g.state("GAME_START"));
		assertEquals(0xFFE0C0, g.pixel(85, 100)); // the digit cell of IMGmust[9]
		g.until("round built", () -> g.i("run_state") == g.i("RUN_GAME"));
		// 21 blocks, three of each of the seven kinds.
		assertEquals(21, g.i("blockInRun"));
		int[] kinds = new int[7];
		for (int[] b : g.grid("block")) {
			kinds[b[3]]++;
		}
		assertArrayEquals(new int[] {3, 3, 3, 3, 3, 3, 3}, kinds);
	}

	@Test
	public void playerMovesStrikesAndTheBlockLandsInTheBottomRow() throws Exception {
		g = Game.start();
		g.round(1, new int[] {0, 22, 143, 0}, new int[] {0, 42, 143, 1});
		g.play();
		g.press('4', '4', LEFT, LEFT);
		// The four left steps end at x 62, beside the block at x 42.
		assertEquals(62, g.i("manX"));
		// One tap, handled on a frame that flips the standing manmef to 0.
		g.until("standing", () -> g.i("man_state") == g.i("MAN_STAND") && g.i("manmef") == 1);
		g.press('5');
		g.until("the strike", () -> g.i("getscore") == 10);
		g.until("landed", () -> g.grid("block")[0][0] == 4);
		assertEquals(10, g.i("getscore"));
		// State 4 is a block landed in the bottom row at y 160, here at x 62; num counts the
		// bottom row's blocks.
		assertArrayEquals(new int[] {4, 62, 160, 0}, java.util.Arrays.copyOf(g.grid("block")[0], 4));
		assertEquals(1, g.i("num"));
	}

	/** A round whose last block, struck from x 42, fills the bottom row with its kind. */
	private void oneStrikeFromAClearedRow() throws Exception {
		// The bottom row already holds kind 0 at x 62 and 42, and num says 2, so the struck block,
		// also kind 0, makes the third.
		g.round(1, new int[] {4, 62, 160, 0}, new int[] {4, 42, 160, 0}, new int[] {0, 22, 143, 0});
		g.set("num", 2);
		g.set("manX", 42);
	}

	@Test
	public void clearingTheLastRowWinsScoresAndAdvances() throws Exception {
		g = Game.start();
		oneStrikeFromAClearedRow();
		g.set("getscore", 11635);
		g.play();
		// 11635 + 10 for the strike = 11645, and the round's win brings 12345.
		g.hold(SELECT, () -> g.i("getscore") == 11645);
		g.until("score banner", () -> g.i("man_state") == g.i("MAN_SCORE"));
		assertEquals(12345, g.i("getscore")); // +100 for the row, +600 for six balls
		// The five digit fields, read in this order, spell the score.
		assertEquals("12345", "" + g.i("wW") + g.i("qW") + g.i("bW") + g.i("sW") + g.i("gW"));
		g.until("passed", () -> g.state("GAME_PASS"));
		g.until("next mission", () -> g.state("GAME_RUN") && g.i("mission") == 2);
	}

	@Test
	public void losingTheLastBallOffersAContinueThatKeepsTheScore() throws Exception {
		g = Game.start();
		g.round(1, new int[] {0, 22, 143, 0});
		g.play();
		g.park();
		g.set("getscore", 50);
		g.set("BallInRun", 1);
		// Ball 0 at x 40 is the last ball of the rack, and soon eaten.
		g.grid("ball")[0] = new int[] {1, 40, 9};
		g.play();
		g.until("lose", () -> g.i("man_state") == g.i("MAN_LOSE"));
		g.until("continue?", () -> g.state("GAME_OVER"));
		assertEquals(1, g.i("Ctimes"));
		assertTrue(g.count(0, 0, 200, 40, 20) < 800); // "继续" over the left soft key
		g.press('5');
		g.until("restart", () -> g.state("GAME_RUN"));
		assertEquals(50, g.i("getscore"));
		// The continue keeps the score and refills the rack to seven balls.
		assertEquals(7, g.i("BallInRun"));
	}

	@Test
	public void submenuFreezesTheRoundAndItsPagesReturnToIt() throws Exception {
		g = Game.start();
		g.round(1, new int[] {0, 22, 143, 0});
		g.play();
		g.press(LSOFT);
		assertTrue(g.state("GAME_SUBMENU"));
		int runtime = g.i("runtime");
		Thread.sleep(300);
		// In the submenu, runtime does not count on.
		assertEquals(runtime, g.i("runtime"));
		g.press(SELECT);
		assertTrue(g.state("GAME_RUN"));
		// LSOFT, then UP, wraps the submenu highlight from 0 to 5; RIGHT wraps to 0 and '8' steps
		// to 1, the help.
		g.press(LSOFT, UP);
		assertEquals(5, g.i("select_sub"));
		g.press(RIGHT, '8', SELECT);
		assertTrue(g.state("GAME_MENU") && g.state("HELP_MENU"));
		// Pages opened from the submenu return to it on RSOFT with the highlight kept, so each
		// DOWN picks the next item: 2 options, 3 scores, then 4 the main menu.
		g.press(RSOFT, DOWN, SELECT);
		assertTrue(g.state("OPTION_MENU"));
		g.press(RSOFT, DOWN, SELECT);
		assertTrue(g.state("SCORE_MENU"));
		g.press(RSOFT);
		assertTrue(g.state("GAME_SUBMENU"));
		g.press(DOWN, SELECT);
		assertTrue(g.state("GAME_MENU") && g.state("MAIN_MENU"));
	}

	@Test
	public void nameEntryInsertsTheScoreOrLeavesWithoutSaving() throws Exception {
		g = Game.start();
		g.set("getscore", 250);
		g.set("game_state", g.i("GAME_INPUT"));
		// LSOFT confirms the letters and saves the single entry.
		g.press(UP, RIGHT, DOWN, LSOFT);
		assertTrue(g.state("GAME_MENU") && g.state("SCORE_MENU"));
		DataInputStream saved = Game.record(1);
		assertEquals(1, saved.readInt());
		assertEquals("NNJ", saved.readUTF());
		assertEquals(250, saved.readInt());
		g.set("getscore", 900);
		g.set("game_state", g.i("GAME_INPUT"));
		// RSOFT leaves without saving, so the count in record 1 stays 1.
		g.press(RSOFT);
		assertTrue(g.state("GAME_MENU") && g.state("MAIN_MENU"));
		assertEquals(1, Game.record(1).readInt());
	}

	@Test
	public void strikeAndClearPlayTheirSoundsOnlyWithSoundOn() throws Exception {
		g = Game.start();
		oneStrikeFromAClearedRow();
		g.play();
		g.hold('5', () -> g.i("getscore") == 10);
		assertEquals(Sound.SOUND_PLAYING, ((Sound) g.get("sndStrike")).getState());
		g.until("cleared", () -> g.i("getscore") >= 110);
		// By the clear, the strike sound has been stopped and the clearing one, sndXiao, is
		// playing.
		assertEquals(Sound.SOUND_STOPPED, ((Sound) g.get("sndStrike")).getState());
		assertEquals(Sound.SOUND_PLAYING, ((Sound) g.get("sndXiao")).getState());
		g.set("isPlaySound", false);
		g.round(1, new int[] {0, 22, 143, 0});
		g.set("manX", 42);
		g.set("getscore", 0);
		g.play();
		g.hold('5', () -> g.i("getscore") == 10);
		// With sound off, the strike leaves sndStrike in the stopped state the clear left it in.
		assertEquals(Sound.SOUND_STOPPED, ((Sound) g.get("sndStrike")).getState());
	}

	@Test
	public void exitFromMenuOrSubmenuEndsTheMidlet() throws Exception {
		g = Game.start();
		// Item 5 of the main menu is exit; the loop ends and the emulator no longer holds this
		// MIDlet.
		g.press(UP, SELECT);
		g.loop.join(5000);
		assertFalse(g.loop.isAlive());
		assertNotSame(g.midlet, MIDletBridge.getCurrentMIDlet());
		g = Game.start();
		g.round(1, new int[] {0, 22, 143, 0});
		g.play();
		// Item 5 of the submenu exits too.
		g.press(LSOFT, UP, SELECT);
		g.loop.join(5000);
		assertFalse(g.loop.isAlive());
		assertNotSame(g.midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void anErrorShowsItsStepAndKeyZeroEndsTheGame() throws Exception {
		g = Game.start();
		g.set("run_state", g.i("RUN_READY"));
		g.set("game_state", g.i("GAME_RUN")); // no ball list yet: RUN_READY throws
		g.until("error screen", () -> g.i("game_state") == g.i("GAME_ERROR"));
		assertTrue("the error number shows", g.count(0, 20, 40, 20, 20) < 400);
		Thread.sleep(300);
		assertTrue(g.loop.isAlive());
		// A bare keyPressed with no release or wait, since the loop is expected to end on it.
		g.canvas.keyPressed('0');
		g.loop.join(5000);
		assertFalse(g.loop.isAlive());
		assertNotSame(g.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
