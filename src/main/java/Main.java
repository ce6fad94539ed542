/*
 * MIDlet entry point that builds the canvas once, shows it on start and ends the app on destroy.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
	
	private Display display;
	private MyCanvas myCanvas;
	/**
	 * Set in the constructor so the canvas's exit command can reach destroyApp.
	 */
	public static Main link;
	
	public Main() {
		display = Display.getDisplay(this);
		myCanvas = new MyCanvas();
		link = this;
	}	
	
	public void startApp() {
		display.setCurrent(myCanvas);  	
	}
  
	public void pauseApp()  {
		return;
	}
  
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
