/*
 * Compresses a local image, uploads it as a multipart POST and records the result in the
 * serialized "pre_upload" UploadState, in fields chosen by uploadType. onPreExecute sets status 3.
 * doInBackground then compresses and posts while UploadProgressRelay feeds percentages to
 * updateProgressText. onPostExecute turns the reply into status 2 with the server path, or status
 * 1. Each status change reloads the stored state, writes it back, updates the view holder and asks
 * the listener to refresh the submit state; cancellation sets status 0.
 */
package app.upload;

import log.Logger;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.slidingactivity.userinfo.SubmitStateListener;
import com.taldatec.scar.slidingactivity.userinfo.UserAuthenticateActivity;

import org.apache.http.entity.mime.content.FileBody;

import java.io.File;

import model.UploadState;
import model.UploadViewHolder;

import app.utils.CommonUtils;
import app.utils.ResponseHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends AsyncTask {
	private String filePath;
	private String uploadType;
	private String apiPath;
	private UploadViewHolder viewHolder; 
	private SCarApplication app;
	private SubmitStateListener listener;
	private UploadState cache;	
	private String uploadedPath = null;
	/**
	 * Body size in bytes, set just before the request runs; UploadProgressRelay divides by it for
	 * each percentage.
	 */
	long contentLength;
	
	public UploadTask(String filePath, String uploadType, String apiPath, UploadViewHolder viewHolder, SubmitStateListener listener){
		this.filePath = filePath;
		this.uploadType = uploadType;
		this.apiPath = apiPath;
		this.viewHolder = viewHolder;
		this.listener = listener;
		app = SCarApplication.getInstance();
		cache = (UploadState)app.loadSerializable("pre_upload");
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return uploadFile();
	}
	
	// Lets the progress listener publish progress, which is only reachable from this class.
	void publishUploadProgress(Integer[] values) {
		publishProgress(values);
	}
	
	/**
	 * filePath is replaced by the path saveCompressedImage returns, and that path is both stored
	 * and uploaded. Other uploadType values upload the original file. Returns the response text,
	 * or null if the request throws.
	 */
	protected String uploadFile(String... params){
		cache = (UploadState)app.loadSerializable("pre_upload");
		if(uploadType.equals("idcard")){
			filePath = CommonUtils.saveCompressedImage(filePath, System.currentTimeMillis() + "iden.jpg");
			cache.setIdcardPath(filePath);
		}
		else if(uploadType.equals("drivercard")){
			filePath = CommonUtils.saveCompressedImage(filePath, System.currentTimeMillis() + "driver.jpg");
			cache.setStudentcardPath(filePath);
		}
		else if(uploadType.equals("studentcard")){
			filePath = CommonUtils.saveCompressedImage(filePath, System.currentTimeMillis() + "stu.jpg");
			cache.setStudentPath(filePath);
		}
		app.saveSerializable("pre_upload", cache);
		
		String rsp = null;
		HttpClient client = new DefaultHttpClient();
		HttpContext context = new BasicHttpContext();
		// The base address comes from the scar.upload system property, or a built-in default;
		// uploadType is sent as pathName.
		HttpPost post = new HttpPost(System.getProperty("scar.upload", "https://service.example") + "/v1/webus" + apiPath + "?pathName=" + uploadType);
		
		try{
			// 把文件加到HTTP的post请求中，添加源文件 
			ProgressRequestBody body = new ProgressRequestBody(new UploadProgressRelay(this));
			body.addPart("filePath", new FileBody(new File(filePath)));
			
			// Read before execute, since the relay divides by it as soon as bytes are written.
			contentLength = body.getContentLength();
			post.setEntity(body);
			HttpResponse response = client.execute(post, context);
			
			HttpEntity entity = response.getEntity();
			rsp = EntityUtils.toString(entity); 
			return rsp; 
		} catch (Exception e) { 
			e.printStackTrace(); 
			return rsp;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	@Override
    protected void onCancelled() {
        //当取消任务时，调用onCancelled()，并更新ＵＩ参数
    	onStatusChanged(0);
    	// Cleared here because onPostExecute, which otherwise clears it, does not run after
    	// cancellation.
    	UserAuthenticateActivity.uploadBusy = false;
    }
	
	/**
	 * Must run on the UI thread because it changes views. It reloads the stored state so earlier
	 * writes are kept, and status 0 also clears uploadedPath.
	 */
	@SuppressWarnings("unused")
	public void onStatusChanged(int status){
		Logger.log("---------", " pathName : " + uploadType + " status : " + status);
		if(status == 0)
			uploadedPath = null;
		
		cache = (UploadState)app.loadSerializable("pre_upload");
		if(uploadType.equals("idcard")){
			cache.setRealNameStatus(status);
			cache.setDrivercardPath(uploadedPath);
		}
		else if(uploadType.equals("drivercard")){
			cache.setDriverStatus(status);
			cache.setRealNamePath(uploadedPath);
		}
		else if(uploadType.equals("studentcard")){
			cache.setStudentStatus(status);
			cache.setStudentUploadedPath(uploadedPath);
		}
		app.saveSerializable("pre_upload", cache);
		viewHolder.showUploadState(status);
		
		// idcard and drivercard swap footer for header only when both statuses are 2; studentcard
		// needs only its own.
		boolean allOk = false;
		if(uploadType.equals("idcard") || uploadType.equals("drivercard")){
			allOk = (cache.getRealNameStatus() == 2 && cache.getDriverStatus() == 2);
			viewHolder.footerView.setVisibility(allOk ? View.GONE : View.VISIBLE);
        	viewHolder.headerView.setVisibility(allOk ? View.VISIBLE : View.GONE);
		}
		else if(uploadType.equals("studentcard")){
			allOk = (cache.getStudentStatus() == 2);
			viewHolder.footerView.setVisibility(allOk ? View.GONE : View.VISIBLE);
        	viewHolder.headerView.setVisibility(allOk ? View.VISIBLE : View.GONE);
		}
		listener.refreshSubmitState();
	}
	
	protected void onUploadFinished(String s){
		// A null or empty reply, as uploadFile returns after a failure, counts as status 1.
		if(TextUtils.isEmpty(s)){
			onStatusChanged(1);
			return;
		}
		
		try{
			JSONObject rsp = new JSONObject(s);
			// data.path is read only when ResponseHandler accepts the reply; a missing key throws
			// JSONException and also ends in status 1.
			if(ResponseHandler.handleResponse(rsp)){
				uploadedPath = rsp.getJSONObject("data").getString("path");
				onStatusChanged(2);
			}
			else{
				onStatusChanged(1);
			}
		}catch(JSONException ex){
			onStatusChanged(1);
			ex.printStackTrace();
		}
		finally{
			UserAuthenticateActivity.uploadBusy = false;
		}
	}
	
	protected void updateProgressText(Integer... values){
		// 100 is shown as 99, so the counter tops out at 99.
		viewHolder.countText.setText(String.valueOf(values[0] == 100 ? values[0] - 1 : values[0]));
	}
	
	@Override
    protected void onPreExecute() {
		// 在主ＵＩ线程执行
        onStatusChanged(3);
    }

    @Override
    protected void onPostExecute(Object result) {
    	onUploadFinished((String)result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
    	// The cast holds because publishUploadProgress passes an Integer[] straight through
    	// publishProgress's varargs.
    	updateProgressText((Integer[])values);
    }
}
