/*
 * Pairs one decoded clip with its playback length in milliseconds.
 */
package symantec.itools.multimedia;

import sun.audio.AudioData;

class SoundViewerItem 
{
	AudioData data;
	int delay;
	SoundViewerItem(AudioData d, int i)
	{
		data = d;
		delay = i;
	}
}
