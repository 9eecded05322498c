package com.seltatix.bridefen.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.CollectListResponse;
import com.seltatix.bridefen.news.model.response.VerifycodeResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.popup.TwoCodePopup;
import com.seltatix.bridefen.news.popup.VotePopup;
import com.seltatix.bridefen.news.request.CollectListExecutor;
import com.seltatix.bridefen.news.request.CommentPublishExecutor;
import com.seltatix.bridefen.news.request.UserRegisterExecutor;
import com.seltatix.bridefen.news.request.UserVerifycodeExecutor;
import com.seltatix.bridefen.util.StringUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/** Product detail jobs (J34-J38), each started from the screen that starts it in the app. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

	static final String PASSWORD = "secret123";
	private static final Random RANDOM = new Random();

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	@Before
	public void loggedOut() {
		Session.clearSession();
	}

	/** J34: a designer's contest work opens its detail page, filled from productinfo. */
	@Test
	public void j34_viewProductDetail() throws Exception {
		Activity des = openWork("1004", true, "婚礼手册");
		assertEquals("婚礼手册", text(des, R.id.works_details_toptext));
		assertEquals("DMM", text(des, R.id.format_file));
		assertEquals("杂志组", text(des, R.id.works_details_type));
		assertEquals("创意请柬设计大赛", text(des, R.id.works_details_title));
		assertEquals("NO.00005", text(des, R.id.works_details__numcode));
		assertEquals(View.VISIBLE, des.findViewById(R.id.downloadView).getVisibility());
		assertEquals(View.VISIBLE, des.findViewById(R.id.vote_msg_view).getVisibility());
		// its contest takes votes: the most voted of its works, and the vote end still ahead
		assertEquals("当前第1名", text(des, R.id.product_des_title_bar_right));
		StartApp.idleUntil(() -> text(des, R.id.view_product_des_top_timer_vote).startsWith("距投票结束还有"));

		des.findViewById(R.id.product_des_menu_code).performClick();
		PopupWindow code = latestPopup();
		assertTrue(code instanceof TwoCodePopup);
		code.getContentView().findViewById(R.id.downloadWorks).performClick();
		StartApp.idleUntil(() -> !code.isShowing());

		des.findViewById(R.id.works_details_head).performClick();
		Intent designer = StartApp.nextStartedActivity();
		assertEquals(DesignersHomeActivity.class.getName(), designer.getComponent().getClassName());
		assertEquals("1004", ((User) designer.getSerializableExtra("user")).getUserid());
	}

	/** J34 rules: the title bar shows the award of a finished contest; a personal show has no contest title. */
	@Test
	public void productDetailFollowsTypeAndStage() throws Exception {
		Activity awarded = openWork("1004", true, "复古婚礼"); // its contest has ended (stage 6)
		assertEquals("复古婚礼", text(awarded, R.id.works_details_toptext));
		assertEquals("最佳人气奖", text(awarded, R.id.product_des_title_bar_right));
		assertEquals(View.GONE, awarded.findViewById(R.id.vote_msg_view).getVisibility());

		Activity show = openWork("1002", false, "手绘请柬集");
		assertEquals("H5", text(show, R.id.format_file));
		assertEquals(View.GONE, show.findViewById(R.id.works_details_title_layout).getVisibility());
		assertEquals(View.VISIBLE, show.findViewById(R.id.personshow_type_title_layout).getVisibility());
		assertEquals(View.GONE, show.findViewById(R.id.downloadView).getVisibility());
		assertEquals("", text(show, R.id.product_des_title_bar_right));
	}

	/** J35: voting asks for login first, then adds one vote; a second tap shows the already-voted popup. */
	@Test
	public void j35_voteForProduct() throws Exception {
		String phone = registerFreshUser();
		Activity des = openWork("1004", true, "婚礼手册");
		int before = votes(des);
		des.findViewById(R.id.text_vote_btn).performClick();
		logInThroughLoginActivity(phone);

		des.findViewById(R.id.text_vote_btn).performClick();
		StartApp.idleUntil(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, votes(des));

		des.findViewById(R.id.text_vote_btn).performClick();
		StartApp.idleUntil(() -> latestPopup() instanceof VotePopup);
		assertEquals(before + 1, votes(des));
	}

	/** J36: favouriting puts the work into the user's favourites on the server; a second tap takes it out. */
	@Test
	public void j36_favouriteProduct() throws Exception {
		String phone = registerFreshUser();
		Activity des = openWork("1004", true, "婚礼手册");
		des.findViewById(R.id.product_des_menu_collect).performClick();
		logInThroughLoginActivity(phone);
		des = openWork("1004", true, "婚礼手册");
		ImageView collect = des.findViewById(R.id.product_des_menu_collect);
		StartApp.idleUntil(() -> collect.getDrawable() != null); // the favourite status has arrived

		collect.performClick();
		StartApp.idleUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(favouriteIds().contains(5));

		collect.performClick();
		StartApp.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(favouriteIds().contains(5));

		logInElsewhere(phone); // the server issues a new token, so the app's one has expired
		collect.performClick();
		StartApp.idleUntil(() -> ShadowToast.showedToast("身份已过期，请重新登陆"));
		assertEquals(LoginActivity.class.getName(), StartApp.nextStartedActivity().getComponent().getClassName());
	}

	/** J37: a comment written in the detail page's popup is published and shows in its list. */
	@Test
	public void j37_commentOnProduct() throws Exception {
		Activity des = openWork("1001", false, "婚纱照精选");
		des.findViewById(R.id.product_des_menu_comment_tv).performClick();
		PopupWindow popup = latestPopup();
		EditText edit = popup.getContentView().findViewById(R.id.popup_comment_et);
		View publish = popup.getContentView().findViewById(R.id.popup_publish_btn);

		publish.performClick();
		assertEquals("您输入的内容为空！！！", ShadowToast.getTextOfLatestToast());

		String content = "好看 " + RANDOM.nextInt(100000);
		edit.setText(content);
		publish.performClick();
		StartApp.idleUntil(() -> "发布成功！！！".equals(ShadowToast.getTextOfLatestToast()));
		AdapterView<?> list = des.findViewById(R.id.product_des_lv);
		StartApp.idleUntil(() -> list.getCount() > 0 && content.equals(commentText(list, 0)));
	}

	/** J38: the comment list opens from the detail page, pages through all comments 10 a page and stops; its write bar reloads it. */
	@Test
	public void j38_browseProductComments() throws Exception {
		for (int i = 0; i < 12; i++) {
			publishComment(16, "第" + i + "条");
		}
		Activity des = openWork("1001", false, "马尔代夫蜜月");
		des.findViewById(R.id.product_des_menu_comment_btn).performClick();
		Intent intent = shadowOf(des).getNextStartedActivityForResult().intent;
		Activity comments = Robolectric.buildActivity(ProductCommentsActivity.class, intent).setup().get();
		AbsListView list = comments.findViewById(R.id.comments_list_view);
		StartApp.idleUntil(() -> list.getCount() == 10);
		assertEquals("第11条", commentText(list, 0));
		assertEquals(121212, shadowOf(comments).getResultCode());

		scrollToEnd(list);
		StartApp.idleUntil(() -> list.getCount() == 12);
		assertEquals("没有更多数据了", footerText(comments.findViewById(R.id.comments_xrefreshview)));

		// the write bar (J37's other host) publishes and the list reloads from page 1
		comments.findViewById(R.id.ll_bottom_write_comment).performClick();
		PopupWindow popup = latestPopup();
		((EditText) popup.getContentView().findViewById(R.id.popup_comment_et)).setText("第12条");
		popup.getContentView().findViewById(R.id.popup_publish_btn).performClick();
		StartApp.idleUntil(() -> "第12条".equals(commentText(list, 0)) && list.getCount() == 10);
	}

	// ---------------------------------------------------------------- shared steps

	/** The designer's home page (J46), then a tap on the designer's work of that title (contest or published grid). */
	static Activity openWork(String userid, boolean contest, String title) throws Exception {
		User user = new User();
		user.setUserid(userid);
		Activity home = Robolectric.buildActivity(DesignersHomeActivity.class, new Intent().putExtra("user", user)).setup().get();
		AdapterView<?> works = home.findViewById(contest ? R.id.view_designers_home_production_gv_mgg : R.id.view_designers_home_production_gv);
		StartApp.idleUntil(() -> works.getCount() > 0);
		for (int i = 0; i < works.getCount(); i++) {
			if (title.equals(((Product) works.getItemAtPosition(i)).getTitle())) {
				shadowOf(works).performItemClick(i);
				return openDetail(StartApp.nextStartedActivity());
			}
		}
		throw new AssertionError("no work " + title);
	}

	static Activity openDetail(Intent intent) throws Exception {
		StartApp.hostServices();
		Activity des = Robolectric.buildActivity(ProductDesActivity.class, intent).setup().get();
		StartApp.idleUntil(() -> text(des, R.id.works_details_toptext).length() > 0); // productinfo has arrived
		return des;
	}

	/** Registers a fresh phone number through the app's own executors, then logs out; returns the phone. */
	static String registerFreshUser() throws Exception {
		String phone = String.format("15%09d", RANDOM.nextInt(1_000_000_000));
		VerifycodeResponse[] code = new VerifycodeResponse[1];
		new UserVerifycodeExecutor(new Callback() {
			@Override
			public void onSuccess(Object o) {
				code[0] = (VerifycodeResponse) o;
			}
		}, null, phone, 1, 1).execute();
		StartApp.idleUntil(() -> code[0] != null);
		new UserRegisterExecutor(new Callback(), null, StringUtils.md5(PASSWORD), phone, code[0].getVerifycode(), "-1").execute();
		StartApp.idleUntil(AccountManager::isLoggedIn);
		Session.clearSession();
		return phone;
	}

	/** The gate sent the user to LoginActivity: type phone and password there and log in. */
	static void logInThroughLoginActivity(String phone) throws Exception {
		Intent intent = StartApp.nextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.login_phone_no)).setText(phone);
		((EditText) login.findViewById(R.id.login_phone_pswd)).setText(PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		StartApp.idleUntil(() -> AccountManager.isLoggedIn() && login.isFinishing());
	}

	/** The same user logs in on another device, straight against the server. */
	private static void logInElsewhere(String phone) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://client.readerapp.example/openapi/userservices/login").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("phone=" + phone + "&password=" + StringUtils.md5(PASSWORD)).getBytes(StandardCharsets.UTF_8));
		assertEquals(HttpURLConnection.HTTP_OK, c.getResponseCode());
		c.getInputStream().close();
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int votes(Activity des) {
		return StringUtils.parseInt(text(des, R.id.vote_num).replace("票", ""));
	}

	private static String commentText(AdapterView<?> list, int position) {
		return ReflectionHelpers.callInstanceMethod(list.getItemAtPosition(position), "getContent");
	}

	/** The user scrolls the list to its end, which makes XRefreshView ask for the next page. */
	static void scrollToEnd(AbsListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		StartApp.idleUntil(() -> true);
		list.scrollListBy(list.getChildAt(list.getChildCount() - 1).getBottom());
		// on a device the next frame tells the window's scroll listeners; Robolectric draws no frame
		ReflectionHelpers.callInstanceMethod(list.getViewTreeObserver(), "dispatchOnScrollChanged");
		StartApp.idleUntil(() -> true);
	}

	/** The load-more footer's hint: what the user sees on pulling up past the end. */
	static String footerText(ViewGroup refresh) {
		ViewGroup footer = (ViewGroup) refresh.getChildAt(refresh.getChildCount() - 1);
		return ((TextView) footer.getChildAt(1)).getText().toString();
	}

	private static java.util.List<Integer> favouriteIds() throws Exception {
		CollectListResponse[] got = new CollectListResponse[1];
		new CollectListExecutor(new Callback() {
			@Override
			public void onSuccess(Object o) {
				got[0] = (CollectListResponse) o;
			}
		}, 4, 50, 1).execute();
		StartApp.idleUntil(() -> got[0] != null);
		java.util.List<Integer> ids = new java.util.ArrayList<>();
		for (Product p : got[0].getProductlist()) {
			ids.add(p.getProductid());
		}
		return ids;
	}

	private static void publishComment(int productid, String content) throws Exception {
		boolean[] done = new boolean[1];
		new CommentPublishExecutor(new Callback() {
			@Override
			public void onSuccess(Object o) {
				done[0] = true;
			}
		}, String.valueOf(productid), null, null, content, 3).execute();
		StartApp.idleUntil(() -> done[0]);
	}

	/** A callback for set-up calls: a failed call fails the test. */
	static class Callback implements RequestCallback {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object o) {
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onError(NetError error) {
			throw new AssertionError(error.getResponseCode() + " " + error.getResponseError());
		}
	}
}
