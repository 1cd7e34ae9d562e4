/*
 * Plays SoundPlayer's clip list on a separate thread. In sync mode it sleeps each clip's delay
 * before starting the next clip; otherwise it starts all clips back to back. doStop halts the
 * current stream.
 */
package symantec.itools.multimedia;

import java.util.Vector;

import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;

class SoundViewerThread extends Thread 
{
	private volatile boolean doEnd = false;
	private boolean sync = true;
	private AudioDataStream curStream;
	private Vector clips;
	private int repeatCt;
	
	SoundViewerThread(Vector clips, boolean s, int repeatCt)
	{		
		this.clips = clips;
		sync = s;
		this.repeatCt = repeatCt;
	}

	public void run()
	{
		for (;;) {
			// The post-decrement gives exactly repeatCt passes. For example, 2 plays twice. Zero
			// or a negative value other than INFINITE plays nothing.
			if (doEnd || (repeatCt != SoundPlayer.INFINITE && repeatCt-- <= 0))
				break;
			int vecSize = clips.size();
			for (int i = 0; i < vecSize && !doEnd; i++) {
				SoundViewerItem si = (SoundViewerItem)clips.elementAt(i);
				curStream = new AudioDataStream(si.data);
				AudioPlayer.player.start(curStream);
				if (sync)
					try { Thread.sleep(si.delay); } catch (InterruptedException e) { };
			}
			curStream = null;
		}
		doEnd = false;
	}

	void doSync(boolean s)
	{
		sync = s;
	}

	void doStop()
	{
		if (curStream != null)
			AudioPlayer.player.stop(curStream);
		doEnd = true;
	}
}
