/*
 * Runs a PCM byte array through a VadEngine in chunks of up to 1024 bytes and concatenates
 * whatever each chunk returns. process serializes calls on a static lock shared by all instances,
 * starts the engine, runs the chunks, then stops the engine.
 */
package com.qq.wx.voice.vad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class VadProcessor
{
	private static final int BUFFER_SIZE = 1024;
	static final Object lock = new Object();
	private VadEngine engine = null;
	
	public VadProcessor()
	{
		this.engine = new VadEngine();
	}

	private byte[] processInChunks(byte[] pcmVoiceData, int offset, int dataLen)
			throws VadException
	{
		// Null input, or a range with no bytes, gives null instead of an empty array.
		if (pcmVoiceData == null || dataLen <= offset)
			return null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		// For example, 2500 bytes from offset 0 give chunks of 1024, 1024 and 452.
		for (int start = offset, end = dataLen; start < end; start += BUFFER_SIZE)
		{
			byte[] bs = this.engine.processFrame(pcmVoiceData, start, Math.min(
					BUFFER_SIZE, end - start));
			if (bs != null)
			{
				try
				{
					os.write(bs);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		try
		{
			os.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return os.toByteArray();
	}

	public byte[] process(byte[] pcmVoiceData)
	{
		synchronized (lock)
		{
			if (pcmVoiceData == null)
				return null;
			byte[] resultData = null;
			this.engine.start();

			try
			{
				resultData = processInChunks(pcmVoiceData, 0,
						pcmVoiceData.length);
			}
			catch (VadException e)
			{
				e.printStackTrace();
			}

			// A caught VadException still reaches stop, so the engine is not left started.
			this.engine.stop();
			return resultData;
		}
	}
}
