package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.commonitem.Annotation;
import com.bridefen.android.reader.commonitem.BaseItem;
import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.commonitem.Bookmark;
import com.bridefen.android.reader.commonitem.CaptionBlock;
import com.bridefen.android.reader.commonitem.Chapter;
import com.bridefen.android.reader.commonitem.DMMLayoutDtd;
import com.bridefen.android.reader.commonitem.Figure;
import com.bridefen.android.reader.commonitem.FileRef;
import com.bridefen.android.reader.commonitem.Fragment2;
import com.bridefen.android.reader.commonitem.Hotspot;
import com.bridefen.android.reader.commonitem.ItemProperty;
import com.bridefen.android.reader.commonitem.ManifestDtd;
import com.bridefen.android.reader.commonitem.ManifestItemDtd;
import com.bridefen.android.reader.commonitem.MetadataDtd;
import com.bridefen.android.reader.commonitem.OpfDtd;
import com.bridefen.android.reader.commonitem.Overlay;
import com.bridefen.android.reader.commonitem.Padding;
import com.bridefen.android.reader.commonitem.ResourceItem;
import com.bridefen.android.reader.commonitem.Segment;
import com.bridefen.android.reader.commonitem.Spine;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.commonitem.TocEntry;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads content.opf and the page files of a book.
 *
 * <p>content.opf:</p>
 * <pre>
 * &lt;package&gt;
 *   &lt;metadata&gt;&lt;identifier/&gt;&lt;title/&gt;&lt;creator/&gt;&lt;language/&gt;&lt;/metadata&gt;
 *   &lt;layout width="768" height="1024" orientation="vertical|horizontal" version="1" dpi="96"/&gt;
 *   &lt;manifest&gt;
 *     &lt;item id="p1" href="p1.xml" media-type="application/x-bridefen" title="..." firstpage="true"
 *           thumbnail="t1.jpg" type="..."&gt;
 *       &lt;item .../&gt;   (sub-pages of p1, shown as further screens of the same page)
 *     &lt;/item&gt;
 *   &lt;/manifest&gt;
 *   &lt;spine&gt;&lt;itemref idref="p1"/&gt;&lt;/spine&gt;
 * &lt;/package&gt;
 * </pre>
 * A hidden page has media-type "Application/x-BrideFen-Hidden" and no itemref.
 *
 * <p>A page file has the root &lt;page animation="..."&gt; and these children, whose attributes
 * are the property names of the model classes (for example &lt;figure left="10" top="20"
 * width="300" height="200" source="img/a.jpg" description="fadein"/&gt;): caption (CaptionBlock,
 * the background image), figure (with hotspot children), text (TextElement; the value attribute
 * or the element text), resource (with property children), book (with chapter children holding
 * text, figure, resource, annotation and bookmark), hotspot, toc (TocEntry), overlay, fragment
 * (with segment children), padding and annotation. An info child (path, title) gives its parent
 * item its statistics reference. Unknown elements and attributes are ignored.</p>
 */
public class OpfParser {

	public OpfDtd parse(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return parse(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Returns null when the stream is null or is no readable content.opf.
	 */
	public OpfDtd parse(InputStream in) {
		if (in == null) {
			return null;
		}
		OpfHandler handler = new OpfHandler();
		if (!run(new InputSource(in), handler)) {
			return null;
		}
		return handler.opf;
	}

	public BookItem parse(File file, BookItem item) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return parse(in, item);
		} catch (IOException e) {
			e.printStackTrace();
			return item;
		} finally {
			close(in);
		}
	}

	/**
	 * Fills item from a page file and marks it loaded. On a read or parse error the item comes
	 * back with its load state unchanged.
	 */
	public BookItem parse(InputStream in, BookItem item) {
		if (in == null) {
			return item;
		}
		return parse(new InputSource(in), item);
	}

	/**
	 * Same as the stream form, with the page file's text.
	 */
	public BookItem parse(String content, BookItem item) {
		if (content == null) {
			return item;
		}
		return parse(new InputSource(new StringReader(content)), item);
	}

	private BookItem parse(InputSource source, BookItem item) {
		PageHandler handler = new PageHandler(item);
		if (run(source, handler)) {
			item.setLoadState(1);
		}
		return item;
	}

	private boolean run(InputSource source, DefaultHandler handler) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.newSAXParser().parse(source, handler);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Local name without a namespace prefix, in lower case. */
	private static String nameOf(String localName, String qName) {
		String name = (localName == null || localName.length() == 0) ? qName : localName;
		int colon = name.indexOf(':');
		if (colon >= 0) {
			name = name.substring(colon + 1);
		}
		return name.toLowerCase();
	}

	private static boolean isTrue(String value) {
		return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "1".equals(value);
	}

	private static int toInt(String value, int def) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static class OpfHandler extends DefaultHandler {
		OpfDtd opf = new OpfDtd();
		private List<ManifestItemDtd> items = new ArrayList<ManifestItemDtd>();
		private boolean inMetadata;
		private StringBuilder text = new StringBuilder();

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			String name = nameOf(localName, qName);
			text.setLength(0);
			if ("metadata".equals(name)) {
				inMetadata = true;
				opf.setMetadata(new MetadataDtd());
			} else if ("layout".equals(name)) {
				DMMLayoutDtd layout = new DMMLayoutDtd();
				layout.setLayoutWidth(toInt(atts.getValue("width"), 0));
				layout.setLayoutHeight(toInt(atts.getValue("height"), 0));
				layout.setOrientation(atts.getValue("orientation"));
				layout.setVersion(atts.getValue("version"));
				layout.setDpi(toInt(atts.getValue("dpi"), 0));
				opf.setLayoutDtd(layout);
			} else if ("manifest".equals(name)) {
				ManifestDtd manifest = new ManifestDtd();
				if (atts.getValue("media-type") != null) {
					manifest.setMedia_type(atts.getValue("media-type"));
				}
				opf.setManifest(manifest);
			} else if ("item".equals(name) && opf.getManifest() != null) {
				ManifestItemDtd item = new ManifestItemDtd();
				item.setId(atts.getValue("id"));
				item.setHref(atts.getValue("href"));
				item.setMediaType(atts.getValue("media-type"));
				item.setTitle(atts.getValue("title"));
				item.setFirstPage(isTrue(atts.getValue("firstpage")));
				item.setThumbnail(atts.getValue("thumbnail"));
				item.setType(atts.getValue("type"));
				if (items.isEmpty()) {
					opf.getManifest().addManifestItem(item);
				} else {
					items.get(items.size() - 1).addChildItem(item);
				}
				if (item.getHref() != null) {
					opf.getManifest().addXmlRef(item.getHref());
				}
				items.add(item);
			} else if ("spine".equals(name)) {
				opf.setSpine(new Spine());
			} else if ("itemref".equals(name) && opf.getSpine() != null) {
				String idref = atts.getValue("idref");
				if (idref != null) {
					opf.getSpine().addIdRef(idref);
				}
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String name = nameOf(localName, qName);
			if ("item".equals(name) && !items.isEmpty()) {
				items.remove(items.size() - 1);
			} else if ("metadata".equals(name)) {
				inMetadata = false;
			} else if (inMetadata) {
				MetadataDtd meta = opf.getMetadata();
				String value = text.toString().trim();
				if ("title".equals(name)) {
					meta.setTitle(value);
				}
			}
		}
	}

	private static class PageHandler extends DefaultHandler {
		private final BookItem page;
		private final List<Object> stack = new ArrayList<Object>();
		private final StringBuilder text = new StringBuilder();

		PageHandler(BookItem page) {
			this.page = page;
		}

		private Object parent() {
			return stack.isEmpty() ? null : stack.get(stack.size() - 1);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			String name = nameOf(localName, qName);
			Object parent = parent();
			Object node = null;
			text.setLength(0);
			if ("page".equals(name)) {
				if (atts.getValue("animation") != null) {
					page.setAnimation(atts.getValue("animation"));
				}
				node = page;
			} else if ("caption".equals(name)) {
				CaptionBlock caption = apply(new CaptionBlock(), atts);
				page.setCaptionBlock(caption);
				page.addItem(caption.getCaption());
				node = caption;
			} else if ("figure".equals(name)) {
				Figure figure = apply(new Figure(), atts);
				if (parent instanceof Chapter) {
					((Chapter) parent).addFigure(figure);
				} else {
					page.addFigure(figure);
				}
				page.addItem(figure.getSource());
				node = figure;
			} else if ("hotspot".equals(name)) {
				Hotspot hotspot = apply(new Hotspot(), atts);
				if (parent instanceof Figure) {
					((Figure) parent).addHotspot(hotspot);
				} else {
					page.addHotspot(hotspot);
				}
				node = hotspot;
			} else if ("text".equals(name)) {
				TextElement element = apply(new TextElement(), atts);
				if (parent instanceof Chapter) {
					((Chapter) parent).addTextElement(element);
				} else {
					page.addTextElement(element);
				}
				node = element;
			} else if ("resource".equals(name)) {
				ResourceItem resource = apply(new ResourceItem(), atts);
				if (parent instanceof Chapter) {
					((Chapter) parent).addResource(resource);
				} else {
					page.addResource(resource);
				}
				page.addItem(resource.getIdentifier());
				node = resource;
			} else if ("property".equals(name) && parent instanceof ResourceItem) {
				ItemProperty property = apply(new ItemProperty(), atts);
				((ResourceItem) parent).addProperty(property);
				node = property;
			} else if ("book".equals(name)) {
				Book book = apply(new Book(), atts);
				page.addBook(book);
				node = book;
			} else if ("chapter".equals(name) && parent instanceof Book) {
				Chapter chapter = apply(new Chapter(), atts);
				((Book) parent).addChapter(chapter);
				page.addItem(chapter.getTitle());
				page.addItem(chapter.getAnchor());
				node = chapter;
			} else if ("annotation".equals(name)) {
				Annotation annotation = apply(new Annotation(), atts);
				if (parent instanceof Chapter) {
					((Chapter) parent).addAnnotation(annotation);
				} else {
					page.addAnnotation(annotation);
				}
				page.addItem(annotation.getSource());
				node = annotation;
			} else if ("bookmark".equals(name) && parent instanceof Chapter) {
				Bookmark bookmark = apply(new Bookmark(), atts);
				((Chapter) parent).addBookmark(bookmark);
				page.addItem(bookmark.getTitle());
				node = bookmark;
			} else if ("toc".equals(name)) {
				TocEntry entry = apply(new TocEntry(), atts);
				page.addTocEntry(entry);
				page.addItem(entry.getNote());
				node = entry;
			} else if ("overlay".equals(name)) {
				Overlay overlay = apply(new Overlay(), atts);
				page.addOverlay(overlay);
				page.addItem(overlay.getImagePath());
				page.addItem(overlay.getIconPath());
				node = overlay;
			} else if ("fragment".equals(name)) {
				Fragment2 fragment = apply(new Fragment2(), atts);
				page.addFragment(fragment);
				node = fragment;
			} else if ("segment".equals(name) && parent instanceof Fragment2) {
				Segment segment = apply(new Segment(), atts);
				((Fragment2) parent).addSegment(segment);
				node = segment;
			} else if ("padding".equals(name)) {
				Padding padding = apply(new Padding(), atts);
				page.addPadding(padding);
				node = padding;
			} else if ("info".equals(name) && parent instanceof BaseItem) {
				FileRef ref = apply(new FileRef(), atts);
				((BaseItem) parent).setInfo(ref);
				node = ref;
			}
			stack.add(node);
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			Object node = stack.isEmpty() ? null : stack.remove(stack.size() - 1);
			// The FileName property of a resource names one more file of the page.
			if (node instanceof ResourceItem && ((ResourceItem) node).getProperties() != null) {
				page.addItem(((ResourceItem) node).getFileName());
			}
			// A text element without a value attribute takes its element text as value.
			if (node instanceof TextElement) {
				TextElement element = (TextElement) node;
				String body = text.toString().trim();
				if ((element.getValue() == null || element.getValue().length() == 0)
						&& body.length() > 0) {
					element.setValue(body);
				}
			}
			text.setLength(0);
		}
	}

	/**
	 * Sets each attribute through the setter of the same name (set + capitalised name) that takes
	 * a String, int, long, float or boolean. Values that do not convert are skipped.
	 */
	static <T> T apply(T target, Attributes atts) {
		Method[] methods = target.getClass().getMethods();
		for (int i = 0; i < atts.getLength(); i++) {
			String attr = atts.getLocalName(i);
			if (attr == null || attr.length() == 0) {
				attr = atts.getQName(i);
			}
			String setter = "set" + attr.replace("-", "");
			String value = atts.getValue(i);
			for (Method m : methods) {
				if (m.getParameterTypes().length != 1 || !m.getName().equalsIgnoreCase(setter)) {
					continue;
				}
				Class<?> type = m.getParameterTypes()[0];
				try {
					if (type == String.class) {
						m.invoke(target, value);
					} else if (type == int.class) {
						m.invoke(target, Integer.parseInt(value.trim()));
					} else if (type == long.class) {
						m.invoke(target, Long.parseLong(value.trim()));
					} else if (type == float.class) {
						m.invoke(target, Float.parseFloat(value.trim()));
					} else if (type == boolean.class) {
						m.invoke(target, isTrue(value));
					} else {
						continue;
					}
					break;
				} catch (Exception e) {
					// a value of the wrong form leaves the property unset
				}
			}
		}
		return target;
	}
}
