/*
 * Runs the application on its own thread, and on destroy tells it to stop and waits for that
 * thread to end.
 */
package formula.application;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class FormulaMIDlet extends MIDlet {

	private Thread UiThread;
	
	private Application app;
	
	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		app.exit();
		try {
			UiThread.join();
		} catch (InterruptedException e) {
		    // Just ignore
		}
	}

	protected void pauseApp() {
	}

	protected void startApp() throws MIDletStateChangeException {
		// startApp can run again after a pause, and this check keeps it to a single thread.
		if (UiThread == null) {
			app = new Application(this);
			UiThread = new Thread(app);
			UiThread.start();
		}
		
	}

}
