/*
 * Shows one chapter's content inside a LayoutPass, building renderers for text, annotations,
 * figures and resources, plus bookmark sound players. Content is built when the chapter's level
 * matches the pass's selected index and removed when it matches the active index. It has no
 * clickable face of its own: the pass drives it entirely through show, enter and leave. The pass's
 * hasHeader flag skips the first template element that contains a fixed marker text, and its
 * isSkipFirst flag skips the chapter's first figure.
 */
package com.bridefen.android.reader.layout;

import android.content.Context;
import android.text.TextUtils;

import com.bridefen.android.reader.commonitem.Annotation;
import com.bridefen.android.reader.commonitem.BookContext;
import com.bridefen.android.reader.commonitem.Bookmark;
import com.bridefen.android.reader.commonitem.Chapter;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.ResourceItem;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.misc.FileSystemInit;
import com.bridefen.android.reader.misc.SoundLoader;
import com.bridefen.android.reader.misc.SoundPlayer;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.vcpaper.ItemRenderer;
import com.bridefen.android.vcpaper.comments.PaperMeta;

import java.util.ArrayList;
import java.util.List;

public class StaticItem extends BaseLayout {

    private Chapter data = null;
    private LayoutPass page = null;
    /**
     * Kept across builds; buildChildren clears the old views first but does not empty the list.
     */
    private List<BaseLayout> children = null;
    public BookContext bookContext;
    /**
     * Holds only the most recently created player.
     */
    SoundPlayer player;

    public StaticItem(Chapter data, LayoutPass page) {

        this.data = data;
        this.page = page;
    }

    public Chapter getData() {
        return data;
    }

    /**
     * Only the selected chapter builds here; the others wait until enter matches them.
     */
    public boolean show(Context context, AbsoluteLayout layout, BookInfo parentItem, DisplayOptions config) {

        if (data.getLevel() == page.getSelectedIndex()) {
            buildChildren(context, layout, parentItem, config);
        }
        return true;
    }

    public void enter(Context context, AbsoluteLayout layout, BookInfo parentItem, DisplayOptions config) {

        if (data.getLevel() == page.getSelectedIndex()) {
            buildChildren(context, layout, parentItem, config);
        }
    }

    public void leave(Context context, AbsoluteLayout layout, BookInfo parentItem, DisplayOptions config) {

        // Matches on activeIndex, the level that was open before the pass's switch.
        if (data.getLevel() == page.getActiveIndex()) {
            clearChildren(layout);
        }
    }

    private void buildChildren(Context context, AbsoluteLayout layout, BookInfo parentItem, DisplayOptions config) {
        // Removes the previous renderers so repeated builds do not stack views.
        clearChildren(layout);
        bookContext = null;
        bookContext = new BookContext();
        bookContext.setBook(page.getPage());
        // The key is the pass's selected index, which equals this chapter's level on every path
        // shown, since building happens only when they match.
        bookContext.putProperty(this.page.getSelectedIndex() + "" , System.currentTimeMillis() + ""); 
        Reader reader = null;
        if (context instanceof Reader) {
            reader = (Reader) context;
            // The statistics entry is collected only when the context is a Reader.
            reader.statisticsList.add(bookContext);
        }

        //add章节内容
        if (children == null) {
            children = new ArrayList<BaseLayout>();
        }
        if (data.getTextElements() != null && data.getTextElements().size() > 0) {
            // Records whether the one allowed template element has already been skipped.
            boolean flag = false;
            for (TextElement element : data.getTextElements()) {
                // Same split as in PageItem: "Hello" becomes plain text, while "<p>x" and "" go to
                // ItemRenderer.
                if (!TextUtils.isEmpty(element.getValue()) && !element.getValue().startsWith("<") && !element.getValue().endsWith(">")) {
                    TextRenderer renderer = new TextRenderer(element);
                    renderer.show(context, layout, parentItem, config);
                    children.add(renderer);
                } else {
                    // 只跳过第一个匹配的项
                    if (flag == false && page.hasHeader() && element.getValue().contains("鍥剧墖"))
                    {
                        // With a header, only the first non-plain element containing the marker
                        // text is skipped; later matches render normally.
                        flag = true ;
                        continue ;
                    }
                    
                    ItemRenderer renderer = new ItemRenderer(element);
                    PaperMeta parseTemplate = renderer.parseTemplate();
                     // An empty template title falls back to the pass's book item title, so that
                     // book item must be set.
                     if (parseTemplate.getTitle() == null || parseTemplate.getTitle().equalsIgnoreCase("")) {
                        parseTemplate.setTitle(this.page.getBookItem().getTitle());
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
            for (int i = 0, size = data.getFigures().size(); i < size; i++) {
                // With isSkipFirst, figure 0 is omitted; three figures place only indices 1 and 2.
                if(this.page.isSkipFirst() && i ==0)
                {
                    continue ;
                }
                PageItemPlacer renderer = new PageItemPlacer(data.getFigures().get(i));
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

        // Sound players are created only inside a Reader.
        if (reader != null) {
            if (data.getBookmarks() != null && data.getBookmarks().size() > 0) {
                for (Bookmark bookmark : data.getBookmarks()) {
                    player = new SoundPlayer(context);
                    if(bookmark.getInfo() !=null)
                    {
                        player.setInfo(bookmark.getInfo());
                    }
                    new SoundLoader().load(context, parentItem, bookmark.getTitle(), player, bookmark.getPosition());
                    // Players are registered only in FileSystemInit; this class keeps no list of
                    // them.
                    FileSystemInit.getInstance().add(player);
                }
            }
        }
    }

    /**
     * Each child removes its own views from the layout.
     */
    public void clearChildren(AbsoluteLayout layout) {
        if (children != null) {
            for (BaseLayout child : children) {
                child.removeChildren(layout);
            }
        }
    }
}
