package app.upload;

import ai.h_2;

import java.io.OutputStream;

/**
 * Wraps the output stream so the listener hears about every byte written.
 */
public class ProgressRequestBody extends h_2 {
	
	private final ProgressListener listener;
	
	public ProgressRequestBody(ProgressListener listener){
		this.listener = listener;
	}
	
	@Override
	public void writeTo(OutputStream out) {
		super.writeTo(new ProgressOutputStream(out, listener));
	}
}
