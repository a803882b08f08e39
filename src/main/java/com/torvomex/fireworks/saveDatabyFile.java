/*
 * Each session must run in order: openFileSaveconnect, then saveIntValue calls, then
 * closeFileSaveconnect to save; openFileReadconnect, then readIntValue calls in the written order,
 * then closeFileReadconnect to read. The open stream sits in out or in between those calls, so one
 * instance holds one session of each kind at a time.
 */
package com.torvomex.fireworks;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Keeps the game's save as a sequence of ints in one private file of the app. A save session
 * replaces the old content; a read session gives the ints back in the order they were written.
 */
public class saveDatabyFile {
	private static final String FILENAME = "gamesave";
	private Context context;
	private DataOutputStream out;
	private DataInputStream in;

	public saveDatabyFile(Context context) {
		this.context = context;
	}

	public void openFileSaveconnect() {
		try {
			// MODE_PRIVATE without MODE_APPEND truncates the file, so opening a save session
			// already discards the old save.
			out = new DataOutputStream(context.openFileOutput(FILENAME, Context.MODE_PRIVATE));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveIntValue(int value) {
		try {
			// out is set only by openFileSaveconnect; each int takes four big-endian bytes.
			out.writeInt(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void closeFileSaveconnect() {
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void openFileReadconnect() {
		try {
			in = new DataInputStream(context.openFileInput(FILENAME));
		} catch (IOException e) {
			in = null;
		}
	}

	/** Gives the next int, or defaultValue when none is left or there is no file. */
	public int readIntValue(int defaultValue) {
		if (in == null) {
			return defaultValue;
		}
		try {
			return in.readInt();
		} catch (IOException e) {
			return defaultValue;
		}
	}

	public void closeFileReadconnect() {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isHaveFile() {
		// True even for an empty file, such as one left by a save session that wrote no ints.
		return context.getFileStreamPath(FILENAME).exists();
	}
}
