// Stand-in for sun.audio.AudioPlayer, which later JDKs dropped; it plays through
// javax.sound.sampled.
package sun.audio;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Plays sound streams, each on a Clip of its own, so several can sound at once. Where no sound
 * can be played (no device, a format the line refuses) the stream is left unplayed.
 */
public class AudioPlayer
{
	public static final AudioPlayer player = new AudioPlayer();

	private final Map clips = new HashMap();

	private AudioPlayer()
	{
	}

	public synchronized void start(InputStream in)
	{
		try {
			AudioInputStream ais;
			if (in instanceof AudioDataStream) {
				AudioData data = ((AudioDataStream) in).data;
				ais = new AudioInputStream(in, data.format, data.buffer.length / data.format.getFrameSize());
			}
			else {
				ais = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
			}
			final Clip clip = AudioSystem.getClip();
			final InputStream key = in;
			clip.addLineListener(new LineListener() {
				public void update(LineEvent event)
				{
					if (event.getType() == LineEvent.Type.STOP) {
						clip.close();
						synchronized (AudioPlayer.this) {
							if (clips.get(key) == clip)
								clips.remove(key);
						}
					}
				}
			});
			clip.open(ais);
			clips.put(in, clip);
			clip.start();
		}
		catch (Exception e) {
			// Not playable here: nothing sounds, as with a stream the player cannot read.
		}
	}

	public synchronized void stop(InputStream in)
	{
		Clip clip = (Clip) clips.remove(in);
		if (clip != null)
			clip.stop();
	}
}
