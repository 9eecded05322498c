/*
 * Sends a third-party account's identity and token to the login service and, on success, turns the
 * reply into the app's current session. The constructor copies the current session user id and the
 * User's third-party fields into POST body parameters. onSuccess parses the String body into a
 * UserResponse. On the code "00000000" it writes the server's userid, username and token back into
 * the same User, points Session at it, stores it through UserDao.replaceUser and only then calls
 * callback.onSuccess. Any other code becomes a NetError passed to onError.
 */
package com.seltatix.bridefen.news.request;

import com.google.gson.Gson;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.UserResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 描述 第三方登录
 */
public class ThirdLoginExecutor extends BaseExecutor {

    /**
     * The same User is the source of the request fields and the object filled in with the server's
     * id, name and token after a successful login.
     */
    public User user;
    private boolean savaLocally;

    public ThirdLoginExecutor(RequestCallback callback, User user, boolean savaLocally) {

        this.user = user;
        this.callback = callback;
        params = new RequestParams("https://api.service.example/openapi/userservices/thirdlogin");
        // The current session user id is read here at construction, not when execute runs, so a
        // session change in between is not reflected in the request.
        params.addBodyParameter("userid", Session.getCurrentUserId());
        params.addBodyParameter("ttype", user.getTtype());
        params.addBodyParameter("tid", user.getTid());
        params.addBodyParameter("tnickname", user.getTnickname());//昵称
        params.addBodyParameter("tprofileimage", user.getTprofileimage());//头像
        params.addBodyParameter("ttoken", user.getTtoken());//token 凭证
        params.addBodyParameter("texpired", user.getTexpired());//过期时间
        this.savaLocally = savaLocally;
    }

    @Override
    public void onStart() {
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    @Override
    public void onSuccess(Object dataObj) {
        if (this.callback != null) {
            // A null body gets only onFinished, and the session is left unchanged.
            if (dataObj == null) {
                this.callback.onFinished();
            } else {
                UserResponse response = (UserResponse) parseResponse((String) dataObj);
                if (response.getCode().equals("00000000")) {
                    // These three values come from the server reply and replace whatever the User
                    // held before, so the stored user matches the new session.
                    user.setUserid(response.getUserid());
                    user.setUsername(response.getUsername());
                    user.setToken(response.getToken());
                    // Session is updated and the user stored before the callback runs, so callback
                    // code already sees the new current user, id and token.
                    Session.currentUser = user;
                    Session.cachedUserId = response.getUserid();
                    Session.token = response.getToken();
                    UserDao.replaceUser(user);
                    this.callback.onSuccess(response);
                } else {
                    NetError error = new NetError();
                    error.setResponseCode(response.getCode());
                    error.setResponseError(response.getDesc());
                    // On failure neither the User nor Session is touched; only the error is
                    // reported.
                    onError(error);
                }
            }
        }
    }

    @Override
    public void onError(NetError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    public void execute() {
        execute(HttpMethod.POST, this.params);
    }

    public Object parseResponse(String json) {
        // A blank body returns null before anything is logged or parsed.
        if (StringUtils.isBlank(json)) {
            return null;
        } else {
            // the response carries the session token, so its body is not logged
            Logger.logWarn("LoginThirdExecutor", "third login response received");
            return new Gson().fromJson(json, UserResponse.class);
        }
    }
}
