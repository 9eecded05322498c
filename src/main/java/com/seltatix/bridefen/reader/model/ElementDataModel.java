/*
 * Holds one page's elements in separate typed lists for video, image, text, button and shape. It
 * also keeps a merged list of the same objects, sorted by ascending zIndex. The merged list is
 * built lazily by getElements. The add and delete methods then change a typed list and the merged
 * list together. The merged list and its comparator are not serialized, so readObject and
 * getElements recreate them. getImgsUrl collects image sources straight from the image list.
 */
package com.seltatix.bridefen.reader.model;

import com.seltatix.bridefen.util.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ElementDataModel<T extends BaseDataModel> implements Serializable {
	private static final long serialVersionUID = -3277268603629958324L;

	/**
	 * The typed lists may be null after deserialization. The getters return them live, not copied.
	 */
	private List<VideoDataModel> videoData;
	private List<ImgDataModel> imgData;
	private List<TextDataModel> textData;
	private List<ButtonDataModel> buttonData;
	private List<ShapeDataModel> shapeData;

	/**
	 * These fields are transient, so readObject recreates them after Java deserialization.
	 * getElements also recreates them if they are null.
	 */
	private transient Comparator<T> comp = new ZIndexComparator();
	private transient ArrayList<T> elements = new ArrayList<T>();

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The default read must run first so that the typed lists are restored. The empty merged
		// list then makes the next getElements rebuild it from them.
		in.defaultReadObject();
		comp = new ZIndexComparator();
		elements = new ArrayList<T>();
	}

	public List<VideoDataModel> getVideoData() {
		return videoData;
	}

	public void setVideoData(List<VideoDataModel> videoData) {
		this.videoData = videoData;
	}

	public List<ImgDataModel> getImgData() {
		return imgData;
	}

	public void setImgData(List<ImgDataModel> imgData) {
		this.imgData = imgData;
	}

	public List<TextDataModel> getTextData() {
		return textData;
	}

	public void setTextData(List<TextDataModel> textData) {
		this.textData = textData;
	}

	public List<ButtonDataModel> getButtonData() {
		return buttonData;
	}

	public void setButtonData(List<ButtonDataModel> buttonData) {
		this.buttonData = buttonData;
	}

	public List<ShapeDataModel> getShapeData() {
		return shapeData;
	}

	public void setShapeData(List<ShapeDataModel> shapeData) {
		this.shapeData = shapeData;
	}

	/**
	 * The merged list is rebuilt only when it is empty, so later calls return the same list. An
	 * image is added only if its type is non-blank and starts with "pic", and a text only if its
	 * type starts with "ptext". Any other non-blank type is removed for good from its typed list.
	 * A blank type is left in its typed list but not merged. For example, image types "pic1", "bg"
	 * and "" add only the first, drop the second and keep the third. Buttons, shapes and videos
	 * are always added.
	 */
	public ArrayList<T> getElements() {
		if (comp == null)
			comp = new ZIndexComparator();

		if (elements == null)
			elements = new ArrayList<T>();

		if (elements != null && elements.size() == 0) {
			List<BaseDataModel> removes = new ArrayList<BaseDataModel>();
			if (imgData != null) {
				for (int i = 0; i < imgData.size(); i++) {
					if (!StringUtils.isBlank(imgData.get(i).getType())) {
						if (imgData.get(i).getType().startsWith("pic"))
							elements.add((T) imgData.get(i));
						else
							removes.add(imgData.get(i));
					}

				}
			}
			// The removal runs after the loop so that the indices do not shift while iterating.
			if (imgData != null)
				imgData.removeAll(removes);
			removes.clear();
			
			if (textData != null) {
				for (int j = 0; j < textData.size(); j++) {
					if (!StringUtils.isBlank(textData.get(j).getType())) {
						if (textData.get(j).getType().startsWith("ptext"))
							elements.add((T) textData.get(j));
						else
							removes.add(textData.get(j));
					}
						

				}
			}
			
			
			if (textData != null)
				textData.removeAll(removes);
			removes.clear();
			
			
			
			if (buttonData != null)
				for (int k = 0; k < buttonData.size(); k++)
					elements.add((T) buttonData.get(k));

			if (shapeData != null)
				for (int l = 0; l < shapeData.size(); l++)
					elements.add((T) shapeData.get(l));

			if (videoData != null)
				for (int m = 0; m < videoData.size(); m++)
					elements.add((T) videoData.get(m));
			// Collections.sort is stable, so equal zIndex values keep insertion order: images,
			// texts, buttons, shapes, then videos.
			Collections.sort(elements, comp);
		}
		return elements;
	}

	/**
	 * Call getElements before adding. Once this add makes the merged list non-empty, getElements
	 * stops merging the typed lists. The new element takes the zIndex of the current last
	 * (highest) element, or 1 if the list is empty. Because it is appended and the sort is stable,
	 * it stays after that element.
	 */
	public void addImgElement(ImgDataModel imgElement) {
		if (imgData == null)
			imgData = new ArrayList<ImgDataModel>();

		int zIndex = 1;
		if (elements.size() > 0)
			zIndex = elements.get(elements.size() - 1).getzIndex();
		imgElement.setzIndex(zIndex);

		imgData.add(imgElement);
		elements.add((T) imgElement);
		Collections.sort(elements, comp);
	}

	public void addTextElement(TextDataModel textElement) {
		if (textData == null)
			textData = new ArrayList<TextDataModel>();

		int zIndex = 1;
		if (elements.size() > 0)
			zIndex = elements.get(elements.size() - 1).getzIndex();
		textElement.setzIndex(zIndex);

		textData.add(textElement);
		elements.add((T) textElement);
		Collections.sort(elements, comp);
	}

	public void addButtonElement(ButtonDataModel buttonElement) {
		if (buttonData == null)
			buttonData = new ArrayList<ButtonDataModel>();

		int zIndex = 1;
		if (elements.size() > 0)
			zIndex = elements.get(elements.size() - 1).getzIndex();
		buttonElement.setzIndex(zIndex);

		buttonData.add(buttonElement);
		elements.add((T) buttonElement);
		Collections.sort(elements, comp);
	}

	/**
	 * Routes to the matching typed delete by runtime class. Any other subclass is silently
	 * ignored.
	 */
	public void deleteElement(T element) {
		if (element instanceof ImgDataModel)
			deleteImgElement((ImgDataModel) element);
		else if (element instanceof TextDataModel)
			deleteTextElement((TextDataModel) element);
		else if (element instanceof ButtonDataModel)
			deleteButtonElement((ButtonDataModel) element);
		else if (element instanceof ShapeDataModel)
			deleteShapeElement((ShapeDataModel) element);
		else if (element instanceof VideoDataModel)
			deleteVideoElement((VideoDataModel) element);
	}

	/**
	 * List.remove uses equals and removes only the first match from each list.
	 */
	public void deleteImgElement(ImgDataModel imgElement) {
		if (imgData != null)
			imgData.remove(imgElement);

		if (elements != null)
			elements.remove((T) imgElement);
	}

	public void deleteTextElement(TextDataModel textElement) {
		if (textData != null)
			textData.remove(textElement);

		if (elements != null)
			elements.remove((T) textElement);
	}

	public void deleteButtonElement(ButtonDataModel buttonElement) {
		if (buttonData != null)
			buttonData.remove(buttonElement);

		if (elements != null)
			elements.remove((T) buttonElement);
	}

	public void deleteShapeElement(ShapeDataModel shapeElement) {
		if (shapeData != null)
			shapeData.remove(shapeElement);

		if (elements != null)
			elements.remove((T) shapeElement);
	}

	public void deleteVideoElement(VideoDataModel videoElement) {
		if (videoData != null)
			videoData.remove(videoElement);

		if (elements != null)
			elements.remove((T) videoElement);
	}

	/**
	 * Appends to the caller's list rather than returning one. It reads the image list directly, so
	 * blank-type images the merged list skipped are still included.
	 */
	public void getImgsUrl(ArrayList<String> urls) {
		if (imgData == null)
			return;

		for (int i = 0; i < imgData.size(); i++) {
			if (!StringUtils.isBlank(imgData.get(i).getSrc()))
				urls.add(imgData.get(i).getSrc());
		}
	}

	/**
	 * Sorts ascending by zIndex, so lower values come first. For example, 3 against 5 returns -2.
	 */
	public class ZIndexComparator implements Comparator<T> {

		@Override
		public int compare(T e1, T e2) {
			return compareZIndex(e1, e2);
		}

		public int compareZIndex(BaseDataModel e1, BaseDataModel e2) {
			return e1.getzIndex() - e2.getzIndex();
		}

	}
}
