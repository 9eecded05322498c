/*
 * Keeps an ordered list of per-package download task objects, routes UI commands to the task of
 * the currently opened package, and forwards task callbacks to a DownloadCallback only when they
 * concern that package. open sets the current package and moves or creates its task at the head of
 * the list unless that package is already recorded as finished, while addTasks adds missing tasks
 * and records finished ones. currentPkgId, activePkgId and finishedPkgIds are shared by every
 * method: onPageRemoved marks a package finished and then calls startNextTask, which picks the
 * next package to download. A RemoteException thrown by the callback is logged and swallowed in
 * each notification method.
 */
package com.bridefen.android.online.service;

import android.annotation.SuppressLint;
import android.os.RemoteException;
import android.util.Log;

import com.bridefen.android.online.OnlineCallback;
import com.bridefen.android.online.a.OnlineLog;
import com.bridefen.android.online.a.OnlineNetCallBack;
import com.bridefen.android.online.models.Task;
import com.bridefen.android.online.models.Turn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 在线内容下载任务的调度，并把下载结果转发给界面回调
 */
public class OnlineControl implements OnlineCallback {

    /**
     * 回调负责跟ui的数据交换
     */
    private DownloadCallback callback;

    /**
     * 当前打开的包ID
     */
    private int currentPkgId = 0;
    /**
     * 当前正在下载的包ID
     */
    private int activePkgId = 0;
    /**
     * 下载任务列表
     */
    private Vector<com.bridefen.android.online.OnlineControl> tasks = null;
    /**
     * 已下载完毕并缓存到本地的包ID列表
     */
    private Vector<Integer> finishedPkgIds;

    /**
     * Book id stored by open; addOrActivate uses it when it has to create a new task for the
     * opened package.
     */
    private int bookId;
    /**
     * 当前一次打开的contentID
     */
    private String contentId;

    /**
     * Set once by setErrorExplainer and read by getPageName, which returns null while it is still
     * unset.
     */
    private OnlineNetCallBack explainer;


    /**
     * tasks starts as an empty Vector here; finishedPkgIds stays null until the first package is
     * recorded as finished, so every reader of it checks for null first.
     */
    public OnlineControl() {
        if (tasks == null) {
            tasks = new Vector<com.bridefen.android.online.OnlineControl>();
        }
    }

	/*
     * ----------------------------------------服务器端对话与控制---------------
	 */

    /**
     * 设置错误解释器，只在第一次设置时生效
     *
     * @param explainer 解释器
     */
    public void setErrorExplainer(OnlineNetCallBack explainer) {
        // A later call with a different explainer is ignored, but passing null first leaves the
        // slot open for the next call.
        if (this.explainer == null) {
            this.explainer = explainer;
        }
    }

    /**
     * Makes the package both current and active. If its id is already in finishedPkgIds, the
     * method returns early and no task is created or reordered; otherwise addOrActivate puts its
     * task at the head of the list.
     */
    public void open(DownloadCallback callback, String contentId, int pkgId, int bookId) {

        this.callback = callback;
        currentPkgId = pkgId;
        this.contentId = contentId;
        this.bookId = bookId;
        // Because activePkgId follows the opened package, startNextTask tries this package first.
        activePkgId = currentPkgId;

        if (finishedPkgIds != null) {
            for (Integer ID : finishedPkgIds) {
                if (ID.intValue() == pkgId) {
                    return;
                }
            }
        }
        addOrActivate(currentPkgId);
    }

    /**
     * 已有的任务移到列表最前面，没有的新建一个放到最前面
     */
    private void addOrActivate(int pkgId) {

        // The loop returns right after removing and re-inserting the task, so iteration never
        // continues over the changed Vector. Every task is stopped before the matching one moves
        // to index 0.
        for (com.bridefen.android.online.OnlineControl tem : tasks) {
            if (pkgId == tem.getProductId()) {
                stopAll();
                tasks.remove(tem);
                tasks.add(0, tem);
                return;
            }
        }

        // A new task is built from the bookId and contentId stored by open, with this controller
        // as its callback; existing tasks are not stopped in this branch.
        com.bridefen.android.online.OnlineControl newtx = new com.bridefen.android.online.OnlineControl(bookId, pkgId, contentId, this);
        tasks.add(0, newtx);
    }

    /**
     * 给当前打开的包的任务发送下载指令
     *
     * @param t 要进行下载的内容具体所在的位置
     */
    public void sendTurn(Turn t) {
        // Only the first task whose product id equals currentPkgId receives the turn; if no task
        // matches, the turn is dropped.
        for (com.bridefen.android.online.OnlineControl tx : tasks) {
            if (currentPkgId == tx.getProductId()) {
                tx.sendTurn(t);
                break;
            }
        }
    }

    /**
     * 更新当前打开的包的下载游标
     *
     * @param t 要进行重置的turn
     */
    public void prepareTurn(Turn t) {
        // Uses the same lookup as sendTurn but hands the turn to the task's handleTurn instead.
        for (com.bridefen.android.online.OnlineControl tx : tasks) {
            if (currentPkgId == tx.getProductId()) {
                tx.handleTurn(t);
                break;
            }
        }
    }

    /**
     * 获取指定包的配置结果
     *
     * @return config;结果，没有对应任务时结果为"1"
     */
    public String getExplanation(int pkgId, String config) {

        // This is the default when no task matches. The loop has no break, so with duplicate
        // product ids the last match wins. Example: pkgId 7 and config "size" with no task for 7
        // gives "size;1".
        String ex = "1";
        for (com.bridefen.android.online.OnlineControl tempTx : tasks) {
            if (pkgId == tempTx.getProductId()) {
                ex = tempTx.getConfig(config);
            }
        }
        OnlineLog.logProgress("OnLineControl:" + config + "-" + ex);
        return config + ";" + ex;
    }

    /**
     * Stops only the first matching task, which stays in the list; removeTask is what drops it.
     */
    public void stopTask(int pkgId) {
        for (com.bridefen.android.online.OnlineControl tempTx : tasks) {
            if (pkgId == tempTx.getProductId()) {
                tempTx.stop();
                break;
            }
        }
    }

    /**
     * Called before reordering in addOrActivate, at the start of addTasks, and by clearAll and
     * removeTask through stopTask; null entries are skipped.
     */
    public void stopAll() {
        //告诉后面线程准备中断下载的事情
        for (com.bridefen.android.online.OnlineControl tempTx : tasks) {
            if (tempTx != null) {
                tempTx.stop();
            }
        }
    }

    /**
     * 添加内容列表
     * 列表中还没有的任务按原顺序加到最前面，已完成的任务记入完成列表
     *
     * @param taskList 任务列表
     */
    public void addTasks(List<Task> taskList) {
        // Every task is stopped first, and nothing in this method restarts one.
        stopAll();

        List<Task> interfaceList = null;
        int size = taskList.size();
        com.bridefen.android.online.OnlineControl tempTx;

        // The first pass collects the entries whose pkgId has no task yet, keeping input order.
        // Entries are checked only against existing tasks, not against each other, so the same
        // pkgId listed twice yields two new tasks.
        for (int i = 0; i < size; i++) {
            boolean ifExist = false;

            //在现有的任务里找找有没有
            for (Iterator<com.bridefen.android.online.OnlineControl> iterator = tasks.iterator(); iterator.hasNext(); ) {
                tempTx = iterator.next();
                if (tempTx != null && taskList.get(i).getPkgId() == tempTx.getProductId()) {
                    ifExist = true;
                    break;
                }
            }
            //没有的先记下来
            if (!ifExist) {
                if (interfaceList == null) {
                    interfaceList = new ArrayList<Task>();
                }
                interfaceList.add(taskList.get(i));
            }
        }
        if (interfaceList != null) {
            // Walking backwards while inserting at index 0 keeps the input order at the head. For
            // example, new A, B, C end up as A, B, C followed by the older tasks. New tasks get
            // the task's save path in the slot where addOrActivate passes contentId.
            for (int i = interfaceList.size() - 1; i >= 0; i--) {
                Task task = interfaceList.get(i);
                tasks.add(0, new com.bridefen.android.online.OnlineControl(task.getBookId(), task.getPkgId(), task.getSavePath(), this));
            }
        }

        //记录已经执行完毕的任务
        for (Iterator<com.bridefen.android.online.OnlineControl> iterator = tasks.iterator(); iterator.hasNext(); ) {
            tempTx = iterator.next();
            if (tempTx != null) {
                if (tempTx.isFinish()) {
                    if (finishedPkgIds == null) {
                        finishedPkgIds = new Vector<Integer>();
                    }
                    if (!finishedPkgIds.contains(tempTx.getProductId()))
                        finishedPkgIds.add(tempTx.getProductId());
                }
            }
        }
    }

	/*
     * ------------------------------回调结果接口---------------------------
	 */

    /**
     * @param productId
     */
    @Override
    public void onPageStart(int productId) {
        // Forwards page start as onPrepare, and only for the opened package; events from downloads
        // of other packages are not passed to the UI.
        try {
            if (currentPkgId == productId) {
                if (callback != null) {
                    callback.onPrepare();
                }
            }
        } catch (RemoteException e) {
            OnlineLog.logException("OnlineMainConsole - RemoteException - onPrepare()");
            e.printStackTrace();
        }
    }

    /**
     * @param pkgId
     */
    @Override
    public void onPageEnd(int pkgId) {
        // Page end reaches the UI as onStartDown, again only for the opened package.
        try {
            if (currentPkgId == pkgId) {
                if (callback != null) {
                    callback.onStartDown();
                }
            }
        } catch (RemoteException e) {
            OnlineLog.logException("OnlineMainConsole - RemoteException - onStartDown()");
            e.printStackTrace();
        }
    }

    /**
     * @param productId
     */
    @Override
    public void onPageCached(int productId) {
        // A cached page reaches the UI as onStopDown for the opened package.
        try {
            if (currentPkgId == productId) {
                if (callback != null) {
                    callback.onStopDown();
                }
            }
        } catch (RemoteException e) {
            OnlineLog.logException("OnlineMainConsole - RemoteException - onStopDown()");
            e.printStackTrace();
        }
    }

    /**
     * 一个带xml名称的turn加载完成时通知界面
     *
     * @param productId
     * @param turn
     */
    @Override
    public void onTurnLoaded(int productId, Turn turn) {
        try {
            if (currentPkgId == productId) {
                if (callback != null) {
                    // Turns that are null or have no XML name are not forwarded.
                    if (turn != null && turn.getXmlName() != null) {
                        callback.onFinishedResOfXml(turn);
                    }
                }
            }
        } catch (RemoteException e) {
            OnlineLog.logException("OnlineMainConsole - RemoteException - onFinishedResOfXml()");
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int productId, int errorCode, String errorMsg) {
        try {
            if (currentPkgId == productId) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            // activePkgId is cleared after an error from any package, not only the opened one, so
            // the next startNextTask skips its first step. If callback.onError throws
            // RemoteException, this reset is skipped.
            activePkgId = 0;
        } catch (RemoteException e) {
            OnlineLog.logException("OnlineMainConsole - RemoteException - onException()");
            e.printStackTrace();
        }
    }

    /**
     * 整个包下载完成，记入完成列表后开始下一个任务
     *
     * @param productId
     */
    @Override
    public void onPageRemoved(int productId) {

        Log.d("OnlineMainConsole", "onComplete \u6d93\u5b2d\u6d47\u7039\u5c7e\u579a\u951b\ufffd" + productId);

        try {
            if (currentPkgId == productId) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
            // The id is recorded even when it is not the opened package, and before startNextTask
            // runs, so startNextTask will not choose it again.
            if (finishedPkgIds == null) {
                finishedPkgIds = new Vector<Integer>();
            }
            if (!finishedPkgIds.contains(productId)) {
                finishedPkgIds.add(productId);
            }
            try {
                // Blocks the calling thread for 1.5 seconds before the next task starts; an
                // interrupt is only logged, and the method still goes on to startNextTask.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                Log.d("OnlineMainConsole", "sleep complete for progress . . . ");
            }
            // The catch wraps the whole body, so if callback.onComplete throws RemoteException,
            // nothing is recorded and no next task is started.
            startNextTask();

        } catch (RemoteException e) {
            OnlineLog.logException("OnlineMainConsole - RemoteException - onComplete()");
            e.printStackTrace();
        }
    }

    /**
     * 往这里面去通知，当前整个任务的下载百分比
     *
     * @param productId
     * @param progress
     */
    @Override
    public void onPageProgress(int productId, int progress) {
        try {
            if (currentPkgId == productId) {
                if (callback != null) {
                    // progress is passed through unchanged, along with the product id.
                    callback.onFinishedXml(productId, progress);
                }
            }
        } catch (RemoteException e) {
            OnlineLog.logException("OnlineMainConsole - RemoteException - onFinishedXml()");
            e.printStackTrace();
        }
    }

    /**
     * 报错时获取对应的名称，并通知界面
     *
     * @param errorCode
     * @return message
     */
    @Override
    public String getPageName(int errorCode) {

        // Returns null when no explainer is set; the callback is notified whether or not an
        // explainer exists.
        String message = null;
        try {
            if (explainer != null) {
                message = explainer.getPageTitle(errorCode);
            }
            // This one is not filtered by currentPkgId. The UI gets onError with the error code as
            // the first argument and a null message.
            if (callback != null) {
                callback.onError(errorCode, null);
            }

        } catch (RemoteException e) {
            OnlineLog.logException("OnlineMainConsole - RemoteException - onExceptionExplain()");
            e.printStackTrace();
        }

        return message;
    }

    /**
     * 开始下一个未完成的任务：先是正在下载的包，再是当前打开的包，最后是列表里第一个未完成的
     */
    public void startNextTask() {

        // Step one resumes activePkgId if it is set and not finished; if no task has that id,
        // control falls through to step two. Each step sends one Turn for page 0, sub-page 0,
        // built from the task's book id and product id, and returns after that single send.
        // Example: finished {3}, active 3, current 5, tasks [3, 5, 8] skips step one and sends to
        // 5 in step two.
        if (activePkgId != 0 && (finishedPkgIds == null || !finishedPkgIds.contains(activePkgId))) {
            for (Iterator<com.bridefen.android.online.OnlineControl> iterator = tasks.iterator(); iterator.hasNext(); ) {
                com.bridefen.android.online.OnlineControl tem = iterator.next();
                if (tem != null && activePkgId == tem.getProductId()) {
                    activePkgId = tem.getProductId();
                    Log.d("OnlineMainConsole", "\u59dd\uff45\u6e6a\u6d93\u5b2d\u6d47\u951b\ufffd" + activePkgId);
                    Turn startSend = new Turn();
                    startSend.setContentID(tem.getBookId());
                    startSend.setPkgID(tem.getProductId());
                    startSend.setPageID(0);
                    startSend.setSubPageID(0);
                    tem.sendTurn(startSend);
                    return;
                }

            }
        }

        // Step two uses the opened package if it is set, unfinished and in the list, and makes it
        // the active package.
        if (currentPkgId != 0 && (finishedPkgIds == null || !finishedPkgIds.contains(currentPkgId))) {
            for (Iterator<com.bridefen.android.online.OnlineControl> iterator = tasks.iterator(); iterator.hasNext(); ) {
                com.bridefen.android.online.OnlineControl tem = iterator.next();
                if (tem != null && currentPkgId == tem.getProductId()) {
                    activePkgId = tem.getProductId();
                    Log.d("OnlineMainConsole", "\u59dd\uff45\u6e6a\u95c3\u5470\ue1f0\u6d93\u5b2d\u6d47\u951b\ufffd" + activePkgId);
                    Turn startSend = new Turn();
                    startSend.setContentID(tem.getBookId());
                    startSend.setPkgID(tem.getProductId());
                    startSend.setPageID(0);
                    startSend.setSubPageID(0);
                    tem.sendTurn(startSend);
                    return;
                }

            }
        }

        // Step three picks the first unfinished task in list order, which is the head that
        // addOrActivate and addTasks fill. If every task is finished, nothing is sent and
        // activePkgId keeps its old value.
        for (Iterator<com.bridefen.android.online.OnlineControl> iterator = tasks.iterator(); iterator.hasNext(); ) {

            com.bridefen.android.online.OnlineControl tem = iterator.next();
            if (tem != null && (finishedPkgIds == null || !finishedPkgIds.contains(tem.getProductId()))) {
                activePkgId = tem.getProductId();
                Log.d("OnlineMainConsole", "\u6924\u54c4\u7c2d\u6d93\u5b2d\u6d47\u951b\ufffd" + activePkgId);
                Turn startSend = new Turn();
                startSend.setContentID(tem.getBookId());
                startSend.setPkgID(tem.getProductId());
                startSend.setPageID(0);
                startSend.setSubPageID(0);
                tem.sendTurn(startSend);
                return;
            }
        }
    }

    /**
     * 获取当前ProductId的整个进度
     *
     * @param productId
     * @return string; productid;percent
     */
    @SuppressLint("UseValueOf")
    public String getProgress(int productId) {

        // A finished package reports 100 without asking any task. Example: finished productId 12
        // gives "12;100", while an id with no task and no finished record gives "12;0".
        if (finishedPkgIds != null && finishedPkgIds.contains(productId)) {
            return String.valueOf(productId) + ";" + "100";
        }

        String checkPercent;
        for (Iterator<com.bridefen.android.online.OnlineControl> iterator = tasks.iterator(); iterator.hasNext(); ) {
            com.bridefen.android.online.OnlineControl tem = iterator.next();
            if (tem != null && productId == tem.getProductId()) {
                // Otherwise the percent string comes from the matching task unchanged.
                checkPercent = tem.getPercent(productId);
                return String.valueOf(productId) + ";" + checkPercent;
            }
        }
        return String.valueOf(productId) + ";" + "0";
    }

    /**
     * 当前正在下载的包的进度
     *
     * @return string; productid;percent
     */
    @SuppressLint("UseValueOf")
    public String getCurrentProgress() {

        // Works like getProgress but is keyed by activePkgId. After onError or removeTask clears
        // it to 0, this returns "0;0" unless 0 is in finishedPkgIds or a task has id 0.
        if (finishedPkgIds != null && finishedPkgIds.contains(activePkgId)) {
            return String.valueOf(activePkgId) + ";" + "100";
        }

        int productId;
        String checkPercent;
        for (Iterator<com.bridefen.android.online.OnlineControl> iterator = tasks.iterator(); iterator.hasNext(); ) {

            com.bridefen.android.online.OnlineControl tem = iterator.next();
            if (tem != null && activePkgId == tem.getProductId()) {
                productId = tem.getProductId();
                checkPercent = tem.getPercent(productId);
                return String.valueOf(productId) + ";" + checkPercent;
            }
        }
        return String.valueOf(activePkgId) + ";" + "0";
    }

    /**
     * 从任务列表中删除
     *
     * @param pkgId
     */
    public void removeTask(int pkgId) {

        // Stops the task, drops it from the list and from the finished record, and clears the
        // active and current ids that point to it. It then starts whatever startNextTask picks, so
        // removing the opened package moves the download on to the first unfinished task.
        stopTask(pkgId);

        if (tasks != null) {
            for (Iterator<com.bridefen.android.online.OnlineControl> iterator = tasks.iterator(); iterator.hasNext(); ) {
                com.bridefen.android.online.OnlineControl tem = iterator.next();
                if (tem.getProductId() == pkgId) {
                    tasks.remove(tem);
                    break;
                }

            }
        }

        if (finishedPkgIds != null) {
            for (Iterator<Integer> iterator = finishedPkgIds.iterator(); iterator.hasNext(); ) {
                // Unboxes for the comparison, so ids match by value rather than by Integer
                // identity.
                if (iterator.next() == pkgId) {
                    iterator.remove();
                }
            }
        }
        if (activePkgId == pkgId) {
            activePkgId = 0;
        }
        if (currentPkgId == pkgId) {
            currentPkgId = 0;
        }

        startNextTask();
    }

    /**
     * 界面分离
     *
     * @param state
     */
    public void detachCallback(int state) {

        // Afterwards every notification is dropped until open supplies a new callback; running
        // tasks are not stopped here.
        callback = null;
    }

    /**
     * 未完成的任务数
     *
     * @return 个
     */
    public int getUnfinishedCount() {

        if (tasks == null) {
            return 0;
        }
        if (finishedPkgIds != null) {
            // The result is list size minus the number of finished ids, and it is reported only
            // while activePkgId is positive. Example: 5 tasks, 2 finished and active 4 gives 3;
            // the same lists after an error reset active to 0 give 0.
            int i = tasks.size() - finishedPkgIds.size();
            if (i >= 0 && activePkgId > 0) {
                return i;
            }
        } else if (activePkgId > 0) {
            return tasks.size();
        }
        return 0;
    }

    /**
     * 停止并清除所有任务和完成记录
     */
    public void clearAll() {
        // currentPkgId, activePkgId, callback and explainer are left as they are.
        this.stopAll();
        if (finishedPkgIds != null) {
            finishedPkgIds.removeAllElements();
        }

        if (tasks != null) {
            tasks.removeAllElements();
        }
    }

}
