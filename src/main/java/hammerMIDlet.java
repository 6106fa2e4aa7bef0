import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class hammerMIDlet extends MIDlet {
	// instances
	private hammerCanvas gamecanvas =null;

	public hammerMIDlet() {
		gamecanvas = new hammerCanvas(this);
		Display.getDisplay(this).setCurrent(gamecanvas);
		// The game starts once here, so an empty startApp never restarts it on resume.
		gamecanvas.game_start();
	}

	public void pauseApp() {
	}

	public void startApp() {
	}

	public void exit() {
		gamecanvas.game_stop();
		Display.getDisplay(this).setCurrent(null);
		// destroyApp calls notifyDestroyed, ending the MIDlet after the canvas stops.
		destroyApp(true);
	}

	public void destroyApp(boolean unconditional) {
		// The platform may destroy the MIDlet without exit(), so the canvas's loop is stopped here.
		gamecanvas.game_stop();
		notifyDestroyed();
	}
}
