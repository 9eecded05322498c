package com.bridefen.android.reader.commonitem;

import com.bridefen.android.vcpaper.comments.PaperMeta;
import java.util.ArrayList;
import java.util.List;

/**
 * Defaults describe a 320x480 box at 0,0 with empty source and description; title, caption, credit
 * and footnote start null.
 */
public class Figure extends BaseItem  {
    private int left = 0;
    private int top = 0;
    private int width = 320;
    private  int height = 480;
    private String source = "";
    private String description = "";
    private int rows = 0,columns = 0,cellWidth = 0,cellHeight = 0;
    private String title;
    private String caption;
    private String credit;
    private PaperMeta pageStyle;
    private String footnote;
    private List<Hotspot> hotspots;

    /**
     * A grid only when both cellWidth and cellHeight exceed 1, and rows and columns are not
     * consulted. With the default 0 cells, or a 1x40 cell, this is false.
     */
    public boolean isGrid() {
        return (cellWidth > 1) && (cellHeight > 1);
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getSource() {
        return source;
    }

    public String getDescription() {
        return description;
    }

    public void setLeft(int lLeft) {
        this.left = lLeft;
    }

    public void setTop(int mTop) {
        this.top= mTop;
    }

    public void setWidth(int lWidth) {
        this.width = lWidth;
    }

    public void setHeight(int lHeight) {
        this.height = lHeight;
    }

    public void setSource(String mSource) {
        this.source = mSource;
    }

    public void setDescription(String mDescription) {
        this.description = mDescription;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int mRows) {
        this.rows = mRows;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int mColumns) {
        this.columns = mColumns;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(int mCellWidth) {
        this.cellWidth = mCellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(int mCellHeight) {
        this.cellHeight = mCellHeight;
    }
	/**
	 * Set the title value to the field.
	 * @param title Will be assigned to title.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Property title of the field value.
	 * @return The field title's value.
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * Set the caption value to the field.
	 * @param caption Will be assigned to caption.
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}
	/**
	 * Property caption of the field value.
	 * @return The field caption's value.
	 */
	public String getCaption() {
		return caption;
	}
	/**
	 * Set the credit value to the field.
	 * @param credit Will be assigned to credit.
	 */
	public void setCredit(String credit) {
		this.credit = credit;
	}
	/**
	 * Property credit of the field value.
	 * @return The field credit's value.
	 */
	public String getCredit() {
		return credit;
	}
	/**
	 * Set the pageStyle value to the field.
	 * @param pageStyle Will be assigned to pageStyle.
	 */
	public void setPageStyle(PaperMeta pageStyle) {
		this.pageStyle = pageStyle;
	}
	/**
	 * Property pageStyle of the field value.
	 * @return The field pageStyle's value.
	 */
	public PaperMeta getPageStyle() {
		return pageStyle;
	}
	/**
	 * Property hotspots of the field value.
	 * @return The field hotspots's value.
	 */
	public List<Hotspot> getHotspots() {
		return hotspots;
	}

	/**
	 * The hotspot list is created on first add, so getHotspots returns null until then and the
	 * live list after.
	 */
	public void addHotspot(Hotspot link) {
		if (hotspots == null) {
			hotspots = new ArrayList<Hotspot>();
		}
		this.hotspots.add(link);
	}

	public String getFootnote() {
		return footnote;
	}

	public void setFootnote(String footnote) {
		this.footnote = footnote;
	}
}
