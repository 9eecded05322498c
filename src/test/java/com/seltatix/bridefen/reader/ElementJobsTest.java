package com.seltatix.bridefen.reader;

import static com.seltatix.bridefen.reader.PageJobsTest.click;
import static com.seltatix.bridefen.reader.PageJobsTest.clickIn;
import static com.seltatix.bridefen.reader.PageJobsTest.elements;
import static com.seltatix.bridefen.reader.PageJobsTest.newWork;
import static com.seltatix.bridefen.reader.PageJobsTest.page;
import static com.seltatix.bridefen.reader.PageJobsTest.popup;
import static com.seltatix.bridefen.reader.PageJobsTest.reopen;
import static com.seltatix.bridefen.reader.PageJobsTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.reader.act.PicReplaceJobsTest;
import com.seltatix.bridefen.reader.model.ButtonDataModel;
import com.seltatix.bridefen.reader.model.ImgDataModel;
import com.seltatix.bridefen.reader.model.PageDataModel;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.TextDataModel;
import com.seltatix.bridefen.reader.popup.AnimationPickerPopup;
import com.seltatix.bridefen.reader.popup.BtnStyleBgPopup;
import com.seltatix.bridefen.reader.popup.TextStylePopup;
import com.seltatix.bridefen.reader.view.BaseElementView;
import com.seltatix.bridefen.reader.view.ButtonElementView;
import com.seltatix.bridefen.reader.view.StaticImageView;
import com.seltatix.bridefen.reader.view.TextElementView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Element jobs of the H5 editor, run in the open editor on a fresh work and checked after reopening. */
@RunWith(RobolectricTestRunner.class)
public class ElementJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** A23: Add > text, button and image (a phone photo, uploaded first) put new elements on the page. */
	@Test
	public void a23_addTextImageAndButton() throws Exception {
		String photo = PicReplaceJobsTest.phonePhoto("a23.png");
		H5ReaderActivity editor = newWork();
		String id = H5ReaderActivity.productId;
		add(editor, R.id.zz_add_view_text);
		add(editor, R.id.zz_add_view_btn);
		add(editor, R.id.zz_add_view_image);
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(1003, pick.requestCode);
		shadowOf(editor).receiveResult(pick.intent, 101, PicReplaceJobsTest.pick(pick.intent, R.id.tab_rb_native_replace, 1, 101));
		StartApp.idleUntil(() -> images(editor).size() == 2);
		assertEquals("点击此处进行编辑", ((TextView) last(elements(editor, TextElementView.class)).getChildAt(0)).getText().toString());
		assertEquals("点击此处编辑按钮", ((TextView) last(elements(editor, ButtonElementView.class)).getChildAt(0)).getText().toString());
		assertEquals(2, elements(editor, StaticImageView.class).size());

		H5ReaderActivity again = reopen(save(editor, id), id);
		TextDataModel text = last(page(again, 0).getElementData().getTextData());
		assertEquals("点击此处进行编辑", text.getCon());
		assertEquals(200f, text.getLeft(), 0);
		assertEquals(500f, text.getTop(), 0);
		ButtonDataModel button = last(page(again, 0).getElementData().getButtonData());
		assertEquals("点击此处编辑按钮", button.getCon());
		ImgDataModel image = last(images(again));
		assertTrue(image.getSrc(), image.getSrc().startsWith("http://") && !image.getSrc().equals(photo));
		assertEquals(300f, image.getWidth(), 0);
		assertEquals(5, elements(again, BaseElementView.class).size());
	}

	/** A24: the text menu's "edit" and the button menu's "link" change the element's text and URL. */
	@Test
	public void a24_editTextAndButtonLink() throws Exception {
		H5ReaderActivity editor = newWork();
		String id = H5ReaderActivity.productId;
		add(editor, R.id.zz_add_view_btn);
		TextElementView text = elements(editor, TextElementView.class).get(0);
		editIn(menu(text), R.id.popup_ctm_text_menu_string, "新婚快乐");
		assertEquals("新婚快乐", ((TextView) text.getChildAt(0)).getText().toString());
		ButtonElementView button = elements(editor, ButtonElementView.class).get(0);
		editIn(menu(button), R.id.popup_ctm_textbtn_menu_url, "http://wedding.example/rsvp");
		editIn(menu(button), R.id.popup_ctm_textbtn_menu_string, "回复");

		H5ReaderActivity again = reopen(save(editor, id), id);
		assertEquals("新婚快乐", page(again, 0).getElementData().getTextData().get(0).getCon());
		ButtonDataModel saved = page(again, 0).getElementData().getButtonData().get(0);
		assertEquals("http://wedding.example/rsvp", saved.getUrl());
		assertEquals("回复", saved.getCon());
	}

	/** A25: the style panels set a text's colour, alignment and size, and a button's colours. */
	@Test
	public void a25_styleTextAndButton() throws Exception {
		H5ReaderActivity editor = newWork();
		String id = H5ReaderActivity.productId;
		add(editor, R.id.zz_add_view_btn);
		TextElementView text = elements(editor, TextElementView.class).get(0);
		clickIn(menu(text).getContentView(), R.id.popup_ctm_text_menu_style);
		View style = stylePanel(TextStylePopup.class);
		clickNth(style.findViewById(R.id.zz_textview_style_color), 2);
		clickIn(style, R.id.centren_tvview_bg);
		clickIn(style, R.id.textsize10);
		assertEquals(0xffc2272d, ((TextView) text.getChildAt(0)).getCurrentTextColor());
		ButtonElementView button = elements(editor, ButtonElementView.class).get(0);
		clickIn(menu(button).getContentView(), R.id.popup_ctm_textbtn_menu_style);
		clickNth(stylePanel(BtnStyleBgPopup.class).findViewById(R.id.zz_btnview_style_bgcolor), 0);

		H5ReaderActivity again = reopen(save(editor, id), id);
		TextDataModel styled = page(again, 0).getElementData().getTextData().get(0);
		assertEquals("#c2272d", styled.getFtcolor());
		assertEquals("center", styled.getTextalign());
		assertEquals(72, styled.getFtsize());
		ButtonDataModel saved = page(again, 0).getElementData().getButtonData().get(0);
		assertEquals("#000000", saved.getBgcolor());
		assertEquals("#ffffff", saved.getFtcolor());
	}

	/** A26: the animation menu plays the chosen entrance animation on the element. */
	@Test
	public void a26_animateElement() throws Exception {
		H5ReaderActivity editor = newWork();
		TextElementView text = elements(editor, TextElementView.class).get(0);
		clickIn(menu(text).getContentView(), R.id.popup_ctm_text_menu_anim);
		View picker = stylePanel(AnimationPickerPopup.class);
		((ViewGroup) ((ViewGroup) picker).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(0f, text.getAlpha(), 0.01f);
		StartApp.idleUntil(() -> text.getAlpha() == 1f);
	}

	// ------------------------------------------------------------ steps

	/** Opens the editor's Add menu and picks one of its entries. */
	private static void add(H5ReaderActivity editor, int entry) throws InterruptedException {
		click(editor, R.id.created_h5_bottommenue_add);
		clickIn(popup().getContentView(), entry);
	}

	/** A tap on an element selects it; a tap on the selected element opens its menu. */
	static android.widget.PopupWindow menu(View element) throws InterruptedException {
		tap(element);
		tap(element);
		assertTrue(popup().isShowing());
		return popup();
	}

	static void tap(View element) throws InterruptedException {
		int x = element.getWidth() / 2;
		int y = element.getHeight() / 2;
		touch(element, MotionEvent.ACTION_DOWN, x, y);
		touch(element, MotionEvent.ACTION_UP, x, y);
	}

	static void touch(View element, int action, float x, float y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		element.dispatchTouchEvent(event);
		event.recycle();
		StartApp.idleUntil(() -> true);
	}

	/** Runs a menu entry that opens the text editor popup, types the text and saves it. */
	private static void editIn(android.widget.PopupWindow menu, int entry, String text) throws InterruptedException {
		clickIn(menu.getContentView(), entry);
		View editor = popup().getContentView();
		((EditText) editor.findViewById(R.id.zz_text_style_editer)).setText(text);
		clickIn(editor, R.id.zz_text_style_save);
	}

	/** The content of the latest popup once it is one of the given kind. */
	private static View stylePanel(Class<?> kind) throws InterruptedException {
		StartApp.idleUntil(() -> kind.isInstance(popup()));
		return popup().getContentView();
	}

	/** Clicks the n-th clickable swatch inside a panel. */
	private static void clickNth(View panel, int n) throws InterruptedException {
		List<View> found = new java.util.ArrayList<>();
		collectClickable(panel, found);
		assertTrue(found.size() > n);
		assertTrue(found.get(n).performClick());
		StartApp.idleUntil(() -> true);
	}

	private static void collectClickable(View view, List<View> found) {
		if (view.hasOnClickListeners()) {
			found.add(view);
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectClickable(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	private static List<ImgDataModel> images(H5ReaderActivity editor) {
		return page(editor, 0).getElementData().getImgData();
	}

	private static <E> E last(List<E> list) {
		return list.get(list.size() - 1);
	}
}
