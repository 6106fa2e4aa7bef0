/*
 * Runs the real game inside MicroEmulator's headless device for tests to drive. launch starts it
 * and reaches the canvas and its loop thread through private fields. Every later helper reads or
 * writes hammerCanvas's private fields by reflection while that thread keeps running. Tests pace
 * themselves with until, which polls a condition every 5 ms and fails after 30 s. press and hold
 * feed keys through the canvas's own handlers, park and play bracket the moments when a test
 * rewrites a round's fields, and screen renders paint off-screen so pixels can be read.
 */
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * The real hammerMIDlet, started in MicroEmulator's headless device with record stores in memory,
 * as org.microemu.app.Headless starts it. Its own thread runs the frame loop; a test presses keys
 * as the device does and reads the canvas.
 */
final class Game {
	final hammerMIDlet midlet;
	final hammerCanvas canvas;
	final Thread loop;

	private Game(hammerMIDlet midlet) throws Exception {
		this.midlet = midlet;
		Field f = hammerMIDlet.class.getDeclaredField("gamecanvas");
		f.setAccessible(true);
		canvas = (hammerCanvas) f.get(midlet);
		// get reads from canvas, so this line must come after canvas is assigned; gameThread is
		// looked up on hammerCanvas, not on the MIDlet.
		loop = (Thread) get("gameThread");
	}

	/** Starts the MIDlet; keep hands the previous launch's record stores on, as a phone keeps them. */
	static Game launch(RecordStoreManager keep) throws Exception {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--appclassloader", "system", "hammerMIDlet"});
		// With null, the new launch keeps the manager it made itself; the swap happens only after
		// Headless.main has returned.
		if (keep != null) {
			((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(keep);
		}
		return new Game((hammerMIDlet) MIDletBridge.getCurrentMIDlet());
	}

	/** Launches and waits for the main menu, cutting the splash and the hold short. */
	static Game start(RecordStoreManager keep) throws Exception {
		final Game g = launch(keep);
		g.until("main menu", () -> {
			// Rewritten on every 5 ms poll, so showtime is 32 while GAME_LOAD holds and 0 in any
			// other state until the menu is reached.
			g.set("showtime", g.state("GAME_LOAD") ? 32 : 0);
			return g.state("GAME_MENU");
		});
		return g;
	}

	static Game start() throws Exception {
		return start(null);
	}

	/** Ends the loop as the exit items do. */
	void stop() throws Exception {
		set("quitGame", true);
		// join gives up after 5 s without reporting whether the thread ended; tests that care
		// check isAlive themselves.
		loop.join(5000);
	}

	Object get(String name) throws Exception {
		// Only fields declared on hammerCanvas are found, not inherited ones; a wrong name throws
		// NoSuchFieldException. Static constants such as GAME_MENU are read the same way, since
		// the instance is ignored for them.
		Field f = hammerCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(canvas);
	}

	int i(String name) throws Exception {
		return (Integer) get(name);
	}

	/**
	 * The live array comes back, so writes into its rows reach the game directly, as the tests'
	 * g.grid("ball")[0] = ... does.
	 */
	int[][] grid(String name) throws Exception {
		return (int[][]) get(name);
	}

	void set(String name, Object value) throws Exception {
		Field f = hammerCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(canvas, value);
	}

	/** Whether game_state (or menu_state, for the *_MENU constants) is the named constant. */
	boolean state(String constant) throws Exception {
		// For example, "GAME_MENU" compares game_state, while "MAIN_MENU" or "SCORE_MENU" compares
		// menu_state.
		String field = constant.startsWith("GAME_") ? "game_state" : "menu_state";
		return i(field) == i(constant);
	}

	void until(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, so the loop ends here with both states and
				// showtime in the message.
				fail("timed out waiting for " + what + " in state " + i("game_state") + "/" + i("menu_state") + " showtime " + i("showtime"));
			}
			Thread.sleep(5);
		}
	}

	/** A quick tap: pressed and released at once, then waits until the loop has handled it. */
	void press(int... keys) throws Exception {
		for (int key : keys) {
			canvas.keyPressed(key);
			canvas.keyReleased(key);
			// The loop clearing key_press is the sign that the tap was handled; the 20 ms pause
			// then keeps taps apart.
			until("key " + key, () -> !(Boolean) get("key_press"));
			Thread.sleep(20);
		}
	}

	/** Holds a key down until done, as a player holds 5 until the hammer lands. */
	void hold(int key, Callable<Boolean> done) throws Exception {
		canvas.keyPressed(key);
		until("key " + key + " held", done);
		canvas.keyReleased(key);
	}

	/** Stops the loop's work between frames: GAME_WIN is a state the loop and paint leave alone. */
	void park() throws Exception {
		set("game_state", i("GAME_WIN"));
		// The pause lets a frame already under way finish before the test writes fields.
		Thread.sleep(250);
	}

	/**
	 * Starts a round of the mission the game's own way (GAME_START, game_init), then puts in the
	 * given blocks, each {state, x, y, kind}, and leaves the loop parked before RUN_READY, so that
	 * a test may set more fields before it calls play().
	 */
	void round(int mission, int[]... blocks) throws Exception {
		park();
		set("mission", mission);
		set("showtime", 0);
		set("game_state", i("GAME_START"));
		// The game's own GAME_START path runs until GAME_RUN, and then the loop is parked again
		// before the blocks are replaced.
		until("round", () -> state("GAME_RUN"));
		park();
		// Rows are 5 ints but only the given 4 are copied, so the fifth is always 0: {0, 22, 143,
		// 0} becomes {0, 22, 143, 0, 0}.
		int[][] block = new int[blocks.length][5];
		for (int k = 0; k < blocks.length; k++) {
			System.arraycopy(blocks[k], 0, block[k], 0, 4);
		}
		set("block", block);
		set("blockInRun", blocks.length);
		set("run_state", i("RUN_READY"));
	}

	/** Lets the parked loop run the round on. */
	void play() throws Exception {
		set("game_state", i("GAME_RUN"));
		// RUN_GAME means the loop has taken the RUN_READY set by round and built the rest of the
		// round.
		until("ball rolling", () -> i("run_state") == i("RUN_GAME"));
	}

	/** The screen as paint draws it now, one 0xRRGGBB int a pixel, row by row. */
	int[] screen() {
		int w = canvas.getWidth(), h = canvas.getHeight();
		Image img = Image.createImage(w, h);
		canvas.paint(img.getGraphics());
		int[] rgb = new int[w * h];
		img.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int k = 0; k < rgb.length; k++) {
			// getRGB gives ARGB, so the mask drops alpha and an opaque 0xFF203060 compares as
			// 0x203060.
			rgb[k] &= 0xFFFFFF;
		}
		return rgb;
	}

	int pixel(int x, int y) {
		// Each call paints the whole screen again; the index is y rows of the canvas width plus x.
		return screen()[y * canvas.getWidth() + x];
	}

	/** How many pixels of the rectangle have the colour (text is drawn smoothed: count black). */
	int count(int colour, int x, int y, int w, int h) {
		int[] screen = screen();
		int n = 0;
		for (int row = y; row < y + h; row++) {
			for (int col = x; col < x + w; col++) {
				// The screen is painted once for the whole count; the rectangle is not
				// bounds-checked and must lie inside it.
				n += screen[row * canvas.getWidth() + col] == colour ? 1 : 0;
			}
		}
		return n;
	}

	/** The record of the store "HAMMER" with this id, to be read as the game wrote it. */
	static DataInputStream record(int id) throws Exception {
		// With false the store is not created, so this throws until the game has made "HAMMER";
		// record ids start at 1.
		RecordStore rs = RecordStore.openRecordStore("HAMMER", false);
		byte[] data = rs.getRecord(id);
		rs.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(data));
	}
}
