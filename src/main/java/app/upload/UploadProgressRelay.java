/*
 * Converts bytes written into a percent of the task's contentLength, so 512 of 2048 gives 25, and
 * publishes it through the task.
 */
package app.upload;

class UploadProgressRelay implements ProgressListener {
	final UploadTask task;
	
	UploadProgressRelay(UploadTask task){
		this.task = task;
	}

	@Override
	public void onProgress(long progress) {
		int percent = (int) (((float) progress / (float) task.contentLength) * 100);
		task.publishUploadProgress(new Integer[]{percent});
	}
}
