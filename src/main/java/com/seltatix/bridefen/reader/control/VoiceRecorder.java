/*
 * Records microphone audio to a timestamped .amr file in the record directory, using one
 * MediaRecorder at a time. startRecording releases any earlier recorder, then sets up and starts a
 * new one. If setup fails, the recorder is released and left null. stopRecording releases the
 * recorder even if stop throws, and the last output path stays available to getOutputPath and
 * deleteRecording.
 */
package com.seltatix.bridefen.reader.control;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;

import com.seltatix.bridefen.reader.ReaderPaths;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class VoiceRecorder {

	private MediaRecorder recorder;
	private String filePath;
	private File outputFile;

	public void startRecording() {
		String outputFileName;
		// The stamp resolves only to the second, so two starts within one second give the same
		// file name.
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String timeStamp = timeStampFormat.format(curDate);
		if (recorder != null) {
			recorder.release();
		}
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			outputFileName = "record_" + timeStamp + ".amr";
			filePath = ReaderPaths.getRecordDir() + outputFileName;
			outputFile = new File(filePath);
			System.out.println(filePath);
			// The empty file is created before setOutputFile, so the path exists before recording
			// starts.
			outputFile.createNewFile();
			recorder.setOutputFile(outputFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}

	public void stopRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} finally {
				// The recorder is released and cleared in finally, so a failing stop still frees
				// it and a later stop does nothing.
				recorder.release();
				recorder = null;
			}
		}
	}

	public void deleteRecording() {
		File file = new File(filePath);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	public void close() {
		stopRecording();
	}

	public String getOutputPath() {
		return filePath;
	}
}
