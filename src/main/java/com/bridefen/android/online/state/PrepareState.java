/*
 * Preparation state that runs on a background thread. It clears a stale cache, loads the saved
 * key, and then gets the OPF from one of these sources in order: the PageState, the serialized
 * cache, the book's content.opf, or a fetch. The thread runs its own Looper; after loading, a
 * posted message lets the handler call finish when the opf field was filled, and then the Looper
 * quits. finish stores the OPF, creates the DownManager, checks the current page against the spine
 * and moves to DownloadState2.
 */
package com.bridefen.android.online.state;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bridefen.android.online.a.OnlineDownloader;
import com.bridefen.android.online.a.Result;
import com.bridefen.android.online.down.OnLineFile;
import com.bridefen.android.online.models.OnLineKey;
import com.bridefen.android.online.models.Opf;
import com.bridefen.android.reader.commonitem.OpfDtd;
import com.bridefen.android.reader.parser.OpfParser;

import java.io.File;

/**
 * 预备状态
 */
public class PrepareState implements StateHandler {

	private PageState context;
	
	private Opf opf;

	@Override
	public void handle(PageState context) {
		this.context = context;
		this.context.getService().onPageStart(this.context.bookId);
		
		PrepareThread preThread = new PrepareThread();
		new Thread(preThread).start();
		
	}

	class PrepareThread extends Thread {

		public Handler handler;

		@SuppressLint("HandlerLeak")
		@Override
		public void run() {
			// Looper.prepare must come before the Handler is created, because the Handler binds to
			// this thread's Looper. loop then blocks until handleMessage quits it.
			Looper.prepare();
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if(opf != null){
						finish(opf);
					}else{
						System.out.println("OPF \u93c2\u56e6\u6b22\u6d93\u5b2d\u6d47\u95bf\u6b12\ue1e4");
					}
					Looper.myLooper().quit();
				}
			};
			
			// These steps run before the message is sent, so the handler sees the final value of
			// opf.
			removeStaleCache();
			loadKey();
			load();
			Message msg = new Message();
			handler.sendMessage(msg);
			Looper.loop();
		}
	}
	
	/**
	 * <p>删除过期缓存</p>
	 * <p>逻辑如下:</p>
	 * <p>存在online目录，但是不存在content.opf文件</p>
	 */
	private void removeStaleCache(){
		// For example, with basePath "/data/books/" and book 7, a missing
		// "/data/books/7/content.opf" deletes "/data/books/online" and everything under it.
		String opfPath = context.getBasePath() + context.bookId + "/" + "content.opf";
		File opfFile = new File(opfPath);
		if(!opfFile.exists()){
			String oldPath = context.getBasePath() + "online";
			File old = new File(oldPath);
			if(old.exists()){
				deleteRecursively(old);
			}
		}
	}
	
	private static void deleteRecursively(File file){
		// listFiles returns null for a plain file, which ends the recursion. Children are deleted
		// first, because a folder can only be deleted once it is empty.
		File[] children = file.listFiles();
		if(children != null){
			for(File child : children){
				deleteRecursively(child);
			}
		}
		file.delete();
	}
	
	/**
	 * 加载密钥文件
	 */
	private void loadKey(){
		// A key that is already loaded is kept; otherwise the stored key, or null, is set.
		if(context.getOnLine() == null){
			OnLineKey key = (OnLineKey) OnLineFile.loadDmm(context.bookId);
			context.setKey(key);
		}
	}
	
	public void load(){
		// An OPF already in PageState calls finish directly on this thread and leaves the opf
		// field null, so the handler does not finish a second time.
		if(context.getOpf() != null){
			finish(context.getOpf());
		}else{
			//从缓存中取OPF
			opf = (Opf) OnLineFile.loadOpf(context.bookId, context.getBasePath());
			//如果缓存中没有则重新获取OPF, 拉取失败时把错误码交给回调
			if(opf == null){
				int code = prepare();
				if(code != 200){
					context.getService().onError(context.bookId, code, null);
				}
			}
		}
	}
	
	/**
	 * 拉取OPF数据
	 */
	public int prepare(){
		// Returns 200 when content.opf was already on disk, else the fetch result's code, which
		// load reports to the callback when it is not 200.
		int code = 200;
		String bookPath = context.getBasePath() + context.bookId + "/";
		//确认目录存在
		File folder = new File(bookPath);
		if(!folder.exists()){
			folder.mkdirs();
		}
		String opfPath = bookPath + "content.opf";
		
		System.out.println("StatePrepare opf path:" + opfPath);
		
		File opfFile = new File(opfPath);
		//判断OPF文件是否存在
		if(opfFile.exists()){
			// When load calls this, opf is still null, so the file on disk is parsed, filtered and
			// cached as onlineopf.
			if(opf == null){
				OpfParser parser = new OpfParser();
				OpfDtd tempDtd = parser.parse(new File(opfPath));
				Opf temp = new Opf();
				temp.filterHidden(tempDtd);
				opf = temp;
				OnLineFile.saveOpf(opf, context.bookId, context.getBasePath());
			}
		}else{
			//拉取OPF文件
			Result result = OnlineDownloader.fetchContent(context.getService(), context.getBasePath(), context.bookId);
			
			Object bool = result.getData();
			// The fetch result's data is a Boolean, and only true leads to parsing content.opf. A
			// null or false result leaves opf null, so the handler does not call finish.
			if(bool != null && (Boolean) bool){
				OpfParser parser = new OpfParser();
				OpfDtd tempDtd = parser.parse(new File(opfPath));
				Opf temp = new Opf();
				temp.filterHidden(tempDtd);
				opf = temp;
				OnLineFile.saveOpf(opf, context.bookId, context.getBasePath());
			}
			code = result.getCode();
		}
		return code;
	}
	
	/**
	 * 完成
	 */
	private void finish(Opf opf){
		// setOpf keeps an OPF that is already in the context, so the download uses context.getOpf
		// rather than the argument.
		context.setOpf(opf);
		//启动下载
		context.startDownload(context.type, context.bookId, context.getOpf());
		//判断是否超出页码
		if(isPageOutOfRange())
			return;
		//下载状态
		context.setState(new DownloadState2());
		context.runState();
	}
	
	/**
	 * <p>判断是否超出页码范围</p>
	 * <p>逻辑如下:</p>
	 * <p>当前页码 >= OPF的spine总数 或当前页码 < 0</p>
	 */
	private boolean isPageOutOfRange(){
		int idRefSize = context.getOpf().getOpfDtd().getSpine().getIdRef().size();
		// 超出范围
		if (context.turn.getPageID() >= idRefSize 
				|| context.turn.getPageID() < 0) {
			return true;
		}
		return false;
	}
	
}
