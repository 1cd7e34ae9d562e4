// Stand-in for sun.audio.AudioStream, which later JDKs dropped; it reads the sound through
// javax.sound.sampled.
package sun.audio;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * A sound file (AU, WAV, AIFF) read from a stream; the samples are read in full when it is made.
 */
public class AudioStream extends FilterInputStream
{
	private AudioData data;

	/**
	 * Throws IOException when the stream holds no sound in a format javax.sound.sampled reads.
	 */
	public AudioStream(InputStream in) throws IOException
	{
		super(in);
		try {
			AudioInputStream ais = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = ais.read(buf)) > 0)
				bytes.write(buf, 0, n);
			data = new AudioData(ais.getFormat(), bytes.toByteArray());
		}
		catch (UnsupportedAudioFileException e) {
			throw new IOException(e.toString());
		}
	}

	/**
	 * The length of the samples in bytes.
	 */
	public int getLength()
	{
		return data.buffer.length;
	}

	public AudioData getData()
	{
		return data;
	}
}
