/*
 * Boots the Main MIDlet once in the headless emulator, waits until its display shows a MyCanvas,
 * and shares that one canvas across all tests. The tests run in name order because each acts on
 * the same live canvas and test4 ends the MIDlet, so it must come last. Private canvas fields are
 * read by reflection to watch state that key presses change.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyCanvasTest {

	private static MyCanvas canvas;

	@BeforeClass
	public static void boot() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "Main"});
		// Polls every 100 ms for at most 100 rounds, so it waits about ten seconds for the canvas
		// to appear.
		for (int i = 0; i < 100 && !(Main.link != null && Display.getDisplay(Main.link).getCurrent() instanceof MyCanvas); i++)
			Thread.sleep(100);
		canvas = (MyCanvas) Display.getDisplay(Main.link).getCurrent();
	}

	private static Object field(String name) throws Exception {
		Field f = MyCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(canvas);
	}

	private static int[] pixels(Image image) {
		int[] rgb = new int[image.getWidth()*image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return rgb;
	}

	@Test
	public void test1StartShowsThePicture() {
		Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(screen.getGraphics());
		int[] rgb = pixels(screen);
		// Checking both the first and the last pixel covers the top-left and bottom-right corners
		// of the painted screen.
		assertEquals(0xff808080, rgb[0]);
		assertEquals(0xff808080, rgb[rgb.length - 1]);
	}

	@Test
	public void test2KeysPlayTheirSamples() throws Exception {
		for (int key = Canvas.KEY_NUM1; key <= Canvas.KEY_NUM9; key++) {
			Player before = (Player) field("p");
			canvas.keyPressed(key);
			Player now = (Player) field("p");
			assertNotSame("key " + (char) key, before, now);
			assertEquals(Player.STARTED, now.getState());
			// The first key has no earlier value, so before can be null.
			if (before != null)
				assertEquals(Player.CLOSED, before.getState());
		}
		Player last = (Player) field("p");
		canvas.keyPressed(Canvas.KEY_NUM0);
		assertSame(last, field("p"));
	}

	@Test
	public void test3ScaleReadsTheSourceColumns() {
		Image image = Image.createRGBImage(new int[] {0xffff0000, 0xff0000ff}, 2, 1, true);
		// Two source columns stretched to four repeat each column twice: red, red, blue, blue.
		assertArrayEquals(new int[] {0xffff0000, 0xffff0000, 0xff0000ff, 0xff0000ff}, pixels(canvas.scale(image, 4, 1, false)));
		// Shrinking to one pixel with the flag set averages the columns: red (0xff + 0x00) / 2 =
		// 0x7f, and blue the same.
		assertArrayEquals(new int[] {0xff7f007f}, pixels(canvas.scale(image, 1, 1, true)));
	}

	@Test
	public void test4ExitEndsTheMidlet() throws Exception {
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) field("exitcommand"), canvas);
		assertNotSame(Main.link, MIDletBridge.getCurrentMIDlet());
	}
}
