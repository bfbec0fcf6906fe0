/*
 * Multipart entity that wraps the output stream in a ProgressOutputStream, so the listener gets
 * running byte counts while sending.
 */
package app.upload;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressRequestBody extends MultipartEntity {
	
	private final ProgressListener listener;
	
	public ProgressRequestBody(ProgressListener listener){
		this.listener = listener;
	}
	
	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new ProgressOutputStream(out, listener));
	}
}
