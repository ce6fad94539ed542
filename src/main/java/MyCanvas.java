/*
 * A full-screen canvas that shows one image stretched to the screen size and plays a MIDI resource
 * when a digit key from 1 to 9 is pressed. The constructor loads and scales the picture and
 * registers the exit command, and paint draws the picture. keyPressed hands each digit to
 * playSample, which closes the previous Player before opening a new one. The exit command calls
 * destroyApp through the static Main link.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MyCanvas extends Canvas implements CommandListener {

	private Image picture;	
	private Player p;
	private InputStream in;
	private Command exitcommand;

	public MyCanvas() {
		
		setFullScreenMode(true);
		
		try {			
			// Scaling happens after setFullScreenMode, so getWidth and getHeight give the
			// full-screen size.
			picture = scale(Image.createImage("/1.png"),  getWidth(),  getHeight() ,true);
			
			exitcommand = new Command("Выход",Command.EXIT,0);
			
			addCommand(exitcommand);
			
		    setCommandListener(this);
		}

		catch (Exception e) {
		}
	}

	public void paint(Graphics g) {
		
		g.drawImage(picture,0,0,Graphics.TOP|Graphics.LEFT);
		
		repaint();
	}
	
	public void playSample(int n) {
	     
		try {
	      // Closing the previous player first stops the earlier sample and frees its resources.
	      if (p!=null) p.close();
	      // Key n loads resource /n.mid, so key 3 opens /3.mid.
	      p = Manager.createPlayer(this.getClass().getResourceAsStream("/"+Integer.toString(n)+".mid"), "audio/midi");
	      // The player is realized and prefetched before start, which is the order the MMAPI
	      // player lifecycle needs.
	      p.realize();
	      p.prefetch(); 
	      p.start();
	     }	

		catch(Exception e) {	
		}
	}

	public void keyPressed(int key) {

		try {

        	switch(key) {

                case Canvas.KEY_NUM1:
             		playSample(1);
             		break;
                case Canvas.KEY_NUM2: 
             		playSample(2);
             		break;
                case Canvas.KEY_NUM3:
             		playSample(3);
             		break;
                case Canvas.KEY_NUM4:
             		playSample(4);
             		break;
                case Canvas.KEY_NUM5:
             		playSample(5);
             		break;
                case Canvas.KEY_NUM6:
             		playSample(6);
             		break;
                case Canvas.KEY_NUM7:
             		playSample(7);
             		break;
                case Canvas.KEY_NUM8:
             		playSample(8);
             		break;
                case Canvas.KEY_NUM9:
             		playSample(9);
             		break;
             	}
		}
		
		catch(Exception e) {
		}
	}
	
	public Image scale(Image imageSrc, int newWidth, int newHeight, boolean halftone) {

		int w = imageSrc.getWidth();
		int h = imageSrc.getHeight();

		// If the size already matches, the source image is returned as it is.
		if (w==newWidth && h==newHeight)
			return imageSrc;

		int[] rgb = new int[w*h];
		int[] rgbscale = new int[newWidth*newHeight];

		imageSrc.getRGB(rgb, 0, w, 0, 0, w, h);

		// fixed-point arithmetic with 10 fractional bits
		int fpe = 10;
		int fp = 1 << fpe;

		// This is the source step per destination pixel in fixed point: w=240 and newWidth=120
		// give dx=2048, which is 2.0 pixels.
		int dx = (w << fpe)/newWidth;
		int dy = (h << fpe)/newHeight;

		for (int j = 0; j < newHeight; j++) {

			int offset = j*newWidth;
			int rowOffset = j*dy;
			// The end of the row span is rounded up to a whole row and clamped to the image
			// height.
			int rowOffsetNext = (rowOffset + dy + (fp - 1));
			rowOffsetNext = Math.min(rowOffsetNext >> fpe, h);

			for (int i = 0; i < newWidth; i++) {

				if (halftone) {

					int colOffset = i*dx;

					int colOffsetNext = (colOffset + dx + (fp - 1));
					colOffsetNext = Math.min(colOffsetNext >> fpe, w);

					// Each destination pixel is the weighted mean of every source pixel its span
					// touches.
					int a = 0, r = 0, g = 0, b = 0, area = 0, rgbval = 0, pFactor = 0, rowStart = rowOffset >> fpe;

					for (int row = rowStart; row < rowOffsetNext; row++) {

						int ir = row << fpe;

						int py = (ir < rowOffset) ? (rowOffset - ir) : (row > rowOffsetNext ? ((row - rowOffsetNext) << fpe) : fp);

						int indexY = row * w;

						int colStart = colOffset >> fpe;

						for (int col = colStart; col < colOffsetNext; col++) {

							int ic = col << fpe;

							int px = (ic < colOffset) ? (colOffset - ic) : (col > colOffsetNext ? ((col - colOffsetNext) << fpe) : fp);

							int index = indexY + col;

							rgbval = rgb[index];

							// The product of the two weights is scaled back to 10 fractional bits,
							// with a floor of 1 so every visited pixel adds to area.
							pFactor = Math.max(1, (px * py) >> fpe);

							a += ((rgbval >> 24) & 0xFF) * pFactor;
							r += ((rgbval >> 16) & 0xFF) * pFactor;
							g += ((rgbval >> 8) & 0xFF) * pFactor;
							b += ((rgbval) & 0xFF) * pFactor;

							area += pFactor;
						}
					}

					// Each channel sum divided by the total weight gives the average, which is
					// then shifted back into its ARGB position.
					a = (a/area) << 24;
					r = (r/area) << 16;
					g = (g/area) << 8;
					b = (b/area);

					rgbscale[i + offset] = a+r+g+b;
				}
				else {
					// Nearest neighbour takes the source pixel at the top-left corner of the span.
					rgbscale[i + offset] = rgb[(rowOffset >> fpe)*w + ((i*dx) >> fpe)];
				}
			}
		}

		rgb = null;

		imageSrc = null;

		// Passing true keeps the alpha channel in the new image.
		return Image.createRGBImage(rgbscale, newWidth, newHeight, true);
	}

	public void commandAction(Command c, Displayable d) {
		
		if (c==exitcommand)	Main.link.destroyApp(true);
	}
}
