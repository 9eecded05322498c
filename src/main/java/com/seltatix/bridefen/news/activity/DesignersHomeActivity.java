/*
 * Shows a designer's home page: initData reads the User from the intent extra "user" and, when
 * present, sends a DesignerInfoRequest for its numeric id. On success the returned User fills the
 * title text, the top view and the production view, hides the HintView and reveals the scroll
 * view. On failure the hint shows an error, the production view is bound to the intent's User
 * instead, and a toast asks the user to check the network. Tapping the hint sends the request
 * again.
 */
package com.seltatix.bridefen.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.DesignerInfoRequest;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.news.view.megagame.DesignersHomeProduction;
import com.seltatix.bridefen.news.view.megagame.DesignersHomeTop;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.MyScrollView;

public class DesignersHomeActivity extends CommonActivity {
  private ImageView backButton;
  private TextView titleText;

  private DesignersHomeTop topView;
  private DesignersHomeProduction productionView;

  private HintView hintView;

  private MyScrollView scrollView;

  /**
   * The User from the intent; onSuccess works on a local User from the response, while onError
   * falls back to this field.
   */
  private User user;

  @Override
  public int getLayoutId() {
    return R.layout.activity_designers_home;
  }

  @Override
  public void initViews() {
    backButton = (ImageView) findViewById(R.id.designers_des_title_bar_back);
    titleText = (TextView) findViewById(R.id.designers_des_title_bar_name);
    topView = (DesignersHomeTop) findViewById(R.id.user_top_view);
    productionView = (DesignersHomeProduction) findViewById(R.id.user_Productions_view);
    scrollView = (MyScrollView) findViewById(R.id.designers_home_scrollview);

    hintView = (HintView) findViewById(R.id.user_designers_send_hint_view);

  }

  @Override
  public void initData() {
    // Read in initData, which runs after initViews, so hintView exists when onStart shows the
    // loading hint.
    user = (User) getIntent().getSerializableExtra("user");
    if (user != null) {
      loadDesigner(StringUtils.parseInt(user.getUserid()));
    }
  }

  @Override
  public void initListeners() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    hintView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retries with the same id that initData used.
        loadDesigner(StringUtils.parseInt(user.getUserid()));
      }
    });
  }

  private void loadDesigner(int userId) {
    new DesignerInfoRequest(new RequestCallback() {
      @Override
      public void onSuccess(Object result) {
        if (result != null) {
          // This local shadows the field, so the title and top view show the server's data, not
          // the intent's.
          User user = (User) result;
          hintView.setHintVisible(false);
          // The content is revealed only once a designer has loaded.
          scrollView.setVisibility(View.VISIBLE);
          titleText.setText(user.getUsername());
          topView.bind(user);
          productionView.bindUser(user);

        }
      }

      @Override
      public void onStart() {
        hintView.showHint(true, getString(R.string.net_state_hint_loading));
      }

      // Does nothing, so the hint stays as onSuccess or onError left it.
      @Override
      public void onFinished() {
      }

      @Override
      public void onError(NetError error) {
        hintView.showHint(true, getString(R.string.net_state_hint_error));
        // Productions are still bound on failure, using the User passed in the intent.
        productionView.bindUser(user);
        ToastUtils.show("请检查您的网络");
      }
    }, userId).execute();
  }
}
