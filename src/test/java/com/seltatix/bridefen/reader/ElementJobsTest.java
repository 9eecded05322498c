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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.reader.act.PicReplaceJobsTest;
import com.seltatix.bridefen.reader.crop.CropImageActivity;
import com.seltatix.bridefen.reader.model.ButtonDataModel;
import com.seltatix.bridefen.reader.model.ImgDataModel;
import com.seltatix.bridefen.reader.model.TextDataModel;
import com.seltatix.bridefen.reader.popup.AnimationPickerPopup;
import com.seltatix.bridefen.reader.popup.BtnStyleBgPopup;
import com.seltatix.bridefen.reader.popup.TextStylePopup;
import com.seltatix.bridefen.reader.view.BaseElementView;
import com.seltatix.bridefen.reader.view.ButtonElementView;
import com.seltatix.bridefen.reader.view.StaticImageView;
import com.seltatix.bridefen.reader.view.TextElementView;

import org.junit.Before;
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

	/** The device: its services and its mounted shared storage. */
	@Before
	public void device() {
		StartApp.hostServices();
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

		H5ReaderActivity again = reopen(save(editor), id);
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

		H5ReaderActivity again = reopen(save(editor), id);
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

		H5ReaderActivity again = reopen(save(editor), id);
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

	/**
	 * A27: the photo menu's "change" takes a library image (kept as it is) or a phone photo (uploaded,
	 * its server URL kept, a local copy shown); "crop" on that copy opens the crop screen and keeps the area.
	 */
	@Test
	public void a27_replacePhotoAndCrop() throws Exception {
		String photo = PicReplaceJobsTest.phonePhoto("a27.png");
		H5ReaderActivity editor = newWork();
		String id = H5ReaderActivity.productId;
		StaticImageView image = elements(editor, StaticImageView.class).get(0);
		ImgDataModel data = image.getData();

		Intent library = PicReplaceJobsTest.pick(changePhoto(editor, image), R.id.tab_rb_pic_lib_replace, 2, 102);
		shadowOf(editor).receiveResult(lastPicker, 102, library);
		assertEquals(library.getStringExtra("url"), data.getSrc());
		ImageView shown = (ImageView) image.getChildAt(0);
		StartApp.idleUntil(() -> shown.getDrawable() != null);

		Intent phone = PicReplaceJobsTest.pick(changePhoto(editor, image), R.id.tab_rb_native_replace, 1, 101);
		shadowOf(editor).receiveResult(lastPicker, 101, phone);
		StartApp.idleUntil(() -> data.getSrc().contains("/files/up/"));
		String uploaded = data.getSrc();

		clickIn(menu(image).getContentView(), R.id.popup_ctm_img_menu_cut);
		ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(6709, crop.requestCode);
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		clickText(cropper.getWindow().getDecorView(), "确定");
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		assertTrue(data.getSetSelect_x2() > data.getSetSelect_x() && data.getSetSelect_y2() > data.getSetSelect_y());

		H5ReaderActivity again = reopen(save(editor), id);
		ImgDataModel saved = images(again).get(0);
		assertEquals(uploaded, saved.getSrc());
		assertEquals(data.getSetSelect_x2(), saved.getSetSelect_x2(), 0);
		assertEquals(data.getSetSelect_y(), saved.getSetSelect_y(), 0);
	}

	private static Intent lastPicker;

	/** The photo menu's "change" opens the picker with request 101. */
	private static Intent changePhoto(H5ReaderActivity editor, View image) throws InterruptedException {
		clickIn(menu(image).getContentView(), R.id.popup_ctm_img_menu_change);
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(101, pick.requestCode);
		return lastPicker = pick.intent;
	}

	/**
	 * A29: on a selected photo, dragging its middle moves it, dragging the right edge narrows it and
	 * dragging the top-right handle a quarter turn rotates it; the model keeps all three.
	 */
	@Test
	public void a29_moveResizeRotate() throws Exception {
		H5ReaderActivity editor = newWork();
		String id = H5ReaderActivity.productId;
		StaticImageView image = elements(editor, StaticImageView.class).get(0);
		ImgDataModel data = image.getData();
		float scale = image.getWidth() / data.getWidth();
		float left = data.getLeft(), top = data.getTop(), width = data.getWidth();
		tap(image);

		int l = image.getLeft(), t = image.getTop(), w = image.getWidth(), h = image.getHeight();
		drag(image, l + w / 2, t + h / 2, l + w / 2 + 40, t + h / 2 + 30);
		assertEquals(left + 40 / scale, data.getLeft(), 1 / scale);
		assertEquals(top + 30 / scale, data.getTop(), 1 / scale);

		int r = image.getRight(), mid = image.getTop() + h / 2;
		drag(image, r - 5, mid, r - 55, mid);
		assertEquals(width - 50 / scale, data.getWidth(), 1 / scale);

		float cx = image.getLeft() + image.getWidth() / 2f, cy = image.getTop() + image.getHeight() / 2f;
		float sx = image.getRight() - 5, sy = image.getTop() + 5;
		drag(image, sx, sy, cx + (cy - sy), cy + (sx - cx));
		assertEquals(90f, data.getRotate(), 1f);

		H5ReaderActivity again = reopen(save(editor), id);
		ImgDataModel saved = images(again).get(0);
		assertEquals(data.getLeft(), saved.getLeft(), 0.01);
		assertEquals(data.getWidth(), saved.getWidth(), 0.01);
		assertEquals(data.getRotate(), elements(again, StaticImageView.class).get(0).getRotation(), 0.01);
	}

	/**
	 * A29 rules: a photo dragged far off the page keeps 100 px on it, and dragging its right edge
	 * past its left one leaves it 80 px wide.
	 */
	@Test
	public void a29_moveAndResizeLimits() throws Exception {
		H5ReaderActivity editor = newWork();
		StaticImageView image = elements(editor, StaticImageView.class).get(0);
		ImgDataModel data = image.getData();
		float scale = image.getWidth() / data.getWidth();
		tap(image);
		int w = image.getWidth(), mid = image.getTop() + image.getHeight() / 2;
		drag(image, image.getLeft() + w / 2, mid, image.getLeft() + w / 2 - 2000, mid);
		assertEquals((100 - w) / scale, data.getLeft(), 1 / scale);
		drag(image, image.getRight() - 5, mid, image.getLeft() - 300, mid);
		assertEquals(80 / scale, data.getWidth(), 1 / scale);
	}

	/** A30: "delete" in the text, photo and button menus removes each element from page and work. */
	@Test
	public void a30_deleteElementsFromTheirMenus() throws Exception {
		H5ReaderActivity editor = newWork();
		String id = H5ReaderActivity.productId;
		add(editor, R.id.zz_add_view_btn);
		clickIn(menu(elements(editor, TextElementView.class).get(0)).getContentView(), R.id.popup_ctm_text_menu_delete);
		clickIn(menu(elements(editor, StaticImageView.class).get(0)).getContentView(), R.id.popup_ctm_img_menu_delete);
		assertEquals(1, elements(editor, BaseElementView.class).size());
		clickIn(menu(elements(editor, ButtonElementView.class).get(0)).getContentView(), R.id.popup_ctm_textbtn_menu_delete);
		assertEquals(0, elements(editor, BaseElementView.class).size());
		assertEquals(0, page(editor, 0).getElementData().getElements().size());

		H5ReaderActivity again = reopen(save(editor), id);
		assertEquals(0, page(again, 0).getElementData().getElements().size());
		assertEquals(0, elements(again, BaseElementView.class).size());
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
		float x = element.getLeft() + element.getWidth() / 2f;
		float y = element.getTop() + element.getHeight() / 2f;
		touch(element, MotionEvent.ACTION_DOWN, x, y);
		touch(element, MotionEvent.ACTION_UP, x, y);
	}

	/** A touch given to the element's page at page coordinates, as the finger reaches it. */
	static void touch(View element, int action, float x, float y) throws InterruptedException {
		send(element, action, x, y);
		StartApp.idleUntil(() -> true);
	}

	private static void send(View element, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		((View) element.getParent()).dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * One finger drag from a point of the element, in page coordinates, in steps past the touch
	 * slop. The steps run at once: a layout pass between them (a picture arriving) puts every
	 * element back where its model says, as the page does with an unfinished gesture.
	 */
	static void drag(View element, float fromX, float fromY, float toX, float toY) throws InterruptedException {
		send(element, MotionEvent.ACTION_DOWN, fromX, fromY);
		for (int i = 1; i <= 4; i++) {
			send(element, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4f, fromY + (toY - fromY) * i / 4f);
		}
		touch(element, MotionEvent.ACTION_UP, toX, toY);
	}

	private static void clickText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			assertTrue(root.performClick());
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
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
