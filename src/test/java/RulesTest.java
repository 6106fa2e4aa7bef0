/*
 * Checks the game's rules case by case, each test building rounds with Game.round and then
 * playing, holding or striking. Block rows are {state, x, y, kind}; state 4 is a block landed in
 * the bottom row at y 160. The man steps 20 across and 16 up or down. A fresh game is started
 * before each test and stopped after it.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, each case a different path through the running game. */
public class RulesTest {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, RSOFT = -7;
	private Game g;

	@Before
	public void start() throws Exception {
		g = Game.start();
	}

	@After
	public void stop() throws Exception {
		g.stop();
	}

	private int[] block(int k) throws Exception {
		return Arrays.copyOf(g.grid("block")[k], 4);
	}

	private void moves(int x, int y, int key, int toX, int toY) throws Exception {
		g.set("manX", x);
		g.set("manY", y);
		g.press(key);
		// The position is compared as one "x,y" string, so a failure shows both numbers.
		assertEquals(toX + "," + toY, g.i("manX") + "," + g.i("manY"));
	}

	@Test
	public void movesStopAtBlocksWallsEdgesAndFloor() throws Exception {
		g.round(1, new int[] {0, 22, 143, 0}, new int[] {0, 42, 143, 1}, new int[] {0, 62, 143, 2},
				new int[] {0, 22, 127, 3});
		g.play();
		// The man stands on the floor at y 122, on a level with the blocks at y 143.
		moves(142, 122, RIGHT, 142, 122); // the right edge
		moves(102, 122, LEFT, 82, 122);
		moves(82, 122, LEFT, 82, 122); // beside the blocks of his row
		// From 26, one UP rises 16 to 10, and the next is refused.
		moves(82, 26, UP, 82, 10);
		moves(82, 10, UP, 82, 10); // feet at 47
		moves(42, 10, LEFT, 22, 10);
		moves(22, 10, LEFT, 22, 10); // above the blocks, the wall
		// From 74 down to 90, which stands on the block at y 127.
		moves(22, 74, DOWN, 22, 90);
		moves(22, 90, DOWN, 22, 90); // onto the block at 127
		moves(102, 106, DOWN, 102, 122);
		moves(102, 122, DOWN, 102, 122); // the floor
	}

	@Test
	public void strikeKnocksOutColumn22ClosesTheRowAndDropsTheBlocksAbove() throws Exception {
		g.round(1, new int[] {0, 22, 143, 0}, new int[] {0, 42, 143, 1}, new int[] {0, 22, 127, 2},
				new int[] {0, 42, 127, 3});
		g.play();
		g.canvas.keyPressed('5');
		Thread.sleep(400);
		g.canvas.keyReleased('5');
		assertEquals("no block beside him", 0, g.i("getscore"));
		g.set("manX", 62);
		// From x 62, beside the block at x 42, the strike counts.
		g.hold('5', () -> g.i("getscore") == 10);
		g.until("landed", () -> g.grid("block")[0][0] == 4);
		assertArrayEquals(new int[] {4, 62, 160, 0}, block(0));
		// Row 143 closes leftwards: block 1 slides from 42 to 22, and block 3 drops from 42,127
		// into 42,143, while block 2 stays on top of block 1.
		assertArrayEquals(new int[] {0, 22, 143, 1}, block(1));
		assertArrayEquals(new int[] {0, 22, 127, 2}, block(2));
		assertArrayEquals(new int[] {0, 42, 143, 3}, block(3));
	}

	@Test
	public void fullBottomRowOfOneKindClearsAndAMixedOneIsPushedBackUp() throws Exception {
		g.round(1, new int[] {4, 62, 160, 0}, new int[] {4, 42, 160, 0}, new int[] {0, 22, 143, 0},
				new int[] {0, 42, 143, 1});
		g.set("num", 2);
		g.set("manX", 62);
		g.play();
		g.hold('5', () -> g.i("getscore") == 10);
		g.until("cleared", () -> g.i("blockdisappear") == 3);
		// 10 for the strike + 100 for the row of three kind-0 blocks; the clear also sends out one
		// Mball and empties num.
		assertEquals(110, g.i("getscore"));
		assertEquals(1, g.i("MballInRun"));
		assertEquals(0, g.i("num"));
		assertArrayEquals(new int[] {0, 22, 143, 1}, block(3));

		// Kinds 1, 1 and then the struck 0 make a mixed bottom row.
		g.round(1, new int[] {4, 62, 160, 1}, new int[] {4, 42, 160, 1}, new int[] {0, 22, 143, 0},
				new int[] {0, 42, 143, 2}, new int[] {0, 22, 127, 3});
		g.set("num", 2);
		g.set("manX", 62);
		g.set("getscore", 0);
		g.play();
		g.hold('5', () -> g.i("getscore") == 10);
		g.until("pushed up", () -> g.grid("block")[1][2] == 143);
		// The bottom row goes back into row 143 and the column above it rises 16, lifting the man
		// from 122 to 106, with no row points and no Mball.
		assertArrayEquals(new int[] {0, 62, 143, 1}, block(0));
		assertArrayEquals(new int[] {0, 42, 143, 1}, block(1));
		assertArrayEquals(new int[] {0, 22, 143, 0}, block(2));
		assertArrayEquals(new int[] {0, 22, 127, 2}, block(3));
		assertArrayEquals(new int[] {0, 22, 111, 3}, block(4));
		assertEquals("lifted a row", 106, g.i("manY"));
		assertEquals(10, g.i("getscore"));
		assertEquals(0, g.i("MballInRun"));
	}

	/** Sends an Mball of the type into the monster and waits until it is spent. */
	private void mball(int type) throws Exception {
		g.park();
		int[][] mball = g.grid("Mball");
		// {1, 8, 24, type}: one Mball, of the given type, sent into the monster.
		mball[0] = new int[] {1, 8, 24, type};
		g.set("MballInRun", 1);
		g.play();
		g.until("mball spent", () -> g.i("MballInRun") == 0);
	}

	@Test
	public void mballSlowsTheTimerOrPutsABallBack() throws Exception {
		g.round(1, new int[] {0, 22, 143, 0});
		g.play();
		mball(0);
		int slow = g.i("slowtime"), x = g.grid("ball")[6][1];
		// Type 0 starts slowtime somewhere in 41..50, and ball 6 then moves only 4 to 6 pixels
		// over ten frames.
		assertTrue(slow > 40 && slow <= 50);
		g.until("ten frames", () -> g.i("slowtime") <= slow - 10);
		int moved = x - g.grid("ball")[6][1];
		assertTrue("half speed: " + moved, moved >= 4 && moved <= 6);

		mball(1);
		// Type 1 adds nothing to a full rack of seven.
		assertEquals("rack full", 7, g.i("BallInRun"));
		g.park();
		g.set("BallInRun", 5);
		g.grid("ball")[4] = new int[] {1, 100, 9};
		mball(1);
		assertEquals(6, g.i("BallInRun"));
		// With five balls in the rack, the ball put back becomes the sixth, at rest at {0, 162,
		// 20}.
		assertArrayEquals(new int[] {0, 162, 20}, g.grid("ball")[5]);
		g.park();
		g.set("BallInRun", 0);
		mball(1);
		assertEquals("rack empty", 0, g.i("BallInRun"));
	}

	@Test
	public void monsterEatsTheBallsAndTheLastOneOrATopBlockLoses() throws Exception {
		g.round(1, new int[] {0, 22, 143, 0});
		g.play();
		g.park();
		// Ball 6 is put at x 40, where the monster eats it.
		g.grid("ball")[6][1] = 40;
		g.play();
		g.until("eaten", () -> g.i("BallInRun") == 6);
		int[] next = g.grid("ball")[5];
		assertTrue("the next ball rolls from 138", next[0] == 1 && next[1] >= 136 && next[2] == 9);
		g.park();
		g.set("BallInRun", 1);
		g.grid("ball")[0] = new int[] {1, 40, 9};
		g.play();
		g.until("last eaten", () -> g.i("BallInRun") == 0);
		assertEquals(g.i("MAN_LOSE"), g.i("man_state"));
		assertTrue((Boolean) g.get("istimeout"));

		// Blocks at y 15 are at the top; only the one in column 22 ends the round, turning to
		// state 5 at 142,111.
		g.round(1, new int[] {0, 22, 15, 0}, new int[] {0, 42, 15, 1}, new int[] {0, 22, 143, 2});
		g.play();
		g.until("over", () -> g.i("man_state") == g.i("MAN_OVER"));
		assertArrayEquals(new int[] {5, 142, 111, 0}, block(0));
		assertEquals("only column 22 loses", 0, g.grid("block")[1][0]);
		assertEquals(7, g.i("BallInRun"));
	}

	@Test
	public void gatePicturesFollowMissions369AndTheEndingFollows12() throws Exception {
		int[] missions = {2, 3, 6, 9};
		int[] pictures = {0, 4, 7, 10};
		int[] tiers = {0x502020, 0x205020, 0x202050, 0x505020}; // d, t, b, s
		for (int k = 0; k < missions.length; k++) {
			g.park();
			g.set("mission", missions[k]);
			g.set("showtime", 0);
			g.set("game_state", g.i("GAME_PASS"));
			// Mission 2 passes straight on, while 3, 6 and 9 first show a gate picture, with
			// mission set for the picture: 4, 7, 10.
			if (pictures[k] > 0) {
				g.until("gate picture", () -> g.state("GAME_PICTURE"));
				assertEquals(pictures[k], g.i("mission"));
				g.press(RSOFT);
			}
			g.until("mission " + (missions[k] + 1), () -> g.state("GAME_RUN"));
			assertEquals(missions[k] + 1, g.i("mission"));
			// The pixel at (50, 5) tells the tier of the next mission.
			assertEquals(tiers[k], g.pixel(50, 5));
		}
		g.park();
		g.set("mission", 12);
		g.set("showtime", 0);
		g.set("game_state", g.i("GAME_PASS"));
		g.until("ending", () -> g.state("GAME_PICTURE"));
		assertEquals(12, g.i("mission"));
		g.press(RSOFT);
		assertTrue(g.state("GAME_INPUT"));
	}

	/** Ends the loss animation of a round with this many continues used. */
	private void lose(int ctimes) throws Exception {
		g.round(1, new int[] {0, 22, 143, 0});
		g.play();
		g.park();
		g.set("Ctimes", ctimes);
		// Ending the loss animation early leaves GAME_RUN for either the continue offer or the end
		// of the game.
		g.set("man_state", g.i("MAN_OVER"));
		g.set("slowtime", 0);
		g.set("leftY", 176);
		g.play();
		g.until("loss over", () -> !g.state("GAME_RUN"));
	}

	@Test
	public void threeContinuesThenTheGameEndsAndOnlyABeatenFifthGetsNameEntry() throws Exception {
		g.set("score", new int[] {500, 400, 300, 200, 150});
		g.set("getscore", 150);
		lose(2);
		// With two continues used the offer still comes, and taking it counts the third.
		assertTrue(g.state("GAME_OVER"));
		assertEquals(3, g.i("Ctimes"));
		g.press(RSOFT);
		// 150 only ties the fifth score, 150, so declining the continue leads to the main menu,
		// not to name entry.
		assertTrue("a tie with the fifth", g.state("GAME_MENU") && g.state("MAIN_MENU"));
		lose(3);
		assertTrue(g.state("GAME_MENU") && g.state("MAIN_MENU"));
		g.set("getscore", 151);
		// 151 beats the fifth, so after three continues name entry follows at once.
		lose(3);
		assertTrue(g.state("GAME_INPUT"));
		lose(0);
		g.press(RSOFT);
		assertTrue(g.state("GAME_INPUT"));
	}

	@Test
	public void highScoreTableKeepsFiveInOrderWithTiesBelow() throws Exception {
		g.set("name", new String[] {"AAA", "BBB", "CCC", null, null});
		g.set("score", new int[] {500, 400, 300, 0, 0});
		g.set("iRecordNumber", 3);
		g.set("getscore", 450);
		g.set("game_state", g.i("GAME_INPUT"));
		g.press(SELECT);
		// 450 goes in second, and the last 0 drops off.
		assertArrayEquals(new int[] {500, 450, 400, 300, 0}, (int[]) g.get("score"));
		assertEquals(4, g.i("iRecordNumber"));

		g.set("letter", new int[] {0, 25, 9});
		g.set("letterSelect", 2);
		g.set("getscore", 400);
		g.set("game_state", g.i("GAME_INPUT"));
		// RIGHT is clamped at the last letter, 2, and LEFT reaches 1; DOWN moves letter 1 from 25
		// round to 0; LEFT stops at 0, and UP moves letter 0 from 0 round to 25.
		g.press(RIGHT, LEFT, DOWN, LEFT, LEFT, LEFT, UP);
		assertArrayEquals(new int[] {25, 0, 9}, (int[]) g.get("letter"));
		g.press('5');
		g.set("getscore", 420);
		g.set("game_state", g.i("GAME_INPUT"));
		g.press('5');
		assertEquals(5, g.i("iRecordNumber"));
		DataInputStream saved = Game.record(1);
		assertEquals(5, saved.readInt());
		String table = "";
		for (int k = 0; k < 5; k++) {
			table += saved.readUTF() + saved.readInt() + " ";
		}
		// The 400 tie goes below the existing 400, the 420 goes above both, and the letters stay
		// as they were set between entries.
		assertEquals("AAA500 OMJ450 ZAJ420 BBB400 ZAJ400 ", table);
	}
}
