package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.commonitem.AnimationFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the key frames of a user-defined item animation: frames separated by ";", each
 * "x,y,scale,duration" (page units, factor, ms), for example "0,0,0.5,500;100,40,1,800".
 * Malformed frames are skipped; no data gives no frames.
 */
public class AnimationParser {

	public List<AnimationFrame> parse(String data) {
		List<AnimationFrame> frames = new ArrayList<AnimationFrame>();
		if (data == null) {
			return frames;
		}
		for (String part : data.split(";")) {
			String[] values = part.trim().split(",");
			if (values.length < 4) {
				continue;
			}
			try {
				AnimationFrame frame = new AnimationFrame();
				frame.setX(Integer.parseInt(values[0].trim()));
				frame.setY(Integer.parseInt(values[1].trim()));
				frame.setScale(Float.parseFloat(values[2].trim()));
				frame.setDuration(Long.parseLong(values[3].trim()));
				frames.add(frame);
			} catch (NumberFormatException e) {
				// skipped
			}
		}
		return frames;
	}
}
