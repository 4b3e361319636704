// Stand-in for Tencent AAI's WavCache (not served): saves recorded samples as a PCM file (16-bit little
// endian) and turns it into a WAV file of the same name beside it (16 kHz, mono).
package com.tencent.aai.audio.utils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WavCache {
    private static final int SAMPLE_RATE = 16000;

    public static DataOutputStream creatPmcFileByPath(String path, String name) {
        try {
            new File(path).mkdirs();
            return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(path, name))));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void savePcmData(DataOutputStream out, short[] data, int size) {
        try {
            for (int i = 0; i < size; i++) {
                out.writeShort(Short.reverseBytes(data[i]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeDataOutputStream(DataOutputStream out) {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void makePCMFileToWAVFile(String path, String name) {
        try {
            File pcmFile = new File(path, name);
            byte[] pcm = new byte[(int) pcmFile.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(pcmFile))) {
                in.readFully(pcm);
            }
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(pcm.length);
            String wavName = (name.endsWith(".pcm") ? name.substring(0, name.length() - 4) : name) + ".wav";
            try (FileOutputStream out = new FileOutputStream(new File(path, wavName))) {
                out.write(header.array());
                out.write(pcm);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
