package com.bridefen.android.online;

import com.bridefen.android.online.models.Turn;

/**
 * @注释 在线书籍加载的回调接口
 */
public interface OnlineCallback {

    /**
     * 开始下载指定的Page
     * @param pageId
     */
    public void onPageStart(int pageId);

    /**
     * 显示下载百分比
     * @param pageId
     * @param percentage
     */
    public void onPageProgress(int pageId, int percentage);

    /**
     * 下载指定的Page出现错误
     * @param pageId
     * @param errorCode
     * @param msg
     */
    public void onError(int pageId,int errorCode,String msg);

    /**
     * 完成下载 加载页面对应的Turn数据
     * @param pageId
     * @param turn
     */
    public void onTurnLoaded(int pageId, Turn turn);

    /**
     * 更新页面
     * @param pageId
     */
    public void onPageEnd(int pageId);

    /**
     * 指定的Page已缓存
     */
    public void onPageCached(int pageId);

    /**
     * 移除指定的Page
     * @param pageId
     */
    public void onPageRemoved(int pageId);

    /**
     * This is the only member that hands a value back. The others are notifications keyed by page
     * id.
     */
    public String getPageName(int pageId);
}
