/*
 * Handles one chapter's item inside an ItemGroup: a clickable container with front and back
 * images, and the chapter's content when it is open. When its level is selected it builds
 * renderers for text, annotations, figures and resources, plus sound players for bookmarks;
 * closing removes them and releases the players. show must run first, since it stores the context
 * and creates the container and images that clicks and transitions use later. Opening and closing
 * come either from ItemGroup through enter and leave, or, in a group that is not multiple, from
 * this item's own onClick toggle. The front image shows while content is open and the back image
 * while it is closed, switched at once or halfway through a flip named by the chapter's cover
 * path.
 */
package com.bridefen.android.reader.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;

import com.bridefen.android.reader.commonitem.Annotation;
import com.bridefen.android.reader.commonitem.BookContext;
import com.bridefen.android.reader.commonitem.Bookmark;
import com.bridefen.android.reader.commonitem.Chapter;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Figure;
import com.bridefen.android.reader.commonitem.ResourceItem;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.misc.FileSystemInit;
import com.bridefen.android.reader.misc.FlipAnimation;
import com.bridefen.android.reader.misc.ImageLoader;
import com.bridefen.android.reader.misc.SoundLoader;
import com.bridefen.android.reader.misc.SoundPlayer;
import android.widget.ImageView;
import com.bridefen.android.vcpaper.ItemRenderer;
import com.bridefen.android.vcpaper.comments.PaperMeta;

import java.util.ArrayList;
import java.util.List;

public class PageItem extends BaseLayout implements View.OnClickListener, FlipAnimation.InterpolationListener {

    private Chapter data = null;
    private ItemGroup group = null;
    /**
     * Tracks whether content is open in single mode; in multiple mode show does not set it and
     * onClick does not read it.
     */
    private boolean shown = false;
    private List<BaseLayout> children = null;
    private Context context = null;
    private FrameLayout container = null;
    private ImageView frontImage = null;
    private ImageView backImage = null;
    public BookContext bookContext;
    /**
     * Holds only the most recently created player; soundPlayers keeps all of them for release.
     */
    SoundPlayer player;
    // 指定相对布局的参数
    public AbsoluteLayout.LayoutParams params;
    /**
     * frontVisible is the face to show next; rolling stays true from the start of a flip until
     * onInterpolate passes halfway.
     */
    private boolean frontVisible = false;
    private boolean rolling;
    /**
     * Filled by buildChildren, then released and emptied by stopPlayers.
     */
    private List<SoundPlayer> soundPlayers = new ArrayList<SoundPlayer>();

    public PageItem(Chapter data, ItemGroup parent) {

        this.data = data;
        this.group = parent;
    }

    @SuppressWarnings("deprecation")
	public boolean show(Context context, com.bridefen.android.reader.view.AbsoluteLayout layout, BookInfo parentItem, DisplayOptions config) {
        this.context = context;
        // The container is reused across show calls, but params are recomputed each time.
        if (container == null) {
            container = new FrameLayout(context);
        }
        container.setBackgroundColor(Color.TRANSPARENT);
        // 计算各种参数
        params = createParams(
                parentItem, data.getStartOffset(), data.getEndOffset(), 
                data.getIndex(), data.getLength());
        // The images exist only when the title or anchor is non-empty, and playTransition checks
        // the same condition before touching them.
        if (!TextUtils.isEmpty(data.getTitle()) || !TextUtils.isEmpty(data.getAnchor())) {
            frontImage = new ImageView(context);
            backImage = new ImageView(context);

            // The anchor loads into the back image and the title into the front image.
            ImageLoader.getInstance().load(backImage, context, parentItem, data.getAnchor(), config, params, null);
            ImageLoader.getInstance().load(frontImage, context, parentItem, data.getTitle(), config, params, null);
            container.addView(frontImage, params);
            container.addView(backImage, params);

            // Both images stay hidden until the first playTransition picks one.
            frontImage.setVisibility(View.GONE);
            backImage.setVisibility(View.GONE);

            frontImage.setScaleType(ScaleType.FIT_XY);
            backImage.setScaleType(ScaleType.FIT_XY);
        }

        // In multiple mode the selected item builds without setting shown, in single mode it also
        // marks itself shown, and any other item gets its back face.
        if (group.isMultiple() && data.getLevel() == group.getSelectedIndex()) {
            buildChildren(context, layout, parentItem, config);
        } else if (data.getLevel() == group.getSelectedIndex()) {
            shown = true;
            buildChildren(context, layout, parentItem, config);
        } else {
            shown = false;
            playTransition(false);
        }
        layout.addView(container, params);
        container.setOnClickListener(this);
        return true;
    }

    @Override
    public void onClick(View v) {

        // In multiple mode the click goes through the group, so clicking the active item closes it
        // and clicking another switches to it.
        if (group.isMultiple()) {
            group.selectIndex(data.getLevel());
        } else {
            Reader reader = null;
            if (context instanceof Reader) {
                reader = (Reader) context;
            }
            // In single mode each click toggles this item alone and leaves the other items as they
            // are.
            if (shown) {
                // 关闭翻页声音
                stopPlayers();
                // Removes the renderers from the group's layout and turns the item to its back
                // face.
                clearChildren(group.getLayout());
                shown = false;
                // Statistics are reported and the switch counted on the group only when closing,
                // and only inside a Reader.
                if (reader != null) {
                    reader.reportHiddenStats();
                    reader.clearStatistics();
                    group.setSwitchCount(group.getSwitchCount() + 1);
                }
            } else {
                // Reopening uses the context, layout, parent and options the group stored in its
                // own show.
                buildChildren(group.getContext(), group.getLayout(), group.getParentItem(), group.getConfig());
                shown = true;
            }
        }
    }

    /**
     * Opens only if this chapter is the newly selected one.
     */
    public void enter(Context context, com.bridefen.android.reader.view.AbsoluteLayout layout, BookInfo parentItem, DisplayOptions config) {

        if (data.getLevel() == group.getSelectedIndex()) {
            buildChildren(context, layout, parentItem, config);
        }
    }

    /**
     * Compares with activeIndex, which ItemGroup updates only after all leaves and enters.
     */
    public void leave(Context context, com.bridefen.android.reader.view.AbsoluteLayout layout, BookInfo parentItem, DisplayOptions config) {

        if (data.getLevel() == group.getActiveIndex()) {
            clearChildren(layout);
        }
    }

    /**
     * Clears earlier renderers from the layout first, so repeated builds do not stack views.
     */
    private void buildChildren(Context context, com.bridefen.android.reader.view.AbsoluteLayout layout, BookInfo parentItem, DisplayOptions config) {
        clearChildren(layout);
        bookContext = null;
        bookContext = new BookContext();
        bookContext.setBook(group.getPage());
        // Records the chapter level as key and the current time in milliseconds as value, both as
        // strings; level 2 gives key "2".
        bookContext.putProperty(data.getLevel() + "", System.currentTimeMillis() + "");
        // The statistics entry is collected only when the context is a Reader.
        if (context instanceof Reader) {
            ((Reader) context).statisticsList.add(bookContext);
        }

        if (container != null) {
            // Turns the item to its front face.
            playTransition(true);
        }
        if (children == null) {
            children = new ArrayList<BaseLayout>();
        }
        if (data.getTextElements() != null && data.getTextElements().size() > 0) {
            for (TextElement element : data.getTextElements()) {
                // Non-empty values that neither start with "<" nor end with ">" become plain text;
                // "Hello" goes to TextRenderer, while "<p>x" and "" go to ItemRenderer.
                if (!TextUtils.isEmpty(element.getValue())&& !element.getValue().startsWith("<") && !element.getValue().endsWith(">")) {
                    TextRenderer renderer = new TextRenderer(element);
                    renderer.show(context, layout, parentItem, config);
                    children.add(renderer);
                } else {
                    ItemRenderer renderer = new ItemRenderer(element);
                    PaperMeta parseTemplate = renderer.parseTemplate();
                    // An empty template title falls back to the group's book item title, so
                    // setBookItem must have been called on the group.
                    if (parseTemplate.getTitle() == null || parseTemplate.getTitle().equalsIgnoreCase("")) {
                        parseTemplate.setTitle(this.group.getBookItem().getTitle());
                    }
                    renderer.show(context, layout, parentItem, config);
                    children.add(renderer);
                }
            }
        }
        if (data.getAnnotations() != null && data.getAnnotations().size() > 0) {
            for (Annotation annotation : data.getAnnotations()) {
                AnnotationRenderer renderer = new AnnotationRenderer(annotation);
                renderer.show(context, layout, parentItem, config);
                children.add(renderer);
            }
        }
        if (data.getFigures() != null && data.getFigures().size() > 0) {
            for (Figure figure : data.getFigures()) {
                PageItemPlacer renderer = new PageItemPlacer(figure);
                renderer.show(context, layout, parentItem, config);
                children.add(renderer);
            }
        }
        if (data.getResources() != null && data.getResources().size() > 0) {
            for (ResourceItem resource : data.getResources()) {
                ResourceRenderer renderer = new ResourceRenderer(resource);
                renderer.show(context, layout, parentItem, config);
                children.add(renderer);
            }
        }
        // Sound is set up only inside a Reader, since its soundStats are updated below.
        if (context instanceof Reader) {
            if (data.getBookmarks() != null && data.getBookmarks().size() > 0) {
                for (Bookmark bookmark : data.getBookmarks()) {
                    player = new SoundPlayer(context);
                    //如果包含描述，装入
                    if (bookmark.getInfo() != null) {
                        player.setInfo(bookmark.getInfo());
                    }
                    new SoundLoader().load(context, parentItem, bookmark.getTitle(), player, bookmark.getPosition());
                    // soundStats is overwritten for each bookmark with info, so after the loop it
                    // describes the last one.
                    if (bookmark.getInfo() != null) {
                        ((Reader) context).soundStats.setStartTime(System.currentTimeMillis());
                        ((Reader) context).soundStats.setTitle(bookmark.getInfo().getPath());
                    }
                    // Registered globally, where ItemGroup.selectIndex resets it, and also kept
                    // locally so stopPlayers can release it.
                    FileSystemInit.getInstance().add(player);
                    soundPlayers.add(player);
                }
            }
        }
    }

    /**
     * Shows the back face, stops this item's players, then removes every child's views; the
     * children list itself is kept.
     */
    public void clearChildren(com.bridefen.android.reader.view.AbsoluteLayout layout) {
        if (container != null) {
            playTransition(false);
        }
        stopPlayers();
        if (children != null) {
            for (BaseLayout child : children) {
                child.removeChildren(layout);
            }
        }
    }

    private void stopPlayers() {
        for (SoundPlayer p : soundPlayers) {
            p.release();
            // Undoes the global registration made in buildChildren.
            FileSystemInit.players.remove(p);
        }
        soundPlayers.clear();
    }

    private void playTransition(boolean frontVisible) {
        if (!TextUtils.isEmpty(data.getTitle()) || !TextUtils.isEmpty(data.getAnchor())) {
            this.frontVisible = frontVisible;
            // A null cover path or an unknown name switches faces at once; the four known names
            // start a flip instead.
            if (data.getCoverPath() == null) {
                updateImageVisibility();
                showImage(context, container, data.getCoverPath());
            } else {
                // Set before the flip starts, so onInterpolate swaps faces exactly once.
                rolling = true;
                FlipAnimation flip = null;

                if (data.getCoverPath().equals("left_rolling_over_right")) {
                    // The pivot is the container's centre, which is 0,0 if the container has not
                    // been laid out yet.
                    final float centerX = container.getWidth() / 2.0f;
                    final float centerY = container.getHeight() / 2.0f;
                    // The left and top names pass true and the right and down names pass false;
                    // left and right turn about the Y axis, top and down about the X axis.
                    flip = new FlipAnimation(centerX, centerY, true);
                    flip.setAxis(FlipAnimation.AXIS_Y);
                } else if (data.getCoverPath().equals("right_rolling_over_left")) {
                    final float centerX = container.getWidth() / 2.0f;
                    final float centerY = container.getHeight() / 2.0f;
                    flip = new FlipAnimation(centerX, centerY, false);
                    flip.setAxis(FlipAnimation.AXIS_Y);
                } else if (data.getCoverPath().equals("top_rolling_over_down")) {
                    final float centerX = container.getWidth() / 2.0f;
                    final float centerY = container.getHeight() / 2.0f;
                    flip = new FlipAnimation(centerX, centerY, true);
                    flip.setAxis(FlipAnimation.AXIS_X);
                } else if (data.getCoverPath().equals("down_rolling_over_top")) {
                    final float centerX = container.getWidth() / 2.0f;
                    final float centerY = container.getHeight() / 2.0f;
                    flip = new FlipAnimation(centerX, centerY, false);
                    flip.setAxis(FlipAnimation.AXIS_X);
                } else {
                    updateImageVisibility();
                    showImage(context, container, data.getCoverPath());
                    return;
                }

                // This item receives progress callbacks so it can swap faces partway through.
                flip.setListener(this);
                // Keeps the final transform after the flip ends instead of snapping back.
                flip.setFillAfter(true);
                container.startAnimation(flip);
            }
        }
    }

    /**
     * frontImage and backImage are only non-null when the title or anchor is set, which
     * playTransition checks before calling here.
     */
    private void updateImageVisibility() {
        if (frontVisible) {
            frontImage.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
        } else {
            frontImage.setVisibility(View.GONE);
            backImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the face chosen by updateImageVisibility at once, without a flip. coverPath is the
     * transition name, null or one the flip does not know.
     */
    private void showImage(Context context, FrameLayout container, String coverPath) {
        // Cancels any running flip so the face chosen by updateImageVisibility appears
        // untransformed.
        container.clearAnimation();
        container.setVisibility(View.VISIBLE);
        container.invalidate();
    }

    @Override
    public void onInterpolate(float progress) {
        // Swaps faces once after the midpoint; progress 0.6 swaps and clears rolling, and later
        // calls change nothing.
        if (rolling && progress > 0.5f) {
            updateImageVisibility();
            rolling = false;
        }
    }
}
