/*
 * Passes page turns to a single PageState built in the constructor and answers progress and config
 * queries about one book. sendTurn and handleTurn share lastTurn and the controller's current
 * state: while a DownloadState2 runs, a new turn goes to it or to its download manager, otherwise
 * a new PrepareState is run. isFinish and getPercent read the download manager's live manifest
 * first and fall back to the manifest file under savePath.
 */
package com.bridefen.android.online;

import com.bridefen.android.online.a.OnlineLog;
import com.bridefen.android.online.state.DownloadState2;
import com.bridefen.android.online.state.PageState;
import com.bridefen.android.online.state.PrepareState;
import com.bridefen.android.online.state.StateHandler;
import com.bridefen.android.online.state.StopState;
import com.bridefen.android.online.down.OnLineFile;
import com.bridefen.android.online.models.MainData;
import com.bridefen.android.online.models.Turn;

/**
 * @注释 在线书籍的控制类
 */
public class OnlineControl {
    /**
     * 上一次翻页 操作产生的 翻页动作
     */
    private Turn lastTurn;
    /**
     * 书籍的产品id
     */
    private int productId;
    /**
     * 书籍的id
     */
    private int bookId;

    /**
     * 书籍本地文件的保存路径
     */
    private String savePath;

    private OnlineCallback callback;

    private PageState controller;

    public OnlineControl(int bookId,int productId,String savePath,OnlineCallback callback) {
        this.bookId = bookId;
        this.productId = productId;
        this.savePath = savePath;
        this.callback = callback;
        initController();
    }

    /**
     * 初始化控制器对象
     */
    private void initController(){
        if (controller==null){
            controller = new PageState(bookId,productId,savePath,callback);
        }
    }

    public int getBookId() {
        return bookId;
    }

    public int getProductId() {
        return productId;
    }

    /**
     * 发送 翻页动作到控制器
     *
     * @param turn
     */
    public void sendTurn(Turn turn) {
        // The first turn is only copied; later ones call motionTrail with the previous turn, which
        // must happen before lastTurn is overwritten.
        if (lastTurn==null){
            lastTurn = new Turn();
            lastTurn.assignment(turn);
        }else{
            turn.motionTrail(lastTurn);
            lastTurn.assignment(turn);
        }
        controller.setTurn(turn);
        StateHandler stateHandler = controller.getState();
        // A running DownloadState2 is started again once the controller holds the new turn; any
        // other or missing state is replaced by a new PrepareState.
        if (null != stateHandler && stateHandler instanceof DownloadState2) {
            ((DownloadState2)stateHandler).start();
        }else{
            this.controller.setState(new PrepareState());
            this.controller.runState();
        }
    }

    public void handleTurn(Turn turn) {
        // Page ID -1 always refreshes the download manager; other turns do so only while a
        // DownloadState2 runs, and otherwise go through sendTurn.
        if (turn != null && turn.getPageID() == -1) {
            controller.downManager.refresh(turn, savePath);
        } else {
            if (controller.getState() instanceof DownloadState2) {
                if (controller != null && controller.downManager != null) {
                    controller.downManager.refresh(turn, savePath);
                }
            } else {
                sendTurn(turn);
            }
        }
    }

    /**
     * 停止
     */
    public void stop() {
        this.controller.setState(new StopState());
        this.controller.runState();
    }

    public boolean isFinish() {
        // Prefers the live manifest, then the one saved for productId; with neither, the book
        // counts as unfinished.
        if (controller != null && controller.downManager != null) {
            MainData data = controller.downManager.getManifest();
            if (data != null) {
                return data.isFinish();
            }
        }
        MainData data = (MainData) OnLineFile.loadOnline(savePath, productId, "manifest");
        return data != null ? data.isFinish() : false;
    }

    /**
     * 获取书籍的配置信息
     */
    public String getConfig(String key) {
        String temp = "";
        if (controller != null && controller.downManager != null) {
            temp = controller.downManager.getConfig(key);
            // A null or "0" value, or no download manager, yields "1": "0" becomes "1", while "2"
            // is returned as is.
            if (temp != null && !temp.equals("0")) {
                return temp;
            }
        }

        temp = "1";

        OnlineLog.logProgress("OnLineControl:" + key + "-" + temp);
        return temp;
    }

    /**
     * 获取下载的百分比
     */
    public String getPercent(int productId) {
        if (controller != null && controller.downManager != null) {
            MainData data = controller.downManager.getManifest();
            if (data != null) {
                return data.getPercent();
            }
        }
        // The disk lookup uses the productId argument, not the field; with no manifest the answer
        // is "0".
        MainData data = (MainData) OnLineFile.loadOnline(savePath, productId, "manifest");
        return data != null ? data.getPercent() : "0";
    }
}
