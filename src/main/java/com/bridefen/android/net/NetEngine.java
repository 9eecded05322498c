/*
 * Wraps the app's server calls behind one shared instance: most request methods first call
 * loadUid, build a Bundle with an action name and its parameters, send it through NetUtils.openUrl
 * to baseUrl, and turn an HTTP 200 body into a model object or throw BrideFenException with the
 * status code. The login, register and switch calls store the returned uid in static NetUtils
 * fields, and the account calls also store username and password, which the 420 retry in
 * downloadToFile reads back. downloadToFile streams a GET response into a local file and uses that
 * file's timestamp for conditional requests.
 */
package com.bridefen.android.net;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bridefen.android.AppConfig;
import com.bridefen.android.exception.BrideFenException;
import com.bridefen.android.exception.BrideFenIOException;
import com.bridefen.android.exception.BrideFenParseException;
import com.bridefen.android.models.AdScreen;
import com.bridefen.android.models.ChannelList;
import com.bridefen.android.models.CommentList;
import com.bridefen.android.models.NewsList;
import com.bridefen.android.models.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class NetEngine {
	/**
	 * Static and public, so every caller shares one value; getInstance sets it again from
	 * AppConfig.appId when it first creates the instance.
	 */
	public static String baseUrl = AppConfig.appId;
	private static NetEngine instance;
	private Context context;
	
	private NetEngine(Context context){
		this.context = context;
	}
	
	/**
	 * Created lazily on the first call and reused after that, so the instance keeps the first
	 * context it was given and ignores the context passed on later calls.
	 */
	public static NetEngine getInstance (Context context){
		if(instance == null){
			instance = new NetEngine(context);
			NetEngine.baseUrl = AppConfig.appId;
		}
		return instance;
	}
	
	

	/**
	 * Fills NetUtils.uid from the user saved in AppConfig only while uid is null or empty, so a
	 * uid set by a login is never overwritten here; with no context or no saved uid it leaves
	 * things unchanged.
	 */
	public void loadUid() {
		if(context!= null){
			AppConfig config = AppConfig.getInstance();
			User loginedUser = config.getUser(context);
			if(NetUtils.uid == null || "".equals(NetUtils.uid)){
				if(loginedUser == null || loginedUser.getUid() == null || "".equals(loginedUser.getUid())){
					// No saved user id, so NetUtils.uid stays as it is.
					;
				}else{
					NetUtils.uid = loginedUser.getUid();
				}
			}
		}
	}
	
	/**
	 * Unlike the other requests this one does not call loadUid first; the uid of the returned user
	 * becomes NetUtils.uid for later requests.
	 */
	public User preRegister() throws BrideFenException, BrideFenIOException, BrideFenParseException{
		
		StringBuffer url = new StringBuffer(baseUrl);
		Bundle params = new Bundle();
		params.putString("action", "preregister");
		
		NetResponse response = NetUtils.openUrl(url.toString(), "GET",params, context);
		if(response.getStatusCode() == HttpStatus.SC_OK){
			User user = new User(response.getBody());
			NetUtils.uid = user.getUid();
			return user;
		}else{
			throw new BrideFenException("", response.getStatusCode());
		}
	}
	
	/**
	 * Sent as POST; on a 200 the username and password are kept in NetUtils so downloadToFile can
	 * log in again after a 420 response.
	 */
	public User register(String username, String password, String email) throws BrideFenException, BrideFenIOException, BrideFenParseException{
		StringBuffer url = new StringBuffer(baseUrl);
		Bundle params = new Bundle();
		params.putString("action", "register");
		params.putString("username", username);
		params.putString("password", password);
		params.putString("email", email);
		
		NetResponse response = NetUtils.openUrl(url.toString(), "POST",params, context);
		if(response.getStatusCode() == HttpStatus.SC_OK){
			User user = new User(response.getBody());
			NetUtils.uid = user.getUid();
			NetUtils.username = username;
			NetUtils.password = password;
			return user;
		}else{
			throw new BrideFenException("", response.getStatusCode());
		}
	}
	
	/**
	 * Same action as loginWithAccount but sent as GET without credentials; loadUid runs first so
	 * NetUtils.uid holds any saved id before the request.
	 */
	public User loginGuest() throws BrideFenException, BrideFenIOException, BrideFenParseException{
		loadUid();
		StringBuffer url = new StringBuffer(baseUrl);
		Bundle params = new Bundle();
		params.putString("action", "login");
		
		NetResponse response = NetUtils.openUrl(url.toString(), "GET",params, context);
		if(response.getStatusCode() == HttpStatus.SC_OK){
			User user = new User(response.getBody());
			NetUtils.uid = user.getUid();
			return user;
		}else{
			throw new BrideFenException("", response.getStatusCode());
		}
	}
	
	/**
	 * On a 200 the returned uid and the given credentials replace the ones held in NetUtils.
	 */
	public User loginWithAccount(String username, String password) throws BrideFenException, BrideFenIOException, BrideFenParseException{
		loadUid();
		StringBuffer url = new StringBuffer(baseUrl);
		Bundle params = new Bundle();
		params.putString("action", "login");
		params.putString("username", username);
		params.putString("password", password);
		
		NetResponse response = NetUtils.openUrl(url.toString(), "POST",params, context);
		if(response.getStatusCode() == HttpStatus.SC_OK){
			User user = new User(response.getBody());
			NetUtils.uid = user.getUid();
			NetUtils.username = username;
			NetUtils.password = password;
			return user;
		}else{
			throw new BrideFenException("", response.getStatusCode());
		}
	}
	
	/**
	 * Follows loginWithAccount step for step except for the action name switchID, so the new
	 * credentials replace the stored ones.
	 */
	public User switchId(String username, String password) throws BrideFenException, BrideFenIOException, BrideFenParseException{
		loadUid();
		StringBuffer url = new StringBuffer(baseUrl);
		Bundle params = new Bundle();
		params.putString("action", "switchID");
		params.putString("username", username);
		params.putString("password", password);
		
		NetResponse response = NetUtils.openUrl(url.toString(), "POST",params, context);
		if(response.getStatusCode() == HttpStatus.SC_OK){
			User user = new User(response.getBody());
			NetUtils.uid = user.getUid();
			NetUtils.username = username;
			NetUtils.password = password;
			return user;
		}else{
			throw new BrideFenException("", response.getStatusCode());
		}
	}
	
	/**
	 * cover is always sent, as the text true or false; the body is handed to ChannelList along
	 * with a second argument of 2.
	 */
	public ChannelList getChannels(String code, boolean cover) throws BrideFenException, BrideFenIOException, BrideFenParseException{
		loadUid();
		StringBuffer url = new StringBuffer(baseUrl);
		Bundle params = new Bundle();
		params.putString("action", "channels");
		params.putString("code", code);
		if(cover){
			params.putString("cover", "true");
		}else{
			params.putString("cover", "false");
		}
		
		NetResponse response = NetUtils.openUrl(url.toString(), "GET",params, context);
		if(response.getStatusCode() == HttpStatus.SC_OK){
			return new ChannelList(response.getBody(), 2);
		}else{
			throw new BrideFenException("", response.getStatusCode());
		}
	}
	
	/**
	 * cycle and picture are sent only when true, and adapt is always sent as false; for example
	 * startIndex 20 and ps 10 send start=20 and size=10.
	 */
	public NewsList getNewsList(String code, int startIndex, int ps, boolean cycle, boolean picture) throws BrideFenException, BrideFenIOException, BrideFenParseException{
		loadUid();
		StringBuffer url = new StringBuffer(baseUrl);
		Bundle params = new Bundle();
		params.putString("action", "newsList");
		params.putString("code", code);
		params.putString("start", String.valueOf(startIndex));
		params.putString("size", String.valueOf(ps));
		if(cycle){
			params.putString("cycle", "true");
		}
		if(picture){
			params.putString("picture", "true");
		}
		params.putString("adapt", "false");
		
		NetResponse response = NetUtils.openUrl(url.toString(), "GET",params, context);
		if(response.getStatusCode() == HttpStatus.SC_OK){
			return new NewsList(response.getBody());
		}else{
			throw new BrideFenException("", response.getStatusCode());
		}
	}
	
	/**
	 * Unlike getNewsList, adapt is sent only when it is false, so adapt=true leaves the parameter
	 * out of the request.
	 */
	public NewsList searchNews(String code, String keyWord, int startIndex, int ps, boolean cycle, boolean picture, boolean adapt) throws BrideFenException, BrideFenIOException, BrideFenParseException{
		loadUid();
		StringBuffer url = new StringBuffer(baseUrl);
		Bundle params = new Bundle();
		params.putString("action", "newsSearch");
		params.putString("code", code);
		params.putString("keyword", keyWord);
		params.putString("start", String.valueOf(startIndex));
		params.putString("size", String.valueOf(ps));
		if(cycle){
			params.putString("cycle", "true");
		}
		if(picture){
			params.putString("picture", "true");
		}
		if(!adapt){
			params.putString("adapt", "false");
		}
		
		NetResponse response = NetUtils.openUrl(url.toString(), "GET",params, context);
		if(response.getStatusCode() == HttpStatus.SC_OK){
			return new NewsList(response.getBody());
		}else{
			throw new BrideFenException("", response.getStatusCode());
		}
	}
	
	/**
	 * Numbers become strings by concatenation, so id 7 with startIndex 0 and size 10 sends id=7,
	 * start=0, size=10.
	 */
	public CommentList getNewsComments(int id, int startIndex, int size) throws BrideFenException, BrideFenIOException, BrideFenParseException{
		loadUid();
		StringBuffer url = new StringBuffer(baseUrl);
		Bundle params = new Bundle();
		params.putString("action", "newsComments");
		params.putString("id", id+"");
		params.putString("start", startIndex+"");
		params.putString("size", size+"");
		
		NetResponse response = NetUtils.openUrl(url.toString(), "GET",params, context);
		if(response.getStatusCode() == HttpStatus.SC_OK){
			return new CommentList(response.getBody());
		}else{
			throw new BrideFenException("", response.getStatusCode());
		}
	}
	
	/**
	 * action, id and cid travel in the URL query string, while only content goes into the POST
	 * parameters.
	 */
	public void submitComment(int id, int cid, String content) throws BrideFenException, BrideFenIOException, BrideFenParseException{
		loadUid();
		StringBuffer url = new StringBuffer(baseUrl);
		Bundle params = new Bundle();
		
		// Joins the query onto baseUrl: with no '?' one is added, and a URL that already has a
		// query not ending in '?' or '&' gets '&'; for example base?k=1 with id 5 becomes
		// base?k=1&action=submitNewsComment&id=5.
		if(baseUrl.indexOf("?") < 0){
			url.append("?");
		}
		if(baseUrl.indexOf("?") >= 0 && !baseUrl.endsWith("?") && !baseUrl.endsWith("&")){
			url.append("&");
		}
		
		url.append("action=submitNewsComment");
		url.append("&id="+ id);
		// A cid of -1 means no cid, so the parameter is left out.
		if(cid != -1){
			url.append("&cid="+cid);
		}
		
		params.putString("content", content);

		NetResponse response = NetUtils.openUrl(url.toString(), "POST",params, context);
		if(response.getStatusCode() == HttpStatus.SC_OK){
			return;
		}else{
			throw new BrideFenException("", response.getStatusCode());
		}
	}
	
	/**
	 * Plain download with no content length and no cache path.
	 */
	public boolean downloadFile(Context context, String fileUrl, String fileName)
			throws BrideFenException, BrideFenIOException, BrideFenParseException {
		return this.downloadFileCached(context,fileUrl, fileName, false, 0);
	}
	
	public boolean downloadFileCached(Context context, String fileUrl, String fileName, boolean bFill, long lContentLen)
			throws BrideFenException, BrideFenIOException,
			BrideFenParseException {
		return this.downloadFileWith(context, fileUrl, fileName, bFill, lContentLen, null);
	}
	
	/**
	 * True for any non-null result from downloadToFile, which includes the text 304 for an
	 * unchanged file, so true does not always mean new bytes were written.
	 */
	public boolean downloadFileWith(Context context, String fileUrl, String fileName, boolean bFill, long lContentLen, String fileCachePath)
			throws BrideFenException, BrideFenIOException, BrideFenParseException {
		String result = this.downloadToFile(context,fileUrl, fileName, bFill, lContentLen);
		if( result != null ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the Content-Type header value (null when the header is absent) after writing the
	 * body, the text 304 when the server reports no change, or null once the loop ends after
	 * repeated 420 responses.
	 */
	public  String downloadToFile(Context context,String fileUrl, String fileName, boolean bFill, long lContentLen)
			throws BrideFenException, BrideFenIOException,
			BrideFenParseException {
		String contentType = null;
		String lastModified = null;
		long lastModifiedLong = 0;
		// The timestamp of an existing file, set from Last-Modified on an earlier download, feeds
		// If-Modified-Since below; 0 means there is no file.
		if(new File(fileName).exists()) {
			lastModifiedLong = new File(fileName).lastModified();
		}
		InputStream is = null;
		FileOutputStream fos = null;
		loadUid();
		Bundle params = null;
		try {
			// The decoded fileUrl is parsed into params, which are then encoded onto baseUrl; if
			// decoding fails params stays null and is passed on as it is.
			params = NetUtils.parseUrl(URLDecoder.decode(fileUrl, "utf8"));
		} catch (UnsupportedEncodingException e) {
			System.out.println("getFileBase：down URL error：" + fileUrl);
		}
		HttpGet httpGet = new HttpGet(NetUtils.encodeUrl(baseUrl, params));
		HttpClient client = NetUtils.getHttpClient(context);
		NetUtils.prepareRequest(httpGet);
		
		// lContentLen goes onto the request only when bFill is set.
		if(bFill == true) {
			NetUtils.setContentLength(httpGet, lContentLen);
		}
		
		if(lastModifiedLong > 0) {
			NetUtils.setIfModifiedSince(httpGet,lastModifiedLong);
		}
		
		// The loop repeats only after a 420, so at most two requests are sent: execTimes goes 1,
		// 2, 3 and the third check ends the loop; every other outcome returns or throws.
		int execTimes = 1;
		while ( execTimes < 3 ) {
			try {
				HttpResponse resp = client.execute(httpGet);
				HttpEntity entity = resp.getEntity();
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					if( resp.getFirstHeader("Content-Type") != null ){
						contentType = resp.getFirstHeader("Content-Type").getValue();
					}
					if( resp.getFirstHeader("Last-Modified") != null ) {
						lastModified = resp.getFirstHeader("Last-Modified").getValue();
					} 
					is = entity.getContent();
					// Any old copy is removed before writing so the new body replaces it.
					File file = new File(fileName);
					if(file.exists()) {
						file.delete();
					}
					fos = new FileOutputStream(fileName);
					// Copies in 1024-byte chunks until read returns -1.
					byte[] b = new byte[1024]; 
					int read;
					while((read = is.read(b))!= -1){
						fos.write(b,0,read);
						
					}
					// Stamps the file with the server time so the next call sends it as
					// If-Modified-Since; a missing or unparsable header gives 0.
					file.setLastModified(parseLastModified(lastModified));
					return contentType; 
				}else if(resp.getStatusLine().getStatusCode() == 420){
					//420 重新登录
					if(NetUtils.username != null && !"".equals(NetUtils.username)){
						//账号登录
						loginWithAccount(NetUtils.username,NetUtils.password);
					}else{
						//游客登录
						loginGuest();
					}
					// After logging in again the same request is sent once more; a failing login
					// throws out of this method.
					execTimes ++;
				}else if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
					// The local file is kept as it is, and 304 is returned in place of a content
					// type.
					return "304";
				} else{
					// Any other status code is not retried.
					throw new BrideFenException("", resp.getStatusLine().getStatusCode());
				}
			} catch (ClientProtocolException e) {
				Log.d("NetEngine", e.getLocalizedMessage());
				throw new BrideFenIOException(e);
			}catch (IOException e) {
				if(e != null && e.getLocalizedMessage() != null){
					Log.d("NetEngine", e.getLocalizedMessage());
				}
				// An IO failure deletes whatever is at fileName so a half-written copy is not left
				// behind.
				if(new File(fileName).exists()) {
					new File(fileName).delete();
				}
				throw new BrideFenIOException(e);
			} finally {
				// Runs after every attempt, including the 420 retry path; errors while closing are
				// only logged.
				if (is != null) {
					try {
						is.close();
					} catch (Throwable e) {
						Log.d("NetEngine", e.getLocalizedMessage());
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (Throwable e) {
						Log.d("NetEngine", e.getLocalizedMessage());
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Parses an HTTP date in the form day, date month year time zone into epoch milliseconds,
	 * using a US locale for English day and month names and GMT when no other zone applies; text
	 * that does not parse returns 0.
	 */
	public static long parseLastModified(String lastModified) {
		// no Last-Modified header was sent
		if (lastModified == null) {
			return 0L;
		}
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
	    f.setTimeZone(new SimpleTimeZone(0, "GMT"));
	    try {
	      Date date = f.parse(lastModified);
	      return date.getTime();
	    }
	    catch (ParseException e) {
	    }
	    return 0L;
	}
	
	/**
	 * The cover flag is sent under the name config, as true or false; String.valueOf turns a null
	 * screen into the text null.
	 */
	public AdScreen getAdScreen(String screen, boolean cover)throws BrideFenIOException, BrideFenParseException, BrideFenException{
		loadUid();
		StringBuffer url = new StringBuffer(baseUrl);
		Bundle params = new Bundle();
		params.putString("action", "adFileList");
		params.putString("screen", String.valueOf(screen));
		if(cover){
			params.putString("config", "true");
		}else{
			params.putString("config", "false");
		}
	
		
		NetResponse response = NetUtils.openUrl(url.toString(), "GET",params, context);
		if(response.getStatusCode() == HttpStatus.SC_OK){
			return new AdScreen(response.getBody());
		}else{
			throw new BrideFenException("", response.getStatusCode());
		}
	}
}
