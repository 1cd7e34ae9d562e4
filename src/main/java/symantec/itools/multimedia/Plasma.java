/*
 * Animates a colour plasma on an AWT canvas. A background thread started by addNotify advances
 * four byte phase values every 100 ms and asks for a repaint, and paint rebuilds an indexed image
 * from a byte buffer whenever the last one was discarded. Each 4x3 pixel block gets a palette
 * index that is the sum of four cosine-table lookups. The thread hides and suspends itself through
 * the stopThread and Threadstopped flags it shares with setVisible, and removeNotify ends it by
 * clearing keepGoing and waiting for it to exit.
 */
package symantec.itools.multimedia;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;

import symantec.itools.lang.OS;

public class Plasma extends Canvas implements Runnable
{
	int[] xpoints , ypoints ;
	byte[] red,green,blue;
	byte[] buffer,costab;
	Dimension dim ;
	transient IndexColorModel cModel;
	transient Image img;
	/**
	 * Phase offsets into costab that wrap modulo 256; drawplasma restarts x1 and x2 on each block
	 * row, and moveplasma shifts all four once per frame.
	 */
	byte x1, x2, y1, y2;
	byte x1mod = 6, x2mod = 8;
	byte y1mod = 6, y2mod = 4;
	boolean keepGoing = true;
	boolean suspended = false;
	/**
	 * stopThread asks the display thread to hide and suspend itself; run sets Threadstopped only
	 * while it is suspended that way.
	 */
	boolean stopThread = false;
	boolean Threadstopped = false;
	transient Thread displayThread;
	private boolean previewMode = false;  // when design time we do not display by default just the plasma

	private transient int iteration;
	private final transient int MAX_ITERATION_GC=25;


	public Plasma()
	{
		xpoints = new int[5] ;
		ypoints = new int[5] ;
		red= new byte[128];
		green= new byte[128];
		blue= new byte[128];

		dopalette();
		// costab values lie in 1..31, so any sum of four lookups (4..124) indexes inside the
		// 128-entry palette.
		cModel = new IndexColorModel(7,128,red,green,blue);
		costab = new byte[256];
		setupcos();
		createBuffer();
	}

	void createBuffer() {
		dim = this.size();
		// The 100 spare rows absorb drawplasma's last three-row step, which can begin on the final
		// visible row and write two rows past it.
		buffer = new byte[dim.width*(dim.height+100)];
		img=null;
	}

	@Override
	public synchronized void addNotify()
	{
		super.addNotify();
		keepGoing = true;
		// A new thread is started each time the peer is created; removeNotify waits for the
		// previous one to finish.
		displayThread = new Thread(this);
		displayThread.setPriority(Thread.MIN_PRIORITY);
		displayThread.start();
	}

	@Override
	public synchronized void removeNotify()
	{
		keepGoing = false;
		// Clearing stopThread and resuming lets a thread suspended in run wake up, see keepGoing
		// false and leave its loop.
		stopThread = false ;
		if( displayThread != null && displayThread.isAlive() )
			displayThread.setPriority(Thread.MAX_PRIORITY);

		if( displayThread != null && displayThread.isAlive() )
			displayThread.resume();

		// Wait for thread death before continuing
		while( displayThread != null && displayThread.isAlive() )
		{
			try { Thread.sleep(40); } catch (Exception e) {}
		}
		super.removeNotify();
	}

	public void startPlasma()
	{
		suspended = false;
		this.show();
	}

	public void stopPlasma()
	{
		suspended = true;
	}


	@Override
	public void setVisible(boolean visible)
	{           //overrides java.awt.Component method
		super.setVisible(visible);
		if (displayThread != null) {
			synchronized( displayThread ){
				if (visible) {
					// Hiding was requested but run has not suspended yet, so dropping the request
					// is enough; otherwise the thread is resumed.
					if ( stopThread && !Threadstopped )
						stopThread = false ;
					else
					{
						stopThread = false ;
						displayThread.setPriority(Thread.MAX_PRIORITY);
						displayThread.resume();
					}
				}else{
					if( !Threadstopped )
					{
						// run sees this within about 100 ms, hides the canvas and suspends itself;
						// the raised priority gets it there sooner.
						stopThread = true;
						displayThread.setPriority(Thread.MAX_PRIORITY);
					}
				}
			}
		}
	}

	@Override
	public synchronized void reshape(int x, int y, int width, int height)
	{
		super.reshape(x,y,width,height);
		createBuffer();
	}

	public void setPreviewMode(boolean value)
	{
		this.previewMode = value;
		repaint();
	}

	public boolean getPreviewMode()
	{
		return previewMode;
	}

	public boolean isPreviewMode()
	{
		return previewMode;
	}

	@Override
	public void run()
	{
		while (keepGoing) {
			try {
				Thread.sleep(100);
			} catch (Exception e) { }

			// At design time frames advance only in preview mode.
			if ( ( !stopThread ) && ( !suspended ) && (previewMode || !Beans.isDesignTime()) ) {
				moveplasma();
				this.repaint();
			}
			if ( stopThread )
			{
				// Calls hide and show directly so that setVisible's flag handling does not run
				// again from this thread.
				super.hide();
				Threadstopped = true;

				displayThread.setPriority(Thread.MIN_PRIORITY);
				// Blocks here until setVisible(true) or removeNotify resumes the thread.
				displayThread.suspend();
				Threadstopped = false;
				if ( keepGoing )
				{
					super.show();
					displayThread.setPriority(Thread.MIN_PRIORITY);
				}
			}
		}
		displayThread = null;
	}

	@Override
	public void paint(Graphics g)
	{
		// img is null only after moveplasma or a resize, so the buffer is recomputed once per
		// frame, not on every repaint.
		if (img == null) {
			drawplasma();
			try {
				img = this.createImage(new MemoryImageSource(dim.width,dim.height,cModel,buffer,0,dim.width));
			} catch (Exception e) { }
		}

		if (OS.isMacintosh())
			g.clipRect(0,0,dim.width,dim.height);
		g.drawRect(0,0,dim.width-1,dim.height-1);
		g.clipRect(1,1,dim.width-2,dim.height-2);
		if (img != null){
			if(OS.isMacintosh())
				g.drawImage(img,1,1,null);
			else
				g.drawImage(img,1,1,this);
		}
		// System.gc runs on every 26th paint.
		iteration++;
		if ( iteration > MAX_ITERATION_GC ){
			System.gc();
			iteration=0;
		}
	}

	@Override
	public void update(Graphics g)
	{
		// Skips the default background clear before painting.
		paint(g);
	}

	public void drawplasma()
	{
		char ch1,ch2,cv1,cv2;
		cv1 = (char)y1;
		cv2 = (char)y2;
		// Each outer step fills three rows, so o advances by three widths; each inner step fills
		// one 4x3 block with a single value.
		for( int o = 0; o < dim.height*dim.width; o+=(dim.width+dim.width+dim.width)){
			ch1 = (char) x1;
			ch2 = (char) x2;
			for(int i=0; i< dim.width ;i+=4){
				// The byte phases become chars by sign extension, and &0xFF keeps the low byte, so
				// x1 = -2 gives index 254.
				buffer[i+o] = (byte)(costab[ch1&0xFF]+costab[ch2&0xFF]+costab[cv1&0xFF]+costab[cv2&0xFF]);
				buffer[i+o+1] = buffer[i+o];
				buffer[i+o+2] = buffer[i+o];
				buffer[i+o+3] = buffer[i+o];
				buffer[i+o+dim.width] = buffer[i+o];
				buffer[i+o+dim.width+1] = buffer[i+o];
				buffer[i+o+dim.width+2] = buffer[i+o];
				buffer[i+o+dim.width+3] = buffer[i+o];
				buffer[i+o+dim.width+dim.width] = buffer[i+o];
				buffer[i+o+dim.width+dim.width+1] = buffer[i+o];
				buffer[i+o+dim.width+dim.width+2] = buffer[i+o];
				buffer[i+o+dim.width+dim.width+3] = buffer[i+o];
				ch1 += x1mod;
				ch2 += x2mod;
			}
			cv1 += y1mod;
			cv2 += y2mod;
		}
	}

	public void moveplasma()
	{
		// Per frame x1 falls by 12 and y1 rises by 12, each plus a random 0..2; x2 drops by 0..3
		// and y2 by 0..4, all wrapping as bytes.
		x1 = (byte) (x1-(x1mod*2));
		y1 = (byte)(y1 + (y1mod*2));
		x1 += (byte)(Math.random()*3);
		x2 -= (byte)(Math.random()*4);
		y1 += (byte)(Math.random()*3);
		y2 -= (byte)(Math.random()*5);
		if (img != null)
			img.flush();
		img = null;
	}

	public void dopalette()
	{
		int i;
		// Byte casts keep values modulo 256, so the ramps wrap; for i = 40, red is 255-320 = -65,
		// read by the colour model as 191, and green is 320, read as 64.
		for(i=0;i<32;i++){
			red[i]=(byte) 255;
			green[i]=(byte) 0;
			blue[i]=(byte) (i*8);
		}
		for(i=32;i<96;i++){
			red[i]=(byte) (255-(i*8));
			green[i]=(byte) (i*8);
			blue[i]=(byte) 255;
		}
		for(i=64;i<96;i++){
			red[i]=(byte) 0;
			green[i]=(byte) 255;
			blue[i]=(byte) (255-(i*8));
		}
		for(i=96;i<128;i++){
			red[i]=(byte) (i*8);
			green[i]=(byte) (255-(i*8));
			blue[i]=(byte) 0;
		}
	}

	public void setupcos()
	{
		int i ;
		// Index i maps to i*360/255 degrees, one cosine period over the table; values fall from 31
		// at i = 0 to 1 near i = 128.
		for( i=0; i<256; i++)
			costab[i] = (byte) (16 + (15 * Math.cos((i*360.0/255)/180.0*Math.PI)));
	}
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		// cModel is transient and is rebuilt from the deserialized palette arrays; img comes back
		// null, so the first paint redraws.
		s.defaultReadObject();


		cModel = new IndexColorModel(7,128,red,green,blue);
	}

}
