// Stand-in for sun.audio.AudioDataStream, which later JDKs dropped.
package sun.audio;

import java.io.ByteArrayInputStream;

/**
 * A stream over the bytes of an AudioData, for AudioPlayer to play.
 */
public class AudioDataStream extends ByteArrayInputStream
{
	AudioData data;

	public AudioDataStream(AudioData data)
	{
		super(data.buffer);
		this.data = data;
	}
}
