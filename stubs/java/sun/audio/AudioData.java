// Stand-in for sun.audio.AudioData, which later JDKs dropped; the sound is kept for
// javax.sound.sampled.
package sun.audio;

import javax.sound.sampled.AudioFormat;

/**
 * A sound held in memory: its format and its sample bytes.
 */
public class AudioData
{
	AudioFormat format;
	byte[] buffer;

	public AudioData(AudioFormat format, byte[] buffer)
	{
		this.format = format;
		this.buffer = buffer;
	}
}
